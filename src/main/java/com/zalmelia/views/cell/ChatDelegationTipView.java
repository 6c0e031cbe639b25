/*
 * The constructor inflates chat_delegation_tip_view and centres the children horizontally. render
 * takes no message and resets the text's layout params and text each time it runs.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelia.R;

/**
 * Centred tip line for a recalled message; its text is fixed.
 */
public class ChatDelegationTipView extends BaseChatView {

    protected TextView tvTip;

    public ChatDelegationTipView(Context context) {
        super(context);
        inflate(getContext(), R.layout.chat_delegation_tip_view, this);
        tvTip = (TextView) findViewById(R.id.title);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void render() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels, 15 above and below, not scaled by density.
        params.setMargins(0, 15, 0, 15);
        tvTip.setLayoutParams(params);
        tvTip.setText("对方撤回了一条消息");
    }
}
