/*
 * Screen where the user types a consultation, picks a problem type from a wheel dialog and submits
 * it. Submitting first asks the server whether a free consultation is allowed today. Depending on
 * the answer, it either opens the result screen or shows an upgrade dialog whose skip path posts
 * the consultation. Posting goes through AddConsultationParser, which reports back through
 * mHandler. The handler also takes the wheel dialog's selection and delayed show/hide requests for
 * the bottom tip bar. The fields connect and currentName carry the typed text and the chosen type
 * between these callbacks.
 */
package com.zalmelia.ui.consultation;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.util.LogUtils;
import com.zalmelia.R;
import com.zalmelia.event.UpdateHomeEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Consultation;
import com.zalmelia.parser.AddConsultationParser;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.PageViewInfoParser;
import com.zalmelia.parser.newapi.ConsultModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ServiceUpdataDialog;
import com.zalmelia.views.dialog.WheelDialog;
import com.zalmelia.widget.CornerTextView;
import com.zalmelia.widget.SpeakTipLayout;

import org.simple.eventbus.EventBus;

public class PublishConsultationActivity extends BaseActivity {

	/**
	 * Problem type chosen in the wheel dialog; null until the user picks one, and sent as the
	 * consultation's expert field.
	 */
	private String currentName;
	private WheelDialog wheelDialog;
	private MyTextView title_right_tv;
	private SpeakTipLayout recordingContainer;
	private View typeView;
	private CornerTextView problemTypeView;
	public static final int YYL_ADDRESS = 100;
	private AnimationDrawable animDance;

	private MyTextView tvHint;

	private Consultation consultation;
	/**
	 * Text captured at the last publish attempt; reused when the post is sent from the upgrade
	 * dialog or from onActivityResult.
	 */
	private String connect;
	//底部
	private RelativeLayout viewBottomTip;
    private MyTextView pressToSpeak;
	private MyTextView leftTv;
	private RelativeLayout viewRoot;
	private MyEditText consultation_connect_edt;
	private MyTextView text_size_count;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv:
			publishConsultation();
			break;
		case R.id.title_left_tv:
			finish();
			break;
		case R.id.announce_type_view:
			Resources resources = getResources();
			String[] strs=null;
			// Options come from the expert list in BasicUtils when it is loaded, otherwise from
			// the bundled lawyer_good_at array; mHandler is passed in, and its case 1001 reads the
			// selected name back from this dialog.
			if (BasicUtils.mExpert!=null) {
				strs=new String[BasicUtils.mExpert.size()];
				for (int i = 0; i < BasicUtils.mExpert.size(); i++) {
					strs[i]=BasicUtils.mExpert.get(i).getExpert();
				}
				
			}else {
				strs=resources.getStringArray(R.array.lawyer_good_at);
			}
			wheelDialog = new WheelDialog(this, mHandler, strs, currentName);
			wheelDialog.builder().show();
			break;
		default:
			break;
		}
	}

	private void publishConsultation() {
		connect = consultation_connect_edt.getText().toString();
		// Rejects text whose trimmed length is under 10, so twelve spaces around "hi" fail;
		// connect itself keeps the untrimmed text for sending.
		if (TextUtils.isEmpty(connect) || connect.trim().length()<10) {
			BasicUtils.showToast("最少输入10个字符", 0);
			return;
		}
		if (TextUtils.isEmpty(connect.trim())) {
			return;
		}

		showPD();
        // Checks today's free allowance before posting: bAllow 0 shows the upgrade dialog, 1 opens
        // the result screen in mode 2 without posting here, and any other value only closes the
        // progress dialog.
        new ConsultModelApi().getTodayFreeCount(new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                dismissPD();
                JSONObject jsonObject = (JSONObject) converter.getConverResult();
                Integer allow = jsonObject.getInteger("bAllow");
                if (allow == 0) {
                    ServiceUpdataDialog serviceUpdataDialog;
                    serviceUpdataDialog = new ServiceUpdataDialog(PublishConsultationActivity.this,connect);
                    serviceUpdataDialog.builder();
                    // The listener given to dismiss() is the skip path: it logs the click and
                    // posts the consultation, with the reply arriving at mHandler.
                    serviceUpdataDialog.dismiss(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DataAnalyticsClickInfo("跳过-服务升级").getNetJson();
                            consultation = new Consultation();
                            consultation.setContent(connect);
                            consultation.setExpert(currentName);
                            showPD();
                            new AddConsultationParser(consultation, mHandler).getNetJson();
                        }
                    });
                    serviceUpdataDialog.show();
                }else if(allow == 1){
                    ConsultResultAcitivity.invoke(PublishConsultationActivity.this, 2, consultation_connect_edt.getText().toString(), null);
                }
            }

            @Override
            protected void error(FastJsonConverter converter) {
                dismissPD();
                BasicUtils.showToast("网络不稳定，请稍后重试", 0);
            }
        });

	}

	@Override
	protected void onResume() {
		super.onResume();
		isCheck = false;
	}

	/**
	 * 初始化标题
	 * 
	 */
	@Override
	protected void initView() {
		showTitle(false, false, 0, false, false, 0, (R.string.yyl_publish), this);
		BasicUtils.showKeyboard(consultation_connect_edt, PublishConsultationActivity.this);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.consultation_publish_layout);
	}

	@Override
	protected void findViewById() {
		title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);
		typeView = findViewById(R.id.announce_type_view);
		problemTypeView = (CornerTextView) findViewById(R.id.yyl_publish_problem_type);
		text_size_count = (MyTextView) findViewById(R.id.text_size_count);
		consultation_connect_edt = (MyEditText) findViewById(R.id.consultation_connect_edt);

		leftTv = (MyTextView) findViewById(R.id.title_left_tv);
		tvHint = (MyTextView) findViewById(R.id.tv_hint);
		//底部
		viewBottomTip = (RelativeLayout)findViewById(R.id.view_bottom_tip);
		viewRoot = (RelativeLayout)findViewById(R.id.view_root);
	}

	@Override
	protected void setListener() {
		typeView.setOnClickListener(this);
		// The submit button starts disabled and grey; the text watcher below is what turns it on.
		title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_n));
		title_right_tv.setEnabled(false);
		title_right_tv.setSelected(false);
		leftTv.setOnClickListener(this);
		viewBottomTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BasicUtils.hideKeyboard(PublishConsultationActivity.this);
			}
		});

		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Ten or more characters enables submit. For example, 10 characters shows
					// "10/300" in the normal color, while 9 shows the 9 in red and leaves the
					// button disabled.
					if(s.length() > 9){
						title_right_tv.setSelected(true);
						title_right_tv.setEnabled(true);//可以点击
						title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_y));
					}else{
						title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_n));
						title_right_tv.setEnabled(false);
						title_right_tv.setSelected(false);
					}
					if(s.length() > 9){
						String hintResut = s.length()+"/300";
						text_size_count.setText(hintResut);
					}else{
						String hintResut = "<font color=#ff0000>"+s.length()+"</font>"+"/300";
						text_size_count.setText(Html.fromHtml(hintResut));
					}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};

		viewRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Skips passes where either bottom is still 0, such as the first layout, and
				// passes where the bottom did not move.
				if(oldBottom == 0 || bottom == 0 || oldBottom == bottom){
					return;
				}
				// A shrink of more than a quarter of the root view's height shows the tip bar. For
				// example, with a 2000-pixel root, a bottom moving from 2000 to 1300 shrinks by
				// 700, which is more than 500. Any smaller shrink, or any growth, hides the bar.
				// Both cases also post the change through mHandler after 10 ms.
				if ((oldBottom-bottom) > (getWindow().getDecorView().getRootView().getHeight()/4)){//变小了
					viewBottomTip.setVisibility(View.VISIBLE);//显示
					LogUtils.e("aaaaaaaa++++++");
					mHandler.sendEmptyMessageDelayed(30798, 10);

				}else {
					LogUtils.e("aaaaaaaa------");
					mHandler.sendEmptyMessageDelayed(30799, 10);
				}
				v.invalidate();
			}
		});

		consultation_connect_edt.addTextChangedListener(watcher);
		title_right_tv.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
		// Sets the title bar with a back icon, the commit text and the title; the right button
		// stays grey until the watcher enables it.
		showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.commit, R.string.publish_consultation, this);
		title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_n));
		leftTv.setText("取消");
		leftTv.setVisibility(View.VISIBLE);
		PageViewInfoParser parser = new PageViewInfoParser("底部栏问","");
		parser.getNetJson();

		// Starts the counter at a red 0 out of 300, matching what the watcher shows for fewer than
		// 10 characters.
		String hintResut = "<font color=#ff0000>0</font>/300";
		text_size_count.setText(Html.fromHtml(hintResut));

		Html.ImageGetter imgGetter = new Html.ImageGetter() {
	        @Override
	        public Drawable getDrawable(String source) {
	            Drawable drawable = null;
	            // Only sources ending in right_ckmb get an image, 1.2 times the
	            // publish_consult_hint dimension tall; any other source yields null.
	            if (source.endsWith("right_ckmb")) {
	                drawable = getResources().getDrawable(R.drawable.right_ckmb);
	                int dimension = (int) (getResources().getDimension(R.dimen.publish_consult_hint)*1.2);
                    int imageWidth = (int) ((float)drawable.getIntrinsicWidth()/drawable.getIntrinsicHeight())*dimension;
                    if(imageWidth == 0)
                        imageWidth = drawable.getIntrinsicWidth();
					drawable.setBounds(0, 0, imageWidth, dimension);// 设置边界
	            }
	            else
	                return null;
	            return drawable;
	        }
	    };

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard only when there is a focused view attached to a window.
		if(null != manager && null != getCurrentFocus() && getCurrentFocus().getWindowToken() != null)
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 posts the consultation with the text and type saved at the last publish
		// attempt.
		if (resultCode == 100) {
			consultation = new Consultation();
			consultation.setContent(connect);
			consultation.setExpert(currentName);
			showPD();
			new AddConsultationParser(consultation, mHandler).getNetJson();
		}

	}

	/**
	 * Created with the activity and passed to the wheel dialog and AddConsultationParser, so their
	 * results are handled here; every case returns false.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// On success, msg.obj carries the new consultation's id. The result screen opens in
			// mode 1, the home screen is told through EventBus with the chosen type, and this
			// screen closes.
			case 0:
				dismissPD();
				String id = (String) msg.obj;
				ConsultResultAcitivity.invoke(PublishConsultationActivity.this, 1, consultation_connect_edt.getText().toString(), id);
				BasicUtils.showToast("发布完成", 0);
				UpdateHomeEvent updateHomeEvent = new UpdateHomeEvent("0", currentName);
				EventBus.getDefault().post(updateHomeEvent);
				finish();
				
				break;
			case -1:
				dismissPD();
				BasicUtils.showToast("网络不稳定，请稍后重试", 0);
				// After a failed post, the submit button is re-enabled only if there is text and a
				// chosen type; if either is missing it stays grey and disabled.
				if (TextUtils.isEmpty(consultation_connect_edt.getText().toString()) || TextUtils.isEmpty(currentName)) {
					title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_n));
					title_right_tv.setEnabled(false);
					title_right_tv.setSelected(false);
				} else {
					title_right_tv.setSelected(true);
					title_right_tv.setEnabled(true);//可以点击
					title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_y));
				}
        		
				break;
			case 3068:
				dismissPD();
				String str = (String) msg.obj;
					if (TextUtils.isEmpty(consultation_connect_edt.getText().toString()) || TextUtils.isEmpty(currentName)) {
						title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_n));
						title_right_tv.setEnabled(false);
						title_right_tv.setSelected(false);
					} else {
						title_right_tv.setSelected(true);
						title_right_tv.setEnabled(true);
						title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_y));
					}
					// Unlike the failure case, this reply also opens the result screen in mode 2
					// with the current text.
					ConsultResultAcitivity.invoke(PublishConsultationActivity.this, 2, consultation_connect_edt.getText().toString(), null);

				break;
			case 1001:
				// Reads the selection back from the wheel dialog and shows it as a tag colored by
				// BasicUtils.getExpertColor.
				currentName = wheelDialog.getmCurrentName();
				problemTypeView.setVisibility(View.VISIBLE);
				problemTypeView.setText(currentName);
				problemTypeView.setCornerBackgroundColor(BasicUtils.getExpertColor(currentName));
				break;
			case 30798:
				viewBottomTip.setVisibility(View.VISIBLE);
				break;
			case 30799:
				viewBottomTip.setVisibility(View.GONE);
				break;
			}
			return false;
		}
	});
	boolean isCheck = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages, such as the delayed tip-bar updates, so none run after the
		// activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}

}
