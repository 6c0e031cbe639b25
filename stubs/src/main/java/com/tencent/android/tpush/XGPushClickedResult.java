// Stand-in for the Tencent push SDK's XGPushClickedResult: a push notification was opened or
// cleared.
package com.tencent.android.tpush;

/**
 * Carries only the action type and custom content; the Tencent SDK's result also has the message
 * id, title and content.
 */
public class XGPushClickedResult {

    public static final int NOTIFACTION_CLICKED_TYPE = 0;
    public static final int NOTIFACTION_DELETED_TYPE = 2;

    private final int actionType;
    private final String customContent;

    public XGPushClickedResult(int actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public int getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult[actionType=" + actionType + ", customContent=" + customContent + "]";
    }
}
