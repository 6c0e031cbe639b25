/*
 * Builds outgoing frames by joining a seven-character header, picked from an integer type or set
 * directly, to the fastjson serialization of a payload object.
 */
package com.zalmelia.im.packet;

import com.alibaba.fastjson.JSON;

public class SendPacket {
    private String header;
    public SendPacket(int type){
        genMsgHeader(type);
    }

    public void setHeader(String header){
        this.header = header;
    }

    public String genRequestPacket(Object object){
        // Types other than -1, 1 and 2 leave the header null, so setHeader must be called before
        // this, or it throws.
        if (header == null) {
            throw new RuntimeException("必须设置协议头");
        } else {
            String body = genJson(object);
            return header+body;
        }
    }


    private void genMsgHeader(int type) {
        switch (type) {
            case -2:
                header = null;
                break;
            case -1:
                // The header "0100101" splits as category "01", service "001", response "0",
                // receipt "1": a heartbeat that asks for a receipt.
                header = "0100101";
                break;
            case 1:
                header = "0200101";
                break;
            case 2:
                // Category "02" with service "101" is group chat; type 1 gives service "001", peer
                // chat.
                header = "0210101";
                break;
            default:
                header = null;
                break;
        }
    }

    private String genJson(Object object) {
        return JSON.toJSONString(object);
    }

}
