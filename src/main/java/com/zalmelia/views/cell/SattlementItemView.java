/*
 * Renders a pre-settlement card: the title comes from the message content, and the body text comes
 * from infoMsg in the JSON ext. The header time and arrival line both format the message creation
 * time. rlMore is bound but not touched by render.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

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
 * 预结算
 */
public class SattlementItemView extends BaseItemView {


    @BindView(R.id.time)
    MyTextView time;
    @BindView(R.id.tv_arrive_time)
    MyTextView tvArriveTime;
    @BindView(R.id.content)
    MyTextView content;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;
    @BindView(R.id.title)
    MyTextView title;

    private MessageEntity message;

    public SattlementItemView(Context context) {
        super(context);
        inflate(getContext(), R.layout.item_sattlement, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity ml) {
        this.message = ml;
        title.setText(ml.getContent());
        // Ext must be JSON; content alone supplies the title.
        JSONObject object = JSON.parseObject(ml.getExt());
        String infoMsg = object.getString("infoMsg");
        // With an empty infoMsg, content is left unchanged, so it keeps the layout's text or the
        // text from an earlier render.
        if (!TextUtils.isEmpty(infoMsg)) {
            content.setText(infoMsg);
        }
        time.setText(BasicUtils.parseTime(new Date(ml.getCreateTime())));
        tvArriveTime.setText(BasicUtils.parseTimeToYMDHMS(new Date(ml.getCreateTime())));

    }


}
