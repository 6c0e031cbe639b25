/*
 * Renders a settlement-confirmation card from a message whose ext field holds JSON with settleNum
 * and confirmEndTime. Both header times come from the message creation time. content gets a
 * two-line text with the amount and the confirmation deadline. The whole of render is wrapped in a
 * catch-all, so any exception stops rendering at that step, and fields not yet set keep their
 * earlier text.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 确认结算
 */
public class SattlementConfirmView extends BaseItemView {


    @BindView(R.id.time)
    MyTextView time;
    @BindView(R.id.sattlement_time)
    MyTextView sattlementTime;
    @BindView(R.id.content)
    MyTextView content;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;
    @BindView(R.id.title)
    MyTextView title;

    private MessageEntity message;

    public SattlementConfirmView(Context context) {
        super(context);
        inflate(getContext(), R.layout.item_sattlement_confirm, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity ml) {
        try {
            this.message = ml;
            time.setText(BasicUtils.parseTime(new Date(ml.getCreateTime())));
            sattlementTime.setText(BasicUtils.parseTimeToYMDHMS(new Date(ml.getCreateTime())));
            JSONObject object = JSON.parseObject(ml.getExt());
            String settleNum = object.getString("settleNum");
            // getLong returns a Long, and unboxing it for Date throws when the key is missing; the
            // catch then leaves content as it was.
            Date confirmEndTime = new Date(object.getLong("confirmEndTime"));
            StringBuffer sb = new StringBuffer();
            // For a settleNum of "100", the first line reads 结算金额：100亿律币. The second line formats
            // the deadline with the CHINA locale to year, month, day and hour, with no minutes.
            sb.append("结算金额：" + settleNum + "亿律币").append("\n确认结算截止日：" + new SimpleDateFormat("yyyy年MM月dd日 HH时", Locale.CHINA).format(confirmEndTime));
            content.setText(sb.toString());
        } catch (Exception e) {
        }
    }

}
