/*
 * Lets a user score an order's lawyer on three ratings plus text and submit the review, or, when
 * opened with look_comment set, shows the saved review read-only with a regard (gift) area.
 * processLogic reads the Order from the intent and fills the header, and onRatingChanged enables
 * the submit button once all three scores are set. onClick builds a Review and hands it with
 * mHandler to a parser. The handler's branches persist the result or load a ReviewDetail into
 * initData. findViewById must run before setListener and processLogic, because both use the view
 * fields it assigns.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.RegardEvent;
import com.zalmelia.model.Order;
import com.zalmelia.model.Review;
import com.zalmelia.model.ReviewDetail;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.AddReviewParser;
import com.zalmelia.parser.GetReviewDetailByIdParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.RegardDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the rating listener so the three scoring bars share one callback that decides whether
 * the submit button is enabled.
 */
public class AddReviewActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {

	private static final String TAG = AddReviewActivity.class.getName();

	/**
	 * Read from the "orderInfo" extra in processLogic; when it is null, setup stops early, and
	 * later handlers that dereference it expect it set.
	 */
	private Order orderInfo;
	private MyButton add_review_btn;
	private MyEditText add_review_content;
	private CircleImageView add_review_icon_user;
	private MyTextView add_review_username;
	/**
	 * The first bar shows the lawyer's overall score; the other three take the scores copied into
	 * the Review on submit.
	 */
	private RatingBar add_review_user_ratingBar, add_review_zycd_ratingbar,
			add_review_fwtd_ratingbar, add_review_hfsd_rating_bar;
	private InputMethodManager inputManager;
	
	private TextView tvRegardTip, tvRegardCount;
	private ImageView ivRegard;
	/**
	 * Built at field init with the no-argument looper constructor, so parser results are handled
	 * on the thread that created the activity. Each branch dismisses the progress dialog opened
	 * before the request.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Submit succeeded: marks the order reviewed, broadcasts it on EventBus, writes it to
			// the local database, sets the matching session (target type 1) to status 3, then
			// returns the review with result code 1003 and finishes.
			case 3020:
				BasicUtils.showToast("评价成功", Toast.LENGTH_SHORT);
				// The flag is set before posting and saving, so subscribers and the stored copy
				// both see the reviewed state.
				orderInfo.setIsReview(1);
				EventBus.getDefault().post(orderInfo);
				// 同步到本地数据库.
				DBManager.instance().insertOrReplaceOrder(orderInfo);
				// 更新本地会话状态
				SessionEntity session = DBManager.instance()
						.findSessionByTargetId(orderInfo.getOrderNo(), 1);
				if (session != null) {
					session.setSessionStatus(3);
					DBManager.instance().insertOrUpdateSession(session);
				}
				Intent intent = new Intent();
				intent.putExtra("reviewDetail", review);
				setResult(1003, intent);
				finish();
				dismissPD();
				break;
			// Submit failed: shows the server message when one is given, otherwise a default retry
			// text.
			case 3021:
				String msg1 = (String) msg.obj;
				BasicUtils.showToast(
						TextUtils.isEmpty(msg1) ? "评价失败，请稍后重试！" : msg1,
						Toast.LENGTH_SHORT);
				dismissPD();
				break;
			// Stores the detail in the field before filling the views, because the regard click
			// later reads its rid.
			case 3067:
				reviewDetail = (ReviewDetail) msg.obj;
				initData(reviewDetail);
				dismissPD();
				break;
			// Detail load failed: only the progress dialog is closed, and the views keep the
			// values taken from the order.
			case 3068:
				dismissPD();
				break;
			}
			return false;
		}
	});
	private boolean isLookComment;
	private String fromSource;
	private ReviewDetail reviewDetail;
	/**
	 * Taken from the "isInvite" extra (default 0) and copied into the submitted Review.
	 */
	private int isInvite;
	private LinearLayout llRegard;
	private RegardDialog regardDialog;
	/**
	 * Built on each submit and sent back in the success branch's result intent.
	 */
	private Review review;

	@Override
	public void onClick(View oView) {
		switch (oView.getId()) {
		case R.id.add_review_btn:
			// Progress opens before the request, and either handler branch (3020 or 3021) closes
			// it.
			showPD();
			// 设置评论
			review = new Review();
			review.setLawyerId(orderInfo.getLawyerId());
			// The int cast truncates the float rating, so 3.5 stars is sent as 3.
			review.setCommunicationScore((int) add_review_fwtd_ratingbar
					.getRating());
			review.setTimeKeepingScore((int) add_review_hfsd_rating_bar
					.getRating());
			review.setProfessionScore((int) add_review_zycd_ratingbar
					.getRating());
			review.setContent(add_review_content.getText().toString());
			review.setType(orderInfo.getOrderType());
			review.setOrderNo(orderInfo.getOrderNo());
			review.setIsInvite(isInvite);
			new AddReviewParser(review, mHandler).getNetJson();
			break;
		// Both ids lead here; the LinearLayout only gets this listener from initData, for users
		// with user permission.
		case R.id.ll_regard:
		case R.id.iv_regard:
			if(orderInfo == null){
				BasicUtils.showToast("网络异常，请稍后重试.", Toast.LENGTH_SHORT);
				return;
			}
			User mUser = CacheManager.getUserInfo();
			// Returns silently when no user is cached or the user has lawyer permission.
			if(mUser == null || UserPermission.lawyerPermission(mUser.getRoleId())){
				return;
			}
			// Maps the order type to the dialog's source type, for example order type 4 or 5 both
			// give "14"; any unlisted type sends an empty string.
			String type = "";
			if(orderInfo.getOrderType() == 2){
				type = "3";
			}else if(orderInfo.getOrderType() == 4 || orderInfo.getOrderType() == 5){
				type = "14";
			}else if (orderInfo.getOrderType() == 10) {
                type = "12";
			}else if(orderInfo.getOrderType() == 12){
				type = "16";
			}else if(orderInfo.getOrderType() == 14){
				type = "18";
			}
			// Requests the avatar with "?width=200" appended, and uses reviewDetail's rid as the
			// source id, so the detail must already be loaded.
			regardDialog = new RegardDialog(this).setUserName(orderInfo.getUsername(), true)
					.setUserIcon(orderInfo.getAvatar() + "?width=200")
					.setReceiverId(String.valueOf(orderInfo.getLawyerId()))
					.setsourceId(reviewDetail.getRid()).setType("8")
					.setSourceType(type);
			regardDialog.show();
			break;
		}
	}

	@Override
	protected void initView() {
		// 注册Eventbus
		registEventBus(true);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_add_review_layout);
	}

	@Override
	protected void findViewById() {
		add_review_btn = (MyButton) findViewById(R.id.add_review_btn);
		add_review_content = (MyEditText) findViewById(R.id.add_review_content);
		add_review_icon_user = (CircleImageView) findViewById(R.id.add_review_icon_user);
		add_review_username = (MyTextView) findViewById(R.id.add_review_username);
		add_review_user_ratingBar = (RatingBar) findViewById(R.id.add_review_user_ratingBar);
		add_review_zycd_ratingbar = (RatingBar) findViewById(R.id.add_review_zycd_ratingbar);
		add_review_fwtd_ratingbar = (RatingBar) findViewById(R.id.add_review_fwtd_ratingbar);
		add_review_hfsd_rating_bar = (RatingBar) findViewById(R.id.add_review_hfsd_rating_bar);
		tvRegardTip = (TextView) findViewById(R.id.tv_regard_tip);
		ivRegard = (ImageView) findViewById(R.id.iv_regard);
		tvRegardCount = (TextView) findViewById(R.id.tv_regard_count);
		llRegard = (LinearLayout) findViewById(R.id.ll_regard);
	}

	@Override
	protected void setListener() {
		add_review_btn.setOnClickListener(this);
		ivRegard.setOnClickListener(this);
	}

	/**
	 * Refills the header and scores from the server's detail, replacing the order-based values set
	 * in processLogic, then sets up the regard area by role.
	 */
	private void initData(ReviewDetail reviewDetail) {
		if (!TextUtils.isEmpty(reviewDetail.getAvatar())) {
			BitmapUtils bitmapUtils = new BitmapUtils(AddReviewActivity.this);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_address);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_address);
			bitmapUtils.display(add_review_icon_user,
					reviewDetail.getAvatar());
		}
		add_review_username.setText(reviewDetail.getUsername());
		add_review_user_ratingBar.setRating(reviewDetail
				.getAvgScore());
		add_review_zycd_ratingbar.setRating(reviewDetail.getProfessionScore());
		add_review_fwtd_ratingbar
				.setRating(reviewDetail.getCommunicationScore());
		add_review_hfsd_rating_bar.setRating(reviewDetail
				.getTimekeepingScore());
		// Empty content is replaced with two spaces, so the field always receives text.
		String content = !TextUtils.isEmpty(reviewDetail.getContent()) ? reviewDetail.getContent() : "  ";
		add_review_content.setText(content);
		// Resizes the text box to full width and wrap-content height with weight 0, so it sizes to
		// the shown text.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) add_review_content.getLayoutParams();
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.weight = 0;
		add_review_content.setLayoutParams(params);
		
		llRegard.setVisibility(View.VISIBLE);
		tvRegardTip.setText(String.format(getResources().getString(R.string.add_review_regard_tip_3), String.valueOf(orderInfo.getUsername())));
		tvRegardCount.setText("送心意");
		
		User mUser = CacheManager.getUserInfo();
		// Lawyer view: the tip is hidden, and the regard area shows only when a gift was given,
		// with the received amount.
		if (mUser != null && UserPermission.lawyerPermission(mUser.getRoleId())) {
			tvRegardTip.setVisibility(View.GONE);
			if (reviewDetail.getHasGiven() == 0) {
				llRegard.setVisibility(View.GONE);
			}else{
				llRegard.setVisibility(View.VISIBLE);
				String regardMoni = reviewDetail.getUserHeartfeeAmount() + "元";
				String regardString = "您已收到心意" + regardMoni;
				SpannableStringBuilder builder = new SpannableStringBuilder(regardString);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
				// 设置金额颜色
				builder.setSpan(span, regardString.length() - regardMoni.length(), regardString.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tvRegardCount.setText(builder);
			}
		}else if (mUser != null && UserPermission.userPermission(mUser.getRoleId())) {
			if (reviewDetail.getHasGiven() == 0) {
				llRegard.setVisibility(View.VISIBLE);
				tvRegardCount.setText("送心意");
				llRegard.setOnClickListener(this);
			}else{
				llRegard.setVisibility(View.VISIBLE);
				String regardMoni = reviewDetail.getUserHeartfeeAmount() + "元";
				String regardString = "您已成功送出心意" + regardMoni;
				SpannableStringBuilder builder = new SpannableStringBuilder(regardString);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
				// 设置金额颜色
				builder.setSpan(span, regardString.length() - regardMoni.length(), regardString.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tvRegardCount.setText(builder);
				llRegard.setOnClickListener(this);
			}
		}
	}

	@Override
	protected void processLogic() {
		// The button stays disabled until onRatingChanged sees all three scores above zero.
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		add_review_btn.setEnabled(false);

		Intent intent = getIntent();
		orderInfo = (Order) intent.getSerializableExtra("orderInfo");
		fromSource = intent.getStringExtra("source");
		// Returning here leaves the title unset and the rating listeners unattached.
		if (orderInfo == null) {
			Log.e(TAG, "orderInfo is empty.");
			BasicUtils.showToast("网络异常，请稍后重试.", Toast.LENGTH_SHORT);
			return;
		}
		isInvite = intent.getIntExtra("isInvite", 0);
		isLookComment = intent.getBooleanExtra("look_comment", false);
		// Read-only mode locks the bars and text box, hides submit and fetches the saved review,
		// whose result reaches initData through mHandler.
		if (isLookComment) {
			add_review_zycd_ratingbar.setIsIndicator(true);
			add_review_fwtd_ratingbar.setIsIndicator(true);
			add_review_hfsd_rating_bar.setIsIndicator(true);
			add_review_content.setEnabled(false);
			add_review_content.setSelected(false);
			add_review_content.setFocusable(false);
			add_review_btn.setVisibility(View.GONE);
			new GetReviewDetailByIdParser(mHandler, orderInfo.getOrderNo()).getNetJson();
			showPD();
		} else {
			add_review_zycd_ratingbar.setIsIndicator(false);
			add_review_fwtd_ratingbar.setIsIndicator(false);
			add_review_hfsd_rating_bar.setIsIndicator(false);
		}
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0,
				isLookComment ? R.string.review_detail : R.string.add_review,
				this);

		if (!TextUtils.isEmpty(orderInfo.getAvatar())) {
			BitmapUtils bitmapUtils = new BitmapUtils(AddReviewActivity.this);
			bitmapUtils.configDefaultLoadingImage(R.drawable.default_address);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_address);
			bitmapUtils.display(add_review_icon_user, orderInfo.getAvatar());
		}
		add_review_username.setText(orderInfo.getUsername());
		// The listeners are attached after this and apply only to the three scoring bars, so
		// setting the overall bar never triggers onRatingChanged.
		add_review_user_ratingBar.setRating((float) orderInfo.getComprehensiveScore());
		add_review_zycd_ratingbar.setOnRatingBarChangeListener(this);
		add_review_fwtd_ratingbar.setOnRatingBarChangeListener(this);
		add_review_hfsd_rating_bar.setOnRatingBarChangeListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (manager != null && getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// Rechecks all three bars whatever bar changed, for example scores 4, 0 and 5 keep the
		// button disabled, and swaps the button background to match.
		boolean allRat = add_review_zycd_ratingbar.getRating() > 0
				&& add_review_fwtd_ratingbar.getRating() > 0
				&& add_review_hfsd_rating_bar.getRating() > 0;
		if (allRat) {
			add_review_btn.setEnabled(true);
			Drawable drawable = getResources().getDrawable(
					R.drawable.button_login);
			if (drawable != null) {
				add_review_btn.setBackgroundDrawable(drawable);
			}
		} else {
			add_review_btn.setEnabled(false);
			Drawable drawable = getResources().getDrawable(
					R.drawable.but_red_unactivated);
			if (drawable != null) {
				add_review_btn.setBackgroundDrawable(drawable);
			}
		}
	}
	
	/**
	 * Picks a tip text from the mean of the three scores: exactly 5 gives tip_5, then thresholds
	 * 4, 3 and 1; for 4+4+3 the mean is about 3.67, giving tip_3, and a mean below 1 leaves the
	 * text unchanged.
	 */
	private void updateRegardTip(){
		if(orderInfo == null){
			BasicUtils.showToast("网络异常，请稍后重试.", Toast.LENGTH_SHORT);
			return;
		}
		float score = add_review_zycd_ratingbar.getRating()
				+ add_review_fwtd_ratingbar.getRating() + add_review_hfsd_rating_bar.getRating();
		float avgScore = score / 3;
		if(avgScore == 5){
			tvRegardTip.setText(String.format(getResources().getString(R.string.add_review_regard_tip_5), String.valueOf(orderInfo.getUsername())));
		}else if(avgScore >= 4){
			tvRegardTip.setText(String.format(getResources().getString(R.string.add_review_regard_tip_4), String.valueOf(orderInfo.getUsername())));
		}else if(avgScore >= 3){
			tvRegardTip.setText(String.format(getResources().getString(R.string.add_review_regard_tip_3), String.valueOf(orderInfo.getUsername())));
		}else if(avgScore >= 1){
			tvRegardTip.setText(String.format(getResources().getString(R.string.add_review_regard_tip_2), String.valueOf(orderInfo.getUsername())));
		}
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before teardown so its window does not outlive the activity.
		if(regardDialog != null){
			regardDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Subscriber
	private void regardEventHandle(RegardEvent mEvent){
		if(mEvent.event == RegardEvent.Event.PAY_SUCCESS){
			new GetReviewDetailByIdParser(mHandler, orderInfo.getOrderNo()).getNetJson();
			showPD();
		}
	}
}
