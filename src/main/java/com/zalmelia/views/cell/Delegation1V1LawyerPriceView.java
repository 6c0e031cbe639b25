/*
 * Chat card on which a lawyer answers a 1-on-1 delegation fee request. render reads the message's
 * expand flag: "1" marks the request as handled, so both buttons are greyed and unclickable.
 * Otherwise render parses a LawyerFree from the message's ext JSON and wires reject and
 * offer-price to LawyerFreeModelApi. Offer-price first calls agreeLawyerFee, then opens a
 * DelegationPriceDialog whose confirm sends the typed price through lawyerOfferPrice. Results go
 * out as Lawyer1V1DelegationEvent on the default EventBus, and every handler casts getContext() to
 * BaseActivity to show and dismiss its progress dialog, so the card must live in a BaseActivity.
 */
package com.zalmelia.views.cell;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.DelegationPriceDialog;

import org.simple.eventbus.EventBus;

//1V1 委托-->律师报价卡片
public class Delegation1V1LawyerPriceView extends RelativeLayout {
            
    @BindView(R.id.content_tv)
    MyTextView contentTv;
    @BindView(R.id.btn_reject)
    MyTextView btnReject;
    @BindView(R.id.btn_offerprice)
    MyTextView btnOfferPrice;

    /**
     * The message last passed to render. Handlers set its expand to "1" so that a later render
     * shows the card as handled.
     */
    private MessageEntity messageEntity;

    /**
     * Parsed only on the unhandled path of render, and read by every request for its tid.
     */
    private LawyerFree lawyerFree;
    private LawyerFreeModelApi api;

    /**
     * Shared price-dialog callback. Cancel only dismisses the progress dialog. Confirm checks the
     * text: if it is empty, or is a whole number below 100, a toast is shown and the dialog stays
     * open. For example "80" is refused and "100" is sent. Text that is not a whole number, such
     * as "12.5", makes Integer.valueOf throw; the exception is caught, so nothing is sent and the
     * dialog stays open.
     */
    private DelegationPriceDialog.OnClickListener dialogClickListener = new DelegationPriceDialog.OnClickListener() {
        @Override
        public void onClick(final Dialog dialog, int result, String price) {
            if (result == DelegationPriceDialog.CLICK_CANCEL) {
                ((BaseActivity)getContext()).dismissPD();
            } else if (result == DelegationPriceDialog.CLICK_CONFIRM) {
                try {
                    if (StringUtils.isEmpty(price)) {
                        BasicUtils.showToast("请输入您的委托报价", 0);
                        return;
                    }

                    int _price = Integer.valueOf(price);
                    if (_price < 100) {
                        BasicUtils.showToast("委托报价不得低于100元", 0);
                        return;
                    }

                    ((BaseActivity)getContext()).showPD();
                    // The price is sent as the typed string, not as the parsed number, and the tid
                    // is converted to a string.
                    api.lawyerOfferPrice(String.valueOf(lawyerFree.getTid()), price, new HttpListener() {
                        @Override
                        protected void success(FastJsonConverter converter) {
                            // Dismissing the dialog also fires the dismiss listener set when it
                            // was shown, which dismisses the progress dialog.
                            dialog.dismiss();
                            // The request counts as handled only once the price offer succeeds,
                            // not when agreeLawyerFee succeeds.
                            messageEntity.setExpand("1");
                            EventBus.getDefault().post(new Lawyer1V1DelegationEvent(
                                    Lawyer1V1DelegationEvent.Event.LAWYER_OFFER_PRICE,
                                    (LawyerFree)converter.getConverResult()));
                            ((BaseActivity) getContext()).dismissPD();
                        }

                        @Override
                        protected void error(FastJsonConverter converter) {
                            // The dialog also closes on error, so the lawyer has to start again
                            // from the card's button.
                            dialog.dismiss();
                            if (converter.getMsg() != null) {
                                BasicUtils.showToast(converter.getMsg(), 0);
                            }
                            ((BaseActivity)getContext()).dismissPD();
                        }
                    });
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    
    public Delegation1V1LawyerPriceView(Context context) {
        super(context);
        inflate(getContext(), R.layout.chat_delegation_1v1_lawyer_price_view, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity msg) {
        messageEntity = msg;

        // Comparing against the literal "1" treats a null expand as not yet handled.
        if ("1".equals(messageEntity.getExpand())) {
            btnReject.setBackgroundResource(R.drawable.but_grey);
            btnReject.setTextColor(Color.parseColor("#919191"));
            btnOfferPrice.setBackgroundResource(R.drawable.but_red_unactivated);
            btnReject.setOnClickListener(null);
            btnOfferPrice.setOnClickListener(null);
        } else {
            btnReject.setTextColor(Color.parseColor("#d5be27"));
            btnReject.setBackgroundResource(R.drawable.but_yell);
            btnOfferPrice.setBackgroundResource(R.drawable.but_out);

            // lawyerFree and api are rebuilt on every unhandled render, so a reused card's
            // handlers act on the newest message.
            lawyerFree = JSON.parseObject(messageEntity.getExt(), LawyerFree.class);
            
            api = new LawyerFreeModelApi();

            btnReject.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity)getContext()).showPD();
                    // On success the card is marked handled and LAWYER_REGECT is posted with the
                    // server's LawyerFree. On failure a toast shows the server message, if there
                    // is one, and the card stays active.
                    api.rejectLawyerFee(String.valueOf(lawyerFree.getTid()), new HttpListener() {
                        @Override
                        protected void success(FastJsonConverter converter) {
                            messageEntity.setExpand("1");
                            EventBus.getDefault().post(new Lawyer1V1DelegationEvent(
                                Lawyer1V1DelegationEvent.Event.LAWYER_REGECT,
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
                    // The progress dialog shown on click is not dismissed on success. It stays up
                    // behind the price dialog until that dialog is dismissed.
                    api.agreeLawyerFee(String.valueOf(lawyerFree.getTid()), new HttpListener() {
                        @Override
                        protected void success(FastJsonConverter converter) {
                            // LAWYER_AGREE is posted before the dialog opens, so listeners hear of
                            // the agreement even if the lawyer then cancels the price entry.
                            EventBus.getDefault().post(new Lawyer1V1DelegationEvent(
                                    Lawyer1V1DelegationEvent.Event.LAWYER_AGREE,
                                    (LawyerFree)converter.getConverResult()));

                            DelegationPriceDialog priceDialog = new DelegationPriceDialog(getContext(), dialogClickListener)
                                    .setTitle("委托报价");
                            // However the price dialog closes (cancel, back, or the request
                            // callbacks), this listener dismisses the progress dialog.
                            priceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    ((BaseActivity)getContext()).dismissPD();
                                }
                            });
                            priceDialog.show();
                        }

                        @Override
                        protected void error(FastJsonConverter converter) {
                            if (converter.getMsg() != null) BasicUtils.showToast(converter.getMsg(), 0);
                            ((BaseActivity)getContext()).dismissPD();
                        }
                    });
                }
            });
        }
    }
}
