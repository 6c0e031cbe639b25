/*
 * Builds a chat tip row that says no phone number is bound and opens BindingPhoneActivity when
 * tapped. The constructor inflates the tip layout and binds tvTime. After that, render sets the
 * margins, builds HTML text from the message content and installs the click listener. The listener
 * reads the shared Constants.mUserInfo at tap time, not at render time, so the phone number it
 * forwards reflects the user state when tapped.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.ui.login.binding.BindingPhoneActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

public class RemindAddPhoneNumView extends BaseChatView {

    /**
     * Bound to R.id.title; this view shows the prompt text.
     */
    @BindView(R.id.title)
    protected TextView tvTime;


    public RemindAddPhoneNumView(Context context) {
        super(context);
        // Inflating must come before ButterKnife.bind, because binding looks up R.id.title among
        // the children that were just added.
        inflate(getContext(), R.layout.chat_message_tip, this);
        ButterKnife.bind(this);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void render(MessageEntity message) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels, 20 above and 20 below, with none at the sides.
        params.setMargins(0, 20, 0, 20);
        tvTime.setLayoutParams(params);

        String content = message.getContent();
        // Null or empty content falls back to the fixed prompt, whose trailing five-character
        // phrase is colored #037BFF.
        if (TextUtils.isEmpty(content))
            tvTime.setText(
                    Html.fromHtml("您未绑定手机号，律师无法呼叫， 您可主动呼叫律师或<font color=#037BFF>绑定手机号</font>"));
        else {
            // The suffix is cut off and re-added inside a font tag. For example, 12 characters of
            // content ending in the 5-character phrase keep the first 7 as plain text. Content
            // without that ending gets the fixed prompt instead.
            if (content.endsWith("绑定手机号")) {
                tvTime.setText(Html.fromHtml(
                        content.substring(0, content.length() - "绑定手机号".length())
                                + "<font color=#037BFF>绑定手机号</font>"));
            } else
                tvTime.setText(
                        Html.fromHtml("您未绑定手机号，律师无法呼叫， 您可主动呼叫律师或<font color=#037BFF>绑定手机号</font>"));
        }
        // Each render replaces the previous listener, so a recycled row never holds two.
        tvTime.setOnClickListener(v -> {
            Intent intent =
                    new Intent(RemindAddPhoneNumView.this.getContext(), BindingPhoneActivity.class);
            // The number is forwarded only if it is non-empty and passes BasicUtils.checkPhoneNum;
            // otherwise the activity opens without the phoneNum extra.
            if (!TextUtils.isEmpty(Constants.mUserInfo.getPhone())
                    && BasicUtils.checkPhoneNum(Constants.mUserInfo.getPhone())) {
                intent.putExtra("phoneNum", Constants.mUserInfo.getPhone());
            }
            getContext().startActivity(intent);
        });
    }


}
