/*
 * Shows one message in a delegation message list. The constructor inflates the row into this view
 * and ButterKnife fills the annotated fields. render then writes the time, text and sender avatar
 * and decides whether a bottom action button appears and what it says. The button row appears only
 * for message type 33 with one of a fixed set of display types, and its label depends on the
 * display type, using codes from the nested Type class.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;

import java.util.Date;

public class DelegationMessageView extends BaseItemView {

    @BindView(R.id.time) protected MyTextView tvTime;
    @BindView(R.id.item_message) protected MyTextView tvMsg;
    @BindView(R.id.item_user_icon) protected SimpleDraweeView userIcon;
    @BindView(R.id.fl_view) protected LinearLayout flView;
    /**
     * Left package-private, like the other bound fields, so the DelegationMessageView_ViewBinding
     * class in this package can assign it.
     */
    @BindView(R.id.bottom_btn) MyTextView bottomBtn;

    private MessageEntity messageEntity;
    public DelegationMessageView(Context context) {
        super(context);
        mContext = context;
        inflate(getContext(), R.layout.item_delegation_message_list, this);
        // Binds after inflating, since the lookups search this view's children.
        ButterKnife.bind(this);
    }

    public void render(MessageEntity entity) {
        messageEntity = entity;
        tvTime.setText(BasicUtils.parseTime(new Date(messageEntity.getCreateTime())));
        tvMsg.setText(messageEntity.getContent());
        // The placeholder is set again on each render so it shows while the avatar loads.
        GenericDraweeHierarchy hierarchy = userIcon.getHierarchy();
        hierarchy.setPlaceholderImage(R.drawable.default_address);
        userIcon.setHierarchy(hierarchy);
        if(messageEntity.getFromId() != 58){
            Uri uri = Uri.parse(entity.getAvatar() + "?width=200");
            userIcon.setImageURI(uri);
        }else{
            userIcon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/"+R.drawable.icon_about_logo));
        }

        // Example: type 33 with display type 5 shows the row labelled 查看方案. Display type 10 gives
        // 查看追问, 11 gives 查看回复, and 2, 14 or 19 give 查看详情. Any other message type or display type
        // hides the row.
        if(messageEntity.getMsgType() == 33){
            if(messageEntity.getDisplayType() == Type.NEW_ORDER_NOTIFICATION || messageEntity.getDisplayType() == 3
                    || messageEntity.getDisplayType() == 4 || messageEntity.getDisplayType() == 5
                    || messageEntity.getDisplayType() == 6 || messageEntity.getDisplayType() == 7
                    || messageEntity.getDisplayType() == 8 || messageEntity.getDisplayType() == 9
                    || messageEntity.getDisplayType() == 10 || messageEntity.getDisplayType() == Type.APPEND_QUESTION
                    || messageEntity.getDisplayType() == Type.GRAB_ORDER_SUCCESS_TOLAWYER
                    || messageEntity.getDisplayType() == Type.PLATFORM_TO_SPECIFY) {
                if (messageEntity.getDisplayType() == 10) {
                    bottomBtn.setText("查看追问");
                } else if (messageEntity.getDisplayType() == Type.APPEND_QUESTION) {
                    bottomBtn.setText("查看回复");
                }else if (messageEntity.getDisplayType() == Type.NEW_ORDER_NOTIFICATION
                            || messageEntity.getDisplayType() == Type.GRAB_ORDER_SUCCESS_TOLAWYER
                            || messageEntity.getDisplayType() == Type.PLATFORM_TO_SPECIFY) {
                    bottomBtn.setText("查看详情");
                } else {
                    bottomBtn.setText("查看方案");
                }
                flView.setVisibility(View.VISIBLE);
            }else{
                flView.setVisibility(View.GONE);
            }
        }else{
            flView.setVisibility(View.GONE);
        }
    }

    /**
     * Display-type codes; render reads only NEW_ORDER_NOTIFICATION, APPEND_QUESTION,
     * GRAB_ORDER_SUCCESS_TOLAWYER and PLATFORM_TO_SPECIFY.
     */
    public class Type{
        public static final int NEW_ORDER_NOTIFICATION = 2;//新委托推送
        public static final int GRAB_ORDER_SUCCESS_TO_USER = 13;//求助者委托被接受
        public static final int GRAB_ORDER_SUCCESS_TOLAWYER = 14;//律师委托被接受
        public static final int GRAB_ORDER_FAILED = 15;//抢单失败
        public static final int TIME_OUT_TO_USER = 16;//超时已抛弃
        public static final int TIME_OUT_TO_LAWYER = 17;//超时未接单
        public static final int LAWYER_GIVE_UP = 18;//律师放弃接单
        public static final int APPEND_QUESTION = 11;//追问提示
        public static final int PLATFORM_TO_SPECIFY = 19;//指定律师推送
    }
}
