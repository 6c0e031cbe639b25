/*
 * Shows a centred card for a message whose content is an Order in JSON. render parses the content
 * with fastjson and shows the order's msg. It shows and wires the phone line only when the order
 * has a number, and the dial intent is built from the number captured at render time.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;

/**
 * Chat card with the contact details of an accepted order: the order's message and the phone
 * number, which dials when tapped.
 */
public class ChatContacts extends BaseChatView {

    private TextView tvMsg;
    private TextView tvPhone;

    public ChatContacts(Context context) {
        super(context);
        inflate(getContext(), R.layout.chat_contacts, this);
        tvMsg = (TextView) findViewById(R.id.contacts_msg_tv);
        tvPhone = (TextView) findViewById(R.id.contacts_phone_tv);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void render(MessageEntity msg) {
        super.render(msg);
        // content is the order JSON
        Order order = TextUtils.isEmpty(msg.getContent()) ? null : JSON.parseObject(msg.getContent(), Order.class);
        // Empty content, or content that fastjson parses to null, falls back to the raw content
        // with no phone line.
        if (order == null) {
            tvMsg.setText(msg.getContent());
            tvPhone.setVisibility(GONE);
            return;
        }
        tvMsg.setText(order.getMsg());
        final String phone = order.getPhone();
        if (TextUtils.isEmpty(phone)) {
            tvPhone.setVisibility(GONE);
            // Clearing the listener keeps a reused card from dialling a number from an earlier
            // message.
            tvPhone.setOnClickListener(null);
        } else {
            tvPhone.setVisibility(VISIBLE);
            tvPhone.setText("联系电话：" + phone);
            tvPhone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, phone 12345 opens the dialler with tel:12345 filled in.
                    // ACTION_DIAL does not place the call itself, and NEW_TASK lets a non-Activity
                    // context start it.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
