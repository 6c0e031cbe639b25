/*
 * Drives the header of a hotspot comment detail screen: it shows one Comment's author, time, text
 * and praise state. It also handles taps on the hotspot link, the author avatar and the praise
 * area. render must run before any click, because onClick reads the stored comment and hotType. A
 * praise tap updates the Comment object in place. It sends a praise request through
 * AddPraiseParser and posts the same Comment on the default EventBus, so other screens holding it
 * can refresh.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.Comment;
import com.zalmelia.parser.AddPraiseParser;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.hotspot.HotspotDetailActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;

public class HotspotCommentDetailHeader implements View.OnClickListener {
    protected Context mContext;
    protected View itemView;
    public SimpleDraweeView userIcon;
    public TextView tvUserName;
    public TextView tvTime;
    public TextView tvContent;
    private MyTextView zanView;
    private ImageView zanTvIcon;

    private TextView tvHotspotDetail;

    private String hotType;
    private View zanViewll;

    /**
     * The layout is inflated with no parent, so the caller must attach getItemView() to its list
     * or container.
     */
    public static HotspotCommentDetailHeader inflate(Context mContext) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.header_hotspot_comment_detail, null);
        HotspotCommentDetailHeader cell = new HotspotCommentDetailHeader(mContext, view);
        return cell;
    }

    public HotspotCommentDetailHeader(Context mContext, View view) {
        this.mContext = mContext;
        itemView = view;
        initView(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * tvUserName and zanView are cast to MyTextView, so those layout ids must use that view class.
     */
    private void initView(View view) {
        userIcon = (SimpleDraweeView) view.findViewById(R.id.item_user_icon);
        tvUserName = (MyTextView) view.findViewById(R.id.user_name);
        tvTime = (TextView) view.findViewById(R.id.time);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvHotspotDetail = (TextView) view.findViewById(R.id.tv_hotspot);
        zanView = (MyTextView) view.findViewById(R.id.love_tv);
        zanTvIcon = (ImageView) view.findViewById(R.id.love_tv_icon);
        zanViewll = view.findViewById(R.id.love_ll);

        tvHotspotDetail.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        zanViewll.setOnClickListener(this);
    }

    private Comment comment;

    /**
     * type is only stored in hotType, and nothing in this class reads it.
     */
    public void render(Comment comment, String type) {
        this.comment = comment;
        hotType = type;
        if (!TextUtils.isEmpty(comment.getAvatar())) {
            userIcon.setImageURI(Uri.parse(comment.getAvatar()));
        } else {
            // With no avatar, an empty Uri is set so that a reused header drops the previous
            // image.
            userIcon.setImageURI(Uri.parse(""));
        }
        tvUserName.setText(comment.getUsername());
        // A null comment time leaves tvTime as it was.
        if (comment.getCommentTime() != null) {
            tvTime.setText(BasicUtils.parseTime(comment.getCommentTime()));
        }
        tvContent.setText(comment.getContent());
        String praiseNum;
        // A count of zero or below shows the "点赞" label instead of a number. For example, 0 shows
        // "点赞" and 5 shows "5".
        if (comment.getPraiseNum() <= 0) {
            praiseNum = "点赞";
        } else {
            praiseNum = String.valueOf(comment.getPraiseNum());
        }
        zanView.setText(praiseNum);
        if (!TextUtils.isEmpty(String.valueOf(comment.getPraiseNum()))) {
            // myPraise equal to 1 means the current user has praised. That selects the red colour
            // and the selected background, and any other value gives the grey tip colour.
            boolean isMyPraise = (Integer.valueOf(comment.getMyPraise()) == 1);
            zanViewll.setSelected(isMyPraise);
            if (isMyPraise) {
                zanView.setTextColor(mContext.getResources().getColor(R.color.red_zan));
            } else {
                zanView.setTextColor(mContext.getResources().getColor(R.color.netx_tip));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_hotspot:
                intent = new Intent(mContext, HotspotDetailActivity.class);
                // The comment's targetId is passed as the hotspot id. NEW_TASK lets this start
                // from a non-Activity context.
                intent.putExtra("hotspot_info_id", String.valueOf(comment.getTargetId()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case R.id.love_ll:
                // 没有登录就立即登录
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(mContext, "登录注册即可点赞");
                    return;
                }

                // The animation plays for both praising and un-praising.
                BasicUtils.addLoveAnimation(zanTvIcon);
                // 获取点赞,取消点赞标记
                boolean isPraise = comment.getMyPraise() == 0;
                // 获取原来点赞数
                int praiseNum = comment.getPraiseNum();
                // 未点赞则点赞，否则取消点赞
                if (isPraise) {
                    // The count and flag change locally right away. For example, 3 with myPraise 0
                    // becomes 4 with myPraise 1, and a second tap returns to 3 with myPraise 0.
                    praiseNum = praiseNum + 1;
                    comment.setMyPraise(1);
                    zanView.setTextColor(mContext.getResources().getColor(R.color.red_zan));
                } else {
                    praiseNum = praiseNum - 1;
                    comment.setMyPraise(0);
                    zanView.setTextColor(mContext.getResources().getColor(R.color.netx_tip));
                    BasicUtils.showToast("您已取消点赞", Toast.LENGTH_SHORT);
                }
                // The request uses the comment tid and the type string "4". Its result is not read
                // here, so the local state above stays as set whatever the server answers.
                new AddPraiseParser(String.valueOf(comment.getTid()), "4")
                        .getNetJson();

                comment.setPraiseNum(praiseNum);
                zanViewll.setSelected(isPraise);


                // The same mutated Comment instance is posted, so subscribers see the new count
                // and flag.
                EventBus.getDefault().post(comment);

                // The same zero rule as render applies: un-praising a count of 1 goes to 0 and
                // shows the "点赞" label.
                String praiseNumText = comment.getPraiseNum() <= 0 ? "点赞" : String.valueOf(comment.getPraiseNum());
                zanView.setText(praiseNumText);
                break;
            case R.id.item_user_icon:
                // The role id picks the target screen: user info for userPermission roles, the
                // lawyer workroom for lawyerPermission roles. Any other role does nothing.
                if (UserPermission.userPermission(comment.getRoleId())) {
                    BasicUtils.startUserInfoActivity(mContext, String.valueOf(comment.getUserId()));
                } else if (UserPermission.lawyerPermission(comment.getRoleId())) {
                    LawyerWorkRoomActivity.invoke(mContext, String.valueOf(comment.getUserId()));
                }
                break;
            default:
                break;
        }
    }

}
