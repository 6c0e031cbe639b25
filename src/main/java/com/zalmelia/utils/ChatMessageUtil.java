/*
 * Turns a MessageEntity into display data for chat screens. formatContentMsg builds a one-line
 * text preview, and getMessageDisplayType maps a message to an integer view code. Both branch
 * first on msgType and then on type, and type-7 messages also look inside their JSON content.
 * getSessionNotificationId derives a stable int id from a target id and session type by hashing
 * their joined key.
 */
package com.zalmelia.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.User;

import org.json.JSONObject;

public class ChatMessageUtil {

	public static String formatContentMsg(MessageEntity message) {
		// also kept when a notice message carries no readable "msg"
		String content = "[订单信息]";
		
		// For msgType 1 or 2: types 0 and 11 show the raw content, and types 1, 2, 3 and 6 show
		// bracketed placeholders. Type 5 shows the sender name followed by "的位置".
		if (message.getMsgType() == 1 || message.getMsgType() == 2) {
			if (message.getType() == 0 || message.getType() == 11) {
				content = message.getContent();
			} else if (message.getType() == 1) {
				content = "[图片]";
			} else if (message.getType() == 2) {
				content = "[语音]";
			} else if (message.getType() == 3) {
				content = "[视频]";
			} else if (message.getType() == 5) {
				content = message.getFromName() + "的位置";
			} else if (message.getType() == 6) {
				content = "[名片]";
			} else if (message.getType() == 7) {
				// For type 7, display types 9 and 8 get fixed placeholders, and 10 uses the JSON
				// "msg" field. Any other display type gives an empty string.
				int displayType = message.getDisplayType();
				if (displayType == 9) {
					content = "[订单]";
				} else if (displayType == 8) {
					content = "[联系方式]";
				} else if (displayType == 10) {
					try {
						JSONObject json = new JSONObject(message.getContent());
						String msg = json.getString("msg");
						if (!TextUtils.isEmpty(msg)) {
							content = msg;
						}
					} catch (Exception e) {
					}

				}else{
					content = "";
				}
			} else if (message.getType() == 13 || message.getType() == 14 || message.getType() == 15
					|| message.getType() == 16 || message.getType() == 17 || message.getType() == 18) {
				content = "[分次支付消息]";
			} else {
				content = message.getContent();
			}
		} else if (message.getMsgType() == 23 || message.getMsgType() == 24 || message.getMsgType() == 26
				|| message.getMsgType() == 27) {
			content = message.getContent();
		} else if (message.getMsgType() == 25) {
			// Unlike the type-7 branch, this parse has no try/catch, so a parse exception reaches
			// the caller.
			content = JSON.parseObject(message.getContent()).getString("msg");
		} else if (message.getMsgType() == 6 || message.getMsgType() == 7) {
			// The sender name is prefixed directly, with no separator.
			content = message.getFromName() + message.getContent();
		} else {
			content = message.getContent();
		}

		return content;
	}

	/**
	 * Returns 0 when no branch assigns a value, including unknown types and unmatched order
	 * statuses.
	 */
	public static int getMessageDisplayType(MessageEntity messageEntity){
		int displayType = 0;

		if (messageEntity.getMsgType() == 1 || messageEntity.getMsgType() == 2) {
			if (messageEntity.getType() == 1) {
				displayType = 1;
			} else if (messageEntity.getType() == 2) {
				displayType = 2;
			} else if (messageEntity.getType() == 5) {
				displayType = 5;
			} else if (messageEntity.getType() == 6) {
				displayType = 6;
			} else if (messageEntity.getType() == 11) {
				displayType = 11;
			} else if (messageEntity.getType() == 7) {
				// order message: the display depends on order type and status
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(messageEntity.getContent());
				// fastjson's getIntValue yields 0 for a missing key. So with orderType 1, a
				// missing isDirectional110 takes the else branch below: status 0 gives 9, status 2
				// gives 8, and anything else gives 10.
				int status = jsonObject.getIntValue("status");
				int orderType = jsonObject.getIntValue("orderType");
				int isDirectional110 = jsonObject.getIntValue("isDirectional110");
				if(orderType==1){
					if(isDirectional110!=0){
						// With status 2, the result depends on the cached user's role: 9 if
						// lawyerPermission passes, otherwise 8. If no user is cached, the result
						// stays 0.
						if(status==2){
							User user = CacheManager.getUserInfo();
							if (user != null) {
								if (UserPermission.lawyerPermission(user.getRoleId().intValue())) {
									displayType = 9;
								}else{
									displayType = 8;
								}
							}
						}else{
							displayType = 10;
						}
					}else{
						if(status==0){
							displayType = 9;
						}else if(status==2){
							displayType = 8;
						}else{
							displayType = 10;
						}
					}
				}else if(orderType==2){
					if(status==1){
						displayType = 8;
					}else{
						displayType = 10;
					}
				}else if(orderType==5){
					if(status==-1){
						displayType = 10;
					}else{
						displayType = 8;
					}
				}else if(orderType==10){
					// For orderType 10, any status other than 1 or -1 leaves the result at 0.
					if(status==1){
						displayType = 8;
					}else if(status==-1){
						displayType = 10;
					}
				}else if(orderType==12){
					if(status==2){
						displayType = 8;
					}else{
						displayType = 10;
					}
				}else if(orderType==14){
					if(status==1){
						displayType = 8;
					}else{
						displayType = 10;
					}
				}

			} else if (messageEntity.getType() == 13 || messageEntity.getType() == 14 || messageEntity.getType() == 15
					|| messageEntity.getType() == 16 || messageEntity.getType() == 17 || messageEntity.getType() == 18
					|| messageEntity.getType() == 20 || messageEntity.getType() == 21 || messageEntity.getType() == 22
					|| messageEntity.getType() == 23 || messageEntity.getType() == 24 || messageEntity.getType() == 25
					|| messageEntity.getType() == 26) {
				// Types 13 to 18 and 20 to 26 pass through unchanged. The types listed below are
				// remapped to codes 27 to 37.
				displayType = messageEntity.getType();
			} else if (messageEntity.getType() == 30) {
				displayType = 27;
			} else if (messageEntity.getType() == 40) {
				displayType = 28;
			} else if (messageEntity.getType() == 51) {
				displayType = 30;
			} else if (messageEntity.getType() == 50) {
				displayType = 29;
			} else if (messageEntity.getType() == 52) {
				displayType = 31;
			} else if (messageEntity.getType() == 31) {
				displayType = 32;
			} else if (messageEntity.getType() == 33) {
				displayType = 34;
			} else if (messageEntity.getType() == 34) {
				displayType = 35;
			} else if (messageEntity.getType() == 35) {
				displayType = 36;
			} else if (messageEntity.getType() == 36) {
				displayType = 37;
			}
		} else if (messageEntity.getMsgType() == 3 || messageEntity.getMsgType() == 4) {
			displayType = 7;
		} else if (messageEntity.getMsgType() == 33 || messageEntity.getMsgType() == 34) {
			displayType = messageEntity.getType();
		}

		return displayType;
	}

	/**
	 * The same target and type always give the same id. For example, target "abc" with type 2
	 * hashes the key "abc_2".
	 */
	public static int getSessionNotificationId(String targetId, int type) {
		String sessionKey = getSessionKey(targetId, type);

		return (int) hashBKDR(sessionKey);
	}
	private static String getSessionKey(String targetId, int type) {

		// A null targetId is formatted as "null", for example "null_2".
		String sessionKey = String.format("%s_%d", targetId, type);

		return sessionKey;
	}
	/**
	 * Computes hash = hash * 131 + char over the string, letting the long overflow wrap. For "ab":
	 * 0*131+97 = 97, then 97*131+98 = 12805. An empty string gives 0, and the caller's int cast
	 * keeps only the low 32 bits.
	 */
	private static long hashBKDR(String str) {
		long seed = 131L;

		long hash = 0L;
		for (int i = 0; i < str.length(); i++) {
			hash = (hash * seed) + str.charAt(i);
		}
		return hash;
	}
}
