/*
 * Lists the current user's coupons for one status value, ten per page, through
 * UserCouponListParser, and reloads when coupon events arrive on the event bus. newInstance stores
 * the status in the arguments. initView reads it back, sets up the list and adapter and calls
 * autoRefresh. onRefresh and onLoadMore set pageNo and request a page, and couponListHandler
 * merges each reply into couponList. Only status 1 turns on the empty layout, item navigation and
 * reload after a coupon is used.
 */
package com.zalmelia.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalmelia.R;
import com.zalmelia.adapter.CouponListAdapter;
import com.zalmelia.event.CouponEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.CouponUser;
import com.zalmelia.parser.UserCouponListParser;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.coupon.GetCouponListActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 优惠券列表fragment
 */
public class CouponListFragment extends BaseFragment implements XListView.IXListViewListener ,AdapterView.OnItemClickListener{

	private View goGetCouponBtn;
	private XListView mListView;
	private CouponListAdapter mAdapter;
	private MyTextView nodataTip;
	private LinearLayout llEmptyLayout;

	private int pageNo = 1;
	private int status;
	
	private UserCouponListParser userCouponListParser;
	/**
	 * Created on the first non-null reply; a page-1 reply replaces its contents and later pages
	 * append.
	 */
	private List<CouponUser> couponList;
	



	public static CouponListFragment newInstance(int status) {
		CouponListFragment fragment = new CouponListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("ex_coupon_status", status);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int loadViewLayout() {
		return R.layout.fragment_coupon_list;
	}

	@Override
	protected void findViewById(View rootView) {
		mListView = (XListView) rootView.findViewById(R.id.listview);
		llEmptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty_layout);
		nodataTip = (MyTextView) rootView.findViewById(R.id.nodata_tip);
		goGetCouponBtn = rootView.findViewById(R.id.go_get_btn);
		
		// Logged-out viewers and users with lawyer permission get the plain no-coupon text and no
		// button; other logged-in users are pointed to the coupon center.
		if(Constants.mUserInfo != null && !UserPermission.lawyerPermission()){
			goGetCouponBtn.setVisibility(View.VISIBLE);
			nodataTip.setText("去领券中心看看吧");
		} else {
			goGetCouponBtn.setVisibility(View.GONE);
			nodataTip.setText("暂无优惠券");
		}
	}
	

	@Override
	protected void initView(View rootView) {
		// Requires creation through newInstance, which puts this key in the arguments.
		status = getArguments().getInt("ex_coupon_status");
		
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAutoLoadEnable(true);
		mListView.setHeaderDividersEnabled(false);
		mListView.setRefreshTime(BasicUtils.getTime());
		mListView.setFooterDividersEnabled(false);
		if (mAdapter == null) {
			mAdapter = new CouponListAdapter(getActivity(),status,2);
		}
		mAdapter.setShowUserNowView(true);
		mListView.setAdapter(mAdapter);
		// No request is made here directly; the first page depends on autoRefresh.
		mListView.autoRefresh();
		mListView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CouponUser couponUser=(CouponUser) parent.getAdapter().getItem(position);
		// For a user, type 2 with a lawyer id opens that lawyer's work room and type 3 with a
		// lawyer id opens the lawyer's shop page. Every other type, and every click by a lawyer,
		// does nothing.
		if(status==1 && couponUser!=null){
			if (UserPermission.userPermission()) {
				if(couponUser.type!=1){
					if(couponUser.type==2 && couponUser.lawyerId!=null){//支付律师的tocid
						LawyerWorkRoomActivity.invoke(getActivity(),couponUser.lawyerId);
					}else if(couponUser.type==2 && TextUtils.isEmpty(couponUser.lawyerId)){
						
					}else if(couponUser.type==3 && couponUser.lawyerId!=null){//去律师个人内购的的tocid
						WebViewActivity.invokeUserMicShop(getActivity(), couponUser.lawyerId);
					}else if(couponUser.type==3 && TextUtils.isEmpty(couponUser.lawyerId)){
						
					}else if(couponUser.type==6){
						
					}
				}
			} else if (UserPermission.lawyerPermission()) {
				if(couponUser.type!=5
						&& couponUser.type!=6){//除去可以直接使用的,立即使用的，全平台通用

				}
			}
		}
	}
	
	@Override
	protected void setListener() {
		goGetCouponBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				GetCouponListActivity.invoke(mActivity);
				mActivity.finish();
			}
		});
	}
	
	@Override
	protected void processLogic() {
		// Registration lets the two @Subscriber methods below receive coupon events.
		registEventBus(true);
	}


	@Override
	public void onRefresh() {
		pageNo = 1;
		requestFromNetWord();
	}

	@Override
	public void onLoadMore() {
		pageNo ++;
		requestFromNetWord();
	}

	@Override
	public void onClick(View view) {

	}
	
	private void requestFromNetWord(){
		if (userCouponListParser == null) {
			userCouponListParser=new UserCouponListParser(couponListHandler);
		}
		userCouponListParser.setStatus(status);
		userCouponListParser.setcPage(pageNo);
		userCouponListParser.getNetJson();
	}
	
	
	private  Handler couponListHandler = new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			stopLoad();
			switch (msg.what) {
			case 0:
				// The empty layout shows only for a page-1 reply with no coupons while status is
				// 1; any other reply hides it.
				List<CouponUser> list = (List<CouponUser>) msg.obj;
				//无数据提示
				if (pageNo==1&&(list==null||list.size()==0)&&status==1) {
					llEmptyLayout.setVisibility(View.VISIBLE);
				}else{
					llEmptyLayout.setVisibility(View.GONE);
				}
				// A null list leaves couponList and the adapter untouched after the empty-state
				// update.
				if(list==null){
					return false;
				}
				if(couponList==null){
					couponList=new ArrayList<>();
				}
				if (pageNo == 1) {
					couponList.clear();
				}
				couponList.addAll(list);
				mAdapter.updateListView(couponList);
				// Ten rows is a full page: a reply of 10 enables load-more, while a reply of 7
				// disables it, so no further request follows a short page.
				if(list.size()<10){
					mListView.setPullLoadEnable(false);
				}else{
					mListView.setPullLoadEnable(true);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	

	private void stopLoad(){
		mListView.stopRefresh();
		mListView.setRefreshTime(BasicUtils.getTime());
	}
	
	@Subscriber
	private void  useCouponHandler(CouponEvent event){//使用券的
		switch (event.getEvent()) {
			case USE_SUCCESS:
				// Only the status-1 list reloads after a coupon is used, starting again from page
				// 1.
				if(status==1){
					onRefresh();
				}
				break;
	
			default:
				break;
			}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	@Subscriber
	private void hanlderCouponSendSuccess(RefreshEvent event){
		// A sent coupon reloads this list through autoRefresh whatever its status.
		if(event==RefreshEvent.SEND_COUPON_SUCCESS){
			mListView.autoRefresh();
		}
	}


}
