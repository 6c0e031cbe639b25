/*
 * An item view with no layout or behaviour beyond BaseItemView.
 */
package com.zalmelia.views.cell;

import android.content.Context;

public class InviteLawyerCommentView extends BaseItemView {
    public InviteLawyerCommentView(Context context) {
        super(context);
    }
}
