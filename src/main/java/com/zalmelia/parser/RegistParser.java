/*
 * Registers a new user from a User object and reports the outcome to a Handler as a string
 * resource id. getNetJson first checks that a User was given, then builds the form. It hashes the
 * password with BasicUtils.MD5 and makes up a username from the phone when none was entered. The
 * result code of the reply maps to what 2 with a success text. Otherwise it maps to what 3 with a
 * text for a bad phone number, a phone already registered, or a server error.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.R;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.User;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistParser extends BaseParserInterface
{

    private User user;
    private Handler mHandler;

    public RegistParser(User user, Handler mHandler)
    {
        this.user = user;
        this.mHandler = mHandler;
    }

    @Override
    public void getNetJson()
    {
        // A null user fails at once with what -1, and no request is made.
        if (user == null)
        {
            mHandler.sendEmptyMessage(-1);
            return;
        }

        // Only the MD5 hash of the password is sent, never the plain text; the field is omitted if
        // the hash comes out empty.
        String userPwd = BasicUtils.MD5(user.getPassword());
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(user.getUsername()))
        {
            map.put("username", user.getUsername());
        }
        else
        {
            // 未填用户名时，以隐去中间四位的手机号生成
            String userPhone = user.getPhone();
            // Masking needs at least 7 characters. The first 3 are kept, the next 4 become
            // asterisks and the rest is kept, so 12345678901 becomes 123****8901. Shorter numbers
            // are used unchanged.
            int subIndex1 = userPhone.length() >= 7 ? 3 : -1;

            if (subIndex1 >= 0)
            {
                String subStr1 = userPhone.substring(0, subIndex1);
                String replaceStr = "****";
                int index2 = 7;
                // substring(7) also works for exactly 7 characters and gives an empty tail, so
                // 1234567 becomes 123****.
                String subStr2 = userPhone.substring(index2);
                userPhone = subStr1 + replaceStr + subStr2;
            }
            // The fixed prefix goes before the masked or raw phone to form the generated name.
            map.put("username", "用户" + userPhone);
        }

        if (!TextUtils.isEmpty(userPwd))
        {
            map.put("password", userPwd);
        }

        if (!TextUtils.isEmpty(user.getPhone()))
        {
            map.put("phone", user.getPhone());
        }

        // roleId is sent only when positive; a value of 0 or below is left out.
        if (user.getRoleId() > 0)
        {
            map.put("roleId", String.valueOf(user.getRoleId()));
        }

        if (!TextUtils.isEmpty(user.getSex()))
        {
            map.put("sex", user.getSex());
        }

        if (!TextUtils.isEmpty(user.getAvatar()))
        {
            map.put("avatar", user.getAvatar());
        }
        request = HttpClient.loadData(Constants.SERVICE_URL + "/user/regist", map, this, new HttpClient.OnRequestListener<String>()
        {

            @Override
            protected void onError(VolleyError error)
            {
                // A network error sends 3 with a null obj.
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void onSuccess(String t)
            {
                try
                {
                    Message msg = new Message();
                    // what starts at 3, so every code other than 200 is a failure. obj is an int
                    // resource id, not text, so the Handler must resolve it.
                    msg.what = 3;
                    JSONObject json = new JSONObject(t);
                    String result = json.getString("result");
                    if ("200".equals(result))
                    {
                        msg.what = 2;
                        msg.obj = R.string.regist_success;
                    }
                    else if ("300".equals(result))
                    {
                        msg.obj = R.string.phone_num_error;
                    }
                    else if ("301".equals(result))
                    {
                        msg.obj = R.string.phonenumber_registed;
                    }
                    else
                    {
                        msg.obj = R.string.service_error;
                    }
                    mHandler.sendMessage(msg);
                }
                catch (JSONException e)
                {
                    // An unparseable reply sends 3 with a null obj, unlike the handled codes,
                    // which always set a resource id.
                    mHandler.sendEmptyMessage(3);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Object paserJson(String json)
    {
        return null;
    }
}
