/*
 * Chat card asking a user to accept or reject a lawyer's delegation fee. render reads the
 * message's expand flag: "1" greys both buttons and removes their clicks. Otherwise it parses a
 * LawyerFree from the message's ext JSON, puts its price in the prompt, and wires reject to
 * rejectLawyerFee and agree to agreeLawyerFee. On success each handler marks the message handled
 * and posts USER_REGECT or USER_AGREE with the server's LawyerFree on the default EventBus. On
 * failure it shows the server message, if there is one, and leaves the card active. Each request
 * shows the hosting BaseActivity's progress dialog and dismisses it on either outcome, so the card
 * must sit in a BaseActivity.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.event.Lawyer1V1DelegationEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.LawyerFree;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.parser.newapi.LawyerFreeModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;

//1V1委托 用户提示卡片
public class Delegation1V1UserView extends RelativeLayout {

    @BindView(R.id.content_tv)
    MyTextView contentTv;
    @BindView(R.id.btn_reject)
    MyTextView btnReject;
    @BindView(R.id.btn_offerprice)
    MyTextView btnOfferPrice;

    /**
     * Replaced on every unhandled render, and read by both click handlers for its tid.
     */
    private LawyerFree lawyerFree;
    private LawyerFreeModelApi api;
    
    public Delegation1V1UserView(Context context) {
        super(context);
        inflate(getContext(), R.layout.chat_delegation_1v1_user_view, this);
        ButterKnife.bind(this);
    }

    public void render(final MessageEntity msg) {
        // The literal comparison treats a null expand as not yet handled.
        if ("1".equals(msg.getExpand())) {
            btnReject.setBackgroundResource(R.drawable.but_grey);
            btnReject.setTextColor(Color.parseColor("#919191"));
            btnOfferPrice.setBackgroundResource(R.drawable.but_red_unactivated);
            btnReject.setOnClickListener(null);
            btnOfferPrice.setOnClickListener(null);
        } else {
            btnReject.setTextColor(Color.parseColor("#d5be27"));
            btnReject.setBackgroundResource(R.drawable.but_yell);
            btnOfferPrice.setBackgroundResource(R.drawable.but_out);

            lawyerFree = JSON.parseObject(msg.getExt(), LawyerFree.class);
            // Example: a price of 300 puts 300 yuan into the question asking whether the user
            // agrees to pay it.
            contentTv.setText("律师请求您本次支付" + String.valueOf(lawyerFree.getPrice()) + "元的委托报价，是否同意对方的请求?");

            // A new api object is created per render, and both handlers share it.
            api = new LawyerFreeModelApi();

            btnReject.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity)getContext()).showPD();
                    api.rejectLawyerFee(String.valueOf(lawyerFree.getTid()), new HttpListener() {
                        @Override
                        protected void success(FastJsonConverter converter) {
                            // Setting expand changes only the message. The buttons are greyed the
                            // next time this message is rendered.
                            msg.setExpand("1");
                            EventBus.getDefault().post(new Lawyer1V1DelegationEvent(
                                    Lawyer1V1DelegationEvent.Event.USER_REGECT,
                                    (LawyerFree)converter.getConverResult()));
                            ((BaseActivity)getContext()).dismissPD();
                        }

                        @Override
                        protected void error(FastJsonConverter converter) {
                            if (converter.getMsg() != null) BasicUtils.showToast(converter.getMsg(), 0);
                            ((BaseActivity)getContext()).dismissPD();
                        }
                    });
                }
            });

            btnOfferPrice.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity)getContext()).showPD();
                    api.agreeLawyerFee(String.valueOf(lawyerFree.getTid()), new HttpListener() {
                        @Override
                        protected void success(FastJsonConverter converter) {
                            // Agreeing marks the message handled as soon as agreeLawyerFee
                            // succeeds, and no further step follows on this card.
                            msg.setExpand("1");
                            EventBus.getDefault().post(new Lawyer1V1DelegationEvent(
                                    Lawyer1V1DelegationEvent.Event.USER_AGREE,
                                    (LawyerFree)converter.getConverResult()));
                            ((BaseActivity)getContext()).dismissPD();
                        }

                        @Override
                        protected void error(FastJsonConverter converter) {
                            // On error the expand flag is left alone, so the user can try again.
                            if (converter.getMsg() != null) BasicUtils.showToast(converter.getMsg(), 0);
                            ((BaseActivity)getContext()).dismissPD();
                        }
                    });
                }
            });
        }
    }
}
