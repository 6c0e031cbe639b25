/*
 * Drives a lawyer search screen: the list header holds a keyword box, area, level and lawyer-type
 * pickers and a grid of case categories, and changing any of them starts a new search. Each search
 * trigger stores its filter in a field and calls searchLawyer, which posts refreshRunable on
 * mHandler after 200 ms. That runnable builds a SearchLawerListParser from the shared filter
 * fields, for page 1. Results come back to mHandler as message 3001 and are shown by initviews.
 * Paging through onLoadMore reuses the same parser, and the isRefresh flag decides whether a
 * response replaces or extends the list.
 */
package com.zalmelia.ui;

import android.content.Intent;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.zalmelia.R;
import com.zalmelia.adapter.FindLayersAdapter;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.User;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.GetGoodAtTypeParser;
import com.zalmelia.parser.SearchLawerListParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ProvinceDialog;
import com.zalmelia.views.dialog.WheelDialog;
import com.zalmelia.views.listview.XListView;
import com.zalmelia.views.listview.XListView.IXListViewListener;
import com.zalmelia.views.listview.YLNoScrollGridView;
import com.zalmelia.views.topup.GridRadioAdapter;
import com.zalmelia.views.topup.RadioItemModel;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class FindLawyerActivity extends BaseActivity implements
		OnItemClickListener, IXListViewListener {
	protected static final String TAG = "FindLawyerActivity";
	private XListView lawyerListView;
	private List<User> mLawyerList;
	private FindLayersAdapter adapter;
	private View noSearchResult,find_lawyer_header;
	private MyEditText keywordEdtView;
	private String keyWord;
	private MyTextView areaView,find_lawyer_choose_level;
	private String proviceName, cityName , lawyerTypeName;
	private MyTextView lawyer_type;
	private ProvinceDialog provinceDialog;
	private String[] levelDatas;
	private String[] lawyerTypeDatas;
	/**
	 * Starts empty so a search run before any type is picked sends no lawyer-type filter.
	 */
	private String levelName, searchLayerType = "";
	private WheelDialog levelWheelDialog , lawyerTypeDialog;
	/**
	 * Runs when the level wheel dialog reports a choice; it reads the chosen name and position
	 * back from levelWheelDialog, so it relies on that dialog having been built in onClick first.
	 */
	private Handler mLevelHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			levelName = levelWheelDialog.getmCurrentName();
			searchLevel = levelWheelDialog.getmCurrentLocation();
			// An empty name leaves the previous label in place, but searchLevel is still
			// overwritten and a search still runs.
			if (!TextUtils.isEmpty(levelName)) {
				find_lawyer_choose_level.setText(levelName);
			}
			searchLawyer();
			return false;
		}
	});
	private Handler mLawyerTypeHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message arg0) {
			lawyerTypeName = lawyerTypeDialog.getmCurrentName();
			searchLayerType = lawyerTypeDialog.getmCurrentLocation();
			if (!TextUtils.isEmpty(lawyerTypeName)) {
				lawyer_type.setText(lawyerTypeName);
			}
			searchLawyer();
			return false;
		}
	});

	private ImageView searchView;

	/**
	 * Receives parser results and the province dialog's choice on the main thread; each branch
	 * returns false.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// A results page: pull-to-refresh is enabled again, since onRefresh and onLoadMore
			// turn it off while a request is pending, and then the spinners and progress dialog
			// are closed.
			case 3001:
				List<User> dataList = (List<User>) msg.obj;
				lawyerListView.setPullRefreshEnable(true);
				initviews(dataList);
				stopLoad();
				dismissPD();
				break;
			// Failure path: it does the same cleanup as 3001 but leaves the list contents
			// unchanged.
			case -1:
				dismissPD();
				stopLoad();
				lawyerListView.setPullRefreshEnable(true);
				break;
			case 1002 :
				proviceName = provinceDialog.getmCurrentProviceName();
				cityName = provinceDialog.getmCurrentCityName();
				// Province set, not the nearest option, and a specific city: the label joins
				// province and city with no space, e.g. "P"+"C" gives "PC". initData instead
				// builds "P C" for the request.
				if ( !TextUtils.isEmpty(proviceName) && !proviceName.equals("离我最近")
						&& !cityName.equals("全部")) {
					areaView.setText(proviceName + cityName);
					isNearest = 0;
				}
				else if (!TextUtils.isEmpty(proviceName) && proviceName.equals("离我最近")) {
					areaView.setText("离我最近");
					isNearest = 1;
				}
				else {
					areaView.setText(proviceName);
					isNearest = 0;
				}
				searchLawyer();
				break;
			// Replaces the list contents outright, without touching paging state or isRefresh.
			case 3002 :
				List<User> datas = (List<User>) msg.obj;
				mLawyerList.clear();
				mLawyerList = datas;
				adapter.setData(mLawyerList);
				adapter.notifyDataSetChanged();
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
	private SearchLawerListParser searchLawerListParser;
	/**
	 * Marks the next response as a fresh first page so initviews replaces the list rather than
	 * appending to it.
	 */
	private Runnable refreshRunable = new Runnable() {

		@Override
		public void run() {
			isRefresh = true;
			initData();
			// Creates and attaches an adapter if none exists yet, so the response handler always
			// has one to update.
			if (adapter == null) {
				adapter = new FindLayersAdapter(FindLawyerActivity.this, mLawyerList);
				lawyerListView.setAdapter(adapter);
			}
		}
	};
	private String searchAddress;
	private boolean isRefresh;
	private String searchType = "";
	private String searchLevel = "";
	public static String TYPE = "type";
	public static String KEYWORD = "keyWord";
	public static String LEVEL = "level";
	public static String CITYNAME = "cityName";
	public static String LAWYER_TYPE = "LAWYER_TYPE";
	private ImageView keyword_dele_icon;
	/**
	 * Passed to the parser as the last argument: 1 only after the 离我最近 area choice, otherwise 0.
	 */
	private int isNearest;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_area_view:
			provinceDialog = new ProvinceDialog(FindLawyerActivity.this, mHandler, proviceName,
					cityName);
			provinceDialog.builder().show();
			break;
		case R.id.find_laywer_search_img:
			searchLawyer();
			break;
		case R.id.find_lawyer_header:
			lawyerListView.setSelection(0);
			break;
		case R.id.choose_level_view:
			levelDatas = getResources().getStringArray(R.array.lawyer_level);
			levelWheelDialog = new WheelDialog(FindLawyerActivity.this, mLevelHandler,
					levelDatas, levelName);
			levelWheelDialog.builder().show();
			break;
		case R.id.lawyer_type_view:
			lawyerTypeDatas = getResources().getStringArray(R.array.lawyer_type);
			lawyerTypeDialog = new WheelDialog(FindLawyerActivity.this, mLawyerTypeHandler,
					lawyerTypeDatas, lawyerTypeName);
			lawyerTypeDialog.builder().show();
			break;
		case R.id.keyword_dele_icon:
			keywordEdtView.setText("");
			break;
		}
	}

	/**
	 * Shared by every filter control. The keyword is read from the box at trigger time, so a later
	 * edit takes effect only on the next trigger.
	 */
	public void searchLawyer() {
		keyWord = keywordEdtView.getText().toString();
		// Removing the pending runnable before reposting means several triggers within 200 ms
		// collapse into a single request.
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
		showPD();
	}

	@Override
	protected void initView() {
		showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.choice, this);
		initHeader();
		lawyerListView.setPullRefreshEnable(true);
		// Load-more stays off until a page returns at least 10 lawyers (see initviews).
		lawyerListView.setPullLoadEnable(false);
		lawyerListView.setAutoLoadEnable(true);
		lawyerListView.setRefreshTime(BasicUtils.getTime());
		lawyerListView.setHeaderDividersEnabled(false);
		lawyerListView.setFooterDividersEnabled(true);
		mLawyerList = new ArrayList<User>();
		adapter = new FindLayersAdapter(FindLawyerActivity.this, mLawyerList);
		adapter.isFindLawyer(false);
		lawyerListView.setAdapter(adapter);
	}

	/**
	 * Builds the search controls as a list header, so they scroll with the results. The grid's
	 * category names are sent to the search as they stand.
	 */
	private void initHeader() {
		View header = LayoutInflater.from(FindLawyerActivity.this).inflate(
				R.layout.find_lawyer_header, null);
		ArrayList<RadioItemModel> RadioList = new ArrayList<RadioItemModel>();
		RadioList.add(new RadioItemModel(0, "全部", R.drawable.icon_qb,false));
		RadioList.add(new RadioItemModel(1, "婚姻房产", R.drawable.icon_hyfc,false));
		RadioList.add(new RadioItemModel(2, "交通医疗", R.drawable.icon_jtyl,false));
		RadioList.add(new RadioItemModel(3, "继承劳动", R.drawable.icon_jcld,false));
		RadioList.add(new RadioItemModel(4, "取保候审", R.drawable.icon_qbhs,false));
		RadioList.add(new RadioItemModel(5, "专利商标", R.drawable.icon_zlsb,false));
		RadioList.add(new RadioItemModel(6, "国际贸易", R.drawable.icon_gjmy,false));
		RadioList.add(new RadioItemModel(7, "其他", R.drawable.icon_qt,false));
		GridRadioAdapter categoryAdapter = new GridRadioAdapter(FindLawyerActivity.this,
				RadioList);
		categoryAdapter.setFindLawyerView(true);
		YLNoScrollGridView mGvChoose = (YLNoScrollGridView) header.findViewById(R.id.gv_choose);
		mGvChoose.setAdapter(categoryAdapter);
		categoryAdapter.setOnItemCheckedListener(new GridRadioAdapter.OnItemCheckedListener() {

			@Override
			public void onItemChecked(RadioItemModel model, int position) {
				// The category's display name becomes the search type; initData turns "全部" into an
				// empty filter.
				searchType = model.getName();
				searchLawyer();
				// Only a specific category is reported to DataAnalyticsClickInfo; choosing "全部"
				// sends nothing.
				if (!searchType.equals("全部")) {
					DataAnalyticsClickInfo analyticsClickInfo = new DataAnalyticsClickInfo(
							searchType);
					analyticsClickInfo.getNetJson();
				}
			}
		});

		searchView = (ImageView) header
				.findViewById(R.id.find_laywer_search_img);
		areaView = (MyTextView) header.findViewById(R.id.find_lawyer_choose_area);
		find_lawyer_choose_level = (MyTextView) header.findViewById(R.id.find_lawyer_choose_level);
		lawyer_type = (MyTextView) header.findViewById(R.id.lawyer_type);
		keywordEdtView = (MyEditText) header.findViewById(R.id.find_lawyer_edt);
		keyword_dele_icon = (ImageView) header.findViewById(R.id.keyword_dele_icon);
		header.findViewById(R.id.line).setVisibility(View.GONE);
		keyword_dele_icon.setOnClickListener(this);
		keywordEdtView.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchLawyer();
				}
				return false;
			}
		});
		keywordEdtView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing shows both the search and clear icons. Clearing the text hides only the
				// clear icon, so the search icon stays visible.
				if (keywordEdtView.getText().length() > 0) {
					searchView.setVisibility(View.VISIBLE);
					keyword_dele_icon.setVisibility(View.VISIBLE);
				}else{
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
		header.findViewById(R.id.choose_area_view).setOnClickListener(this);
		header.findViewById(R.id.lawyer_type_view).setOnClickListener(this);
		header.findViewById(R.id.choose_level_view).setOnClickListener(this);
		searchView.setOnClickListener(this);
		keywordEdtView.setOnClickListener(this);

		// Added after all the listeners are wired, so the list's header position 0 is this view.
		lawyerListView.addHeaderView(header);

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.find_lawyer_result_activity_layout);
	}

	@Override
	protected void findViewById() {
		lawyerListView = (XListView) this
				.findViewById(R.id.find_lawyer_lawyers_list);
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
		// The parser reports to mHandler, so its result arrives through the same message switch as
		// search results.
		GetGoodAtTypeParser getGoodAtTypeParser = new GetGoodAtTypeParser(mHandler);
		getGoodAtTypeParser.getNetJson();
		// Registers this activity so hanlderRefresh receives RefreshEvent posts.
		registEventBus(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		Intent intent = new Intent(FindLawyerActivity.this,
				LawyerWorkRoomActivity.class);
		// The list's own adapter is queried, so the position already counts the header rows. A
		// null item or a user without an id opens nothing.
		User user = (User) listView.getAdapter().getItem(position);
		if (user != null) {
			if (user.getUserId() != null) {

				intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, user.getUserId());
				startActivity(intent);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Both pull gestures are disabled until a 3001 or -1 message re-enables refresh, so no
		// second request overlaps a pending one.
		lawyerListView.setPullRefreshEnable(false , true);
		lawyerListView.setPullLoadEnable(false);
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);

	}

	@Override
	public void onLoadMore() {
		lawyerListView.setPullRefreshEnable(false,true);
		lawyerListView.setPullLoadEnable(false);
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);
	}

	private void stopLoad() {
		lawyerListView.stopRefresh();
		lawyerListView.stopLoadMore();
		lawyerListView.setRefreshTime(BasicUtils.getTime());
	}

	/**
	 * Applies one page of results. Load-more is enabled only when the page holds 10 or more
	 * entries, e.g. 10 enables it and 9 or null disables it.
	 */
	private void initviews(List<User> dataList) {
		if (dataList == null || dataList.size() < 10) {
			lawyerListView.setPullLoadEnable(false);
		} else {
			noSearchResult.setVisibility(View.INVISIBLE);
			lawyerListView.setVisibility(View.VISIBLE);
			lawyerListView.setPullLoadEnable(true);
		}
		// A refresh swaps in the returned list object itself; a load-more appends to the current
		// one.
		if (isRefresh) {
			mLawyerList.clear();
			mLawyerList = dataList;
		} else {
			mLawyerList.addAll(dataList);
		}
		// The empty-result view appears only when the combined list is empty. Any non-empty page
		// leaves its visibility as it was.
		if (mLawyerList.size() <= 0) {
			noSearchResult.setVisibility(View.VISIBLE);
		}
		adapter.setData(mLawyerList);
		adapter.notifyDataSetChanged();
		// Reset after every response, so later pages from onLoadMore are appended until the next
		// refreshRunable sets it again.
		isRefresh = false;
	}

	private void loadMore() {
		// Reuses the parser from the last initData so the same filters apply. A new one is built
		// only if no search has run yet, and that one carries an empty lawyer type.
		if (searchLawerListParser == null) {
			searchLawerListParser = new SearchLawerListParser(
					mHandler, FindLawyerActivity.this, 0.0, 0.0, keyWord, searchAddress, searchType,
					searchLevel, "", isNearest);
		}
		searchLawerListParser.ignoreCache = false;
		searchLawerListParser.getNetJson();
	}

	/**
	 * 查找
	 */
	private void initData() {
		// Turns the UI selections into request filters and always starts from page 1 through a new
		// parser.
		noSearchResult.setVisibility(View.GONE);
		// "全部" in the category and level "0" both mean no filter and are sent as empty strings.
		if ("全部".equals(searchType)) {
			searchType = "";
		}
		if ("0".equals(searchLevel)) {
			searchLevel = "";
		}
		// Address rule: nearest mode sends "", otherwise the province, plus " city" when a
		// specific city is set. Province "P" with city "C" gives "P C", and province "全部" alone
		// becomes "all".
		searchAddress = "";
		if (!TextUtils.isEmpty(proviceName) && proviceName.equals("离我最近")) {
			searchAddress = "";
		} else if (!TextUtils.isEmpty(proviceName) && !proviceName.equals("离我最近")) {
			searchAddress = proviceName;
		}
		if (!TextUtils.isEmpty(cityName) && !cityName.equals("全部")) {
			searchAddress += " " + cityName;
		}
		if ("全部".equals(searchAddress)) {
			searchAddress = "all";
		}
		if ("全部".equals(lawyerTypeName)) {
			searchLayerType = "";
		}
		// A fresh parser replaces the one loadMore reuses, so paging restarts with the new
		// filters.
		searchLawerListParser = new SearchLawerListParser(
				mHandler, FindLawyerActivity.this, 0.0, 0.0, keyWord, searchAddress,
				searchType, searchLevel, searchLayerType, isNearest);
		searchLawerListParser.ignoreCache = false;
		searchLawerListParser.setCpage(1);
		searchLawerListParser.getNetJson();

	}

	@Subscriber
	private void hanlderRefresh(RefreshEvent event) {
		if (event == RefreshEvent.SEARCH_REFRESH) {
			initSearchData();
		}
	}

	/**
	 * Clears the keyword, category, level, area and type filters and the nearest flag, then asks
	 * the list to start a refresh. The level and area labels go back to their prompts.
	 */
	private void initSearchData() {
		keywordEdtView.setText("");
		find_lawyer_choose_level.setText(R.string.choose_level);
		areaView.setText(R.string.choose_address);
		searchType = "";
		searchLevel = "";
		proviceName = "";
		cityName = "";
		keyWord = "";
		searchLayerType = "";
		isNearest = 0;
		lawyerListView.autoRefresh();

	}
    @Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard when the screen is paused. Each value is checked for null first,
		// since there may be no focused view or window token.
		if (manager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
