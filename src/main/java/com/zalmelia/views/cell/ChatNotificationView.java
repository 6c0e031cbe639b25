/*
 * Shows a centered text notice built from a plain string rather than a message entity, inflating
 * the chat_message_tip layout and binding its title view into tvTime.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmelia.R;

public class ChatNotificationView extends BaseChatView {

    @BindView(R.id.title)
    protected TextView tvTime;

    public ChatNotificationView(Context context) {
        super(context);
        inflate(getContext(), R.layout.chat_message_tip, this);
        ButterKnife.bind(this);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Each call replaces the title's layout params with wrap-content size and 20 px top and bottom
     * margins. Type 2 clears the background to transparent and applies the chat_time_line color;
     * other types leave background and text color unchanged.
     */
    public void render(String content, int type) {
        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 20);
        tvTime.setLayoutParams(params);
        if (type == 2) {
            tvTime.setBackgroundColor(0);
            tvTime.setTextColor(mContext.getResources().getColor(R.color.chat_time_line));
        }
        tvTime.setText(content);
    }

}
