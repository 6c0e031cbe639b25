/*
 * Shows one order's details as a scrolling list: a large header with price, requirement, bid and
 * service sections, a timeline of status changes, and a footer with a service hotline.
 * processLogic renders any Order passed in the intent right away, then asks GetOrderDetailParser
 * for fresh data, which comes back through mHander. Each success replaces orderInfo, runs initData
 * to pick labels and sections by order type, and then runs handleUserPayfor for the payment and
 * requirement parts. The view fields are bound once in initHeader, and every later method assumes
 * they are set. onClick and the event subscriber read the shared orderInfo field.
 */
package com.zalmelia.ui.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.BitmapUtils;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.Competitives;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.OrderStatus;
import com.zalmelia.model.User;
import com.zalmelia.model.enterprise.CustomContract;
import com.zalmelia.model.enterprise.ExpertDiscuss;
import com.zalmelia.model.enterprise.Lecture;
import com.zalmelia.model.enterprise.SoftwareCopyright;
import com.zalmelia.parser.GetOrderDetailParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.FeedbackActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.company.ContractDetailActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.my.MyComplainActivity;
import com.zalmelia.utils.AudioPlayer;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.DateUtils;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.widget.CornerTextView;
import com.zalmelia.widget.ExpandableTextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.Subscriber;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Message codes handled in mHander. Both success codes take the same path; the failure code
     * only shows a toast.
     */
    private static final int GetDETAIL_SUCCESS = 3022;
    private static final int GetDETAIL_FAILED = 3023;
    private static final int GetSelfDETAIL_SUCCESS = 3024;

    /**
     * The order being shown. It is set from the intent extra and replaced by every successful
     * response, and onClick and handlerOrderStatus read it.
     */
    private Order orderInfo;
    private ListView order_detail_listview;
    // header
    private CircleImageView order_detail_icon_user;
    private MyTextView order_type;
    private MyTextView order_detail_username;

    private View yilv_pay_coupon;
    private View yilv_pay_coin;
    private MyTextView order_id;
    private MyTextView order_creat_time;
    private MyTextView user_order_price;
    private MyTextView zalmelia_price;
    private MyTextView zalmelia_coupon;
    private MyTextView reality_pay;
    private MyTextView yilvCoinTip;

    private View user_order_price_view;
    private View requirement_view;
    private View order_info;

    /**
     * Row with the consult and service prices. initData shows it only to the user role, and only
     * for order types 5 and 12.
     */
    private View grabOrderPriceView;
    private MyTextView tvGrabOrderZxPrice;
    private MyTextView tvGrabOrderServicePrice;
    private MyTextView title_right_tv;

    private MyTextView couponSaveTv;
    private MyTextView totalTip;

    //requirment info
    private SimpleDraweeView item_user_icon;
    private ImageView iv_audio_anim;
    private LinearLayout ll_audio_view;
    private MyTextView tv_duration;
    private MyTextView tv_content;
    private MyTextView tv_username;
    private CornerTextView tv_problem_type;
    private MyTextView tv_time;
    private MyTextView tv_location;
    private MyTextView user_location;
    private ImageView arrow_down;

    //lawyer bid
    private SimpleDraweeView lawyerIcon;
    private MyTextView lawyerName;
    private MyTextView lawyerLocation;
    private MyTextView lawyerBid;
    private ImageView ivExpand;
    private FrameLayout flExpand;
    private FrameLayout flTopic;
    private ImageView ivTopic;
    private MyTextView bidPrice;
    private MyTextView tvChat;
    private MyButton finishBtn;
    private MyTextView lawyerZxTip;

    /**
     * Delegation content block. initData reveals it for type 5 orders or whenever the order has
     * non-empty content.
     */
    private LinearLayout llDelegationDetail;
    //yue jian bid
    private View topicDetailView;
    private MyTextView topicTitleTv;
    private MyTextView topicLocationTv;
    private ExpandableTextView topicContent;

    //enterprise info
    private View enterpriseView;
    /**
     * enterpriseView and the four title/content row pairs below are shared by types 17, 18, 20 and
     * 26. Each type writes its own row labels; enterprise_arrow_down collapses and expands
     * enterpriseContentView.
     */
    private View enterpriseContentView;
    private ImageView enterpriseArrowDown;
    private View contentLineOneView;
    private View contentLineTwoView;
    private View contentLineThreeView;
    private View contentLineFourView;
    private MyTextView tvTitleOne;
    private MyTextView tvTitleTwo;
    private MyTextView tvTitleThree;
    private MyTextView tvTitleFour;
    private MyTextView tvContentOne;
    private MyTextView tvContentTwo;
    private MyTextView tvContentThree;
    private MyTextView tvContentFour;
    private MyTextView tvDetailBtn;

    // 委托内容
    private LinearLayout llLawyerBid;
    /**
     * After layout, its line count decides whether ivExpand is shown. The fl_expand click toggles
     * it.
     */
    private ExpandableTextView tvConsultContent;

    /**
     * Created during construction with no Looper argument, so it is bound to the main thread's
     * looper and its callback may touch views. Returning false also lets the Handler's own
     * handleMessage run.
     */
    private Handler mHander = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GetDETAIL_SUCCESS:
                case GetSelfDETAIL_SUCCESS:
                    dismissPD();
                    // The cast assumes msg.obj is an Order for both success codes.
                    // handleUserPayfor reads the field set here and runs after initData, so its
                    // requirement_view visibility (shown only for type 1) is the one that stays.
                    orderInfo = (Order) msg.obj;
                    initData(orderInfo);
                    handleUserPayfor();
                    break;
                case GetDETAIL_FAILED:
                    // On failure, any order already rendered from the intent stays on screen with
                    // only the toast added.
                    BasicUtils.showToast("数据错误，请稍后重试！", Toast.LENGTH_SHORT);
                    dismissPD();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order_detail_layout);
    }

    @Override
    protected void findViewById() {
        order_detail_listview = (ListView) findViewById(R.id.order_detail_listview);
        title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);
        // Hidden until showComplaintBtn decides there is a complaint action to offer.
        title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_y));
        title_right_tv.setVisibility(View.GONE);
        order_detail_listview.setDividerHeight(0);
        // Header and footer are both added here, before initData calls setAdapter, which older
        // ListView versions require.
        initHeader();
        initBottom();
    }

    private void initBottom() {
        // Inflated without a parent. Its hotline button routes to the service_hotline case in
        // onClick.
        View view = LayoutInflater.from(this).inflate(R.layout.order_detail_bottom, null);
        view.findViewById(R.id.service_hotline).setOnClickListener(this);
        order_detail_listview.addFooterView(view);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.order_detail, this);
        // The progress dialog is dismissed only by mHander, on success or failure.
        showPD();
        String orderNo = null;
        Order intentOrder = (Order) getIntent().getSerializableExtra("orderInfo");
        // The "order_No" extra is used only when no serialized Order is passed. Otherwise the
        // passed order's own number wins.
        orderNo = getIntent().getStringExtra("order_No");
        // Rendering the passed order first fills the screen while the request runs.
        // handleUserPayfor is not called here, so the price section waits for the network result.
        if (intentOrder != null) {
            orderInfo = intentOrder;
            initData(intentOrder);
            orderNo = intentOrder.getOrderNo();
        }
        new GetOrderDetailParser(this, mHander, orderNo).getNetJson();
        // Registers for events; handlerOrderStatus is this class's @Subscriber method.
        registEventBus(true);
    }

    private void initHeader() {
        // Binds every header view into fields. The clicks set at the end all go to onClick;
        // tvChat's listener is replaced in initData when the order carries a bid.
        View view = LayoutInflater.from(this).inflate(R.layout.order_detail_header, null);

        //-----------------user order info-------------------
        order_detail_icon_user = (CircleImageView) view.findViewById(R.id.order_detail_icon_user);//用户头像
        order_type = (MyTextView) view.findViewById(R.id.order_type);//类型
        order_detail_username = (MyTextView) view.findViewById(R.id.order_detail_username);//用户昵称
        user_location = (MyTextView) view.findViewById(R.id.user_location);//所在地区
        order_id = (MyTextView) view.findViewById(R.id.order_id);//订单号
        order_creat_time = (MyTextView) view.findViewById(R.id.order_creat_time);//创建时间
        yilvCoinTip = (MyTextView) view.findViewById(R.id.yilv_coin_tip);
        user_order_price_view = view.findViewById(R.id.user_order_price_view);
        grabOrderPriceView = view.findViewById(R.id.grab_order_price_view);
        tvGrabOrderZxPrice = (MyTextView) view.findViewById(R.id.tv_zx_price);
        tvGrabOrderServicePrice = (MyTextView) view.findViewById(R.id.tv_service_price);
        yilv_pay_coupon = view.findViewById(R.id.yilv_pay_coupon);
        yilv_pay_coin = view.findViewById(R.id.yilv_pay_coin);
        totalTip = (MyTextView) view.findViewById(R.id.total_tip);
        user_order_price = (MyTextView) view.findViewById(R.id.user_order_price);
        zalmelia_price = (MyTextView) view.findViewById(R.id.zalmelia_price);
        zalmelia_coupon = (MyTextView) view.findViewById(R.id.zalmelia_coupon);
        reality_pay = (MyTextView) view.findViewById(R.id.reality_pay);
        couponSaveTv = (MyTextView) view.findViewById(R.id.coupon_save);
        //-----------------------------------------------

        // requirement
        requirement_view = view.findViewById(R.id.requirement_view);
        order_info = view.findViewById(R.id.order_info);
        item_user_icon = (SimpleDraweeView) view.findViewById(R.id.item_user_icon);
        tv_username = (MyTextView) view.findViewById(R.id.tv_username);
        tv_problem_type = (CornerTextView) view.findViewById(R.id.tv_problem_type);
        arrow_down = (ImageView) view.findViewById(R.id.arrow_down);
        tv_time = (MyTextView) view.findViewById(R.id.tv_time);
        tv_location = (MyTextView) view.findViewById(R.id.tv_location);
        tv_content = (MyTextView) view.findViewById(R.id.tv_content);
        iv_audio_anim = (ImageView) view.findViewById(R.id.iv_audio_anim);
        tv_duration = (MyTextView) view.findViewById(R.id.tv_duration);
        ll_audio_view = (LinearLayout) view.findViewById(R.id.ll_audio_view);

        lawyerIcon = (SimpleDraweeView) view.findViewById(R.id.lawyer_icon);
        lawyerName = (MyTextView) view.findViewById(R.id.lawyer_name);
        lawyerLocation = (MyTextView) view.findViewById(R.id.lawyer_location);
        lawyerBid = (MyTextView) view.findViewById(R.id.lawyer_bid);
        llLawyerBid = (LinearLayout) view.findViewById(R.id.ll_lawyer_bid);
        flExpand = (FrameLayout) view.findViewById(R.id.fl_expand);
        flTopic = (FrameLayout) view.findViewById(R.id.fl_topic);
        ivTopic = (ImageView) view.findViewById(R.id.iv_topic);
        tvChat = (MyTextView) view.findViewById(R.id.tv_chat);
        finishBtn = (MyButton) view.findViewById(R.id.btn_order_finish);
        llDelegationDetail = (LinearLayout) view.findViewById(R.id.ll_delegation_detail);

        tvConsultContent = (ExpandableTextView) view.findViewById(R.id.consult_content);
        ivExpand = (ImageView) view.findViewById(R.id.iv_expand);

        bidPrice = (MyTextView) view.findViewById(R.id.tv_price);
        lawyerZxTip = (MyTextView) view.findViewById(R.id.lawyer_zx_tip);

        topicDetailView = view.findViewById(R.id.ll_topic_detail);
        topicTitleTv = (MyTextView) view.findViewById(R.id.topic_title_tv);
        topicLocationTv = (MyTextView) view.findViewById(R.id.topic_location_tv);
        topicContent = (ExpandableTextView) view.findViewById(R.id.topic_content);

        enterpriseView = view.findViewById(R.id.enterprise_view);
        enterpriseContentView = view.findViewById(R.id.enterprise_content_view);
        enterpriseArrowDown = (ImageView) view.findViewById(R.id.enterprise_arrow_down);

        contentLineOneView = view.findViewById(R.id.content_line_one_view);
        contentLineTwoView = view.findViewById(R.id.content_line_two_view);
        contentLineThreeView = view.findViewById(R.id.content_line_three_view);
        contentLineFourView = view.findViewById(R.id.content_line_four_view);

        tvTitleOne = (MyTextView) view.findViewById(R.id.tv_title_one);
        tvTitleTwo = (MyTextView) view.findViewById(R.id.tv_title_two);
        tvTitleThree = (MyTextView) view.findViewById(R.id.tv_title_three);
        tvTitleFour = (MyTextView) view.findViewById(R.id.tv_title_four);

        tvContentOne = (MyTextView) view.findViewById(R.id.tv_content_one);
        tvContentTwo = (MyTextView) view.findViewById(R.id.tv_content_two);
        tvContentThree = (MyTextView) view.findViewById(R.id.tv_content_three);
        tvContentFour = (MyTextView) view.findViewById(R.id.tv_content_four);
        tvDetailBtn = (MyTextView) view.findViewById(R.id.tv_detail_btn);

        order_detail_listview.addHeaderView(view);
        ll_audio_view.setOnClickListener(this);
        arrow_down.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        tvChat.setOnClickListener(this);
        flExpand.setOnClickListener(this);
        flTopic.setOnClickListener(this);
        enterpriseArrowDown.setOnClickListener(this);
    }

    /**
     * Fills the payment rows from the viewpoint of the current user. Constants.mUserInfo is
     * dereferenced without a null check, so a logged-in user is assumed.
     */
    private void handleUserPayfor() {
        user_order_price_view.setVisibility(View.VISIBLE);
        // Viewers other than the order's user, on types other than 3 and 11, see the receiving
        // side: realMoney labelled as received, with the coin row hidden. Everyone else sees cash
        // labelled as paid. For example, a current id "42" with order userId 42 takes the paid
        // branch.
        if (!Constants.mUserInfo.getUserId().equals(String.valueOf(orderInfo.getUserId()))
                && orderInfo.getOrderType() != 3
                && orderInfo.getOrderType() != 11) {
            yilv_pay_coin.setVisibility(View.GONE);
            reality_pay.setText("￥" + orderInfo.getRealMoney());
            totalTip.setText("实收款：");
            couponSaveTv.setText("优惠已抵");
        } else {
            yilv_pay_coin.setVisibility(View.VISIBLE);
            reality_pay.setText("￥" + orderInfo.getCash());
            totalTip.setText("实付款：");
            couponSaveTv.setText("优惠已省");
        }
        try {
            // Adds both coin amounts and rounds half up to one decimal. For example, "1.25" plus
            // "2.0" gives 3.25, which displays as -￥3.3. If either string fails to parse, the raw
            // first amount is shown instead.
            BigDecimal coinUse = new BigDecimal(Double.parseDouble(orderInfo.getYilvCoin())
                    + Double.parseDouble(orderInfo.getYilvUcoin()));
            zalmelia_price.setText("-￥" + coinUse.setScale(1, BigDecimal.ROUND_HALF_UP));
        } catch (Exception e) {
            zalmelia_price.setText("-￥" + orderInfo.getYilvCoin());
        }
        user_order_price.setText(orderInfo.getMoney());
        zalmelia_coupon.setText("-￥" + orderInfo.getCouponValue());
        try {
            // The coupon row is shown only when the value parses above zero. An unparseable value
            // leaves the row's visibility as it was.
            if (Double.parseDouble(orderInfo.getCouponValue()) > 0) {
                yilv_pay_coupon.setVisibility(View.VISIBLE);
            } else {
                yilv_pay_coupon.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // requirement
        if (orderInfo.getOrderType() == 1) {
            requirement_view.setVisibility(View.VISIBLE);
        } else {
            requirement_view.setVisibility(View.GONE);
        }
        tv_username.setText(orderInfo.getPublisher());
        if (!StringUtils.isEmpty(orderInfo.getPublisherAvatar())) {
            // A width query parameter is appended to the avatar URL. An empty avatar leaves the
            // image as it was.
            item_user_icon.setImageURI(Uri.parse(orderInfo.getPublisherAvatar() + "?width=100"));
        }

        tv_time.setText(formatReqTime(orderInfo.getReqTime()));
        tv_location.setText(orderInfo.getRequirePlace());
        if(orderInfo.getProblemType()!=null) {
            tv_problem_type.setText(orderInfo.getProblemType());
            tv_problem_type.setCornerBackgroundColor(BasicUtils.getExpertColor(orderInfo.getProblemType()));
        }

        // The audio row needs both a non-zero flag and a path. Duration is shown with a trailing
        // quote, so 35 becomes 35'.
        if (orderInfo.getHasAudio() == 0 || StringUtils.isEmpty(orderInfo.getAudioPath())) {
            ll_audio_view.setVisibility(View.GONE);
        } else {
            ll_audio_view.setVisibility(View.VISIBLE);
            tv_duration.setText(orderInfo.getAudioPlaySeconds() + "'");
        }

        if (!StringUtils.isEmpty(orderInfo.getDescription())) {
            tv_content.setText(orderInfo.getDescription());
        }
    }

    /**
     * Runs once for the intent order and again for each fetched order; the parameter shadows the
     * field. Branches only reveal or set the views they own, so a section shown by one call is not
     * hidden by a later call.
     */
    protected void initData(final Order orderInfo) {
        if (!TextUtils.isEmpty(orderInfo.getAvatar())) {
            // A new BitmapUtils is made per call, using the same placeholder for the loading and
            // failed states.
            BitmapUtils bitmapuUtils = new BitmapUtils(this);
            bitmapuUtils.configDefaultLoadingImage(R.drawable.default_address);
            bitmapuUtils.configDefaultLoadFailedImage(R.drawable.default_address);
            bitmapuUtils.display(order_detail_icon_user, orderInfo.getAvatar());
            order_detail_icon_user.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Types 23, 24 and 21 ignore the tap. Type 15 opens the contract, and
                    // Integer.valueOf throws if beanId is not numeric. Otherwise a logged-in user
                    // role opens the lawyer's work room only when lawyerId is positive. For
                    // example, a user role with lawyerId 0 gets nothing, because the chain stops
                    // there. Remaining viewers go to the order user's profile unless the type is
                    // 3.
                    if (orderInfo.getOrderType() != 23
                            && orderInfo.getOrderType() != 24
                            && orderInfo.getOrderType() != 21) {
                        if (orderInfo.getOrderType() == 15) {
                            if (!TextUtils.isEmpty(orderInfo.getBeanId())) {
                                ContractDetailActivity.invoke(OrderDetailActivity.this, Integer.valueOf(orderInfo.getBeanId()));
                            }
                        } else if (Constants.mUserInfo != null && UserPermission.userPermission()) {
                            if (orderInfo.getLawyerId() > 0) {
                                Intent intent = new Intent(OrderDetailActivity.this, LawyerWorkRoomActivity.class);
                                intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, String.valueOf(orderInfo.getLawyerId()));
                                startActivity(intent);
                            }
                        } else if (orderInfo.getOrderType() != 3) {
                            BasicUtils.startUserInfoActivity(OrderDetailActivity.this, String.valueOf(orderInfo.getUserId()));
                        }
                    }
                }
            });
        }
        // Maps the order type code to its label. Codes not listed here, such as 4 or 25, keep the
        // layout's default label.
        if (orderInfo.getOrderType() == 1) {
            order_type.setText("110呼叫");
        } else if (orderInfo.getOrderType() == 2) {
            order_type.setText("一对一咨询");
        } else if (orderInfo.getOrderType() == 3) {
            order_type.setText("开通微律师行");
        } else if (orderInfo.getOrderType() == 11) {
            order_type.setText("微律师行续费");
        } else if (orderInfo.getOrderType() == 6) {
            order_type.setText("电话咨询");
        } else if (orderInfo.getOrderType() == 5) {
            order_type.setText("案件委托");
            // Lawyers see different text on the coin row for delegation orders; type 14 does the
            // same below.
            if (UserPermission.lawyerPermission()) {
                yilvCoinTip.setText("亿律币已抵");
            }
            requirement_view.setVisibility(View.GONE);
            llDelegationDetail.setVisibility(View.VISIBLE);
            if (UserPermission.userPermission()) {
                grabOrderPriceView.setVisibility(View.VISIBLE);
            } else {
                grabOrderPriceView.setVisibility(View.GONE);
            }
            lawyerZxTip.setText("委托费用");
            tvGrabOrderServicePrice.setText(orderInfo.getJy_price());
            tvGrabOrderZxPrice.setText(orderInfo.getZx_price());

        } else if (orderInfo.getOrderType() == 10) {
            order_type.setText("约见律师");
            topicDetailView.setVisibility(View.VISIBLE);
            topicTitleTv.setText(orderInfo.getTopicTitle());
            topicLocationTv.setText(orderInfo.getTopicLocation());
            if (TextUtils.isEmpty(orderInfo.getTopicRemark())) {
                ivTopic.setVisibility(View.GONE);
            } else {
                ivTopic.setVisibility(View.VISIBLE);
                topicContent.setText(orderInfo.getTopicRemark());
            }

        } else if (orderInfo.getOrderType() == 12) {
            if (UserPermission.userPermission()) {
                order_type.setText("快速咨询");
            } else {
                order_type.setText("悬赏抢单");
            }
            if (UserPermission.userPermission()) {
                grabOrderPriceView.setVisibility(View.VISIBLE);
            } else {
                grabOrderPriceView.setVisibility(View.GONE);
            }
            tvGrabOrderServicePrice.setText(orderInfo.getJy_price());
            tvGrabOrderZxPrice.setText(orderInfo.getZx_price());
        } else if (orderInfo.getOrderType() == 14) {
            order_type.setText("律师费");
            if (UserPermission.lawyerPermission()) {
                yilvCoinTip.setText("亿律币已抵");
            }
        } else if (orderInfo.getOrderType() == 15) {
            order_type.setText("文本下载");
            tvDetailBtn.setVisibility(View.VISIBLE);
            tvDetailBtn.setOnClickListener(this);
        } else if (orderInfo.getOrderType() == 16) {
            order_type.setText("线下交易");
        } else if (orderInfo.getOrderType() == 17) {
            order_type.setText("专家论证");
            String beanStr = orderInfo.getBeanStr();
            if (!TextUtils.isEmpty(beanStr)) {
                // fastjson maps beanStr onto the bean and throws on malformed JSON. Only rows one
                // to three are used, so row four is hidden.
                ExpertDiscuss expertDiscuss = JSON.parseObject(beanStr, ExpertDiscuss.class);
                enterpriseView.setVisibility(View.VISIBLE);
                contentLineFourView.setVisibility(View.GONE);
                enterpriseContentView.setVisibility(View.VISIBLE);
                tvTitleOne.setText("论证主题");
                tvTitleTwo.setText("论证时间");
                tvTitleThree.setText("论证详细描述");
                tvContentOne.setText(expertDiscuss.getTopic());
                tvContentTwo.setText(DateUtils.timestamp2Date(expertDiscuss.getDiscussTime()));
                tvContentThree.setText(expertDiscuss.getDescription());
            }
        } else if (orderInfo.getOrderType() == 18) {
            order_type.setText("定制合同");
            String beanStr = orderInfo.getBeanStr();
            if (!TextUtils.isEmpty(beanStr)) {
                // Rows two to four stay visible and row one's view is hidden, even though its
                // texts are set.
                CustomContract customContract = JSON.parseObject(beanStr, CustomContract.class);
                enterpriseView.setVisibility(View.VISIBLE);
                contentLineFourView.setVisibility(View.VISIBLE);
                enterpriseContentView.setVisibility(View.VISIBLE);
                tvTitleOne.setText("合同类型");
                tvTitleTwo.setText("期望交付时间");
                contentLineOneView.setVisibility(View.GONE);
                tvTitleThree.setText("邮箱地址");
                tvTitleFour.setText("详细描述");
                tvContentOne.setText(customContract.getDocumentName());
                tvContentTwo.setText(DateUtils.timestamp2Date(customContract.getExpectTime()));
                tvContentThree.setText(customContract.getEmail());
                tvContentFour.setText(customContract.getDescription());
            }
        } else if (orderInfo.getOrderType() == 19) {
            order_type.setText("诉讼保全保险");
        } else if (orderInfo.getOrderType() == 20) {
            String beanStr = orderInfo.getBeanStr();
            if (!TextUtils.isEmpty(beanStr)) {
                // For lectures the type label is set only inside this block, so an empty beanStr
                // leaves the default label.
                Lecture lecture = JSON.parseObject(beanStr, Lecture.class);
                order_type.setText("法律讲座");
                enterpriseView.setVisibility(View.VISIBLE);
                contentLineFourView.setVisibility(View.VISIBLE);
                enterpriseContentView.setVisibility(View.VISIBLE);
                tvTitleOne.setText("讲座主题");
                tvTitleTwo.setText("讲座日期");
                tvTitleThree.setText("举办地点");
                tvTitleFour.setText("详细描述");
                tvContentOne.setText(lecture.getTopic());
                tvContentTwo.setText(DateUtils.timestamp2Date(lecture.getLectureTime()));
                tvContentThree.setText(lecture.getLocation());
                tvContentFour.setText(lecture.getDescription());
            }
        } else if (orderInfo.getOrderType() == 21) {
            order_type.setText("家族信托");
        } else if (orderInfo.getOrderType() == 22) {
            order_type.setText("定制服务");
        } else if (orderInfo.getOrderType() == 13) {
            order_type.setText("企业认证");
        } else if (orderInfo.getOrderType() == 23) { // yl会员
            order_type.setText("亿律会员");
        } else if (orderInfo.getOrderType() == 24) { // yl续费会员
            order_type.setText("亿律会员续费");
        }else if (orderInfo.getOrderType() == 26) { // yl软件著作权申请
            order_type.setText("软件著作权申请");
            String beanStr = orderInfo.getBeanStr();
            if (!TextUtils.isEmpty(beanStr)) {
                // Uses three rows like expert discussion, with row four hidden.
                SoftwareCopyright softwareCopyright = JSON.parseObject(beanStr, SoftwareCopyright.class);
                enterpriseView.setVisibility(View.VISIBLE);
                contentLineFourView.setVisibility(View.GONE);
                enterpriseContentView.setVisibility(View.VISIBLE);
                tvTitleOne.setText("申请人");
                tvTitleTwo.setText("申请电话");
                tvTitleThree.setText("申请信息");
                tvContentOne.setText(softwareCopyright.getApplyName());
                tvContentTwo.setText(softwareCopyright.getApplyTel());
                tvContentThree.setText(softwareCopyright.getRemark());
            }
        }
        //委托内容
        if (!TextUtils.isEmpty(orderInfo.getOrderContent())) {
            llDelegationDetail.setVisibility(View.VISIBLE);
            tvConsultContent.setText(orderInfo.getOrderContent());
        }

        // show the expand arrow only when the content has at least three lines
        tvConsultContent.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    public boolean onPreDraw() {
                        tvConsultContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (tvConsultContent.getLineCount() < 3) {
                            ivExpand.setVisibility(View.GONE);
                        } else {
                            ivExpand.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                });

        if (orderInfo.getCompetitiveBean() != null) {
            llLawyerBid.setVisibility(View.VISIBLE);
            final Competitives cpt = orderInfo.getCompetitiveBean();
            // The price is written before the null check below, since getCompetitiveBean was
            // already checked for null.
            bidPrice.setText("¥" + cpt.getPrice());
            if (cpt != null) {
                if (!TextUtils.isEmpty(cpt.getUserAvatar())) {
                    // Avatar gets a width parameter. An empty avatar sets Uri.EMPTY so an earlier
                    // image is cleared.
                    Uri uri = Uri.parse(cpt.getUserAvatar() + "?width=200");
                    lawyerIcon.setImageURI(uri);
                } else {
                    lawyerIcon.setImageURI(Uri.EMPTY);
                }
                lawyerName.setText(cpt.getUserName());
                lawyerLocation.setText(cpt.getLocation());

                if (TextUtils.isEmpty(cpt.getAdvantage())) {
                    lawyerBid.setText(cpt.getContent());
                } else {
                    // Advantage text, when present, follows the bid content after a blank line.
                    lawyerBid.setText(cpt.getContent() + "\n\n" + cpt.getAdvantage());
                }

                // State 2 shows the chat button only to the order's user, labelled "contact
                // lawyer". State -1 shows "view record" to everyone. Other states leave the button
                // as the layout has it.
                if (cpt.getState() == 2) {
                    tvChat.setVisibility(View.VISIBLE);
                    if (isDelegationUser(orderInfo)) {
                        tvChat.setText("联系律师");
                    } else {
                        tvChat.setVisibility(View.GONE);
                    }
                } else if (cpt.getState() == -1) {
                    tvChat.setVisibility(View.VISIBLE);
                    tvChat.setText("查看记录");
                }

                // The order's user chats with the lawyer and anyone else chats with the order's
                // user. The avatar and name always come from the order. The order number goes
                // along as "order_no".
                tvChat.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        ContactsEntity ce = new ContactsEntity();
                        if (isDelegationUser(orderInfo)) {
                            ce.setUserId(orderInfo.getLawyerId());
                        } else {
                            ce.setUserId(orderInfo.getUserId());
                        }
                        ce.setAvatar(orderInfo.getAvatar());
                        ce.setUsername(orderInfo.getUsername());
                        Intent intent = new Intent(OrderDetailActivity.this,
                                MessageActivity.class);
                        intent.putExtra("contacts_info", ce);
                        intent.putExtra("order_no", orderInfo.getOrderNo());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        } else {
            llLawyerBid.setVisibility(View.GONE);
        }
        // Without a cached user, the method returns here. The location, complaint button,
        // username, order number, creation time and timeline then stay unfilled.
        User user = CacheManager.getUserInfo();
        if (user == null)
            return;
        // Lawyers see the customer's location, hidden when empty. Others see the lawyer's
        // organization or type, written by LawyerType into the same view.
        if (UserPermission.lawyerPermission(user.getRoleId())) {
            if (!TextUtils.isEmpty(orderInfo.getLocation())) {
                user_location.setText(orderInfo.getLocation());
                user_location.setVisibility(View.VISIBLE);
            } else {
                user_location.setText("");
                user_location.setVisibility(View.GONE);
            }
        } else {
            LawyerType.setLawyerOrganizationOrLawyerTypeInfo(orderInfo.getLawOrganization(),
                    user_location, orderInfo.getLawyerTypeDesc(),
                    orderInfo.getLawyerType());
        }

        showComplaintBtn(orderInfo, user);

        order_detail_username.setText(orderInfo.getUsername());
        order_id.setText(orderInfo.getOrderNo());
        order_creat_time.setText(BasicUtils.parseTimeToYMDHMS(orderInfo.getOrderTime()));

        List<OrderStatus> lists = new ArrayList<OrderStatus>();
        // A null track list returns before any adapter is set, so the list shows only its header
        // and footer.
        lists = orderInfo.getTracks();
        if (lists == null)
            return;
        // A new adapter per call replaces the one from the earlier render.
        OrderDetailTimeLineAdapter adapter = new OrderDetailTimeLineAdapter(lists);
        order_detail_listview.setAdapter(adapter);
    }

    /**
     * Called from initData with the cached user and from handlerOrderStatus with
     * Constants.mUserInfo. Neither branch hides the button, so when no case matches it keeps its
     * earlier state.
     */
    private void showComplaintBtn(final Order order, User user) {
        if(order == null || user == null){
            return ;
        }
        int status = order.getStatus();
        // An existing complaint offers "handling details", which opens MyComplainActivity with the
        // order.
        if (order.getIsComplaint() == 1) {//已投诉
            title_right_tv.setVisibility(View.VISIBLE);
            title_right_tv.setText("处理详情");
            title_right_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, MyComplainActivity.class);
                    intent.putExtra("orderInfo", order);
                    startActivity(intent);
                }
            });
        } else if (UserPermission.userPermission(user.getRoleId())
                && order.getIsComplaint() == 0 && order.getComplaintTimeOut() == 0) {
            title_right_tv.setVisibility(View.VISIBLE);
            title_right_tv.setText("联系客服");
            title_right_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailActivity.this, FeedbackActivity.class);
                    intent.putExtra("orderId", order.getOrderNo());
                    intent.putExtra("orderInfo", order);
                    intent.setAction(FeedbackActivity.ORDER_COMPLAIN_ACTION);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Handles Order events posted elsewhere. Only the complaint button is refreshed, and only when
     * the order numbers match; the rest of the screen keeps the older data.
     */
    @Subscriber
    private void handlerOrderStatus(Order order) {
        if (orderInfo.getOrderNo().equals(order.getOrderNo())) {
            showComplaintBtn(order, Constants.mUserInfo);
        }
    }


    /**
     * Draws the status timeline: one row per OrderStatus, with the first row emphasized and the
     * connecting line cut off after the last row.
     */
    class OrderDetailTimeLineAdapter extends BaseAdapter {
        private List<OrderStatus> list;
        private LayoutInflater inflater;

        public OrderDetailTimeLineAdapter(List<OrderStatus> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = null;
            // Recycles rows through the ViewHolder stored in the tag. Each branch below sets every
            // styled property, so a reused row carries no state from its earlier position.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.order_status_time_line_item, null);
                viewHolder.order_status = (MyTextView) view.findViewById(R.id.order_status);
                viewHolder.order_status_change_time = (MyTextView) view.findViewById(R.id.order_status_change_time);
                viewHolder.order_point_image = (ImageView) view.findViewById(R.id.order_point_image);
                viewHolder.view_line = (View) view.findViewById(R.id.view_line);
                viewHolder.line_bottom = view.findViewById(R.id.line_bottom);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // Row 0 gets the solid point, the title text colour and a 15dp top margin on its line.
            // The cast assumes view_line sits in a FrameLayout.
            if (position == 0) {
                viewHolder.order_point_image.setImageResource(R.drawable.d_point);
                viewHolder.order_status.setTextColor(getResources().getColor(R.color.title_text_color));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.view_line.getLayoutParams();
                params.setMargins(params.leftMargin, BasicUtils.dip2px(OrderDetailActivity.this, 15), params.rightMargin, params.bottomMargin);
                viewHolder.view_line.setLayoutParams(params);
            } else {
                viewHolder.order_status.setTextColor(getResources().getColor(R.color.text_gray));
                viewHolder.order_point_image.setImageResource(R.drawable.d_hd);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.view_line.getLayoutParams();
                // Other rows reset the margins to zero, undoing the offset a recycled first row
                // would carry.
                params.setMargins(0, 0, 0, 0);
                viewHolder.view_line.setLayoutParams(params);
            }
            OrderStatus orderStatus = list.get(position);
            viewHolder.order_status.setText(orderStatus.getRemark());
            viewHolder.order_status_change_time.setText(BasicUtils.parseTimeToYMDHMS(orderStatus.getChangeTime()));
            // The last row hides its bottom line. For example, with three tracks, position 2 hides
            // it and positions 0 and 1 show it.
            if (position == list.size() - 1) {
                viewHolder.line_bottom.setVisibility(View.GONE);
            } else {
                viewHolder.line_bottom.setVisibility(View.VISIBLE);
            }
            return view;
        }

        class ViewHolder {
            public MyTextView order_status;
            public MyTextView order_status_change_time;
            private ImageView order_point_image;
            private View view_line;
            private View line_bottom;

        }
    }

    /**
     * Expanded state of the consult content and the topic remark. Both start collapsed and flip on
     * each click, staying in step with each ExpandableTextView's own toggle.
     */
    private boolean isDelegationDetailShow = false;
    private boolean isTopicDetailShow = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrow_down:
                // Shows or hides the requirement details under the requirement header.
                if (order_info.getVisibility() == View.VISIBLE) {
                    order_info.setVisibility(View.GONE);
                } else {
                    order_info.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.enterprise_arrow_down:
                // The enterprise arrow shows arrow_up when collapsed and arrow_down when expanded,
                // the reverse of the fl_expand and fl_topic icons.
                if (enterpriseContentView.getVisibility() == View.VISIBLE) {
                    enterpriseContentView.setVisibility(View.GONE);
                    enterpriseArrowDown.setImageResource(R.drawable.arrow_up);
                } else {
                    enterpriseContentView.setVisibility(View.VISIBLE);
                    enterpriseArrowDown.setImageResource(R.drawable.arrow_down);
                }
                break;
            case R.id.fl_expand:
                tvConsultContent.toggle();
                // Collapsing always hides the bid block. Expanding shows it only for type 5 with
                // status 2, 1, -1, 5, -6, -7, -8 or -9; for example, type 5 with status 3 keeps it
                // hidden.
                if (isDelegationDetailShow) {
                    ivExpand.setImageResource(R.drawable.arrow_down);
                    llLawyerBid.setVisibility(View.GONE);
                } else {
                    ivExpand.setImageResource(R.drawable.arrow_up);
                    if ((orderInfo.getStatus() == 2 || orderInfo.getStatus() == 1 || orderInfo.getStatus() == -1 || orderInfo
                            .getStatus() == 5 || orderInfo.getStatus() == -6 || orderInfo.getStatus() == -7
                            || orderInfo.getStatus() == -8 || orderInfo.getStatus() == -9)
                            && orderInfo.getOrderType() == 5) {
                        llLawyerBid.setVisibility(View.VISIBLE);
                    }
                }
                isDelegationDetailShow = !isDelegationDetailShow;
                break;
            case R.id.fl_topic:
                topicContent.toggle();
                if (isTopicDetailShow) {
                    ivTopic.setImageResource(R.drawable.arrow_down);
                } else {
                    ivTopic.setImageResource(R.drawable.arrow_up);
                }
                isTopicDetailShow = !isTopicDetailShow;
                break;
            case R.id.ll_audio_view:
                // Playback needs a loaded order; the path may come from the intent order or the
                // fetched one.
                if (orderInfo != null) {
                    AudioPlayer.getInstance().playAudio(orderInfo.getAudioPath(), iv_audio_anim, 3);
                }
                break;
            case R.id.service_hotline: // 客服热线
                new AlertDialog(this).builder()
                        .setTitle("客服热线")
                        .setMsg("是否拨打客服热线400-1234-567？")
                        .setPositiveButton("拨打", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                        .parse("tel:4001234567"));
                                // Without CALL_PHONE, API 23 and above ask for it with code 111,
                                // and onRequestPermissionsResult places the call once granted.
                                // Below API 23 the method just returns.
                                if (ActivityCompat.checkSelfPermission(OrderDetailActivity.this,
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 111);
                                    }
                                    return;
                                }
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(getString(R.string.yilv_cancle), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.tv_detail_btn:
                // Only type 15 orders register this listener, in initData. beanId must parse as an
                // integer.
                ContractDetailActivity.invoke(this, Integer.valueOf(orderInfo.getBeanId()));
                break;
            default:
                break;
        }
    }

    /**
     * Builds "MM月dd日 <weekday> HH:mm" from epoch milliseconds in the default time zone. The
     * weekday format has no locale, so its language follows the device.
     */
    private String formatReqTime(long date) {
        String res = "";
        String monthDate = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(date);
        res = res + monthDate;
        String weekDay = new SimpleDateFormat("EEEE").format(date);
        res = res + " " + weekDay;
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        res = res + " " + hourMinute;
        return res;
    }

    /**
     * True only when a user is logged in, the order's userId is positive, and it matches the
     * current user's id as a string. For example, an order userId of 0 gives false even if the
     * current id is "0".
     */
    private boolean isDelegationUser(Order order) {
        if (Constants.mUserInfo != null && order.getUserId() > 0 && Constants.mUserInfo.getUserId().equals(String.valueOf(order.getUserId()))) {
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 111 matches the request in the hotline dialog. The call is placed only if the first
        // result is granted, and super is always called.
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4001234567")));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
