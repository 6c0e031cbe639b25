package com.zalmelia.community;

import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.db.DBManager;
import com.zalmelia.model.User;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;

/** A logged-in user as LoginParser leaves one behind. */
final class Users {

    private Users() {
    }

    static User logIn() {
        User user = new User();
        user.setUserId("1001");
        user.setUsername("张三");
        user.setPhone("13800000000");
        user.setRoleId(1);
        user.setToken("token-13800000000");
        Constants.mUserInfo = user;
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_TOKEN_SP, "token-13800000000");
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_ID_SP, "1001");
        SharedPreferencesUtil.getInstance().putValue(Constants.ROLE_ID_SP, 1);
        DBManager.instance().close();
        DBManager.instance().init(ZalmeliaApplication.context.getApplicationContext(), "1001");
        return user;
    }
}
