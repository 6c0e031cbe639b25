/*
 * Runs the home screen: a consultation list whose headers hold a map of nearby lawyers, a banner
 * and a category tab strip, plus a red-packet notifier in the title bar. Network parsers, the
 * adapter and the location listener all report to the single mHandler, whose switch on msg.what
 * updates the list, map markers, tabs and red packets. The layout, view-lookup, listener and logic
 * overrides build the views, wire the listeners and start the first requests. onResume starts
 * location and login; onPause stops location. Two horizontal tab strips mirror each other through
 * a shared click counter, and event-bus subscribers react to login, refresh, tab-change and
 * edited-consultation events.
 */
package com.zalmelia.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.zalmelia.R;
import com.zalmelia.adapter.HomeConsultAdapter;
import com.zalmelia.adapter.NavigationAdapter;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.event.UpdateHomeEvent;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.Expert;
import com.zalmelia.model.RedBag;
import com.zalmelia.model.User;
import com.zalmelia.parser.GetAroundLawerListParser;
import com.zalmelia.parser.GetConsultListParser;
import com.zalmelia.parser.GetGoodAtTypeParser;
import com.zalmelia.parser.OpenRedPacketParser;
import com.zalmelia.parser.RedPacketParser;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.consultation.ConsultationDetailActivity;
import com.zalmelia.ui.consultation.PublishConsultationActivity;
import com.zalmelia.ui.consultation.SearchConsultActivity;
import com.zalmelia.ui.login.LoginActivity;
import com.zalmelia.ui.yyl.YYLPublishActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.YilvAnimationUtil;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.homewidget.NavigationHorizontalScrollView;
import com.zalmelia.views.homewidget.NavigationHorizontalScrollView.OnScrollListener;
import com.zalmelia.views.listview.XListView;
import com.zalmelia.widget.HeaderLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements the list's pull-to-refresh and load-more callbacks. Both only post delayed runnables
 * to mHandler after removing any pending one, so repeated pulls within the delay collapse into a
 * single request.
 */
public class HomeFragment extends BaseFragment implements
		XListView.IXListViewListener {

	private static final String TAG = "HomeFragment";
	/**
	 * Static flag that onResume reads and clears: when it is set, the next resume posts one list
	 * refresh 200 ms later.
	 */
	public static boolean showRefresh = false;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private MyTextView title_left_tv, title_center_tv, title_right_tv;
	/**
	 * Registered on the location client the first time baiduMapLocation runs; it receives every
	 * location fix.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	LocationClient mLocClient;
	private View home_title_search_ll;
	private View home_layout_header;
	private SimpleDraweeView userIconView;
	private Activity mActivity;
	private HeaderLayout listHeadView;
	private XListView consultation_list_view;
	private MyTextView home_yyl_map_tip, onLineLawyerView;
	private View header_menu_top, mCallYYLView, map_overlay, home_map_view;

	private MyTextView radiuKilosView;

	private View home_search_ll;

	private ImageView title_ad_img,mTopRedView,cart_anim_package;
	private BitmapDescriptor bitmapDescriptor;
	private String radiuKilos, online_lawyer;
	/**
	 * Service flag taken from msg.arg1 of the nearby-lawyer result; zero sets canUserYYL to false,
	 * which blocks the call_yyl_view button.
	 */
	private int isOpen;
	/**
	 * Central dispatcher: every parser built with this handler sends its result here, and the
	 * debounce runnables and the red-packet shake timer are scheduled on it, so all the UI updates
	 * below run on this handler's looper thread.
	 */
	private Handler mHandler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 fetches red packets only while a user is logged in; the parser answers on
			// this same handler.
			case 1:
				if(null!=Constants.mUserInfo){
					RedPacketParser redPacketParser = new RedPacketParser(mHandler);
					redPacketParser.getNetJson();
				}
				break;
			// One page of consultations: initviews replaces or appends it depending on isRefresh,
			// then the pull header and footer are stopped.
			case 3037:
				List<Consultation> consultdata = (List<Consultation>) msg.obj;
				initviews(consultdata);
				stopLoad();
				dismissPD();
				break;
			// Replaces the shown list outright with the delivered list. The old list object is
			// emptied before the field is repointed, and isRefresh and the pull state are left
			// untouched.
			case 3038:
				dismissPD();
				List<Consultation> dataCache = (List<Consultation>) msg.obj;
				if (mConsultList == null) {
					mConsultList = new ArrayList<Consultation>();
				}
				mConsultList.clear();
				mConsultList = dataCache;
				consultAdapter.setData(mConsultList);
				consultAdapter.notifyDataSetChanged();
				break;
			// Only ends the spinners and the progress dialog; the list stays as it was.
			case 3039:
				stopLoad();
				dismissPD();

				break;
			// Restarts refreshRunable 300 ms later, cancelling any pending run, so several tab
			// taps in quick succession cause one reload.
			case 3056:
				mHandler.removeCallbacks(refreshRunable);
				mHandler.postDelayed(refreshRunable, 300);
				break;
			// Nearby-lawyer result: userLocation, built by the location listener, is copied into
			// the user and broadcast as UPDATEINFO. arg1 decides whether the one-tap service is
			// open, and the aroundLawyerList entry is redrawn as map markers.
			case 2001:
				if(!TextUtils.isEmpty(userLocation)&&null!=Constants.mUserInfo){
					Constants.mUserInfo.setLocation(userLocation);
					EventBus.getDefault().post(
							LoginEvent.UPDATEINFO);
				}
				isOpen = msg.arg1;
				canUserYYL = (isOpen == 0 ? false : true);
				Map<String, Object> data = (Map<String, Object>) msg.obj;
				List<User> userInfoList = (List<User>) data
						.get("aroundLawyerList");
				online_lawyer = (String) data.get("onlineLawyers");
				onLineLawyerView.setVisibility(View.VISIBLE);
				initOverlay(userInfoList);
				break;
			case -1:
				dismissPD();
				break;

			// Categories from the server arrive as message 4 or 9. A null or empty list falls back
			// to the local lawyer_good_at array, so the tab strips always get at least the local
			// entries.
			case 4:
			case 9:
				expertList = (List<Expert>) msg.obj;
				if (expertList != null && expertList.size() > 0) {
					setTypeView(expertList);
				} else {
					initTypeData();
					setTypeView(expertList);
				}
				break;
			// Uses only the local category array.
			case 5:
				initTypeData();
				setTypeView(expertList);
				break;
			// A red-packet list; the badge and animations start only when it has entries.
			case 3057:
				dismissPD();
				redBagList = (List<RedBag>) msg.obj;
				if(redBagList!=null&&redBagList.size()>0){
					initRedPacket(redBagList);
				}
				break;
			case 3058:
				dismissPD();
				break;
			// Plays the package animation. Its end listener, set in initRedPacket, pops up the
			// first packet and removes it, so this case relies on mAnimation having been created
			// by an earlier 3057.
			case 3059:
				cart_anim_package.startAnimation(mAnimation);
				dismissPD();
				break;
			// Hides the badge and the package and stops the icon animation after the failure
			// toast.
			case 3060:
				BasicUtils.showToast("红包领取失败", 1000);
				red_packet_count.setVisibility(View.INVISIBLE);
				cart_anim_package.setVisibility(View.INVISIBLE);
				home_red_packet_icon.clearAnimation();
				dismissPD();
				break;
			// Re-shake tick, scheduled 3000 ms after each shake ends; it fires only while packets
			// remain.
			case 100:
				if(redBagList!=null&&redBagList.size()>0){
					home_red_packet_icon.startAnimation(topIconShakeAnim);
				}
				break;
			}
			// Returning false lets Handler fall through to its own handleMessage, which does
			// nothing for a plain Handler.
			return false;
		}
	});

	/**
	 * Category sent with every consultation request. An empty string means no filter;
	 * typeItemListener changes it.
	 */
	protected String type = "";

	private HomeConsultAdapter consultAdapter;

	private MyTextView red_packet_count;

	private View home_red_packet_icon;

	private Animation mAnimation;
	
	private List<RedBag> redBagList;


	/**
	 * Same value that handleMessage handles as case 100.
	 */
	protected static final int RED_PAG_NOTIF_ANIM = 100;//红包通知的抖动动画

	protected int currentPosition;

	private Animation topIconShakeAnim;

	private Animation yylMapInAnimation;


	/**
	 * Set by the UpdateHomeEvent subscriber so the simulated tab click does not scroll the list;
	 * typeItemListener clears it after one use.
	 */
	protected boolean handleUpdateTab;



	private BDLocation mLocation;

	private GetConsultListParser consultParser;

	private String userLocation;
	//用户是否可以用一键律师
	private boolean canUserYYL = false;

	/**
	 * The list bound to consultAdapter while the map is small. setMapFull hands the adapter a
	 * temporary empty list, and setMapSizeInit gives this one back.
	 */
	private List<Consultation> mConsultList;

	/**
	 * Single click handler for every view wired in setListener, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_search_ll:
		case R.id.home_title_search_ll:
			Intent intent = new Intent(mActivity, SearchConsultActivity.class);
			startActivity(intent);
			break;
		case R.id.home_layout_header:
			consultation_list_view.setSelection(0);
			break;
		// Cancels the pending shake tick, then opens the first packet by its rbid; the reply
		// arrives as 3059 or 3060. An empty list hides the icon instead.
		case R.id.cart_anim_icon:
			showPD();
			mHandler.removeMessages(RED_PAG_NOTIF_ANIM);
			if(redBagList.size()<=0){
				home_red_packet_icon.clearAnimation();
				home_red_packet_icon.setVisibility(View.INVISIBLE);
				return;
			}
			OpenRedPacketParser openRedPacketParser = new OpenRedPacketParser(mHandler,String.valueOf(redBagList.get(0).getRbid()));
			openRedPacketParser.getNetJson();
			red_packet_count.setVisibility(View.INVISIBLE);
			cart_anim_package.setVisibility(View.INVISIBLE);
			break;
		case R.id.map_overlay:
			setMapFullScreen();
			break;
		// Checks run in order: logged in, location stored on the user, service open in the area,
		// and roleId not 2 (which gets the not_open_for_lawyer message). Only then does it open
		// publishing with the current BDLocation, order_type 1 and is_directional110 0.
		case R.id.call_yyl_view:
			if (Constants.mUserInfo == null) {
				Intent loginIntent = new Intent(mActivity, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				if(Constants.mUserInfo!=null&&TextUtils.isEmpty(Constants.mUserInfo.getLocation())){
					BasicUtils.showToast("没有获取到您位置信息，请稍后重试", Toast.LENGTH_SHORT);
				}else if(!canUserYYL){
					BasicUtils.showToast("您所在地区尚未开启此项服务", Toast.LENGTH_SHORT);
				}else  if(Constants.mUserInfo!=null&&Constants.mUserInfo.getRoleId()==2){
					BasicUtils.showToast(R.string.not_open_for_lawyer, Toast.LENGTH_SHORT);
				}else{
					Intent yylIntent = new Intent(mActivity,
							YYLPublishActivity.class);
					yylIntent.putExtra("location", mLocation);
					yylIntent.putExtra("order_type", 1);
					yylIntent.putExtra("is_directional110", 0);
					startActivity(yylIntent);
				}
			}
			break;
		// roleId 1 opens the consultation form and a logged-out user is sent to login; every other
		// role does nothing.
		case R.id.title_ad_img:
			if(Constants.mUserInfo!=null&&Constants.mUserInfo.getRoleId()==1){
				intent = new Intent(mActivity,
						PublishConsultationActivity.class);
				startActivity(intent);
			}else if(Constants.mUserInfo==null){
				BasicUtils.showToast("请先登录", 1000);
				intent = new Intent(mActivity,
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		// Toggles HomeActivity's side menu, passing the current user when opening it.
		case R.id.left_user_icon:
		case R.id.title_left_tv:
			if (HomeActivity.isMenuShow()) {
				HomeActivity.closeMenu();
			} else {
				HomeActivity.openMenu(Constants.mUserInfo);
			}

			break;

		default:
			break;
		}

	}

	private boolean isFullScreen = false;
	private View headMenuView;
	private NavigationHorizontalScrollView mHorizontalScrollView,mTopHorizontalScrollView;
	private NavigationAdapter typeAdapter;
	private List<Expert> expertList;
	
	/**
	 * Toggles between the two map sizes based on isFullScreen.
	 */
	private void setMapFullScreen() {
		if (isFullScreen) {
			setMapSizeInit();
		} else {
			setMapFull();
		}

	}

	/**
	 * Expands the map to the screen height minus 125 dp. For example, a 1920 px screen where
	 * dip2px(125) gives 375 px yields 1545 px. It also freezes the list: pull actions are turned
	 * off, the tab header is removed, and the adapter is given an empty list so only the map
	 * header remains.
	 */
	private void setMapFull() {
		stopLoad();
		listHeadView.setDisPatchTouchEvent(true);
		LayoutParams layoutParams = home_map_view.getLayoutParams();
		map_overlay.setVisibility(View.GONE);
		home_my_textView.setText("一键律师");
		title_center_tv.setText("法务110");
		layoutParams.width = LayoutParams.MATCH_PARENT;
		int height = BasicUtils.getMobileHeight(mActivity) - BasicUtils.dip2px(mActivity, 125);
		layoutParams.height = height;
		isFullScreen = true;
		consultation_list_view.setPullRefreshEnable(false);
		consultation_list_view.setFocusableInTouchMode(false);
		consultation_list_view.setPullLoadEnable(false);
		home_search_ll.setVisibility(View.GONE);
		title_ad_img.setVisibility(View.GONE);
		headMenuView.setVisibility(View.GONE);
		consultation_list_view.removeHeaderView(headMenuView);
		// Returning true consumes every touch, so the list cannot scroll while the map fills the
		// screen.
		consultation_list_view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		List<Consultation> list = new ArrayList<Consultation>();
		consultAdapter.setData(list);
		consultAdapter.notifyDataSetChanged();
		home_map_view.setLayoutParams(layoutParams);
		
	}

	/**
	 * Undoes setMapFull. It recenters the map on the last fix at zoom 15, but skips this when
	 * there is no fix or the latitude or longitude is zero or negative. It then restores the 185
	 * dp height, the pull actions, the tab header and the saved mConsultList.
	 */
	private void setMapSizeInit() {
		if(mLocation!=null&&mLocation.getLatitude()>0&&mLocation.getLongitude()>0){
			LatLng cenpt = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
		listHeadView.setDisPatchTouchEvent(false);
		LayoutParams layoutParams = home_map_view.getLayoutParams();
		title_center_tv.setText("首页");
		map_overlay.setVisibility(View.VISIBLE);
		home_my_textView.setText("法务110");
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = BasicUtils.dip2px(mActivity, 185);
		isFullScreen = false;
		// Returning false hands touches back to the list so it scrolls again.
		consultation_list_view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		consultation_list_view.setAutoLoadEnable(true);
		consultation_list_view.setPullRefreshEnable(true);
		consultation_list_view.setFocusableInTouchMode(true);
		consultation_list_view.setPullLoadEnable(true);
		home_search_ll.setVisibility(View.VISIBLE);
		headMenuView.setVisibility(View.VISIBLE);
		title_ad_img.setVisibility(View.VISIBLE);
		consultAdapter.setData(mConsultList);
		// addHeaderView appends, so the tab header returns after the map header, the same order
		// initListHeader created.
		consultation_list_view.addHeaderView(headMenuView);
		consultAdapter.notifyDataSetChanged();
		home_map_view.setLayoutParams(layoutParams);
	}

	@Override
	protected void initView(View view) {

	}

	/**
	 * Sets zoom 15, turns on the own-location layer and allows only pinch-zoom and pan gestures;
	 * the location listener later pans the camera to each fix.
	 */
	private void initMap() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
		mBaiduMap.setMapStatus(msu);
		mMapView.showScaleControl(false);// 比例尺
		mMapView.showZoomControls(false);
		
		UiSettings mUiSettings = mBaiduMap.getUiSettings(); 
		mUiSettings.setZoomGesturesEnabled(true);
		mUiSettings.setScrollGesturesEnabled(true);
		mUiSettings.setRotateGesturesEnabled(false);
		mUiSettings.setCompassEnabled(false);
		mUiSettings.setOverlookingGesturesEnabled(false);
		mUiSettings.setCompassEnabled(false);
	}

	/**
	 * Called on every onResume. The client and its listener are created once, while the options
	 * are reapplied and the client restarted each time: GPS on, bd09ll coordinates, addresses
	 * requested, and a scan span of 5*60*1000 = 300000 ms.
	 */
	private void baiduMapLocation() {
		if (mLocClient == null) {
			mLocClient = new LocationClient(mActivity);
			mLocClient.registerLocationListener(myListener);
		}
		LocationClientOption option = new LocationClientOption();// 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5 * 60 * 1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Shows the avatar view for a logged-in user and the text button otherwise. The avatar URL
	 * gets ?width=200 appended, and Uri.EMPTY clears any previous picture after logout.
	 */
	private void initUserdata() {

		if (Constants.mUserInfo != null) {
			userIconView.setVisibility(View.VISIBLE);
			title_left_tv.setVisibility(View.GONE);
		} else {
			userIconView.setVisibility(View.GONE);
			title_left_tv.setVisibility(View.VISIBLE);
		}

		if (Constants.mUserInfo != null
				&& !TextUtils.isEmpty(Constants.mUserInfo.getAvatar())) {

			Uri uri = Uri.parse(Constants.mUserInfo.getAvatar() + "?width="
					+ 200);
			userIconView.setImageURI(uri);
		} else {
			userIconView.setImageURI(Uri.EMPTY);
		}
	}

	/**
	 * Initializes the map SDK with the application context before any layout holding a MapView is
	 * inflated.
	 */
	@Override
	protected int loadViewLayout() {
		SDKInitializer.initialize(ZalmeliaApplication.context);
		return R.layout.home_fragment_layout;
	}

	/**
	 * Finds the title views and the list and sets up the pull behaviour, then builds the list
	 * headers, map, user area and local categories. mActivity is assigned before initListHeader
	 * because that method inflates and measures with it.
	 */
	@Override
	protected void findViewById(View view) {
		home_layout_header=view.findViewById(R.id.home_layout_header);
		title_left_tv = (MyTextView) view.findViewById(R.id.title_left_tv);
		mTopRedView = (ImageView) view.findViewById(R.id.cart_anim_icon);
		cart_anim_package = (ImageView) view.findViewById(R.id.cart_anim_package);
		home_red_packet_icon = view.findViewById(R.id.home_red_packet_icon);
		red_packet_count = (MyTextView) view.findViewById(R.id.red_packet_count);
		userIconView = (SimpleDraweeView) view.findViewById(R.id.left_user_icon);
		title_center_tv = (MyTextView) view.findViewById(R.id.title_center_tv);
		title_right_tv = (MyTextView) view.findViewById(R.id.title_right_tv);
		home_title_search_ll = view.findViewById(R.id.home_title_search_ll);
		consultation_list_view = (XListView) view
				.findViewById(R.id.consultation_list_view);
		home_yyl_map_tip = (MyTextView) view.findViewById(R.id.home_yyl_map_tip);
		header_menu_top = view.findViewById(R.id.header_menu_top);
		mTopHorizontalScrollView = (NavigationHorizontalScrollView) view
				.findViewById(R.id.horizontal_scrollview);
		// Hands the strip its previous and next arrow views.
		mTopHorizontalScrollView.setImageView(view.findViewById(R.id.iv_pre),
				view.findViewById(R.id.iv_next));
		expertList = new ArrayList<Expert>();
		mTopHorizontalScrollView.setOnItemClickListener(topMenuListener);
		// 加载更多
		consultation_list_view.setPullRefreshEnable(true);
		// Load-more starts off; initviews turns it on once a page of at least 10 items arrives.
		consultation_list_view.setPullLoadEnable(false);
		consultation_list_view.setAutoLoadEnable(true);
		consultation_list_view.setRefreshTime(BasicUtils.getTime());
		consultation_list_view.setHeaderDividersEnabled(false);
		consultation_list_view.setFooterDividersEnabled(false);

		mActivity = getActivity();
		showTitle(false, false, R.drawable.back_icon_bg, false, false, 0,
				R.string.home_page, mActivity);
		initListHeader();
		initMap();
		initUserdata();
		initTypeData();
	}

	private MyTextView home_my_textView;

	/**
	 * Adds two list headers in order: first the map and banner header, which is not selectable,
	 * then the category strip. The scroll listener shows the pinned copy of the strip
	 * (header_menu_top) once firstVisibleItem reaches 2, and at that point also stops and hides
	 * the map tip.
	 */
	private void initListHeader() {

		listHeadView = (HeaderLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.home_top_layout, null);
		mMapView = (MapView) listHeadView.findViewById(R.id.bmapView);
		mCallYYLView = listHeadView.findViewById(R.id.call_yyl_view);
		home_my_textView = (MyTextView) listHeadView
				.findViewById(R.id.home_my_textView);
		map_overlay = listHeadView.findViewById(R.id.map_overlay);
		home_map_view = listHeadView.findViewById(R.id.home_map_view);
		home_search_ll = listHeadView.findViewById(R.id.home_search_ll);
		title_ad_img = (ImageView) listHeadView.findViewById(R.id.title_ad_img);
		ViewGroup.LayoutParams layoutParams = title_ad_img.getLayoutParams();
		Drawable drawable = mActivity.getResources().getDrawable(R.drawable.ad1);
		layoutParams.width =  BasicUtils.getMobileWidth(mActivity);
		// Scales the banner to the screen width while keeping the drawable's aspect ratio. For
		// example, a 1080 px screen and a 750×300 drawable give 1080*300/750 = 432 px.
		layoutParams.height = (int) ((float) layoutParams.width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
		title_ad_img.setLayoutParams(layoutParams);
		radiuKilosView = (MyTextView) listHeadView
				.findViewById(R.id.yyl_radiuKilos);
		onLineLawyerView = (MyTextView) listHeadView
				.findViewById(R.id.yyl_online_lawyer);
		consultation_list_view.addHeaderView(listHeadView, null, false);

		headMenuView = LayoutInflater.from(mActivity).inflate(
				R.layout.home_title_menu, null);
		mHorizontalScrollView = (NavigationHorizontalScrollView) headMenuView
				.findViewById(R.id.horizontal_scrollview);
		mHorizontalScrollView.setImageView(headMenuView.findViewById(R.id.iv_pre),
				headMenuView.findViewById(R.id.iv_next));
		mHorizontalScrollView.setOnItemClickListener(typeItemListener);
		consultation_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem>=2){
					header_menu_top.setVisibility(View.VISIBLE);
					home_yyl_map_tip.clearAnimation();
					// Requires satrtMapTipAnim to have run first, since it is the only place that
					// creates yylMapInAnimation.
					yylMapInAnimation.cancel();
					home_yyl_map_tip.setVisibility(View.GONE);
				}else{
					header_menu_top.setVisibility(View.GONE);
				}
			}
		});
		consultation_list_view.addHeaderView(headMenuView);
		// Reuses an existing adapter when the view is rebuilt, so the previous mConsultList
		// survives.
		if (consultAdapter == null) {
			consultAdapter = new HomeConsultAdapter(mActivity,mHandler,false);
			mConsultList = new ArrayList<Consultation>();
			consultAdapter.setData(mConsultList);
			consultation_list_view.setAdapter(consultAdapter);
		} else {
			consultAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Builds the fallback category list from the lawyer_good_at string array. If getStringArray
	 * throws, the old expertList is kept; a failure inside the loop leaves a partly filled list.
	 */
	private void initTypeData() {
		try {

			String[] datas = mActivity.getResources().getStringArray(
					R.array.lawyer_good_at);
			expertList = new ArrayList<Expert>();
			for (int i = 0; i < datas.length; i++) {
				Expert expert = new Expert();
				expert.setExpert(datas[i]);
				expertList.add(expert);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes the map tip visible with the slide-in animation. When it ends, the slide-out animation
	 * is attached and the slide-in listener is replaced by one that hides the tip.
	 */
	private void satrtMapTipAnim() {
		yylMapInAnimation = AnimationUtils.loadAnimation(ZalmeliaApplication.context, R.anim.map_tip_in_translate);
		final Animation yylMapOutAnimation = AnimationUtils.loadAnimation(ZalmeliaApplication.context, R.anim.map_tip_out_translate);
		yylMapInAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				home_yyl_map_tip.setAnimation(yylMapOutAnimation);
				yylMapInAnimation.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						home_yyl_map_tip.setVisibility(View.GONE);
					}
				});
			}
		});
		home_yyl_map_tip.setVisibility(View.VISIBLE);
		home_yyl_map_tip.setAnimation(yylMapInAnimation);
		
	}

	/**
	 * Needs mBaiduMap from initMap to exist already. Map taps act only in full-screen mode, where
	 * they shrink the map back.
	 */
	@Override
	protected void setListener() {
		home_layout_header.setOnClickListener(this);
		map_overlay.setOnClickListener(this);
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				if(isFullScreen){
					setMapFullScreen();
				}
			}
		});
		mTopRedView.setOnClickListener(this);
		mCallYYLView.setOnClickListener(this);
		userIconView.setOnClickListener(this);
		title_left_tv.setOnClickListener(this);
		home_search_ll.setOnClickListener(this);
		title_ad_img.setOnClickListener(this);
		home_title_search_ll.setOnClickListener(this);
		// The inline strip and the pinned strip copy each other's scroll position, so both show
		// the same part of the category row.
		mHorizontalScrollView
				.setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScroll(int scrollX, int scrollY) {
						if (mTopHorizontalScrollView.getScaleX() != scrollX) {
							// 水平滚动条滚动时，改变关联的水平滚动条的go（滚动）xy(坐标)
							mTopHorizontalScrollView.scrollTo(scrollX, scrollY);
						}
					}
				});
		mTopHorizontalScrollView
				.setOnScrollListener(new OnScrollListener() {

					public void onScroll(int scrollX, int scrollY) {
						if (mHorizontalScrollView.getScaleX() != scrollX) {
							// 水平滚动条滚动时，改变关联的水平滚动条的go（滚动）xy(坐标)
							mHorizontalScrollView.scrollTo(scrollX, scrollY);
						}

					};
				});
		
		consultation_list_view.setXListViewListener(this);
		// Header rows carry null data, so the null check skips them along with position 0.
		// Positions count the headers, matching the adapter returned by parent.getAdapter().
		consultation_list_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Consultation item = (Consultation) parent.getAdapter().getItem(position);
						if(position==0||item==null) return;
						currentPosition = position;
						Intent intent = new Intent(mActivity,ConsultationDetailActivity.class);
						intent.putExtra("consultInfo", item);
						startActivity(intent);
					}

				});
	}

	/**
	 * The two strips call each other's listener, and listMenuClickCount stops the ping-pong. On a
	 * tap, the count goes 0 to 1 to 2, the third nested call sees 2 and resets it to 0, so each
	 * listener body runs once per tap.
	 */
	private NavigationHorizontalScrollView.OnItemClickListener typeItemListener = new NavigationHorizontalScrollView.OnItemClickListener() {

		@Override
		public void click(int position) {
			if (listMenuClickCount < 2 && mTopHorizontalScrollView.getAdapter() != null) {
				listMenuClickCount++;
				topMenuListener.click(position);
				mHorizontalScrollView.refreshView(position);
				// Jumps the list to position 2 so the selected tab sits at the top, except when
				// the click is simulated by handleUpdateTab.
				if(!handleUpdateTab){
					consultation_list_view.setSelection(2);
				}
				handleUpdateTab = false;
				String oldType = typeAdapter.getItem(position).getExpert();
				// Operator precedence groups this as position<=0 || (non-empty && differs &&
				// current type is not "全部"). A reload is queued for the first tab, which resets
				// type to empty, or for a new non-empty category.
				if(position<=0||!TextUtils.isEmpty(oldType)&&!type.equals(oldType)&&!type.equals("全部")){
					if(position>0&&!TextUtils.isEmpty(typeAdapter.getItem(position).getExpert())){
						type =typeAdapter.getItem(position).getExpert();
					}else{
						type = "";
					}
					// Removing first keeps at most one pending 3056, which itself debounces
					// refreshRunable.
					mHandler.removeMessages(3056);
					mHandler.sendEmptyMessage(3056);
				}
			}else{
				listMenuClickCount = 0;
			}
		}

	};
	/**
	 * Mirror of typeItemListener for the pinned strip; it forwards the tap and highlights the same
	 * index.
	 */
	private NavigationHorizontalScrollView.OnItemClickListener topMenuListener = new NavigationHorizontalScrollView.OnItemClickListener() {

		@Override
		public void click(int position) {
			if (listMenuClickCount < 2 && mHorizontalScrollView.getAdapter() != null) {
				listMenuClickCount++;
				typeItemListener.click(position);
				mTopHorizontalScrollView.refreshView(position);
			}else{
				listMenuClickCount = 0;
			}
		}

	};
	int listMenuClickCount = 0;

	/**
	 * Registers this fragment on the event bus (onDestroy unregisters it), requests the categories
	 * (answered as 4, 9 or 5), starts the map tip and shows the progress dialog that later handler
	 * messages dismiss.
	 */
	@Override
	protected void processLogic() {
		EventBus.getDefault().register(this);
		GetGoodAtTypeParser getGoodAtTypeParser = new GetGoodAtTypeParser(mHandler);
		getGoodAtTypeParser.getNetJson();
		
		satrtMapTipAnim();
		showPD();
	}
	/**
	 * Shows the count badge, slides the icon in, then shakes it. Each shake end schedules message
	 * 100 three seconds later while the field redBagList still has entries. mAnimation, played on
	 * 3059, pops up the first packet, removes it and calls this method again. For example, 3
	 * packets show counts 3, 2, 1, and then the else branch hides everything.
	 */
	private void initRedPacket(final List<RedBag> redBaglist) {
		if(redBaglist!=null&&redBaglist.size()>0){
			red_packet_count.setText(String.valueOf(redBaglist.size()));
			red_packet_count.setVisibility(View.VISIBLE);
			home_red_packet_icon.setVisibility(View.VISIBLE);
			
			final Animation topIconfadeIn = AnimationUtils.loadAnimation(mActivity, R.anim.in_translate_top);
			topIconShakeAnim = AnimationUtils.loadAnimation(mActivity, R.anim.red_packet_cion_anim);
			
			home_red_packet_icon.startAnimation(topIconfadeIn);
			topIconfadeIn.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The listeners read the field redBagList, not the parameter, so they see the
					// removals made by the pop-up step.
					if(redBagList.size()>0){
						home_red_packet_icon.startAnimation(topIconShakeAnim);
					}else{
						home_red_packet_icon.clearAnimation();
					}
				}
			});
			
			topIconShakeAnim.setAnimationListener(new AnimationListener() {
				private long delayMillis = 3000;

				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mHandler.removeMessages(HomeFragment.RED_PAG_NOTIF_ANIM);
					if(redBagList.size()>0){
						mHandler.sendEmptyMessageDelayed(HomeFragment.RED_PAG_NOTIF_ANIM, delayMillis);
					}
				}
			});
			
			mAnimation = AnimationUtils.loadAnimation(ZalmeliaApplication.context,R.anim.red_packet_anim);
			mAnimation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					if(redBagList.size()>0){
						YilvAnimationUtil.showPopWindows(mActivity,view,redBagList.get(0));
						redBagList.remove(0);
					}
					
					home_red_packet_icon.setVisibility(View.INVISIBLE);
					cart_anim_package.setVisibility(View.INVISIBLE);
					home_red_packet_icon.clearAnimation();
					initRedPacket(redBagList);
				}
			});
		}else{
			red_packet_count.setVisibility(View.INVISIBLE);
			home_red_packet_icon.setVisibility(View.INVISIBLE);
			home_red_packet_icon.clearAnimation();
			topIconShakeAnim.cancel();
		}
	}

	/**
	 * Debounces pull-to-refresh by 200 ms, cancelling any refresh already pending.
	 */
	@Override
	public void onRefresh() {
		mHandler.removeCallbacks(refreshRunable);
		mHandler.postDelayed(refreshRunable, 200);
	}

	/**
	 * Sets isRefresh so the next 3037 page replaces the list instead of appending to it.
	 */
	private Runnable refreshRunable = new Runnable() {

		@Override
		public void run() {
			isRefresh = true;
			initData();
			if (consultAdapter == null) {
				consultAdapter = new HomeConsultAdapter(mActivity,mHandler,false);
				mConsultList = new ArrayList<Consultation>();
				consultAdapter.setData(mConsultList);
				consultation_list_view.setAdapter(consultAdapter);
			} else {
				consultAdapter.notifyDataSetChanged();
			}
			
		}

	};

	private boolean isRefresh;

	@Override
	public void onLoadMore() {
		mHandler.removeCallbacks(loadMoreRunable);
		mHandler.postDelayed(loadMoreRunable, 200);
	}

	private Runnable loadMoreRunable = new Runnable() {

		@Override
		public void run() {
			loadMore();
		}

	};

	/**
	 * Ends both spinners and stamps the current time as the last refresh time.
	 */
	private void stopLoad() {
		consultation_list_view.stopRefresh();
		consultation_list_view.stopLoadMore();
		consultation_list_view.setRefreshTime(BasicUtils.getTime());
	}

	/**
	 * Builds a new parser on page 1 with the current type, so a category change only takes effect
	 * through this path.
	 */
	private void initData() {

		consultParser = new GetConsultListParser(mHandler, mActivity,false,type,null,false,"");
		consultParser.setCpage(1);
		consultParser.getNetJson();
	}

	/**
	 * Reuses the existing parser so it keeps its own paging, and creates one with the current type
	 * if no refresh has run yet.
	 */
	private void loadMore() {
		if (consultParser == null) {

			consultParser = new GetConsultListParser(mHandler, mActivity,false,type,null,false,"");
		}
		consultParser.getNetJson();
	}

	/**
	 * A page of fewer than 10 items turns load-more off; for example, 7 items marks the last page.
	 * Refresh replaces the adapter's list and load-more appends to it. data must not be null.
	 */
	private void initviews(List<Consultation> data) {
		if (data.size() < 10) {
			consultation_list_view.setPullLoadEnable(false);
		}else{
			consultation_list_view.setPullLoadEnable(true);
		}
		if (isRefresh) {
			mConsultList.clear();
			mConsultList = data;
			consultAdapter.setData(mConsultList);
			consultAdapter.notifyDataSetChanged();
		} else {
			mConsultList.addAll(data);
			consultAdapter.notifyDataSetChanged();
		}
		isRefresh = false;
	}

	/**
	 * Destroys the map and stops location before the superclass teardown, then recycles the last
	 * marker bitmap and leaves the event bus.
	 */
	@Override
	public void onDestroy() {
		mMapView.onDestroy();
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
		if(null!=bitmapDescriptor){
			bitmapDescriptor.recycle();
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Restores the map, runs a pending refresh requested through showRefresh, starts a login check
	 * that reports to mHandler, and restarts location.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mMapView.setVisibility(View.VISIBLE);
		mMapView.onResume();
		if (showRefresh) {
			mHandler.removeCallbacks(refreshRunable);
			mHandler.postDelayed(refreshRunable, 200);
			showRefresh = false;
		}
		BasicUtils.login(mActivity, mHandler);
		baiduMapLocation();
		if (mActivity == null)
			mActivity = getActivity();
	}

	/**
	 * Depends on onResume having created mLocClient.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		mLocClient.stop();
	}

	/**
	 * Clears all overlays. For each user with both coordinates, it inflates a marker view, loads
	 * the avatar at width 200, and adds the marker only once the bitmap arrives, so a user whose
	 * image fails gets no marker. bitmapDescriptor holds only the most recent descriptor.
	 */
	public void initOverlay(List<User> userList) {
		try {
			if (mBaiduMap != null) {
				mBaiduMap.clear();
				for (int i = 0; i < userList.size(); i++) {
					if(userList.get(i).getLat()!=null&&userList.get(i).getLon()!=null){
						// floatValue narrows the coordinates to float precision before they are
						// placed on the map.
						LatLng latLng = new LatLng(userList.get(i).getLat().floatValue(), userList.get(i).getLon().floatValue());
						View viewOverlay = LayoutInflater.from(mActivity).inflate(R.layout.yyl_user_icon_item, null);
						final CircleImageView yylUserIcon = (CircleImageView)viewOverlay.findViewById(R.id.yyl_user_icon);
						String url = userList.get(i).getAvatar();
						BitmapUtils mBtimapUtil = new BitmapUtils(mActivity);
						mBtimapUtil.configDefaultLoadingImage(R.drawable.default_address);
						mBtimapUtil.configDefaultLoadFailedImage(R.drawable.default_address);
						BitmapLoadCallBack callBack = new BitmapLoadCallBack<View>() {
							
							@Override
							public void onLoadCompleted(View container, String uri, Bitmap bitmap,
									BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								if (null != viewOverlay && yylUserIcon != null) {
									yylUserIcon.setImageBitmap(bitmap);
									bitmapDescriptor = BitmapDescriptorFactory
											.fromView(viewOverlay);
									try {
										OverlayOptions overlayOptions = new MarkerOptions()
												.position(latLng)
												.icon(bitmapDescriptor)
												.zIndex(9).draggable(false);
										Marker marker = (Marker) mBaiduMap
												.addOverlay(overlayOptions);
									} catch (Exception e) {
									}

								}
							}
							
							@Override
							public void onLoadFailed(View container, String uri,
									Drawable drawable) {
								
							}
						};
						mBtimapUtil.display(yylUserIcon,
								url + "?width=" + 200, callBack);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every overlay from the map, including the lawyer markers.
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	public void resetOverlay(View view) {
		clearOverlay(null);
	}

	/**
	 * Any login event refreshes the title user area; a logout also empties the packets and stops
	 * their animation.
	 */
	@Subscriber
	private void handlerUserInfo(LoginEvent loginEvent) {
		initUserdata();
		if (loginEvent == LoginEvent.LOGOUT) {
			if (redBagList != null) {
				redBagList.clear();
			}
			red_packet_count.setVisibility(View.INVISIBLE);
			home_red_packet_icon.setVisibility(View.INVISIBLE);
			home_red_packet_icon.clearAnimation();
			if (topIconShakeAnim != null) {
				topIconShakeAnim.cancel();
			}
		}
	}

	/**
	 * Replaces, in place, every entry whose tid matches when both are compared as strings, so the
	 * edited consultation keeps its row.
	 */
	@Subscriber
	private void handlerConsultInfo(Consultation consultInfo) {
		for (int i = 0; i < mConsultList.size(); i++) {
			if (String.valueOf(mConsultList.get(i).getTid()).equals(String.valueOf(consultInfo.getTid()))) {
				mConsultList.remove(i);
				mConsultList.add(i, consultInfo);
				consultAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Prepends a "全部" entry, so index 0 always means all categories. Both strips get separate
	 * adapters over the same expertList, so an index names the same category in both strips and in
	 * expertList, which typeItemListener and handleUpdateTab rely on.
	 */
	public void setTypeView(List<Expert> list) {
		if (mActivity == null || list == null) {
			return;
		}
		Expert expert = new Expert();
		expert.setExpert("全部");
		expertList = new ArrayList<Expert>();
		expertList.add(expert);
		if (list != null)
			expertList.addAll(list);
		typeAdapter = new NavigationAdapter(expertList, mActivity);
		NavigationAdapter topTypeAdapter = new NavigationAdapter(expertList, mActivity);
		if(mHorizontalScrollView != null && typeAdapter != null){
			mHorizontalScrollView.setAdapter(typeAdapter);
		}
		if (mTopHorizontalScrollView!=null&&topTypeAdapter!=null) {
			mTopHorizontalScrollView.setAdapter(topTypeAdapter);
		}
	}

	/**
	 * Shrinks a full-screen map first so the restored mConsultList receives the refreshed page,
	 * then debounces the refresh by 200 ms.
	 */
	@Subscriber
	private void handleRefresh(RefreshEvent event){
		if(event==RefreshEvent.HOME_REFRESH){
			if(isFullScreen){
				setMapSizeInit();
			}
			mHandler.removeCallbacks(refreshRunable);
			mHandler.postDelayed(refreshRunable, 200);
		}
	}
	
	/**
	 * Acts only for TabId "0". It closes the menu, finds the category named by event.type in
	 * expertList, simulates a tap on it and centres both strips on that index.
	 */
	@Subscriber
	private void handleUpdateTab(UpdateHomeEvent event){
		handleUpdateTab = true;
		if(event.TabId.equals("0")){
			HomeActivity.closeMenu();
			for(int i = 0;i<expertList.size();i++){
				if(event.type.equals(expertList.get(i).getExpert())){
					typeItemListener.click(i);
					mHorizontalScrollView.refreshView(i);
					mTopHorizontalScrollView.refreshView(i);
					mHorizontalScrollView.setSelectCenter(i);
					mTopHorizontalScrollView.setSelectCenter(i);
				}
				
			}
		}
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * On each fix it updates the own-location dot with a fixed direction of 100 and stores lat
		 * and lon, plus address and city when an address exists. It then pans the map and builds
		 * userLocation as province plus city, using the district when city equals province. When a
		 * network is available it requests nearby lawyers, whose result comes back as 2001; a null
		 * fix disables the one-tap service instead.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			try {
				if (location != null && mMapView != null) {
					mLocation = location;
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(mLocation.getRadius())
							// 此处设置开发者获取到的方向信息，顺时针0-360
							.direction(100)
							.latitude(mLocation.getLatitude())
							.longitude(mLocation.getLongitude()).build();
					mBaiduMap.setMyLocationData(locData);

					LatLng ll = new LatLng(mLocation.getLatitude(),
							mLocation.getLongitude());
					SharedPreferencesUtil.getInstance().putValue("lat", ll.latitude);
					SharedPreferencesUtil.getInstance().putValue("lon", ll.longitude);
					if(!StringUtils.isEmpty(mLocation.getAddrStr())){
						SharedPreferencesUtil.getInstance().putValue("address", mLocation.getAddrStr());
						SharedPreferencesUtil.getInstance().putValue("city", mLocation.getCity());
					}
					MapStatusUpdate update = MapStatusUpdateFactory
							.newLatLng(ll);

					mBaiduMap.animateMapStatus(update);

					String city = mLocation.getCity();
					String province = mLocation.getProvince();
					// When city and province have the same name, the district is used instead so
					// the location still has two distinct levels.
					if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(province)
							&& province.equals(city)) {
						city = mLocation.getDistrict();//获取区
					}
					if (!TextUtils.isEmpty(province)) {
						userLocation = province;
					}
					if (!TextUtils.isEmpty(city)) {
						userLocation = userLocation + " " + city;
					}

					// Without a network no request is sent, so markers and canUserYYL keep their
					// previous values.
					if (BasicUtils.hasNetwork(mActivity)) {
						GetAroundLawerListParser getAroundLawerListParser = new GetAroundLawerListParser(
								mHandler, mActivity, mLocation.getLatitude(),
								mLocation.getLongitude(), province, city);
						getAroundLawerListParser.getNetJson();
					}

				}else{
					BasicUtils.showToast("没有获取到您位置信息,无法使用法务110！", Toast.LENGTH_SHORT);
					canUserYYL = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
