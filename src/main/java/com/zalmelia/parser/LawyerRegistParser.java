/*
 * Registers a lawyer account. It posts roleId "2", the user's non-empty fields and an MD5 hash of
 * the password. The response's result code picks the message: 200 gives what 2, while 300, 301 or
 * any other code gives what 3, each with a string resource id in obj. A network or JSON error
 * sends an empty 3. A null user sends -1 at once, and no request is made.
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

import java.lang.String;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LawyerRegistParser extends BaseParserInterface{

	private Handler mhandler;
	private User user;
	
	public LawyerRegistParser(User user,Handler mhandler){
		this.user=user;
		this.mhandler=mhandler;
	}

	@Override
	public void getNetJson() {
		if(user==null){
			mhandler.sendEmptyMessage(-1);
			return;
		}
		
		// The emptiness check further down tests this hash, not the raw password.
		String md5Password = BasicUtils.MD5(user.getPassword());
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("roleId","2");
		if(!TextUtils.isEmpty(user.getUsername())){
			params.put("username", user.getUsername());
		}
		if(!TextUtils.isEmpty(md5Password)){
			params.put("password",md5Password);
		}
		if(!TextUtils.isEmpty(user.getPhone())){
			params.put("phone", user.getPhone());
		}
		if(!TextUtils.isEmpty(user.getExperts())){
			params.put("experts", user.getExperts());
		}
		if(!TextUtils.isEmpty(user.getCertifImg())){
			params.put("certifImg",user.getCertifImg());
		}
		if(!TextUtils.isEmpty(user.getSex())){
			params.put("sex", user.getSex());
		}
		if(!TextUtils.isEmpty(user.getAvatar())){
			params.put("avatar",user.getAvatar());
		}
		
		String url=Constants.SERVICE_URL+"/user/lawyerRegist";
		HttpClient.OnRequestListener<String> listener=new HttpClient.OnRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				try {
					Message msg=new Message();
					// what starts at 3, so every result except 200 is reported as a failure, and
					// only obj tells the causes apart.
					msg.what=3;
					JSONObject jsonObject = new JSONObject(response);
					String result=jsonObject.getString("result");
					if("200".equals(result)){
						msg.what=2;
						// obj carries an Integer resource id, not text, so the receiver has to
						// resolve it to a string itself.
						msg.obj=R.string.regist_success;
					}else if("300".equals(result)){
						msg.obj=R.string.phone_num_error;
					}else if("301".equals(result)){
						msg.obj=R.string.phonenumber_registed;
					}else{
						msg.obj=R.string.service_error;
					}
					mhandler.sendMessage(msg);	
				} catch (JSONException e) {
					mhandler.sendEmptyMessage(3);
					e.printStackTrace();
				}
			}

			@Override
			protected void onError(VolleyError e) {
				mhandler.sendEmptyMessage(3);
			}
		};
		request=HttpClient.loadData(url, params, this, listener);
	}

	@Override
	public Object paserJson(String json) {
		// Unused, because the listener reads the response inline.
		return null;
	}
}
