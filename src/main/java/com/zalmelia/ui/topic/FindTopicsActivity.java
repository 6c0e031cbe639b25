/*
 * Searches topics by keyword, area and sort order, and shows the results in a pull-to-refresh
 * list. The search button, the keyboard search key and both picker dialogs all lead to
 * searchLawyer. That method waits 200 ms through mHandler, then refreshRunable calls initData to
 * request the first page; loadMore fetches later pages with the same parser. Pages return to
 * mHandler, the handler given to the parsers: RETURN_REFRESH hands each page to initviews to
 * replace or append it, and RETURN_FAILURE only stops the loading UI. The filter fields are shared
 * by the dialog handlers, initData and initSearchData, and event bus subscribers reset the filters
 * or patch interest counts.
 */
package com.zalmelia.ui.topic;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.adapter.TopicItemAdapter;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.TopicBean;
import com.zalmelia.parser.GetGoodAtTypeParser;
import com.zalmelia.parser.topic.SearchLTopicListParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.SelectTextView;
import com.zalmelia.views.dialog.ProvinceDialog;
import com.zalmelia.views.dialog.WheelDialog;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class FindTopicsActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	protected static final String TAG = "FindLawyerActivity";

	private WheelDialog wheelDialog;
	private SearchLTopicListParser searchTopicListParser;
	/**
	 * RETURN_REFRESH, RETURN_FAILURE and RETURN_ADAPTER are the codes mHandler switches on, so
	 * they must stay distinct from each other and from 1002, which arrives on the same handler.
	 */
	private static final int RETURN_REFRESH = 3067;
	private static final int RETURN_FAILURE = 3068;
	private static final int RETURN_ADAPTER = 3069;
	private SelectTextView areaView;
	private SelectTextView intelligenceView;
	private ProvinceDialog provinceDialog;
	private MyEditText keywordEdtView;
	private View find_lawyer_header;
	private TopicItemAdapter adapter;
	/**
	 * Set by refreshRunable just before a first-page request and cleared at the end of initviews,
	 * so the page that comes back replaces the list and any other page is appended.
	 */
	private boolean isRefresh = false;
	private XListView lawyerListView;
	/**
	 * Sort code passed to the parser, set from searchLevel in initData; it keeps its previous
	 * value when searchLevel is none of "0" to "4", such as the initial empty string.
	 */
	String orderType;

	private List<TopicBean> topicBeanList;
	private View noSearchResult;
	private ImageView searchView;
	private MyTextView find_lawyer_choose_level;
	private WheelDialog levelWheelDialog;
	private String levelName;
	private String proviceName;
	private String cityName;
	private String keyWord;
	private String type;
	private String lawyerTypeName;
	private WheelDialog lawyerTypeDialog;
	private String[] levelDatas;
	private ImageView keyword_dele_icon;
	/**
	 * "1" asks the parser for the nearest results and "0" for area results; it stays null until an
	 * area is picked or initSearchData runs.
	 */
	private String isNearest;
	/**
	 * Handler given to the level wheel dialog; on message 1001 it copies that dialog's current
	 * name and position, so levelWheelDialog must be the instance created in onClick.
	 */
	private Handler mLevelHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what== 1001) {
				levelName = levelWheelDialog.getmCurrentName();
				// The position becomes searchLevel, which initData later maps to orderType.
				searchLevel = levelWheelDialog.getmCurrentLocation();
				if (!TextUtils.isEmpty(levelName)) {
					intelligenceView.setText(levelName);
				}
				searchLawyer();
			}
			return false;
		}
	});
	
	/**
	 * Shared by the province dialog, the good-at-type parser and the search parsers, and it also
	 * runs the delayed refresh and load-more runnables, so removeCallbacks on it cancels a pending
	 * search.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1002:
				// area picked in the province dialog
				proviceName= provinceDialog.getmCurrentProviceName();
				cityName	= provinceDialog.getmCurrentCityName();
				// A province other than 离我最近 together with a specific city shows both names
				// joined; 离我最近 shows itself and sets isNearest to "1"; otherwise, including a city
				// of 全部, only the province name is shown.
				if (!TextUtils.isEmpty(proviceName) && !proviceName.equals("离我最近") && !cityName.equals("全部")) {
					areaView.setText(proviceName+cityName);
					isNearest="0";
				} else if (!TextUtils.isEmpty(proviceName) && proviceName.equals("离我最近")) {
					areaView.setText("离我最近");
					isNearest="1";
				} else {
					areaView.setText(proviceName);
					isNearest="0";
				}
				searchLawyer();
				break;
			case RETURN_ADAPTER:
				List<TopicBean> msgs = (List<TopicBean>) msg.obj;
				topicBeanList.clear();
				// This rebinds the field to the delivered list rather than copying into it. Later
				// clear() or addAll() calls then act on that delivered list. A null page keeps the
				// cleared list.
				if (msgs != null) {
					topicBeanList= msgs;
				}
				adapter.setData(topicBeanList);
				adapter.notifyDataSetChanged();
				break;
			case RETURN_REFRESH:
				List<TopicBean> topicPage = (List<TopicBean>) msg.obj;
				// onRefresh and onLoadMore turned pull-to-refresh off; success and failure both
				// turn it back on, while load-more is re-enabled only by initviews, for a full
				// page.
				lawyerListView.setPullRefreshEnable(true);
				initviews(topicPage);
				stopLoad();
				dismissPD();
				break;
			case RETURN_FAILURE:
				dismissPD();
				stopLoad();
				lawyerListView.setPullRefreshEnable(true);
				break;
			default:
				break;
			}
			return false;
		}
	});

	private Runnable loadMoreRunable = new Runnable() {

		@Override
		public void run() {
			loadMore();

		}
	};
	public static String KEYWORD = "keyWord";
	public static String TYPE = "type";
	public static String LEVEL = "level";
	public static String CITYNAME = "cityName";

	/**
	 * Runs 200 ms after searchLawyer or onRefresh; setting isRefresh first makes the returning
	 * page replace the list instead of being appended.
	 */
	private Runnable refreshRunable = new Runnable() {

		@Override
		public void run() {
			isRefresh = true;
			initData();
			// initView always creates the adapter, so this branch runs only if initView never ran.
			if (adapter == null) {
				adapter = new TopicItemAdapter(topicBeanList, FindTopicsActivity.this);
				lawyerListView.setAdapter(adapter);
			}
		}
	};
	private String searchLevel = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_choose_area:

			provinceDialog = new ProvinceDialog(this, mHandler,proviceName,cityName);
			provinceDialog.builder().show();

			break;
		case R.id.find_choose_intelligence:
			levelDatas = getResources().getStringArray(R.array.topic_type);
			levelWheelDialog = new WheelDialog(FindTopicsActivity.this, mLevelHandler, levelDatas, levelName);
			levelWheelDialog.builder().show();
			break;
		// Tapping the header scrolls the list back to its first row.
		case R.id.find_lawyer_header:
			lawyerListView.setSelection(0);
			break;
		case R.id.find_laywer_search_img:
			searchLawyer();
			break;
		case R.id.keyword_dele_icon:
			keywordEdtView.setText("");
			break;
		default:
			break;
		}

	}

	/**
	 * Reads the keyword now, then restarts the 200 ms delay, so several quick triggers lead to one
	 * request; the progress dialog is dismissed only when RETURN_REFRESH or RETURN_FAILURE
	 * arrives.
	 */
	public void searchLawyer() {
		keyWord = keywordEdtView.getText().toString();
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
		showPD();
	}

	@Override
	protected void initView() {
		showTitle( true, true, R.drawable.back_icon_bg, false, false, 0,
				R.string.hangjia_topic, this);
		initHeader();
		lawyerListView.setPullRefreshEnable(true);
		// Load-more stays off until initviews receives a full page.
		lawyerListView.setPullLoadEnable(false);
		lawyerListView.setAutoLoadEnable(true);
		lawyerListView.setRefreshTime(BasicUtils.getTime());
		lawyerListView.setHeaderDividersEnabled(false);
		lawyerListView.setFooterDividersEnabled(true);
		// The adapter starts on this empty list; initviews and RETURN_ADAPTER later give it
		// replacement lists through setData.
		topicBeanList = new ArrayList<TopicBean>();
		adapter = new TopicItemAdapter(topicBeanList, this);
		lawyerListView.setAdapter(adapter);
	}

	/**
	 * Inflates the search bar as a list header, so it scrolls with the topics and counts as
	 * position 0 in item clicks.
	 */
	private void initHeader() {
		View header = LayoutInflater.from(this).inflate(
				R.layout.find_topic_header, null);
		searchView = (ImageView) header
				.findViewById(R.id.find_laywer_search_img);
		areaView = (SelectTextView) header.findViewById(R.id.find_choose_area);
		intelligenceView = (SelectTextView) header
				.findViewById(R.id.find_choose_intelligence);
		keywordEdtView = (MyEditText) header.findViewById(R.id.find_lawyer_edt);
		keyword_dele_icon = (ImageView) header.findViewById(R.id.keyword_dele_icon);
		keyword_dele_icon.setOnClickListener(this);
		keywordEdtView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent keyEvent) {
						// Only the keyboard's search action starts a search; returning false
						// leaves the default handling of the key in place.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							searchLawyer();
						}
						return false;
					}
				});
		keywordEdtView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
				// The search icon is shown on the first input and never hidden here; only the
				// clear icon follows whether the text is empty.
				if (keywordEdtView.getText().length()>0) {
					searchView.setVisibility(View.VISIBLE);
					keyword_dele_icon.setVisibility(View.VISIBLE);
				}else {
					keyword_dele_icon.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchView.setOnClickListener(this);
		areaView.setOnClickListener(this);
		intelligenceView.setOnClickListener(this);
		keywordEdtView.setOnClickListener(this);
		lawyerListView.addHeaderView(header);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.find_lawyer_result_activity_layout);
	}

	@Override
	protected void findViewById() {
		lawyerListView = (XListView) findViewById(R.id.find_lawyer_lawyers_list);
		noSearchResult = findViewById(R.id.search_result);
		find_lawyer_header = findViewById(R.id.find_lawyer_header);
	}

	@Override
	protected void setListener() {
		find_lawyer_header.setOnClickListener(this);
		lawyerListView.setOnItemClickListener(this);
		lawyerListView.setXListViewListener(this);
	}

	@Override
	protected void processLogic() {
		// Requests the good-at-type list with mHandler as its handler, then registers this
		// activity for the event bus subscribers below.
		GetGoodAtTypeParser goodAtTypeParser = new GetGoodAtTypeParser(mHandler);
		goodAtTypeParser.getNetJson();
		registEventBus(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Because of the search header, the list wraps the adapter, and the header row yields a
		// null item, which both branches skip.
		TopicBean item = (TopicBean) parent.getAdapter().getItem(position);
		// A topic whose expert is the logged-in user opens the manager screen; any other topic
		// that has a tid opens the detail screen.
		if(Constants.mUserInfo!=null&&item!=null&&item.getExpertId().equals(Constants.mUserInfo.getUserId())){
			TopicManagerActivity.invoke(this, item.getTid());
		}else if (item!=null&&item.getTid()!=null) {
			TopicDetailActivity.invoke(this,item.getTid());
		}
		
	}

	@Override
	public void onRefresh() {
		// Both pull gestures stay disabled while a request is pending, so a refresh and a
		// load-more cannot overlap; mHandler re-enables them when a result or failure arrives.
		lawyerListView.setPullRefreshEnable(false, true);
		lawyerListView.setPullLoadEnable(false);
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
	}

	@Override
	public void onLoadMore() {
		lawyerListView.setPullRefreshEnable(false, true);
		lawyerListView.setPullLoadEnable(false);
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);
	}

	private void stopLoad() {
		lawyerListView.stopRefresh();
		lawyerListView.stopLoadMore();
		lawyerListView.setRefreshTime(BasicUtils.getTime());
	}

	private void initviews(List<TopicBean> topicPage) {
		// Fewer than 10 rows, or a null page, means no further page is expected, so load-more is
		// switched off; for example 7 rows turn it off and 10 rows keep it on.
		if (topicPage == null || topicPage.size() < 10) {
			lawyerListView.setPullLoadEnable(false);
		} else {
			// The list and the hidden no-result view are set only for a full page; an empty list
			// after the merge below shows the no-result view.
			noSearchResult.setVisibility(View.INVISIBLE);
			lawyerListView.setVisibility(View.VISIBLE);
			lawyerListView.setPullLoadEnable(true);
 
		}
		if (isRefresh) {
			topicBeanList.clear();
			if (topicPage != null) {
				topicBeanList=topicPage;
			}
		} else {
			// A null page appends nothing.
			if (topicPage != null) {
				topicBeanList.addAll(topicPage);
			}
		}
		// Example: a refresh that returns an empty page leaves the list empty, so the no-result
		// view appears.
		if (topicBeanList.size() <= 0) {

			noSearchResult.setVisibility(View.VISIBLE);
		}
		adapter.setData(topicBeanList);
		adapter.notifyDataSetChanged();
		// Clearing the flag here means only the first page after refreshRunable replaces the list.
		isRefresh = false;
	}

	/**
	 * Reuses the parser built by initData, so paging continues with that search's filters; a new
	 * parser is made from the current fields only if no search has run yet.
	 */
	private void loadMore() {

		if (searchTopicListParser == null) {
			searchTopicListParser = new SearchLTopicListParser(mHandler, this,proviceName,cityName,
					keyWord,orderType,isNearest);
		}
		searchTopicListParser.ignoreCache = false;
		searchTopicListParser.getNetJson();

	}

	/**
	 * 初始化所有
	 */
	private void initData() {
		noSearchResult.setVisibility(View.GONE);
		if (searchLevel.equals("0")) {// 0选中的是智能排序，按排序算法来
			orderType = "0";
		} else if (searchLevel.equals("1")) {
			orderType = "1";
		} else if (searchLevel.equals("2")) {
			orderType = "2";
		} else if (searchLevel.equals("3")) {
			orderType = "3";
		} else if (searchLevel.equals("4")) {
			orderType = "4";
		}
		
		// 离我最近 and 全部 are choices in the picker, not place names, so they are cleared before the
		// request; isNearest keeps the value set here until the next area pick.
		if(!TextUtils.isEmpty(proviceName)&&proviceName.equals("离我最近")){
			isNearest="1";
			proviceName="";
			cityName="";
		}else if(!TextUtils.isEmpty(proviceName)&&proviceName.equals("全部")){
			proviceName="";
			cityName="";
		}else if(!TextUtils.isEmpty(cityName)&&cityName.equals("全部")){
			cityName="";
		}
		// Every search builds a fresh parser on page 1, so loadMore continues with the filters of
		// this search.
		searchTopicListParser = new SearchLTopicListParser(mHandler, this,proviceName,cityName,
				keyWord,orderType,isNearest);
		searchTopicListParser.ignoreCache = false;
		searchTopicListParser.setCpage(1);
		searchTopicListParser.getNetJson();
	}
	
	@Subscriber
	private void hanlderRefresh(RefreshEvent refresh){
		if(refresh == RefreshEvent.SEARCH_REFRESH){
			initSearchData();
		}
	}
	
	@Subscriber
	private void hanlderInfoDetail(TopicBean refresh){
		if(refresh == null){
			return;
		}
		for (int i = 0; i < topicBeanList.size(); i++) {
			if(String.valueOf(topicBeanList.get(i).getTid()).equals(String.valueOf(refresh.getTid()))){
				topicBeanList.get(i).setInterestNum(refresh.getInterestNum());
				break;
			}
		}
		adapter.notifyDataSetChanged();
		
	}
	
	/**
	 * searchLevel "0" makes the next initData set orderType back to "0", even though orderType is
	 * cleared here first.
	 */
	private void initSearchData(){
			keywordEdtView.setText("");
			intelligenceView.setText("智能排序");
			areaView.setText(R.string.choose_address);
			orderType="";
			searchLevel="0";
			proviceName="";
			cityName="";
			keyWord="";
			isNearest="0";
			lawyerListView.autoRefresh();
		}

	@Override
	protected void onPause() {
		super.onPause();
		if (manager!=null&& this.getCurrentFocus() != null) {
			if (this.getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
