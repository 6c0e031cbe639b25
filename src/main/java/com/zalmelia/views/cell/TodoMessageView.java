/*
 * Renders one to-do message row. render fills the time, text and avatar from a MessageEntity, then
 * decides whether the bottom action bar (flView with bottomTitle) is shown and what tapping it
 * opens. The action comes either from the message's display type or from an Order parsed from the
 * message's JSON ext string. The view fields are filled by the binding in the constructor, so
 * render can only run after construction.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.graborder.PublishQuickConsultActivity;
import com.zalmelia.ui.order.MyOrderActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;

import java.util.Date;

public class TodoMessageView extends BaseItemView {
    protected MyTextView tvTime;
    protected MyTextView tvMsg;
    protected SimpleDraweeView userIcon;
    protected FrameLayout flView;
    protected TextView bottomTitle;
    private MessageEntity messageEntity;

    public TodoMessageView(Context context) {
        super(context);
        mContext = context;
        // The layout must be inflated before ButterKnife.bind, because the binding looks up the
        // child views by id inside this view and fails if any of them is missing.
        inflate(getContext(), R.layout.item_todo_message_list, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity message) {
        messageEntity = message;
        // java.util.Date reads createTime as epoch milliseconds before it is formatted.
        tvTime.setText(BasicUtils.parseTime(new Date(message.getCreateTime())));
        tvMsg.setText(message.getContent());
        GenericDraweeHierarchy hierarchy = userIcon.getHierarchy();
        userIcon.setHierarchy(hierarchy);
        // Type 44 messages show only the to-do placeholder and load no remote image. Every other
        // type loads the avatar with a width query appended, so an avatar URL a becomes
        // a?width=200.
        if (message.getMsgType() != 44) {
            hierarchy.setPlaceholderImage(R.drawable.default_address);
            userIcon.setImageURI(Uri.parse(message.getAvatar() + "?width=200"));
        } else {
            hierarchy.setPlaceholderImage(R.drawable.new_todo);
        }
        //type  28 贡献值规则
        if (message.getDisplayType() == 28 ) {
            bottomTitle.setText("查看平台规则");
            flView.setVisibility(VISIBLE);
            flView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.invoke(mContext,
                            Constants.SERVICE_URL + "/views/enterpriseService/contributionRule.html");
                }
            });
            return;
        } else if (!TextUtils.isEmpty(message.getExt())) {
            // The ext string is parsed as an Order JSON object, and its type and status decide
            // both the label and the click target.
            final Order order = JSON.parseObject(message.getExt(), Order.class);
            // For type 18, status -1 offers a download, status 0 offers payment, and any other
            // status hides the bar.
            if (order.getOrderType() == 18) {
                if (order.getStatus() == -1) {
                    bottomTitle.setText("立即下载");
                    flView.setVisibility(VISIBLE);
                } else if (order.getStatus()==0) {
                    bottomTitle.setText("立即支付");
                    flView.setVisibility(VISIBLE);
                } else {
                    flView.setVisibility(GONE);
                }
            } else if (order.getOrderType() == 21 ||
                    order.getStatus()==0 ||
                    order.getOrderType() == 17 ||
                    order.getOrderType() == 26 ||
                    order.getOrderType() == 19) {
                if (order.getStatus() == -1) {
                    bottomTitle.setText("快速咨询");
                    flView.setVisibility(VISIBLE);
                } else if (order.getStatus() == 0) {
                    bottomTitle.setText("立即支付");
                    flView.setVisibility(VISIBLE);
                } else {
                    flView.setVisibility(GONE);
                }
            } else {
                // For other orders render returns without touching flView, so the bar keeps
                // whatever visibility and listener it already had.
                return;
            }
            // The listener captures the parsed order. Status -1 opens the order list for type 18
            // and the quick consult screen otherwise, status 0 opens the order list, and any other
            // status does nothing.
            flView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (order.getStatus()==-1) {
                        if (order.getOrderType() == 18) {
                            Intent intent = new Intent(mContext, MyOrderActivity.class);
                            mContext.startActivity(intent);
                        }else{
                            PublishQuickConsultActivity.invoke(mContext, null, null);
                        }
                    } else if (order.getStatus() == 0) {
                        bottomTitle.setText("立即支付");
                        Intent intent = new Intent(mContext, MyOrderActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }
}
