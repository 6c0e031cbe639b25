/*
 * Lets a user configure and send a batch of coupons for one service item, from either the app list
 * or the private-message list. processLogic starts a fee request with mHandler; the 3081 and 3082
 * branches of mHandler build the app list with that fee. initBusiness turns mData into tappable
 * chips in flowLayout, and the chips update typeBusiness and position. The send button reads the
 * input fields, and isEnable and requestToServer validate them against the selected item before
 * CouponCreateParser posts the result back to mHandler. Switching tabs changes typeName and
 * rebuilds mData and the chips.
 */
package com.zalmelia.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.LawyerRoom;
import com.zalmelia.model.MicBusiness;
import com.zalmelia.parser.CouponCreateParser;
import com.zalmelia.parser.GetLawyerFeeParser;
import com.zalmelia.parser.newapi.LawyerDataModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.FlowLayout;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class CouponSendActivity extends BaseActivity {

    public static final Integer MICRO_SHOP_SERVICE_ITEM_FW110   = 1;
    public static final Integer MICRO_SHOP_SERVICE_ITEM_FFZX = 2;
    public static final Integer MICRO_SHOP_SERVICE_ITEM_DXWS = 3;
    public static final Integer MICRO_SHOP_SERVICE_ITEM_HTQC = 4;
    public static final Integer MICRO_SHOP_SERVICE_ITEM_LSH = 5;
    public static final Integer MICRO_SHOP_SERVICE_ITEM_AJDL = 6;
    public static final Integer MICRO_SHOP_SERVICE_ITEM_SRLS = 7;

    FlowLayout flowLayout;

    private      String         money;//优惠金额
    private      String         quantity;//优惠券数量
    private      String         astrict;//限制金额

    private      String         typeBusiness="";//业务类型

    /**
     * Sent as the coupon type in requestToServer; tv_app sets it to 2 and tv_mic sets it to 3.
     */
    private      int            typeName=2;    //APP业务类型为2，私信业务为3
    private      List<MicBusiness>    mData;
    private      List<MicBusiness>    mAppList;
    private      List<MicBusiness>    mMicList;

    /**
     * Receives every network result for this screen on the main thread. Each branch dismisses the
     * progress dialog that showPD opened.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // Success: the RefreshEvent lets the coupon list screen reload before this screen
                // closes.
                case 0:
                    BasicUtils.showToast("发放优惠券成功", 0);
                    // 通知优惠券列表界面刷新数据
                    EventBus.getDefault().post(RefreshEvent.SEND_COUPON_SUCCESS);
                    dismissPD();
                    finish();
                    break;
                // Codes -1 and 4 share one failure path and keep the screen open, so the user can
                // retry.
                case -1:
                case 4:
                    dismissPD();
                    BasicUtils.showToast("发放失败，请稍后重试", 0);
                    break;
                // Builds the app list from the fee carried in msg.obj.
                case 3081:
                    dismissPD();
                    LawyerRoom lawyerRoom = (LawyerRoom) msg.obj;
                    initAppCouponData(Float.valueOf(lawyerRoom.getVip_zx_price()));
                    break;
                // Here no LawyerRoom is read, and the app list uses the price from the cached user
                // info.
                case 3082:
                    dismissPD();
                    initAppCouponData(Constants.mUserInfo.getPrice());
                    break;
            }
            return false;
        }
    });

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, CouponSendActivity.class));
    }


    private ImageView titleLeftImg;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_couponsend);
    }

    /**
     * ButterKnife.bind fills the view fields and click routing through
     * CouponSendActivity_ViewBinding, so the layout from loadViewLayout must already be set;
     * titleLeftImg is not covered by that binding and is looked up by hand.
     */
    @Override
    protected void findViewById() {ButterKnife.bind(this);titleLeftImg = (ImageView) findViewById(R.id.title_left_img); }

    /*初始化APP业务的优惠券*/
    private void initAppCouponData(Float price) {
        // Two fixed entries: the consultation fee carries the given price, and the
        // entrusted-lawyer entry, id 14, gets no price here. mAppList is kept so that tv_app can
        // restore it later.
        mAppList = new ArrayList<>();
        MicBusiness       fw=new MicBusiness();
        fw.setServiceItemName("一对一咨询费");

        fw.setServiceItemId(MICRO_SHOP_SERVICE_ITEM_FFZX);
        fw.setPrice(price);

        MicBusiness entrustPrice = new MicBusiness();
        entrustPrice.setServiceItemName("委托律师费");
        entrustPrice.setServiceItemId(14);
        mAppList.add(fw);
        mAppList.add(entrustPrice);

        mData = mAppList;

        // The first entry starts selected, matching the highlighted first chip that initBusiness
        // draws.
        typeBusiness =mData.get(0).getServiceItemName();
        initBusiness(1);
    }

    /*初始私信业务的优惠券*/
    private void initMicBusiness() {
        mMicList = new ArrayList<>();
        rlMoney.setVisibility(View.VISIBLE);
        // Asynchronous: on success the server's JSON array replaces mData and the chips are built
        // in mode 2. On error mData stays unchanged and only the dialog and a toast are handled.
        new LawyerDataModelApi().getLawyerMicBusiness(new HttpListener() {
            @Override
            protected void success(FastJsonConverter t) {
                String json=(String)t.getConverResult();
                mData = JSON.parseArray(json, MicBusiness.class);
                initBusiness(2);
                dismissPD();
            }

            @Override
            protected void error(FastJsonConverter t) {
                dismissPD();
            BasicUtils.showToast("网络请求失败，请稍后再试",1000);

            }
        });
    }

    /**
     * Index in mData of the selected chip; requestToServer reads price, name and id through it.
     */
    private int                  position       = 0 ;
    /**
     * isMic is 1 for the app list and 2 for the private-message list. Every call appends one chip
     * per entry to flowLayout, so callers must clear flowLayout first or the chips pile up. Does
     * nothing but clear typeBusiness when the list is empty, and in that case position keeps its
     * old value.
     */
    private void initBusiness(final int isMic) {
        if (mData == null || mData.size() <= 0) {
            typeBusiness = "";
            return;
        }
        // Reset so the first chip, which is drawn highlighted, is also the selected item.
        position =0;
        typeBusiness = mData.get(position).getServiceItemName();
        // The cap is half the price, truncated to int: a price of 199.9 shows 99.
        tvLimit.setText("（不得超过" + (int)(mData.get(position).getPrice() / 2) + "元）");

        for (int i = 0; i < mData.size(); i++) {
            final View item = View.inflate(this, R.layout.item_btn_coupon, null);
            final int finalI = i;
            ImageView img = item.findViewById(R.id.img);
            MyTextView headView = item.findViewById(R.id.tv_head);
            final MyTextView tvName = item.findViewById(R.id.tv_name);
            // Only the first chip shows the header view and starts in the selected style with its
            // check image.
            if (i == 0) {
                headView.setVisibility(View.VISIBLE);
            } else {
                headView.setVisibility(View.GONE);
            }
            if (i == 0) {
                tvName.setTextColor(Color.parseColor("#ffffff"));
                tvName.setBackgroundResource(R.drawable.corner_layout_d5be27_2);
                img.setVisibility(View.VISIBLE);
            }
            tvName.setText(mData.get(i).getServiceItemName());

            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Every child of flowLayout is assumed to come from item_btn_coupon, since the
                    // cast and the lookups expect tv_name and img inside it. All chips are greyed
                    // first, then the tapped one is highlighted.
                    int childCount = flowLayout.getChildCount();
                    for (int j=0;j<childCount;j++){
                        ((MyTextView) flowLayout.getChildAt(j).findViewById(R.id.tv_name)).setTextColor(Color.parseColor("#666666"));
                        flowLayout.getChildAt(j).findViewById(R.id.tv_name).setBackgroundResource(R.drawable.corner_layout_666666_2);
                        flowLayout.getChildAt(j).findViewById(R.id.img).setVisibility(View.GONE);
                    }
                    tvName.setTextColor(Color.parseColor("#ffffff"));
                    tvName.setBackgroundResource(R.drawable.corner_layout_d5be27_2);
                    item.findViewById(R.id.img).setVisibility(View.VISIBLE);
                    typeBusiness = tvName.getText().toString();
                    position = finalI;
                    // Private-message items always use the money field with a half-price cap. In
                    // the app list, only the consultation fee does; every other app item switches
                    // to the limit row, whose input is tvMoneyJian.
                    if (isMic == 2) {
                        lineAstrict.setVisibility(View.GONE);
                        rlMoney.setVisibility(View.VISIBLE);
                        rlAstrict.setVisibility(View.GONE);
                        tvLimit.setText("（不得超过" + (int) (mData.get(finalI).getPrice()/2) + "元）");
                    }else{

                        if(typeBusiness.equals("一对一咨询费")) {//app业务进行特殊化处理
                            lineAstrict.setVisibility(View.GONE);
                            rlAstrict.setVisibility(View.GONE);
                            rlMoney.setVisibility(View.VISIBLE);
                            if(Constants.mUserInfo!=null) {
                                tvLimit.setText("（不得超过" + (int) (mData.get(position).getPrice()  / 2)+"元）");
                            }

                        }else{

                            lineAstrict.setVisibility(View.VISIBLE);
                            rlMoney.setVisibility(View.GONE);
                            rlAstrict.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
            flowLayout.addView(item);
        }
    }

    @Override
    protected void processLogic() {

        // Assumes Constants.mUserInfo is already set; the reply reaches mHandler, which fills the
        // app list and dismisses the dialog that initView opened.
        GetLawyerFeeParser getLawyerFeeParser = new GetLawyerFeeParser(mHandler, Constants.mUserInfo.getUserId());
        getLawyerFeeParser.getNetJson();

    }



    /**
     * Called only after isEnable, so money and quantity are non-empty; every value parsed here
     * must be an integer string. For the entrusted-lawyer fee the limit must be at least twice the
     * discount, so money 50 with astrict 90 is refused. For other items the discount may not
     * exceed half the price, so price 300 allows at most 150.
     */
    private void requestToServer() {

        if(mData.get(position).getServiceItemName().equals("委托律师费")){
            if(Integer.parseInt(astrict)<Integer.parseInt(money)*2){
                BasicUtils.showToast("限制金额最低为优惠金额的2倍", 0);
                return;
            }
        }else{
            if(Integer.parseInt(money)>(int)(mData.get(position).getPrice()/2)){
                BasicUtils.showToast("优惠金额不得超过"+(int)(mData.get(position).getPrice()/2)+"元", 0);
                return;
            }
        }

        // Checked after the per-item rule; the 1000 caps below also clear the offending field so
        // it can be typed again.
        if(Integer.parseInt(money)==0||Integer.parseInt(quantity)==0){
            BasicUtils.showToast("金额或数量不能为0", 0);
            return;
        }

        if(Integer.parseInt(money)>1000){
            BasicUtils.showToast("优惠金额最多不超过1000元", 0);
            tvMoney.setText("");
            return;
        }

        if(Integer.parseInt(quantity)>1000){
            BasicUtils.showToast("发券数量最多不超过1000张", 0);
            tvquantity.setText("");
            return;
        }
        CouponCreateParser couponCreateParser = new CouponCreateParser(mHandler);

        String phone = SharedPreferencesUtil.getInstance().getString(Constants.PHONE_SP);

        // The request fields are set only when the stored phone and the three values are present.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(quantity) && !TextUtils.isEmpty(money)
                && !TextUtils.isEmpty(typeBusiness)) {
            couponCreateParser.setPhone(phone);
            couponCreateParser.setMaxNum(quantity);
            couponCreateParser.setQuota(money);

            // For the entrusted-lawyer fee the minimum spend is the typed limit; otherwise it is
            // the item's price truncated to int, so 199.9 sends "199".
            if (typeBusiness.equals("委托律师费")) {

                couponCreateParser.setMinConsume(astrict);
            } else {

                couponCreateParser.setMinConsume(String.valueOf((int) mData.get(position).getPrice()));
            }
                // The item id goes out as the business id, and typeName as the type.
                couponCreateParser.setBizs(String.valueOf(mData.get(position).getServiceItemId()));

            couponCreateParser.setType(String.valueOf(typeName));
        }
        couponCreateParser.getNetJson();

        // The dialog is dismissed by the success or failure branch of mHandler.
        showPD();
    }


    @Override
    protected void setListener() {
        titleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvMoneyJian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Checks the discount against half of the limit as each character is typed, using
            // integer division: with a limit of 101, anything above 50 is rejected and the field
            // is cleared. An empty limit field also rejects any input. Setting the text to ""
            // re-enters this method with empty text, which returns early.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                String xzMoney = tvAstrict.getText().toString();
                if (TextUtils.isEmpty(xzMoney) || Integer.parseInt(xzMoney)/2 < Integer.parseInt(s.toString())) {
                    BasicUtils.showToast("优惠金额不得高于订单金额的50%", 1000);
                    tvMoneyJian.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initView() {
        // The dialog opened here stays up until mHandler gets the fee reply from processLogic.
        showPD();
        showTitle(true,true,R.drawable.back_icon_bg, false,false,0,R.string.coupon_send,this);
        tvExplain.getPaint().setFakeBoldText(true);
        // The private-message tab row is shown only when the user has the micro shop open (flag
        // 1).
        if (Constants.mUserInfo!=null&&Constants.mUserInfo.getIsOpenMicroShop()==1) {
            rlMic.setVisibility(View.VISIBLE);
        } else {
            rlMic.setVisibility(View.GONE);
        }
    }

    /**
     * Filled and cleared by CouponSendActivity_ViewBinding.
     */
    MyTextView tvLimit;
    MyTextView tvApp;
    MyTextView tvExplain;
    MyTextView tvMic;
    MyEditText tvMoney;
    MyEditText tvquantity;
    MyEditText tvMoneyJian;
    MyButton btn;
    RelativeLayout rlAstrict;
    RelativeLayout rlMoney;
    RelativeLayout rlMic;
    ImageView imgApp;
    ImageView imgMic;
    View lineAstrict;
    MyEditText tvAstrict;



    /**
     * Click target for btn, tv_app and tv_mic, wired in CouponSendActivity_ViewBinding.
     */
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn:
                // The discount is read from the field that the chip handler made visible for the
                // selected item.
                if (typeBusiness.equals("委托律师费")){
                    money=tvMoneyJian.getText().toString();
                }else{
                    money=tvMoney.getText().toString();
                }
                quantity= tvquantity.getText().toString();
                astrict=tvAstrict.getText().toString();
                // lawyerAuth is called on every press, before the field checks run.
                boolean flg = UserPermission.lawyerAuth();
                //发送优惠券
                if (isEnable() && flg) {
                    requestToServer();
                }
                break;
            case R.id.tv_app:
                typeName = 2;
                tvApp.setTextColor(Color.parseColor("#ffffff"));
                tvApp.setBackgroundResource(R.drawable.corner_layout_d5be27_2);
                imgApp.setVisibility(View.VISIBLE);
                tvMic.setTextColor(Color.parseColor("#666666"));
                tvMic.setBackgroundResource(R.drawable.corner_layout_666666_2);
                imgMic.setVisibility(View.INVISIBLE);
                // Chips are cleared before initBusiness appends new ones, and mData is pointed
                // back at the stored app list.
                flowLayout.removeAllViews();
                mData = mAppList;
                initBusiness(1);
                break;
            case R.id.tv_mic:
                showPD();
                typeName = 3;
                tvApp.setTextColor(Color.parseColor("#666666"));
                tvApp.setBackgroundResource(R.drawable.corner_layout_666666_2);
                imgApp.setVisibility(View.GONE);
                tvMic.setTextColor(Color.parseColor("#ffffff"));
                tvMic.setBackgroundResource(R.drawable.corner_layout_d5be27_2);
                imgMic.setVisibility(View.VISIBLE);
                // The chips for this tab arrive only after the asynchronous request in
                // initMicBusiness, which also closes the dialog opened here.
                rlAstrict.setVisibility(View.GONE);
                flowLayout.removeAllViews();
                initMicBusiness();

                break;
        }
    }

    /**
     * 参数验证
     */
    private boolean isEnable() {


        // Checks run in order and stop at the first failure, each with its own toast. The limit is
        // required only for the entrusted-lawyer fee, matching the branch in requestToServer.
        if(TextUtils.isEmpty(typeBusiness)){

            BasicUtils.showToast("请先选择业务类型", 0);

            return false;
        }

        if (TextUtils.isEmpty(money)) {

            BasicUtils.showToast("请输入优惠金额", 0);

            return false;
        }
        if(TextUtils.isEmpty(quantity)) {

            BasicUtils.showToast("请输入优惠券数量", 0);

            return false;
        }
        if (typeBusiness.equals("")){

            BasicUtils.showToast("请选择优惠券类型", 0);

            return false;
        }
        if (typeBusiness.equals("委托律师费")){

            if (TextUtils.isEmpty(astrict)){

                BasicUtils.showToast("请输入限制金额", 0);

                return false;
            }
        }

        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending results so that a late reply cannot touch views or call finish after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}
