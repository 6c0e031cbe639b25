/*
 * Shows a pull-to-refresh list of lawyers with a banner carousel header. Users with lawyer
 * permission get a contribution header; everyone else gets a filter header for region, consult
 * type and same-city viewing. Refreshes and filter changes run refreshRunable, which calls
 * initData to build the search address and a new SearchLawerListParser; load-more reuses that
 * parser. Parser results arrive as messages on mHandler, whose 3001 branch passes them to
 * initviews to fill the adapter and set paging and the footer, while banner data arrives
 * separately on bannerHander. The filter state in proviceName, cityName, expertType, isNearest and
 * isSameCity is shared by the dialogs, the click handler and initData, and isRefresh tells
 * initviews whether to replace or append.
 */
package com.zalmelia.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.adapter.FindLayersAdapter;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.Advertisment;
import com.zalmelia.model.User;
import com.zalmelia.parser.AdvertismentParser;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.GetGoodAtTypeParser;
import com.zalmelia.parser.PageViewInfoParser;
import com.zalmelia.parser.SearchLawerListParser;
import com.zalmelia.ui.FindLawyerActivity;
import com.zalmelia.ui.FindLawyerNewActivity;
import com.zalmelia.ui.FindLawyerResultActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.utils.ModuleUtils;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.utils.ViewFactory;
import com.zalmelia.views.ContributionView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ProvinceDialog;
import com.zalmelia.views.dialog.WheelDialog;
import com.zalmelia.views.listview.FindLawyerListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 描述 找律师列表页
 */
public class FindLawyerFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, FindLawyerListView.IXListViewListener {
	protected static final String TAG = "FindLawyerFragment";
	private Context mContext;
	private FindLayersAdapter adapter;
	private FindLawyerListView lawyerListView;
	private CycleViewPagerFragment cycleViewPager;
	private List<SimpleDraweeView> views = new ArrayList<>();
	private List<User> mLawyerList;
	private List<Advertisment> bannerList;
	private View viewHeader;
	//添加搜索
	private String proviceName, cityName, consultTypeName;
	//------添加人脉筛选————------
	private View topHeader;
	private MyTextView tvAddress, tvConsultType;
	private MyTextView tvIsSameCity;//查看同城律师or查看全部律师
	private ProvinceDialog provinceDialog;//所在地区筛选框
	private ImageView iconTitleRight;
	//弹出的类型筛选框
	private WheelDialog levelWheelDialog;
	private String keyWord = "";
	private String expertType = "";
	private String searchAddress = "";//格式：省 市
	/**
	 * Set to 1 only when the "离我最近" region is chosen and to 0 otherwise; every search parser and
	 * the results page receive it.
	 */
	private int isNearest = 0;
	private boolean isSameCity = false;//是否查看同城律师表示
	private String cpage, totalPage;//分页参数
	//无搜索数据的view
	private View noSearchResult;
	private String searchLevel = "";//我的人脉 查询参数
	/**
	 * Handles message 0 from the banner parser, with the ad list in obj. A null or empty list
	 * removes the banner header; otherwise it builds the image views and configures the pager.
	 */
	private Handler bannerHander = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					if (mContext == null) {
						return false;
					}
					bannerList = (List<Advertisment>) msg.obj;
					views.clear();
					if (bannerList == null) {
						lawyerListView.removeHeaderView(viewHeader);
						return false;
					} else if (bannerList.size() <= 0) {
						try {
							lawyerListView.removeHeaderView(viewHeader);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return false;
					} else {
						viewHeader.setVisibility(View.VISIBLE);
					}
					// The views list holds N+2 images: the last ad, then every ad in order, then
					// the first ad. For ads a, b, c this gives c, a, b, c, a.
					views.add(ViewFactory.getImageView(mContext, bannerList
							.get(bannerList.size() - 1).imgUrl));
					for (int i = 0; i < bannerList.size(); i++) {
						views.add(ViewFactory.getImageView(mContext,bannerList.get(i).imgUrl));
					}
					views.add(ViewFactory.getImageView(mContext, bannerList.get(0).imgUrl));
					// Cycling, auto-wheel, indicators and swiping are turned on only for more than
					// one ad. With a single ad isCycle stays false, so mAdCycleViewListener
					// ignores its clicks.
					if (bannerList.size() > 1) {
						cycleViewPager.setCycle(true);
						cycleViewPager.setWheel(true);
						cycleViewPager.setShowIndicators(true);
						cycleViewPager.setScrollable(true);
					} else {
						cycleViewPager.setCycle(false);
						cycleViewPager.setWheel(false);
						cycleViewPager.setShowIndicators(false);
						cycleViewPager.setScrollable(false);
					}
					cycleViewPager.setData(views, bannerList,mAdCycleViewListener);
					cycleViewPager.setTime(4000);
					cycleViewPager.setIndicatorCenter();
					break;
			}
			return false;
		}

	});

	/**
	 * Receives dialog selections (1001, 1002) and parser replies (3001, 3002, -1) on the main
	 * thread. It also hosts the delayed refresh and load-more runnables.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1001://类型筛选
					// An empty wheel selection is ignored and no search runs; otherwise the chosen
					// name becomes both the label and the expertType filter.
					if (!TextUtils.isEmpty(levelWheelDialog.getmCurrentName())) {
						consultTypeName = levelWheelDialog.getmCurrentName();
						expertType = consultTypeName;
						tvConsultType.setText(consultTypeName);
						searchLawyer();
					}
					break;
				case 1002://地址选择
					cityName = provinceDialog.getmCurrentCityName();
					proviceName = provinceDialog.getmCurrentProviceName();
					// There are three outcomes. A province with a specific city shows both names
					// joined and clears isNearest. "离我最近" sets isNearest to 1. Anything else, such
					// as a province with city "全部", shows only the province.
					if (!TextUtils.isEmpty(proviceName) && !proviceName.equals("离我最近") && !cityName.equals("全部")) {
						tvAddress.setText(proviceName + cityName);
						isNearest = 0;
					} else if (!TextUtils.isEmpty(proviceName) && proviceName.equals("离我最近")) {
						tvAddress.setText("离我最近");
						isNearest = 1;
					} else {
						tvAddress.setText(proviceName);
						isNearest = 0;
					}
					// Choosing a region always leaves same-city mode and resets its label, so
					// initData builds the address from the province and city.
					isSameCity = false;
					tvIsSameCity.setText("查看同城律师");
					searchLawyer();
					break;
				case 3001://查询结果
					// A search result re-enables pull-to-refresh, updates the list, ends both
					// loading indicators and closes the progress dialog.
					List<User> result = (List<User>) msg.obj;
					lawyerListView.setPullRefreshEnable(true);
					initviews(result);
					stopLoad();
					dismissPD();
					break;
				// Sent when loading ends without a result; it undoes the loading state the same
				// way as 3001 but leaves the list unchanged.
				case -1://结束加载
					dismissPD();
					stopLoad();
					lawyerListView.setPullRefreshEnable(true);
					break;
				case 3002:
					List<User> datas=(List<User>)msg.obj;
					// The old list is cleared before the reference is replaced (a null cached list
					// leaves it cleared), so the adapter must be handed the new list.
					mLawyerList.clear();
					if (datas != null) {
						mLawyerList=datas;
					}
					adapter.setData(mLawyerList);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
			return false;
		}
	});
	private SearchLawerListParser searchLawerListParser;//查询律师

	@Override
	protected int loadViewLayout() {
		return R.layout.fragment_find_lawyer;
	}

	@Override
	protected void findViewById(View view) {
		if (mContext == null)
			mContext = getActivity();

		setStatusBar(view,mContext);
		lawyerListView = (FindLawyerListView) view.findViewById(R.id.find_lawyer_lawyers_list);
		noSearchResult = view.findViewById(R.id.search_result);
		iconTitleRight = (ImageView) view.findViewById(R.id.title_right_icon);
	}

	@Override
	protected void setListener() {
		lawyerListView.setOnItemClickListener(this);
		lawyerListView.setXListViewListener(this);
		iconTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-in users without lawyer permission open the filtered search screen;
				// guests and users with lawyer permission open the full-text search screen.
				if (Constants.mUserInfo != null && !UserPermission.lawyerPermission()) {
					//加筛选
					startActivity(new Intent(getContext(), FindLawyerNewActivity.class));
				} else {
					//全文
					startActivity(new Intent(getContext(), FindLawyerActivity.class));
				}
			}
		});
		lawyerListView.setNoActiveClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forwards the current keyword, address, expert type and isNearest, so the results
				// page repeats the search shown here, then logs the click.
				Intent searchIntent=new Intent(mContext, FindLawyerResultActivity.class);
				//传递搜索参数
				searchIntent.putExtra("keyword",keyWord);
				searchIntent.putExtra("address",searchAddress);
				searchIntent.putExtra("expertType",expertType);
				searchIntent.putExtra("isNearest",isNearest);
				startActivity(searchIntent);
				new DataAnalyticsClickInfo("未在线").setTargetName("找律师")
						.getNetJson();
			}
		});
	}

	//广告栏 banner 图
	private void initHeader() {
		if (mContext == null)
			mContext = getActivity();
		initBannerView();
		// Users with lawyer permission get a contribution header; all other users get the filter
		// header, whose text views isFirstStatus later reads.
		if (UserPermission.lawyerPermission()) {
			ContributionView contributionView = new ContributionView(mContext, "findlawyer");
			contributionView.build();
			lawyerListView.removeHeaderView(contributionView);
			lawyerListView.addHeaderView(contributionView);
		} else {
			initUserHeader();
		}
		adapter.notifyDataSetChanged();
	}

	private void initBannerView() {
		// Inflates a new banner header that stays hidden until bannerHander receives a non-empty
		// ad list.
		viewHeader = ((Activity) mContext).getLayoutInflater().inflate(R.layout.lawyer_firm_header, null);
		cycleViewPager = (CycleViewPagerFragment) ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		View view = viewHeader.findViewById(R.id.view);
		viewHeader.findViewById(R.id.lines);//轮播图下面的线条
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// The height follows the screen width: a 1080 px wide screen gives 1080 × 0.234375 =
		// 253.125, truncated to 253 px.
		params.height = (int) ((double) (DeviceUtils.getScreenWidth(this.mActivity)) * 0.234375);
		view.setLayoutParams(params);
		viewHeader.setVisibility(View.GONE);
		lawyerListView.removeHeaderView(viewHeader);
		lawyerListView.addHeaderView(viewHeader);
	}

	//非律师用户添加人脉筛选
	private void initUserHeader() {
		// The address row, the type row and the same-city label all route their clicks to onClick
		// below.
		topHeader = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_findlawyer_head, null);
		topHeader.findViewById(R.id.ll_address).setOnClickListener(this);
		tvAddress = (MyTextView) topHeader.findViewById(R.id.tv_address);
		topHeader.findViewById(R.id.ll_consult_type).setOnClickListener(this);
		tvConsultType = (MyTextView) topHeader.findViewById(R.id.tv_consult_type);
		tvIsSameCity = (MyTextView) topHeader.findViewById(R.id.tv_is_same_city);
		tvIsSameCity.setOnClickListener(this);
		lawyerListView.removeHeaderView(topHeader);
		lawyerListView.addHeaderView(topHeader);
	}

	@Override
	protected void processLogic() {
		if (mContext == null)
			mContext = getActivity();
		datas = mContext.getResources().getStringArray(R.array.lawyer_good_at);
		// Requests the good-at types with replies sent to mHandler. Then it starts the list's
		// automatic refresh and registers for events so that hanlderRefresh receives them.
		new GetGoodAtTypeParser(mHandler).getNetJson();
		lawyerListView.autoRefresh();
		registEventBus(true);
		new PageViewInfoParser("浏览找律师页", "").getNetJson();
	}

	@Override
	protected void initView(View view) {
		// The progress dialog stays up until a 3001 or -1 message closes it.
		showPD();
		if (mContext == null)
			mContext = getActivity();
		showTitle(false, false, 0, false, false, 0, R.string.find_lawyer,
				(Activity) mContext);
		// Manual load-more starts off; only initviews turns it on, and only after a full page
		// arrives.
		lawyerListView.setAutoLoadEnable(true);
		lawyerListView.setPullLoadEnable(false);
		lawyerListView.setPullRefreshEnable(true);
		lawyerListView.setRefreshTime(BasicUtils.getTime());
		lawyerListView.setHeaderDividersEnabled(false);
		lawyerListView.setFooterDividersEnabled(true);
		mLawyerList = new ArrayList<User>();
		if (adapter == null) {
			// The adapter is built once around this list. Because refreshes later replace
			// mLawyerList with a new list, each update also calls setData.
			adapter = new FindLayersAdapter(mContext, mLawyerList);
			lawyerListView.setAdapter(adapter);
		}
		initHeader();
		iconTitleRight.setImageResource(R.drawable.search_white);
		iconTitleRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		Intent intent = new Intent(mContext,
				LawyerWorkRoomActivity.class);
		// The item is taken from the parent's adapter at the clicked position. Only a non-null
		// User with a user id opens the workroom and logs a detail click.
		User lawyerInfo = (User) parent.getAdapter().getItem(
				position);
		if (lawyerInfo != null && lawyerInfo.getUserId()!=null) {
			intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID,
					lawyerInfo.getUserId());
			startActivity(intent);
			new DataAnalyticsClickInfo("律师详情").setTargetName("找律师")
					.setSn(lawyerInfo.getUserId()).getNetJson();

		}
	}

	@Override
	public void onRefresh() {
		// Both pull gestures are disabled while a request is pending; stopLoad and the mHandler
		// branches turn refresh back on.
		lawyerListView.setPullRefreshEnable(false, true);
		lawyerListView.setPullLoadEnable(false);
		// Removing any pending callback before posting means several triggers within 200 ms lead
		// to one refresh.
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
	}

	@Override
	public void onLoadMore() {
		// Only logged-in users without lawyer permission see a progress dialog while more results
		// load.
		if (Constants.mUserInfo != null && !UserPermission.lawyerPermission()) {//提示请求加载更多
			showPD();
		}
		lawyerListView.setPullRefreshEnable(false, true);
		lawyerListView.setPullLoadEnable(false);
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);
	}

	private Runnable refreshRunable = new Runnable() {
		@Override
		public void run() {
			// Marks this request as a refresh so initviews replaces the list instead of appending;
			// initviews resets the flag when it finishes.
			isRefresh = true;
			initData();
			if (adapter == null) {
				adapter = new FindLayersAdapter(mContext, mLawyerList);
				lawyerListView.setAdapter(adapter);
			}
			if (null != topHeader && topHeader instanceof ContributionView) {
				((ContributionView) topHeader).build();
			}
		}
	};
	private Runnable loadMoreRunable = new Runnable() {
		@Override
		public void run() {
			loadMore();
		}
	};

	/**
	 * Ends both the refresh and load-more indicators and stamps the current time as the last
	 * refresh time.
	 */
	private void stopLoad() {
		lawyerListView.stopRefresh();
		lawyerListView.stopLoadMore();
		lawyerListView.setRefreshTime(BasicUtils.getTime());
	}
	private boolean isRefresh;
	//初始化数据
	private void initviews(List<User> guestLayers) {
		// Paging is allowed only when a full page of at least 10 results arrived. A null or short
		// result turns load-more off, and a null page adds nothing.
		if (guestLayers == null) {
			lawyerListView.setPullLoadEnable(false);
		} else if (guestLayers.size() >= 10) {
			// With lawyer permission, a full page hides the no-result view and shows the list
			// again.
			if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
				noSearchResult.setVisibility(View.INVISIBLE);
				lawyerListView.setVisibility(View.VISIBLE);
			}
			lawyerListView.setPullLoadEnable(true);
		} else {
			lawyerListView.setPullLoadEnable(false);
		}
		// On refresh, the list field is replaced by the new result list (a null one leaves it
		// cleared), so the adapter must get setData below, not just a notify. Load-more appends
		// to the existing list instead.
		if(isRefresh){
			mLawyerList.clear();
			if (guestLayers != null) {
				mLawyerList=guestLayers;
			}
		}else if (guestLayers != null) {
			mLawyerList.addAll(guestLayers);
		}
		// With lawyer permission, an empty list after the update shows the no-result view.
		// initData hides it at the start of each refresh.
		if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
			if (mLawyerList.size() <= 0) {
				noSearchResult.setVisibility(View.VISIBLE);
			}
		}
		//设置footer，这个最好设置在adapter数据变化后，不然有点逻辑问题
		String unActiveCount = searchLawerListParser.getUnActiveCount();
		cpage = searchLawerListParser.getCpage();//当前页数
		totalPage = searchLawerListParser.getTotalPage();//总页数
		adapter.setData(mLawyerList);
		adapter.notifyDataSetChanged();

		// Logged-in users without lawyer permission who have set a filter get a footer on the last
		// page, built from the list size and the unactive count. For example, cpage "3" with
		// totalPage "3", or totalPage "0", builds it and disables load-more; any other page
		// removes it.
		if (Constants.mUserInfo != null && !UserPermission.lawyerPermission()) {//非律师用户
			if (!isFirstStatus()) {//有筛选条件
				//添加未激活律师
				if (!TextUtils.isEmpty(cpage) && !TextUtils.isEmpty(totalPage) && (cpage.equals(totalPage)|| totalPage.equals("0"))) {//1.一次加载完成 2.加载完成
					lawyerListView.buildFootView(mLawyerList.size(), unActiveCount);
					lawyerListView.setPullLoadEnable(false);
				} else {
					lawyerListView.removeFootView();
				}
			} else {//没有筛选
				lawyerListView.removeFootView();
			}
		}
		// Cleared so that later load-more results are appended.
		isRefresh=false;
	}

	private void loadMore() {
		// Load-more reuses the parser built by initData, so its filters carry over. A new parser
		// is made only if no refresh has run yet, and setCpage(1) is not called on it.
		if (searchLawerListParser == null) {
			searchLawerListParser = new SearchLawerListParser(mHandler, mContext, 0, 0,
					keyWord, searchAddress, expertType, searchLevel,isNearest);
			setIsActivies(searchLawerListParser);
		}
		searchLawerListParser.ignoreCache = false;
		searchLawerListParser.getNetJson();
	}

	private AdvertismentParser bannerParser;//加载banner图
	private String[] datas;

	private void initData() {
		// The banner parser is created once and reused; it replies to bannerHander with message 0.
		if (bannerParser == null) {
			//广告轮播
			bannerParser = new AdvertismentParser(bannerHander, 3);
			bannerParser.getNetJson();
		}
		bannerParser.getNetJson();

		noSearchResult.setVisibility(View.GONE);
		//拼装搜索地址
		searchAddress = "";
		if (isSameCity) {
			if (!TextUtils.isEmpty(Constants.mUserInfo.getLocation())) {
				searchAddress = Constants.mUserInfo.getLocation();
				isNearest = 0;
			}
		} else {
			if (!TextUtils.isEmpty(proviceName) && proviceName.equals("离我最近")) {
				searchAddress = "";
			} else if (!TextUtils.isEmpty(proviceName) && !proviceName.equals("离我最近")) {
				searchAddress = proviceName;
			}
			if (!TextUtils.isEmpty(cityName) && !cityName.equals("全部")) {
				searchAddress += " " + cityName;
			}
			// A bare "全部" province with no specific city is sent as "all".
			if ("全部".equals(searchAddress)) {
				searchAddress = "all";
			}
		}
		// "全部" as the consult type is sent as an empty string.
		if ("全部".equals(expertType)) {
			expertType = "";
		}
		searchLawerListParser = new SearchLawerListParser(mHandler, mContext, 0, 0,
				keyWord, searchAddress, expertType, searchLevel,isNearest);
		searchLawerListParser.ignoreCache=false;
		// Each refresh builds a new parser starting at page 1, which loadMore then continues from.
		searchLawerListParser.setCpage(1);
		setIsActivies(searchLawerListParser);
		searchLawerListParser.getNetJson();
	}

	/**
	 * 执行什么条件的搜索
	 *
	 * @param searchLawerListParser
	 */
	private void setIsActivies(SearchLawerListParser searchLawerListParser) {
		// With no logged-in user the parser is left at its defaults. Users without lawyer
		// permission switch to the active-only query with the new URI once any filter differs from
		// the defaults.
		if (Constants.mUserInfo != null) {
			if (!UserPermission.lawyerPermission()) {
				if (isFirstStatus()) {
					searchLawerListParser.setIsActive("");
					searchLawerListParser.setNewUri(false);
				} else {
					searchLawerListParser.setIsActive("1");
					searchLawerListParser.setNewUri(true);
				}
			} else {
				searchLawerListParser.setIsActive("");//等于1是在线律师，为空等于全部(或者不填为全部)
				searchLawerListParser.setNewUri(false);//老接口,否则新接口
			}
		}
	}

	/**
	 * True only when same-city mode is off, the address label is "全部" or the placeholder "地区", and
	 * the type label is "全部" or the placeholder "咨询类型". It reads the filter-header views, which
	 * initUserHeader creates only for users without lawyer permission.
	 */
	private boolean isFirstStatus() {
		//address 初始
		String address = tvAddress.getText().toString();
		//类型
		String restype = tvConsultType.getText().toString();
		if (!isSameCity && (address.equals("全部") || address.equals("地区")) &&
				(restype.equals("全部") || restype.equals("咨询类型"))) {
			return true;
		}
		return false;
	}

	/**
	 * 收到搜索刷新事件时自动下拉刷新
	 * @param event
	 */
	@Subscriber
	private void hanlderRefresh(RefreshEvent event) {
		// Other RefreshEvent values are ignored.
		if (event == RefreshEvent.SEARCH_REFRESH) {
			lawyerListView.autoRefresh();
		}
	}

	// 轮播图监听
	private CycleViewPagerFragment.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerFragment.ImageCycleViewListener() {
		@Override
		public void onImageClick(Object data, int postion, View imageView) {
			// Clicks act only while the pager cycles, meaning there is more than one banner, and
			// only for an Advertisment with a non-empty link.
			if (cycleViewPager.isCycle() && data instanceof Advertisment) {
				Advertisment mAd = ((Advertisment) data);
				if (!StringUtils.isEmpty(mAd.linkUrl)) {
					// linkUrl不为空的话
					ModuleUtils.startModuleActivity(mContext, mAd);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_address://所在地区
				//所在地区筛选
				provinceDialog = new ProvinceDialog(getActivity(), mHandler,proviceName,cityName);
				provinceDialog.builder().show();
				break;
			case R.id.ll_consult_type:
				//调出dialog
				String[] levels_consultType=getActivity().getResources().getStringArray(R.array.findlawyer_consult_type);
				// The wheel offers the consult types from resources, preselects the current one
				// and replies with 1001 on mHandler.
				levelWheelDialog = new WheelDialog(getActivity(), mHandler,levels_consultType,consultTypeName);
				levelWheelDialog.builder().show();
				break;
			case R.id.tv_is_same_city:
				// The label text is the toggle state. Same-city mode needs the user's location;
				// without it a toast appears and nothing changes.
				if (tvIsSameCity.getText().toString().equals("查看同城律师")) {
					if (!TextUtils.isEmpty(Constants.mUserInfo.getLocation())) {
						tvIsSameCity.setText("查看全部律师");//设置为查看全部律师
						tvAddress.setText("地区");////地区 设置都没有选中
						isSameCity = true;
						searchLawyer();
					} else {
						BasicUtils.showToast("获取定位失败", 1000);
					}
					// The same-city click is logged whether or not the location was available.
					new DataAnalyticsClickInfo("查看同城律师")
							.setTargetName("找律师")
							.getNetJson();
				} else if (tvIsSameCity.getText().toString().equals("查看全部律师")) {
					tvIsSameCity.setText("查看同城律师");
					isSameCity = false;
					// Leaving same-city mode sets the province to "全部" for the next address build.
					proviceName="全部";
					searchLawyer();
				}
				break;
		}
	}

	/**
	 * 其他条件搜索
	 */
	public void searchLawyer() {
		// Shares the same 200 ms debounce as onRefresh, so quick filter changes lead to a single
		// search; the progress dialog closes on 3001 or -1.
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
		showPD();
	}

	@Override
	public void onResume() {
		// mContext is filled before the base class resumes.
		if (mContext == null)
			mContext = getActivity();
		super.onResume();
	}
}
