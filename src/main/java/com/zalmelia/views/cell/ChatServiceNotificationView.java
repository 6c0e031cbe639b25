/*
 * Shows a centered service notice whose text and tap action depend on the message's display type,
 * using the shared chat_message_tip layout and its title view.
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
import com.zalmelia.ui.graborder.PublishQuickConsultActivity;

public class ChatServiceNotificationView extends BaseChatView {

    @BindView(R.id.title)
    protected TextView tvTime;

    public ChatServiceNotificationView(Context context) {
        super(context);
        inflate(getContext(), R.layout.chat_message_tip, this);
        ButterKnife.bind(this);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Display types 30 and 31 show the content as is and remove any listener left from an earlier
     * render; type 29 shows fixed HTML text with a colored link phrase and opens the quick-consult
     * screen on tap; any other type only resets the margins, keeping earlier text and listener.
     */
    public void render(MessageEntity item) {
        LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 20);
        tvTime.setLayoutParams(params);

        if (item.getDisplayType() == 30 || item.getDisplayType() == 31) {
            tvTime.setText(item.getContent());
            tvTime.setOnClickListener(null);
        } else if (item.getDisplayType() == 29) {
            tvTime.setText(Html.fromHtml("当前非律师工作时间，如律师未能及时与您沟通，请您谅解并耐心等待，如有紧急咨询不用等，<font color=#1090e9>快速咨询 》</font>"));
            tvTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PublishQuickConsultActivity.invoke(getContext(),"5",null);
                }
            });
        }
    }

}
