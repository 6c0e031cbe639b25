/*
 * Shows one points message: its time, its content and, when the ext JSON has a non-empty "title",
 * that title. Tapping the time posts a delete event carrying the last rendered message. Tapping
 * the more area opens a web page at the points address.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.MyTextView;

import java.util.Date;

import org.simple.eventbus.EventBus;

public class PointItemView extends BaseItemView {

    @BindView(R.id.item_right_txt)
    protected MyTextView tvTime;
    @BindView(R.id.item_left_txt)
    protected MyTextView tvTitle;
    @BindView(R.id.item_center_txt)
    protected MyTextView tvContent;
    /**
     * item_right_txt is also the view that shows the time, so tapping the time asks for the
     * delete. The message is the one from the last render and is null before the first render.
     */
    @OnClick({R.id.item_right_txt, R.id.rl_more})
    protected void onClick(View v) {
        switch (v.getId()) {
        case R.id.item_right_txt:
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.DELETE_MESSAGE, message));
            break;
        case R.id.rl_more:
            Intent intent = new Intent(mContext, WebViewActivity.class);
            // Needed so the activity can be started even when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The title is passed as a string resource id, an int, not as text.
            intent.putExtra(WebViewActivity.WEB_TITLE, R.string.zalmelia_integral);
            intent.putExtra(WebViewActivity.WEB_URL, Constants.INTEGRAL);
            mContext.startActivity(intent);
            break;
        }
    }
    private MessageEntity message;
    private Context mContext;

    public PointItemView(Context context) {
        super(context);
        this.mContext = context;
        inflate(getContext(), R.layout.item_point, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity message) {
        this.message = message;
        tvTime.setText(BasicUtils.parseTime(new Date(message.getCreateTime())));
        tvContent.setText(message.getContent());
        // An empty ext, JSON that fails to parse, or a missing or empty title leaves the title
        // text unchanged.
        if (!StringUtils.isEmpty(message.getExt())) {
            try {
                JSONObject object = JSON.parseObject(message.getExt());
                String title = object.getString("title");
                if (!StringUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                }
            } catch (JSONException ex) {
            }
        }
    }

}
