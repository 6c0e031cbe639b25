/*
 * Shows one feed post and its comment thread: the post is drawn into a list header from a Dynamic
 * object, and its comments fill the rows below it. The Intent supplies either a serialized Dynamic
 * or only a target id. initView draws whatever it has, then autoRefresh leads through onRefresh,
 * refreshRunnable and initData to a fetch of the post; the handler's 3028 case stores the reply,
 * requests page one of comments and redraws the header. Collect, follow, praise, comment and
 * delete actions first change dynamicInfo locally, then send a request through a parser that is
 * handed mHandler. Every changed Dynamic is posted on EventBus so that subscribers, including this
 * activity's handleDynamic, can redraw from it.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.adapter.YilvGropPicGridAdapter;
import com.zalmelia.adapter.YilvGroupDetailAdapter;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.event.RegardEvent;
import com.zalmelia.model.Comment;
import com.zalmelia.model.Dynamic;
import com.zalmelia.model.User;
import com.zalmelia.parser.AddCollectParser;
import com.zalmelia.parser.AddFollowParser;
import com.zalmelia.parser.AddPraiseParser;
import com.zalmelia.parser.DeleteCommentParser;
import com.zalmelia.parser.GetCommentListParser;
import com.zalmelia.parser.GetDynamicParser;
import com.zalmelia.parser.PageViewInfoParser;
import com.zalmelia.ui.hotspot.HotspotDetailActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.CenterAlignImageSpan;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.CommentDialog;
import com.zalmelia.views.dialog.RegardDialog;
import com.zalmelia.views.dialog.ShareDialog;
import com.zalmelia.views.dialog.YiLvGroupMoreDialog;
import com.zalmelia.views.listview.XListView;
import com.zalmelia.views.listview.YLNoScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements IXListViewListener so the list's pull gestures reach onRefresh and onLoadMore;
 * onClick is the shared listener registered in setListener and listViewAddHeader.
 */
public class DynamicActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView mListView;

    /**
     * Intent extra key for a serialized Dynamic; when present it takes precedence over the
     * "targetId" string extra in initView.
     */
    public static final String DYNAMIC_INFO_KEY = "dynamicInfo";
    /**
     * Message code for hiding the collect/follow result tip; it must not clash with any other what
     * value in mHandler's switch.
     */
    private static final int COLLECTRESULT = 100;
    private ImageView deleteIconView;
    private View commectView, shareView;
    private ImageView collectView;
    private MyTextView collectResultView, moreView;
    private ShareDialog shareDialog;

    private MyTextView loveTv, followTv, commentTv, shareTv, tvRelay, tvLove, tvComment;
    private ImageView love_tv_icon, ivLove;
    private ImageView followTvIcon;
    private View followView;
    /**
     * How long, in milliseconds, the collect/follow result tip stays visible before COLLECTRESULT
     * hides it.
     */
    private long delayMillis = 3000;

    private List<Comment> mCommentsList;
    private YilvGroupDetailAdapter mYilvGroupDetailAdapter;
    private GetCommentListParser dynamicparser;
    /**
     * Item id of the comment row last tapped; the handler's 10004 case inserts a reply at
     * mPocation + 1, just below that row.
     */
    private int mPocation;
    private View listHeadView, yilv_group_detail_user_info_ll;
    private MyTextView userNameView, timeView, tvConsult, contentView;
    private SimpleDraweeView iconUser;
    private YLNoScrollGridView picGridVIew;
    private Dynamic dynamicInfo;
    /**
     * Set by refreshRunnable and cleared by initviews: true makes the next comment page replace
     * the list, false makes it append.
     */
    private boolean isRefresh;
    /**
     * Type value passed both to CommentDialog and DeleteCommentParser for this screen's content.
     */
    private static final String commentType = "1";
    private View rlComment, rlLove, rlRelay;
    private TextView tvRegardCount;
    private ImageView ivRegard;
    private MyTextView tvCommentTitle;
    /**
     * Id string that every fetch uses; it comes from the "targetId" extra, or from the Dynamic's
     * tid when a Dynamic was passed.
     */
    private String dynamicTid;
    private LinearLayout llNews;
    private SimpleDraweeView ivNewsIcon;
    private MyTextView tvNewsContent;

    @Override
    public void onClick(View v) {
        // Every branch reads dynamicInfo, so taps are ignored until a post is available, either
        // from the Intent or from the 3028 reply.
        if(dynamicInfo == null) return;
        switch (v.getId()) {
            case R.id.title_right_tv:// 更多
                YiLvGroupMoreDialog yiLvGroupMoreDialog = new YiLvGroupMoreDialog(
                        this, dynamicInfo, mHandler, false, false, true);
                yiLvGroupMoreDialog.show();
                break;
            case R.id.yilv_group_detail_icon_user:
                // Tapping the avatar opens the work room only for type 1 posts; it does nothing
                // for other types.
                if(dynamicInfo != null && dynamicInfo.getType() != null && dynamicInfo.getType() == 1)
                {
                    toLawyerRoom();
                }
                break;
            /**
             * 收藏,取消收藏
             */
            case R.id.title_right_icon:// 收藏，取消收藏
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "登录注册即可收藏");
                    return;
                }
                // The request goes out, and the icon and tip are updated straight away from the
                // local flag via what 10001, without waiting for the request's reply.
                BasicUtils.addLoveAnimation(collectView);
                Message message = Message.obtain();
                new AddCollectParser(mHandler, "2",
                        String.valueOf(dynamicInfo.getTid())).getNetJson();

                message.what = 10001;
                // Flips the local flag. A post at myCollect 1 becomes 0 and sends false
                // (uncollected); any other value becomes 1 and sends true.
                if (dynamicInfo.getMyCollect() == 1) {
                    dynamicInfo.setMyCollect(0);
                    message.obj = false;

                } else {
                    message.obj = true;
                    dynamicInfo.setMyCollect(1);
                }
                mHandler.sendMessage(message);
                break;
            case R.id.title_right_delete_icon:
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "");
                    return;
                }
                // Nothing is deleted until the user confirms. The handler's 100051 case marks the
                // post deleted, broadcasts it and closes the screen; 100050 only shows a toast.
                new AlertDialog(this).builder().setTitle("删除动态")
                        .setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                new DeleteCommentParser(dynamicInfo.getTid().toString(), commentType, mHandler).getNetJson();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).setMsg("确定要删除该条动态吗？").show();

                break;
            case R.id.follow_view:// 关注/取消关注
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "登录注册即可关注律师");
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 10002;
                boolean isfollow;
                new AddFollowParser(mHandler, String.valueOf(dynamicInfo.getUserId())).getNetJson();
                if (dynamicInfo.getMyFollow() == 1) {
                    isfollow = false;
                    dynamicInfo.setMyFollow(0);
                    msg.obj = isfollow;

                } else {
                    isfollow = true;
                    msg.obj = isfollow;
                    dynamicInfo.setMyFollow(1);
                }
                mHandler.sendMessage(msg);
                break;
            case R.id.share_view:// 分享
            // Both share controls fall through to the same branch, which needs a logged-in user.
            case R.id.rl_relay:// 分享
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "登录注册即可分享");
                    return;
                }
                shareDialog = new ShareDialog(DynamicActivity.this, dynamicInfo);
                shareDialog.show();
                break;

            case R.id.comment_view:// 评论
            // The bottom-bar comment button and the title-area comment view share the toComment
            // path.
            case R.id.rl_comment:
                toComment();
                break;
            case R.id.love_rl:
                toLove();
                break;
            case R.id.tv_consult:// 询律师
                // Lawyers cannot use the consult button; all other logged-in users go to the
                // author's work room.
                if (UserPermission.lawyerPermission()) {
                    BasicUtils.showToast("此功能不对律师开放", 1000);
                    return;
                }
                toLawyerRoom();
                break;
            default:
                break;
        }
    }

    /**
     * Needs a logged-in user, then opens the author's work room, passing the author id, the post
     * tid and the literal "8".
     */
    private void toLawyerRoom() {
        if (Constants.mUserInfo == null) {
            BasicUtils.showLoginDialog(this, "");
            return;
        }
        LawyerWorkRoomActivity.invoke(DynamicActivity.this, dynamicInfo.getUserId().toString(), dynamicInfo.getTid().toString(), "8");
    }

    /**
     * Toggles the praise locally and then notifies the server. With praiseCount 4 and myPraise 0,
     * isLoved is true: the count becomes 5, the text turns red and the current user is added to
     * praiseList. With myPraise 1 and count 4, the count becomes 3 and the user is removed. A null
     * count is treated as 0.
     */
    private void toLove() {
        if (Constants.mUserInfo == null) {
            BasicUtils.showLoginDialog(this, "登录注册即可点赞");
            return;
        }
        BasicUtils.addLoveAnimation(ivLove);
        boolean isLoved = dynamicInfo.getMyPraise() == 0 ? true : false;

        int countLike = 0;
        if (dynamicInfo.getPraiseCount() != null) {
            countLike = dynamicInfo.getPraiseCount();
        }
        // Pre-increment/decrement, so likecount already holds the new value that is stored a few
        // lines below.
        int likecount = isLoved ? ++countLike : --countLike;
        if (isLoved) {
            dynamicInfo.setMyPraise(1);
            tvLove.setTextColor(getResources().getColor(R.color.red_zan));
            updataParise(1);
        } else {
            dynamicInfo.setMyPraise(0);
            tvLove.setTextColor(getResources().getColor(R.color.netx_tip));
            BasicUtils.showToast("您已取消点赞", Toast.LENGTH_SHORT);
            updataParise(2);
        }

        // Sent only after the local praise state and praiseList have changed; the reply is not
        // handled here, because no handler is passed.
        new AddPraiseParser(String.valueOf(dynamicInfo.getTid()), "2").getNetJson();
        dynamicInfo.setPraiseCount(likecount);
        rlLove.setSelected(isLoved);
        // Broadcasts the updated post so that other screens showing it, and handleDynamic here,
        // can redraw.
        EventBus.getDefault().post(dynamicInfo);

        String praiseText = "";
        if (dynamicInfo.getPraiseCount() != null) {
            // Counts of zero or below show the 点赞 label instead of a number, e.g. 0 shows the
            // label and 7 shows "7".
            praiseText = dynamicInfo.getPraiseCount() <= 0 ? "点赞" : dynamicInfo.getPraiseCount().toString();
        }
        tvLove.setText(praiseText);
    }

    /**
     * Requires login and lawyerAuth before it opens the dialog. The last argument is "0" for a
     * top-level comment, whereas a row tap in setListener passes that comment's tid. Handler case
     * 10004 receives the posted comment.
     */
    private void toComment() {
        if (Constants.mUserInfo == null) {
            BasicUtils.showLoginDialog(DynamicActivity.this, "登录注册即可评论");
            return;
        }
        if (!UserPermission.lawyerAuth()) {
            return;
        }
        CommentDialog commentDialog = new CommentDialog(DynamicActivity.this, String.valueOf(dynamicInfo.getTid()), mHandler, commentType,
                String.valueOf(dynamicInfo.getUserId()), "0");
        commentDialog.builder().show();
    }

    /**
     * Shows the add or cancel tip and sets the icon state. The animation runs only when the tip is
     * not already visible, so quick repeat taps do not restart it. Each call queues its own
     * COLLECTRESULT, and earlier ones are not removed, so the tip hides 3 s after the first of
     * several quick taps.
     */
    private void toDoCollect(boolean b) {
        if (b) {
            collectResultView.setText(R.string.add_collect_success);
        } else {
            collectResultView.setText(R.string.cancle_collect_success);
        }
        collectView.setSelected(b);
        if (collectResultView.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(DynamicActivity.this, R.anim.praise);
            collectResultView.startAnimation(animation);
        }

        collectResultView.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(COLLECTRESULT, delayMillis);
        EventBus.getDefault().post(dynamicInfo);
    }

    private void toDoFollow(boolean b) {
        if (b) {
            collectResultView.setText(R.string.add_follow_success);
        } else {
            collectResultView.setText(R.string.cancle_follow_success);
        }
        followTv.setText(b ? R.string.follow_cancle : R.string.add_follow);
        int selectId = b ? R.drawable.icon_focus2 : R.drawable.icon_focus;
        followTvIcon.setImageResource(selectId);
        collectResultView.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(COLLECTRESULT, delayMillis);
        EventBus.getDefault().post(dynamicInfo);
    }

    /**
     * Order matters here. listViewAddHeader must run before initHeaderData, because the header
     * views it fills are created there. The cached post is drawn first; autoRefresh then replaces
     * it with the fetched one.
     */
    @Override
    protected void initView() {
        showPD();
        showTitle(true, true, R.drawable.back_icon_bg, true, true, R.drawable.title_more_bg, 0, R.drawable.title_collects_bg, this);

        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(BasicUtils.getTime());
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setXListViewListener(this);

        collectResultView.setVisibility(View.INVISIBLE);

        Intent dynamicIntent = getIntent();
        dynamicTid = dynamicIntent.getStringExtra("targetId");
        // A passed Dynamic overrides dynamicTid, so the fetch uses the tid of that object.
        dynamicInfo = (Dynamic) dynamicIntent.getSerializableExtra(DYNAMIC_INFO_KEY);
        if (dynamicInfo != null) {
            dynamicTid = String.valueOf(dynamicInfo.getTid());
        }
        String action = dynamicIntent.getAction();
        mYilvGroupDetailAdapter = new YilvGroupDetailAdapter(this);
        mCommentsList = new ArrayList<Comment>();
        mYilvGroupDetailAdapter.setData(mCommentsList);
        mListView.setAdapter(mYilvGroupDetailAdapter);
        listViewAddHeader();
        // Opened with this action, the screen also pops the comment dialog at once, on top of the
        // cached header.
        if (!TextUtils.isEmpty(action) && action.equals("com.zalmelia.Dynamicactivity")) {
            initHeaderData();
            if (dynamicInfo != null) {
                EventBus.getDefault().post(dynamicInfo);
            }
            CommentDialog commentDialog = new CommentDialog(DynamicActivity.this, String.valueOf(dynamicInfo.getTid()), mHandler, commentType, String.valueOf(dynamicInfo.getUserId()), "0");
            commentDialog.builder().show();
        } else {
            // 第一次进入显示用户信息缓存。
            initHeaderData();
            if (dynamicInfo != null) {
                EventBus.getDefault().post(dynamicInfo);
            }
        }
        // autoRefresh triggers onRefresh; without an id nothing is fetched, and the screen shows
        // only the cached data, if there is any.
        if (!TextUtils.isEmpty(dynamicTid)) {
            mListView.autoRefresh();
        }

        // Opening a post resets this user's stored unread circle counter to 0 and asks listeners
        // to recount unread messages.
        if (Constants.mUserInfo != null) {
            SharedPreferencesUtil.getInstance().putValue("circle_unread_count_" + Constants.mUserInfo.getUserId(), 0);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));
        }
        // Registers the @Subscriber methods handleDynamic and regardEventHandle.
        registEventBus(true);
    }

    @Override
    protected void loadViewLayout() {// 加载布局界面
        setContentView(R.layout.activity_dynamic_layout);
    }

    @Override
    protected void findViewById() {
        // Only views of the activity layout are looked up here; the header's views come from the
        // inflated header in listViewAddHeader.
        mListView = (XListView) findViewById(R.id.list_view);
        deleteIconView = (ImageView) findViewById(R.id.title_right_delete_icon);
        shareView = findViewById(R.id.share_view);
        commectView = findViewById(R.id.comment_view);
        collectView = (ImageView) findViewById(R.id.title_right_icon);
        moreView = (MyTextView) findViewById(R.id.title_right_tv);
        loveTv = (MyTextView) findViewById(R.id.love_tv);
        love_tv_icon = (ImageView) findViewById(R.id.love_tv_icon);
        followTv = (MyTextView) findViewById(R.id.follow_tv);
        followTvIcon = (ImageView) findViewById(R.id.follow_tv_icon);
        followView = findViewById(R.id.follow_view);
        commentTv = (MyTextView) findViewById(R.id.comment_tv);
        shareTv = (MyTextView) findViewById(R.id.share_tv);
        tvRelay = (MyTextView) findViewById(R.id.tv_relay);
        collectResultView = (MyTextView) findViewById(R.id.collect_result_tv);
        tvComment = (MyTextView) findViewById(R.id.tv_comment);
        tvLove = (MyTextView) findViewById(R.id.tv_love);
        ivLove = (ImageView) findViewById(R.id.iv_love);
        rlLove = findViewById(R.id.love_rl);
        rlComment = findViewById(R.id.rl_comment);
        rlRelay = findViewById(R.id.rl_relay);

    }

    @Override
    protected void setListener() {
        // iconUser and userNameView, set at the end, are header views, so this method relies on
        // listViewAddHeader having already created them.
        followView.setOnClickListener(this);// 关注
        shareView.setOnClickListener(this);// 分享
        commectView.setOnClickListener(this);// 评论
        collectView.setOnClickListener(this);// 用户收藏
        moreView.setOnClickListener(this);// 更多
        deleteIconView.setOnClickListener(this);// 删除
        rlComment.setOnClickListener(this);
        rlLove.setOnClickListener(this);
        rlRelay.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(DynamicActivity.this, "");
                    return;
                }
                if (!UserPermission.lawyerAuth()) {
                    return;
                }

                // Header and footer rows of a list with header views report an id of -1, so the
                // check below ignores taps on the post header itself.
                mPocation = (int) parent.getAdapter().getItemId(position);
                if (mPocation < 0) {
                    return;
                }
                Comment comment = (Comment) parent.getAdapter().getItem(position);

                // A reply to a row passes that comment's author and tid, so the new comment is
                // linked to it; the handler then inserts it below this row.
                CommentDialog commentDialog = new CommentDialog(DynamicActivity.this, String.valueOf(dynamicInfo.getTid()), mHandler, commentType, String.valueOf(comment.getUserId()),
                        String.valueOf(comment.getTid()));
                commentDialog.setToUserName(comment.getUsername());
                commentDialog.builder().show();
            }

        });
        iconUser.setOnClickListener(this);
        userNameView.setOnClickListener(this);
    }

    /**
     * Reuses one parser instance and resets it to page 1; loadMore calls the same instance without
     * resetting the page.
     */
    private void getCommentList() {
        if (dynamicparser == null) {
            dynamicparser = new GetCommentListParser(mHandler, this, true, dynamicTid);
        }
        dynamicparser.setCpage(1);
        dynamicparser.getNetJson();
    }

    @Override
    protected void processLogic() {// 上报页面浏览

        // Reports one page view for the detail screen each time processLogic runs.
        new PageViewInfoParser("浏览亿律圈", "晒场详情").getNetJson();
    }

    @Override
    public void onRefresh() {
        // Pull gestures are switched off while a request is pending. Removing the pending runnable
        // first means that several triggers within 200 ms lead to a single fetch.
        mListView.setPullRefreshEnable(false, true);
        mListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(refreshRunnable);
        mHandler.postDelayed(refreshRunnable, 200);

    }

    private Runnable loadMoreRunnable = new Runnable() {

        @Override
        public void run() {
            loadMore();
        }
    };

    /**
     * Marks the next comment result as a replacement, then refetches the post; the 3028 reply in
     * turn requests page one of comments.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            isRefresh = true;
            initData();
        }
    };

    @Override
    public void onLoadMore() {
        // Follows the same debounce as onRefresh, but runs loadMore, which appends the next
        // comment page.
        mListView.setPullRefreshEnable(false, true);
        mListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(loadMoreRunnable);
        mHandler.postDelayed(loadMoreRunnable, 200);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Receives both the local UI messages and the replies to the network requests handed mHandler.
     * It returns false, so the Handler's own handleMessage also runs.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // Ends any loading state and gives pull-to-refresh back, which onRefresh and
                // onLoadMore had switched off.
                case -1:
                    dismissPD();
                    stopLoad();
                    mListView.setPullRefreshEnable(true);
                    break;

                case 10004:// 发布评论成功
                    dismissPD();
                    Comment comment = (Comment) msg.obj;
                    // A top-level comment (parentId 0) goes to the top, and the list scrolls
                    // there. A reply is inserted below the row tapped in setListener; replying to
                    // a row with id 2 puts it at index 3.
                    if (comment.getParentId() == 0) {
                        mCommentsList.add(0, comment);
                        mYilvGroupDetailAdapter.setData(mCommentsList);
                        mYilvGroupDetailAdapter.notifyDataSetChanged();
                        mListView.setSelection(0);
                    } else {
                        mCommentsList.add(mPocation + 1, comment);
                        mYilvGroupDetailAdapter.setData(mCommentsList);
                        mYilvGroupDetailAdapter.notifyDataSetChanged();
                    }

                    BasicUtils.showToast("发布成功", 0);
                    // The count is only bumped when the post already has one; a null count stays
                    // null and the label is not changed.
                    if (dynamicInfo.getCommentCount() != null) {
                        int count = dynamicInfo.getCommentCount() + 1;
                        dynamicInfo.setCommentCount(count);
                        commentTv.setText(String.valueOf(count));
                    }
                    // Rebuilds the post's commentList from every comment loaded so far, so
                    // subscribers receive the full current thread rather than only the new
                    // comment.
                    List<Dynamic.CommentAndPraise> commentList = new ArrayList<>();
                    for (Comment c : mCommentsList) {
                        Dynamic.CommentAndPraise commentAndPraise = new Dynamic.CommentAndPraise();
                        commentAndPraise.setUserId(c.getUserId());
                        commentAndPraise.setUsername(c.getUsername());
                        commentAndPraise.setContent(c.getContent());
                        commentAndPraise.setId(c.getId());
                        commentAndPraise.setTid(c.getTid());
                        commentList.add(commentAndPraise);
                    }
                    dynamicInfo.setCommentList(commentList);
                    EventBus.getDefault().post(dynamicInfo);
                    break;
                case 3009:
                    dismissPD();
                    List<Comment> commentsList = (List<Comment>) msg.obj;
                    // Empties the old list object before the field is pointed at the new one; the
                    // load-more state is left as it is.
                    mCommentsList.clear();
                    mCommentsList = commentsList;

                    mYilvGroupDetailAdapter.setData(mCommentsList);
                    mYilvGroupDetailAdapter.notifyDataSetChanged();
                    break;

                case 3008:// 获取回复列表

                    dismissPD();
                    // stopLoad runs only for a list result; other payloads leave the list in its
                    // loading state.
                    if (msg.obj instanceof List<?>) {
                        List<Comment> mCommentsLists = (List<Comment>) msg.obj;
                        initviews(mCommentsLists);
                        stopLoad();
                    }
                    break;

                case 3028:// 获取单条动态
                    dismissPD();
                    // Replaces the post, whether it came from the Intent or not. Comments are
                    // requested before the header is drawn, and a null result leaves the header as
                    // it was, because initHeaderData returns early.
                    dynamicInfo = (Dynamic) msg.obj;
                    //显示评论
                    getCommentList();
                    initHeaderData();
                    if (dynamicInfo != null) {
                        EventBus.getDefault().post(dynamicInfo);
                    }
                    break;

                case COLLECTRESULT:// 隐藏收藏/关注结果提示
                    dismissPD();
                    collectResultView.setVisibility(View.INVISIBLE);
                    break;

                case 10001:// 收藏动态

                    dismissPD();
                    boolean isCollect = (Boolean) msg.obj;
                    toDoCollect(isCollect);
                    break;
                case 10002:// 关注

                    dismissPD();
                    boolean isFollow = (Boolean) msg.obj;
                    toDoFollow(isFollow);
                    break;
                case 100051:
                    dismissPD();
                    BasicUtils.showToast("删除成功", Toast.LENGTH_SHORT);
                    // The post is marked deleted and broadcast before the screen closes, so lists
                    // holding it can drop it.
                    dynamicInfo.setIsDelete(1);
                    EventBus.getDefault().post(dynamicInfo);
                    finish();
                    break;
                case 100050:
                    dismissPD();
                    BasicUtils.showToast("删除失败", Toast.LENGTH_SHORT);
                    break;
                case 3026404:
                    // The payload is a String message shown to the user; loading then ends, but
                    // pull-to-refresh stays off.
                    BasicUtils.showToast((String) msg.obj, Toast.LENGTH_SHORT);
                    dismissPD();
                    stopLoad();
                    break;
                default:
                    break;
            }
            return false;
        }

    });

    /**
     * Stops both the refresh and load-more indicators and stamps the current time as the last
     * refresh time.
     */
    private void stopLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(BasicUtils.getTime());
    }

    private void initviews(List<Comment> mCommentsLists) {

        // Load-more stays enabled only when the page has more than 9 comments: 10 rows enable it,
        // 9 rows disable it.
        if (mCommentsLists.size() > 9) {
            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadEnable(false);
        }
        // After a refresh the page replaces the list, and the adapter gets the new list object;
        // otherwise the page is appended to the existing list.
        if (isRefresh) {
            mCommentsList.clear();
            mCommentsList = mCommentsLists;
            mYilvGroupDetailAdapter.setData(mCommentsList);
            mYilvGroupDetailAdapter.notifyDataSetChanged();
        } else {
            mCommentsList.addAll(mCommentsLists);
            mYilvGroupDetailAdapter.notifyDataSetChanged();
        }

        // Reset here so that later load-more pages append instead of replacing the list.
        isRefresh = false;

    }

    private void initData() {
        // Without an id the post cannot be fetched, so the screen closes with a toast.
        if (TextUtils.isEmpty(dynamicTid)) {
            BasicUtils.showToast("数据异常，请稍后重试", 0);
            finish();
            return;
        }
        new GetDynamicParser(mHandler, this, dynamicTid).getNetJson();
    }

    /**
     * Fetches the next comment page with the shared parser. The page is not reset, unlike in
     * getCommentList.
     */
    private void loadMore() {
        if (dynamicparser == null) {
            dynamicparser = new GetCommentListParser(mHandler, this, true, String.valueOf(dynamicTid));
        }
        dynamicparser.getNetJson();

    }

    private void listViewAddHeader() {
        // The header is inflated without a parent and added to the list as a header view, so it
        // scrolls with the comments and its rows report id -1.
        listHeadView = LayoutInflater.from(this).inflate(R.layout.yilv_group_detail_header, null);
        iconUser = (SimpleDraweeView) listHeadView.findViewById(R.id.yilv_group_detail_icon_user);
        yilv_group_detail_user_info_ll = listHeadView.findViewById(R.id.yilv_group_detail_user_info_ll);
        userNameView = (MyTextView) listHeadView.findViewById(R.id.user_name);
        timeView = (MyTextView) listHeadView.findViewById(R.id.time);

        llNews = (LinearLayout) listHeadView.findViewById(R.id.ll_news);
        ivNewsIcon = (SimpleDraweeView) listHeadView.findViewById(R.id.iv_news_icon);
        tvNewsContent = (MyTextView) listHeadView.findViewById(R.id.tv_news_content);
        tvConsult = (MyTextView) listHeadView.findViewById(R.id.tv_consult);
        picGridVIew = (YLNoScrollGridView) listHeadView.findViewById(R.id.gridView);
        contentView = (MyTextView) listHeadView.findViewById(R.id.content);
        ivRegard = (ImageView) listHeadView.findViewById(R.id.iv_regard);
        tvRegardCount = (TextView) listHeadView.findViewById(R.id.tv_regard_count);
        tvCommentTitle = (MyTextView) listHeadView.findViewById(R.id.tv_comment_title);
        mListView.addHeaderView(listHeadView);
        // The consult button lives in the header, so its listener is attached here rather than in
        // setListener.
        tvConsult.setOnClickListener(this);
    }

    /**
     * Redraws the whole header and bottom bar from dynamicInfo and does nothing when it is null.
     * Type 1 shows the consult button, type 2 may show a link, type 3 shows the hotspot card, and
     * any other or null type shows plain text. Each type also sets its own name colour.
     */
    private void initHeaderData() {
        if (dynamicInfo == null) {
            return;
        }
        // On the user's own post the follow button is hidden; otherwise it is shown.
        if (Constants.mUserInfo != null && dynamicInfo.getUserId().toString().equals(Constants.mUserInfo.getUserId())) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
        }
        String content = "";
        if (!TextUtils.isEmpty(dynamicInfo.getContent())) {
            content = dynamicInfo.getContent();
        }
        if (dynamicInfo.getShareCount() != null) {
            if (dynamicInfo.getShareCount() == 0) {
                tvRelay.setText("转发");
            } else {
                tvRelay.setText("转发");
            }
        }
        if (dynamicInfo.getType() != null) {
            if (dynamicInfo.getType() == 1) {
                llNews.setVisibility(View.GONE);
                tvConsult.setVisibility(View.VISIBLE);
                userNameView.setTextColor(0xff919191);
                contentView.setText(RichTextHelper.getSpannalbleWithString(content, this));
            } else if (dynamicInfo.getType() == 2) {
                llNews.setVisibility(View.GONE);
                tvConsult.setVisibility(View.GONE);
                userNameView.setTextColor(0xffe1342d);
                // A type 2 post with a link URL gets a trailing clickable label through
                // setSuperLinkContent; without one, it is rendered as plain rich text.
                if(!TextUtils.isEmpty(dynamicInfo.getLinkUrl())) {
                    setSuperLinkContent(content, dynamicInfo);
                } else {
                    contentView.setText(RichTextHelper.getSpannalbleWithString(content, this));
                }
            } else if (dynamicInfo.getType() == 3) {
                setHotSpot(dynamicInfo);
                tvConsult.setVisibility(View.GONE);
                llNews.setVisibility(View.VISIBLE);
                userNameView.setTextColor(0xffe1342d);
                contentView.setText(RichTextHelper.getSpannalbleWithString(content, this));
            } else {
                llNews.setVisibility(View.GONE);
                tvConsult.setVisibility(View.GONE);
                userNameView.setTextColor(0xff919191);
                contentView.setText(RichTextHelper.getSpannalbleWithString(content, this));
            }
        } else {
            llNews.setVisibility(View.GONE);
            userNameView.setTextColor(0xff919191);
            contentView.setText(RichTextHelper.getSpannalbleWithString(content, this));
        }

        // The listener is set again on every redraw and opens the hotspot detail only for a type 3
        // post that has a hotspot bean.
        llNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicInfo.getHotspotBean() != null && dynamicInfo.getType() != null && dynamicInfo.getType() == 3) {
                    Intent intent = new Intent(DynamicActivity.this, HotspotDetailActivity.class);
                    intent.putExtra("hotspot_info_id", String.valueOf(dynamicInfo.getHotspotBean().getTid()));
                    startActivity(intent);
                }
            }
        });
        collectView.setSelected(dynamicInfo.getMyCollect() == 1);
        followTv.setText(dynamicInfo.getMyFollow() == 1 ? R.string.follow_cancle : R.string.follow);
        int selectId = dynamicInfo.getMyFollow() == 1 ? R.drawable.icon_focus2 : R.drawable.icon_focus;
        followTvIcon.setImageResource(selectId);
        if (!TextUtils.isEmpty(dynamicInfo.getCreateTime()
                .toLocaleString())) {
            timeView.setText(BasicUtils.parseTime(dynamicInfo.getCreateTime()));
        }

        // A null count shows nothing, zero or below shows the 点赞 label, and anything else shows
        // the number, e.g. 12 shows "12".
        String praiseCount = dynamicInfo.getPraiseCount() != null ? dynamicInfo.getPraiseCount() <= 0 ? "点赞" : dynamicInfo.getPraiseCount().toString() : "";

        tvLove.setText(praiseCount);
        if (dynamicInfo.getPraiseCount() != null && !TextUtils.isEmpty(dynamicInfo.getPraiseCount().toString())) {
            final boolean checked = dynamicInfo.getMyPraise() == 1 ? true : false;
            rlLove.setSelected(checked);
        }

        // 送心意部分
        if (dynamicInfo.getHasGiven() == 1) {
            ivRegard.setBackgroundResource(R.drawable.icon_regard);
            ivRegard.setOnClickListener(null);
            tvRegardCount.setVisibility(View.VISIBLE);
            String amountText = dynamicInfo.getUserHeartfeeAmount() + "元";
            String regardText = "您已成功送出心意" + amountText;
            SpannableStringBuilder style = new SpannableStringBuilder(regardText);
            // Only the amount is red. With amount 5, amountText is "5元" (length 2), so the span covers
            // the last 2 characters.
            style.setSpan(new ForegroundColorSpan(Color.RED), regardText.length() - amountText.length(), regardText.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvRegardCount.setText(style);
        } else {
            ivRegard.setBackgroundResource(R.drawable.icon_regard);
            if (dynamicInfo.getHearterCount() > 0) {
                tvRegardCount.setVisibility(View.VISIBLE);

                // For 3 givers and an amount of 60, the tip reads "3人送心意，金额累计60元"; "3人"
                // (characters 0–1) and "60元" (the last 3 characters) are red.
                String giverCountText = dynamicInfo.getHearterCount() + "人";
                String amountText = dynamicInfo.getHeartfeeAmount() + "元";
                String tip = giverCountText + "送心意，金额累计" + amountText;
                SpannableStringBuilder style = new SpannableStringBuilder(tip);
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, giverCountText.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.RED), tip.length() - amountText.length(),
                        tip.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvRegardCount.setText(style);
            } else {
                tvRegardCount.setVisibility(View.GONE);
            }
        }
        // Set after both branches, so the icon stays clickable. The dialog opens only for a cached
        // user other than the post's author.
        ivRegard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = CacheManager.getUserInfo();
                if (user != null && !user.getUserId().equals(String.valueOf(dynamicInfo.getUserId()))) {
                    regardDialog = new RegardDialog(DynamicActivity.this)
                            .setUserName(dynamicInfo.getUsername(), false)
                            .setUserIcon(dynamicInfo.getAvatar() + "?width=200")
                            .setReceiverId(String.valueOf(dynamicInfo.getUserId()))
                            .setsourceId(String.valueOf(dynamicInfo.getTid()))
                            .setType("8")
                            .setSourceType("1")
                            .setBtnText("送心意")
                            .setTipText(dynamicInfo.getUsername());
                    regardDialog.show();
                }
            }
        });
        // Same pattern as the praise count: null gives an empty label, zero or below gives 转发, and
        // otherwise the number is shown.
        String shareCount = dynamicInfo.getShareCount() != null ? dynamicInfo.getShareCount() <= 0 ? "转发" : dynamicInfo.getShareCount().toString() : "";
        tvRelay.setText(shareCount);
        // The comment title ends with the count or "0": a count of 5 gives "评论5", 0 gives "评论0",
        // and a null count leaves the title as plain 评论.
        String commentCount = "";
        if (dynamicInfo.getCommentCount() != null) {
            if (dynamicInfo.getCommentCount() > 0) {
                commentCount = dynamicInfo.getCommentCount().toString();
                tvComment.setText(commentCount);
            } else {
                tvComment.setText("评论");
                commentCount = "0";
            }
        }
        tvCommentTitle.setText("评论" + commentCount);
        if (!TextUtils.isEmpty(dynamicInfo.getUsername().toString())) {
            userNameView.setText(dynamicInfo.getUsername());
        }

        iconUser.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(dynamicInfo.getAvatar())) {
            // The avatar is requested with a width=200 query parameter; the regard dialog uses the
            // same URL.
            Uri uri = Uri.parse(dynamicInfo.getAvatar() + "?width=200");
            iconUser.setImageURI(uri);
        }

        // On the user's own post the delete icon is shown, the more menu is hidden and the follow
        // view stops responding to taps.
        if (Constants.mUserInfo != null && dynamicInfo.getUserId().toString().equals(Constants.mUserInfo.getUserId())) {
            deleteIconView.setVisibility(View.VISIBLE);
            moreView.setCompoundDrawables(null, null, null, null);
            moreView.setVisibility(View.INVISIBLE);
            followView.setOnClickListener(null);
        }
        if (dynamicInfo != null) {
            // The grid shows only when the parsed image list is non-empty. A tap parses the images
            // again and opens the gallery at the tapped position.
            List<String> images = BasicUtils.parserToList(dynamicInfo.getImages());
            if (images != null && images.size() > 0) {
                picGridVIew.setVisibility(View.VISIBLE);
                picGridVIew.setAdapter(new YilvGropPicGridAdapter(images, this));
                picGridVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(DynamicActivity.this, GalleryUrlActivity.class);
                        intent.putStringArrayListExtra("picUrlList", (ArrayList<String>) BasicUtils.parserToList(dynamicInfo.getImages()));
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }

                });
            } else {
                picGridVIew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the hotspot card with the bean's title and header image, or clears them when they are
     * empty; without a bean the card is left unchanged.
     */
    private void setHotSpot(Dynamic dynamicInfo) {
        if (dynamicInfo.getHotspotBean() != null) {
            if (!TextUtils.isEmpty(dynamicInfo.getHotspotBean().getTitle())) {
                tvNewsContent.setText(dynamicInfo.getHotspotBean().getTitle());
            } else {
                tvNewsContent.setText("");
            }
            if (!TextUtils.isEmpty(dynamicInfo.getHotspotBean().getHeaderUrl())) {
                ivNewsIcon.setImageURI(Uri.parse(dynamicInfo.getHotspotBean().getHeaderUrl()));
            } else {
                ivNewsIcon.setImageURI(Uri.parse(""));
            }
        }

    }

    /**
     * Appends " 查看详情" to the content. The image span takes the space before the label, and the
     * clickable span covers the label's 4 characters, shown in blue without underline and opening
     * the post's link in the web view.
     */
    private void setSuperLinkContent(String content, final Dynamic dynamic) {
        String text = content + " 查看详情";
        SpannableString superlink = new SpannableString(text);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_link);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        superlink.setSpan(new CenterAlignImageSpan(drawable), text.indexOf("查看详情") - 1, text.indexOf("查看详情"), 1);
        superlink.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2e84c6"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if(!TextUtils.isEmpty(dynamic.getLinkUrl())) {
                    WebViewActivity.invoke(DynamicActivity.this, dynamic.getLinkUrl());
                }
            }
        }, text.indexOf("查看详情"), text.indexOf("查看详情") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置单击连接和连接点击效果
        contentView.setText(superlink);
        // LinkMovementMethod makes the ClickableSpan respond to taps; the transparent highlight
        // stops a coloured background from flashing on tap.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Kept in a field so that onDestroy can dismiss a dialog that is still open.
     */
    private RegardDialog regardDialog;

    /**
     * Redraws the header from this activity's own dynamicInfo, not from the posted object, each
     * time a Dynamic is posted on the bus.
     */
    @Subscriber()
    private void handleDynamic(Dynamic dynamic) {
        if ((dynamic.getTid().longValue() == dynamic.getTid().longValue())) {
            initHeaderData();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses an open regard dialog before the activity goes away.
        if (regardDialog != null) {
            regardDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * A successful payment triggers a full refresh, so the new regard totals are fetched from the
     * server.
     */
    @Subscriber
    private void regardEventHandle(RegardEvent event) {
        if (event.event == RegardEvent.Event.PAY_SUCCESS) {
            onRefresh();
        }
    }

    /**
     * Type 1 appends the current user to the post's praise list, creating the list if it is null.
     * Any other type removes every entry whose user id matches. It needs Constants.mUserInfo to be
     * non-null, which toLove checks before calling it.
     */
    private void updataParise(int type) {
        if (type == 1) {
            List<Dynamic.CommentAndPraise> currentPraiseList = dynamicInfo.getPraiseList();
            Dynamic.CommentAndPraise myzanDynamicContent2 = new Dynamic.CommentAndPraise();
            myzanDynamicContent2.setUsername(Constants.mUserInfo.getUsername());
            myzanDynamicContent2.setUserId(Long.valueOf(Constants.mUserInfo.getUserId()));

            if(currentPraiseList != null) {
                currentPraiseList.add(myzanDynamicContent2);
            } else {
                List<Dynamic.CommentAndPraise> praiseList = new ArrayList<>();
                praiseList.add(myzanDynamicContent2);
                dynamicInfo.setPraiseList(praiseList);
            }

        } else {
            List<Dynamic.CommentAndPraise> currentPraiseList = dynamicInfo.getPraiseList();
            if(currentPraiseList == null)
                return;
            for (int i = 0; i < currentPraiseList.size(); i++) {
                if (String.valueOf(currentPraiseList.get(i).getUserId()).equals(Constants.mUserInfo.getUserId())) {
                    currentPraiseList.remove(i);
                }
            }
        }
    }

}
