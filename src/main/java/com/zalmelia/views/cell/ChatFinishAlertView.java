/*
 * Centred notice cell built on chat_message_tip. render passes the message to the base render,
 * then shows its content as is in a wrap-content text.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;

/**
 * Centred notice that the lawyer's service has ended; the text comes from the message.
 */
public class ChatFinishAlertView extends BaseChatView {

    protected TextView tvTip;

    public ChatFinishAlertView(Context context) {
        super(context);
        inflate(getContext(), R.layout.chat_message_tip, this);
        tvTip = (TextView) findViewById(R.id.title);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void render(MessageEntity item) {
        super.render(item);
        // New params are built on every render, replacing whatever the layout set, so the 20-pixel
        // top and bottom margins hold however often the cell is reused.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 20);
        tvTip.setLayoutParams(params);
        tvTip.setText(item.getContent());
    }
}
