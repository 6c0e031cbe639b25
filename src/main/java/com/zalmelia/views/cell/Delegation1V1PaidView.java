/*
 * Chat card telling both sides that a 1-on-1 delegation fee has been paid, with a button that
 * opens the order's chat. render parses an Order from the message's ext JSON. For a lawyer it
 * writes the paid amount into the text and relabels the button, and for any viewer the button
 * calls gotoChatActivity. That method picks the other party from the order, based on the cached
 * user's role, and starts MessageActivity with the contact and the order's extras.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.User;
import com.zalmelia.parser.newapi.LawyerFreeModelApi;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

//1V1 委托-->已支付委托费 用户通知律师联系用户
public class Delegation1V1PaidView extends RelativeLayout {
    @BindView(R.id.content_tv)
    MyTextView contentTv;

    @BindView(R.id.btn)
    MyButton btn;

    private LawyerFreeModelApi api;

    private Order order;

    
    public Delegation1V1PaidView(Context context) {
        super(context);
        inflate(getContext(), R.layout.chat_delegation_1v1_paid_view, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity msg) {
        // If no Order comes out of the ext, the layout's text is kept and gotoChatActivity returns
        // without doing anything.
        order = JSON.parseObject(msg.getExt(), Order.class);

        api = new LawyerFreeModelApi();

        if (UserPermission.lawyerPermission()) {
            // Example: a zx_price of 500 gives a message saying the user has paid 500 yuan,
            // followed by the request to make contact.
            if (order != null) contentTv.setText("用户已向您支付了" + order.getZx_price() + "元的委托费，请您抓紧在委托聊天中联系用户。");
            btn.setText("立即联系");
        }
        
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoChatActivity();
            }
        });
    }
    
    private void gotoChatActivity() {
        if (order == null) return;

        ContactsEntity contactsEntity = new ContactsEntity();

        User user = CacheManager.getUserInfo();
        // Nothing opens without a cached user, because the role decides which side of the order is
        // the contact.
        if (user == null) return;

        // A plain user's contact is the lawyer (lawyerId, avatar, username). A lawyer's contact is
        // the user (userId, publisher avatar, publisher name). Any other role leaves the contact
        // empty, but the chat still opens.
        if (UserPermission.userPermission(user.getRoleId())) {
            contactsEntity.setUserId(order.getLawyerId());
            contactsEntity.setAvatar(order.getAvatar());
            contactsEntity.setUsername(order.getUsername());
        } else if (UserPermission.lawyerPermission(user.getRoleId())) {
            contactsEntity.setUserId(order.getUserId());
            contactsEntity.setAvatar(order.getPublisherAvatar());
            contactsEntity.setUsername(order.getPublisher());
        }

        Intent intent = new Intent(getContext(), MessageActivity.class);
        intent.putExtra("contacts_info", contactsEntity);
        intent.putExtra("order_no", order.getOrderNo());
        intent.putExtra("order_status", order.getStatus());
        intent.putExtra("order_type", order.getOrderType());
        intent.putExtra("chat_back_position", 2);
        getContext().startActivity(intent);
    }
}
