/*
 * Binds a list of Dynamic posts to recycled feed rows showing the author, time, text, image grid,
 * counters for likes, shares, comments and gifts, and a short preview of comments and likers.
 * getView inflates a row only when no recycled view is given and caches its child views in
 * ViewHolder, then fills it according to the post's type (1, 2, 3, another value, or null). It
 * also attaches listeners that capture that row's Dynamic and open activities or dialogs for it.
 * Liking changes the Dynamic in place (praise flag, count, praise list), sends a request and calls
 * notifyDataSetChanged so rows are rebuilt from the changed objects. The isMyDynamic mode, set
 * only by the second constructor, hides the avatar and turns the more button into a delete flow
 * that posts the deleted Dynamic on EventBus.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.Dynamic;
import com.zalmelia.model.User;
import com.zalmelia.parser.AddPraiseParser;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.DeleteCommentParser;
import com.zalmelia.ui.DynamicActivity;
import com.zalmelia.ui.GalleryUrlActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.hotspot.HotspotDetailActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.CenterAlignImageSpan;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.RegardDialog;
import com.zalmelia.views.dialog.ShareDialog;
import com.zalmelia.views.dialog.YiLvGroupMoreDialog;
import com.zalmelia.views.listview.YLNoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Rows are built from the list passed to setData, which is kept by reference, so listeners that
 * change a Dynamic change the caller's list too.
 */
public class YilvGroupAdapter extends BaseAdapter {
    /**
     * Null until setData is called; getCount reports 0 while it is null.
     */
    private List<Dynamic> mList;
    private Context mContext;
    private BitmapUtils mBtimapUtil;
    private Intent intent;
    /**
     * Passed on to DeleteCommentParser and YiLvGroupMoreDialog; this class never reads it itself.
     */
    private Handler mHandler;
    /**
     * Set only by the second constructor; the first leaves it false. It chooses the delete dialog
     * over the more dialog, hides the avatar and swaps the more icon.
     */
    private boolean isMyDynamic;

    /**
     * Returns the dialog last opened from shareView, or null before any share tap; dialogs opened
     * from rlRelay are not stored here.
     */
    public ShareDialog getShareDialog() {
        return shareDialag;
    }

    private ShareDialog shareDialag;

    /**
     * This constructor keeps the Intent and leaves isMyDynamic false.
     */
    public YilvGroupAdapter(Context context, Intent intent, Handler mhandler) {
        mContext = context;
        this.intent = intent;
        mBtimapUtil = new BitmapUtils(context);
        this.mHandler = mhandler;

    }

    /**
     * This constructor sets isMyDynamic but never stores an Intent.
     */
    public YilvGroupAdapter(Context context, Handler mhandler, boolean isMyDynamic) {
        mContext = context;
        mBtimapUtil = new BitmapUtils(context);
        this.mHandler = mhandler;
        this.isMyDynamic = isMyDynamic;

    }

    /**
     * Replaces the whole list and redraws; passing null empties the list view because getCount
     * then returns 0.
     */
    public void setData(List<Dynamic> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList != null && mList.size() > 0) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Dynamic getItem(int position) {
        // There is no null or range check, so callers must keep position below getCount().
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever setData changes the list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing false for attachToRoot leaves adding the row to the parent ListView.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.yilv_group_item, parent, false);
            viewHolder.gridView = (YLNoScrollGridView) convertView.findViewById(R.id.gridView);
            viewHolder.iconUserView = (SimpleDraweeView) convertView.findViewById(R.id.icon_user);
            viewHolder.ivNewsIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_news_icon);
            viewHolder.tvNewsContent = (MyTextView) convertView.findViewById(R.id.tv_news_content);
            viewHolder.userNameView = (MyTextView) convertView.findViewById(R.id.user_name_tv);
            viewHolder.tvConsult = (MyTextView) convertView.findViewById(R.id.tv_consult);// 咨询他
            viewHolder.shareView = (MyTextView) convertView.findViewById(R.id.share_tv);
            viewHolder.loveView = (MyTextView) convertView.findViewById(R.id.tv_love);
            viewHolder.love_tv_icon = (ImageView) convertView.findViewById(R.id.iv_love);
            viewHolder.loveViewll = convertView.findViewById(R.id.love_rl);
            viewHolder.commentView = (MyTextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.rlComment = convertView.findViewById(R.id.rl_comment);
            viewHolder.tvRelay = (MyTextView) convertView.findViewById(R.id.tv_relay);
            viewHolder.rlRelay = convertView.findViewById(R.id.rl_relay);
            viewHolder.connectInfo = (MyTextView) convertView
                    .findViewById(R.id.content);
            viewHolder.llNews = (LinearLayout) convertView.findViewById(R.id.ll_news);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.container);
            viewHolder.moveView = (ImageView) convertView.findViewById(R.id.more_tv);
            viewHolder.setTop = (MyTextView) convertView.findViewById(R.id.tv_set_top);
            viewHolder.timeView = (MyTextView) convertView.findViewById(R.id.publish_time_tv);
            viewHolder.tvRegard = (MyTextView) convertView.findViewById(R.id.regard_tv);
            viewHolder.viewYilv = (LinearLayout) convertView.findViewById(R.id.view_yilv);
            viewHolder.viewComment = (LinearLayout) convertView.findViewById(R.id.view_comment);
            viewHolder.viewPraise = (LinearLayout) convertView.findViewById(R.id.view_parise);
            viewHolder.tvLikesMan = (MyTextView) convertView.findViewById(R.id.tv_likes_man);
            viewHolder.yilvLine = convertView.findViewById(R.id.yilv_line);
            viewHolder.yilvComment1 = (MyTextView) convertView.findViewById(R.id.yilv_comment_1);
            viewHolder.yilvComment2 = (MyTextView) convertView.findViewById(R.id.yilv_comment_2);
            viewHolder.tvLookComment = (MyTextView) convertView.findViewById(R.id.tv_look_comment);
            // The holder is stored as the tag so later binds of this recycled view skip all
            // findViewById calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so every anonymous listener below captures this row's post rather than
        // reading the list again.
        final Dynamic dynamicInfo = getItem(position);
        // A null or empty content becomes "", so the rich-text helper never receives null.
        String content = TextUtils.isEmpty(dynamicInfo.getContent()) ? "" : dynamicInfo.getContent();
        // Each type branch sets the visibility of every toggled view because rows are recycled. A
        // branch that leaves a view alone shows the previous row's state. The null-type branch
        // hides tvConsult and setTop.
        if (dynamicInfo.getType() != null) {
            // Type 1 and null-type posts cap the text at 3 lines; types 2, 3 and any other value
            // allow 5.
            if (dynamicInfo.getType() == 1) {
                viewHolder.setTop.setVisibility(View.GONE);
                viewHolder.llNews.setVisibility(View.GONE);
                viewHolder.tvConsult.setVisibility(View.VISIBLE);
                viewHolder.userNameView.setTextColor(0xff919191);
                viewHolder.connectInfo.setText(RichTextHelper.getSpannalbleWithString(content, mContext));
                viewHolder.connectInfo.setMaxLines(3);
                viewHolder.connectInfo.setEllipsize(TextUtils.TruncateAt.END);
            } else if (dynamicInfo.getType() == 2) {
                viewHolder.llNews.setVisibility(View.GONE);
                viewHolder.tvConsult.setVisibility(View.GONE);
                viewHolder.userNameView.setTextColor(0xffe1342d);
                // Only type 2 posts with a link URL get the appended link marker and icon built by
                // setSuperLinkContent.
                if (!TextUtils.isEmpty(dynamicInfo.getLinkUrl())) {
                    setSuperLinkContent(viewHolder, content, dynamicInfo);
                } else {
                    viewHolder.connectInfo.setText(RichTextHelper.getSpannalbleWithString(content, mContext));
                }
                if (dynamicInfo.getIsSetTop() == null || dynamicInfo.getIsSetTop() == 0) {
                    viewHolder.setTop.setVisibility(View.GONE);
                } else {
                    viewHolder.setTop.setVisibility(View.VISIBLE);
                }
                viewHolder.connectInfo.setMaxLines(5);
                viewHolder.connectInfo.setEllipsize(TextUtils.TruncateAt.END);
            } else if (dynamicInfo.getType() == 3) {
                // setHotSpot writes the news strip only when a hotspot bean exists; otherwise the
                // strip keeps whatever a recycled row left in it.
                setHotSpot(viewHolder, dynamicInfo);
                viewHolder.tvConsult.setVisibility(View.GONE);
                viewHolder.llNews.setVisibility(View.VISIBLE);
                viewHolder.userNameView.setTextColor(0xffe1342d);
                viewHolder.connectInfo.setText(RichTextHelper.getSpannalbleWithString(content, mContext));
                viewHolder.connectInfo.setMaxLines(5);
                viewHolder.connectInfo.setEllipsize(TextUtils.TruncateAt.END);
                if (dynamicInfo.getIsSetTop() == null || dynamicInfo.getIsSetTop() == 0) {
                    viewHolder.setTop.setVisibility(View.GONE);
                } else {
                    viewHolder.setTop.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.setTop.setVisibility(View.GONE);
                viewHolder.llNews.setVisibility(View.GONE);
                viewHolder.tvConsult.setVisibility(View.GONE);
                viewHolder.userNameView.setTextColor(0xff919191);
                viewHolder.connectInfo.setText(RichTextHelper.getSpannalbleWithString(content, mContext));
                viewHolder.connectInfo.setMaxLines(5);
                viewHolder.connectInfo.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            viewHolder.setTop.setVisibility(View.GONE);
            viewHolder.tvConsult.setVisibility(View.GONE);
            viewHolder.llNews.setVisibility(View.GONE);
            viewHolder.userNameView.setTextColor(0xff919191);
            viewHolder.connectInfo.setText(RichTextHelper.getSpannalbleWithString(content, mContext));
            viewHolder.connectInfo.setMaxLines(3);
            viewHolder.connectInfo.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Builds the comment and liker preview under the post, or hides it for type 1 posts.
        yilvAuthority(dynamicInfo, viewHolder);
        // A null createTime skips the emptiness check. When
        // the check fails, the recycled row keeps the old time text.
        if (dynamicInfo.getCreateTime() != null && !TextUtils.isEmpty(dynamicInfo.getCreateTime().toLocaleString()))
            viewHolder.timeView.setText(BasicUtils.parseTime(dynamicInfo.getCreateTime()));

        String praiseCount;

        // A null count leaves the label empty, zero or negative shows the placeholder text, and
        // anything else shows the number; for example 0 shows "点赞" and 12 shows "12".
        if (dynamicInfo.getPraiseCount() != null) {
            praiseCount = (dynamicInfo.getPraiseCount() <= 0) ? "点赞" : dynamicInfo.getPraiseCount().toString();
        } else {
            praiseCount = "";
        }
        viewHolder.loveView.setText(praiseCount);
        // Integer.toString never returns an empty string, so this is in effect a null check; with
        // a null count the selection and colour keep the recycled row's state.
        if (dynamicInfo.getPraiseCount() != null && !TextUtils.isEmpty(dynamicInfo.getPraiseCount().toString())) {
            // The like button counts as selected only when myPraise is exactly 1.
            boolean selected = dynamicInfo.getMyPraise() == 1 ? true : false;
            viewHolder.loveViewll.setSelected(selected);
            if (selected) {
                viewHolder.loveView.setTextColor(mContext.getResources().getColor(R.color.red_zan));
            } else {
                viewHolder.loveView.setTextColor(mContext.getResources().getColor(R.color.netx_tip));
            }
        }
        Drawable ds;
        // A zero amount shows the "not yet sent" icon with the prompt text; any other amount shows
        // the icon for a sent gift with the amount as text.
        if (dynamicInfo.getHeartfeeAmount() == 0) {
            ds = mContext.getResources().getDrawable(R.drawable.icon_weisong);
            viewHolder.tvRegard.setText("送心意");
        } else {
            ds = mContext.getResources().getDrawable(R.drawable.icon_yisong);
            viewHolder.tvRegard.setText(String.valueOf(dynamicInfo.getHeartfeeAmount()));
        }
        // setCompoundDrawables draws with the bounds already on the drawable, so without this the
        // icon would have empty bounds and not appear.
        ds.setBounds(0, 0, ds.getIntrinsicWidth(), ds.getIntrinsicHeight());
        viewHolder.tvRegard.setCompoundDrawables(ds, null, null, null);
        viewHolder.tvRegard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The gift dialog opens only for a logged-in user who is not the author; the
                // author id is turned into a string because the cached user id is compared as a
                // string.
                User info = CacheManager.getUserInfo();
                if (info != null && !info.getUserId().equals(
                        String.valueOf(dynamicInfo.getUserId()))) {
                    new RegardDialog(mContext).setUserName(dynamicInfo.getUsername(), true)
                            .setUserIcon(dynamicInfo.getAvatar() + "?width=200")
                            .setReceiverId(String.valueOf(dynamicInfo.getUserId())).setsourceId(String.valueOf(dynamicInfo.getTid())).setType("8")
                            .setSourceType("1").setBtnText("送心意")
                            .setTipText(dynamicInfo.getUsername()).show();
                }
            }
        });
        String shareCount;
        // Same label rule as the like count: null gives "", zero or less gives the placeholder,
        // otherwise the number.
        if (dynamicInfo.getShareCount() != null) {
            shareCount = (dynamicInfo.getShareCount() <= 0) ? "转发" : dynamicInfo.getShareCount().toString();
        } else {
            shareCount = "";
        }
        viewHolder.tvRelay.setText(shareCount);

        String commentCount;
        if (dynamicInfo.getCommentCount() != null) {
            commentCount = (dynamicInfo.getCommentCount() <= 0) ? "评论" : dynamicInfo.getCommentCount().toString();
        } else {
            commentCount = "";
        }
        viewHolder.commentView.setText(commentCount);

        // An empty username leaves the recycled row's previous name in place.
        if (!TextUtils.isEmpty(dynamicInfo.getUsername()))
            viewHolder.userNameView.setText(dynamicInfo.getUsername());
        // The same "?width=200" query is appended here and in the gift dialog for the avatar URL.
        if (!TextUtils.isEmpty(dynamicInfo.getAvatar())) {
            Uri uri = Uri.parse(dynamicInfo.getAvatar() + "?width=200");
            viewHolder.iconUserView.setImageURI(uri);
        } else {
            // An empty Uri clears the avatar a recycled row may still be showing.
            viewHolder.iconUserView.setImageURI(Uri.EMPTY);
        }
        // In the user's own list the more button is hidden for posts written by someone else;
        // nothing in this block makes it visible again.
        if (isMyDynamic == true) {
            if (Constants.mUserInfo != null && !String.valueOf(dynamicInfo.getUserId()).equals(Constants.mUserInfo.getUserId())) {
                viewHolder.moveView.setVisibility(View.GONE);
            }
        }

        if (mList != null && mList.size() > 0) {
            View.OnClickListener userClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the avatar or name opens the workroom only for type 1 posts; other
                    // types ignore the tap.
                    if (dynamicInfo.getType() != null && dynamicInfo.getType() == 1) {
                        Intent intent = new Intent(mContext, LawyerWorkRoomActivity.class);
                        intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, dynamicInfo.getUserId().toString());
                        mContext.startActivity(intent);
                    }
                }
            };
            viewHolder.iconUserView.setOnClickListener(userClickListener);
            viewHolder.userNameView.setOnClickListener(userClickListener);

            viewHolder.llNews.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both checks come first because getType() is unboxed and the hotspot tid is
                    // read below.
                    if (dynamicInfo.getHotspotBean() == null || dynamicInfo.getType() == null)
                        return;
                    if (dynamicInfo.getType() == 3) {
                        Intent intent = new Intent(mContext, HotspotDetailActivity.class);
                        intent.putExtra("hotspot_info_id", String.valueOf(dynamicInfo.getHotspotBean().getTid()));
                        mContext.startActivity(intent);
                    }
                }
            });
            viewHolder.tvConsult.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Guests get a login prompt; logged-in lawyers get a refusal toast; other
                    // users open the author's workroom with the post tid and source "8", and an
                    // analytics click is reported.
                    if (Constants.mUserInfo == null) {
                        BasicUtils.showLoginDialog(mContext, "");
                    } else {
                        if (UserPermission.lawyerPermission()) {
                            BasicUtils.showToast("此功能不对律师开放", 1000);
                            return;
                        }
                        LawyerWorkRoomActivity.invoke(mContext, dynamicInfo.getUserId().toString(), dynamicInfo.getTid().toString(), "8");
                        new DataAnalyticsClickInfo("咨询TA").setTargetName("亿律圈").getNetJson();
                    }
                }
            });

            // Toggles the like locally first and only then sends the request. For example, with
            // count 3 and myPraise 0 the count becomes 4, myPraise becomes 1 and an entry for the
            // current user is appended; liking again takes the count to 3 and removes that user's
            // entry.
            viewHolder.loveViewll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Constants.mUserInfo == null) {
                        BasicUtils.showLoginDialog(mContext, "登录注册即可点赞");
                        return;
                    }
                    BasicUtils.addLoveAnimation(viewHolder.love_tv_icon);
                    int myIsPraise = dynamicInfo.getMyPraise();
                    // selected here means "this tap is a like", derived from the state before the
                    // tap.
                    boolean selected = (myIsPraise == 0) ? true : false;
                    int praiseCount = 0;
                    // A null count is treated as 0, so the first like gives 1.
                    if (dynamicInfo.getPraiseCount() != null) {
                        praiseCount = dynamicInfo.getPraiseCount();
                    }
                    if (selected) {
                        praiseCount = praiseCount + 1;
                        dynamicInfo.setMyPraise(1);
                        viewHolder.loveView.setTextColor(mContext.getResources().getColor(R.color.red_zan));
                        List<Dynamic.CommentAndPraise> mPraiseList = dynamicInfo.getPraiseList();
                        Dynamic.CommentAndPraise commentAndPraise = new Dynamic.CommentAndPraise();
                        commentAndPraise.setUsername(Constants.mUserInfo.getUsername());
                        commentAndPraise.setUserId(Long.valueOf(Constants.mUserInfo.getUserId()));
                        // A null praise list is left null, so the liker preview is not built for
                        // it.
                        if (mPraiseList != null) {
                            mPraiseList.add(commentAndPraise);
                        }
                        notifyDataSetChanged();
                    } else {
                        praiseCount = praiseCount - 1;
                        dynamicInfo.setMyPraise(0);
                        viewHolder.loveView.setTextColor(mContext.getResources().getColor(R.color.netx_tip));
                        BasicUtils.showToast("您已取消点赞", 0);
                        List<Dynamic.CommentAndPraise> mPraiseList = dynamicInfo.getPraiseList();
                        if (mPraiseList != null) {
                            for (int i = 0; i < mPraiseList.size(); i++) {
                                // Entries match on the user id turned into a string, the same form
                                // as the cached user id.
                                if (String.valueOf(mPraiseList.get(i).getUserId()).equals((Constants.mUserInfo.getUserId()))) {
                                    mPraiseList.remove(i);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                    // The same request is sent for both like and unlike; the call returns no
                    // result here, so the local count is not corrected if the server rejects it.
                    new AddPraiseParser(String.valueOf(dynamicInfo.getTid()), "2").getNetJson();
                    // The count is stored on the Dynamic so the rebind triggered by
                    // notifyDataSetChanged shows the new value, and the lines below also update
                    // this row's views at once.
                    dynamicInfo.setPraiseCount(praiseCount);
                    viewHolder.loveViewll.setSelected(selected);
                    String praiseCount1;
                    // Unlike the bind code, a null count shows the placeholder here instead of "",
                    // so unliking from 1 to 0 shows "点赞".
                    if (dynamicInfo.getPraiseCount() != null) {
                        if (dynamicInfo.getPraiseCount() > 0) {
                            praiseCount1 = dynamicInfo.getPraiseCount().toString();
                        } else {
                            praiseCount1 = "点赞";
                        }
                    } else {
                        praiseCount1 = "点赞";
                    }
                    viewHolder.loveView.setText(praiseCount1);
                }
            });

            viewHolder.shareView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (Constants.mUserInfo == null) {
                        BasicUtils.showLoginDialog(mContext, "登录注册即可分享");
                        return;
                    }
                    // Kept in the field so getShareDialog can reach the dialog opened from this
                    // button.
                    shareDialag = new ShareDialog(mContext, dynamicInfo);
                    shareDialag.show();

                }
            });
            viewHolder.rlComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Constants.mUserInfo == null) {
                        BasicUtils.showLoginDialog(mContext, "登录注册即可评论");
                        return;
                    }
                    // The comment page opens only when UserPermission.lawyerAuth() returns true;
                    // otherwise the tap ends with no further action here.
                    if (!UserPermission.lawyerAuth()) {
                        return;
                    }
                    Intent intent = new Intent(mContext, DynamicActivity.class);
                    intent.putExtra("dynamicInfo", dynamicInfo);
                    // Only this path sets the action string; the text-tap paths below start
                    // DynamicActivity without it.
                    intent.setAction("com.zalmelia.Dynamicactivity");
                    mContext.startActivity(intent);
                }
            });

            viewHolder.rlRelay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Constants.mUserInfo == null) {
                        BasicUtils.showLoginDialog(mContext, "登录注册即可分享");
                        return;
                    }
                    ShareDialog dialog = new ShareDialog(mContext, dynamicInfo);
                    dialog.show();
                }
            });
            viewHolder.moveView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Delete flow: on confirm the post is flagged as deleted, posted on EventBus
                    // so subscribers can react, the list is redrawn, and a delete request with the
                    // post tid and "1" reports back through mHandler.
                    if (isMyDynamic == true) {
                        new AlertDialog(mContext).builder().setTitle("删除动态提示")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dynamicInfo.setIsDelete(1);
                                        EventBus.getDefault().post(dynamicInfo);
                                        notifyDataSetChanged();
                                        new DeleteCommentParser(dynamicInfo.getTid().toString(), "1", mHandler).getNetJson();
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }

                        }).setMsg("确定要删除该条动态吗？").show();


                    } else {
                        // The three boolean flags passed to YiLvGroupMoreDialog differ for the
                        // user's own posts and for posts by others.
                        if (Constants.mUserInfo != null && String.valueOf(dynamicInfo.getUserId()).equals(Constants.mUserInfo.getUserId())) {
                            new YiLvGroupMoreDialog(mContext, dynamicInfo, mHandler, false, true, false).show();
                        } else {
                            new YiLvGroupMoreDialog(mContext, dynamicInfo, mHandler, true, true, true).show();
                        }
                    }
                }
            });

            // In the user's own list the avatar is hidden and the more button shows a delete icon
            // instead.
            if (isMyDynamic) {
                viewHolder.iconUserView.setVisibility(View.GONE);
                viewHolder.moveView.setImageResource(R.drawable.icon_deleted);
            } else {
                viewHolder.iconUserView.setVisibility(View.VISIBLE);
                viewHolder.moveView.setImageResource(R.drawable.icon_more);
            }
            // The images string is parsed into URLs twice: once for the thumbnail grid and again
            // on tap, so the gallery gets a fresh list.
            if (!TextUtils.isEmpty(dynamicInfo.getImages())) {
                viewHolder.gridView.setVisibility(View.VISIBLE);
                // A new grid adapter is created on every bind, so recycled rows never keep the
                // previous post's pictures.
                viewHolder.gridView.setAdapter(new YilvGropPicGridAdapter(
                        BasicUtils.parserToList(dynamicInfo.getImages()), mContext));
                viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                            long arg3) {
                        Intent intent = new Intent(mContext, GalleryUrlActivity.class);
                        // The cast requires BasicUtils.parserToList to return an ArrayList, since
                        // putStringArrayListExtra only accepts that type.
                        intent.putStringArrayListExtra("picUrlList", (ArrayList<String>) BasicUtils.parserToList(dynamicInfo.getImages()));
                        intent.putExtra("position", arg2);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                viewHolder.gridView.setVisibility(View.GONE);
            }
        }
        // Handles taps on the post text by hand: only ACTION_UP on spanned text is acted on, and
        // every event returns true, so the TextView's own touch handling never runs.
        viewHolder.connectInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                TextView widget = (TextView) v;
                CharSequence text = widget.getText();
                if (text instanceof SpannedString) {
                    if (action == MotionEvent.ACTION_UP) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // Converts the touch point into the text layout's coordinates by removing
                        // padding and adding scroll; for example a tap at x=120 with 20 px total
                        // left padding and no scroll gives x=100.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();
                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        int line = layout.getLineForVertical(y);
                        // off is the character offset under the touch, and endStr is the text from
                        // there to the end.
                        int off = layout.getOffsetForHorizontal(line, x);
                        String endStr = viewHolder.connectInfo.getText().toString().substring(off);
                        if (dynamicInfo.getType() != null) {
                            if (dynamicInfo.getType() == 2) {
                                if (!TextUtils.isEmpty(dynamicInfo.getLinkUrl())) {
                                    // If endStr still holds the whole marker, the tap was at or
                                    // before the marker start and the post detail opens. With
                                    // content "ab", linkedText "ab 查看详情" and marker start 3,
                                    // offset 1 opens the detail, while offset 4 fails this test
                                    // and reaches the link span.
                                    if (endStr.contains("查看详情")) {
                                        Intent intent = new Intent(mContext, DynamicActivity.class);
                                        intent.putExtra("dynamicInfo", dynamicInfo);
                                        mContext.startActivity(intent);
                                    } else {
                                        // getSpans(off, off) returns the spans covering that
                                        // offset; the first one found is clicked, which for the
                                        // marker span opens the link URL in WebViewActivity.
                                        ClickableSpan[] link = ((SpannedString) text).getSpans(off, off, ClickableSpan.class);
                                        if (link.length != 0) {
                                            link[0].onClick(widget);
                                        }
                                    }
                                } else {
                                    Intent intent = new Intent(mContext, DynamicActivity.class);
                                    intent.putExtra("dynamicInfo", dynamicInfo);
                                    mContext.startActivity(intent);
                                }
                            } else if (dynamicInfo.getType() == 1 || dynamicInfo.getType() == 3) {
                                Intent intent = new Intent(mContext, DynamicActivity.class);
                                intent.putExtra("dynamicInfo", dynamicInfo);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                    return true;
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * Type 1 posts hide the whole preview block. For other posts each section shows only with a
     * non-empty list, the divider shows only when both lists are non-empty, and the block is
     * hidden when both are empty.
     */
    private void yilvAuthority(Dynamic mDynamicInfo, ViewHolder holder) {
        if (mDynamicInfo.getType() != null && mDynamicInfo.getType() == 1) {
            holder.viewYilv.setVisibility(View.GONE);
        } else {
            List<Dynamic.CommentAndPraise> commentLists = mDynamicInfo.getCommentList();
            List<Dynamic.CommentAndPraise> praiseLists = mDynamicInfo.getPraiseList();
            if (commentLists != null && commentLists.size() > 0) {
                commentView(mDynamicInfo, holder, commentLists);
                holder.viewComment.setVisibility(View.VISIBLE);
                holder.viewYilv.setVisibility(View.VISIBLE);
            } else {
                holder.viewComment.setVisibility(View.GONE);
            }
            if (praiseLists != null && praiseLists.size() > 0) {
                praiseView(mDynamicInfo, holder, praiseLists);
                holder.viewPraise.setVisibility(View.VISIBLE);
                holder.viewYilv.setVisibility(View.VISIBLE);
            } else {
                holder.viewPraise.setVisibility(View.GONE);
            }

            if ((commentLists != null && commentLists.size() > 0)
                    && (praiseLists != null && praiseLists.size() > 0)) {
                holder.yilvLine.setVisibility(View.VISIBLE);
            } else {
                holder.yilvLine.setVisibility(View.GONE);
            }
            if ((commentLists == null || commentLists.size() <= 0) && (praiseLists == null || praiseLists.size() <= 0)) {
                holder.viewYilv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Joins up to five liker names with a full-width comma and then appends the total. Three
     * likers A, B and C give "A，B，C3人点赞"; seven likers give the first five names, then "...等7人点赞".
     */
    private void praiseView(Dynamic mDynamicInfo, ViewHolder holder, List<Dynamic.CommentAndPraise> praiseLists) {
        String likeName = "";
        for (int i = 0; i < praiseLists.size(); i++) {
            // The break stops at the fifth name (index 4) or at the last one, so the final name
            // never gets a trailing comma.
            if (i == 4 || i == praiseLists.size() - 1) {
                likeName = likeName + praiseLists.get(i).getUsername();
                break;
            }
            if (i < 4) {
                likeName = likeName + praiseLists.get(i).getUsername() + "，";
            }
        }
        // A single liker takes this branch, which gives the same text the loop would have built.
        if (praiseLists.size() == 1) {
            holder.tvLikesMan.setText(praiseLists.get(0).getUsername() + "1人点赞");
        } else if (praiseLists.size() < 5) {
            holder.tvLikesMan.setText(likeName + mDynamicInfo.getPraiseList().size() + "人点赞");
        } else if (praiseLists.size() >= 5) {
            holder.tvLikesMan.setText(likeName + "...等" + mDynamicInfo.getPraiseList().size() + "人点赞");
        }
        holder.viewPraise.setVisibility(View.VISIBLE);
    }

    /**
     * Shows at most the first two comments as a coloured name followed by the content; a slot is
     * hidden when its entry is null or its name or content is empty, and the "view all" line
     * appears only for more than two comments.
     */
    private void commentView(Dynamic mDynamicInfo, ViewHolder holder, List<Dynamic.CommentAndPraise> commentLists) {
        //更具评论列表的长度显示列表
        if (commentLists.size() >= 1) {
            if (commentLists.get(0) == null || TextUtils.isEmpty(commentLists.get(0).getUsername())
                    || TextUtils.isEmpty(commentLists.get(0).getContent())) {
                holder.yilvComment1.setText("");
                holder.yilvComment1.setVisibility(View.GONE);
            } else {
                holder.yilvComment1.setText(Html.fromHtml("<font color=#2e84c6>" + commentLists.get(0).getUsername() + "：</font>" + commentLists.get(0).getContent()));
                holder.yilvComment1.setVisibility(View.VISIBLE);
            }
        } else {
            holder.yilvComment1.setText("");
            holder.yilvComment1.setVisibility(View.GONE);
            holder.yilvComment2.setText("");
            holder.yilvComment2.setVisibility(View.GONE);
            holder.tvLookComment.setText("");
            holder.tvLookComment.setVisibility(View.GONE);
        }
        if (commentLists.size() >= 2) {
            if (commentLists.get(1) == null || TextUtils.isEmpty(commentLists.get(1).getUsername())
                    || TextUtils.isEmpty(commentLists.get(1).getContent())) {
                holder.yilvComment2.setText("");
                holder.yilvComment2.setVisibility(View.GONE);
            } else {
                holder.yilvComment2.setText(Html.fromHtml("<font color=#2e84c6>" + commentLists.get(1).getUsername() + "：</font>" + commentLists.get(1).getContent()));
                holder.yilvComment2.setVisibility(View.VISIBLE);
            }
        } else {
            holder.yilvComment2.setText("");
            holder.yilvComment2.setVisibility(View.GONE);
            holder.tvLookComment.setText("");
            holder.tvLookComment.setVisibility(View.GONE);
        }

        // For example five comments show "查看全部5条评论...", while two or fewer hide the line.
        if (commentLists.size() > 2) {
            holder.tvLookComment.setText("查看全部" + mDynamicInfo.getCommentList().size() + "条评论...");
            holder.tvLookComment.setVisibility(View.VISIBLE);
        } else {
            holder.tvLookComment.setText("");
            holder.tvLookComment.setVisibility(View.GONE);
        }

    }


    /**
     * With no hotspot bean nothing is written, so the title and image keep the recycled row's
     * values.
     */
    private void setHotSpot(ViewHolder holder, Dynamic mDynamicInfo) {
        if (mDynamicInfo.getHotspotBean() != null) {
            if (!TextUtils.isEmpty(mDynamicInfo.getHotspotBean().getTitle()))
                holder.tvNewsContent.setText(mDynamicInfo.getHotspotBean().getTitle());
            else
                holder.tvNewsContent.setText("");
            if (!TextUtils.isEmpty(mDynamicInfo.getHotspotBean().getHeaderUrl())) {
                Uri uri = Uri.parse(mDynamicInfo.getHotspotBean().getHeaderUrl());
                holder.ivNewsIcon.setImageURI(uri);
            } else
                holder.ivNewsIcon.setImageURI(Uri.parse(""));
        }
    }

    /**
     * Appends a space and the marker text to the content, puts an icon span on the space just
     * before the marker, and makes the marker itself a link that opens the post's link URL.
     */
    private void setSuperLinkContent(ViewHolder holder, String content, final Dynamic dynamicInfo) {
        String linkedText = content + " 查看详情";
        SpannableString spannableString = new SpannableString(linkedText);
        Drawable ds = mContext.getResources().getDrawable(R.drawable.icon_link);
        // Uses the drawable's minimum size as its bounds, since an ImageSpan draws with the bounds
        // already set on the drawable.
        ds.setBounds(0, 0, ds.getMinimumWidth(), ds.getMinimumHeight());
        // The icon covers the single character before the marker; for content "ab" that is the
        // space at index 2. If the content already holds the marker text, both spans land on that
        // earlier copy.
        spannableString.setSpan(new CenterAlignImageSpan(ds), linkedText.indexOf("查看详情") - 1, linkedText.indexOf("查看详情"), 1);
        ClickableSpan spanner = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in a fixed colour with no underline.
                ds.setColor(Color.parseColor("#2e84c6"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The URL is checked again at click time because only the Dynamic object, not the
                // text, decides where the link goes.
                if (!TextUtils.isEmpty(dynamicInfo.getLinkUrl())) {
                    WebViewActivity.invoke(mContext, dynamicInfo.getLinkUrl());
                }
            }
        };
        int start = linkedText.indexOf("查看详情");
        int end = start + "查看详情".length();
        // The link span uses the same first-occurrence start as the icon span. For example, with
        // content "ab", linkedText is "ab 查看详情", start is 3 and end is 7.
        spannableString.setSpan(spanner, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.connectInfo.setText(spannableString);
        // A transparent highlight keeps a tapped link from showing the default coloured
        // background.
        holder.connectInfo.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Holds the row's child views found once at inflation so rebinding a recycled row does not
     * search the view tree again.
     */
    public class ViewHolder {
        YLNoScrollGridView gridView;
        SimpleDraweeView iconUserView;
        public SimpleDraweeView ivNewsIcon;//头条图片
        public MyTextView tvNewsContent;//头条名字
        public LinearLayout llNews;//头条容器控件
        MyTextView userNameView;
        MyTextView timeView;
        MyTextView shareView;//转发
        MyTextView loveView;//赞
        ImageView love_tv_icon;//赞图标
        View loveViewll;//赞整体
        ImageView moveView;
        MyTextView commentView;//评论
        MyTextView tvRegard;//送心意
        public MyTextView setTop;//制顶
        public MyTextView tvLikesMan;
        MyTextView connectInfo;
        LinearLayout mContentimg;
        public View rlComment;
        public View rlRelay;
        public MyTextView tvRelay;//转发
        public MyTextView yilvComment1;
        public MyTextView yilvComment2;
        public MyTextView tvLookComment;
        public View yilvLine;
        public LinearLayout container;//容器控件
        public LinearLayout viewYilv;//亿律可见控件
        public LinearLayout viewComment;//评论
        public LinearLayout viewPraise;//赞
        public MyTextView tvConsult;
    }

    private OnItemClickListener onItemClickListener;
    /**
     * Stores the listener, replacing any earlier one; null is accepted.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;

    }

    /**
     * Callback type that receives a row position together with its Dynamic.
     */
    public interface OnItemClickListener{
        void onItemClick(int position,Dynamic dynamic);

    }

}
