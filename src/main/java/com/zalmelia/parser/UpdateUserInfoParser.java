/*
 * Sends a user's edited profile to the modifyUserInfo endpoint. On success it copies the sent
 * fields into the cached Constants.mUserInfo, stores that through DBManager and posts
 * LoginEvent.UPDATEINFO on the EventBus. getNetJson builds parameters from the User's non-null
 * fields, picking one group of payout fields by settlement type. The optional Handler gets 8 on
 * success and 404 otherwise. updateUserPic uploads an image first, puts the returned address into
 * the User's avatar and then calls getNetJson, so the upload always finishes before the profile
 * update starts.
 */
package com.zalmelia.parser;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.http.AjaxCallBack;
import com.zalmelia.http.AjaxParams;
import com.zalmelia.http.FinalHttp;
import com.zalmelia.http.volley.HttpClient;
import com.zalmelia.model.User;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class UpdateUserInfoParser extends BaseParserInterface {

	/**
	 * Null when the one-argument constructor is used, which is why the reply handling checks it
	 * before each send.
	 */
	private Handler mHandler;
	/**
	 * Its non-null fields decide which parameters are sent and which cached fields change on
	 * success; updateUserPic also writes its avatar.
	 */
	private User userInfo;

	public UpdateUserInfoParser(User userInfo, Handler handler) {
		this.userInfo = userInfo;
		this.mHandler = handler;
	}

	public UpdateUserInfoParser(User userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public void getNetJson() {
		// With a Handler present, a null User ends the call with -1 before any request is made,
		// which keeps it apart from the 404 used for server failures.
		if (userInfo == null && mHandler != null) {
			mHandler.sendEmptyMessage(-1);
			return;
		}
		// Null fields are left out rather than sent empty, so the server only receives what the
		// caller set; an empty string, however, is still sent.
		Map<String, String> params = new HashMap<String, String>();
		if (userInfo.getUsername() != null) {
			params.put("username", userInfo.getUsername());
		}
		if (userInfo.getAvatar() != null) {
			params.put("avatar", userInfo.getAvatar());
		}
		if (userInfo.getPhone() != null) {
			params.put("phone", userInfo.getPhone());
		}
		if (userInfo.getSex() != null) {
			params.put("sex", userInfo.getSex());
		}
		if (userInfo.getRoleId() != null) {
			// roleId and experts go through toString, while lon and lat go through String.valueOf,
			// e.g. 116.4 becomes "116.4".
			params.put("roleId", userInfo.getRoleId().toString());
		}
		if (userInfo.getCertifImg() != null) {
			params.put("certifImg", userInfo.getCertifImg());
		}
		if (userInfo.getCertification()!= null) {
			params.put("certification", userInfo.getCertification());
		}
		if (userInfo.getExperts()!= null) {
			params.put("experts",userInfo.getExperts().toString());
		}
		if(userInfo.getLawOrganization()!=null){
			params.put("lawOrganization",userInfo.getLawOrganization());
		}
		if(userInfo.getLocation()!=null){
			params.put("location",userInfo.getLocation());
		}
		if (userInfo.getLon() != null) {
			params.put("lon", String.valueOf(userInfo.getLon()));
		}
		if (userInfo.getLat() != null) {
			params.put("lat", String.valueOf(userInfo.getLat()));
		}
		// The settlement type picks one payout group. Type 1 sends the bank fields, 2 sends the
		// self-prefixed bank fields plus selfUsername, and 3 sends the Alipay fields; any other
		// value sends none of them.
		if(userInfo.getSettlementType()==1) {
			if (userInfo.getEmail() != null) {
				params.put("email", userInfo.getEmail().toString());
			}

			if (userInfo.getBankCardNum() != null) {
				params.put("bankCardNum", userInfo.getBankCardNum());
			}

			if (userInfo.getOpenAccountBank() != null) {
				params.put("openAccountBank", userInfo.getOpenAccountBank());
			}

			if (userInfo.getBank() != null) {
				params.put("bank", userInfo.getBank());
			}
		}else if(userInfo.getSettlementType()==2) {
			if (userInfo.getSelfEmail() != null) {
				params.put("selfEmail", userInfo.getSelfEmail().toString());
			}

			if (userInfo.getSelfBankCardNum() != null) {
				params.put("selfBankCardNum", userInfo.getSelfBankCardNum());
			}

			if (userInfo.getSelfOpenAccountBank() != null) {
				params.put("selfOpenAccountBank", userInfo.getSelfOpenAccountBank());
			}

			if (userInfo.getSelfBank() != null) {
				params.put("selfBank", userInfo.getSelfBank());
			}

			if(userInfo.getSelfUsername()!=null){
				params.put("selfUsername",userInfo.getSelfUsername());
			}
		}else if(userInfo.getSettlementType()==3){
			if(userInfo.getAlipayAccount()!=null){
				params.put("alipayAccount",userInfo.getAlipayAccount()) ;
			}
			if(userInfo.getAlipayUsername()!=null){
				params.put("alipayUsername",userInfo.getAlipayUsername()) ;
			}
			if(userInfo.getAlipayEmail()!=null){
				params.put("alipayEmail",userInfo.getAlipayEmail()) ;
			}

		}
		if(userInfo.getAlipayAccount()!=null){
			params.put("settlementType",String.valueOf(userInfo.getSettlementType()));
		}

		request = HttpClient.loadData(Constants.SERVICE_URL
				+ "/user/modifyUserInfo", params, this,
				new HttpClient.OnRequestListener<String>() {

					@Override
					public void onSuccess(String data) {

						try {
							JSONObject jsonObject = new JSONObject(data);
							String result = jsonObject.getString("result");

							// Starts at 404, so every result other than "200" reports failure.
							// This includes the listed 300–303 and 500 codes, whose branches do
							// nothing.
							Message message = Message.obtain();
							message.what = 404;
							if ("200".equals(result)) {
								message.what = 8;
								// Each sent non-null field is copied into the cache only when a
								// cached user exists; otherwise the success message is still sent.
								if (userInfo.getEmail() != null
										&& Constants.mUserInfo != null) {
									Constants.mUserInfo.setEmail(userInfo.getEmail().toString());
								}

								if (userInfo.getBankCardNum() != null
										&& Constants.mUserInfo != null) {
									Constants.mUserInfo
											.setBankCardNum(userInfo.getBankCardNum());
								}

								if (userInfo.getOpenAccountBank() != null
										&& Constants.mUserInfo != null) {
									Constants.mUserInfo
											.setOpenAccountBank(userInfo
													.getOpenAccountBank());
								}

								// A username or certificate image that differs from the cached one
								// (checked with equals) sets identify status to 3; an unchanged
								// value leaves the status as it is.
								if (userInfo.getUsername() != null
										&& Constants.mUserInfo != null
										&& !userInfo.getUsername().equals(
												Constants.mUserInfo
														.getUsername())) {
									Constants.mUserInfo.setUsername(userInfo
											.getUsername());
									Constants.mUserInfo.setIdentifyStatus(3);
								}
								if (userInfo.getCertifImg() != null
										&& Constants.mUserInfo != null
										&& !userInfo.getCertifImg().equals(
												Constants.mUserInfo.getCertifImg())) {
									Constants.mUserInfo.setCertifImg(userInfo
											.getCertifImg());
									Constants.mUserInfo.setIdentifyStatus(3);
								}
								if (userInfo.getExperts() != null
										&& Constants.mUserInfo != null) {
									Constants.mUserInfo.setExperts(userInfo.getExperts());
								}
								// startsWith is used because the avatar sent may be the full value
								// while the cache holds only the first entry from
								// BasicUtils.parserToList; an empty cache changes when one is sent.
								if (userInfo.getAvatar() != null
										&& Constants.mUserInfo != null
										&& (TextUtils.isEmpty(Constants.mUserInfo.getAvatar())
												? !TextUtils.isEmpty(userInfo.getAvatar())
												: !userInfo.getAvatar().startsWith(
														Constants.mUserInfo.getAvatar()))) {
									Constants.mUserInfo.setIdentifyStatus(3);
									// An empty avatar against a non-empty cache still passes the
									// check above, so status becomes 3 and the event is posted,
									// but the cached avatar is kept.
									if(!TextUtils.isEmpty(userInfo.getAvatar())){
										Constants.mUserInfo.setAvatar(BasicUtils
												.parserToList(userInfo.getAvatar()).get(0));
									}
									
									EventBus.getDefault().post(
											LoginEvent.UPDATEINFO);
								}

								if (userInfo.getSex() != null
										&& Constants.mUserInfo != null) {
									Constants.mUserInfo.setSex(userInfo
											.getSex());
								}
								if (userInfo.getBank() != null
										&& Constants.mUserInfo != null) {
									Constants.mUserInfo.setBank(userInfo
											.getBank());
								}
								if (userInfo.getBank() != null
										&& Constants.mUserInfo != null) {
									Constants.mUserInfo.setBank(userInfo
											.getBank());
								}

								if (userInfo.getLat() != null
										&& Constants.mUserInfo != null) {
									// Lat and lon are narrowed to float for the cache, so a double
									// such as 39.9042 is stored with float precision.
									Constants.mUserInfo.setLat(userInfo
											.getLat().floatValue());
								}

								if (userInfo.getLon() != null
										&& Constants.mUserInfo != null) {
									Constants.mUserInfo.setLon(userInfo
											.getLon().floatValue());
								}

								if (userInfo.getLocation() != null
										&& Constants.mUserInfo != null) {
									Constants.mUserInfo.setLocation(userInfo
											.getLocation());
								}


								// The database is set up for the cached user's id before the
								// write. UPDATEINFO is posted here on every success, so after an
								// avatar change it is posted twice.
								if (Constants.mUserInfo != null) {
									DBManager.instance().init(
											ZalmeliaApplication.context,
											Constants.mUserInfo.getUserId());
									DBManager.instance().insertOrReplaceUser(
											Constants.mUserInfo);
									EventBus.getDefault().post(
											LoginEvent.UPDATEINFO);
								}

							} else if ("300".equals(result)) {

							} else if ("301".equals(result)) {

							} else if ("302".equals(result)) {

							} else if ("303".equals(result)) {

							} else if ("500".equals(result)) {

							}
							// Without a Handler the outcome shows only through the cache, the
							// database and the event.
							if (mHandler != null) {
								mHandler.sendMessage(message);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							if (mHandler != null) mHandler.sendEmptyMessage(404);
						}
					}

					@Override
					protected void onError(VolleyError arg0) {
						if (mHandler != null) {
							mHandler.sendEmptyMessage(404);
						}
					}
				});
	}

	@Override
	  public Object paserJson(String json){
		
		return null;
	}

	/**
	 * Returns at once for a null or empty path; otherwise the upload's reply decides whether the
	 * profile update runs.
	 */
	public void updateUserPic(String imagePath) {
		if(TextUtils.isEmpty(imagePath)){
			return ;
		}
		AjaxParams params = new AjaxParams();
		try {
			params.put("profile_picture", new File(imagePath));
		} catch (FileNotFoundException e) {
		
			// A missing file is only printed, and the post below still runs.
			e.printStackTrace();
		}
		new FinalHttp().post(Constants.PIC_SERVICE + "/upload/pic", params,
				new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object object) {
				try {
					String data = (String) object;
					JSONObject jsonObject = new JSONObject(data);

					String result = jsonObject.getString("result");
					String url = jsonObject.getString("filename");
					// A successful upload sets the avatar to PIC_SERVICE_PATH plus the returned
					// filename and then sends the profile update with it; a rejected upload
					// leaves the avatar as it is and reports 404, as a failed update does.
					if ("200".equals(result) && url != null) {
						userInfo.setAvatar(Constants.PIC_SERVICE_PATH + url);
						getNetJson();
					} else if (mHandler != null) {
						mHandler.sendEmptyMessage(404);
					}

				} catch (JSONException e) {
					// A reply that is not JSON, or lacks "result" or "filename", is only printed:
					// no Handler message is sent and the profile update does not start.
					e.printStackTrace();
				}
				// The base callback runs after the handling above, including after a parse
				// failure.
				super.onSuccess(object);
			}

		});
	}
}
