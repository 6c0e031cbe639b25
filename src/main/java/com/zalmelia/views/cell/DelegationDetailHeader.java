/*
 * Builds and fills the header of a delegation detail screen from one Delegation. inflate creates
 * the view tree, and the constructor looks up every child view once. render then writes the
 * poster, content, location, time, price range, state badge and colored type label into those
 * views. render branches on whether the signed-in user in Constants.mUserInfo posted the
 * delegation: if so, publishView turns the tip bar into a tap-to-call control, and otherwise the
 * tip gets a close button. The expandable content text drives the expand/collapse toggle through
 * onExpandListener.
 */
package com.zalmelia.views.cell;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.Delegation;
import com.zalmelia.ui.delegation.DelegationUtils;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.widget.ExpandableTextView;

import java.math.BigDecimal;
import java.util.Date;

public class DelegationDetailHeader {
    protected Context mContext;
    protected View itemView;

    private SimpleDraweeView iconUser;
    private MyTextView userName;
    private MyTextView location;
    private MyTextView time;
    private MyTextView tvDelegationPrice;
    private ExpandableTextView tvConsultContent;
    private RelativeLayout rlExpand;
    private TextView tvExpand;
    private ImageView state;
    private TextView  tvLabel;
    private TextView tvExtend;
    private LinearLayout llEmpty;
    private LinearLayout llPrice;
    private TextView labelDelegationPrice;
    private MyTextView tvTip;
    private View tipView;
    private View closeTip;

    /**
     * Inflates with a null parent, so the layout params on the XML root are not applied; the
     * caller places getItemView() in its own container.
     */
    public static DelegationDetailHeader inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.header_delegation_detail, null);
        return new DelegationDetailHeader(context, view);
    }

    public DelegationDetailHeader(Context context, View view) {
        mContext = context;
        itemView = view;
        initView(view);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Must run before render, because every field render uses is assigned here; the two click
     * listeners are wired once per header rather than on each render.
     */
    private void initView(View view) {
        tvConsultContent = view.findViewById(R.id.consult_content);
        tvExpand = view.findViewById(R.id.tv_expand);
        iconUser = view.findViewById(R.id.user_icon);
        userName = view.findViewById(R.id.user_name);
        location = view.findViewById(R.id.location);
        tvTip = view.findViewById(R.id.tv_tip);
        time = view.findViewById(R.id.time);
        rlExpand = view.findViewById(R.id.rl_expand);
        state = view.findViewById(R.id.state);
        tvDelegationPrice = view.findViewById(R.id.delegation_price);
        llEmpty = view.findViewById(R.id.ll_empty);
        llPrice = view.findViewById(R.id.ll_price);
        labelDelegationPrice = view.findViewById(R.id.label_delegation_price);
        tvExtend = view.findViewById(R.id.tv_extend);
        tvLabel = view.findViewById(R.id.tv_label);

        tipView = view.findViewById(R.id.tip_view);
        closeTip = view.findViewById(R.id.close_tip);

        closeTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipView.setVisibility(View.GONE);
            }
        });

        // The listener reports whether the text overflows its collapsed height, which shows or
        // hides rlExpand, and it flips the label and arrow after each toggle.
        tvConsultContent.setExpandListener(onExpandListener);
        tvExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvConsultContent.toggle();
            }
        });
    }


    private ExpandableTextView.OnExpandListener onExpandListener = new ExpandableTextView.OnExpandListener() {
        @Override
        public void onExpand(ExpandableTextView view) {
            tvExpand.setText("收起");
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.arrow_up);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without this the arrow has zero bounds and does not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvExpand.setCompoundDrawables(null, null, drawable, null);
        }

        @Override
        public void onShrink(ExpandableTextView view) {
            tvExpand.setText("展开");

            Drawable drawable = mContext.getResources().getDrawable(R.drawable.arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvExpand.setCompoundDrawables(null, null, drawable, null);
        }

        @Override
        public void noNeedExpand() {
            rlExpand.setVisibility(View.GONE);
        }

        @Override
        public void needExpand() {
            rlExpand.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Does nothing for a null delegation. Tip, avatar, location, badge, extend tag, price and
     * label are set on every path. The time is written only when createTime is positive, so a zero
     * keeps whatever text was there before.
     */
    public void render(Delegation delegation, boolean isEmpty) {
        if (delegation == null) return;

        // A null mUserInfo (not signed in) takes the else branch; getUserId() on the delegation
        // must be non-null, since equals is called on it.
        if(Constants.mUserInfo != null && delegation.getUserId().equals(Constants.mUserInfo.getUserId())){//发布方
            publishView();
        }else{//律师甚至未登录方
            tvTip.setText("无需花费高昂咨询费，即可偷看大律权威法律意见 ");
            closeTip.setVisibility(View.VISIBLE);
        }

        tvConsultContent.setText(delegation.getContent());
        userName.setText(delegation.getUserName());
        llEmpty.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(delegation.getUserAvatar())) {
            // Appends a width query to the avatar URL; an empty avatar clears the image with
            // Uri.EMPTY.
            Uri uri = Uri.parse(delegation.getUserAvatar() + "?width=200");
            iconUser.setImageURI(uri);
        } else {
            iconUser.setImageURI(Uri.EMPTY);
        }

        if(!TextUtils.isEmpty(delegation.getLocation())){
            location.setText(delegation.getLocation());
        }else{
            location.setText("");
        }

        // The badge is shown only for state 2 or -1; every other state hides it.
        if(delegation.getState() == 2 || delegation.getState() == -1){
            state.setVisibility(View.VISIBLE);
            state.setImageResource(R.drawable.ycj_red);
        }else{
            state.setVisibility(View.GONE);
        }

        // The extend tag needs both bExtend equal to 1 and UserPermission.userPermission()
        // returning true.
        if(delegation.getbExtend()==1&&UserPermission.userPermission()){
            tvExtend.setVisibility(View.VISIBLE);
        }else{
            tvExtend.setVisibility(View.GONE);
        }

        if(delegation.getCreateTime() > 0){
            time.setText(BasicUtils.parseTime(new Date(delegation.getCreateTime())));
        }

        // Either type shows the price row as "¥low - ¥high", with each bound passed through
        // getStringOutE; e.g. low "500.0" and high "2000" give ¥500 - ¥2000.
        if("律师合作".equals(delegation.getType())){
            llPrice.setVisibility(View.VISIBLE);
            tvDelegationPrice.setText("¥" + getStringOutE(delegation.getLowprice()) + " - ¥" + getStringOutE(delegation.getHighprice()));
            labelDelegationPrice.setText("委托报价:");
        }else{
            llPrice.setVisibility(View.VISIBLE);
            tvDelegationPrice.setText("¥" + getStringOutE(delegation.getLowprice()) + " - ¥" + getStringOutE(delegation.getHighprice()));
            labelDelegationPrice.setText("委托报价:");
        }

        // A bFixPrice of "1" relabels the price and collapses equal bounds to one figure: low and
        // high both "800" show ¥800.
        if("1".equals(delegation.getbFixPrice())){
            labelDelegationPrice.setText("用户统一报价:");
            if(delegation.getLowprice().equals(delegation.getHighprice())){
                tvDelegationPrice.setText("¥" + getStringOutE(delegation.getLowprice()));
            }else{
                tvDelegationPrice.setText("¥" + getStringOutE(delegation.getLowprice()) + " - ¥" + getStringOutE(delegation.getHighprice()));
            }
        }

        if (isEmpty) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }

        // tvLabel's background must be a GradientDrawable or this cast throws; its fill color is
        // then chosen by type.
        GradientDrawable background = (GradientDrawable) tvLabel.getBackground();
        if (!TextUtils.isEmpty(delegation.getType())) {
            tvLabel.setText(delegation.getType());
            // These two types share one color and are both shown with the single label 打官司.
            if (delegation.getType().equals("案件委托") || delegation.getType().equals("打官司")) {
                background.setColor(0xffdeba83);
                tvLabel.setText("打官司");
            } else if (delegation.getType().equals(DelegationUtils.typeToString(5))) {
                background.setColor(0xff96b5d9);
            } else if (delegation.getType().equals(DelegationUtils.typeToString(4))) {
                background.setColor(0xffb0cb89);
            } else if (delegation.getType().equals(DelegationUtils.typeToString(6))) {
                background.setColor(0xffbcafcb);
            } else if (delegation.getType().equals(DelegationUtils.typeToString(7))) {
                background.setColor(0xffd9a196);
            } else if (delegation.getType().equals(DelegationUtils.typeToString(8))) {
                background.setColor(0xff9acac6);
            } else if (delegation.getType().equals(DelegationUtils.typeToString(10))) {
                background.setColor(0xffd4c96d);
            } else if (delegation.getType().equals(DelegationUtils.typeToString(11))) {
                background.setColor(0xffa1b3c7);
            } else if (delegation.getType().equals(DelegationUtils.typeToString(12))) {
                background.setColor(0xffc7b5a2);
            } else {
                background.setColor(0xffa1b3c7);
            }

            tvLabel.setVisibility(View.VISIBLE);
        } else {
            tvLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the tip for the poster: the close button is hidden, and tapping the tip starts a
     * phone call to the number in the tel: URI below.
     */
    private void publishView(){
        tvTip.setText("未得到满意回复，尝试联系客服400-1234-567");
        closeTip.setVisibility(View.GONE);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without dialing when nobody is signed in or when
                // UserPermission.lawyerPermission() is true.
                if(Constants.mUserInfo==null||UserPermission.lawyerPermission()){
                    return;
                }

                // If CALL_PHONE is not granted, asks for it with request code 10 and stops.
                // mContext must be an Activity for this cast, and the user has to tap again after
                // granting, since nothing here resumes the call.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 10);

                    return;
                }

                // ACTION_CALL dials at once without showing the dialer, which is why it needs the
                // CALL_PHONE check above; NEW_TASK lets the start succeed from a non-Activity
                // context.
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567"));
                intentPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intentPhone);


            }
        });
    }

    /**
     * Truncates a numeric price string to a whole number without exponent notation: "1.5E3" parses
     * to 1500.0 and prints 1500, and "99.9" becomes 99. Values beyond int range clamp to
     * Integer.MAX_VALUE or MIN_VALUE through the cast; text that is not a number is logged and
     * returned unchanged.
     */
    private static String getStringOutE(String parm){
        int price;
        try {
            price = (int)Float.parseFloat(parm);
            return new BigDecimal(String.valueOf(price)).toPlainString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return parm;
    }

}
