/*
 * Shows areas of expertise as checkboxes in rows of three, lets the user check at most three, and
 * returns them to the caller as the "chooseRes" string array. The list is requested from
 * GetGoodAtTypeParser; handler case 4 builds it from the server reply, and case 5 builds it from
 * the local lawyer_good_at array. setView lays out the boxes and pre-checks those named in the
 * "goodAt" extra. onCheckedChanged enforces the limit and toggles the OK button, whose click
 * copies the checked labels into mChooseRes and finishes with RESULT_OK.
 */
package com.zalmelia.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.model.Expert;
import com.zalmelia.parser.GetGoodAtTypeParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: GoodAtActivity
 * @Description: 擅长领域
 */
public class GoodAtActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * One box per expert, with indexes matching mExpertsList.
	 */
	private CheckBox[] mCheckBoxs;
	private static final int GOODAT_COUNT = 3;
	/**
	 * Has a fixed length of three; slots beyond the checked count stay null, and the caller skips
	 * empty entries.
	 */
	private String[] mChooseRes = new String[GOODAT_COUNT]; //选择的数组
	private MyTextView mOk;
	private LinearLayout goodAtlayout;
	private List<Expert> mExpertsList;
	private static final String TAG = "GoodAtActivity";
	 
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.good_at_layout);
		
		// The reply arrives on mHandler, which builds the boxes and dismisses the progress dialog
		// shown in initView.
		GetGoodAtTypeParser goodAtParser = new GetGoodAtTypeParser(mHandler);
		goodAtParser.getNetJson();
	}

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.OK, R.string.good_at_domain, this);
		showPD();
	}

	@Override
	protected void findViewById() {
		mOk = (MyTextView) findViewById(R.id.title_right_tv);
		goodAtlayout = (LinearLayout) findViewById(R.id.good_at_layout);
		
		// OK stays disabled until onCheckedChanged sees at least one checked box.
		mOk.setTextColor(getResources().getColor(R.color.title_text_publish_n));
		mOk.setEnabled(false);
		mOk.setSelected(false);
		
		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//根据选择checkbox装载数据
				int index = 0;
				for (int i = 0; i < mCheckBoxs.length; i++) {
					if (mCheckBoxs[i].isChecked()) {
						mChooseRes[index] = mCheckBoxs[i].getText().toString();
						Log.d(TAG, "mChooseRes: " + mChooseRes[index]);
						index++;
					}
				}

				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putStringArray("chooseRes", mChooseRes);
				data.putExtras(bundle);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				List<Expert> expertsList = (List<Expert>) msg.obj;
				// A null list builds nothing but still dismisses the progress dialog.
				if(expertsList != null){
					setView(expertsList);
				}
				dismissPD();
				break;
				
			case 5:
				// The local lawyer_good_at string array is used as the list instead.
				List<Expert> exList = new ArrayList<Expert>();
				String[] experts = getResources().getStringArray(R.array.lawyer_good_at);
				for (int i = 0; i < experts.length; i++) {
					Expert ex = new Expert();
					ex.setExpert(experts[i]);
					exList.add(ex);
				}
				setView(exList);
				dismissPD();
				break;

			}
			return false;
		}
	});
	
	private void setView(List<Expert> expertsList){
		// Matching is by substring containment in this string, so any expert name that appears
		// inside it is pre-checked.
		String selDomain = getIntent().getStringExtra("goodAt");
		// A null argument keeps the previous mExpertsList.
		if(expertsList != null){
			mExpertsList = expertsList;
		}
		goodAtlayout.removeAllViews();
		mCheckBoxs = new CheckBox[mExpertsList.size()];
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		int topMargin = BasicUtils.dip2px(this, 10);
		int leftMargin = BasicUtils.dip2px(this, 5);
		params.setMargins(leftMargin, topMargin, leftMargin, topMargin);
		
		LinearLayout linearLayout = null;
		for (int i = 0; i < mExpertsList.size(); i++) {
			// A new row starts at i = 0, 3, 6 and so on; for example, seven experts give rows of
			// 3, 3 and 1.
			if(i%GOODAT_COUNT == 0){
				linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setLayoutParams(params);
			}
			
			mCheckBoxs[i] = (CheckBox) LayoutInflater.from(this).inflate(R.layout.item_good_at, null);
			mCheckBoxs[i].setTag(mExpertsList.get(i).getExpert());
			mCheckBoxs[i].setText(mExpertsList.get(i).getExpert());
			if(!TextUtils.isEmpty(selDomain)){
				if(selDomain.contains(mExpertsList.get(i).getExpert())){
					// The box is checked before its listener is attached, so pre-checked boxes do
					// not run onCheckedChanged, and OK stays disabled until the user changes a
					// box.
					mCheckBoxs[i].setChecked(true);
					mCheckBoxs[i].setTextColor(Color.WHITE);
				}
			}
			mCheckBoxs[i].setOnCheckedChangeListener(this);
			LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			checkboxParams.setMargins(topMargin, 0, topMargin, 0);
			mCheckBoxs[i].setLayoutParams(checkboxParams);
			
			linearLayout.addView(mCheckBoxs[i]);
			// Each row is added to the parent together with its first box; later boxes go into the
			// row that is already attached.
			if(i%3 == 0){
				goodAtlayout.addView(linearLayout);
			}
			
		}
	}
	
	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		// Every box is recounted and recoloured. Checking a fourth box shows a toast and unchecks
		// it again, which re-enters this method with a count of three and refreshes the OK state.
		int checkCount = 0;
		for (int i = 0; i < mCheckBoxs.length; i++) {
			if (mCheckBoxs[i].isChecked()) {
				mCheckBoxs[i].setTextColor(Color.WHITE);
				checkCount++;
			}else{
				mCheckBoxs[i].setTextColor(getResources().getColor(R.color.text_gray));
			}
		}

		if (checkCount > GOODAT_COUNT) {
			BasicUtils.showToast(R.string.good_at_tip, Toast.LENGTH_SHORT);
			checkBox.setTextColor(getResources().getColor(R.color.text_gray));
			checkBox.setChecked(false);
			return;
		}
		if (checkCount > 0) {
			mOk.setSelected(true);
			mOk.setEnabled(true);
			mOk.setTextColor(getResources().getColor(R.color.title_text_publish_y));
		} else {
			mOk.setTextColor(getResources().getColor(R.color.title_text_publish_n));
			mOk.setEnabled(false);
			mOk.setSelected(false);
		}
	}
}
