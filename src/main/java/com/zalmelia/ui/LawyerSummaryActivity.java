/*
 * Shows the profile, career and experience texts of the user whose id arrives in the GUEST_USER_ID
 * extra. GetLawyerSummaryInfoParser fetches them and delivers them to mHandler. initView checks
 * whether the viewer is that user. If so, the three edit buttons show and empty sections stay
 * visible; otherwise empty sections are hidden. Edit buttons open EditSummaryActivity with a
 * section number and the cached SummaryInfo. A SummaryInfo later posted on the event bus redraws
 * the page through handleUpdateInfo. initView uses the button fields, so findViewById must run
 * before it.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.model.SummaryInfo;
import com.zalmelia.parser.GetLawyerSummaryInfoParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.Subscriber;

public class LawyerSummaryActivity extends BaseActivity{
	/**
	 * Intent extra key for the user id to show. initView finishes the screen when it is missing or
	 * empty.
	 */
	public static final String GUEST_USER_ID = "GUEST_USER_ID";

	protected MyButton edit_profile_btn;
	protected MyTextView profile_content_tv;
	protected MyButton edit_career_btn;
	protected MyTextView career_content_tv;
	protected MyButton edit_experience_btn;
	protected MyTextView experience_content_tv;
	
	private SummaryInfo summaryInfo;
	private View profile_view, career_view, experience_view;
	
	/**
	 * True when the viewer is not the shown user. Only then are empty sections hidden as a whole.
	 */
	private boolean isGuestUser;

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			
			// The first code dismisses the progress dialog and renders. The next renders without
			// dismissing. The last shows obj as a toast only when it is non-empty and keeps the
			// current content.
			case 3067:
				dismissPD();
				summaryInfo = (SummaryInfo) msg.obj;
				initViews(summaryInfo);
				break;
			case 3069:
				summaryInfo = (SummaryInfo) msg.obj;
				initViews(summaryInfo);
				break;
			case 3068:
				dismissPD();
				if (!TextUtils.isEmpty((String)msg.obj)) {
					BasicUtils.showToast((String)msg.obj, Toast.LENGTH_SHORT);
				}
				
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	private void initViews(SummaryInfo info){
		// Null info hides the three texts but leaves the section containers and edit buttons as
		// they are.
		if (info == null) {
			
			
			profile_content_tv.setVisibility(View.GONE);
			career_content_tv.setVisibility(View.GONE);
			experience_content_tv.setVisibility(View.GONE);
			return;
		}
		//简介
		if (!TextUtils.isEmpty(info.getProfile())) {
			String text=info.getProfile().replace("\n", "\n" + "　　");
			profile_content_tv.setText("　　" + text);
			profile_content_tv.setVisibility(View.VISIBLE);
			
			profile_view.setVisibility(View.VISIBLE);
		}else {
			// For the viewer who owns the page, the empty section's container stays and only its
			// text is hidden.
			if (isGuestUser) {
				profile_view.setVisibility(View.GONE);
			}
				
			profile_content_tv.setVisibility(View.GONE);
		}
		//执业记录
		if (!TextUtils.isEmpty(info.getCareer())) {
			String text=info.getCareer().replace("\n", "\n" + "　　");
			career_content_tv.setText("　　" + text);
			career_content_tv.setVisibility(View.VISIBLE);
			career_view.setVisibility(View.VISIBLE);
		}else {
			career_content_tv.setVisibility(View.GONE);
			if (isGuestUser) {
				career_view.setVisibility(View.GONE);
			}
				
		}
		//专业经验
		if (!TextUtils.isEmpty(info.getExperience())) {
			String text=info.getExperience().replace("\n", "\n" + "　　");
			experience_content_tv.setText("　　" + text);
			experience_content_tv.setVisibility(View.VISIBLE);
			experience_view.setVisibility(View.VISIBLE);
		}else {
			experience_content_tv.setVisibility(View.GONE);
			if (isGuestUser) {
				experience_view.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.edit_profile_btn:
			intent = new Intent(this, EditSummaryActivity.class);
			// Section number 1 for profile, 2 for career, 3 for experience. summaryInfo is null if
			// the fetch has not returned yet.
			intent.putExtra("SummaryType", 1);
			intent.putExtra("SummaryInfo", summaryInfo);
			startActivity(intent);
			break;
		case R.id.edit_career_btn:
			intent = new Intent(this, EditSummaryActivity.class);
			intent.putExtra("SummaryType", 2);
			intent.putExtra("SummaryInfo", summaryInfo);
			startActivity(intent);
			break;
		case R.id.edit_experience_btn:
			intent = new Intent(this, EditSummaryActivity.class);
			intent.putExtra("SummaryType", 3);
			intent.putExtra("SummaryInfo", summaryInfo);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.lawyer_summary_layout);
	}

	@Override
	protected void initView() {
		
		String guest_id = getIntent().getStringExtra(GUEST_USER_ID);
		// finish() does not stop this method, so the return is what prevents the request and the
		// rest of the setup.
		if (TextUtils.isEmpty(guest_id)) {
			finish();
			return;
		}
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.lawyer_summary_str, this);
		
		// The progress dialog is closed by mHandler on a reply or an error.
		showPD();
		new GetLawyerSummaryInfoParser(this, mHandler, guest_id).getNetJson();
		
		// The null check comes first. The user id is compared as text with the extra, so only an
		// exact string match counts as the owner.
		if (Constants.mUserInfo != null && Constants.mUserInfo.getUserId().toString().equals(guest_id)) {
			edit_profile_btn.setVisibility(View.VISIBLE);
			edit_career_btn.setVisibility(View.VISIBLE);
			edit_experience_btn.setVisibility(View.VISIBLE);
			isGuestUser = false;
		}else {
			edit_profile_btn.setVisibility(View.GONE);
			edit_career_btn.setVisibility(View.GONE);
			edit_experience_btn.setVisibility(View.GONE);
			isGuestUser = true;
		}
		// Registers for the event bus so handleUpdateInfo receives posted SummaryInfo objects.
		registEventBus(true);
	}
	
	@Override
	protected void findViewById() {
		edit_profile_btn = (MyButton) this.findViewById(R.id.edit_profile_btn);
		profile_content_tv = (MyTextView) this.findViewById(R.id.profile_content_tv);
		edit_career_btn = (MyButton) this.findViewById(R.id.edit_career_btn);
		career_content_tv = (MyTextView) this.findViewById(R.id.career_content_tv);
		edit_experience_btn = (MyButton) this.findViewById(R.id.edit_experience_btn);
		experience_content_tv = (MyTextView) this.findViewById(R.id.experience_content_tv);
		
		career_view = this.findViewById(R.id.career_view);
		profile_view = this.findViewById(R.id.profile_view);
		experience_view = this.findViewById(R.id.experience_view);
	}

	@Override
	protected void setListener() {
		edit_profile_btn.setOnClickListener(this);
		edit_career_btn.setOnClickListener(this);
		edit_experience_btn.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Subscriber
	private void handleUpdateInfo(SummaryInfo info) {
		// Replaces the cached copy, so later edit intents carry the updated info.
		summaryInfo = info;
		initViews(summaryInfo);
	}
}
