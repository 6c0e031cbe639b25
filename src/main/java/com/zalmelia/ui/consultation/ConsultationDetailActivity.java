/*
 * Shows one consultation as a pull-to-refresh list: a header with the question and its author,
 * followed by pages of replies. A refresh first fetches the consultation detail, and its success
 * message then triggers the first page of replies. All network results come back as numbered
 * messages to one main-thread handler, which updates the header, adapter and title icons. Every
 * local change to the shared consultInfo (collect, reply count, best answer, deletion) is reposted
 * on EventBus, which other subscribers may receive; this activity's own subscriber re-renders the
 * reply count.
 */
package com.zalmelia.ui.consultation;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.adapter.ConsultDetailAdapter;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.event.RegardEvent;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.Replis;
import com.zalmelia.model.User;
import com.zalmelia.parser.AddCollectParser;
import com.zalmelia.parser.DeleteConsultByIdParser;
import com.zalmelia.parser.GetConsultDetailParser;
import com.zalmelia.parser.GetReplisListParser;
import com.zalmelia.parser.PageViewInfoParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.ConsultReplyDialog;
import com.zalmelia.views.dialog.RegardDialog;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as the click listener for the title icons, the reply field and the regard area, and as
 * the list's refresh and load-more listener.
 */
public class ConsultationDetailActivity extends BaseActivity implements XListView.IXListViewListener {

    private static final String TAG = "ConsultationDetailActivity";
    /**
     * Intent extra key for a serialized Consultation; when present, its tid replaces any
     * "targetId" extra.
     */
    public static final String CONSULTINDO = "consultInfo";
    private XListView mListView;
    private String consultTid;
    private View listHeadView;
    private Consultation consultInfo;
    private List<Replis> mCommentsList;
    private static final String commentType = "2";
    private ImageView collectView, deleteIconView;
    private ConsultDetailAdapter mConsultDetailAdapter;
    private GetReplisListParser replisListParser;
    /**
     * Set to true only by refreshRunnable and cleared in initviews, so it tells initviews whether
     * a reply page replaces the list or is appended to it.
     */
    private boolean isRefresh;
    //用户的信息相关
    private SimpleDraweeView icon_user;
    private MyTextView user_name,time,consult_content,consulterLcation;
    protected static final int COLLECTRESULT = 100;
    private MyTextView collectResultView;
    private MyTextView  comment_edt;
    /**
     * How long, in milliseconds, the collect result label stays visible before the COLLECTRESULT
     * message hides it.
     */
    private long delayMillis = 3000;
    private View detail_menu_viewgrup;
    private MyTextView reply_count_tv;
    private TextView regardTotalCount;
    private LinearLayout llRegard;
    private ImageView love_tv_icon;
    private TextView tvRegardTip;

    /**
     * Built with a Callback and no explicit looper, so it runs on the thread that creates the
     * activity; returning false still lets the handler's own handleMessage run afterward.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3040:// 获取咨询详情成功
                    // The adapter must already exist here; refreshRunnable creates it before
                    // initData, which starts the detail request.
                    consultInfo = (Consultation) msg.obj;
                    mConsultDetailAdapter.setmConsult(consultInfo);
                    initHeaderData();
                    EventBus.getDefault().post(consultInfo);
                    // Replies are requested only after the detail arrives, so the two requests
                    // always run in this order.
                    getReplisList();
                    break;
                // These codes share one failure path: it re-enables pulling, hides progress, stops
                // both loading indicators and shows a toast.
                case -1:
                case 3045:
                case 3050:
                    mListView.setPullRefreshEnable(true);
                    dismissPD();
                    stopLoad();
                    BasicUtils.showToast("\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",0);
                    break;
                case 30421:// 咨询已被删除
                    BasicUtils.showToast((String) msg.obj, 0);
                    if (consultInfo != null) {
                        consultInfo.setIsDelete(1);
                        EventBus.getDefault().post(consultInfo);
                    }
                    // Hides the reply menu and blanks both title icons; INVISIBLE keeps the title
                    // layout's spacing.
                    detail_menu_viewgrup.setVisibility(View.GONE);
                    deleteIconView.setVisibility(View.INVISIBLE);
                    collectView.setVisibility(View.INVISIBLE);
                    stopLoad();
                    dismissPD();
                    break;
                // Shows the message text only when it is non-empty, then ends loading the same way
                // as the failure path.
                case 3042: {
                    String errorMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errorMsg)) {
                        BasicUtils.showToast(errorMsg, 0);
                    }
                    stopLoad();
                    mListView.setPullRefreshEnable(true);
                    dismissPD();
                    break;
                }
                case 3043: {
                    dismissPD();
                    List<Replis> replisList = (List<Replis>) msg.obj;
                    mListView.setPullRefreshEnable(true);
                    // initviews decides from isRefresh whether this page replaces or extends the
                    // list.
                    initviews(replisList);
                    stopLoad();
                    // 获取最佳答案
                    for(final Replis r : replisList) {
                        if(r.getIsBest() == 1) {
                            consultInfo.setBestReplis(r);
                        }
                    }
                    if(consultInfo!=null)
                        EventBus.getDefault().post(consultInfo);
                    break;
                }
                // Replaces the adapter's list directly, without changing mCommentsList.
                case 3044:
                    mConsultDetailAdapter.setmList((List<Replis>) msg.obj);
                    mConsultDetailAdapter.notifyDataSetChanged();
                    break;
                case 10001:// 收藏状态变化
                    toDoCollect((Boolean) msg.obj);
                    break;
                case COLLECTRESULT:
                    collectResultView.setVisibility(View.INVISIBLE);
                    break;
                case 3055:
                    showPD();
                    break;
                // Marks the consultation deleted and posts it before finish(), so subscribers see
                // the change before the screen closes.
                case 3051:
                    BasicUtils.showToast("\u5220\u9664\u6210\u529f",0);
                    consultInfo.setIsDelete(1);

                    EventBus.getDefault().post(consultInfo);
                    finish();
                    break;
                case 3052:
                    BasicUtils.showToast("\u5220\u9664\u5931\u8d25",0);
                    break;
                case 3053:// 选择最佳答案成功
                    dismissPD();
                    BasicUtils.showToast("\u5df2\u9009\u62e9\u6700\u4f73\u7b54\u6848\uff01",0);
                    consultInfo.setIsOver(1);
                    // The adapter's cached reply is the one whose best-answer request produced
                    // this message; it is marked best locally before the list reloads.
                    Replis replis=mConsultDetailAdapter.getCacheBaseRep();
                    replis.setIsBest(1);
                    consultInfo.setBestReplis(replis);
                    EventBus.getDefault().post(consultInfo);
                    mListView.autoRefresh();
                    break;
                case 3054:
                    dismissPD();
                    BasicUtils.showToast("\u7f51\u7edc\u4e0d\u7a33\u5b9a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5",0);
                    break;
                case 3049:// 回复成功
                    BasicUtils.showToast("\u56de\u590d\u6210\u529f",0);
                    mListView.autoRefresh();
                    mListView.setSelection(0);
                    // Increments the count locally, e.g. 4 becomes 5, so subscribers see the new
                    // reply count before the refreshed detail arrives.
                    int replyNum=consultInfo.getReplyNum()+1;
                    consultInfo.setReplyNum(replyNum);
                    EventBus.getDefault().post(consultInfo);
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    private Runnable loadMoreRunnable = new Runnable() {

        @Override
        public void run() {
            loadMore();
        }
    };

    /**
     * Runs 200 ms after the last onRefresh; it creates the adapter on first use, so message
     * handlers that touch the adapter only run after a refresh.
     */
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {

            // Must be set before initData so that the reply page that follows replaces the list
            // rather than appending to it.
            isRefresh = true;
            if (mConsultDetailAdapter == null) {
                mConsultDetailAdapter = new ConsultDetailAdapter(ConsultationDetailActivity.this,mHandler,mCommentsList,consultInfo);
                mListView.setAdapter(mConsultDetailAdapter);
            }
            initData();
        }
    };

    @Override
    public void onClick(View v) {
        // Every button is inert until consultInfo exists, either from the intent or from a loaded
        // detail.
        if (consultInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_regard:// 送心意
                User user = CacheManager.getUserInfo();
                // The regard dialog opens only for a logged-in user who is not the author; the IDs
                // are compared as strings.
                if (user != null && !user.getUserId().equals(String.valueOf(consultInfo.getUserId()))) {
                    regardDialog=new RegardDialog(this).setUserName(consultInfo.getUsername(),false).setUserIcon(consultInfo.getAvatar()).setReceiverId(String.valueOf(consultInfo.getUserId())).setsourceId(String.valueOf(consultInfo.getTid())).setType("9").setSourceType("5").setBtnText("\u9001\u5b89\u6170");
                            regardDialog.show();
                }

                break;
            case R.id.title_right_icon:
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "\u767b\u5f55\u6ce8\u518c\u5373\u53ef\u6536\u85cf");
                } else {
                    // Collecting toggles the local state immediately, without waiting for the
                    // server response; the same request is sent in both directions.
                    BasicUtils.addLoveAnimation(collectView);
                    Message msg = Message.obtain();
                    new AddCollectParser(mHandler, "1", consultInfo.getTid() + "").getNetJson();
                    msg.what = 10001;
                    if (consultInfo.getMyCollect() == 1) {
                        consultInfo.setMyCollect(0);
                        msg.obj = false;
                    } else {
                        msg.obj = true;
                        consultInfo.setMyCollect(1);
                    }
                    EventBus.getDefault().post(consultInfo);
                    mHandler.sendMessage(msg);

                }
                break;
            case R.id.title_right_delete_icon:
                // Only the positive button sends the delete request; the handler's 3051 branch
                // then marks the consultation deleted and finishes.
                new AlertDialog(this).builder().setTitle("\u5220\u9664\u52a8\u6001").setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new DeleteConsultByIdParser(consultInfo.getTid().toString(), mHandler).getNetJson();
                    }
                }).setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).setMsg("\u786e\u5b9a\u8981\u5220\u9664\u8be5\u6761\u54a8\u8be2\u5417\uff1f").show();

                break;
            // The reply dialog receives the handler, so a successful reply can come back as the
            // 3049 message.
            case R.id.comment_edt:
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "");
                } else {
                    new ConsultReplyDialog(this, consultInfo, mHandler).builder().show();
                }

                break;
            default:
                break;
        }

    }

    @Override
    protected void initView() {
        // The title icon set here is the collect icon that setListener wires to this activity.
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.consult_detail, R.drawable.title_collects_bg, this);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(BasicUtils.getTime());
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setXListViewListener(this);
        Intent intent = getIntent();
        // Falls back to the plain ID extra when no serialized Consultation was passed.
        consultTid = intent.getStringExtra("targetId");
        mCommentsList = new ArrayList<Replis>();
        consultInfo = (Consultation) intent.getSerializableExtra(CONSULTINDO);
        if (consultInfo != null) {
            consultTid = String.valueOf(consultInfo.getTid());
        }

        // The header must be inflated before initHeaderData, which writes into the views it
        // caches.
        listViewAddHeader();
        if (consultInfo != null) {
            initHeaderData();
        }
        // Without an ID, no refresh starts, and the screen shows only whatever came from the
        // intent.
        if (!TextUtils.isEmpty(consultTid)) {
            mListView.autoRefresh();
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_consult_detail_layout);
    }

    @Override
    protected void findViewById() {
        mListView = (XListView) findViewById(R.id.list_view);
        deleteIconView = (ImageView) findViewById(R.id.title_right_delete_icon);
        detail_menu_viewgrup = findViewById(R.id.detail_menu_viewgrup);
        collectView = (ImageView) findViewById(R.id.title_right_icon);
        comment_edt= (MyTextView) findViewById(R.id.comment_edt);
        collectResultView = (MyTextView) findViewById(R.id.collect_result_tv);
    }

    @Override
    protected void setListener() {
        deleteIconView.setOnClickListener(ConsultationDetailActivity.this);
        comment_edt.setOnClickListener(ConsultationDetailActivity.this);

        collectView.setOnClickListener(ConsultationDetailActivity.this);
    }

    @Override
    protected void processLogic() {
        // Registration lets the @Subscriber methods below receive Consultation and RegardEvent
        // posts.
        registEventBus(true);
        new PageViewInfoParser("\u6d4f\u89c8\u95ee\u7b54\u9875","\u95ee\u7b54\u8be6\u60c5").getNetJson();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any open regard dialog so it does not outlive the activity.
        if(regardDialog!=null){
            regardDialog.dismiss();
            regardDialog=null;
        }
    }

    /**
     * Receives every posted Consultation, including this activity's own posts, but reads the reply
     * count from the field consultInfo rather than from the argument.
     */
    @Subscriber
    private void handleLove(Consultation consultation) {
        String replay_text = String.format(getResources().getString(R.string.answer_count), String.valueOf(consultInfo.getReplyNum()));
        reply_count_tv.setText(replay_text);
    }

    private RegardDialog regardDialog;
    /**
     * Sets the label text and the collect icon's selected state, plays the animation only if the
     * label is not already showing, then schedules it to hide.
     */
    private void toDoCollect(boolean isCollect) {

        if (isCollect)
            collectResultView.setText(R.string.add_collect_success);
        else
            collectResultView.setText(R.string.cancle_collect_success);
        collectView.setSelected(isCollect);
        if (collectResultView.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(ConsultationDetailActivity.this, R.anim.praise);
            collectResultView.startAnimation(animation);
        }
        collectResultView.setVisibility(View.VISIBLE);
        // Each call queues another hide message; none are removed, so the earliest one pending
        // hides the label.
        mHandler.sendEmptyMessageDelayed(COLLECTRESULT, delayMillis);
    }

    @Override
    public void onRefresh() {
        // Both pull directions stay disabled until a result message re-enables them, which
        // prevents overlapping requests.
        mListView.setPullRefreshEnable(false, true);
        mListView.setPullLoadEnable(false);
        // Removing the pending runnable first merges rapid repeated pulls into one run, 200 ms
        // after the last one.
        mHandler.removeCallbacks(refreshRunnable);
        mHandler.postDelayed(refreshRunnable, 200L);
    }

    @Override
    public void onLoadMore() {
        mListView.setPullRefreshEnable(false, true);
        mListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(loadMoreRunnable);
        mHandler.postDelayed(loadMoreRunnable, 200L);
    }

    /**
     * Ends both the refresh and load-more indicators and stamps the refresh time, whichever one
     * was active.
     */
    private void stopLoad() {

        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(BasicUtils.getTime());
    }


    private void initviews(List<Replis> repliesPage) {
        // A page of more than 9 items enables load-more: 10 replies enable it, and 9 or fewer
        // disable it, treating a short page as the last one.
        if (repliesPage.size() > 9) {
            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadEnable(false);
        }
        // On refresh the page becomes the list itself; otherwise it is appended to the existing
        // replies.
        if (isRefresh) {
            this.mCommentsList.clear();
            this.mCommentsList = repliesPage;
            mConsultDetailAdapter.setmList(this.mCommentsList);
            mConsultDetailAdapter.notifyDataSetChanged();
        } else {
            this.mCommentsList.addAll(repliesPage);
            mConsultDetailAdapter.setmList(this.mCommentsList);
            mConsultDetailAdapter.notifyDataSetChanged();
        }
        isRefresh = false;
    }

    // 拉取问答文章详情
    private void initData() {
        // Results arrive at mHandler, which handles a successful detail in the 3040 branch.
        new GetConsultDetailParser(mHandler, this, consultTid).getNetJson();
    }

    // 拉取回答列表
    private void getReplisList() {
        if (replisListParser == null) {
            replisListParser = new GetReplisListParser(mHandler, this, consultTid);
        }
        // Resetting to page 1 makes every refresh restart the replies from the first page.
        replisListParser.setCpage(1);
        replisListParser.getNetJson();
    }

    private void loadMore() {
        if (replisListParser == null) {
            replisListParser = new GetReplisListParser(mHandler, this, consultTid);
        }
        // Leaves the page number unchanged, so the next page depends on the parser's own page
        // state.
        replisListParser.getNetJson();
    }

    /**
     * Inflates the header without a parent, shows its top margin and bottom divider, and caches
     * the views that initHeaderData fills.
     */
    private void listViewAddHeader() {
        listHeadView = LayoutInflater.from(this).inflate(R.layout.consult_content_item, null);
        listHeadView.setBackgroundColor(getResources().getColor(R.color.white));
        View divderLine = listHeadView.findViewById(R.id.divder_line_bottom);
        View marginREview = listHeadView.findViewById(R.id.margin_top_view);
        marginREview.setVisibility(View.VISIBLE);
        divderLine.setVisibility(View.VISIBLE);
        icon_user = (SimpleDraweeView) listHeadView.findViewById(R.id.icon_user);
        user_name = (MyTextView) listHeadView.findViewById(R.id.user_name);
        time=(MyTextView)listHeadView.findViewById(R.id.time);
        consult_content=(MyTextView)listHeadView.findViewById(R.id.consult_content);
        consulterLcation=(MyTextView)listHeadView.findViewById(R.id.location);
        reply_count_tv = (MyTextView) listHeadView.findViewById(R.id.reply_count_tv);
        regardTotalCount =(TextView) listHeadView.findViewById(R.id.regard_total_num);
        llRegard = (LinearLayout)listHeadView.findViewById(R.id.ll_regard);
        tvRegardTip = (TextView)listHeadView.findViewById(R.id.tv_regard_tip);
        mListView.addHeaderView(listHeadView);
    }

    private void initHeaderData() {
        if (consultInfo == null) {
            return;
        }

        // Sets the time only when the consultation date's locale string is non-empty.
        if(!TextUtils.isEmpty(consultInfo.getConsultationTime().toLocaleString())){
            time.setText(BasicUtils.parseTime(consultInfo.getConsultationTime()));
        }
        if (!TextUtils.isEmpty(consultInfo.getContent())) {
            consult_content.setText(RichTextHelper.getSpannalbleWithString(consultInfo.getContent(),this));
        }
        if (!TextUtils.isEmpty(consultInfo.getUsername()))
            user_name.setText(consultInfo.getUsername());
        if (!TextUtils.isEmpty(consultInfo.getLocation()))
            consulterLcation.setText(consultInfo.getLocation());
        collectView.setSelected(consultInfo.getMyCollect()==1);
        if (!TextUtils.isEmpty(consultInfo.getAvatar())) {

            // Appends a width query parameter to the avatar URL before loading the image.
            Uri uri = Uri.parse(consultInfo.getAvatar()+"?width=200");
            icon_user.setImageURI(uri);
        }
        icon_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicUtils.startUserInfoActivity(ConsultationDetailActivity.this,String.valueOf(consultInfo.getUserId()));
            }
        });

        // The delete icon is shown only when the logged-in user's ID matches the author's ID as a
        // string.
        if (Constants.mUserInfo!=null&&this.consultInfo.getUserId().toString().equals(Constants.mUserInfo.getUserId())) {
            this.deleteIconView.setVisibility(View.VISIBLE);
        }else{
            this.deleteIconView.setVisibility(View.GONE);
        }

        // The reply menu needs a logged-in user, the permission check and an identify status equal
        // to 1; otherwise it is hidden.
        if (Constants.mUserInfo!=null&&UserPermission.lawyerPermission()&&Constants.mUserInfo.getIdentifyStatus()== 1) {
            this.detail_menu_viewgrup.setVisibility(View.VISIBLE);
        }else{
            this.detail_menu_viewgrup.setVisibility(View.GONE);
        }

        String replay_text = String.format(getResources().getString(R.string.answer_count), String.valueOf(consultInfo.getReplyNum()));
        reply_count_tv.setText(replay_text);

        llRegard.setOnClickListener(this);
        // Three tip variants: a fixed prompt when no one has given yet, the overall count and
        // total when this user has not given, and this user's own amount when they have.
        if (consultInfo.getHearterCount() == 0) {
            tvRegardTip.setText("\u7528\u6237\u7684\u5904\u5883\uff0c\u503c\u5f97\u540c\u60c5\n\u9001\u51fa\u4e00\u4efd\u5b89\u6170");
        } else {
            if (consultInfo.getHasGiven() == 0) {// 尚未送出过安慰
                // Each number gets a one-character suffix, so a count of 3 gives num a length of
                // 2, and the first red span covers characters 0 to 2.
                String num = consultInfo.getHearterCount() + "\u4eba";
                String money = consultInfo.getHeartfeeAmount() + "\u5143";
                String total = num + "\u5b89\u6170\uff0c\u91d1\u989d\u7d2f\u8ba1" +money;
                SpannableStringBuilder builder = new SpannableStringBuilder(total);
                builder.setSpan(new ForegroundColorSpan(Color.RED), 0, num.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The second span is measured from the end: if total has 15 characters and money
                // has 5, characters 10 to 15 turn red.
                builder.setSpan(new ForegroundColorSpan(Color.RED), total.length() - money.length(), total.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvRegardTip.setText(builder);
            } else { // 已经送过安慰
                // Only this user's own amount is shown, and only that amount is colored.
                String money = consultInfo.getUserHeartfeeAmount() + "\u5143";
                String total = "\u60a8\u5df2\u6210\u529f\u9001\u51fa\u5b89\u6170" + money;
                SpannableStringBuilder builder = new SpannableStringBuilder(total);
                builder.setSpan(new ForegroundColorSpan(Color.RED), total.length() - money.length(), total.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvRegardTip.setText(builder);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Hides the soft keyboard only when the manager exists and the focused view has a window
        // token.
        if (manager != null) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    /**
     * Opens the payment screen with the order number as an extra.
     */
    private void payForOrder(String order_no) {

        Intent intent = new Intent(this, YYLPayActivity.class);
        intent.putExtra("order_no", order_no);
        startActivity(intent);
    }

    @Subscriber
    private void regardEventHandle(RegardEvent event) {
        // A successful payment runs the normal refresh, reloading the detail and its regard
        // totals.
        switch (event.event) {
            case PAY_SUCCESS:
                onRefresh();
                break;
        }
    }
}
