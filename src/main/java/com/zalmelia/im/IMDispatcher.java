/*
 * Routes incoming IM messages to MessageManager by channel and command code. Command messages
 * react only to code "001" with result "0400110", which triggers the multi-device login handler.
 * Chat and notification codes are mapped from three-digit strings to integer message types, and
 * the body is forwarded unchanged with that type. The same code means different things on each
 * channel.
 */
package com.zalmelia.im;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class IMDispatcher {

    /**
     * Malformed JSON is ignored, and the method returns an empty string in every case.
     */
    public static String dispatchCommandMessage(String command, String body){
        if("001".equals(command)){
            try {
                // A body that parses to null, or that has no result field, skips the check.
                JSONObject bodyJSON=JSONObject.parseObject(body);
                if(bodyJSON!=null && bodyJSON.containsKey("result")){
                    if("0400110".equals(bodyJSON.getString("result"))){
                        MessageManager.instance().onMutiDeviceLogin();
                    }
                }
            } catch (JSONException e) {
            }
        }
        return "";
    }

    // maps the chat command code to a message type, 0 if unknown
    public static String dispatchChatMessage(String command, String body) {
        // Unknown codes still reach onChatMessageReceived with type 0, and "201" and "202" share
        // type 3.
        int type=0;
        if("001".equals(command)){
            type=1;
        }else if("101".equals(command)){
            type=2;
        }else if("204".equals(command)){
            type=4;
        }else if("201".equals(command)||"202".equals(command)){
            type=3;
        }
        return MessageManager.instance().onChatMessageReceived(type,body);
    }

    // maps the notification command code to a message type, 0 if unknown
    public static String dispatchNotificationMessage(String command, String body){
        // Code "041" is handled before the mapping, never reaches onNotificationReceived and
        // returns "" instead.
        if("041".equals(command)){
            userDisabled(body);
            return "";
        }
        // Codes "001" to "028" map to the code plus 4 (e.g. "015" gives 19). From "030" on the
        // numbers are irregular: "032" gives 37 while "033" gives 35. "029" and any unlisted code
        // give 0.
        int type=0;
        if("001".equals(command)){
            type=5;
        }else if("002".equals(command)){
            type=6;
        }else if("003".equals(command)){
            type=7;
        }else if("004".equals(command)){
            type=8;
        }else if("005".equals(command)){
            type=9;
        }else if("006".equals(command)){
            type=10;
        }else if("007".equals(command)){
            type=11;
        }else if("008".equals(command)){
            type=12;
        }else if("009".equals(command)){
            type=13;


        }else if("010".equals(command)){
            type=14;
        }else if("011".equals(command)){
            type=15;
        }else if("012".equals(command)){
            type=16;
        }else if("013".equals(command)){
            type=17;
        }else if("014".equals(command)){
            type=18;
        }else if("015".equals(command)){
            type=19;
        }else if("016".equals(command)){
            type=20;
        }else if("017".equals(command)){
            type=21;
        }else if("018".equals(command)){
            type=22;
        }else if("019".equals(command)){
            type=23;
        }else if("020".equals(command)){
            type=24;
        }else if("040".equals(command)){
            type=45;
        }else if("021".equals(command)){
            type=25;
        }else if("022".equals(command)){
            type=26;
        }else if("023".equals(command)){
            type=27;
        }else if("024".equals(command)){
            type=28;
        }else if("025".equals(command)){
            type=29;
        }else if("026".equals(command)){
            type=30;
        }else if("027".equals(command)){
            type=31;
        }else if("028".equals(command)){
            type=32;
        }else if("030".equals(command)){
            type=33;
        }else if("031".equals(command)){
            type=34;
        }else if("032".equals(command)){
            type=37;
        }else if("033".equals(command)){
            type=35;
        }else if("034".equals(command)){
            type=36;
        }else if("035".equals(command)){
            type=40;
        }else if("036".equals(command)){
            type=41;
        }else if("037".equals(command)){
            type=42;
        }else if("038".equals(command)){
            type=43;
        }else if("039".equals(command)){
            type=44;
        }else if("042".equals(command)){
            type=46;
        }
        return MessageManager.instance().onNotificationReceived(type,body);
    }

    /**
     * Acts only when the body parses and its type field is "1"; it then passes the content field,
     * or a built-in fallback text when that field is absent, to onUserDisabled.
     */
    private static void userDisabled(String body) {
        try {
            JSONObject bodyJSON=JSONObject.parseObject(body);
            if(bodyJSON==null){
                return;
            }
            String type="";
            if(bodyJSON.containsKey("type")){
                type=bodyJSON.getString("type");
            }
            String content="您的账号曾非常规操作,请联系示例客服400-000-0000";
            if(bodyJSON.containsKey("content")){
                content=bodyJSON.getString("content");
            }
            if("1".equals(type)){
                MessageManager.instance().onUserDisabled(content);
            }
        } catch (JSONException e) {
        }
    }

}
