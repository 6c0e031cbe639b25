/*
 * Renders a lawyer contribution header whose content depends on the certification status in
 * Constants.mUserInfo. build() exits unless UserPermission.lawyerPermission() holds, then picks
 * the icon. For statuses -1, 0, 2 and 3 it writes a notice into rank and today, hides ranking and
 * the arrow, and disables the header. Only status 1 enables the header and calls setData() to load
 * today's value, expected rank and rank change from LawyerDataModelApi; it also makes the header
 * open ContributionActivity. initView() runs in both constructors because every later step writes
 * the views it finds.
 */
package com.zalmelia.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.parser.newapi.LawyerDataModelApi;
import com.zalmelia.ui.ContributionActivity;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;

/**
 * 律师贡献值顶部模块
 */
public class ContributionView extends LinearLayout {
	private RelativeLayout lawyer;
	private SimpleDraweeView icon;
	private MyTextView ranking, today, rank;
	private ImageView arrow;

	private Context context;
	/**
	 * Any non-empty value makes build() show the user's avatar; the two-argument constructor
	 * leaves it null, so that path always shows the fixed icon_gxz image.
	 */
	private String isFindLawyer;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ContributionView(Context context, String isFindLawyer) {
		super(context);
		this.context = context;
		this.isFindLawyer = isFindLawyer;
		initView();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public ContributionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.item_contribution, this);
		lawyer = (RelativeLayout) layout.findViewById(R.id.lawyer_head);
		icon = (SimpleDraweeView) layout.findViewById(R.id.user_icon);
		ranking = (MyTextView) layout.findViewById(R.id.ranking);
		today = (MyTextView) layout.findViewById(R.id.today);
		rank = (MyTextView) layout.findViewById(R.id.rank);
		View line = layout.findViewById(R.id.line);
		// The header starts visible; build() later decides only its text, enabled state and click
		// handling.
		lawyer.setVisibility(View.VISIBLE);
		arrow = (ImageView) layout.findViewById(R.id.arrow);
		if (!TextUtils.isEmpty(isFindLawyer)) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 按律师认证状态显示贡献数据，已认证时向后台请求数据
	 * 
	 */
	public void build() {
		// Without lawyer permission the header keeps its inflated texts and gets no click handler.
		if(!UserPermission.lawyerPermission()) return;
		if (!TextUtils.isEmpty(isFindLawyer)) {
			// An empty avatar leaves the icon's current image unchanged.
			if (!TextUtils.isEmpty(Constants.mUserInfo.getAvatar())) {
				icon.setImageURI(Uri.parse(Constants.mUserInfo.getAvatar()));
			}

		} else {
			icon.setImageResource(R.drawable.icon_gxz);
		}

		 // Each branch re-reads getIdentifyStatus(); a value other than -1, 0, 1, 2 or 3 matches
		 // none and leaves the views as they were.
		 if(Constants.mUserInfo.getIdentifyStatus() == -1){
			 rank.setText("您的律师认证失败，不能进行法律服务");
			 today.setText("认证失败");

			 ranking.setVisibility(View.GONE);
			 arrow.setVisibility(View.GONE);
			 lawyer.setVisibility(View.VISIBLE);

			 lawyer.setEnabled(false);
		 }else if(Constants.mUserInfo.getIdentifyStatus() == 0){
			 today.setText("未认证");
			 rank.setText("您尚未进行律师认证，不能进行法律服务");

			 ranking.setVisibility(View.GONE);
			 arrow.setVisibility(View.GONE);
			 lawyer.setVisibility(View.VISIBLE);

			 lawyer.setEnabled(false);
		 }else if(Constants.mUserInfo.getIdentifyStatus() == 1){

			 ranking.setVisibility(View.VISIBLE);
			 arrow.setVisibility(View.VISIBLE);

			 lawyer.setEnabled(true);
			 // The data arrives asynchronously, so the header is already enabled and clickable
			 // while its numbers still show the inflated values.
			 setData();

			 lawyer.setOnClickListener(new OnClickListener() {

				 @Override
				 public void onClick(View view) {
					 // The listener is set only on lawyer, so this check passes for every click it
					 // receives.
					 if (view.getId() == R.id.lawyer_head) {
						 context.startActivity(new Intent(context, ContributionActivity.class));
					 }
				 }
			 });

		 }else if(Constants.mUserInfo.getIdentifyStatus() == 3){
			 rank.setText("您的律师认证正在审核中，不能进行法律服务");
			 today.setText("认证中");

			 ranking.setVisibility(View.GONE);
			 arrow.setVisibility(View.GONE);
			 lawyer.setVisibility(View.VISIBLE);

			 lawyer.setEnabled(false);
		 }else if(Constants.mUserInfo.getIdentifyStatus() == 2){
			 rank.setText("您的律师认证已过期，不能进行法律服务");
			 today.setText("认证过期");

			 ranking.setVisibility(View.GONE);
			 arrow.setVisibility(View.GONE);
			 lawyer.setVisibility(View.VISIBLE);

			 lawyer.setEnabled(false);
		 }



	}
	private void setData() {
            LawyerDataModelApi net = new LawyerDataModelApi();
            net.getLawyerContriInfo(new HttpListener() {
                @Override
                protected void success(FastJsonConverter converter) {
                    JSONObject json = (JSONObject) converter.getConverResult();
                    // A null result leaves the header exactly as build() set it.
                    if(json != null) {
                        String todayValue = json.getString("todayValue");
                        String valueGap = json.getString("valueGap");
                        Integer rankChange = json.getInteger("rankChange");

                        if (!TextUtils.isEmpty(todayValue)) {
                            ContributionView.this.today.setText(Html.fromHtml("\u4eca\u65e5<font color=#ff7e00>+" + todayValue
                                    + "</font>\u8d21\u732e\u503c"));
                        }

                        if (!TextUtils.isEmpty(valueGap)) {
                            // The rank line is written only when valueGap is present, and it
                            // combines tomorrowRank with that gap.
                            rank.setText("\u9884\u8ba1\u660e\u65e5\u6392\u540d" +json.getInteger("tomorrowRank") +"\uFF0c\u8DDD\u4E0A\u4E00\u540D\u5DEE" + valueGap + "\u5206");
                        }

                        Drawable drawable;
                        // The sign of rankChange chooses arrow, text and colour. A value of 4
                        // shows "4" with the up arrow, and 0 shows an empty label with the neutral
                        // arrow and no padding. A value of -3 shows "3" with the down arrow,
                        // because substring(1) drops the minus sign.
                        if(rankChange > 0){
                            drawable= context.getResources().getDrawable(R.drawable.arrow_top);
                            ranking.setText(String.valueOf(rankChange));
                            // The literal sets a full alpha byte, so the colour is fully
                            // opaque; the same holds for 0xFF00A559 below.
                            ranking.setTextColor(0xFFFF7E00);
                        }else if(rankChange == 0){
                            drawable= context.getResources().getDrawable(R.drawable.arrow_none);
                            ranking.setCompoundDrawablePadding(0);
                            ranking.setText("");
                        }else{
                            drawable= context.getResources().getDrawable(R.drawable.arrow_dwon2);
                            ranking.setText(String.valueOf(rankChange).substring(1));
                            ranking.setTextColor(0xFF00A559);
                        }
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its minimum size here; with unset bounds the arrow would not
                        // appear.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ranking.setCompoundDrawables(drawable,null,null,null);
                        ContributionView.this.invalidate();
                        lawyer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected void error(FastJsonConverter converter) {

                }
            });
	}



}
