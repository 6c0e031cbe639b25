/*
 * Single-line tip cell: it inflates its layout, binds one text view, and render shows the given
 * text after a fixed prompt prefix.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmelia.R;

public class ChatMultipayTipView extends LinearLayout{
    @BindView(R.id.tv_tips)
    protected TextView  tvTips;

    public ChatMultipayTipView(Context context) {
        super(context);
        inflate(getContext(), R.layout.chat_multipay_tip_view, this);
        ButterKnife.bind(this);
    }

    /**
     * String concatenation turns a null argument into the text "null".
     */
    public void render(String s) {
        tvTips.setText("提示：" + s);
    }
}
