/*
 * Shows a centered tip with a colored HTML call to action and hands a tap to the hosting
 * MessageActivity's regard method. It inflates the shared chat_message_tip layout and binds its
 * title view.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.ui.im.MessageActivity;

/**
 * 给律师送心意的提示
 */
public class ChatRegardTipView extends BaseChatView {

    @BindView(R.id.title)
    protected TextView tvTime;

    public ChatRegardTipView(Context context) {
        super(context);
        inflate(getContext(), R.layout.chat_message_tip, this);
        ButterKnife.bind(this);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * The item is not read; every call sets the same 20 px margins, fixed HTML text and click
     * listener. The listener casts getContext() to MessageActivity, so this view must be created
     * with that activity as its context or a tap throws ClassCastException.
     */
    public void render(MessageEntity item) {
        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 20);
        tvTime.setLayoutParams(params);
        tvTime.setText(Html.fromHtml("心动不如行动，给律师送点心意表示下吧！<font color=#e75a49>我要送心意</font>"));
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MessageActivity)getContext()).regard();
            }
        });
    }

}
