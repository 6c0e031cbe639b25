/*
 * A horizontally centered chat row that shows a timestamp. The constructor inflates the tip layout
 * and binds tvTime, then render sets its margins and formats the given epoch milliseconds through
 * DateUtils.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.utils.DateUtils;

import java.util.Date;

public class ChatTimeLine extends BaseChatView {

	protected TextView tvTime;

    public ChatTimeLine(Context context) {
		 super(context);
		 inflate(getContext(), R.layout.chat_message_tip, this);
		 ButterKnife.bind(this);
		 setGravity(Gravity.CENTER_HORIZONTAL);
	}
    
    public void render(long date){
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	// Each render gives tvTime fresh wrap-content params with 20 px top and bottom margins,
    	// replacing whatever params the layout set.
    	params.setMargins(0, 20, 0, 20);
		tvTime.setLayoutParams(params);
		tvTime.setText(DateUtils.getChatTimestampString(new Date(date)));
	}
}
