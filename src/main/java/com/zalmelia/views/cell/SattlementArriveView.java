/*
 * Shows an income-arrival card from a message whose content, not ext, holds a JSON object. render
 * reads the title, order number, amount, arrival time and sponsor name from that object. It sets
 * each bound text view and shows or hides the user row. Time values come from BasicUtils
 * formatters: the header uses the message creation time, and the arrival line uses the JSON
 * currentTime. The constructor must inflate and bind before render runs.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;

import java.util.Date;

/**
 * 收益到账
 */
public class SattlementArriveView extends BaseItemView {
    @BindView(R.id.title)
    protected MyTextView tvTitle;
    @BindView(R.id.time)
    protected MyTextView tvTime;
    @BindView(R.id.tv_order_no)
    protected MyTextView tvOrderNo;
    @BindView(R.id.tv_price)
    protected MyTextView tvPrice;
    @BindView(R.id.tv_arrive_time)
    protected MyTextView tvArriveTime;
    @BindView(R.id.user_view)
    protected View userView;
    @BindView(R.id.tv_username)
    protected MyTextView tvUsername;

    /**
     * Holds the last rendered order number; this class only writes it.
     */
    private String orderNo;
    private Context mContext;
    private MessageEntity message;

    public SattlementArriveView(Context context) {
        super(context);
        this.mContext = context;
        inflate(getContext(), R.layout.item_sattlement_arrive, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity ml) {
        this.message = ml;
        // Content must be JSON; render reads every field of this card from it except the header
        // time.
        JSONObject object = JSON.parseObject(ml.getContent());
        tvTitle.setText(object.getString("msg"));
        tvTime.setText(BasicUtils.parseTime(new Date(ml.getCreateTime())));
        orderNo = object.getString("orderNo");
        String user = object.getString("sponsorName");
        tvOrderNo.setText(orderNo);
        // Only the exact string "0" shows the free label. A value such as "0.00" or "5" is shown
        // verbatim.
        if ("0".equals(object.getString("money"))) {
            tvPrice.setText("免费");
        } else {
            tvPrice.setText(object.getString("money"));
        }
        // getLongValue yields 0 when currentTime is missing, so the formatter then receives the
        // epoch instant.
        tvArriveTime.setText(BasicUtils.parseTimeToYMDHMS(new Date(object.getLongValue("currentTime"))));
        // The user row is visible only for a non-empty sponsorName. It is set explicitly in both
        // branches so a reused view drops the previous state.
        if (!TextUtils.isEmpty(user)) {
            tvUsername.setText(user);
            userView.setVisibility(View.VISIBLE);
        } else {
            userView.setVisibility(View.GONE);
        }


    }


}
