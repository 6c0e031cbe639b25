/*
 * Centred chat line showing a 1-on-1 delegation notice. The constructor inflates the tip layout
 * and binds tvTime to R.id.title, and render sets the text.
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

//1V1委托-->委托提示消息
public class Delegation1V1MsgView extends BaseChatView {

    @BindView(R.id.title)
    protected TextView tvTime;

    public Delegation1V1MsgView(Context context) {
        super(context);
        inflate(getContext(), R.layout.chat_delegation_tip_view, this);
        ButterKnife.bind(this);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void render(String msg) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so these are 15 raw pixels, not dp. Fresh wrap-content params
        // replace the old ones on every render.
        layoutParams.setMargins(0, 15, 0, 15);
        tvTime.setLayoutParams(layoutParams);
        tvTime.setText(msg);
    }
}
