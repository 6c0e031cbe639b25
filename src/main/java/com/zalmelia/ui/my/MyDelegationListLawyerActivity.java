/*
 * Shows a titled screen of delegations whose back image finishes the activity. initView stores the
 * guestUserId extra from the launching intent.
 */
package com.zalmelia.ui.my;

import android.view.View;
import android.widget.ImageView;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;

public class MyDelegationListLawyerActivity extends BaseActivity {
	protected ImageView titleLeftImg;
    private ImageView ivSendDiscount;
    String guestUserId = "";

	@Override
	protected void initView() {
		// getStringExtra returns null when the extra is absent, replacing the empty default.
		guestUserId = this.getIntent().getStringExtra("guestUserId");
	}
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_my_delegations_lawyer);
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
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.my_delegations, this);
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
}
