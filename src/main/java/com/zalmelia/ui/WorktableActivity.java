/*
 * Builds a lawyer's workbench screen: a grid of modules, the lawyer's consult price, coin income
 * and settlement dates, counts of unfinished orders by type, and a switch that pauses the consult
 * service. Results come back two ways: model-API calls report through HttpListener success/error
 * callbacks, and parser objects are handed mHandler, whose switch on msg.what updates the views.
 * The switch's state is kept in shared preferences under "isOffService" and announced through
 * EventBus once the server accepts it. Changing the price runs through several steps: a price-list
 * request, a wheel dialog, a confirm dialog, then an update request whose result is shown in
 * tvPrice.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.adapter.WorktableGridAdapter;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.LawyerRoom;
import com.zalmelia.model.MyCoinNum;
import com.zalmelia.parser.ConsultationPriceParser;
import com.zalmelia.parser.GetCoinNumV2Parser;
import com.zalmelia.parser.GetLawyerInfoParser;
import com.zalmelia.parser.newapi.HomeModelApi;
import com.zalmelia.parser.newapi.OrderModelApi;
import com.zalmelia.parser.newapi.WorkTableModelApi;
import com.zalmelia.ui.money.YlMoneyActivity;
import com.zalmelia.ui.order.MyOrderActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.ModuleUtils;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.ContributionView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.NoScrollGridView;
import com.zalmelia.views.SlideSwitch;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.WheelDialog;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * worktable
 */
public class WorktableActivity extends BaseActivity {

    /**
     * Handle from ButterKnife.bind, released in onDestroy so the bound views are let go with the
     * activity.
     */
    private Unbinder bind;

    @BindView(R.id.item_1v1_consult)
    RelativeLayout item1v1Consult;
    @BindView(R.id.item_deleation)
    RelativeLayout itemDeleation;
    @BindView(R.id.item_lawyer_meet)
    RelativeLayout itemLawyerMeet;
    @BindView(R.id.item_fast_consult)
    RelativeLayout itemFastConsult;
    @BindView(R.id.to_wallet)
    RelativeLayout toWallet;
    @BindView(R.id.item_secret)
    RelativeLayout itemSecret;

    @BindView(R.id.tv_unfinished_order)
    MyTextView tvUnfinishedOrder;
    @BindView(R.id.gridview)
    NoScrollGridView gridview;
    @BindView(R.id.tv_lawyer_meet_order)
    MyTextView tvLawyerMeetOrder;
    @BindView(R.id.tv_lawyer_meet_btn)
    MyTextView tvLawyerMeetBtn;
    @BindView(R.id.tv_delegation_order)
    MyTextView tvDelegationOrder;
    @BindView(R.id.tv_delegation_btn)
    MyTextView tvDelegationBtn;
    @BindView(R.id.tv_1v1_consult_order)
    MyTextView tv1v1ConsultOrder;
    @BindView(R.id.tv_1v1_consult_btn)
    MyTextView tv1v1ConsultBtn;
    @BindView(R.id.consult_switch)
    SlideSwitch consultSwitch;
    @BindView(R.id.tv_fast_consult_order)
    MyTextView tvFastConsultOrder;
    @BindView(R.id.tv_fast_consult_btn)
    MyTextView tvFastConsultBtn;
    @BindView(R.id.tv_secret_btn)
    MyTextView tvSecretBtn;
    @BindView(R.id.tv_price)
    MyTextView tvPrice;
    @BindView(R.id.tv_income)
    MyTextView tvIncome;
    @BindView(R.id.tv_date)
    MyTextView tvDate;
    @BindView(R.id.icon)
    SimpleDraweeView icon;
    @BindView(R.id.contraibution)
    ContributionView contraibution;
    /**
     * Created in processLogic; the grid click listener reads items from it by position.
     */
    private WorktableGridAdapter mAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_worktable);
    }

    @Override
    protected void findViewById() {
        // Binding needs the content view already set by loadViewLayout, otherwise the @BindView
        // lookups cannot find their views.
        bind = ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the clicked grid item and the number 2 on to ModuleUtils, which decides
                // which screen to open.
                ModuleUtils.startModuleActivity(WorktableActivity.this, mAdapter.getItem(i), 2);
            }
        });

        consultSwitch.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SlideSwitch slideSwitch, int status) {

                // Any status other than 1 is treated as turning the service off, which needs
                // confirmation first; turning it on is sent straight away as "0".
                if (status != 1) {
                    final AlertDialog dialog = new AlertDialog(WorktableActivity.this).builder().setTitle("温馨提示").
                            setMsg("暂停咨询服务将无法收到用户咨询，请谨慎决定");
                    dialog.setCancelable(false).setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // "1" is the off value; on success the listener below stores
                            // isOffService as true for it.
                            setIsOffConsultSwitch("1");
                        }
                    });

                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The switch has already moved to off when the dialog appears, so
                            // cancelling puts it back on and redraws it.
                            consultSwitch.setStatus(true);
                            consultSwitch.refresh();
                        }
                    });
                    dialog.show();
                } else {
                    setIsOffConsultSwitch("0");
                }

            }
        });

    }

    /**
     * 工作台里暂停咨询服务
     *
     * @param status
     */
    private void setIsOffConsultSwitch(final String status) {

        // Sends "0" (service on) or "1" (service off); only on success is the preference written
        // and REFRESH_CONSULT_SWITCH posted, so a failed request changes neither and just shows a
        // toast.
        new WorkTableModelApi().setOffService(status, new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                // status is the final parameter captured by this callback, so it is the value that
                // was sent, not a later one.
                if (status.equals("0")) {
                    SharedPreferencesUtil.getInstance().putValue("isOffService", false);
                } else {
                    SharedPreferencesUtil.getInstance().putValue("isOffService", true);
                }
                EventBus.getDefault().post(RefreshEvent.REFRESH_CONSULT_SWITCH);
            }

            @Override
            protected void error(FastJsonConverter converter) {
                BasicUtils.showToast("设置失败，请检查网络后重新设置", 1000);
            }
        });

    }

    @Override
    protected void processLogic() {

        mAdapter = new WorktableGridAdapter(this);
        gridview.setAdapter(mAdapter);
        // The contribution view is built once here, before any of the network results below
        // arrive.
        contraibution.build();
        new HomeModelApi().getWorkbenchList(new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                // The converter result is cast to a raw List and handed to the adapter as is, so
                // the adapter decides what each item holds.
                List modules = (List) converter.getConverResult();
                mAdapter.setData(modules);

            }

            @Override
            protected void error(FastJsonConverter converter) {
            }
        });

        // The lawyer's info is only requested when a user is logged in; its result arrives in
        // mHandler as what 6 and fills tvPrice.
        if (Constants.mUserInfo != null) {
            GetLawyerInfoParser lawyerInfoParser = new GetLawyerInfoParser(mHandler, Constants.mUserInfo.getUserId());
            // Skips any cached copy so the price shown comes from the network.
            lawyerInfoParser.setIgnoreCache(true);
            lawyerInfoParser.getNetJson();
        }

        //设置工作台咨询开关状态
        if (SharedPreferencesUtil.getInstance().getBoolean("isOffService", false)) {
            consultSwitch.setStatus(false);
        } else {
            consultSwitch.setStatus(true);
        }

        // Its result is handled by the 3029/3030 case, which fills the income and settlement-date
        // texts.
        GetCoinNumV2Parser coinV2Parser = new GetCoinNumV2Parser(mHandler);
        coinV2Parser.getNetJson();

        new OrderModelApi().getLawyerUnfinishedOrder(new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                // This closes the progress dialog opened by showPD in initView, on success and in
                // error alike.
                dismissPD();
                JSONObject orderNum = (JSONObject) converter.getConverResult();
                if (orderNum != null) {
                    // With no open orders, all four order rows are hidden and only the secret row
                    // is shown, replacing the counts with a prompt to take new orders.
                    if (orderNum.getInteger("orderTotalNum") <= 0) {
                        tvUnfinishedOrder.setText("您所有订单都已完成，快去抢单吧！");
                        itemLawyerMeet.setVisibility(View.GONE);
                        itemFastConsult.setVisibility(View.GONE);
                        item1v1Consult.setVisibility(View.GONE);
                        itemDeleation.setVisibility(View.GONE);
                        itemSecret.setVisibility(View.VISIBLE);
                    } else {
                        itemSecret.setVisibility(View.GONE);
                        // The total is set in red through an HTML font tag; for orderTotalNum 3
                        // the text reads 当前还有3个待完成订单哦！ with the 3 in red.
                        tvUnfinishedOrder.setText(Html.fromHtml("当前还有<font color=#ff0000>" + orderNum.getInteger("orderTotalNum") + "</font>个待完成订单哦！"));
                        // Each of the four rows follows the same rule: hidden when its count is
                        // zero or less, otherwise shown with the count, e.g. orderDelgNum 2 gives
                        // "2个订单待完成".
                        if (orderNum.getInteger("orderDelgNum") <= 0) {
                            itemDeleation.setVisibility(View.GONE);
                        } else {
                            tvDelegationOrder.setText(orderNum.getInteger("orderDelgNum") + "个订单待完成");
                            itemDeleation.setVisibility(View.VISIBLE);
                        }
                        if (orderNum.getInteger("orderConsulNum") <= 0) {
                            item1v1Consult.setVisibility(View.GONE);
                        } else {
                            tv1v1ConsultOrder.setText(orderNum.getInteger("orderConsulNum") + "个订单待完成");
                            item1v1Consult.setVisibility(View.VISIBLE);
                        }
                        if (orderNum.getInteger("orderRewardNum") <= 0) {
                            itemFastConsult.setVisibility(View.GONE);
                        } else {
                            tvFastConsultOrder.setText(orderNum.getInteger("orderRewardNum") + "个订单待完成");
                            itemFastConsult.setVisibility(View.VISIBLE);
                        }
                        if (orderNum.getInteger("orderAppointNum") <= 0) {
                            itemLawyerMeet.setVisibility(View.GONE);
                        } else {
                            tvLawyerMeetOrder.setText(orderNum.getInteger("orderAppointNum") + "个订单待完成");
                            itemLawyerMeet.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

            @Override
            protected void error(FastJsonConverter converter) {
                dismissPD();
            }
        });

    }

    /**
     * Set when the price list arrives (what 3042); cases 3044 and 1001 read the chosen price back
     * from it.
     */
    public WheelDialog wheelDialog;
    /**
     * Created while the activity is constructed, so it runs on the main thread and can touch
     * views; every branch returns false.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 6:   // lawyer info loaded
                    LawyerRoom room = (LawyerRoom) msg.obj;
                    // The view or room can be null, and then the message is dropped without
                    // changing the price text.
                    if (null == tvPrice || room == null) {
                        return false;
                    }
                    tvPrice.setText("￥" + room.getZx_price());
                    break;
                case -1:
                    BasicUtils.showToast("数据错误，请稍后重试！", 0);
                    dismissPD();
                    break;
                case 3042:
                    //咨询价格更多弹窗
                    dismissPD();
                    JSONObject jo = (JSONObject) msg.obj;
                    if (jo != null) {
                        // Each element of the prices array becomes a string for the wheel, and the
                        // user's current price is passed in as the starting value.
                        JSONArray array = jo.getJSONArray("prices");
                        String[] data = new String[array.size()];
                        for (int i = 0; i < array.size(); i++) {
                            data[i] = String.valueOf(array.get(i));
                        }
                        wheelDialog = new WheelDialog(WorktableActivity.this, mHandler, data, Constants.mUserInfo.getPrice().toString());
                        wheelDialog.builder().show();
                    }
                    break;
                case 3043:
                    dismissPD();
                    BasicUtils.showToast("请求失败，请稍后重试", 1000);
                    break;
                case 3044:   // price modified
                    dismissPD();
                    BasicUtils.showToast("修改成功", 1000);
                    // The text shown is the wheel's current selection, the same value that was
                    // sent when the change was confirmed.
                    tvPrice.setText("¥" + wheelDialog.getmCurrentName());
                    break;
                case 3045:
                    dismissPD();
                    // A non-empty message from the server is shown as is; otherwise a generic
                    // failure toast is used.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        BasicUtils.showToast((String) msg.obj, 100);
                    } else {
                        BasicUtils.showToast("请求失败，请稍后重试", 1000);
                    }
                    break;
                // The wheel dialog was given mHandler; this case asks for confirmation before the
                // chosen price is sent.
                case 1001:   // price picked in the wheel dialog
                    new AlertDialog(WorktableActivity.this).builder().setTitle("温馨提示").setMsg("每三个月允许修改一次价格，您确定要变更价格吗？").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Type 2 with a price sends the change, while type 1 with a medal
                            // level in onClick fetches the list of prices.
                            String price = wheelDialog.getmCurrentName();
                            showPD("正在请求网络...");
                            ConsultationPriceParser parser = new ConsultationPriceParser(mHandler);
                            parser.setPrice(price);
                            parser.setType(2);
                            parser.getNetJson();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
                    break;
                case 3029:
                // Both codes are handled the same way, filling the income and settlement dates
                // from a MyCoinNum.
                case 3030:   // coin num result
                    MyCoinNum num = (MyCoinNum) msg.obj;
                    dismissPD();
                    if (null == num) {
                        return false;
                    }
                    if (num != null) {

                        // The income text is only replaced when a value is present; otherwise the
                        // view keeps its previous text.
                        if (num.getMyUcoinNum() != null && !TextUtils.isEmpty(num.getMyUcoinNum())) {
                            tvIncome.setText(Html.fromHtml("实际收益：<strong>" + num.getMyUcoinNum() + "</strong>"));
                        }

                        // The date range is only set when both ends are present, e.g. begin "A"
                        // and end "B" give 结算日期：A-B.
                        if (!TextUtils.isEmpty(num.getSettleBegin()) && !TextUtils.isEmpty(num.getSettleEnd()))
                            tvDate.setText("结算日期：" + num.getSettleBegin() + "-" + num.getSettleEnd());

                    }

                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initView() {
        showPD();
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.worktable, 0, this);
        // The switch starts in the on position; processLogic sets it from the stored preference.
        consultSwitch.setStatus(true);
    }

    @Override
    public void onClick(View v) {
        // Each order button opens MyOrderActivity with its own type code (2, 1, 3, 5) and the same
        // second argument "1".
        switch (v.getId()) {
            case R.id.tv_lawyer_meet_btn:
                MyOrderActivity.invoke(this, 2, "1");
                break;
            // Without a logged-in user a login dialog is shown and no request is made, since the
            // request needs the user's level.
            case R.id.iv_arrow_right:   //咨询管理
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "");
                    return;
                }
                showPD("正在请求网络...");
                ConsultationPriceParser parser = new ConsultationPriceParser(mHandler);
                parser.setMedal(Constants.mUserInfo.getLevel());
                parser.setType(1);
                // The price list comes back as what 3042, which opens the wheel dialog.
                parser.getNetJson();

                break;
            case R.id.tv_1v1_consult_btn:
                MyOrderActivity.invoke(this, 1, "1");
                break;
            case R.id.tv_delegation_btn:
                MyOrderActivity.invoke(this, 3, "1");
                break;
            case R.id.tv_fast_consult_btn:
                MyOrderActivity.invoke(this, 5, "1");
                break;
            case R.id.tv_secret_btn:
                // The secret row, shown only when there are no open orders, leads to
                // ContributionActivity.
                startActivity(new Intent(this, ContributionActivity.class));
                break;
            case R.id.to_wallet: //钱袋子
                startActivity(new Intent(this, YlMoneyActivity.class));
                break;
        }
    }

    /**
     * Opens the explanation page from Constants.WORKTABLE_EXPLAIN in a WebViewActivity.
     */
    public void toExplan() {
        WebViewActivity.invoke(this, Constants.WORKTABLE_EXPLAIN);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound after the base class finishes its own teardown.
        bind.unbind();
        // Pending messages are removed and the handler is set to null so that queued results no
        // longer reach the views that were just unbound.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
