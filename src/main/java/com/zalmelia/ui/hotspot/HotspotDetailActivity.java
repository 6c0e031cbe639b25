/*
 * Shows one hotspot article: it loads the detail by the id passed in the intent, then renders a
 * web header, a support row and a comment-title row above a paged comment list, and handles the
 * collect, share, reward, comment and ask-a-lawyer buttons. Network parsers report back through
 * Handlers. The detail handler stores the bean, posts it on the EventBus, refreshes the counts,
 * records read history and then requests comment page cpage. The comment handler appends to or
 * replaces either the general list or the lawyer-only list. Most actions check the shared hotspot
 * field for null, because it stays null until the detail reply arrives.
 */
package com.zalmelia.ui.hotspot;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.event.RegardEvent;
import com.zalmelia.model.Comment;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.parser.AddCollectParser;
import com.zalmelia.parser.AddCommentParser;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.hotspot.GetHotspotCommentParser;
import com.zalmelia.parser.hotspot.GetHotspotDetailParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.graborder.PublishQuickConsultActivity;
import com.zalmelia.ui.hotspot.adapter.HotspotDetailAdapter;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.cell.HotspotDetailHeader;
import com.zalmelia.views.dialog.HotspotCommentDialog;
import com.zalmelia.views.dialog.RegardDialog;
import com.zalmelia.views.dialog.ShareDialog;
import com.zalmelia.views.hotspot.HotspotCommentTitleView;
import com.zalmelia.views.hotspot.HotspotSupportView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * As the XListView listener, onRefresh reloads the detail and page 1, and onLoadMore advances
 * cpage by one.
 */
public class HotspotDetailActivity extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Intent extra read in processLogic; when it is empty no request is made and the screen stays
	 * without data.
	 */
	public static final String HOTSPOT_INFO_ID = "hotspot_info_id";

	/**
	 * mHandler code that hides the collect result label; it is sent delayMillis after the label is
	 * shown.
	 */
	private static final int COLLECTRESULT = 100;
	private TextView supportView,tvComment,tvFindLawyer;
	private PopupWindow askLawyerTipPop;
	private ImageView collectView;
	private HotspotDetailAdapter detailAdapter;
	private XListView mListView;
	private MyTextView collectResultView;
	private FrameLayout framelayout;
	private HotspotDetailHeader detailHeader;
	private View headerView;
	private HotspotSupportView hotspotSupportView;
	private HotspotCommentTitleView hotspotCommentTitleView;
	/**
	 * 3000 ms, the time the collect result label stays visible.
	 */
	private long delayMillis = 3 * 1000;
	private ShareDialog shareDialog;
	private HotspotBean hotspot;
	private GetHotspotCommentParser getHotspotCommentParser;
	/**
	 * Pages of general comments; lawyerComments below holds the lawyer-only pages, and the adapter
	 * shows whichever list the last reply filled.
	 */
	private List<Comment> commentList = new ArrayList<>();
	private List<Comment> lawyerComments = new ArrayList<>();
	private Comment selectComment;
	/**
	 * 1-based page number, reset to 1 on refresh and after posting a comment, and incremented by
	 * onLoadMore.
	 */
	private int cpage = 1;
	private HotspotCommentDialog commentDialog;
	private String hotspotId;
	/**
	 * Last Comment received by the EventBus subscriber; it stays null until such an event arrives.
	 */
	private Comment sendHeartFeeComment;
	/**
	 * Created in onPause and handed to abandonAudioFocus in onResume.
	 */
	private AudioManager.OnAudioFocusChangeListener afChangeListener;

	/**
	 * On code 3067 with a non-null bean, steps run in this order: post, render counts, save
	 * history, then request comments. getCommentList reads hotspot, so it must come after the
	 * assignment.
	 */
	private Handler hotspotDetailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 3067) {
				hotspot = (HotspotBean) msg.obj;
				if (hotspot != null) {
					EventBus.getDefault().post(hotspot);
					initHotspotData();
					saveReadHistory();
					getCommentList();
				}
				if (detailHeader != null && hotspot != null) {
					detailHeader.loadUrl(Constants.HOT_SPOT_DETAIL_URL + hotspot.getTid());
					detailAdapter.notifyDataSetChanged();
					collectView.setSelected(hotspot.getbCollected() == 1);
				}
			}
		};
	};
	/**
	 * Every reply, including failure codes, re-enables pull-refresh and stops the spinners,
	 * because onLoadMore disabled them before the request.
	 */
	private Handler hotspotCommentHandler = new Handler() {
		public void handleMessage(Message msg) {
			mListView.setPullRefreshEnable(true);
			stopLoad();
			if (msg.what == 3008) {
				List<Comment> data = (List<Comment>) msg.obj;
				if (data == null) {
					return;
				}
				// A page of 10 or more items enables load-more. A page of 9 or fewer is taken as
				// the last page.
				if (data.size() > 9) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
				if (hotspot.getResourceType() == 1) {
					detailAdapter.setHotType("7");
				} else {
					detailAdapter.setHotType("8");
				}

				// When the parser's only-lawyer value is "0", the reply belongs to the general
				// list; otherwise it belongs to the lawyer list.
				if ("0".equals(getHotspotCommentParser.getOnlyLawyer())) {
					// Later pages are appended. Page 1 replaces the list so that a refresh does
					// not duplicate entries.
					if (cpage > 1) {
						commentList.addAll(data);
					} else {
						commentList.clear();
						commentList.addAll(data);
					}
					detailAdapter.updateList(commentList);
				} else {
					if (cpage > 1) {
						lawyerComments.addAll(data);
					} else {
						lawyerComments.clear();
						lawyerComments.addAll(data);
					}
					detailAdapter.updateList(lawyerComments);
				}
			}
		};
	};
	/**
	 * Code 10004 means the comment was posted; any other code shows the failure toast.
	 */
	private Handler addCommentHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 10004) {
				BasicUtils.showToast("操作成功", 0);
				// The count is raised locally after a successful post, not reloaded from the
				// server. The comment list is then fetched again from page 1.
				hotspot.setCommentCount(hotspot.getCommentCount() + 1);
				cpage = 1;
				getCommentList();
				initHotspotData();
			} else {
				BasicUtils.showToast("操作失败", 0);
			}
		};
	};

	@Override
	protected void initView() {
		// The collect result label starts hidden. Load-more stays off until the first comment page
		// returns more than 9 items.
		showTitle(true, true, R.drawable.back_icon_bg, true, true, R.drawable.icon_share, 0, R.drawable.title_collects_bg,
				this);
		collectResultView.setVisibility(View.INVISIBLE);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAutoLoadEnable(true);
		mListView.setHeaderDividersEnabled(false);
		mListView.setRefreshTime(BasicUtils.getTime());
		mListView.setFooterDividersEnabled(false);
		// Enables the @Subscriber methods further down.
		registEventBus(true);
		setTitle("头条详情");
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_hotspot_detail);
	}

	@Override
	protected void findViewById() {
		supportView =  (TextView)findViewById(R.id.support_view);
		tvComment = (TextView) findViewById(R.id.comment_tv);
		tvFindLawyer = (TextView) findViewById(R.id.find_lawyer);
		mListView = (XListView) findViewById(R.id.list);
		collectView = (ImageView) findViewById(R.id.title_right_icon);
		framelayout = (FrameLayout) findViewById(R.id.framelayout);
		collectView.setOnClickListener(this);
		findViewById(R.id.title_right_tv).setOnClickListener(this);
		collectResultView = (MyTextView) findViewById(R.id.collect_result_tv);
		// Headers are added before setAdapter, because on older platforms ListView rejects headers
		// added after an adapter is set.
		initHeaderView();
		mListView.setOnScrollListener(scrollListener);
		if (detailAdapter == null) {
			detailAdapter = new HotspotDetailAdapter(this);
			mListView.setAdapter(detailAdapter);
		}
		// Tapping a comment opens the shared comment dialog as a reply to that comment, kept in
		// selectComment.
		detailAdapter.setOnItemClickListener(new HotspotDetailAdapter.OnItemClickListener() {

			@Override
			public void onClick(Comment comment) {
				selectComment = comment;
				if (null == commentDialog) {
					commentDialog = new HotspotCommentDialog(HotspotDetailActivity.this, addCommentListener);
				}
				commentDialog.setComment(selectComment);
				commentDialog.setUsername(comment.getUsername());
				commentDialog.show();
			}
		});
	}

	/**
	 * Adds the header rows in display order: web article, support row, comment title.
	 */
	private void initHeaderView() {
		detailHeader = HotspotDetailHeader.inflate(this);
		headerView = detailHeader.getItemView();
		mListView.addHeaderView(headerView);

		hotspotSupportView = new HotspotSupportView(this);
		mListView.addHeaderView(hotspotSupportView);

		hotspotCommentTitleView = new HotspotCommentTitleView(this);
		mListView.addHeaderView(hotspotCommentTitleView);
	}

	/**
	 * The comment and ask-lawyer labels change only when their count is above 0; otherwise the
	 * layout's default text stays.
	 */
	private void initHotspotData() {
		hotspotSupportView.render(hotspot);
		hotspotCommentTitleView.render(hotspot);
		supportView.setText("支持" + hotspot.getHeartCount());
		if (hotspot.getCommentCount() > 0) {
			tvComment.setText("评论" + hotspot.getCommentCount());
		}
		if (hotspot.getConsulCount() > 0) {
			tvFindLawyer.setText("问律师" + hotspot.getConsulCount());
		}
	}

	@Override
	protected void setListener() {
		supportView.setOnClickListener(this);
		tvComment.setOnClickListener(this);
		tvFindLawyer.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// For logged-in users, non-lawyers get the highlighted ask button and the tip popup, and
		// lawyers get the grey version.
		if (Constants.mUserInfo != null) {
			if (!UserPermission.lawyerPermission()) {
				showPopView();
				tvFindLawyer.setTextColor(0xFFF17E0E);
				Drawable drawable = ZalmeliaApplication.context.getResources().getDrawable(R.drawable.icon_wls_hl);
				// setCompoundDrawables uses the drawable's bounds as given, so the bounds are set
				// to its intrinsic minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvFindLawyer.setCompoundDrawables(null, drawable, null, null);
			} else {
				tvFindLawyer.setTextColor(0xFF919191);
				Drawable drawable = ZalmeliaApplication.context.getResources().getDrawable(R.drawable.icon_wls);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvFindLawyer.setCompoundDrawables(null, drawable, null, null);
			}
		}
		hotspotId = getIntent().getStringExtra(HOTSPOT_INFO_ID);
		if (!StringUtils.isEmpty(hotspotId)) {
			new GetHotspotDetailParser(hotspotDetailHandler, hotspotId).getNetJson();
		}
	}
	/**
	 * Shows the ask-lawyer tip at most once for a phone already found in the stored string. When
	 * no logged-in phone exists, nothing is stored and the tip shows every time.
	 */
	private void showPopView() {
		String haveShowPopPhones = SharedPreferencesUtil.getInstance().getString("isHasUserForHot");
		if (Constants.mUserInfo != null && !TextUtils.isEmpty(Constants.mUserInfo.getPhone())) {
			if (haveShowPopPhones.contains(Constants.mUserInfo.getPhone())) {
				return ;
			} else {
				// Stores the current phone followed by "###" under the same key that the contains
				// check reads.
				SharedPreferencesUtil.getInstance().putValue("isHasUserForHot", Constants.mUserInfo.getPhone() + "###");
			}
		}

		// Waits for the first layout pass so framelayout has a measured size. The listener removes
		// itself, so it runs only once.
		framelayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				framelayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int frameLHeight = framelayout.getMeasuredHeight();
				int frameLWidth = framelayout.getMeasuredWidth();
				LayoutInflater inflater = LayoutInflater.from(HotspotDetailActivity.this);
				View contentView = inflater.inflate(R.layout.layout_hotspot_popupwindow, null);
				TextView tvInfo = (TextView) contentView.findViewById(R.id.tip);
				ImageView ivTip = (ImageView) contentView.findViewById(R.id.iv_tip);
				tvInfo.setText("有类似问题？问律师");
				askLawyerTipPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,false);
				ivTip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (askLawyerTipPop != null) {
							askLawyerTipPop.dismiss();
						}

					}
				});
				int[] location = calculatePopWindowPos(framelayout, contentView);
				// Shifts the tip 30 px left and 20 px up from the computed position.
				location[0] = location[0] - 30;
				location[1] = location[1] - 20;
				askLawyerTipPop.showAtLocation(framelayout, Gravity.START | Gravity.TOP, location[0], location[1]);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Collecting is optimistic: the request is sent and 10001 is posted at once with the new
		// state, so the icon flips without waiting for the server. For example, bCollected 1
		// becomes 0 and obj is false, which shows the cancel text.
		case R.id.title_right_icon:
			if (Constants.mUserInfo == null) {
				BasicUtils.showLoginDialog(this, "登录注册即可收藏");
				return;
			}
			BasicUtils.addLoveAnimation(collectView);
			Message msg = Message.obtain();
			if (hotspot != null) {
				new AddCollectParser(mHandler, "3", String.valueOf(hotspot.getTid())).getNetJson();
				msg.what = 10001;
				if (hotspot.getbCollected() == 1) {
					hotspot.setbCollected(0);
					msg.obj = false;
				} else {
					msg.obj = true;
					hotspot.setbCollected(1);
				}
				mHandler.sendMessage(msg);
			} else {
				BasicUtils.showToast("网络异常请重新加载", 0);
			}
			break;
		case R.id.title_right_tv:
			if (hotspot != null) {
				shareDialog = new ShareDialog(this, hotspot);
				shareDialog.show();
			} else {
				BasicUtils.showToast("网络异常请重新加载", 0);
			}
			break;
		// The reward dialog's callback only raises the local heart count. The visible number
		// updates when the PAY_SUCCESS event calls initHotspotData.
		case R.id.support_view:
			if (hotspot == null) return;

			RegardDialog dialog = new RegardDialog(HotspotDetailActivity.this)
					.setUserName("亿律", true)
					.setUserIcon("res://"+HotspotDetailActivity.this.getPackageName()+"/2131231211")
					.setReceiverId(String.valueOf(58))
					.setsourceId(String.valueOf(hotspot.getTid()))
					.setType("8")
					.setSourceType("19")
					.setBtnText("打赏");
			dialog.show();

			dialog.setOnClickListener(new RegardDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, String content) {
					hotspot.setHeartCount(hotspot.getHeartCount()+1);
				}
			});
			break;
		// A null comment and a null username make the dialog post a top-level comment rather than
		// a reply.
		case R.id.comment_tv:
			selectComment = null;
			if (null == commentDialog) {
				commentDialog = new HotspotCommentDialog(HotspotDetailActivity.this, addCommentListener);
			}
			commentDialog.setComment(selectComment);
			commentDialog.setUsername(null);
			commentDialog.show();
			break;
		case R.id.find_lawyer:
			// Users with role id 2 are refused this action.
			if (CacheManager.getUserInfo().getRoleId() == 2) {
				BasicUtils.showToast("该功能不对律师开放", 0);
				return;
			}
			if (askLawyerTipPop != null) {
				askLawyerTipPop.dismiss();
			}
			PublishQuickConsultActivity.invoke(this,"6", hotspotId);
			new DataAnalyticsClickInfo("我要问问").getNetJson();
			break;
		}
	}

	/**
	 * Builds the add-comment request from the dialog's text. Top-level comments use reply target
	 * "0" and an empty reply user.
	 */
	private HotspotCommentDialog.OnClickListener addCommentListener = new HotspotCommentDialog.OnClickListener() {

		@Override
		public void onClick(Dialog dialog, int which, Comment selectedComment, String replyContent) {
			if (hotspot == null) {
				BasicUtils.showToast("网络异常请重新加载", 0);
				return;
			}
			// Same resource-type mapping as getCommentList: type 1 becomes "2", anything else
			// becomes "3".
			String sourceType = hotspot.getResourceType() == 1 ? "2" : "3";
			String resourceId = String.valueOf(hotspot.getTid());
			String replyUserId = "";
			String replayToId = "0";
			if (null != selectedComment) {
				// A reply always targets the thread root. Replying to comment 7 (parentId 0) gives
				// "7", and replying to comment 42 whose parentId is 7 also gives "7".
				replayToId = selectedComment.getParentId() == 0 ? String.valueOf(selectedComment.getId()) : String
						.valueOf(selectedComment.getParentId());
				replyUserId = String.valueOf(selectedComment.getUserId());
			}
			new AddCommentParser(sourceType, resourceId, replyUserId, replayToId, replyContent, addCommentHandler)
					.getNetJson();
		}
	};
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Clearing focus stops a focused input from keeping focus while the list moves.
			if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
				View currentView = getCurrentFocus();
				if (null != currentView) {
					currentView.clearFocus();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * Ends both pull animations and stamps the refresh time. Every comment reply passes through
	 * here.
	 */
	private void stopLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(BasicUtils.getTime());
	}

	@Override
	public void finish() {
		// Dismisses the dialog so it does not outlive the activity window.
		if (commentDialog != null) {
			commentDialog.dismiss();
		}
		super.finish();
	};

	/**
	 * History is kept per user id when logged in, otherwise under the bare key, as a string that
	 * BasicUtils converts to and from a set.
	 */
	private void saveReadHistory() {
		String key = "read_hotspot_ids";
		if (Constants.mUserInfo != null) {
			key = "read_hotspot_ids" + Constants.mUserInfo.getUserId();
		}
		String readIds = SharedPreferencesUtil.getInstance().getString(key);
		String ids = "";

		if (!TextUtils.isEmpty(readIds)) {
			Set<String> idArray = BasicUtils.parserToSet(readIds);
			// 最多保留200条记录
			while (idArray.size() >= 200) {
				idArray.remove(idArray.iterator().next());
			}
			idArray.add(String.valueOf(hotspot.getTid()));
			ids = BasicUtils.setParserToString(idArray);
		} else {
			ids = String.valueOf(hotspot.getTid());
		}

		SharedPreferencesUtil.getInstance().putValue(key, ids);
	}

	/**
	 * Code -1 dismisses the progress dialog. Returning false lets Handler's own handleMessage run
	 * too, which does nothing here.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case -1:
				dismissPD();
				mListView.setPullRefreshEnable(true);
				break;
			case COLLECTRESULT:
				collectResultView.setVisibility(View.INVISIBLE);
				break;
			case 10001:
				boolean isCollect = (Boolean) msg.obj;
				toDoCollect(isCollect);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Un-collecting also posts the bean on the EventBus. The animation runs only when the label is
	 * not already visible, so taps within 3 s do not restart it. Each tap schedules its own hide,
	 * so an earlier one can hide the label sooner.
	 */
	private void toDoCollect(boolean isCollect) {
		if (isCollect) {
			collectResultView.setText(R.string.add_collect_success);
		} else {
			collectResultView.setText(R.string.cancle_collect_success);
			EventBus.getDefault().post(hotspot);
		}

		collectView.setSelected(isCollect);

		if (collectResultView.getVisibility() != View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.praise);
			collectResultView.startAnimation(animation);
		}
		collectResultView.setVisibility(View.VISIBLE);
		mHandler.sendEmptyMessageDelayed(COLLECTRESULT, delayMillis);
	}

	/**
	 * Creates a fresh parser for the current cpage. The field keeps it so the comment handler can
	 * read its only-lawyer value.
	 */
	private void getCommentList() {
		if (hotspot == null) {
			BasicUtils.showToast("网络异常请重新加载", 0);
			return;
		}
		String sourceType = hotspot.getResourceType() == 1 ? "2" : "3";
		getHotspotCommentParser = new GetHotspotCommentParser(hotspotCommentHandler, this, String.valueOf(hotspot
				.getTid()), sourceType, "0");
		getHotspotCommentParser.setCpage(cpage);
		getHotspotCommentParser.getNetJson();
	}

	@Override
	public void onRefresh() {
		cpage = 1;
		new GetHotspotDetailParser(hotspotDetailHandler, hotspotId).getNetJson();
		getCommentList();
	}

	/**
	 * Both pulls are disabled so no second request starts. The comment handler re-enables them
	 * when the reply arrives.
	 */
	@Override
	public void onLoadMore() {
		mListView.setPullRefreshEnable(false, true);
		mListView.setPullLoadEnable(false);
		cpage++;
		getCommentList();
	}

	/**
	 * On PAY_SUCCESS, redraws the list if a Comment event has arrived, and re-renders the counts
	 * so the locally raised heart count appears.
	 */
	@Subscriber
	private void regardEventHandle(RegardEvent event) {
		switch (event.event) {
		case PAY_SUCCESS:
			if(sendHeartFeeComment!=null){
				detailAdapter.updateList(commentList);
				detailAdapter.notifyDataSetChanged();
			}
			initHotspotData(); // 更新支持数量
			break;
		}

	}
	/**
	 * Replaces, at the same index, every comment in commentList whose tid equals the received
	 * comment's tid.
	 */
	@Subscriber
	private void sendHeartFeeHandle(Comment sendHeartFeeComment) {
		this.sendHeartFeeComment = sendHeartFeeComment;
		for (int i = 0; i < commentList.size();i++) {
			if (commentList.get(i).getTid().equals(this.sendHeartFeeComment.getTid())) {
				commentList.remove(i);
				commentList.add(i,this.sendHeartFeeComment);
			}

		}
	}
	/**
	 * Pauses the web header, then requests transient music focus up to 10 times until it is
	 * granted. The empty listener ignores focus changes, and any exception is only printed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if(Build.VERSION.SDK_INT <= 7)return;
			if (detailHeader != null) {
				detailHeader.webViewOnPause();
			}
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
				public void onAudioFocusChange(int focusChange) {
				}
			};
			// Request audio focus for playback
			int result = 0;
			int count = 0;
			do {
				result = audioManager.requestAudioFocus(afChangeListener,
						// Use the music stream.
						AudioManager.STREAM_MUSIC,
						// Request transient focus.
						AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				count++;
				if (count >= 10)
					break;
			} while (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resumes the web header. Focus is abandoned only if onPause has already created the listener.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (detailHeader != null) {
			detailHeader.webViewOnResume();
		}
		
		if(Build.VERSION.SDK_INT <= 7)return;
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if(audioManager != null && this.afChangeListener != null) {
			// The listener registered in onPause is passed here, so its focus request is
			// abandoned.
			audioManager.abandonAudioFocus(this.afChangeListener);
		}
	}

	/**
	 * 计算弹出窗口的显示位置
	 *
	 * @param parentView 主窗口view视图控件
	 * @param popviewWindow 显示的popwindow弹窗口
	 * @return 弹出窗口的屏幕坐标
	 */
	private int[] calculatePopWindowPos(final View parentView, final View popviewWindow) {
		final int windowPos[] = new int[2];
		final int anchorLoc[] = new int[2];
		// 获取主窗口中控件在视图中的坐标
		parentView.getLocationOnScreen(anchorLoc);
		final int anchorHeight = parentView.getHeight();
		// 获取屏幕的宽高
		final int screenHeight = getResources().getDisplayMetrics().heightPixels;
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// 测量popwindow弹出窗口的宽度高度
		popviewWindow.measure(0, 0);
		int popviewWindowHeight = popviewWindow.getMeasuredHeight();
		int popviewWindowWidth = popviewWindow.getMeasuredWidth();
		// 判断需要向上弹出还是向下弹出显示
		final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < popviewWindowHeight);
		if (isNeedShowUp) {
			// x is right-aligned in both cases. For example, a 1080 px screen and a 400 px popup
			// give 680.
			windowPos[0] = screenWidth - popviewWindowWidth;
			windowPos[1] = anchorLoc[1] - popviewWindowHeight;
		} else {
			windowPos[0] = screenWidth - popviewWindowWidth;
			windowPos[1] = anchorLoc[1] + anchorHeight;
		}
		return windowPos;
	}
}
