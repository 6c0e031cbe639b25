/*
 * Shows one consultation topic posted by a lawyer and lets the user start an appointment from it.
 * A topic id or a ready TopicBean reaches this screen in the intent through the two invoke
 * methods. processLogic sends a detail request, and its reply comes back to mGetDetailHandler,
 * which merges or adopts the bean and fills the screen through initViews. The book button asks the
 * server for the user's apply state on this topic, and mApplyHandler picks the next screen from
 * that reply. In review mode, set by the second invoke, taps are ignored and the page can only be
 * viewed.
 */
package com.zalmelia.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.config.AppConfig;
import com.zalmelia.model.ApplyStatusBean;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.SummaryInfo;
import com.zalmelia.model.TopicBean;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.topic.GetTopicDetailByIdParser;
import com.zalmelia.parser.topic.QueryExApplyStateInfoParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerSummaryActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.ReviewListActivity;
import com.zalmelia.ui.im.ConsultWaitActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.topic.adapter.OtherTopicAdapter;
import com.zalmelia.ui.topic.adapter.UserEvaluateAdapter;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyListView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ShareDialog;
import com.zalmelia.widget.CornerTextView;

import org.simple.eventbus.EventBus;

public class TopicDetailActivity extends BaseActivity {

    /**
     * These four labels are drawn with fake bold text in initView and are not otherwise changed in
     * this class.
     */
    MyTextView tvGyhj;
    MyTextView tvYhpj;
    MyTextView tvQthj;
    MyTextView tvYjbz;
    MyTextView titleReview;
    MyTextView titleTv;//标题内容
    SimpleDraweeView lawyerIcon;//律师的头像
    MyTextView usernameTv; //律师的姓名
    MyTextView locationTv; //律师的位置
    MyTextView enterLawyerroom; //进入律师的工作室
    LinearLayout lawyerInfoLl; //律师的信息
    MyTextView contentTv; //帖子的内容
    MyListView listview1; //他的其他帖子
    MyTextView lookAll;
    MyListView listview2;//用户的评论
    MyTextView lookAll2;
    MyTextView topicPriceTv;//约见费用
    CornerTextView timeTv;//时间
    MyButton nextBtn;//下一步按钮
    MyTextView shareImgView;//右上角的分享图标
    MyTextView summaryTitle;//律师的简介
    MyTextView summaryData;
    LinearLayout topicListView;
    LinearLayout aboutLawyerView;
    LinearLayout commentListView;

    /**
     * Topic being shown: it comes from the intent in review mode or from the detail reply, and it
     * stays null until one of them supplies it, which is why every click branch checks it first.
     */
    private TopicBean topicInfo;// 帖子信息
    private UserEvaluateAdapter evaAdapter;
    /**
     * When true, onViewClick and taps on other topics do nothing, and the evaluation adapter is
     * told the same flag.
     */
    private boolean isReview;

    @Override
    protected void setListener() {

    }

    /**
     * Opens the page for a topic id; the detail is then loaded from the server in processLogic.
     */
    public static void invoke(Context context, String tid) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("TOPIC_ID", tid);
        context.startActivity(intent);
    }

    /**
     * Opens the page with an already built topic passed as a Serializable extra, plus the review
     * flag; no TOPIC_ID extra is set, so tid is null in processLogic.
     */
    public static void invoke(Context context, TopicBean topicInfo, boolean isReview) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("is_review", isReview);
        intent.putExtra("review_bean", topicInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The right title icon is the title_right_tv view that onViewClick treats as the share
        // action.
        showTitle(true,true,R.drawable.back_icon_bg,true,true,R.drawable.icon_share,R.string.topic_detail,this);
        tvGyhj.getPaint().setFakeBoldText(true);
        tvQthj.getPaint().setFakeBoldText(true);
        tvYjbz.getPaint().setFakeBoldText(true);
        tvYhpj.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_topic_detail_user);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        // A plain launch without an id stops here with nothing loaded, while review mode always
        // goes on to the request so the bean from the intent can be completed.
        String tid = "";
        Intent intent = getIntent();
        tid = intent.getStringExtra("TOPIC_ID");
        isReview = intent.getBooleanExtra("is_review", false);
        topicInfo = (TopicBean) intent.getSerializableExtra("review_bean");
        if (TextUtils.isEmpty(tid)) {
            if (!isReview) {
                return;
            }
        }
        // The progress dialog stays up until mGetDetailHandler receives either reply.
        showPD();
        GetTopicDetailByIdParser tParser = new GetTopicDetailByIdParser(mGetDetailHandler, tid);
        tParser.getNetJson();
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3067://请求成功
                    dismissPD();
                    MyTopicResultActivity.invoke(TopicDetailActivity.this);
                    TopicDetailActivity.this.finish();
                    break;
                case 3068://请求失败
                    dismissPD();
                    BasicUtils.showToast("稍后重试", Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });

    /**
     * Built without an explicit looper while the activity is constructed, so replies run on that
     * thread and views can be touched directly.
     */
    private Handler mGetDetailHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3067://请求成功
                    dismissPD();
                    TopicBean bean = (TopicBean)msg.obj;
                    // In review mode the intent bean is kept and only its reviews, lawyer summary
                    // and other topics are copied from the reply; otherwise the reply becomes the
                    // topic, and a null reply with no topic leaves the screen unfilled.
                    if (topicInfo != null && bean != null){
                        topicInfo.setReviewStr(bean.getReviewStr());
                        topicInfo.setLawyerSummaryStr(bean.getLawyerSummaryStr());
                        topicInfo.setOtherTopics(bean.getOtherTopics());
                    }else if (topicInfo == null){
                        topicInfo = bean;
                    }
                    if (topicInfo != null) {
                        initViews(topicInfo);
                        // The filled topic is also sent on the default EventBus to any subscriber
                        // for TopicBean.
                        EventBus.getDefault().post(topicInfo);
                    }
                    break;
                case 3068://请求失败
                    dismissPD();
                    BasicUtils.showToast("稍后重试", Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });

    /**
     * Single tap router for the views wired in TopicDetailActivity_ViewBinding; in review mode it
     * returns before looking at the id.
     */
    public void onViewClick(View v) {
        if(isReview) return;
        switch (v.getId()) {
            case R.id.title_right_tv:
                if (topicInfo == null){
                    return;
                }
                new ShareDialog(this, topicInfo).show();
                break;
            case R.id.look_all:
            case R.id.about_lawyer_view:
                if (topicInfo == null){
                    return;
                }
                // The look-all link and the lawyer summary block both open the lawyer's profile by
                // expert id and log an analytics click.
                Intent intent = new Intent(this, LawyerSummaryActivity.class);
                intent.putExtra("GUEST_USER_ID", topicInfo.getExpertId());
                startActivity(intent);
                new DataAnalyticsClickInfo("律师详情").setTargetName("大律约见").getNetJson();
                break;
            case R.id.enter_lawyerroom:
                if (topicInfo == null){
                    return;
                }
                LawyerWorkRoomActivity.invoke(this, topicInfo.getExpertId());
                new DataAnalyticsClickInfo("进入他的工作室").setTargetName("大律约见").getNetJson();
                break;
            case R.id.look_all2:
                if(topicInfo == null){
                    return;
                }
                Intent intent2 = new Intent(this,ReviewListActivity.class);
                intent2.putExtra("guestUserId",topicInfo.getExpertId());
                startActivity(intent2);
                break;
            case R.id.next_btn:
                if (topicInfo == null){
                    return;
                }
                // Stops a lawyer from booking their own topic by comparing the expert id with the
                // signed-in user's id.
                if (topicInfo.getExpertId().equals(Constants.mUserInfo.getUserId())){
                    BasicUtils.showToast("您不能约见自己", 1000);
                    return;
                }
                // The apply-state query decides the next screen; its reply goes to mApplyHandler,
                // which also closes this progress dialog.
                showPD();
                QueryExApplyStateInfoParser aParser = new QueryExApplyStateInfoParser(mApplyHandler, topicInfo.getTid());
                aParser.getNetJson();
                new DataAnalyticsClickInfo("立即预约").setTargetName("大律约见").getNetJson();
                break;
        }
    }

    /**
     * Routes the user by the apply state returned for this topic; every success path opens another
     * screen, and the fallback in each branch is the apply form.
     */
    public Handler mApplyHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3067://请求成功
                    ApplyStatusBean bean = (ApplyStatusBean) msg.obj;
                    // Only an unfinished earlier application changes the route; a null bean or a
                    // finished one goes straight to ApplyHangJiaActivity with the topic.
                    if (bean != null && bean.isBUnproceed()) {
                        if (bean.getStatus() == AppConfig.APPLY_EXAPPOINT_WAITING){
                            // Still waiting for the lawyer: opens the wait screen with the
                            // remaining and total seconds, each turned into an int through its
                            // string form, plus an Order built from the reply and the topic.
                            Intent intent = new Intent(TopicDetailActivity.this,ConsultWaitActivity.class);
                            intent.putExtra("orderNo", bean.getOrderNo());
                            intent.putExtra("restSeconds", Integer.parseInt(String.valueOf(bean.getRestSeconds())));
                            intent.putExtra("totalSeconds",Integer.parseInt(String.valueOf(bean.getWaitTimeoutSeconds())));
                            intent.putExtra("status",bean.getStatus());
                            intent.putExtra("order_type",2);
                            intent.putExtra("wait_type",2);
                            Order order = new Order();
                            order.setOrderNo(bean.getOrderNo());
                            order.setOrderType(Integer.parseInt(bean.getOrderType()));
                            order.setZx_price(bean.getZx_price());
                            order.setStatus(topicInfo.getStatus());
                            // The expert id must hold a numeric string here and in the chat
                            // branch, since it is parsed as a long.
                            order.setLawyerId(Long.parseLong(topicInfo.getExpertId()));
                            order.setLawOrganization(topicInfo.getLawOrganization());
                            order.setUsername(topicInfo.getUsername());
                            intent.putExtra("order",order);
                            startActivity(intent);
                        }else if (bean.getStatus() == AppConfig.APPLY_EXAPPOINT_LAWYER_AGREE){
                            // Lawyer agreed: order status 0 leads to payment for that order, 1 to
                            // the chat with the lawyer, and any other value back to the apply
                            // form.
                            if(bean.getOrderStatus() == 0){
                                YYLPayActivity.invoke(TopicDetailActivity.this, bean.getOrderNo());
                            }else if(bean.getOrderStatus() == 1){//已支付
                                // The chat screen gets a contact built from the topic's lawyer id,
                                // avatar and name, along with the order number and status.
                                ContactsEntity contact = new ContactsEntity();
                                contact.setUserId(Long.parseLong(topicInfo.getExpertId()));
                                contact.setAvatar(topicInfo.getAvatar());
                                contact.setUsername(topicInfo.getUsername());
                                Intent intent = new Intent(TopicDetailActivity.this, MessageActivity.class);
                                intent.putExtra("contacts_info", contact);
                                intent.putExtra("order_no", bean.getOrderNo());
                                intent.putExtra("order_status", bean.getOrderStatus());
                                startActivity(intent);
                            }else{
                                ApplyHangJiaActivity.invoke(TopicDetailActivity.this, topicInfo);
                            }
                        } else {
                            ApplyHangJiaActivity.invoke(TopicDetailActivity.this, topicInfo);
                        }
                    } else {
                        ApplyHangJiaActivity.invoke(TopicDetailActivity.this, topicInfo);
                    }
                    // The dialog is dismissed only after the next screen has been started.
                    dismissPD();
                    break;
                case 3068://请求失败
                    dismissPD();
                    // A failure reply carries an optional message, and nothing is shown when it is
                    // null or empty.
                    String mess = (String) msg.obj;
                    if (!TextUtils.isEmpty(mess)) {
                        BasicUtils.showToast(mess, Toast.LENGTH_SHORT);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Fills every section from the bean, and each list section is hidden when its data is null or
     * empty, so a later call with another bean also resets visibility.
     */
    public void initViews(TopicBean topicBean) {
        titleTv.setText(topicBean.getTitle());
        contentTv.setText(topicBean.getContent());
        // Example: price 200 and duration 2 show as ￥200/次 and 约2小时.
        topicPriceTv.setText("￥" + topicBean.getPrice() + "/次");
        timeTv.setText("约" + topicBean.getAppointDura() + "小时");
        locationTv.setText(topicBean.getLocation());
        usernameTv.setText(topicBean.getUsername() + "  律界行家");
        titleReview.setText(topicBean.getInterestNum() + "人感兴趣");

        // The avatar string is loaded as an image URI by the Fresco drawee view.
        Uri uri = Uri.parse(topicBean.getAvatar());
        lawyerIcon.setImageURI(uri);
        if (topicBean.getOtherTopics() != null && topicBean.getOtherTopics().size() > 0) {
            topicListView.setVisibility(View.VISIBLE);
            // Kept final so the item listener can read the tapped topic from the same adapter.
            final OtherTopicAdapter otherAdapter = new OtherTopicAdapter(this, topicBean.getOtherTopics());
            listview1.setAdapter(otherAdapter);
            listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(isReview) return;
                    TopicBean topicBean = (TopicBean) otherAdapter.getItem(position);
                    // Tapping another topic starts a new instance of this screen for that tid.
                    TopicDetailActivity.invoke(TopicDetailActivity.this, topicBean.getTid());
                }
            });
        } else {
            topicListView.setVisibility(View.GONE);
        }
        if (topicBean.getReviewStr() != null && topicBean.getReviewStr().size() > 0) {
            commentListView.setVisibility(View.VISIBLE);
            // The adapter gets false as its first argument and then the review flag.
            evaAdapter = new UserEvaluateAdapter(false, this, topicBean.getReviewStr());
            evaAdapter.setReview(isReview);
            listview2.setAdapter(evaAdapter);
            // The see-all link appears only past two reviews: with 3 reviews it shows, and with 2
            // or fewer it is hidden.
            if (topicBean.getReviewStr().size() > 2) {
                lookAll2.setVisibility(View.VISIBLE);
            } else {
                lookAll2.setVisibility(View.GONE);
            }
        } else {
            commentListView.setVisibility(View.GONE);
        }

        // Only one summary field is shown, checked in the order profile, career, experience; the
        // first non-empty one wins, and the career case uses a blank title. If all three are
        // empty, the section is hidden as if there were no summary.
        if (topicBean.getLawyerSummaryStr() != null ) {
            aboutLawyerView.setVisibility(View.VISIBLE);
            SummaryInfo summaryInfo = topicBean.getLawyerSummaryStr();
            if (!TextUtils.isEmpty(summaryInfo.getProfile())) {
                summaryTitle.setText("个人资料");
                summaryData.setText(summaryInfo.getProfile());
            } else if (TextUtils.isEmpty(summaryInfo.getProfile()) && !TextUtils.isEmpty(summaryInfo.getCareer())) {
                summaryTitle.setText(" ");
                summaryData.setText(summaryInfo.getCareer());
            } else if (TextUtils.isEmpty(summaryInfo.getProfile()) && TextUtils.isEmpty(summaryInfo.getCareer()) && !TextUtils.isEmpty(summaryInfo.getExperience())) {
                summaryTitle.setText("案件经验");
                summaryData.setText(summaryInfo.getExperience());
            } else {
                aboutLawyerView.setVisibility(View.GONE);
            }
        } else {
            aboutLawyerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog that may still be up from a request whose reply has not
        // arrived.
        dismissPD();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding searches the window's decor view, so the layout must already be in place
        // when this runs.
        ButterKnife.bind(this);
    }
}
