/*
 * Full-screen screen that offers an enterprise payment or a switch back to an ordinary user.
 * invoke stores the caller's origin in the static from, and both the close button and back use it:
 * 0 starts HomeActivity, anything else just finishes. The pay button branches on the cached user's
 * role. For role 1 it asks the server to create an order and opens YYLPayActivity with the
 * returned order number. For role 4 with a stored order number it opens the payment screen
 * directly. becomeUser asks the server for a role change, then sets the local role to 1. An
 * ORDER_PAIED event for a user who passes userPermission calls exitSystem.
 */
package com.zalmelia.ui.company;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.parser.newapi.CompanyModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.Subscriber;

public class CompanyPayActivity extends BaseActivity {
    /**
     * Static, so one value is shared by every instance and stays until the next invoke. 0 means
     * leaving this screen goes to HomeActivity.
     */
    private static int from;
    ImageView close;
    MyTextView toUser;
    LinearLayout topay;
    public static void invoke(Context context, int fr){
        context.startActivity(new Intent(context, CompanyPayActivity.class));
        // Assigned after startActivity returns. The new activity reads it only in click and back
        // handling, which happen later.
        from = fr;
    }
    @Override
    protected void initView() {
        Window window = getWindow();
        window.setFlags                // 设置全屏效果
                (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_companypay);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        // Registers for event bus delivery so handleSessionMessage receives order events.
        registEventBus(true);
    }

    /**
     * Dispatches clicks by view id for the close, toUser and topay views.
     */
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.close:
                    if (from == 0){
                        BasicUtils.startActivityFromTask(this, HomeActivity.class);
                    }else {
                        finish();
                    }
                break;
            case R.id.toUser:{
                becomeUser();
            }
                break;
            case R.id.topay:{
                // Shown before the role checks. Branches that navigate away without dismissing it
                // rely on onResume to clear it.
                showPD();
                if (Constants.mUserInfo != null){
                    // Role 1 has no order yet, so the server creates one first. Its orderNo is
                    // then passed to the payment screen.
                    if (Constants.mUserInfo.getRoleId() == 1){
                        CompanyModelApi companyModelApi = new CompanyModelApi();
                        companyModelApi.transToEnterpriseUser(new HttpListener() {
                            @Override
                            protected void success(FastJsonConverter httpTools) {
                                dismissPD();
                                JSONObject jsonObject = (JSONObject) httpTools.getConverResult();
                                // On a null result the dialog is closed and nothing opens.
                                if (jsonObject != null){
                                    String orderNo = jsonObject.getString("orderNo");
                                    YYLPayActivity.invoke(CompanyPayActivity.this, orderNo);
                                }

                            }

                            @Override
                            protected void error(FastJsonConverter httpTools) {
                                dismissPD();
                                BasicUtils.showToast("网络异常，请稍后重试！", 1000);
                            }
                        });
                    }else if (Constants.mUserInfo.getRoleId() == 4 && !TextUtils.isEmpty(Constants.mUserInfo.getOrderNo())){
                        // Role 4 with a stored order number reuses that order without a request.
                        // Any other role leaves the dialog open until the next onResume.
                        YYLPayActivity.invoke(this, Constants.mUserInfo.getOrderNo());
                    }
                }
            }
                break;
            default:
                break;
        }
    }

    private void becomeUser(){
        CompanyModelApi companyModelApi = new CompanyModelApi();
        companyModelApi.getChangeRole(new HttpListener() {
            @Override
            protected void success(FastJsonConverter httpTools) {
                // The local role is set to 1 only after the server accepts the change, so a later
                // pay click takes the role-1 branch.
                Constants.mUserInfo.setRoleId(1);
                BasicUtils.startActivityFromTask(CompanyPayActivity.this, HomeActivity.class);
            }

            @Override
            protected void error(FastJsonConverter httpTools) {
                BasicUtils.showToast("网络请求失败，请检查网络后重试", 1000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any progress dialog left open by the topay branches when the user returns here.
        dismissPD();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. After it, from chooses between starting HomeActivity and
        // finishing.
        super.onBackPressed();
        if (from == 0){
            BasicUtils.startActivityFromTask(this, HomeActivity.class);
        }else {
            finish();
        }

    }

    /**
     * Acts only on ORDER_PAIED, and only while a user is cached and userPermission passes.
     */
    @Subscriber
    private void handleSessionMessage(MessageEvent event) {
        if (event.getEvent() == MessageEvent.Event.ORDER_PAIED){
            if (Constants.mUserInfo != null && UserPermission.userPermission()){
                BasicUtils.exitSystem(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
