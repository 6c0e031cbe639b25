/*
 * Splits a received text frame into a seven-character header and the remaining body, then exposes
 * each header field by its fixed character position.
 */
package com.zalmelia.im.packet;

public class ReceivePacket {
    String header;
    String body;
    char[] charHeader;

    public ReceivePacket(String content) {
        // Null or shorter input throws, so the getters can always index characters 0 to 6; an
        // input of exactly seven characters gives an empty body.
        if (content == null || content.length() < 7) {
            throw new RuntimeException("不正确的消息格式");
        } else {
            header = content.substring(0, 0 + 7);
            body = content.substring(7);
            charHeader = header.toCharArray();
        }
    }

    /**
     * For the header "0200101" this gives "02"; the other getters give service "001", response "0"
     * and receipt "1".
     */
    public String getCommondId() {
        return Character.toString(charHeader[0]) + Character.toString(charHeader[1]);
    }

    public String getServiceId() {
        return Character.toString(charHeader[2]) + Character.toString(charHeader[3]) + Character.toString(charHeader[4]);
    }

    public String getResponseId() {
        return Character.toString(charHeader[5]);
    }

    public String getReceiptId() {
        return Character.toString(charHeader[6]);
    }

    public boolean needReceipt() {
        return "1".equals(getReceiptId());
    }

    public String getBody() {
        return body;
    }


}
