/*
 * Sets the peep layout, titles it with R.string.my_peep and finishes when the title's left image
 * is tapped; the class itself loads no data.
 */
package com.zalmelia.ui.my;

import android.view.View;
import android.widget.ImageView;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;

/**
 * A title bar with a back button over the peeked delegations, which the MyPeepFragment declared in
 * the layout lists.
 */
public class MyPeepActivity extends BaseActivity {
	protected ImageView titleLeftImg;
    private ImageView ivSendDiscount;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_peep);
	}
	
	@Override
	protected void findViewById() {
		titleLeftImg = (ImageView) findViewById(R.id.title_left_img);
		ivSendDiscount = (ImageView) findViewById(R.id.send_discount);
	}
	
	@Override
	protected void setListener() {
		titleLeftImg.setOnClickListener(this);
	}
	
	@Override
	protected void processLogic() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.my_peep, this);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back image is registered with this listener, so other ids fall through
		// unhandled.
		switch (v.getId()) {
		case R.id.title_left_img:
			finish();
			break;
		}
	}

	@Override
	protected void initView() {
		
	}

}
