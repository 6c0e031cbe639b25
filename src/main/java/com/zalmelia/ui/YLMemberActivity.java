/*
 * Shows the membership screen: a header image sized from the screen width, a list of membership
 * privileges, and a button that opens the purchase dialog. processLogic requests the privilege
 * list and the header image, and the header callback then requests the user's VIP status, so the
 * status-dependent views change only after both responses arrive. The VIP status sets the button
 * text, the expiry line and the cached user's isVip flag, which is persisted through DBManager. A
 * paid-order event for the current user re-runs processLogic, so the screen refreshes after a
 * purchase.
 */
package com.zalmelia.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.adapter.MemberListAdapter;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Advertisment;
import com.zalmelia.model.MemberTopImg;
import com.zalmelia.model.Order;
import com.zalmelia.model.User;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.newapi.MemberModelApi;
import com.zalmelia.ui.fragment.CycleViewPagerFragment;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DeviceUtils;
import com.zalmelia.views.MyListView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.YLMemberDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 会员界面入口
 *
 */

public class YLMemberActivity extends BaseActivity {


    @BindView(R.id.title)
    View titleView;
    @BindView(R.id.img_bg)
    SimpleDraweeView imgBg;
    @BindView(R.id.tv_rest_data)
    MyTextView tvRestData;
    @BindView(R.id.btn)
    MyTextView btn;
    @BindView(R.id.listview)
    MyListView listview;
    public static final String RESOUSE_ID = "RESOUSE_ID";
    private CycleViewPagerFragment cycleViewPager;
    private List<Advertisment> bannerList;
    /**
     * Passed on to YLMemberDialog.builder; it is -1 when the activity was started without the
     * extra.
     */
    private int resouseId;
    private YLMemberDialog ylMemberDialog;
    /**
     * End of the membership in epoch milliseconds, taken from the latest VIP status response;
     * setMemberView reads it, so it must be set before that call.
     */
    private Long endTimes;
    /**
     * Starts the screen with the id stored under RESOUSE_ID for initView to read back.
     */
    public static void invoke(Context context, int resouseId){
        Intent intent = new Intent(context,YLMemberActivity.class);
        intent.putExtra(RESOUSE_ID,resouseId);
        context.startActivity(intent);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_member);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        showTitle(true,true,R.drawable.back_icon_bg,false,false,0, R.string.yl_member,this);
        resouseId = getIntent().getIntExtra(RESOUSE_ID,-1);
        try{
            ViewGroup.LayoutParams params = imgBg.getLayoutParams();
            int mScreenWidth = DeviceUtils.getScreenWidth(this);
            // Fixes the header's aspect ratio at width times 0.54133; on a 1080 px wide screen the
            // height becomes (int) 584.6 = 584. Any exception leaves the layout height as it was.
            int height = (int) (mScreenWidth * 0.54133);
            params.height = height;
            imgBg.setLayoutParams(params);
        }catch (Exception e){

        }

    }

    @Override
    protected void processLogic() {
        new MemberModelApi().getVipPrivilegeSettingData(memberPrivilegeHttp);
        // Registration lets handleSessionMessage receive paid-order events.
        EventBus.getDefault().register(this);
        getMemberTopBg();
    }

    HttpListener memberPrivilegeHttp = new HttpListener() {
        @Override
        protected void success(FastJsonConverter fastJsonConverter) {
            List list = (List) fastJsonConverter.getConverResult();
            // A null or empty result leaves the list without an adapter, so nothing is shown and
            // no error is reported.
            if(list != null && list.size() > 0){
                MemberListAdapter adapter = new MemberListAdapter(YLMemberActivity.this, list);
                listview.setAdapter(adapter);
            }
        }

        @Override
        protected void error(FastJsonConverter fastJsonConverter) {
            Log.e("Directory", fastJsonConverter.getMsg() );
        }
    };

    private void getMemberTopBg() {
        new MemberModelApi().getMemberTopBg(new HttpListener() {
            @Override
            protected void success(FastJsonConverter fastJsonConverter) {
               MemberTopImg memberTopImg = (MemberTopImg) fastJsonConverter.getConverResult();
                setMemberDataBanner(memberTopImg);
            }

            @Override
            protected void error(FastJsonConverter fastJsonConverter) {

            }
        });
    }

    private void setMemberDataBanner(final MemberTopImg memberTopImg) {
        // A cached non-VIP user sees the header image right away, before the status request below
        // returns.
        if(Constants.mUserInfo != null && Constants.mUserInfo.getIsVip() == 0){
            imgBg.setImageURI(Uri.parse(memberTopImg.getLocationOne()));
        }

        // Both callbacks of the status request dismiss this progress dialog.
        showPD();
        new MemberModelApi().getVipData(new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                dismissPD();
                JSONObject vipJson = (JSONObject) converter.getConverResult();
                endTimes = vipJson.getLong("endTime");
                // Status 0 and 2 leave the header image clickable, with the activity as its
                // listener; status 1 removes that listener, and any other value changes nothing.
                Integer status = vipJson.getInteger("status");
//                0/未激活   1/有效
                if(status.intValue() == 0){
                    imgBg.setImageURI(Uri.parse(memberTopImg.getLocationOne()));
                    tvRestData.setVisibility(View.GONE);
                    imgBg.setOnClickListener(YLMemberActivity.this);
                }else if(status.intValue() == 1){
                    // Now and the end time are both formatted to whole-second strings and parsed
                    // back, so both Dates lose their milliseconds before BasicUtils.differentDays
                    // compares them.
                    Date date = new Date();
                    SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String nowDateStr= dfs.format(date);

                    // formatData returns an empty string for an end time of 0, which makes the
                    // parse below throw; the catch then skips setMemberView and the button and
                    // expiry line keep their previous state.
                    String endDateStr = formatData("yyyy-MM-dd HH:mm:ss",endTimes);
                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date d1 = sdf.parse(nowDateStr);
                        Date d2 = sdf.parse(endDateStr);
                       int daysLeft = BasicUtils.differentDays(d1,d2);

                        // A count of zero or less counts as expired, so status 1 with an end time
                        // already past shows the renew state.
                        if(daysLeft <= 0){
                            setMemberView(0,0);
                        }else {
                            setMemberView(1,daysLeft);
                        }
                    } catch (Exception e) {
                    }

                    imgBg.setOnClickListener(null);
                }else if(status.intValue() == 2){
                    // Status 2 takes the expired path, which also clears a stored isVip of 1.
                    setMemberView(0,0);
                    tvRestData.setVisibility(View.GONE);
                    imgBg.setOnClickListener(YLMemberActivity.this);
                }
            }

            @Override
            protected void error(FastJsonConverter converter) {
                dismissPD();


            }
        });
    }

    /**
     * isActive 0 means expired and 1 means active with daysLeft days left. Each branch writes the cached
     * user back to the database only when its isVip flag actually changes.
     */
    private void setMemberView(int isActive,int daysLeft){
        if(isActive == 0){
            btn.setText("重新开通");
            tvRestData.setVisibility(View.GONE);
            if(Constants.mUserInfo != null){
                User mUserInfo = Constants.mUserInfo;
                if(mUserInfo.getIsVip() == 1){
                    mUserInfo.setIsVip(0);
                    DBManager.instance().insertOrReplaceUser(mUserInfo);
                }
            }
        }else if(isActive == 1){
            btn.setText("会员续费");
            tvRestData.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            // Formats endTimes from the latest status response as year, month and day.
            tvRestData.setText("会员于"+sdf.format(new Date(endTimes))+" 到期");
            if(Constants.mUserInfo != null){
                User mUserInfo = Constants.mUserInfo;
                if(mUserInfo.getIsVip() == 0){
                    mUserInfo.setIsVip(1);
                    DBManager.instance().insertOrReplaceUser(mUserInfo);
                }
            }
        }
    }



    @Override
    protected void setListener() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only btn is routed here, through the view binding's listener.
     */
    @OnClick({R.id.btn})
    public void setViewClick(View v){
        int id = v.getId();
        if(id == R.id.btn){
            initMemberDialog();
        }
    }

    private void initMemberDialog() {
        showPD();
        // Analytics records the fixed label 开通会员 unless the button reads 会员续费, which setMemberView
        // sets only for an active membership.
        if(!btn.getText().toString().equals("会员续费")){
            new DataAnalyticsClickInfo("开通会员").getNetJson();
        }else {
            new DataAnalyticsClickInfo(btn.getText().toString()).getNetJson();
        }
        // The dialog gets resouseId as passed to invoke, or -1.
        ylMemberDialog = new YLMemberDialog(this);
        ylMemberDialog.builder(resouseId);
    }

    /**
     * 将毫秒数转化为指定的时间格式
     *
     * @param format 需要转化的时间格式
     * @param time   毫秒
     */
    public  static String formatData(String format , long time) {
        // A time of 0 yields an empty string instead of the epoch date.
        if(time == 0)
            return "";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(time));
    }

    @Subscriber
    private void handleSessionMessage(MessageEvent event) {
        // Acts only on a paid order whose numeric user id, turned into a string, equals the cached
        // user's id. For order types 23 and 24 it marks the cached user as VIP, persists it and
        // posts OPEN_VIP.
        if (event.getEvent() == MessageEvent.Event.ORDER_PAIED) {
            Order order = event.getOrder();
            if (order != null) {
                if (Constants.mUserInfo != null && Constants.mUserInfo.getUserId().equals(String.valueOf(order.getUserId()))) {
                    if (order.getOrderType() == 23 || order.getOrderType() == 24) {
                        if(Constants.mUserInfo != null){
                            User mUserInfo = Constants.mUserInfo;
                            mUserInfo.setIsVip(1);
                            DBManager.instance().insertOrReplaceUser(mUserInfo);
                            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.OPEN_VIP));
                        }
                        // Rerunning processLogic fetches the privilege list, header image and VIP
                        // status again, so the button and expiry line reflect the new order.
                        processLogic();
                    }
                }
            }
        }
    }

}
