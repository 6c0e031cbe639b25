/*
 * Carries the chosen image paths and a type code that tells the receiver what the pictures are
 * for. TYPE and PICS_SIZE are the intent extra keys for that code and for a size value.
 */
package com.zalmelia.ui.selectpic;

import java.util.List;

public class PicsSelectEvent {
    public static final String TYPE = "PIC_TYPE";
    public static final String PICS_SIZE = "pic_size";
    public static final int DYNAMIC_TYPE = 0;
    public static final int USER_INFO_TYPE = 1;
    public static final int LAWYER_ICON_ADD = 2;
    public static final int LAWYER_ICON_UPDATE = 3;
    public static final int LAWYER_AUTH_INFO = 4;
    public static final int REGIST_USER = 5;
    public static final int REGIST_LAWYER = 6;
    /**
     * Has the same value, 6, as REGIST_LAWYER, so a receiver switching on type cannot tell the two
     * apart.
     */
    public static final int REGIST_COMPANY = 6;
    public static final int MESSAGE_PIC = 7;
    public static final int LAWYER_BG = 8;
    /**
     * Stored as passed, not copied, so later changes by the sender show through.
     */
    public List<String> list;
    public int type;

    public PicsSelectEvent(List<String> list, int type) {
        this.list = list;
        this.type = type;
    }
}
