/*
 * Shows a pull-to-refresh, paged order list and opens an order's detail screen when a row is
 * tapped. The factory methods put the list type, and for lawyers an order status, into the
 * arguments, which processLogic reads by user role before building the adapter. Pull gestures post
 * delayed runnables that configure a shared GetMyOrderListParser, built with mHandler, and start
 * its request; mHandler's message codes then replace, append or patch mOrderList. Event-bus
 * subscribers swap changed orders in place, then reload at once if the fragment is visible or set
 * needRefresh so setUserVisibleHint reloads it later. isRefresh decides whether the next result
 * replaces the list or is appended to it.
 */
package com.zalmelia.ui.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Order;
import com.zalmelia.parser.GetMyOrderListParser;
import com.zalmelia.parser.newapi.DelegationModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.fragment.BaseFragment;
import com.zalmelia.ui.order.MyOrderActivity;
import com.zalmelia.ui.order.OrderDetailActivity;
import com.zalmelia.ui.order.adapter.MyOrderAdapter;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.dialog.DeleSubmitPhoneNumDialog;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 我的订单
 *
 */
public class MyOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    protected static final String TAG = "MyOrderFragment";
    private static final String Order = null;

    private XListView my_order_list;
    private List<Order> mOrderList;
    private MyOrderAdapter adapter;
    private boolean isRefresh;
    private GetMyOrderListParser getMyOrderListParser;
    private boolean isVisibleToUser;
    // Set when an order changed while this tab was hidden, so it reloads once it is shown.
    private boolean needRefresh;
    private View noSearchResult;
    private String lOrderStatus;
    private String orderStatus;
    private String orderType;
    private TextView noDataMsgTV;

    /**
     * Each message code leads to a different list update; returning false from the callback lets
     * the Handler's own handleMessage run after it as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Only ends the refresh or load-more indicators; the list and the empty view stay
                // as they are.
                case -1:
                    stopLoad();
                    break;

                // initviews replaces or appends depending on isRefresh, and stopLoad then resets
                // the header and re-enables pull-refresh.
                case 3014:
                    List<Order> orderList = (List<Order>) msg.obj;
                    initviews(orderList);
                    stopLoad();
                    break;
                // Replaces the whole list without touching the loading indicators, the empty view
                // or isRefresh.
                case 3016:
                    List<Order> orderList1 = (List<Order>) msg.obj;
                    mOrderList.clear();
                    mOrderList = orderList1;
                    adapter.setData(mOrderList);
                    adapter.notifyDataSetChanged();
                    break;

                // Several 10001 messages queued within 1.5 s end up as one refresh: the first one
                // to run removes the others still waiting.
                case 10001:
                    mHandler.removeMessages(10001);
                    my_order_list.autoRefresh();
                    break;
                // Sets status -4 on the first order whose number matches; an empty or null number
                // matches nothing.
                case 0:
                    String orderNo = (String) msg.obj;
                    for (int i = 0; i < mOrderList.size(); i++) {
                        if (!TextUtils.isEmpty(orderNo) && orderNo.equals(mOrderList.get(i).getOrderNo())) {
                            mOrderList.get(i).setStatus(-4);
                            break;
                        }
                    }
                    adapter.setData(mOrderList);
                    adapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    /**
     * 律师端的订单列表调用用此方法 需要订单状态
     */
    public static MyOrderFragment newInstance(String type, String lawyerOrderStatus) {
        // processLogic reads LAWYER_ORDER_STATUS only when lawyerPermission() is true.
        MyOrderFragment myOrderFragment = new MyOrderFragment();
        Bundle b = new Bundle();
        b.putString("MY_ORDER_LIST_TYPE", type);
        b.putString("LAWYER_ORDER_STATUS", lawyerOrderStatus);
        myOrderFragment.setArguments(b);
        return myOrderFragment;
    }

    /**
     * 普通客户端调用用此方法
     */
    public static MyOrderFragment newInstance(String type) {
        // Without LAWYER_ORDER_STATUS, getString returns null, so a lawyer given this instance
        // starts with no lawyer status until initData reads it from the activity.
        MyOrderFragment myOrderFragment = new MyOrderFragment();
        Bundle b = new Bundle();
        b.putString("MY_ORDER_LIST_TYPE", type);
        myOrderFragment.setArguments(b);
        return myOrderFragment;
    }

    /**
     * 绑定手机号
     */
    @Subscriber
    public void hanlderBindPhone(final MessageEvent messageEvent) {
        if (messageEvent.getEvent() == MessageEvent.Event.BIND_DELE_PHONE) {
            // The delayed reload is queued for every BIND_DELE_PHONE event, whether or not the
            // phone dialog appears below.
            mHandler.sendEmptyMessageDelayed(10001, 1500);
            // orderStatus is only set for non-lawyer users in processLogic. For lawyers it stays
            // null, so the comparison is called on the constant.
            if (String.valueOf(1).equals(orderStatus)) {
                String phone = Constants.mUserInfo.getPhone();
                // The dialog appears only when the stored phone is empty or fails
                // BasicUtils.checkPhoneNum.
                if (TextUtils.isEmpty(phone) || !BasicUtils.checkPhoneNum(phone)) {
                    final DeleSubmitPhoneNumDialog dialog = new DeleSubmitPhoneNumDialog(mActivity)
                            .builder();
                    dialog.show();
                    dialog.setSubmitListner(new DeleSubmitPhoneNumDialog.OnSubmitListner() {
                        @Override
                        public void submit(String phoneNum) {
                            // The order number comes from the event that opened the dialog, not
                            // from the list.
                            String orderNo = messageEvent.getOrder().getOrderNo();
                            DelegationModelApi api = new DelegationModelApi();
                            api.rDelgPhone(orderNo, phoneNum, new HttpListener() {
                                @Override
                                protected void success(FastJsonConverter converter) {
                                    // Only code "200" closes the dialog; on any other code or on
                                    // error it stays open for another try.
                                    if (converter.getCode().equals("200")) {
                                        BasicUtils.showToast("绑定成功", 1000);
                                        dialog.dismiss();
                                    }else{
                                        BasicUtils.showToast("绑定失败", 1000);
                                    }
                                }

                                @Override
                                protected void error(FastJsonConverter converter) {
                                    BasicUtils.showToast("绑定失败", 1000);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * 修改订单状态
     */
    @Subscriber
    private void handlerOrderStatus(Order order) {

        // Remove-then-add at the same index keeps each order's position and the list size, so the
        // loop index stays valid; every entry with a matching number is replaced.
        for (int i = 0; i < mOrderList.size(); i++) {
            if (mOrderList.get(i).getOrderNo().equals(order.getOrderNo())) {
                mOrderList.remove(i);
                mOrderList.add(i, order);
            }
        }
        adapter.setData(mOrderList);
        adapter.notifyDataSetChanged();
        // Also ends any pull indicator that was running when the event arrived.
        stopLoad();
        // The local replacement is shown at once, then a full reload picks up the server's data.
        // Every tab gets the event: only the one shown reloads now, the others when shown.
        refreshIfShown();
    }

    /**
     * Reloads now when visible; otherwise needRefresh makes the next setUserVisibleHint(true)
     * reload once.
     */
    private void refreshIfShown() {
        if (isVisibleToUser) {
            my_order_list.autoRefresh();
        } else {
            needRefresh = true;
        }
    }

    /**
     * 刷新订单列表
     */
    @Subscriber
    private void handlerOrderStatus(MessageEvent eventMessage) {

        // Only ORDER_PAIED is handled; it replaces matching orders in the same way as the Order
        // subscriber.
        switch (eventMessage.getEvent()) {
            case ORDER_PAIED:
                Order order = eventMessage.getOrder();
                for (int i = 0; i < mOrderList.size(); i++) {
                    if (mOrderList.get(i).getOrderNo().equals(order.getOrderNo())) {
                        mOrderList.remove(i);
                        mOrderList.add(i, order);
                    }
                }
                adapter.setData(mOrderList);
                adapter.notifyDataSetChanged();
                stopLoad();
                refreshIfShown();
                break;

            default:
                break;
        }
    }


    @Override
    protected int loadViewLayout() {
        return R.layout.activity_my_order_layout;
    }

    @Override
    protected void findViewById(View v) {
        my_order_list = (XListView) v.findViewById(R.id.my_order_list);
        noSearchResult = v.findViewById(R.id.my_order_result);
        noDataMsgTV = (TextView) v.findViewById(R.id.no_data_msg);
    }

    @Override
    public void initView(View paramView) {
        // Load-more starts off; initviews turns it on only once a result holds ten or more orders.
        my_order_list.setPullRefreshEnable(true);
        my_order_list.setPullLoadEnable(false);
        my_order_list.setAutoLoadEnable(true);
        my_order_list.setHeaderDividersEnabled(false);

    }

    @Override
    protected void setListener() {
        my_order_list.setOnItemClickListener(this);
        my_order_list.setXListViewListener(this);
    }

    @Override
    protected void processLogic() {
        registEventBus(true);
        // The same MY_ORDER_LIST_TYPE argument goes to orderType for lawyers, which is passed to
        // the parser's constructor, and to orderStatus for others, which is passed through
        // setStatus.
        if (UserPermission.lawyerPermission()) {
            orderType = getArguments().getString("MY_ORDER_LIST_TYPE");
            lOrderStatus = getArguments().getString("LAWYER_ORDER_STATUS");
        } else {
            orderStatus = getArguments().getString("MY_ORDER_LIST_TYPE");
        }
        my_order_list.setRefreshTime(BasicUtils.getTime());

        mOrderList = new ArrayList<Order>();
        // An existing adapter is kept, but it still holds the previous list until the next
        // setData.
        if (adapter == null) {
            adapter = new MyOrderAdapter((BaseActivity) getActivity(), mOrderList);
        }
        my_order_list.setAdapter(adapter);

        // Loads now only if already visible; otherwise setUserVisibleHint starts the first load
        // because the list is empty.
        if (isVisibleToUser) {
            my_order_list.autoRefresh();
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long paramLong) {
        // Rows come from the list view's own adapter rather than mOrderList, and rows without an
        // order or order number are ignored.
        Order order = (Order) parent.getAdapter().getItem(position);
        if (order != null && !TextUtils.isEmpty(order.getOrderNo())) {
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra("orderInfo", order);
            startActivity(intent);
        }
    }

    private Runnable loadMoreRunable = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };


    /**
     * xlistView上啦加载更多
     */
    @Override
    public void onLoadMore() {
        // Pull-refresh is disabled while loading more, and removeCallbacks drops a still-pending
        // load, so repeated triggers within 200 ms start one request.
        my_order_list.setPullRefreshEnable(false, true);
        my_order_list.setPullLoadEnable(false);
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }


    private Runnable refreshRunable = new Runnable() {
        @Override
        public void run() {
            // Setting isRefresh before the request makes initviews replace the list instead of
            // appending.
            isRefresh = true;
            initData();
        }
    };

    /**
     * xlistView下拉刷新数据列表
     */
    @Override
    public void onRefresh() {
        // The empty view is hidden during the reload; initviews shows it again if the result is
        // empty.
        noSearchResult.setVisibility(View.GONE);
        my_order_list.setPullRefreshEnable(false, true);
        my_order_list.setPullLoadEnable(false);
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        isVisibleToUser = isVisible;
        if (isVisible) {
            // Loads automatically only when the list is still empty or an order changed meanwhile,
            // so switching back to a tab that has data does not reload it. my_order_list is null
            // until the views are bound.
            if (mOrderList == null || mOrderList.size() <= 0 || needRefresh) {
                if (my_order_list != null) {
                    needRefresh = false;
                    my_order_list.autoRefresh();
                }
            }
        }

    }

    /**
     * 停止加载
     */
    private void stopLoad() {
        // Re-enables pull-refresh but not load-more, which initviews sets from the size of the
        // result.
        my_order_list.stopRefresh();
        my_order_list.stopLoadMore();
        my_order_list.setRefreshTime(BasicUtils.getTime());
        my_order_list.setPullRefreshEnable(true);
    }

    /**
     * 获取网络数据之后界面展示
     */
    private void initviews(List<Order> orderList) {
        // A result of 7 orders disables load-more; one of 10 or more enables it.
        if (orderList.size() < 10) {
            my_order_list.setPullLoadEnable(false);
        } else {
            my_order_list.setPullLoadEnable(true);
        }
        if (isRefresh) {
            // The old list is cleared before the field is pointed at the received list, so the
            // adapter's previous list ends up empty, then setData hands it the new one.
            mOrderList.clear();
            mOrderList = orderList;
            if (mOrderList != null && mOrderList.size() > 0) {
                noSearchResult.setVisibility(View.GONE);
            } else {
                noSearchResult.setVisibility(View.VISIBLE);
            }

        } else {
            // Appends to whatever list is current, which after a refresh is the list object
            // received in that result.
            mOrderList.addAll(orderList);
        }
        adapter.setData(mOrderList);
        adapter.notifyDataSetChanged();
        // Reset so later results are appended unless another refresh sets it again.
        isRefresh = false;
    }

    /**
     *  xlistView上啦加载更多
     */
    private void loadMore() {
        // The parser is created once and reused, so the orderType given at creation stays fixed
        // for this fragment.
        if (getMyOrderListParser == null) {
            getMyOrderListParser = new GetMyOrderListParser(mHandler, getActivity(), orderType);
        }
        // Unlike initData, no page number is set here, so the parser's own paging decides which
        // page is requested.
        getMyOrderListParser.setStatus(orderStatus);
        if (!TextUtils.isEmpty(lOrderStatus)) {
            getMyOrderListParser.setlOrderStatus(lOrderStatus);
        }
        getMyOrderListParser.getNetJson();
    }

    /**
     * xlistView下拉刷新数据列表:初始化数据,清楚页数
     */
    private void initData() {
        if (getMyOrderListParser == null) {
            getMyOrderListParser = new GetMyOrderListParser(mHandler, getActivity(), orderType);
        }
        getMyOrderListParser.setStatus(orderStatus);
        // A refresh always asks for page 1.
        getMyOrderListParser.setCpage(1);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The lawyer status is read again from the host activity on each refresh and overrides
            // the argument value; the cast requires the host to be MyOrderActivity.
            lOrderStatus = ((MyOrderActivity) activity).getlOrderStatus();
            // Status "1" gets its own empty-list message; any other status, or null, gets the
            // generic one.
            if (lOrderStatus != null && lOrderStatus.equals("1")) {
                noDataMsgTV.setText("您暂无待完成订单，快去接单吧！");
            } else {
                noDataMsgTV.setText("没有数据");
            }
        }
        // An empty or null lawyer status is not passed on, so the parser keeps whatever it was
        // last given.
        if (!TextUtils.isEmpty(lOrderStatus)) {
            getMyOrderListParser.setlOrderStatus(lOrderStatus);
        }
        getMyOrderListParser.getNetJson();
    }
}
