/*
 * Renders one notification message into a list row. render fills in the sender name, the rich-text
 * content and a timestamp, then picks a fixed icon and title by message type. For types not in
 * that list, the icon falls back to the entity's avatar URI. Types 10 and 28 also hide the time
 * and turn tvAgree into a status label. Type 10 reads that label from the entity's expand string;
 * type 28 reads it from an orderStatus value in its JSON ext, checked against the cached user's
 * role. The bound delete control posts a DELETE_MESSAGE event on the default EventBus carrying the
 * entity that render last stored.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.User;
import com.zalmelia.utils.DateUtils;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

import java.util.Date;

import org.simple.eventbus.EventBus;

/**
 * The row may be reused for many entities, so each render call resets tvTime and tvAgree
 * visibility before any type-specific branch changes them.
 */
public class NotificationItemView extends LinearLayout {

    @BindView(R.id.icon)
    protected SimpleDraweeView icon;

    @BindView(R.id.nickname)
    protected MyTextView tvNickName;
    @BindView(R.id.tv_msg)
    protected MyTextView tvMsg;
    @BindView(R.id.tv_agree)
    protected MyTextView tvAgree;
    @BindView(R.id.tv_time)
    protected MyTextView tvTime;

    /**
     * This is the entity last passed to render; onClick sends it with the delete event, so it is
     * null until render has run once.
     */
    private MessageEntity message;

    private Context mContext;

    public NotificationItemView(Context context) {
        super(context);
        mContext = context;
        // Inflation must come before binding, because the binding looks up required child views by
        // id inside this layout and throws if they are absent.
        inflate(getContext(), R.layout.item_notification_message, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity entity) {
        this.message = entity;

        tvNickName.setText(entity.getFromName());
        // Content goes through RichTextHelper here; the type 41 branch below replaces this text.
        tvMsg.setText(RichTextHelper.getSpannalbleWithString(entity.getContent(), mContext));


        String timeString = "";
        // The Date constructor treats getCreateTime as epoch milliseconds.
        Date date = new Date(entity.getCreateTime());
        timeString = DateUtils.getSessionTimestampString(date);
        tvTime.setText(timeString);
        tvTime.setVisibility(View.VISIBLE);

        // tvAgree starts hidden on every call; only the type 10 and 28 handlers show it again.
        tvAgree.setVisibility(View.GONE);

        //设置头像为系统tag
        int iconType = R.drawable.default_aut;

        // Most branches override the sender name with a fixed title. Type 8 keeps the sender name
        // and only swaps the icon, and type 41 keeps the default icon.
        if (entity.getMsgType() == 12 || entity.getMsgType() == 40) {
            iconType = R.drawable.default_aut;
            tvNickName.setText("认证通知");
        } else if (entity.getMsgType() == 9) {
            iconType = R.drawable.default_promotion;
            tvNickName.setText("晋级通知");
        } else if (entity.getMsgType() == 8) {
            iconType = R.drawable.default_point;
        } else if (entity.getMsgType() == 11) {
            iconType = R.drawable.default_report;
            tvNickName.setText("举报通知");
        } else if (entity.getMsgType() == 41) {

            tvNickName.setText("认证通知");

            // getIntValue gives 0 when identifyStatus is absent, which takes the else branch.
            JSONObject jsonObject = JSON.parseObject(entity.getExt());
            int identifyStatus = jsonObject.getIntValue("identifyStatus");

            if (identifyStatus == 1) {
                // The spanned content is joined into a plain HTML string, so only its toString
                // text survives before Html.fromHtml appends the trailing label. Status 1 gets one
                // label and every other status gets the other.
                tvMsg.setText(Html.fromHtml("<font>" + RichTextHelper.getSpannalbleWithString(entity.getContent(), mContext) + "</font>"
                        + "<font>立即查看 >></font>"));
            } else {
                tvMsg.setText(Html.fromHtml("<font>" + RichTextHelper.getSpannalbleWithString(entity.getContent(), mContext) + "</font>"
                        + "<font>查看详情 >></font>"));
            }

        } else {
            //不知名通知
            iconType = -1;
        }

        if (iconType != -1) {
            icon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + iconType));
        } else if (!StringUtils.isEmpty(entity.getAvatar())) {
            icon.setImageURI(Uri.parse(entity.getAvatar()));
        } else {
            icon.setImageURI(Uri.parse(""));
        }


        // Types 10 and 28 are handled after the icon step and appear in no branch above, so their
        // icon always comes from the avatar fallback.
        if (entity.getMsgType() == 10) {
            // tvTime is hidden here; render shows it again at the start of each call.
            tvTime.setVisibility(View.GONE);
            handleGroupNotification(entity);
        } else if (entity.getMsgType() == 28) {//咨询邀请
            // Type 28 hides the time as type 10 does and leaves the label to
            // handleConsultNotification.
            tvTime.setVisibility(View.GONE);
            handleConsultNotification(entity);
        }
    }

    @OnClick(R.id.item_right_txt)
    protected void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_right_txt) {
            // The event only carries the entity; this view does not remove or change itself, so
            // any removal is up to a subscriber.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.DELETE_MESSAGE, message));
        }
    }

    /**
     * An empty expand leaves tvAgree enabled with the action color and background, while 1 and 2
     * give a disabled label on a transparent background. Any other value, null included, matches
     * no branch and keeps the text, color and enabled state from a previous render, now made
     * visible.
     */
    private void handleGroupNotification(MessageEntity entity) {

        tvAgree.setVisibility(View.VISIBLE);
        // expand：空为未处理，1同意，2拒绝
        if ("".equals(entity.getExpand())) {
            tvAgree.setText("审核");
            tvAgree.setEnabled(true);
            tvAgree.setTextColor(getContext().getResources().getColor(R.color.yilv_title_s));
            tvAgree.setBackgroundResource(R.drawable.but_out);
        } else if ("1".equals(entity.getExpand())) {
            tvAgree.setTextColor(getContext().getResources().getColor(R.color.list_distance_color1));
            tvAgree.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            tvAgree.setText("已同意");
            tvAgree.setEnabled(false);
        } else if ("2".equals(entity.getExpand())) {
            tvAgree.setTextColor(getContext().getResources().getColor(R.color.list_distance_color1));
            tvAgree.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            tvAgree.setText("已拒绝");
            tvAgree.setEnabled(false);
        }
    }


    private void handleConsultNotification(MessageEntity entity) {
        // INVISIBLE keeps the label's space but shows nothing when no case matches, as with the
        // default case. Each matched case shows a disabled label on a transparent background; for
        // example, orderStatus -9 or -3 gives the cancelled label.
        tvAgree.setVisibility(View.INVISIBLE);
        JSONObject jsonObject = JSON.parseObject(entity.getExt());
        // A missing orderStatus reads as 0 and so takes the case-0 path.
        int state = jsonObject.getIntValue("orderStatus");

        // The cached user may be null; cases -7 and 0 check this before reading roleId.
        User user = CacheManager.getUserInfo();
        // 按订单状态显示
        switch (state) {
            case -9:
            case -3:{
                tvAgree.setVisibility(View.VISIBLE);
                tvAgree.setTextColor(getContext().getResources().getColor(R.color.list_distance_color1));
                tvAgree.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                tvAgree.setText("已取消");
                tvAgree.setEnabled(false);
                break;

            }
            case -1:
                tvAgree.setVisibility(View.VISIBLE);
                tvAgree.setTextColor(getContext().getResources().getColor(R.color.list_distance_color1));
                tvAgree.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                tvAgree.setText("已完成");
                tvAgree.setEnabled(false);
                break;
            case -7:
                // Status -7 shows its label only when userPermission accepts the role; otherwise
                // the label stays invisible.
                if (user !=null && UserPermission.userPermission(user.getRoleId().intValue()))
                {
                    tvAgree.setVisibility(View.VISIBLE);
                    tvAgree.setTextColor(getContext().getResources().getColor(R.color.list_distance_color1));
                    tvAgree.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                    tvAgree.setText("已拒绝");
                    tvAgree.setEnabled(false);
                }

                break;
            case -8:
            case -2:
                tvAgree.setVisibility(View.VISIBLE);
                tvAgree.setTextColor(getContext().getResources().getColor(R.color.list_distance_color1));
                tvAgree.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                tvAgree.setText("已关闭");
                tvAgree.setEnabled(false);
                break;
            case -6:
                tvAgree.setVisibility(View.VISIBLE);
                tvAgree.setTextColor(getContext().getResources().getColor(R.color.list_distance_color1));
                tvAgree.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                tvAgree.setText("已放弃");
                tvAgree.setEnabled(false);
                break;
            case 0:
                // Status 0 checks lawyerPermission, a different check from the one used for -7.
                if (user !=null && UserPermission.lawyerPermission(user.getRoleId().intValue()))
                {
                    tvAgree.setVisibility(View.VISIBLE);
                    tvAgree.setTextColor(getContext().getResources().getColor(R.color.list_distance_color1));
                    tvAgree.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));


                    tvAgree.setText("已同意");
                    tvAgree.setEnabled(false);
                }

                break;
            case 1:
                tvAgree.setVisibility(View.VISIBLE);
                tvAgree.setTextColor(getContext().getResources().getColor(R.color.list_distance_color1));
                tvAgree.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                tvAgree.setText("已支付");
                tvAgree.setEnabled(false);
                break;
            default:
                break;
        }
    }

}
