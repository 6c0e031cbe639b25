/*
 * A header view for a billing period that inflates its layout and binds its child views through
 * ButterKnife. initView chooses between a two-tab indicator and a single app tab, based on the
 * shared Constants.mUserInfo. build() has two paths. When there is no user info or the user has
 * lawyer permission, it requests settlement data through YLMoneyModelApi, fills the amount labels
 * and reports detail availability through a callback. Otherwise it only writes a period label and
 * hides the detail area. Both listeners are called without null checks, so callers should set them
 * before build() runs.
 */
package com.zalmelia.views.money;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.parser.newapi.YLMoneyModelApi;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

//收支明细中的当月账单
public class BillNowView extends LinearLayout {

    /**
     * These package-private view fields are assigned by BillNowView_ViewBinding when
     * ButterKnife.bind(this) runs in initView, so they are null until construction finishes.
     */
    MyTextView tvAccountData;

    MyTextView tvRealityIncome;

    MyTextView tvRealityMoney;

    MyTextView incomeMoney;

    MyTextView allExpend;

    MyTextView allExpendNum;

    MyTextView expendMoney;

    MyTextView platformServiceMoney;

    MyTextView micro;

    MyTextView microNum;

    MyTextView microMoney;

    TabLayout indicator;

    LinearLayout app_tab;

    LinearLayout detail_show;

    MyTextView appTitle;

    /**
     * Called with the selected tab position from the listener that build() attaches to indicator.
     */
    private OnTabChangeListener listener;

    /**
     * Called from the request's success callback. The from 0 path reads settleStatus and the from
     * 1 path reads hasDetail.
     */
    private OnHasDetailListner hasDetailListner;

    private Activity context;

    /**
     * The constructor inflates and binds at once, so the fields are usable as soon as it returns.
     */
    public BillNowView(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children here, which lets the binding
        // find them by id.
        inflater.inflate(R.layout.item_head_bill_nows, this);
        // Must follow the inflate: every lookup is required, and a missing id would make binding
        // fail.
        ButterKnife.bind(this);
        tvRealityIncome.getPaint().setFakeBoldText(true);
        // Constants.mUserInfo may be null, as build() allows; with no user info the single
        // app tab is shown.
        if (Constants.mUserInfo != null && Constants.mUserInfo.getIsOpenMicroShop() == 1) {
            // These indices are the positions that onTabChange later reports: 0 for the first tab
            // and 1 for the second.
            indicator.addTab(indicator.newTab().setText("APP收支明细"), 0);
            indicator.addTab(indicator.newTab().setText("微行收支明细"), 1);
            app_tab.setVisibility(GONE);
            indicator.setVisibility(VISIBLE);
        } else {
            app_tab.setVisibility(VISIBLE);
            indicator.setVisibility(GONE);
        }
    }

    /**
     * from selects how the response is labelled; only 0 and 1 have their own branches, and any
     * other value fills just the shared amount fields. The request is asynchronous, so the labels
     * change only when success runs.
     */
    public void build(final int from, final String beginTime, final String endTime) {
        if (Constants.mUserInfo == null || UserPermission.lawyerPermission()) {
            YLMoneyModelApi api = new YLMoneyModelApi();
            api.getLawyerSettleInfo(beginTime, endTime,from, new HttpListener() {
                @Override
                protected void success(FastJsonConverter converter) {
                    JSONObject converResult = (JSONObject) converter.getConverResult();
                    if(from == 0){
                        // Each '-' in the server's begin and end dates becomes '.', and the two
                        // dates are joined with '-' after the fixed prefix.
                        tvAccountData.setText("结算账单期："+converResult.getString("beginDate").replace("-",".")+"-"+converResult.getString("endDate").replace("-","."));
                        detail_show.setVisibility(VISIBLE);
                        allExpendNum.setText("（不含现金支出）");
                        if(converResult.getInteger("settleStatus") == 1){
                            hasDetailListner.onHasDetail(true);
                        }else{
                            hasDetailListner.onHasDetail(false);
                        }
                    }else if(from == 1){
                        String beginDate = converResult.getString("beginDate");
                        // The check uses the caller's beginTime, but the year-month text below is
                        // cut from the server's beginDate.
                        if (beginTime.equals("2015-08-20")) {
                            tvAccountData.setText("全部");
                        } else {
                            // Assumes a yyyy-MM prefix: characters 0-3 give the year and 5-6 the
                            // month.
                            tvAccountData.setText(beginDate.substring(0, 4) + "年" + beginDate.substring(5, 7) + "月");
                        }
                        allExpendNum.setText("(现金支出"+converResult.getFloat("cashOut")+",亿律币支出"+converResult.getFloat("coinOut")+")");
                    }
                    tvRealityMoney.setText(converResult.getString("totalValid"));
                    incomeMoney.setText(converResult.getString("totalInCome"));
                    // The pending or paid-off note appears only when a micro-shop service charge
                    // exists for the period.
                    if(converResult.getFloat("totalMsService") > 0){
                        // Remaining balance after this period's micro-shop service charge, e.g.
                        // 100 - 30 = 70 shows as pending. The displayed figure is that
                        // difference.
                        float msRestMoney = converResult.getFloat("msRestMoney") - converResult.getFloat("totalMsService");
                        // Positive shows the remaining amount, exactly zero shows paid off, and
                        // negative hides the note.
                        if(msRestMoney > 0){
                            microNum.setText("(剩余"+msRestMoney+"待还款)");
                            microNum.setVisibility(VISIBLE);
                        }else if(msRestMoney == 0){
                            microNum.setText("(已还清)");
                            microNum.setVisibility(VISIBLE);
                        }else if(msRestMoney < 0){
                            microNum.setVisibility(GONE);
                        }
                    }else{
                        microNum.setVisibility(GONE);
                    }
                    microMoney.setText(String.valueOf(converResult.getFloat("totalMsService")));
                    platformServiceMoney.setText(String.valueOf(converResult.getFloat("totalAppService")));
                    // Expenditure is the float sum of both outflows, e.g. cashOut 10.5 plus
                    // coinOut 2.0 shows 12.5.
                    expendMoney.setText(String.valueOf(converResult.getFloat("cashOut")+converResult.getFloat("coinOut")));
                    // For from 1, the visibility of detail_show and the callback come from bShow
                    // and hasDetail. The from 0 branch above already forced it visible and used
                    // settleStatus.
                    if(from == 1){
                        if(converResult.getInteger("bShow")== 1){
                            detail_show.setVisibility(VISIBLE);
                        }else{
                            detail_show.setVisibility(GONE);
                        }
                        if(converResult.getInteger("hasDetail") == 1){
                            hasDetailListner.onHasDetail(true);
                        }else{
                            hasDetailListner.onHasDetail(false);
                        }
                    }
                }

                // Failures change nothing, so the views keep whatever text they last showed.
                @Override
                protected void error(FastJsonConverter converter) {

                }
            });

            // Forwards only selections; reselecting the current tab does not call onTabChange.
            indicator.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    listener.onTabChange(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            // No request is made on this path, so the label comes straight from beginTime with the
            // same fixed-value and yyyy-MM rules.
            if (beginTime.equals("2015-08-20"))
                tvAccountData.setText("全部");
            else
                tvAccountData.setText(beginTime.substring(0, 4) + "年" + beginTime.substring(5, 7) + "月");
            appTitle.setText("收支明细");
            detail_show.setVisibility(GONE);
        }

    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public void setOnHasDetailListner(OnHasDetailListner hasDetailListner) {
        this.hasDetailListner = hasDetailListner;
    }

    public interface OnTabChangeListener {
        void onTabChange(int position);
    }

    public interface OnHasDetailListner {
        void onHasDetail(boolean isShow);
    }

}
