/*
 * Shows a pull-to-refresh list of delegations that can be filtered by area, sort level and
 * keyword. Each filter control (area dialog, sort wheel, search key, title search toggle) updates
 * fields and then posts refreshRunable on mHandler with a 200 ms delay. The runnable calls
 * initData, which turns the sort level into orderType/status, normalises the area names and starts
 * a new parser at page 1. Results return to mHandler as message 3067 and are merged by initviews;
 * message -1 only stops the loading indicators. EventBus events can reset the filters, reload the
 * list or close the screen.
 */
package com.zalmelia.ui.delegation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.Delegation;
import com.zalmelia.parser.searchDelegationListParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.delegation.adapter.AnnouncesAdapter;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.SelectTextView;
import com.zalmelia.views.dialog.ProvinceDialog;
import com.zalmelia.views.dialog.WheelDialog;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 发布招募list
 *
 */
@SuppressLint("HandlerLeak")
public class AnnouncesListActivity extends BaseActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener {
	protected static final String TAG = "AnnouncesListActivity";
	public static String LEVEL = "level";
	public static String TYPE = "type";
	public static String CITYNAME = "cityName";
	public static String LAWYER_TYPE = "LAWYER_TYPE";
	public static String KEYWORD = "keyWord";
	private View title_left_img;

	private MyTextView title, title_right_tv,announce_tv;// title

	private SelectTextView areaView, intelligenceView;// 地区 , 排序

	private String levelDatas[];// 排序选项
	private String levelName, proviceName, cityName;

	private ProvinceDialog provinceDialog;
	private WheelDialog levelWheelDialog;

	private ClearEditText keywordEdtView;// 查询框
	private XListView lawyerListView;
	private View footer;
	private View noSearchResult;
	private View title_titcenter_layout;
	private View announce_bidding_ll;
	private List<Delegation> mDelegationList;

	private AnnouncesAdapter adapter;
	private boolean isRefresh;// 是否刷新
	private String tag = AnnouncesListActivity.class.getName();
	private searchDelegationListParser searchDelegationListParser;

	String orderType, status;// 排序方式、状态
	private String searchLevel = "0";
	private String keyWord;
	// 是否附近的律师
	private String isNearest;

	/**
	 * Called when a view has been clicked.
	 *
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		// Dispatches clicks for every view that setListener and initHeader register with this
		// activity.
		switch (v.getId()) {
		case R.id.announce_bidding_ll:
		case R.id.announce_tv:
			// Logged-out users get the login dialog instead of the announce screen, which is why
			// initView keeps the announce bar visible for them.
			if (Constants.mUserInfo == null) {
				BasicUtils.showLoginDialog(this, "");
				return;
			}
			AnnounceActivity.invoke(this,10,"");
			break;
		case R.id.find_choose_area:
			provinceDialog = new ProvinceDialog(this, mHandler, proviceName,
					cityName);
			provinceDialog.builder().show();// 选择省市区
			break;
		case R.id.find_choose_intelligence:
			levelDatas = getResources().getStringArray(R.array.intelligence_type);// 智能排序
			levelWheelDialog = new WheelDialog(this, mLevelHandler, levelDatas,levelName);
			levelWheelDialog.builder().show();
			break;
		case R.id.title: // 标题
			lawyerListView.setSelection(0);
			break;
		case R.id.title_left_img:// 返回按钮
			finish();
			break;
		case R.id.title_right_tv:
			// Toggles the title bar between plain title and search box; closing the search clears
			// the keyword and reloads so the list is no longer filtered by stale text.
			if (title_titcenter_layout.isShown()) {
				Drawable drawable = getResources().getDrawable(R.drawable.search);
				drawable.setBounds(0, 0,
						drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				title_right_tv.setCompoundDrawables(null, null,
						drawable, null);
				title_right_tv.setText("");
				keyWord="";
				keywordEdtView.setText("");
				title_titcenter_layout.setVisibility(View.GONE);
				title.setVisibility(View.VISIBLE);
				lawyerListView.autoRefresh();
			} else {
				title_right_tv.setCompoundDrawables(null, null, null, null);
				// While the search box is open the right button loses its icon and shows a cancel
				// label; the next click takes the branch above.
				title_right_tv.setText("取消");
				title_titcenter_layout.setVisibility(View.VISIBLE);
				title.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * searchLawyer(查询律师)
	 */
	public void searchLawyer() {
		// The keyword is read from the box at call time; removing any pending refresh before
		// posting collapses rapid repeated triggers into one request 200 ms later.
		keyWord=keywordEdtView.getText().toString();
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
		showPD();
	}

	private Handler mLevelHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The sort wheel reports its choice with what 1001; searchLevel stores the chosen
			// position as a string, which initData later maps to orderType/status.
			if (msg.what == 1001) {
				levelName = levelWheelDialog.getmCurrentName();// 选中级别名
				searchLevel = levelWheelDialog.getmCurrentLocation();// 选中级别位置
				if (!TextUtils.isEmpty(levelName)) {
					intelligenceView.setText(levelName);
				}
				searchLawyer();
			}
			return false;
		}
	});

	public static void invoke(Context context) {
		// Always passes delegation_type 10, which initView uses to decide whether the announce bar
		// is shown.
		Intent intent = new Intent(context,AnnouncesListActivity.class);
		intent.putExtra("delegation_type",10);
		context.startActivity(intent);


	}
	@Override
	protected void initView() {
		// Depends on findViewById having already run, since every view used here is assigned
		// there; a missing extra gives type 0.
		int type = getIntent().getIntExtra("delegation_type",0);
		title.setText(DelegationUtils.typeToString(10));
		announce_tv.setText(String.format(getString(R.string.i_want_to_announce),DelegationUtils.typeToString(type)));
		// Bar rules: logged out shows it; a lawyer sees it hidden unless type is 10; a user sees
		// it hidden when type is 10; any other case shows it.
		if (Constants.mUserInfo == null) {
			announce_bidding_ll.setVisibility(View.VISIBLE);
		}else{
			if (UserPermission.lawyerPermission() && type != 10) {
				announce_bidding_ll.setVisibility(View.GONE);
			} else if (UserPermission.userPermission() && type == 10) {
				announce_bidding_ll.setVisibility(View.GONE);
			} else {
				announce_bidding_ll.setVisibility(View.VISIBLE);
			}
		}
		initHeader();
		// The footer is inflated once and only attached by initviews when no further page is
		// expected.
		footer = LayoutInflater.from(this).inflate(R.layout.delegation_list_footer, null, false);
		lawyerListView.setPullRefreshEnable(true);
		// Load-more stays off until initviews receives a full page.
		lawyerListView.setPullLoadEnable(false);
		lawyerListView.setAutoLoadEnable(true);
		lawyerListView.setRefreshTime(BasicUtils.getTime());
		lawyerListView.setHeaderDividersEnabled(false);
		lawyerListView.setFooterDividersEnabled(true);
		mDelegationList = new ArrayList<Delegation>();
		adapter = new AnnouncesAdapter(this, mHandler);
		adapter.setData(mDelegationList);
		lawyerListView.setAdapter(adapter);
	}

	private void initHeader() {
		// The filter row is added as a list header, so it scrolls with the items.
		View view = LayoutInflater.from(this).inflate(R.layout.announces_search_header,null);
		areaView = (SelectTextView) view.findViewById(R.id.find_choose_area);// "请选择地区"
		view.findViewById(R.id.peep_rl).setVisibility(View.GONE);
		intelligenceView = (SelectTextView) view.findViewById(R.id.find_choose_intelligence);// "智能排序"
		keywordEdtView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchLawyer();
				}
				// Returning false leaves the search key's default IME handling in place after the
				// search starts.
				return false;
			}
		});
		areaView.setOnClickListener(this);
		intelligenceView.setOnClickListener(this);
		keywordEdtView.setOnClickListener(this);
		lawyerListView.addHeaderView(view);
	}

	protected void loadViewLayout() {
		setContentView(R.layout.activity_announces_list);
	}

	@Override
	protected void findViewById() {
		lawyerListView = (XListView) findViewById(R.id.find_lawyer_lawyers_list);
		noSearchResult = (View) findViewById(R.id.search_result);
		keywordEdtView = (ClearEditText) findViewById(R.id.title_search_edt);
		title_left_img = findViewById(R.id.title_left_img);
		title = (MyTextView) findViewById(R.id.title);
		title_titcenter_layout = findViewById(R.id.title_titcenter_layout);
		announce_bidding_ll = findViewById(R.id.announce_bidding_ll);
		title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);
		announce_tv = (MyTextView)findViewById(R.id.announce_tv);
		findViewById(R.id.img_ttk).setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		title.setOnClickListener(this);
		announce_tv.setOnClickListener(this);
		announce_bidding_ll.setOnClickListener(this);
		title_left_img.setOnClickListener(this);
		title_right_tv.setOnClickListener(this);
		lawyerListView.setOnItemClickListener(this);
		lawyerListView.setXListViewListener(this);
	}

	@Override
	protected void processLogic() {
		registEventBus(true);
		lawyerListView.autoRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Delegation item = (Delegation) parent.getAdapter().getItem(position);
		if (item == null) {
			return;
		}
		Intent intent = new Intent(this, DelegationDetailActivity.class);
		intent.putExtra("delegation", item);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Pulling is switched off while a request is in flight; both the 3067 and -1 branches of
		// mHandler turn pull-to-refresh back on.
		lawyerListView.setPullRefreshEnable(false, true);
		lawyerListView.setPullLoadEnable(false);// 设置不能加载更多
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);

	}

	@Override
	public void onLoadMore() {
		lawyerListView.setPullRefreshEnable(false, true);
		lawyerListView.setPullLoadEnable(false);// 设置不能加载更多
		// Same 200 ms coalescing as refresh, so repeated load-more triggers issue one request.
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);

	}

	private Runnable loadMoreRunable = new Runnable() {
		@Override
		public void run() {
			// 上拉加载
			loadMore();
		}
	};

	private Runnable refreshRunable = new Runnable() {
		@Override
		public void run() {
			// Setting isRefresh makes the next 3067 result replace the list instead of appending
			// to it.
			isRefresh = true;
			initData();// 初始化数据
			if (adapter == null) {
				adapter = new AnnouncesAdapter(AnnouncesListActivity.this, mHandler);
				lawyerListView.setAdapter(adapter);
			}
		}
	};

	/**
	 * Called on both success and error so the header and footer spinners never stay active.
	 */
	private void stopLoad() {
		lawyerListView.stopRefresh();// 停止刷新
		lawyerListView.stopLoadMore();
		lawyerListView.setRefreshTime(BasicUtils.getTime());
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(new Handler.Callback() {
		@SuppressLint("SimpleDateFormat")
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
            // The parser delivers a page of results here in msg.obj; pulling is re-enabled before
            // the page is merged.
            case 3067:
				// 列表数据返回
				List<Delegation> delegationPage = (List<Delegation>) msg.obj;
				lawyerListView.setPullRefreshEnable(true);
				initviews(delegationPage);
				stopLoad();
				dismissPD();
				break;
            // Failure path: the list contents are left as they are and only the indicators are
            // cleared.
            case -1:
				// 隐藏动画，处理异常
				dismissPD();
				stopLoad();
				lawyerListView.setPullRefreshEnable(true);
				break;
            // Area dialog result: a real province with a specific city shows both names; the
            // nearest option shows that label and sets isNearest to "1"; anything else shows the
            // province name alone.
            case 1002:// 返回地区选择结果
				proviceName = provinceDialog.getmCurrentProviceName();// 获取选中省名字
				cityName = provinceDialog.getmCurrentCityName();// 获取选中市名字
				if (!TextUtils.isEmpty(proviceName)
						&& !proviceName.equals("离我最近")&&!cityName.equals("全部")) {
					areaView.setText(proviceName + cityName);
					isNearest="0";
				} else if (!TextUtils.isEmpty(proviceName)&& proviceName.equals("离我最近")) {
					areaView.setText("离我最近");
					isNearest="1";
				} else {
					isNearest="0";
					areaView.setText(proviceName);
				}
				// Every area change triggers a new search with the current keyword.
				searchLawyer();
				break;
            case 3002:
				// Replaces the whole list with msg.obj rather than merging, and refreshes the
				// adapter.
				List<Delegation> newDelegationList = (List<Delegation>) msg.obj;
				mDelegationList.clear();
				mDelegationList = newDelegationList;
				adapter.setData(mDelegationList);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * 首次初始化、下拉、上拉刷新视图
	 */
	private void initviews(List<Delegation> delegationPage) {
		// On refresh the list is replaced by the new page (or left empty if the page is null), and
		// the footer is removed so it is never attached twice.
		if (isRefresh) {
			mDelegationList.clear();
			if (delegationPage != null) {
				mDelegationList = delegationPage;
			}
			lawyerListView.removeFooterView(footer);
		} else if (delegationPage != null) {
			mDelegationList.addAll(delegationPage);
		}
		// Pages of 10 or more mean more may follow: e.g. 10 items enables load-more, while 7 items
		// disables it and attaches the end footer if the list is non-empty.
		if (delegationPage != null && delegationPage.size() >= 10) {// 可能还有更多数据
			noSearchResult.setVisibility(View.INVISIBLE);
			lawyerListView.setVisibility(View.VISIBLE);
			lawyerListView.setPullLoadEnable(true);
		} else {
			lawyerListView.setPullLoadEnable(false);// 设置不能加载更多
			if(mDelegationList.size()>0){
				lawyerListView.addFooterView(footer,null,false);
			}
		}
		// Covers an empty first page as well as a refresh that returned nothing.
		if (mDelegationList.size() <= 0) {
			noSearchResult.setVisibility(View.VISIBLE);
		}
		adapter.setData(mDelegationList);
		adapter.notifyDataSetChanged();
		// Reset so later load-more pages are appended rather than replacing the list.
		isRefresh = false;
	}

	/**
	 * loadMore(分页加载)
	 */
	private void loadMore() {
		// Only builds a parser if no initData has run yet; otherwise it reuses the last one, so
		// filter changes apply only after the next refresh, and only initData resets the page to
		// 1.
		if (searchDelegationListParser == null) {
			searchDelegationListParser = new searchDelegationListParser(
					mHandler, AnnouncesListActivity.this, "律师合作", "",proviceName, cityName, orderType, status, keyWord, isNearest);
		}
		searchDelegationListParser.getNetJson();
	}

	/**
	 * initData(初始化或搜索数据)
	 */
	private void initData() {
		noSearchResult.setVisibility(View.GONE);
		// Sort level to query mapping: e.g. level "2" gives orderType "2" with empty status, while
		// "5" and "6" clear orderType and set status "0" or "1"; an unknown level keeps the
		// previous values.
		if (searchLevel.equals("0")) {// 智能排序
			orderType = "5";
			status = "";
		} else if (searchLevel.equals("1")) {
			orderType = "1";
			status = "";
		} else if (searchLevel.equals("2")) {
			orderType = "2";
			status = "";
		} else if (searchLevel.equals("3")) {
			orderType = "3";
			status = "";
		} else if (searchLevel.equals("4")) {
			orderType = "4";
			status = "";
		} else if (searchLevel.equals("5")) {
			orderType = "";
			status = "0";
		} else if (searchLevel.equals("6")) {
			orderType = "";
			status = "1";
		}
		// The nearest option becomes isNearest "1" with blank names; "全部" as province clears both
		// names and as city clears only the city. These fields are overwritten, so the next area
		// dialog opens with the blanked names.
		if (!TextUtils.isEmpty(proviceName)&& proviceName.equals("离我最近")) {
			isNearest="1";
			proviceName="";
			cityName="";
		}else if (!TextUtils.isEmpty(proviceName)&&proviceName.equals("全部")) {
			proviceName = "";
			cityName = "";
		}else if(!TextUtils.isEmpty(cityName)&&cityName.equals("全部")){
			cityName = "";
		}

		// A new parser is created on every refresh so it captures the current filters, and it
		// always starts at page 1.
		this.searchDelegationListParser = new searchDelegationListParser(mHandler, AnnouncesListActivity.this, "律师合作", "",
				proviceName, cityName, orderType, status, keyWord, isNearest);
		searchDelegationListParser.setCpage(1);
		searchDelegationListParser.getNetJson();
	}

	/** EventBus刷新事件
	 */
	@Subscriber
	private void hanlderRefresh(RefreshEvent event){
		// SEARCH_REFRESH clears all filters first, DELEGATION_LIST reloads with the current
		// filters, and CLOSE_DELEGATION closes this screen.
		if (event == RefreshEvent.SEARCH_REFRESH){
			initSearchData();
		}else if (event == RefreshEvent.DELEGATION_LIST){
			lawyerListView.autoRefresh();
		}else if (event == RefreshEvent.CLOSE_DELEGATION){
			finish();
		}
	}
	/**
	 * initSearchData(重置搜索条件并刷新)
	 */
	private void initSearchData() {
		// Restores every filter field to its default: sort level "0" maps back to orderType "5" in
		// initData, and isNearest goes back to "0".
		keywordEdtView.setText("");
		intelligenceView.setText("智能排序");
		areaView.setText(R.string.choose_address);
		orderType = "";
		status = "";
		searchLevel = "0";
		proviceName = "";
		cityName = "";
		keyWord="";
		isNearest="0";
		lawyerListView.autoRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard when leaving the screen.
		if (manager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}



}
