/*
 * A lawyer card shown under a hotspot item. Each constructor inflates the same layout and calls
 * ButterKnife.bind, which fills the package-private view fields. render parses the bean's consult
 * info JSON into a User. From it, render fills in the avatar, name, medal, practice info,
 * location, up to three expertise tags, the micro-shop and coupon markers, a service count and a
 * same-city label. It then sets two click actions that open the lawyer's workroom, one also
 * passing the hotspot's tid. Both handlers read the mData and hotspotBean fields when clicked, so
 * they act on the data from the latest render.
 */
package com.zalmelia.views;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.model.User;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.LawyerType;

public class LawyerItemFromHotspotView extends LinearLayout {

    /**
     * These fields are package-private and not final so the generated binding class can assign
     * them. They stay null until ButterKnife.bind runs in a constructor.
     */
    ImageView lawyerMedalImg;
    SimpleDraweeView lawyerIcon;
    MyTextView lawyerUsernameTv;
    MyTextView lawyerYearsTv;
    MyTextView lawyerHeat;
    MyTextView tvLawyerLocation;
    TextView lawyerGoodAtOne;
    TextView lawyerGoodAtSecond;
    TextView lawyerGoodAtThird;
    MyTextView findLawyerOnecity;
    LinearLayout lawyerInfoLl;
    ImageView line;
    ImageView lawyerMicImg;
    MyTextView serviceCount;
    MyTextView consultHim;
    /**
     * Parsed again on each render. The click handlers read it when clicked, not when they are
     * created.
     */
    private User mData;
    private HotspotBean hotspotBean;

    public LawyerItemFromHotspotView(Context context) {
        super(context);
        inflate(getContext(), R.layout.lawyer_item_form_hotspot, this);
        ButterKnife.bind(this);
    }

    public LawyerItemFromHotspotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.lawyer_item_form_hotspot, this);
        ButterKnife.bind(this);
    }

    public LawyerItemFromHotspotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.lawyer_item_form_hotspot, this);
        ButterKnife.bind(this);
    }

    public LawyerItemFromHotspotView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.lawyer_item_form_hotspot, this);
        ButterKnife.bind(this);
    }


    /**
     * The bean must not be null, and its consult info must parse to a User, since mData is used
     * without a null check.
     */
    public void render(HotspotBean hotspotBean) {
        this.hotspotBean = hotspotBean;
        mData = JSON.parseObject(this.hotspotBean.getConsulLInfo(), User.class);
        //头像
        if (!TextUtils.isEmpty(mData.getAvatar())) {
            // A size parameter is appended to the address, so ".../a.jpg" is requested as
            // ".../a.jpg?width=200".
            Uri uri = Uri.parse(mData.getAvatar() + "?width=200");
            lawyerIcon.setImageURI(uri);
        } else {
            // Setting the empty Uri clears an avatar left over when this card is reused for a
            // lawyer without one.
            lawyerIcon.setImageURI(Uri.EMPTY);
        }
        //用户名
        lawyerUsernameTv.setText(mData.getUsername());
        //等级图标
        String level = mData.getLevel();
        // Levels "1" to "4" map to bronze, silver, gold and crown. Any other value, including null
        // or empty, sets resource 0, which clears the image.
        if (!TextUtils.isEmpty(level) && "1".equals(level)) {
            lawyerMedalImg.setImageResource(R.drawable.bronze_simple);
        } else if (!TextUtils.isEmpty(level) && "2".equals(level)) {
            lawyerMedalImg.setImageResource(R.drawable.silver_simple);
        } else if (!TextUtils.isEmpty(level) && "3".equals(level)) {
            lawyerMedalImg.setImageResource(R.drawable.gold_simple);
        } else if (!TextUtils.isEmpty(level) && "4".equals(level)) {
            lawyerMedalImg.setImageResource(R.drawable.crown_simple);
        } else {
            lawyerMedalImg.setImageResource(0);
        }
        //律师类型、年份
        LawyerType.setLawyerTypeOrYearInfo(lawyerYearsTv, mData.getPracticeYears(), mData.getLawyerType(), mData.getLawyerTypeDesc());
        //所在地区
        tvLawyerLocation.setText(mData.getLocation());

        String experts = mData.getExperts();
        //展示擅长领域的标签
        lawyerGoodAtOne.setVisibility(INVISIBLE);
        lawyerGoodAtSecond.setVisibility(INVISIBLE);
        lawyerGoodAtThird.setVisibility(INVISIBLE);
        if (!TextUtils.isEmpty(experts)) {
            // Example: "婚姻;合同" gives two tags, the third stays INVISIBLE so the row keeps its
            // width. When experts is empty all three tags are hidden.
            String[] ss = experts.split(";");
            if (ss.length > 0 && ss[0] != null) {
                lawyerGoodAtOne.setVisibility(VISIBLE);
                lawyerGoodAtOne.setBackgroundResource(R.drawable.item_a2a1a1);
                lawyerGoodAtOne.setText(ss[0]);
            }
            if (ss.length > 1) {
                lawyerGoodAtSecond.setVisibility(VISIBLE);
                lawyerGoodAtSecond.setBackgroundResource(R.drawable.item_a2a1a1);
                lawyerGoodAtSecond.setText(ss[1]);
            }
            if (ss.length > 2) {
                lawyerGoodAtThird.setVisibility(VISIBLE);
                lawyerGoodAtThird.setBackgroundResource(R.drawable.item_a2a1a1);
                lawyerGoodAtThird.setText(ss[2]);
            }
        }
        //显示微律师行标记
        if (mData.getIsOpenMicroShop() == 0) {
            lawyerMicImg.setVisibility(GONE);
        } else if (mData.getIsOpenMicroShop() == 1) {
            lawyerMicImg.setVisibility(VISIBLE);
        }
        //是否有优惠券
        if (mData.isHasCoupon()) {
            lawyerHeat.setVisibility(VISIBLE);
        } else {
            lawyerHeat.setVisibility(GONE);
        }
        // The count is wrapped in a red font tag, so 35 shows as "已为35名用户解决法律问题" with 35 in red.
        serviceCount.setText(Html.fromHtml("已为<font color=#ff0000>" + mData.getServiceNum() + "</font>名用户解决法律问题"));
        //我的位置跟律师在同一个城市
        if (Constants.mUserInfo != null && Constants.mUserInfo.getRoleId() != 2) {
            String userLocation = Constants.mUserInfo.getLocation();
            String lawyerLocation = mData.getLocation();
            if (Constants.mUserInfo != null && !TextUtils.isEmpty(userLocation) && !TextUtils.isEmpty(lawyerLocation)) {
                String[] userParts = Constants.mUserInfo.getLocation().split(" ");
                String[] lawyerParts = lawyerLocation.split(" ");
                // Both locations are split on spaces. If the user's first part contains "市" and
                // matches the lawyer's first part, the label shows. For example, "上海市 浦东新区" and
                // "上海市 徐汇区" match. Otherwise the full strings must be equal. "广东省 广州市" and "广东省
                // 深圳市" fail both tests, so the label is hidden.
                if (userParts[0].contains("市") && userParts[0].equals(lawyerParts[0])) {
                    findLawyerOnecity.setVisibility(VISIBLE);
                } else if (userLocation.equals(lawyerLocation)) {
                    findLawyerOnecity.setVisibility(VISIBLE);
                } else {
                    findLawyerOnecity.setVisibility(GONE);
                }
            } else {
                findLawyerOnecity.setVisibility(GONE);
            }
        }
        consultHim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous class, the outer-class qualifier reaches the hotspotBean
                // field. The topic id is sent as a string, along with the fixed "6".
                LawyerWorkRoomActivity.invoke(getContext(), mData.getUserId(), String.valueOf(LawyerItemFromHotspotView.this.hotspotBean.getTid()), "6");
            }
        });
        lawyerInfoLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the info area opens the same workroom with only the user id, without the
                // topic.
                LawyerWorkRoomActivity.invoke(getContext(),mData.getUserId());
            }
        });
    }
}
