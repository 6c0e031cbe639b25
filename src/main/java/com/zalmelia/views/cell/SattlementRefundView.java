/*
 * Renders a refund card: the title comes from the message content, and order number, coin amount,
 * cash and arrival data come from the JSON ext. The cash value decides the arrival line, showing a
 * fixed third-party note for positive cash or the timeArrive instant otherwise. The constructor
 * must inflate and bind before render.
 */
package com.zalmelia.views.cell;

import android.content.Context;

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
 * 退款
 */
public class SattlementRefundView extends BaseItemView {
    @BindView(R.id.title)
    protected MyTextView tvTitle;
    @BindView(R.id.time)
    protected MyTextView tvTime;
    @BindView(R.id.tv_order_no)
    protected MyTextView tvOrderNo;
    @BindView(R.id.tv_yilvCoin)
    protected MyTextView tvYilvCoin;
    @BindView(R.id.tv_cash)
    protected MyTextView tvCash;
    @BindView(R.id.tv_arrive_time)
    protected MyTextView tvArriveTime;

    /**
     * Holds the last rendered order number; this class only writes it.
     */
    private String orderNo;
    private Context mContext;
    private MessageEntity message;

    public SattlementRefundView(Context context) {
        super(context);
        this.mContext = context;
        inflate(getContext(), R.layout.item_sattlement_refund, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity ml) {
        this.message = ml;
        JSONObject object = JSON.parseObject(ml.getExt());
        tvTitle.setText(ml.getContent());
        tvTime.setText(BasicUtils.parseTime(new Date(ml.getCreateTime())));
        orderNo = object.getString("orderNo");
        tvOrderNo.setText(orderNo);

        // A missing yilvCoin is concatenated as the text "null" before the unit.
        tvYilvCoin.setText(object.getString("yilvCoin") + "亿律币");
        // getFloat returns null when cash is missing, which the comparison below treats as no cash,
        // while the text above would read "null人民币".
        Float cash = object.getFloat("cash");
        tvCash.setText(cash + "人民币");
        // For cash 12.5 the arrival line shows the fixed third-party note; for 0, a negative value
        // or a missing key it shows timeArrive.
        if (cash != null && cash > 0) {
            tvArriveTime.setText("以第三方支付平台信息为准");
        } else {
            // getLongValue yields 0 for a missing timeArrive, which formats as the epoch instant.
            tvArriveTime.setText(
                    BasicUtils.parseTimeToYMDHMS(new Date(object.getLongValue("timeArrive"))));
        }

    }


}
