/*
 * Shows a card asking for missing information. render sets the header time from the message
 * creation time and the body from infoMsg in the JSON ext. title and rlMore are bound but render
 * does not set them, so they show whatever the layout defines.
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
 * 信息待完善
 */
public class SattlementPerfectView extends BaseItemView {

    @BindView(R.id.time)
    MyTextView time;
    @BindView(R.id.content)
    MyTextView content;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;
    @BindView(R.id.title)
    MyTextView title;
    /**
     * Stored at construction; this class only writes it.
     */
    private Context mContext;
    private MessageEntity message;

    public SattlementPerfectView(Context context) {
        super(context);
        this.mContext = context;
        inflate(getContext(), R.layout.item_sattlement_perfect, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity ml) {
        this.message = ml;
        time.setText(BasicUtils.parseTime(new Date(ml.getCreateTime())));
        JSONObject object = JSON.parseObject(ml.getExt());
        String infoMsg = object.getString("infoMsg");
        // An empty infoMsg skips the update, so a reused view keeps the text from its earlier
        // render.
        if (!TextUtils.isEmpty(infoMsg)) {
            content.setText(infoMsg);
        }
    }


}
