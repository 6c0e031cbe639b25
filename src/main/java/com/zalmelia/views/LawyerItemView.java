/*
 * A lawyer card filled straight from a User, with no click actions and no service count. Only the
 * one-argument constructor inflates the layout and calls ButterKnife.bind. Under the other
 * constructors the view fields stay null and render cannot run. render sets the avatar, name,
 * medal, practice info, location, expertise tags, the micro-shop and coupon markers, and a
 * same-city label, using the same rules as the hotspot card. One difference: the tags are reset
 * only when the expert text is non-empty.
 */
package com.zalmelia.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.User;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.LawyerType;

public class LawyerItemView extends LinearLayout {


    /**
     * Assigned by the generated binding class, so they stay package-private and null until
     * ButterKnife.bind runs.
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
    /**
     * Bound from the layout but not set by render.
     */
    MyTextView tvOrderRate;
    MyTextView findLawyerOnecity;
    LinearLayout lawyerInfoLl;
    ImageView line;
    ImageView lawyerMicImg;
    public LawyerItemView(Context context) {
        super(context);
        inflate(getContext(), R.layout.lawyer_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Does not inflate or bind, so render cannot be called on a view built this way, such as one
     * created from XML.
     */
    public LawyerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LawyerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LawyerItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * The user must not be null. Each call overwrites what an earlier render showed, except where
     * a branch below leaves a view unchanged.
     */
    public void render(User user){
        if (!TextUtils.isEmpty(user.getAvatar())) {
            // For example, ".../a.jpg" is requested as ".../a.jpg?width=200". An empty avatar
            // clears the image through the empty Uri.
            Uri uri = Uri.parse(user.getAvatar() + "?width=200");
            lawyerIcon.setImageURI(uri);
        }else{
            lawyerIcon.setImageURI(Uri.EMPTY);
        }
        lawyerUsernameTv.setText(user.getUsername());
        String level = user.getLevel();
        // Levels "1" to "4" pick bronze, silver, gold or crown. Anything else sets resource 0,
        // which removes the medal.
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
        LawyerType.setLawyerTypeOrYearInfo(lawyerYearsTv, user.getPracticeYears(), user.getLawyerType(), user.getLawyerTypeDesc());
        tvLawyerLocation.setText(user.getLocation());
        String experts = user.getExperts();
        // The tags are reset only inside this branch. When experts is empty, the tags keep the
        // visibility and text from the previous render.
        if (!TextUtils.isEmpty(experts)) {
            // Only the first three parts are shown. "刑事;劳动;合同;知产" shows three tags and drops the
            // fourth.
            String[] ss = experts.split(";");
            lawyerGoodAtOne.setVisibility(INVISIBLE);
            lawyerGoodAtSecond.setVisibility(INVISIBLE);
            lawyerGoodAtThird.setVisibility(INVISIBLE);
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
        // Values other than 0 and 1 leave the marker as it was.
        if (user.getIsOpenMicroShop() == 0) {
            lawyerMicImg.setVisibility(GONE);
        } else if (user.getIsOpenMicroShop() == 1) {
            lawyerMicImg.setVisibility(VISIBLE);
        }
        if (user.isHasCoupon()) {
            lawyerHeat.setVisibility(VISIBLE);
        } else {
            lawyerHeat.setVisibility(GONE);
        }

        // With no user info loaded, or role 2, the same-city label is left as it was.
        if (Constants.mUserInfo != null && Constants.mUserInfo.getRoleId() != 2) {
            String userLocation = Constants.mUserInfo.getLocation();
            String lawyerLocation = user.getLocation();
            if (Constants.mUserInfo != null && !TextUtils.isEmpty(userLocation) && !TextUtils.isEmpty(lawyerLocation)) {
                String[] userParts = Constants.mUserInfo.getLocation().split(" ");
                String[] lawyerParts = lawyerLocation.split(" ");
                // The user's first space-separated part must contain "市" and equal the lawyer's
                // first part. So "北京市 朝阳区" and "北京市 海淀区" show the label. If not, the whole strings
                // must be equal.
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
    }
}
