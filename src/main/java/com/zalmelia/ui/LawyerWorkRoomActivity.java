/*
 * Renders a lawyer's profile page in one of three modes: the signed-in lawyer's own editable page,
 * a visitor's read-only view of another lawyer, or a preview that receives the whole LawyerRoom
 * through the intent. processLogic reads the intent and lets isGuestUser switch the layout, then
 * either requests the lawyer record and coupon list over the network or renders the passed-in
 * record at once. Parser results come back as Message objects on MyHandler, couponHandler and
 * getUnfinishHandler, and initLawyerRoomData with initBotton fills the sections from the shared
 * lawyerRoomInfo field. Owner edits to photos, expertise and price change lawyerRoomInfo and
 * mLawyerPiclist locally before the update request is sent. Event-bus subscribers refresh parts of
 * the page after login, payment, summary edits, VIP purchase or coupon claims.
 */
package com.zalmelia.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.zalmelia.R;
import com.zalmelia.adapter.DragAdapter;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.event.RegardEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.Coupon;
import com.zalmelia.model.Dynamic;
import com.zalmelia.model.Group;
import com.zalmelia.model.LawyerFree;
import com.zalmelia.model.LawyerRoom;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.SummaryInfo;
import com.zalmelia.model.TopicBean;
import com.zalmelia.model.User;
import com.zalmelia.parser.AddFollowParser;
import com.zalmelia.parser.ConsultationPriceParser;
import com.zalmelia.parser.GetLawyerInfoParser;
import com.zalmelia.parser.GetUnfinished121OrderParser;
import com.zalmelia.parser.PageViewInfoParser;
import com.zalmelia.parser.UpdatePicsParser;
import com.zalmelia.parser.UpdateUserInfoParser;
import com.zalmelia.parser.coupon.QueryCouponListByLawyerIdParser;
import com.zalmelia.parser.newapi.LawyerFreeModelApi;
import com.zalmelia.ui.consultation.Publish1V1ConsultActivity;
import com.zalmelia.ui.consultation.UserConsultListActivity;
import com.zalmelia.ui.group.GroupDetailActivity;
import com.zalmelia.ui.im.ConsultWaitNewActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.login.GoodAtActivity;
import com.zalmelia.ui.selectpic.PicsSelectEvent;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.utils.YilvAnimationUtil;
import com.zalmelia.views.DragGrid;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyListView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.ShareTicketView;
import com.zalmelia.views.SongTypefaceTextView;
import com.zalmelia.views.YilvScrollView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.ConsultAlertDialog;
import com.zalmelia.views.dialog.DelegationPriceDialog;
import com.zalmelia.views.dialog.OpenVipDialog;
import com.zalmelia.views.dialog.PhotoPicDialog;
import com.zalmelia.views.dialog.RegardDialog;
import com.zalmelia.views.dialog.ShareDialog;
import com.zalmelia.views.dialog.WheelDialog;
import com.zalmelia.views.topic.TopicItemInLawyerRoomView;
import com.zalmelia.widget.CornerTextView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The grid item callback serves the owner's photo grid, and the onClick override below is the
 * single dispatcher for every view that setListener registers with this activity.
 */
public class LawyerWorkRoomActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    protected static final String TAG = "LawyerWorkRoomActivity";

    /**
     * Message code that MyHandler answers by restarting the coupon-icon heartbeat and showing the
     * icon again for users who pass userPermission; mHandler is handed to ShareTicketView in
     * initCoupon.
     */
    public static final int COUPON_BTN_VISIBILITY = 1000;

    /**
     * 律师的ID标识
     */
    public static String GUEST_USER_ID = "guestUserId";

    /**
     * Intent key for a serialized LawyerRoom, used only when the preview button starts another
     * copy of this screen; processLogic reads it only when IS_REVIEW is true.
     */
    public static String LAWYE_RROOM_INFO = "lawyerRoomInfo";

    /**
     * 是否为预览模式
     */
    public static String IS_REVIEW = "isReview";

    /**
     * Intent key whose non-empty value replaces the default orderFrom, which getConsultOrder
     * forwards to the consultation publishing screen.
     */
    public static String ORDER_FROM = "order_from";

    public static String RESOURCE_ID = "resourceId";

    private YilvScrollView scrollview;
    private View consult_view;
    /**
     * Null until couponHandler receives the lawyer's coupon list; the ticket tap and the
     * coupon-claim subscriber both read it.
     */
    private List<Coupon> couponList;

    /**
     * Preview flag from the intent: in preview, onClick closes the screen on any tap other than
     * the back views, editing rows are hidden and no network load happens.
     */
    private boolean isReview;
    private ImageView img_get_ticket;
    private View summary_ll;
    private View lawyer_summary_empty;
    private ShareTicketView share_ticket_view;
    private MyTextView tv_price_tip;
    /**
     * Default source code kept when the intent has no ORDER_FROM or an empty one, for example when
     * the one-argument invoke is used.
     */
    private String orderFrom = "2";
    private String resourceId;
    private SimpleDraweeView lawyer_yilvshow_siv;
    private MyTextView songXinYiView;
    private MyTextView xyzTv;
    private View lawyerXYZView;
    private SimpleDraweeView lawyer_guest_avatar_iv;


    private MyTextView lawyerPicnumTv;
    private View lawyer_summary_rl;
    private MyTextView lawyer_summary_edit_tv;
    private MyTextView lawyer_layout_group_count_tv;


    private View public_star_view;
    private MyTextView career_title;
    private LinearLayout topicLl;
    private MyTextView experience_tv;
    private MyTextView career_tv;
    private MyTextView profile_tv;
    private MyTextView lawyerTopicEmptyTv;
    private MyTextView profile_title;
    private MyTextView experience_title;
    private View lawyerTopicView;
    private TextView openVipTip;
    private View openVipView;
    /**
     * File name built from the current time plus ".png" just before a photo dialog opens;
     * onActivityResult joins it to the external cache dir to find the captured image.
     */
    private String imageNameTemp;
    private SongTypefaceTextView lawyer_guest_name_tv;
    private User masterUser;
    private MyTextView lawyer_guest_organization_tv;
    private MyTextView lawyer_guest_year_tv;
    private MyTextView lawyer_guest_follow;
    private MyTextView lawyer_guest_look_tv;
    private MyTextView lawyer_guest_quession;

    private MyTextView lawyer_good_at_edit_tv;
    private MyButton price_edit_btn;

    private MyTextView lawyer_average_tv;

    private View lawyer_layout_micshop_rl;
    private MyTextView zx_micshop_label;

    /**
     * 关闭
     */
    private ImageView lawyer_layout_back_iv;

    private MyTextView lawyerLsfTv;
    private View lawyer_layout_price_rl;
    private View lawyer_layout_good_item_rl;

    /**
     * 点赞
     */
    private View lawyer_praise_rl;

    /**
     * 依律快照
     */
    private View lawyer_yilvgroup_rl;

    /**
     * 分享控件
     */
    private MyTextView lawyer_guest_share;

    /**
     * 关注按钮
     */
    private View lawyer_follow_view;

    /**
     * 回答问题
     */
    private View lawyer_quession_rl;

    /**
     * 我的贴吧
     */
    private View lawyer_my_group_rl;


    private View lawyerMasterView;

    private MyTextView yylVipDiscountPrice;
    private MyTextView yyl_discount_price;

    private MyTextView lawyer_group_tip;
    private View lawyer_ll;

    /** 律师详情 */
    private LawyerRoom lawyerRoomInfo;

    /**
     * Groups from the last render; the group list item listener indexes this list by position, so
     * it has to be the same list the SimpleAdapter was built from.
     */
    private ArrayList<Group> myGroups;

    /**
     * Photo list whose first entry is the main avatar. In owner mode it is padded with empty
     * strings up to PIC_COUNT grid slots; in visitor and preview mode it is the parsed avatar list
     * as is, or null when the record has no avatar string.
     */
    private ArrayList<String> mLawyerPiclist;

    private RatingBar public_star_rb;
    private MyTextView public_star_tv;
    private MyTextView lawyer_layout_show_count_tv;
    private MyTextView lawyer_layout_answer_count_tv;

    private MyTextView title_center_tv;
    private MyTextView title_right_tv;

    /**
     * 咨询按钮
     */
    private MyButton consult_btn;

    /**
     * 关注图标变化
     */
    private ImageView lawyer_follow_icon;

    private MyTextView lawyer_yilvshow_content;
    private MyTextView lawyer_yilv_question_content_tv;
    private MyTextView public_zixun_tv;

    /** 被查看律师的用户ID */
    private String guestUserId;

    private MyTextView lawyer_yilvshow_time;
    private MyTextView lawyer_yilv_question_time;
    private MyTextView lawyer_yilv_quesion_name_tv;

    private ImageView title_left_img;

    private ImageView find_lawyer_medal_img;

    private MyTextView lawyerGuestExpertsTv;
    private MyTextView tv_price;
    /**
     * False only when the intent's user id equals the signed-in user's id; set in processLogic and
     * again after a login event.
     */
    private boolean isGuestUser;

    /**
     * Number of grid slots: initPicData pads to it, and onItemClick treats the last slot, index 5,
     * as the add button.
     */
    private static final int PIC_COUNT = 6;
    /**
     * Created when the price options arrive (message 3042) and read again by the confirm step
     * (1001) and the success step (3044), so those two rely on it being set first.
     */
    private WheelDialog wheelDialog;

    /**
     * Created only in masterLawyerInit, so it stays null in visitor and preview mode and only
     * owner paths touch it.
     */
    private DragAdapter userAdapter;
    private DragGrid userGridView;

    private View masterHeaderView;
    private View lawyerGuestView;

    /**
     * Grid slot for the next picked photo; -1 until onItemClick's add branch or a PhotoPicDialog
     * UPDATE_PIC_BY_POSTION message sets it, and putPicPathToList changes nothing while it is
     * negative.
     */
    private int updatePostion = -1;
    private CornerTextView lawyer_layout_good_1_tv;
    private CornerTextView lawyer_layout_good_2_tv;
    private CornerTextView lawyer_layout_good_3_tv;

    /**
     * 点击头像更新列表用到的面板
     */
    private AlertDialog updateDialog;

    private MyTextView publicJiedaTv;
    private MyTextView publicZixunTv;


    /**
     * Handler given to every parser and dialog on this screen; its msg.what values decide which
     * result branch runs.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Inner class, so every branch reads and writes the activity's fields directly; the weak
     * reference is used only for the null check before the switch.
     */
    class MyHandler extends Handler {

        WeakReference<LawyerWorkRoomActivity> mActivityReference;

        MyHandler(LawyerWorkRoomActivity activity) {
            mActivityReference = new WeakReference<LawyerWorkRoomActivity>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final LawyerWorkRoomActivity activity = mActivityReference.get();
            // A message that arrives after the activity has been collected is dropped.
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // Lawyer record loaded: stores it in the shared field, closes the progress dialog
                // and renders the whole page from it.
                case 6:
                    // 律师信息返回
                    lawyerRoomInfo = (LawyerRoom) msg.obj;
                    dismissPD();
                    initLawyerRoomData(lawyerRoomInfo);
                    break;
                // Same render as code 6 but leaves the progress dialog as it is.
                case 10:
                    lawyerRoomInfo = (LawyerRoom) msg.obj;
                    initLawyerRoomData(lawyerRoomInfo);

                    break;
                case 7:
                    BasicUtils.showToast("请稍后重试", 1000);
                    dismissPD();
                    break;
                // Upload failed: removes the local path that was shown optimistically and appends
                // an empty slot, so a six-slot list stays six long, e.g. [a, local, "", "", "",
                // ""] becomes [a, "", "", "", "", ""].
                case 3:
                    // 图片上传失败
                    BasicUtils.showToast("图片上传失败，请稍后重试", Toast.LENGTH_SHORT);
                    String removePic = (String) msg.obj;
                    mLawyerPiclist.remove(removePic);
                    mLawyerPiclist.add("");
                    userAdapter.setListDate(mLawyerPiclist);
                    userAdapter.notifyDataSetChanged();

                    break;
                // Upload succeeded: obj is the server-relative path and the "key" extra the local
                // path displayed meanwhile. The server prefix is added, putPicPathToList swaps the
                // local entry for the remote URL at the same index, and updateUserPicInfo saves
                // the joined list.
                case 2:
                    // 图片上传成功
                    String imgUrl = (String) msg.obj;
                    String localImg = msg.getData().getString("key");
                    String avatar_service = Constants.PIC_SERVICE_PATH + imgUrl;

                    putPicPathToList(avatar_service, localImg);
                    updateUserPicInfo();

                    break;
                // Deletes the slot chosen in PhotoPicDialog and appends an empty slot to keep the
                // grid length, then saves the new list to the server.
                case PhotoPicDialog.DELE_PIC_BY_POSTION:
                    // 删除指定位置的图片
                    int p = (Integer) msg.obj;
                    List<String> channelList = userAdapter.getChannnelLst();
                    channelList.remove(p);
                    channelList.add("");
                    userAdapter.setListDate(channelList);
                    userAdapter.notifyDataSetChanged();
                    updateUserPicInfo();
                    break;
                // Only records which slot the coming photo pick should overwrite; the pick itself
                // arrives later as a PicsSelectEvent or activity result.
                case PhotoPicDialog.UPDATE_PIC_BY_POSTION:
                    updatePostion = (Integer) msg.obj;
                    break;
                // Follow toggle result posted locally by onClick right after it flips isFollow;
                // obj true means the viewer now follows, so the label, colour and icon switch to
                // the followed state.
                case 10002:
                    boolean isFollow = (boolean) msg.obj;
                    // Flips the icon with a rotation from 0 to 90 degrees before the new image is
                    // set.
                    YilvAnimationUtil.applyRotation(lawyer_follow_icon, 0, 90);
                    if (isFollow) {
                        lawyer_guest_follow.setText(R.string.follow_cancle);
                        lawyer_guest_follow.setTextColor(getResources().getColor(R.color.divider_line));
                        lawyer_follow_icon.setImageResource(R.drawable.space_follow_press);
                        BasicUtils.showToast("关注成功", Toast.LENGTH_SHORT);

                    } else {
                        BasicUtils.showToast("取消关注", Toast.LENGTH_SHORT);
                        lawyer_guest_follow.setText(R.string.follow_str);
                        lawyer_guest_follow
                                .setTextColor(getResources().getColor(
                                        R.color.work_spase_left_color));
                        lawyer_follow_icon.setImageResource(R.drawable.space_follow);
                    }


                    break;
                // Restarts the heartbeat; startAnimation posts the runnable again, so the icon
                // pulses every DELAYED_TIME milliseconds after this.
                case COUPON_BTN_VISIBILITY:
                    startAnimation();

                    if (Constants.mUserInfo != null && UserPermission.userPermission()) {
                        img_get_ticket.setVisibility(View.VISIBLE);
                    }
                    break;
                // Price options arrived: obj is a JSONObject whose "prices" array is turned into
                // strings for the wheel, which opens with the lawyer's current zx_price
                // preselected.
                case 3042:
                    // 可选价格列表返回
                    dismissPD();
                    JSONArray jsonArray = ((JSONObject) msg.obj).getJSONArray("prices");
                    String[] priceData = new String[jsonArray.size()];
                    for (int i = 0; i < jsonArray.size(); i++) {
                        priceData[i] = String.valueOf(jsonArray.get(i));
                    }
                    wheelDialog = new WheelDialog(LawyerWorkRoomActivity.this,
                            mHandler, priceData, lawyerRoomInfo.getZx_price());
                    wheelDialog.builder().show();

                    break;
                case 3043:
                    dismissPD();
                    BasicUtils.showToast("请求失败，请稍后重试", 1000);
                    break;
                // Price change accepted: the edit button is disabled with the changed label, and
                // the shown price is taken from the wheel selection rather than from the server
                // reply.
                case 3044:
                    // 价格修改成功
                    dismissPD();
                    BasicUtils.showToast("修改成功", 1000);
                    price_edit_btn.setText("已修改");
                    price_edit_btn.setClickable(false);
                    price_edit_btn.setBackgroundResource(R.drawable.but_red_unactivated);
                    tv_price.setText("¥" + wheelDialog.getmCurrentName());
                    break;
                case 3045:
                    dismissPD();
                    BasicUtils.showToast("请求失败，请稍后重试", 1000);
                    break;
                // Sent by the wheel dialog when the lawyer picks a price; asks for confirmation,
                // and the positive button sends the chosen price with type 2, while price_edit_btn
                // uses type 1 to fetch the options.
                case 1001:
                    // 确认修改价格
                    new AlertDialog(LawyerWorkRoomActivity.this)
                            .builder()
                            .setTitle("温馨提示")
                            .setMsg("每三个月允许修改一次价格，您确定要变更价格吗？")
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String price = wheelDialog.getmCurrentName();
                                    showPD("正在请求网络...");
                                    ConsultationPriceParser pricePaser = new ConsultationPriceParser(mHandler);
                                    pricePaser.setPrice(price);
                                    pricePaser.setType(2);
                                    pricePaser.getNetJson();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Opens the page for a lawyer id only, so orderFrom stays "2".
     */
    public static void invoke(Context context, String guestUserId) {
        Intent intent = new Intent(context, LawyerWorkRoomActivity.class);
        intent.putExtra(GUEST_USER_ID, guestUserId);
        context.startActivity(intent);
    }

    /**
     * Opens the page with the source code and resource id that processLogic reads back.
     */
    public static void invoke(Context context, String guestUserId, String resourceId, String orderFrom) {
        Intent intent = new Intent(context, LawyerWorkRoomActivity.class);
        intent.putExtra(ORDER_FROM, orderFrom);
        intent.putExtra(RESOURCE_ID, resourceId);
        intent.putExtra(GUEST_USER_ID, guestUserId);
        context.startActivity(intent);
    }

    /**
     * count becomes 1 only for the two back views, so in preview mode they fall through to finish
     * while any other tap closes the screen immediately.
     */
    @Override
    public void onClick(View v) {
        int count = 0;
        if (v.getId() == R.id.title_left_img || v.getId() == R.id.lawyer_layout_back_iv) {
            count = count + 1;
        }

        // Preview mode ends here for every other view, which makes the rest of the page
        // non-interactive.
        if (isReview && count == 0) {
            finish();
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            // Shows the coupon panel, stops the pending heartbeat runnable and hides the ticket
            // icon.
            case R.id.img_get_ticket:
                initCoupon(couponList);
                mHandler.removeCallbacks(runnable);
                img_get_ticket.setVisibility(View.GONE);

                break;
            // Lawyer-fee flow: needs a signed-in viewer, a loaded record, a viewer who is not a
            // lawyer and a lawyer whose offService flag is not "1".
            case R.id.lawyer_lsf_tv:
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "");
                    return;
                }

                if (lawyerRoomInfo == null) {
                    return;
                }

                if (UserPermission.lawyerPermission()) {
                    BasicUtils.showToast(R.string.not_open_for_lawyer, Toast.LENGTH_SHORT);
                    return;
                }
                if (lawyerRoomInfo != null && !TextUtils.isEmpty(lawyerRoomInfo.getOffService()) && lawyerRoomInfo.getOffService().equals("1")) {
                    BasicUtils.showToast("律师暂时无法提供服务，可咨询其他律师", 1000);
                    return;
                }

                // The fee dialog is built once and reused, so its input may still hold the
                // previous value when shown again.
                if (priceDialog == null) {
                    priceDialog = new DelegationPriceDialog(LawyerWorkRoomActivity.this, dialogClickListener);
                }
                priceDialog.show();
                break;
            case R.id.assure_img:
                if (Constants.mUserInfo != null && lawyerRoomInfo != null && !UserPermission.lawyerPermission()) {
                    new ConsultAlertDialog(this)
                            .builder()
                            .setBtnText("立即咨询")
                            .setPositiveButton(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
                break;
            // Opens the summary editor; the extra key is the literal "GUEST_USER_ID", not the
            // value of the GUEST_USER_ID constant, so the receiver has to read that literal key.
            case R.id.summary_ll:
            case R.id.lawyer_summary_edit_tv:

                intent = new Intent(LawyerWorkRoomActivity.this, LawyerSummaryActivity.class);
                intent.putExtra("GUEST_USER_ID", guestUserId);
                startActivity(intent);
                break;
            case R.id.lawyer_layout_back_iv:
            case R.id.title_left_img:
                finish();
                break;
            // Opens the gallery at the first photo; in owner mode the list also holds the empty
            // padding entries added by initPicData.
            case R.id.lawyer_guest_avatar_iv:

                if (lawyerRoomInfo == null) {
                    return;
                }

                if (mLawyerPiclist == null) {
                    return;
                }

                intent = new Intent(LawyerWorkRoomActivity.this, GalleryUrlActivity.class);
                intent.putStringArrayListExtra("picUrlList", mLawyerPiclist);
                intent.putExtra("position", 0);
                startActivity(intent);

                break;
            // Follow toggle: after the login and permission gates it sends the follow request and
            // updates the UI at once from the flipped local isFollow, without waiting for the
            // server reply.
            case R.id.lawyer_follow_view:
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "登录注册即可关注律师");
                    return;
                }


                if (!UserPermission.lawyerAuth()) {
                    return;
                }

                if (lawyerRoomInfo == null) {
                    return;
                }

                if (!UserPermission.lawyerAuth(lawyerRoomInfo)) {
                    return;
                }

                new AddFollowParser(mHandler, guestUserId).getNetJson();
                Message message = Message.obtain();
                message.what = 10002;

                // isFollow 1 means currently following, so the message carries false (unfollow)
                // and the local flag becomes 0.
                if (lawyerRoomInfo.getIsFollow() == 1) {
                    message.obj = false;
                    lawyerRoomInfo.setIsFollow(0);
                } else {
                    message.obj = true;
                    lawyerRoomInfo.setIsFollow(1);
                }

                mHandler.sendMessage(message);

                break;
            // Consultation entry shared by the bottom button, the bottom bar and the header link;
            // every successful path ends in GetUnfinished121OrderParser, whose reply on
            // getUnfinishHandler decides between a new consultation and resuming an open order.
            case R.id.consult_btn:
            case R.id.consult_view:
            case R.id.lawyer_guest_quession:
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "登录注册即可咨询");
                    return;
                }


                if (!UserPermission.lawyerAuth() && count == 0) {
                    return;
                }

                if (lawyerRoomInfo == null) {
                    return;
                }

                if (!UserPermission.lawyerAuth(lawyerRoomInfo)) {
                    return;
                }

                if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
                    BasicUtils.showToast(R.string.not_open_for_lawyer, Toast.LENGTH_SHORT);
                    return;
                }


                // Non-VIP viewers; VIP viewers skip the upsell and go to the off-service check and
                // order lookup.
                if(Constants.mUserInfo == null || Constants.mUserInfo.getIsVip() == 0){
                    // isShowPrice 0 skips the upsell. Otherwise the saving is zx_price minus
                    // vip_zx_price rounded half-up to one decimal with a trailing ".0" removed,
                    // e.g. 99 and 79 give 20.0, shown as "¥20"; both prices must parse as numbers.
                    if (lawyerRoomInfo.getIsShowPrice() != 0) {
                        String price = String.valueOf(new BigDecimal(Double.parseDouble(lawyerRoomInfo.getZx_price())
                                - Double.parseDouble(lawyerRoomInfo.getVip_zx_price())).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
                        if (price.endsWith(".0")) {
                            price = price.replace(".0", "");
                        }
                        new OpenVipDialog(LawyerWorkRoomActivity.this)
                                .builder()
                                .setPrice("¥" + price)
                                .setconsultButton(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // 判断律师是否提供服务
                                        if (lawyerRoomInfo != null && !TextUtils.isEmpty(lawyerRoomInfo.getOffService()) && lawyerRoomInfo.getOffService().equals("1")) {
                                            BasicUtils.showToast("律师暂时无法提供服务，可咨询其他律师", 1000);
                                            return;
                                        }
                                        showPD();
                                        new GetUnfinished121OrderParser(getUnfinishHandler, lawyerRoomInfo.getLawyerId()).getNetJson();
                                    }
                                })
                                .setOpenVipButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 成为VIP
                                        YLMemberActivity.invoke(LawyerWorkRoomActivity.this, 8);
                                    }
                                })
                                .show();
                        // Leaves after showing the dialog; its consult button repeats the
                        // off-service check before starting the order lookup.
                        break;
                    }
                    // 判断律师是否提供服务
                    if (lawyerRoomInfo != null && !TextUtils.isEmpty(lawyerRoomInfo.getOffService()) && lawyerRoomInfo.getOffService().equals("1")) {
                        BasicUtils.showToast("律师暂时无法提供服务，可咨询其他律师", 1000);
                        return;
                    }
                    showPD();

                    new GetUnfinished121OrderParser(getUnfinishHandler, lawyerRoomInfo.getLawyerId()).getNetJson();

                } else {

                    // 判断律师是否提供服务
                    if (lawyerRoomInfo != null && !TextUtils.isEmpty(lawyerRoomInfo.getOffService()) && lawyerRoomInfo.getOffService().equals("1")) {
                        BasicUtils.showToast("律师暂时无法提供服务，可咨询其他律师", 1000);
                        return;
                    }

                    showPD();

                    new GetUnfinished121OrderParser(getUnfinishHandler, lawyerRoomInfo.getLawyerId()).getNetJson();
                }
                break;
            case R.id.lawyer_guest_share:
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "登录注册即可分享");
                    return;
                }

                if (lawyerRoomInfo == null) {
                    return;
                }
                new ShareDialog(LawyerWorkRoomActivity.this, lawyerRoomInfo).show();
                break;
            // Opens the dynamics list only when the record has a latest dynamic.
            case R.id.lawyer_yilvgroup_rl:
                if (lawyerRoomInfo == null || lawyerRoomInfo != null && lawyerRoomInfo.getLastestDynamic() == null) {
                    return;
                }
                intent = new Intent(LawyerWorkRoomActivity.this, MyDynamicListActivity.class);
                intent.putExtra("guestUserId", guestUserId);
                startActivity(intent);
                break;
            // Opens the answered-questions list only when a latest reply exists and the record
            // passes lawyerAuth.
            case R.id.lawyer_quession_rl:
                if (lawyerRoomInfo == null || lawyerRoomInfo != null && lawyerRoomInfo.getLatestReplyQuestion() == null) {
                    return;
                }

                if (!UserPermission.lawyerAuth(lawyerRoomInfo)) {
                    return;
                }

                intent = new Intent(LawyerWorkRoomActivity.this, UserConsultListActivity.class);
                intent.putExtra("guestUserId", guestUserId);
                startActivity(intent);
                break;
            // Only prompts anonymous users to log in; group rows themselves are handled by the
            // list's item listener set in initBotton.
            case R.id.lawyer_my_group_rl:
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "");
                    return;
                }
                break;
            // Opens the expertise picker with the current ";"-separated experts string; the choice
            // comes back in onActivityResult under GOOD_AT_REQUEST.
            case R.id.lawyer_good_at_edit_tv:
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "");
                    return;
                }
                if(lawyerRoomInfo == null){
                    return;
                }
                if(!UserPermission.lawyerAuth() && count==0){
                    return;
                }
                if(!UserPermission.lawyerAuth(lawyerRoomInfo)){
                    return;
                }

                intent = new Intent(this, GoodAtActivity.class);
                intent.putExtra("goodAt", lawyerRoomInfo.getExperts());
                startActivityForResult(intent, GOOD_AT_REQUEST);
                break;
            // Opens the review list with the four scores so that screen can show them without
            // another request.
            case R.id.public_star_tv:
            case R.id.public_star_view:
                if (lawyerRoomInfo == null) {
                    return;
                }

                intent = new Intent(LawyerWorkRoomActivity.this, ReviewListActivity.class);
                intent.putExtra("guestUserId", guestUserId);
                intent.putExtra("communicationScore", lawyerRoomInfo.getCommunicationScore());
                intent.putExtra("timekeepingScore", lawyerRoomInfo.getTimekeepingScore());
                intent.putExtra("professionScore", lawyerRoomInfo.getProfessionScore());
                intent.putExtra("comprehensiveScore", lawyerRoomInfo.getComprehensiveScore());
                startActivity(intent);
                break;
            // Opens the tipping dialog with the lawyer id as both receiver and source; a
            // RegardEvent PAY_SUCCESS later reloads the record so the count refreshes.
            case R.id.lawyer_sxy_tv:
                if (lawyerRoomInfo == null) {
                    return;
                }

                new RegardDialog(this)
                        .setUserName(lawyerRoomInfo.getUsername(), true)
                        .setUserIcon(lawyerRoomInfo.getAvatar())
                        .setReceiverId(String.valueOf(lawyerRoomInfo.getLawyerId()))
                        .setsourceId(String.valueOf(lawyerRoomInfo.getLawyerId()))
                        .setType("8").setSourceType("4")
                        .show();
                break;
            // Opens the lawyer's micro shop only when isOpenMicroShop is 1; any exception is
            // printed and swallowed.
            case R.id.zx_micshop_label:
                try{
                    if(lawyerRoomInfo !=null){
                        if(lawyerRoomInfo.getIsOpenMicroShop() == 1){

                            WebViewActivity.invokeUserMicShop(LawyerWorkRoomActivity.this, guestUserId);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Requests the allowed price options for the lawyer's level with type 1; the reply
            // arrives as message 3042 or 3043.
            case R.id.price_edit_btn:
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "");
                    return;
                }

                if(lawyerRoomInfo == null){
                    return ;
                }
                showPD("正在请求网络...");
                ConsultationPriceParser pricePaser = new ConsultationPriceParser(mHandler);
                pricePaser.setMedal(lawyerRoomInfo.getLevel());
                pricePaser.setType(1);
                pricePaser.getNetJson();
                break;
        }
    }

    /**
     * Request code for the expertise picker, chosen apart from the photo codes 1 and 6 handled in
     * onActivityResult.
     */
    private static final int GOOD_AT_REQUEST = 4;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        boolean isReplace = false;
        // The upload parser gets a null key here, unlike the event path, which passes the local
        // path as the key.
        UpdatePicsParser updatePic = new UpdatePicsParser(mHandler, null);
        switch (requestCode) {

            // Code 6 falls through to 1 with isReplace set, so it overwrites the slot in
            // updatePostion while code 1 adds a new photo; both build the path from the cache dir
            // plus imageNameTemp and upload it.
            case 6:
                isReplace = true;
            case 1:
                String strImgPath = BasicUtils.getExternalCacheDir(LawyerWorkRoomActivity.this) + imageNameTemp;
                putPicPathToList(strImgPath, null, isReplace);
                updatePic.setmUrl(strImgPath);
                updatePic.getNetJson();
                break;
            // Joins the non-empty choices with ";": ["A", "", "C"] gives "A;C", and ["A", "B", ""]
            // first gives "A;B;" and the trailing ";" is then cut to "A;B".
            case GOOD_AT_REQUEST:

                Bundle extras = data.getExtras();
                String[] goodat = extras.getStringArray("chooseRes");
                String expertStr = "";
                for (int i = 0; i < goodat.length; i++) {
                    if (!TextUtils.isEmpty(goodat[i])) {
                        if (i == goodat.length - 1) {
                            expertStr = expertStr + goodat[i];

                        } else {
                            expertStr = expertStr + goodat[i]
                                    + ";";
                        }
                    }
                }
                if (expertStr.endsWith(";")) {
                    expertStr = expertStr.substring(0, expertStr.length() - 1);
                }
                setExpertsInView(expertStr);

                // Updates the local record first so a later render or preview shows the new
                // experts, then saves them to the server with the user identified by phone.
                lawyerRoomInfo.setExperts(expertStr);

                User user = new User();
                user.setPhone(Constants.mUserInfo.getPhone());
                user.setExperts(expertStr);
                new UpdateUserInfoParser(user, mHandler).getNetJson();
                break;

            default:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Preview mode leaves with the slide-out animation that pairs with the slide-in used when the
     * preview was opened.
     */
    @Override
    public void finish() {
        super.finish();
        if (isReview) {
            overridePendingTransition(0, R.anim.actionsheet_dialog_out);
        }
    }


    /**
     * 选择图片后刷新列表并上传
     */
    @Subscriber
    private void handlePicSelectEvent(PicsSelectEvent event) {
        // LAWYER_ICON_ADD puts the first picked path into the list as a new photo;
        // LAWYER_ICON_UPDATE overwrites the slot in updatePostion. The local path is the upload
        // parser's key, so the success message can find and replace this entry with the server
        // URL.
        if (event.type == PicsSelectEvent.LAWYER_ICON_ADD) {
            putPicPathToList(event.list.get(0), null);

            UpdatePicsParser updatePics = new UpdatePicsParser(mHandler,
                    event.list.get(0));

            updatePics.setmUrl(event.list.get(0));
            updatePics.getNetJson();

        } else if (event.type == PicsSelectEvent.LAWYER_ICON_UPDATE) {
            putPicPathToList(event.list.get(0), null, true);
            UpdatePicsParser updatePics = new UpdatePicsParser(mHandler,
                    event.list.get(0));
            updatePics.setmUrl(event.list.get(0));
            updatePics.getNetJson();
        }

    }

    /**
     * Non-replacing variant used for new photos and for swapping a local path for its uploaded
     * URL.
     */
    private void putPicPathToList(String imgPath, String oldPicPath) {
        putPicPathToList(imgPath, oldPicPath, false);
    }

    /**
     * Does nothing until a slot has been chosen (updatePostion >= 0). Afterwards the list is
     * round-tripped through BasicUtils' string form and padded again by initPicData before the
     * grid adapter is refreshed.
     */
    private void putPicPathToList(String imgPath, String oldPicPath, boolean isReplace) {
        boolean isReplacePic = false;
        if (updatePostion < 0) {
            return;
        }

        // First looks for oldPicPath and replaces it in place, which is how an upload result takes
        // the index of the local preview.
        if (!isReplace) {
            for (int i = 0; i < mLawyerPiclist.size(); i++) {
                if (oldPicPath != null && oldPicPath.equals(mLawyerPiclist.get(i))) {
                    mLawyerPiclist.remove(oldPicPath);
                    mLawyerPiclist.add(i, imgPath);
                    isReplacePic = true;
                    break;
                }
            }

            // Appends a new photo only when some slot after index 0 is empty; a list with no empty
            // slot past the first is left as it was.
            if (!isReplacePic) {
                for (int i = 0; i < mLawyerPiclist.size(); i++) {
                    if (i > 0 && TextUtils.isEmpty(mLawyerPiclist.get(i))) {
                        mLawyerPiclist.add(imgPath);
                        break;
                    }
                }
            }
        } else {
            // Replacement needs updatePostion to be within the list, which holds PIC_COUNT entries
            // in owner mode.
            mLawyerPiclist.remove(updatePostion);
            mLawyerPiclist.add(updatePostion, imgPath);
        }
        // The string round trip and initPicData rebuild mLawyerPiclist as a new list, so the
        // adapter is given the new instance just below.
        String avaterStr = BasicUtils.listParserToString(mLawyerPiclist);
        mLawyerPiclist = (ArrayList<String>) BasicUtils.parserToList(avaterStr);
        initPicData(mLawyerPiclist);


        userAdapter.setListDate(mLawyerPiclist);
        userAdapter.notifyDataSetChanged();

    }


    /**
     * Loads the first photo into the header avatar through xUtils BitmapUtils, with the netx_tip
     * colour as both loading and failure image; a failed load leaves that image.
     */
    private void getshareBitmap() {

        BitmapUtils bu = new BitmapUtils(this);
        bu.configDefaultLoadingImage(R.color.netx_tip);
        bu.configDefaultLoadFailedImage(R.color.netx_tip);

        BitmapLoadCallBack<View> bitmapLoadCallBack = new BitmapLoadCallBack<View>() {

            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                        BitmapDisplayConfig config, BitmapLoadFrom from) {
                lawyer_guest_avatar_iv.setImageBitmap(bitmap);

            }

            @Override
            public void onLoadFailed(View container, String uri, Drawable drawable) {

            }
        };
        // Skips loading when the list is null or empty; in visitor mode it is null when the record
        // has no avatar string.
        if (mLawyerPiclist != null && mLawyerPiclist.size() > 0) {

            bu.display(lawyer_guest_avatar_iv, mLawyerPiclist.get(0), bitmapLoadCallBack);
        }

    }

    /**
     * Shows up to three ";"-separated expertise tags, each coloured by BasicUtils.getExpertColor,
     * and joins them into the summary line with " | ": "A;B" gives "擅长：A | B | ", and the
     * separator is dropped only after a third tag.
     */
    private void setExpertsInView(String experts) {
        String experrts[] = experts.split(";");
        lawyer_layout_good_1_tv.setVisibility(View.GONE);
        lawyer_layout_good_2_tv.setVisibility(View.GONE);
        lawyer_layout_good_3_tv.setVisibility(View.GONE);

        StringBuffer expertsStr = new StringBuffer();
        expertsStr.append("擅长：");
        if (experrts.length > 0 && !TextUtils.isEmpty(experrts[0])) {
            expertsStr.append(experrts[0] + " | ");
            lawyer_layout_good_1_tv.setVisibility(View.VISIBLE);
            lawyer_layout_good_1_tv.setText(experrts[0]);

            lawyer_layout_good_1_tv.setCornerBackgroundColor(BasicUtils.getExpertColor(experrts[0]));
        }

        if (experrts.length > 1 && !TextUtils.isEmpty(experrts[1])) {
            expertsStr.append(experrts[1] + " | ");
            lawyer_layout_good_2_tv.setVisibility(View.VISIBLE);
            lawyer_layout_good_2_tv.setText(experrts[1]);

            lawyer_layout_good_2_tv.setCornerBackgroundColor(BasicUtils.getExpertColor(experrts[1]));
        }

        if (experrts.length > 2 && !TextUtils.isEmpty(experrts[2])) {
            expertsStr.append(experrts[2]);
            lawyer_layout_good_3_tv.setVisibility(View.VISIBLE);
            lawyer_layout_good_3_tv.setText(experrts[2]);

            lawyer_layout_good_3_tv.setCornerBackgroundColor(BasicUtils.getExpertColor(experrts[2]));
        }
        lawyerGuestExpertsTv.setText(expertsStr.toString());
    }

    /**
     * 填充律师工作室数据
     */
    private void initLawyerRoomData(LawyerRoom lawyerRoomInfo) {

        // An empty or "0" heart-fee amount shows a count of 0; the row is visible either way.
        if(TextUtils.isEmpty(lawyerRoomInfo.getHeartfeeAmount()) || lawyerRoomInfo.getHeartfeeAmount().equals("0")){
            xyzTv.setText(String.format(getString(R.string.sxy_count), "0"));
            lawyerXYZView.setVisibility(View.VISIBLE);
        }else{
            xyzTv.setText(String.format(getString(R.string.sxy_count), lawyerRoomInfo.getHeartfeeAmount()));
            lawyerXYZView.setVisibility(View.VISIBLE);
        }

        // Topics are rebuilt from scratch on each render, so a reload after login or payment does
        // not add duplicate rows.
        if (lawyerRoomInfo.getExpertTopics() != null && lawyerRoomInfo.getExpertTopics().size() > 0) {
            lawyerTopicView.setVisibility(View.VISIBLE);
            lawyerTopicEmptyTv.setVisibility(View.GONE);

            topicLl.removeAllViews();
            for (TopicBean bean : lawyerRoomInfo.getExpertTopics()) {
                topicLl.addView(TopicItemInLawyerRoomView.build(this).render(bean, isGuestUser));
            }
        } else {
            lawyerTopicEmptyTv.setVisibility(View.GONE);
        }
        // Visitors and previews with no topics lose the whole topic section; the owner keeps it.
        if ((lawyerRoomInfo.getExpertTopics() == null || lawyerRoomInfo.getExpertTopics().size() <= 0) && isGuestUser) {
            lawyerTopicView.setVisibility(View.GONE);
        }

        // The avatar field holds the whole photo list as one string, parsed by BasicUtils; the
        // photo count label is only set when that string is non-empty.
        String picListStr = lawyerRoomInfo.getAvatar();
        List<String> picList = null;
        if (!TextUtils.isEmpty(picListStr)) {
            picList = BasicUtils.parserToList(picListStr);
        }

        if (picList != null) {
            lawyerPicnumTv.setText(picList.size() + "张");
        }


        // Values other than 0 and 1 leave the micro-shop row as it was.
        if (lawyerRoomInfo.getIsOpenMicroShop() == 0) {
            lawyer_layout_micshop_rl.setVisibility(View.GONE);
        } else if (lawyerRoomInfo.getIsOpenMicroShop() == 1) {
            lawyer_layout_micshop_rl.setVisibility(View.VISIBLE);
        }

        // Visitors and previews keep the parsed list unpadded and never see the price row; the
        // owner gets the padded grid list and the price row only for levels "2" to "4".
        if (isGuestUser || isReview) {
            lawyer_layout_price_rl.setVisibility(View.GONE);
            this.mLawyerPiclist = (ArrayList<String>) picList;
        } else {
            initPicData(picList);
            userAdapter.setListDate(this.mLawyerPiclist);
            userAdapter.notifyDataSetChanged();
            if(lawyerRoomInfo != null){
                String level = lawyerRoomInfo.getLevel();
                if("2".equals(level) || "3".equals(level) || "4".equals(level)){
                    lawyer_layout_price_rl.setVisibility(View.VISIBLE);
                }else{
                    lawyer_layout_price_rl.setVisibility(View.GONE);
                }
            }
        }

        title_center_tv.setText(lawyerRoomInfo.getUsername());
        // The title's right button opens the preview of this page, wired in setListener.
        String previewStr= "预览";


        title_right_tv.setText(previewStr);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setTextColor(getResources().getColor(R.color.title_text_publish_y));


        lawyer_guest_name_tv.setText(lawyerRoomInfo.getUsername());

        setLawyerOrganizationAndYearInfo(lawyerRoomInfo);

        // Counts above 10000 show in units of ten thousand with one decimal, e.g. 12345 becomes
        // "1.2万人看过"; exactly 10000 still uses the plain format string.
        if (lawyerRoomInfo.getViewedTimes() != null && lawyerRoomInfo.getViewedTimes() > 10000) {
            String loocked = String.format("%.1f", lawyerRoomInfo.getViewedTimes() / 10000.0f);
            lawyer_guest_look_tv.setText(loocked + "万人看过");
        } else {
            if (lawyerRoomInfo.getViewedTimes() != null) {
                lawyer_guest_look_tv.setText(String.format(
                        getString(R.string.lawyer_looked_str),
                        String.valueOf(lawyerRoomInfo.getViewedTimes())));

            }
        }

        // initBotton runs after the header and the photo list are set, and getshareBitmap last
        // because it reads mLawyerPiclist prepared above.
        initHeader(lawyerRoomInfo);

        initBotton(lawyerRoomInfo);

        getshareBitmap();

    }

    /**
     * 设置律师的执业年限或者编制
     *
     * @param lawyerRoomInfo
     */
    private void setLawyerOrganizationAndYearInfo(LawyerRoom lawyerRoomInfo) {
        // Type 1 shows the firm and practice years, with zero or fewer years replaced by a fixed
        // text; type 2 shows the firm plus a red apprentice badge; types 3 to 11 show their
        // description through setLawyerType; any other type only hides the firm.
        if (lawyerRoomInfo == null)
            return;

        int lawyerType = lawyerRoomInfo.getLawyerType();
        if (lawyerType == 1) { // 正式律师
            String lawOrO_str = lawyerRoomInfo.getLawOrganization();
            if (!TextUtils.isEmpty(lawOrO_str)) {
                lawyer_guest_organization_tv.setText(lawOrO_str);
                lawyer_guest_organization_tv.setVisibility(View.VISIBLE);
            } else {
                lawyer_guest_organization_tv.setVisibility(View.GONE);
            }

            lawyer_guest_year_tv.setBackgroundColor(Color.TRANSPARENT);
            lawyer_guest_year_tv.setTextColor(this.getResources().getColor(R.color.text_gray));


            if (lawyerRoomInfo.getPracticeYears() <= 0) {
                lawyer_guest_year_tv.setText("执业不足1年");
            } else {
                lawyer_guest_year_tv.setText(String.format(
                        getString(R.string.lawyer_year),
                        String.valueOf(lawyerRoomInfo.getPracticeYears())));
            }

        } else if (lawyerType == 2) { // 实习律师
            String lawOrO_str = lawyerRoomInfo.getLawOrganization();
            if (!TextUtils.isEmpty(lawOrO_str)) {
                lawyer_guest_organization_tv.setText(lawOrO_str);
                lawyer_guest_organization_tv.setVisibility(View.VISIBLE);
            } else {
                lawyer_guest_organization_tv.setVisibility(View.GONE);
            }

            lawyer_guest_year_tv.setText(R.string.apprentice_lawyer);
            lawyer_guest_year_tv.setBackgroundResource(R.drawable.red_shape_bg);
            lawyer_guest_year_tv.setTextColor(this.getResources().getColor(R.color.red));


        } else if (lawyerType == 3) {
            // Types 3 to 11 all take the same path and differ only by the description text from
            // the record.
            setLawyerType(lawyerRoomInfo.getLawyerTypeDesc());
        } else if (lawyerType == 4) {
            setLawyerType(lawyerRoomInfo.getLawyerTypeDesc());
        } else if (lawyerType == 5) {
            setLawyerType(lawyerRoomInfo.getLawyerTypeDesc());
        } else if (lawyerType == 6) {
            setLawyerType(lawyerRoomInfo.getLawyerTypeDesc());
        } else if (lawyerType == 7) {
            setLawyerType(lawyerRoomInfo.getLawyerTypeDesc());
        } else if (lawyerType == 8) {
            setLawyerType(lawyerRoomInfo.getLawyerTypeDesc());
        } else if (lawyerType == 9) {
            setLawyerType(lawyerRoomInfo.getLawyerTypeDesc());
        } else if (lawyerType == 10) {
            setLawyerType(lawyerRoomInfo.getLawyerTypeDesc());
        } else if (lawyerType == 11) {
            setLawyerType(lawyerRoomInfo.getLawyerTypeDesc());
        } else {
            lawyer_guest_organization_tv.setVisibility(View.GONE);
        }
    }


    /**
     * setCompoundDrawables uses the drawable's own bounds, so the bounds are set to its minimum
     * size first or the icon would not be drawn.
     */
    private void setLawyerType(String disStr) {
        lawyer_guest_organization_tv.setVisibility(View.GONE);
        lawyer_guest_year_tv.setText(disStr);
        lawyer_guest_year_tv.setBackgroundColor(Color.TRANSPARENT);
        lawyer_guest_year_tv.setTextColor(this.getResources().getColor(R.color.title_text_color));
        Drawable drawablex = getResources().getDrawable(R.drawable.icon_aid_gray);
        drawablex.setBounds(0, 0, drawablex.getMinimumWidth(), drawablex.getMinimumHeight());

        lawyer_guest_year_tv.setCompoundDrawables(drawablex, null, null, null);

    }

    /**
     * 初始化律师头像数据
     */
    private void initPicData(List<String> picListStr) {
        // Copies the given list into a fresh one and pads it to PIC_COUNT: 2 photos get 4 empty
        // slots to make 6, 5 photos skip the loop and get 1 from the final check, and 6 or more
        // are left unchanged; null gives six empty slots.
        mLawyerPiclist = new ArrayList<String>();
        if (picListStr != null) {
            mLawyerPiclist.addAll(picListStr);
        }

        int len = mLawyerPiclist.size();
        if (len < 5) {
            int count = PIC_COUNT - mLawyerPiclist.size();
            for (int i = 0; i < count; i++) {
                mLawyerPiclist.add("");
            }
        }

        if (mLawyerPiclist.size() < PIC_COUNT) {
            mLawyerPiclist.add("");
        }
    }

    /**
     * 初始化底部按钮
     */
    private void initBotton(LawyerRoom lawyerRoomInfo) {
        // Picks the medal icon for levels "1" to "4"; any other level leaves the layout's default
        // image.
        String level = lawyerRoomInfo.getLevel();
        if (!TextUtils.isEmpty(level) && "1".equals(level)) {
            find_lawyer_medal_img.setImageResource(R.drawable.member_bronze);
        } else if (!TextUtils.isEmpty(level) && "2".equals(level)) {
            find_lawyer_medal_img.setImageResource(R.drawable.member_silver);
        } else if (!TextUtils.isEmpty(level) && "3".equals(level)) {
            find_lawyer_medal_img.setImageResource(R.drawable.member_gold);
        } else if (!TextUtils.isEmpty(level) && "4".equals(level)) {
            find_lawyer_medal_img.setImageResource(R.drawable.member_diamond);
        }

        // VIP viewers see the regular price struck through; everyone else sees it plain, and the
        // VIP price is shown below in both cases.
        if(Constants.mUserInfo != null && Constants.mUserInfo.getIsVip() == 1){
            addStrikeSpan();
        }else{
            String lawyerPrice = String.format(
                    getString(R.string.yyl_discount_price),
                    lawyerRoomInfo.getZx_price());
            yyl_discount_price.setText(lawyerPrice);
        }

        String discountPrice = String.format(
                getString(R.string.yyl_vip_discount_price),
                lawyerRoomInfo.getVip_zx_price());
        yylVipDiscountPrice.setText(discountPrice);

        yyl_discount_price.setVisibility(View.VISIBLE);
        yylVipDiscountPrice.setVisibility(View.VISIBLE);

        // isShowPrice 0 changes the button label to a contact wording; the onClick consult branch
        // also skips the VIP upsell in that case.
        if (lawyerRoomInfo.getIsShowPrice() == 0) {
            consult_btn.setText("联系律师");
        } else {
            consult_btn.setText("立即咨询");
        }

        initSummaryView(lawyerRoomInfo);
        // Owner-only branch: shows the current price and, for levels "2" to "4", an edit button
        // whose state follows canModifyPrice; getLevel must not be null here.
        if (isGuestUser || isReview) {
            lawyer_layout_price_rl.setVisibility(View.GONE);

        } else {
            if(!TextUtils.isEmpty(lawyerRoomInfo.getZx_price())){
                tv_price.setText("¥"+lawyerRoomInfo.getZx_price());
            }
            tv_price_tip.setVisibility(View.VISIBLE);
            if (lawyerRoomInfo.getLevel().equals("2") ||
                    lawyerRoomInfo.getLevel().equals("3") ||
                    lawyerRoomInfo.getLevel().equals("4")) {
                tv_price_tip.setVisibility(View.VISIBLE);
                price_edit_btn.setVisibility(View.VISIBLE);
                // canModifyPrice 1 makes the button active; any other value shows it as already
                // changed and not clickable.
                if (lawyerRoomInfo.getCanModifyPrice() == 1) {
                    price_edit_btn.setBackgroundResource(R.drawable.but_red);
                    price_edit_btn.setClickable(true);
                    price_edit_btn.setText("修改");
                } else {
                    price_edit_btn.setBackgroundResource(R.drawable.but_red_unactivated);
                    price_edit_btn.setClickable(false);
                    price_edit_btn.setText("已修改");
                }
            }
        }

        if (isGuestUser || isReview) {
            lawyer_layout_good_item_rl.setVisibility(View.GONE);

        } else {
            lawyer_layout_good_item_rl.setVisibility(View.VISIBLE);
        }

        setExpertsInView(lawyerRoomInfo.getExperts());

        lawyer_praise_rl.setVisibility(View.VISIBLE);
        public_star_rb.setRating((float) lawyerRoomInfo.getComprehensiveScore());

        lawyer_average_tv.setText(String.valueOf(lawyerRoomInfo.getComprehensiveScore()));

        // Review counts up to 9999 show as is; larger ones show in ten-thousands with one decimal,
        // e.g. 15000 becomes "1.5万".
        String reviewTimesText = lawyerRoomInfo.getReviewTimes() <= 9999 ? String.valueOf(lawyerRoomInfo.getReviewTimes()) : String.format("%.1f", lawyerRoomInfo.getReviewTimes() / 10000.0f) + "万";

        public_star_tv.setText(reviewTimesText);

        if (lawyerRoomInfo.getConsultationTimes() <= 9999) {
            public_zixun_tv.setText(String.valueOf(lawyerRoomInfo.getConsultationTimes()));
        } else {
            float z = lawyerRoomInfo.getConsultationTimes() / 10000.0f;
            public_zixun_tv.setText(String.format("%.1f", z) + "万");

        }

        // Without a latest dynamic, visitors and previews hide the section while the owner sees a
        // prompt in smaller grey text; with one, the first image, time, rich-text content and
        // total count are shown.
        Dynamic dynamic = lawyerRoomInfo.getLastestDynamic();
        if (dynamic == null && (isGuestUser || isReview)) {
            lawyer_yilvgroup_rl.setVisibility(View.GONE);
        } else {
            lawyer_yilvgroup_rl.setVisibility(View.VISIBLE);
            if (null == dynamic) {
                lawyer_yilvshow_siv.setVisibility(View.GONE);
                lawyer_yilvshow_content.setTextColor(getResources().getColor(R.color.text_gray));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lawyer_yilvshow_content.getLayoutParams();
                // The prompt's top margin is set in raw pixels, not converted from dp.
                lp.topMargin = 33;
                lawyer_yilvshow_content.setLayoutParams(lp);
                lawyer_yilvshow_content.setTextSize(12f);
                lawyer_yilvshow_content.setText("发表文章，靓出你的风采。");
            } else {
                // Only the first of the ";"-separated images is shown, with "?width=200" appended
                // to the URL.
                String imgStr = dynamic.getImages();
                if (!TextUtils.isEmpty(imgStr)) {
                    String imgs[] = imgStr.split(";");
                    lawyer_yilvshow_siv.setVisibility(View.GONE);
                    if (imgs != null && imgs.length > 0 && !TextUtils.isEmpty(imgs[0])) {
                        lawyer_yilvshow_siv.setVisibility(View.VISIBLE);
                        Uri uri = Uri.parse(imgs[0] + "?width=200");
                        lawyer_yilvshow_siv.setImageURI(uri);

                    }
                } else {
                    lawyer_yilvshow_siv.setVisibility(View.GONE);
                    lawyer_yilvshow_siv.getHeight();
                }
                lawyer_yilvshow_time.setText(BasicUtils.parseTime(dynamic.getCreateTime()));
                lawyer_yilvshow_content.setText(RichTextHelper.getSpannalbleWithString(dynamic.getContent(), this));
                lawyer_yilvshow_content.setTextColor(getResources().getColor(R.color.title_text_color));
                // Dynamic counts above 9999 use the same one-decimal ten-thousand format as the
                // other counters.
                if (lawyerRoomInfo.getDynamicCount() <= 9999) {
                    lawyer_layout_show_count_tv.setText(String.valueOf(lawyerRoomInfo.getDynamicCount()));

                } else {
                    float dynamicZ = (float) lawyerRoomInfo.getDynamicCount() / 10000.0f;
                    lawyer_layout_show_count_tv.setText(String.format("%.1f", dynamicZ) + "万");
                }
            }
        }


        // Mirrors the dynamics section: hidden for visitors and previews without a latest reply, a
        // grey prompt for the owner, otherwise content, asker name and time.
        Consultation question = lawyerRoomInfo.getLatestReplyQuestion();
        if (question == null && (isGuestUser || isReview)) {
            lawyer_quession_rl.setVisibility(View.GONE);
        } else if (null == question) {
            lawyer_quession_rl.setVisibility(View.VISIBLE);
            lawyer_yilv_question_content_tv.setTextColor(getResources().getColor(R.color.text_gray));
            lawyer_yilv_question_content_tv.setTextSize(12f);
            lawyer_yilv_question_content_tv.setText("回答问题，赚取积分。");
        } else {

            lawyer_yilv_question_content_tv.setTextColor(getResources().getColor(R.color.text_gray));
            lawyer_yilv_question_content_tv.setTextSize(14f);
            lawyer_quession_rl.setVisibility(View.VISIBLE);
            lawyer_yilv_question_content_tv.setText(question.getContent());
            lawyer_yilv_quesion_name_tv.setText(String.format(getString(R.string.lawyer_question_username), question.getUsername()));

            // The reply count is written to two views, and only when a latest question exists, so
            // without one both keep their layout text.
            if (lawyerRoomInfo.getReplyTimes() <= 9999) {
                lawyer_layout_answer_count_tv.setText(String.valueOf(lawyerRoomInfo.getReplyTimes()));
                publicJiedaTv.setText(String.valueOf(lawyerRoomInfo.getReplyTimes()));
            } else {
                float answerZ = lawyerRoomInfo.getReplyTimes() / 10000.0f;

                String answer = String.format("%.1f", answerZ) + "万";
                publicJiedaTv.setText(answer);
                lawyer_layout_answer_count_tv.setText(answer);
            }

            lawyer_yilv_question_time.setText(BasicUtils.parseTime(question.getConsultationTime()));
        }

        // Made non-focusable so the list does not take focus inside the page's scroll view.
        MyListView myGroupListView = (MyListView) this.findViewById(R.id.lawyer_layout_my_group_list);

        myGroupListView.setFocusable(false);


        myGroups = lawyerRoomInfo.getMyGroups();

        // No groups: visitors and previews hide the section, the owner sees a hint in place of the
        // list.
        if ((myGroups == null || myGroups != null && myGroups.size() <= 0) && (isGuestUser || isReview)) {
            lawyer_my_group_rl.setVisibility(View.GONE);
        } else {
            lawyer_my_group_rl.setVisibility(View.VISIBLE);
            if ((myGroups == null || myGroups != null && myGroups.size() <= 0)) {
                lawyer_group_tip.setVisibility(View.VISIBLE);
                lawyer_group_tip.setTextColor(getResources().getColor(R.color.text_gray));
                lawyer_group_tip.setTextSize(12f);
                lawyer_group_tip.setText("加群建群，有缘人一路同行。");
                myGroupListView.setVisibility(View.GONE);

            } else {
                myGroupListView.setVisibility(View.VISIBLE);
                lawyer_group_tip.setVisibility(View.GONE);
                // The SimpleAdapter maps the "groupName" and "count" keys produced by getGroupData
                // to the two text views of each row.
                List<Map<String, Object>> groupList = getGroupData(myGroups);
                SimpleAdapter adapter = new SimpleAdapter(this, groupList, R.layout.lawyer_room_group_list_item,
                        new String[]{"groupName", "count"}, new int[]{
                        R.id.group_name, R.id.group_count});
                myGroupListView.setAdapter(adapter);

                if (lawyerRoomInfo.getMyGroupsCount() <= 9999) {
                    lawyer_layout_group_count_tv.setText(String.valueOf(lawyerRoomInfo.getMyGroupsCount()));

                } else {
                    float groupZ = lawyerRoomInfo.getMyGroupsCount() / 10000.0f;
                    String groupCount = String.format("%.1f", groupZ) + "万";
                    lawyer_layout_group_count_tv.setText(groupCount);
                }

                myGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Previews ignore group taps; visitors open the group detail page, and the
                        // owner opens the group chat.
                        if (isReview) {
                            return;
                        }

                        if (isGuestUser) {
                            Intent intent = new Intent(LawyerWorkRoomActivity.this, GroupDetailActivity.class);
                            intent.putExtra("group_id", myGroups.get(position).getGroupId());
                            intent.putExtra("group_name", myGroups.get(position).getName());
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(LawyerWorkRoomActivity.this, MessageActivity.class);
                            intent.putExtra("group_id", myGroups.get(position).getGroupId());
                            intent.putExtra("group_name", myGroups.get(position).getName());
                            startActivity(intent);

                        }
                    }
                });
            }

        }
        // Status 1 hides both prices and disables follow, consult and share with pressed-looking
        // grey icons; showPriceView then also hides the consult bar.
        if (lawyerRoomInfo.getStatus() == 1) {
            yyl_discount_price.setVisibility(View.GONE);
            yylVipDiscountPrice.setVisibility(View.GONE);

            lawyer_follow_view.setEnabled(false);
            lawyer_guest_follow.setTextColor(getResources().getColor(R.color.divider_line));
            lawyer_follow_icon.setImageResource(R.drawable.space_follow_press);


            lawyer_guest_quession.setEnabled(false);
            Drawable drawablex = getResources().getDrawable(R.drawable.space_consult_press);
            drawablex.setBounds(0, 0, drawablex.getMinimumWidth(), drawablex.getMinimumHeight());
            lawyer_guest_quession.setCompoundDrawables(null, drawablex, null, null);
            lawyer_guest_quession.setTextColor(getResources().getColor(R.color.divider_line));

            lawyer_guest_share.setEnabled(false);
            Drawable drawable_2 = getResources().getDrawable(R.drawable.space_recommend_press);
            drawable_2.setBounds(0, 0, drawable_2.getMinimumWidth(), drawable_2.getMinimumHeight());
            lawyer_guest_share.setCompoundDrawables(null, drawable_2, null, null);
            lawyer_guest_share.setTextColor(getResources().getColor(R.color.divider_line));

        } else {
            lawyer_follow_view.setEnabled(true);
            lawyer_guest_quession.setEnabled(true);
            lawyer_guest_share.setEnabled(true);
        }


        // Both calls read the lawyerRoomInfo field rather than this method's parameter; the
        // handler assigns the field before rendering, so they see the same record.
        showPriceView();

        vipTipMsg();
    }

    /**
     * A summary flag with null info keeps the visible block but leaves its three text rows as they
     * were.
     */
    private void initSummaryView(LawyerRoom lawyerRoomInfo) {
        if (lawyerRoomInfo.isHasLawyerSummary()) {
            lawyer_summary_empty.setVisibility(View.GONE);
            summary_ll.setVisibility(View.VISIBLE);

            SummaryInfo info = lawyerRoomInfo.getSummaryinfo();
            if (info != null) {
                if (!TextUtils.isEmpty(info.getCareer())) {
                    career_title.setVisibility(View.VISIBLE);
                    career_tv.setText(info.getCareer());
                    career_tv.setVisibility(View.VISIBLE);
                } else {
                    career_title.setVisibility(View.GONE);
                    career_tv.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(info.getProfile())) {
                    profile_title.setVisibility(View.VISIBLE);
                    profile_tv.setText(info.getProfile());
                    profile_tv.setVisibility(View.VISIBLE);
                } else {
                    profile_title.setVisibility(View.GONE);
                    profile_tv.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(info.getExperience())) {
                    experience_title.setVisibility(View.VISIBLE);
                    experience_tv.setText(info.getExperience());
                    experience_tv.setVisibility(View.VISIBLE);
                } else {
                    experience_title.setVisibility(View.GONE);
                    experience_tv.setVisibility(View.GONE);
                }


            }
        } else {
            lawyer_summary_empty.setVisibility(View.VISIBLE);
            summary_ll.setVisibility(View.GONE);

        }
        // Visitors and previews see the summary row only when a summary exists and never get the
        // edit link; the owner always gets both.
        if ((isGuestUser || isReview)){
            if (!lawyerRoomInfo.isHasLawyerSummary()) {
                lawyer_summary_rl.setVisibility(View.GONE);
            } else {
                lawyer_summary_rl.setVisibility(View.VISIBLE);
            }

            lawyer_summary_edit_tv.setVisibility(View.GONE);
        } else {
            lawyer_summary_rl.setVisibility(View.VISIBLE);
            lawyer_summary_edit_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only visitors and previews with at least one coupon, and a signed-in user passing
     * userPermission, get the ticket icon, the bound coupon panel and the heartbeat; otherwise the
     * icon is hidden.
     */
    private void initCoupon(List<Coupon> couponList) {
        if(couponList == null){
            return;
        }

        if((isGuestUser || isReview) && couponList.size()>0){
            if(Constants.mUserInfo != null && UserPermission.userPermission()){
                img_get_ticket.setVisibility(View.VISIBLE);
                share_ticket_view.binder(couponList,LawyerWorkRoomActivity.this,mHandler);
                share_ticket_view.setVisibility(View.VISIBLE);
                startAnimation();
            }
        }else{
            img_get_ticket.setVisibility(View.GONE);
        }
    }

    /**
     * 处理关注按钮
     */
    private void initHeader(LawyerRoom lawyerRoomInfo) {
        // isFollow 1 shows the followed state; any other value shows the follow prompt.
        if (lawyerRoomInfo.getIsFollow() == 1) {
            lawyer_guest_follow.setText(R.string.follow_cancle);
            lawyer_guest_follow.setTextColor(getResources().getColor(R.color.divider_line));
            lawyer_follow_icon.setImageResource(R.drawable.space_follow_press);
        } else {
            lawyer_guest_follow.setText(R.string.follow_str);
            lawyer_guest_follow.setTextColor(getResources().getColor(R.color.work_spase_left_color));
            lawyer_follow_icon.setImageResource(R.drawable.space_follow);
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.lawyer_layout);

    }

    @Override
    protected void findViewById() {
        // Caches the views into fields; setListener, processLogic and the render methods all
        // dereference these, so this lookup has to run before them.
        openVipView = findViewById(R.id.open_vip_view);
        openVipTip = (TextView) findViewById(R.id.open_vip_tip);
        songXinYiView = (MyTextView) findViewById(R.id.lawyer_sxy_tv);
        xyzTv = (MyTextView) findViewById(R.id.zx_xyz_label);
        lawyerXYZView = findViewById(R.id.lawyer_layout_xyz_rl);
        lawyerLsfTv = (MyTextView) findViewById(R.id.lawyer_lsf_tv);
        lawyerTopicView = findViewById(R.id.lawyer_topic_rl);

        topicLl = (LinearLayout) findViewById(R.id.topic_ll);
        lawyerTopicEmptyTv = (MyTextView) findViewById(R.id.lawyer_topic_empty);
        lawyer_summary_rl = findViewById(R.id.lawyer_summary_rl);
        lawyer_summary_empty = findViewById(R.id.lawyer_summary_empty);
        lawyer_summary_edit_tv = (MyTextView) findViewById(R.id.lawyer_summary_edit_tv);
        summary_ll = findViewById(R.id.summary_ll);
        profile_title = (MyTextView) findViewById(R.id.profile_title);
        profile_tv= (MyTextView) findViewById(R.id.profile_tv);
        career_title= (MyTextView) findViewById(R.id.career_title);
        career_tv= (MyTextView) findViewById(R.id.career_tv);
        experience_title= (MyTextView) findViewById(R.id.experience_title);
        experience_tv= (MyTextView) findViewById(R.id.experience_tv);
        img_get_ticket = (ImageView) findViewById(R.id.img_get_ticket);
        share_ticket_view = (ShareTicketView) findViewById(R.id.share_ticket_view);
        yylVipDiscountPrice = (MyTextView) findViewById(R.id.yyl_vip_discount_price);
        yyl_discount_price = (MyTextView) findViewById(R.id.yyl_discount_price);
        lawyer_group_tip = (MyTextView) findViewById(R.id.lawyer_group_tip);
        lawyer_ll = findViewById(R.id.lawyer_ll);
        scrollview = (YilvScrollView) findViewById(R.id.scrollview);
        consult_view = findViewById(R.id.consult_view);

        find_lawyer_medal_img = (ImageView) findViewById(R.id.find_lawyer_medal_img);
        consult_btn = (MyButton) findViewById(R.id.consult_btn);
        lawyer_layout_back_iv = (ImageView) findViewById(R.id.lawyer_layout_back_iv);
        lawyer_guest_year_tv = (MyTextView) findViewById(R.id.lawyer_guest_year_tv);
        lawyer_guest_look_tv = (MyTextView) findViewById(R.id.lawyer_guest_look_tv);
        lawyer_layout_micshop_rl = findViewById(R.id.lawyer_layout_micshop_rl);
        zx_micshop_label = (MyTextView) findViewById(R.id.zx_micshop_label);
        tv_price = (MyTextView) findViewById(R.id.tv_price);
        price_edit_btn = (MyButton) findViewById(R.id.price_edit_btn);
        tv_price_tip = (MyTextView) findViewById(R.id.tv_price_tip);
        lawyer_layout_group_count_tv = (MyTextView) findViewById(R.id.lawyer_layout_group_count_tv);

        masterHeaderView = this.findViewById(R.id.lawyer_master_head);

        lawyerGuestView = this.findViewById(R.id.lawyer_guest_layout_id);
        lawyerMasterView = this.findViewById(R.id.lawyer_mine_layout_id);
        lawyer_good_at_edit_tv = (MyTextView) findViewById(R.id.lawyer_good_at_edit_tv);

        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title_center_tv = (MyTextView) findViewById(R.id.title_center_tv);

        title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);

        public_star_view = findViewById(R.id.public_star_view);

        lawyerGuestExpertsTv = (MyTextView) this.findViewById(R.id.lawyer_guest_experts_tv);

        this.lawyerPicnumTv = (MyTextView) this.findViewById(R.id.lawyer_picnum_tv);
        this.lawyer_guest_name_tv = (SongTypefaceTextView) this.findViewById(R.id.lawyer_guest_name_tv);
        this.lawyer_guest_organization_tv = (MyTextView) this.findViewById(R.id.lawyer_guest_organization_tv);
        this.lawyer_follow_view = this.findViewById(R.id.lawyer_follow_view);
        this.lawyer_guest_follow = (MyTextView) this.findViewById(R.id.lawyer_guest_follow);
        this.lawyer_follow_icon = (ImageView) this.findViewById(R.id.lawyer_follow_icon);
        this.lawyer_guest_quession = (MyTextView) this.findViewById(R.id.lawyer_guest_quession);
        this.lawyer_guest_share = (MyTextView) this.findViewById(R.id.lawyer_guest_share);
        lawyer_guest_avatar_iv = (SimpleDraweeView) this.findViewById(R.id.lawyer_guest_avatar_iv);

        lawyer_layout_price_rl = this.findViewById(R.id.lawyer_layout_price_rl);
        lawyer_layout_good_item_rl = this.findViewById(R.id.lawyer_layout_good_item_rl);
        lawyer_praise_rl = this.findViewById(R.id.lawyer_praise_rl);
        publicJiedaTv = (MyTextView) findViewById(R.id.public_jieda_tv);
        lawyer_yilvgroup_rl = this.findViewById(R.id.lawyer_yilvgroup_rl);
        lawyer_quession_rl = this.findViewById(R.id.lawyer_quession_rl);
        lawyer_my_group_rl = this.findViewById(R.id.lawyer_my_group_rl);
        lawyer_layout_good_1_tv = (CornerTextView) findViewById(R.id.lawyer_layout_good_1_tv);
        lawyer_layout_good_2_tv = (CornerTextView) findViewById(R.id.lawyer_layout_good_2_tv);
        lawyer_layout_good_3_tv = (CornerTextView) findViewById(R.id.lawyer_layout_good_3_tv);
        public_star_rb = (RatingBar) findViewById(R.id.public_star_rb);
        lawyer_average_tv = (MyTextView) findViewById(R.id.lawyer_average_tv);
        public_star_tv = (MyTextView) this.findViewById(R.id.public_star_tv);
        public_zixun_tv = (MyTextView) findViewById(R.id.public_zixun_tv);

        lawyer_yilvshow_siv = (SimpleDraweeView) findViewById(R.id.lawyer_yilvshow_siv);
        lawyer_yilvshow_time = (MyTextView) findViewById(R.id.lawyer_yilvshow_time);
        lawyer_yilvshow_content = (MyTextView) findViewById(R.id.lawyer_yilvshow_content);
        lawyer_layout_show_count_tv = (MyTextView) findViewById(R.id.lawyer_layout_show_count_tv);
        lawyer_yilv_question_content_tv = (MyTextView) findViewById(R.id.lawyer_yilv_question_content_tv);
        lawyer_layout_answer_count_tv = (MyTextView) findViewById(R.id.lawyer_layout_answer_count_tv);
        lawyer_yilv_quesion_name_tv = (MyTextView) findViewById(R.id.lawyer_yilv_quesion_name_tv);
        lawyer_yilv_question_time = (MyTextView) findViewById(R.id.lawyer_yilv_question_time);
        assureImg = (ImageView) findViewById(R.id.assure_img);
    }

    private ImageView assureImg;

    /**
     * Starts the first beat after DELAYED_TIME milliseconds; the runnable reposts itself, so the
     * pulse continues until removeCallbacks runs on the ticket tap or in onDestroy.
     */
    private void startAnimation() {
        mHandler.postDelayed(runnable, DELAYED_TIME);
    }

    /**
     * Closes the screen only in preview mode; outside it the call does nothing.
     */
    public void reviewViewFinish(View v) {
        if (isReview)
            finish();
    }

    @Override
    protected void setListener() {
        // Hides the floating back button once the page is scrolled more than 50dp down and shows
        // it again near the top.
        scrollview.setScrollViewListener(new YilvScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y,
                                        int oldx, int oldy) {
                if (y > BasicUtils.dip2px(LawyerWorkRoomActivity.this, 50f)) {
                    lawyer_layout_back_iv.setVisibility(View.GONE);
                } else {
                    lawyer_layout_back_iv.setVisibility(View.VISIBLE);
                }
            }
        });
        this.songXinYiView.setOnClickListener(this);
        this.img_get_ticket.setOnClickListener(this);
        this.consult_btn.setOnClickListener(this);
        this.consult_view.setOnClickListener(this);
        this.lawyerLsfTv.setOnClickListener(this);
        this.lawyer_summary_edit_tv.setOnClickListener(this);
        this.summary_ll.setOnClickListener(this);
        this.lawyer_layout_back_iv.setOnClickListener(this);
        this.title_left_img.setOnClickListener(this);
        lawyer_guest_avatar_iv.setOnClickListener(this);

        lawyer_follow_view.setOnClickListener(this);
        lawyer_guest_quession.setOnClickListener(this);
        lawyer_guest_share.setOnClickListener(this);

        lawyer_yilvgroup_rl.setOnClickListener(this);
        lawyer_quession_rl.setOnClickListener(this);
        lawyer_my_group_rl.setOnClickListener(this);
        lawyer_good_at_edit_tv.setOnClickListener(this);
        this.assureImg.setOnClickListener(this);
        this.public_star_tv.setOnClickListener(this);
        this.public_star_view.setOnClickListener(this);
        this.price_edit_btn.setOnClickListener(this);
        // The header consult link starts disabled; initBotton enables it when the record's status
        // is not 1.
        lawyer_guest_quession.setEnabled(false);
        zx_micshop_label.setOnClickListener(this);

        // Opens another copy of this screen with the preview flag and the serialized record but no
        // GUEST_USER_ID, so the copy takes the visitor layout and makes no network request.
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lawyerRoomInfo == null) {
                    return;
                }
                Intent intent = new Intent(LawyerWorkRoomActivity.this, LawyerWorkRoomActivity.class);
                intent.putExtra(LawyerWorkRoomActivity.IS_REVIEW, true);
                intent.putExtra(LawyerWorkRoomActivity.LAWYE_RROOM_INFO, lawyerRoomInfo);
                startActivity(intent);

                overridePendingTransition(R.anim.actionsheet_dialog_in, 0);
            }
        });
    }


    /**
     * Status 1 hides the consult bar and returns early, before the bottom padding is set.
     * Otherwise lawyers viewing the page get no consult bar and 15dp bottom padding, and everyone
     * else gets the bar with 40dp padding.
     */
    public void showPriceView() {

        if (lawyerRoomInfo != null) {
           if(lawyerRoomInfo.getStatus() == 1){
               consult_view.setVisibility(View.GONE);
               return ;
           }
            if(Constants.mUserInfo != null && Constants.mUserInfo.getIsVip() == 1){
                addStrikeSpan();
            }else{
                String lawyerPrice = String.format(
                        getString(R.string.yyl_discount_price),
                        lawyerRoomInfo.getZx_price());

                yyl_discount_price.setText(lawyerPrice);
            }

            String discountPrice = String.format(
                    getString(R.string.yyl_vip_discount_price),
                    lawyerRoomInfo.getVip_zx_price());

            yylVipDiscountPrice.setText(discountPrice);

            yyl_discount_price.setVisibility(View.VISIBLE);
            yylVipDiscountPrice.setVisibility(View.VISIBLE);


        }

        if(Constants.mUserInfo != null && UserPermission.lawyerPermission()){
            consult_view.setVisibility(View.GONE);
            lawyer_ll.setPadding(0, 0, 0, BasicUtils.dip2px(this, 15f));
        }else {
            lawyer_ll.setPadding(0, 0, 0, BasicUtils.dip2px(this, 40f));
            consult_view.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void initView() {
        title_center_tv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void processLogic() {
        // The progress dialog is closed by message 6 or 7, or right away in preview mode.
        showPD("加载中...");

        Intent intent = getIntent();
        this.guestUserId = intent.getStringExtra(GUEST_USER_ID);

        isReview = intent.getBooleanExtra(IS_REVIEW, false);
        String orderFromS = intent.getStringExtra(ORDER_FROM);
        if(!TextUtils.isEmpty(orderFromS)){
            orderFrom = orderFromS;
        }

        resourceId = intent.getStringExtra(RESOURCE_ID);

        // Snapshot of the signed-in user compared by isGuestUser, which also switches the owner or
        // visitor layout as a side effect.
        this.masterUser = Constants.mUserInfo;
        isGuestUser = isGuestUser();

        // Registers this activity so the @Subscriber methods below receive events.
        registEventBus(true);

        // Normal mode fetches the record with the cache ignored and, in parallel, the coupon list;
        // preview renders the passed record and shows the close icon. With neither an id nor the
        // preview flag nothing is loaded.
        if (null != guestUserId && !isReview) {
            GetLawyerInfoParser getLawyerInfoParser = new GetLawyerInfoParser(
                    mHandler, guestUserId);
            getLawyerInfoParser.setIgnoreCache(true);
            getLawyerInfoParser.getNetJson();

            new QueryCouponListByLawyerIdParser(couponHandler,guestUserId).getNetJson();
        } else if (isReview) {
            dismissPD();
            lawyerRoomInfo = (LawyerRoom) intent.getSerializableExtra(LAWYE_RROOM_INFO);
            initLawyerRoomData(lawyerRoomInfo);
            lawyer_layout_back_iv.setImageResource(R.drawable.close_white_l);
        }
        // Sends a page-view record with two fixed labels.
        new PageViewInfoParser("浏览找律师页", "律师客视角").getNetJson();

    }

    /**
     * Handles only code 3067, the coupon list; returning false lets the Handler's own
     * handleMessage run afterwards as the Callback contract allows.
     */
    Handler couponHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 3067:
                    // 优惠券列表返回
                    couponList = (List<Coupon>) msg.obj;
                    initCoupon(couponList);
                    break;

            }
            return false;
        }
    });
    /**
     * 判断是否为游客状态
     *
     * @return
     */
    private boolean isGuestUser() {


        // Owner only when both an id and a signed-in user exist and the ids match; each call also
        // reapplies the matching layout, so calling it again after login switches the page.
        if (null != guestUserId && this.masterUser != null) {

            if (null != guestUserId && guestUserId.equals(masterUser.getUserId())) {
                masterLawyerInit();
                return false;
            }
        }
        guestLawyerInit();
        return true;
    }

    /**
     * Sets up the owner's draggable photo grid: six empty slots until the record arrives, 46dp top
     * margin, and tap and drag-drop callbacks. Each call builds a new list and adapter.
     */
    private void masterLawyerInit() {
        songXinYiView.setVisibility(View.INVISIBLE);
        lawyerGuestView.setVisibility(View.GONE);

        lawyerMasterView.setVisibility(View.VISIBLE);
        lawyer_good_at_edit_tv.setVisibility(View.VISIBLE);
        masterHeaderView.setVisibility(View.VISIBLE);
        lawyer_layout_back_iv.setVisibility(View.GONE);

        // 显示UserGrid

        userGridView = (DragGrid) this.findViewById(R.id.userGridView);

        int top = BasicUtils.dip2px(this, 46);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = top;
        userGridView.setLayoutParams(params);


        mLawyerPiclist = new ArrayList<String>();
        for (int i = 0; i < PIC_COUNT; i++) {
            mLawyerPiclist.add("");
        }
        userAdapter = new DragAdapter(this, mLawyerPiclist);
        userGridView.setAdapter(userAdapter);
        userGridView.setOnItemClickListener(this);

        userGridView.setOnDragDownListener(new DragGrid.DragDownListener() {

            @Override
            public void onDragDown(int downPosition) {
                // When a drag puts a different photo first than the account's stored avatar, the
                // new order is saved only after confirmation; cancel, or dismissing the dialog,
                // rolls the adapter back to its previous order.
                if (!Constants.mUserInfo.getAvatar().equals(userAdapter.getChannnelLst().get(0))) {
                    updateDialog = new AlertDialog(LawyerWorkRoomActivity.this)
                            .builder()
                            .setTitle(
                                    getString(R.string.yyl_lawyer_audit_title))
                            .setMsg(getString(R.string.yyl_lawyer_audit_tips))
                            .setPositiveButton(getString(R.string.yilv_ok),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            updateUserPicInfo();

                                        }
                                    })
                            .setNegativeButton(getString(R.string.yilv_cancle),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            userAdapter.rollBackChannnelLst();
                                        }
                                    })
                            .setCanceledOnTouchOutside(false);
                    updateDialog.show();
                    updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            userAdapter.rollBackChannnelLst();

                        }
                    });
                } else {
                    // Same first photo: the reordered list is saved unless the drop position is
                    // -1.
                    if (downPosition != -1) {
                        updateUserPicInfo();
                    }

                }

            }
        });
    }

    /**
     * Visitor layout: hides the owner grid, header and expertise edit link and shows the floating
     * back button.
     */
    private void guestLawyerInit() {
        songXinYiView.setVisibility(View.INVISIBLE);
        lawyerGuestView.setVisibility(View.VISIBLE);
        lawyerMasterView.setVisibility(View.GONE);
        masterHeaderView.setVisibility(View.GONE);
        lawyer_good_at_edit_tv.setVisibility(View.GONE);
        lawyer_layout_back_iv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
                            long id) {

        // The last slot is the add button: counts filled slots and stops at 5, so with five photos
        // the tap only shows a toast.
        if (position == PIC_COUNT - 1) {
            int ivcount = 0;
            for (int i = 0; i < mLawyerPiclist.size(); i++) {
                if (!TextUtils.isEmpty(mLawyerPiclist.get(i))) {
                    ivcount++;
                }
            }

            if (ivcount >= 5) {
                BasicUtils.showToast("最多添加5条", Toast.LENGTH_SHORT);
                return;
            }

            // A new capture file name is made per tap so the camera result found in
            // onActivityResult matches this request.
            imageNameTemp = BasicUtils.getNowTime() + ".png";
            // Without storage permission the request is made and the tap ends; the result callback
            // for code 20 then opens a photo dialog itself.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
                return;
            }
            // Recording the slot lets putPicPathToList accept the picked photo, which it ignores
            // while updatePostion is negative.
            updatePostion = position;
            PhotoPicDialog picDiaog = new PhotoPicDialog(this, imageNameTemp, PicsSelectEvent.LAWYER_ICON_ADD, 1).builder();
            picDiaog.show();

        } else if (position < PIC_COUNT - 1 && position >= 0) {

            imageNameTemp = BasicUtils.getNowTime() + ".png";

            // Slot 0 and empty slots go to the update dialog; filled slots 1 to 4 use the other
            // dialog flag and permission code 30.
            if (position == 0 || TextUtils.isEmpty((String) parent.getAdapter().getItem(position))) {
                if (position != 0) {
                    currentPosition = position;
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
                        return;
                    }
                    new PhotoPicDialog(this, imageNameTemp, mHandler, position, false, PicsSelectEvent.LAWYER_ICON_UPDATE, 1).builder().show();
                } else {
                    // Slot 0 asks for confirmation with the audit strings first; on confirm it
                    // saves the current list, then opens the photo dialog.
                    new AlertDialog(this)
                            .builder()
                            .setTitle(
                                    getString(R.string.yyl_lawyer_audit_title))
                            .setMsg(getString(R.string.yyl_lawyer_audit_tips))
                            .setPositiveButton(getString(R.string.yilv_ok),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            currentPosition = position;
                                            if (ActivityCompat.checkSelfPermission(LawyerWorkRoomActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                                ActivityCompat.requestPermissions(LawyerWorkRoomActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 20);
                                                return;
                                            }

                                            updateUserPicInfo();
                                            new PhotoPicDialog(
                                                    LawyerWorkRoomActivity.this,
                                                    imageNameTemp, mHandler,
                                                    position, false, PicsSelectEvent.LAWYER_ICON_UPDATE, 1).builder().show();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.yilv_cancle),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                }
            } else {
                currentPosition = position;
                if (ActivityCompat.checkSelfPermission(LawyerWorkRoomActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(LawyerWorkRoomActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 30);
                    return;
                }

                new PhotoPicDialog(LawyerWorkRoomActivity.this, imageNameTemp, mHandler, position, true, PicsSelectEvent.LAWYER_ICON_UPDATE, 1).builder().show();
            }

        }

    }

    /**
     * Slot chosen for an update; onRequestPermissionsResult reads it to reopen the photo dialog at
     * the same slot after permission is granted.
     */
    private int currentPosition;

    private void MoveAnim(View moveView, int[] startLocation, int[] endLocaton, final GridView clickGridView) {
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocaton[0], startLocation[1], endLocaton[1]);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            private boolean isMove;

            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveViewGroup.removeView(mMoveView);
                if (clickGridView instanceof DragGrid) {
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                }
                isMove = false;
            }
        });
    }

    private ViewGroup getMoveViewGroup() {
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    private ImageView getView(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cacheBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(cacheBitmap);
        return imageView;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting heartbeat so it does not keep running after the activity is
        // gone.
        super.onDestroy();
        mHandler.removeCallbacks(runnable);
    }


    @Subscriber
    private void handlerUserInfo(LoginEvent event) {
        // After login the mode is recomputed, since the new user may be the lawyer shown, and the
        // record is fetched again to pick up per-user fields such as isFollow.
        if (event == LoginEvent.SUCCESS) {
            this.guestUserId = getIntent().getStringExtra(GUEST_USER_ID);
            this.masterUser = Constants.mUserInfo;
            isGuestUser = isGuestUser();

            if (null != guestUserId) {
                GetLawyerInfoParser getLawyerInfoParser = new GetLawyerInfoParser(
                        mHandler, guestUserId);
                getLawyerInfoParser.getNetJson();
            }
        }
    }

    /**
     * Builds one row per group with the keys the SimpleAdapter expects; the count is formatted as
     * "(N人)".
     */
    private List<Map<String, Object>> getGroupData(
            ArrayList<Group> groups) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < groups.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("groupName", groups.get(i).getName());
            map.put("count", "(" + groups.get(i).getCurrentNum()
                    + "人)");

            list.add(map);
        }
        return list;
    }

    /**
     * 更新头像信息
     */
    private void updateUserPicInfo() {
        // Joins the adapter's current slot list into one string and writes it to both the outgoing
        // user, identified by the signed-in phone, and the local record; needs a signed-in user, a
        // loaded record and an owner adapter.
        User user = new User();
        user.setPhone(Constants.mUserInfo.getPhone());
        String phoneUrl = BasicUtils.listParserToString(userAdapter
                .getChannnelLst());

        user.setAvatar(phoneUrl);

        // Keeping the local record in step means a later preview shows the new photos without a
        // reload.
        lawyerRoomInfo.setAvatar(phoneUrl);
        // 请求网络更新头像
        UpdateUserInfoParser parser = new UpdateUserInfoParser(user, mHandler);
        parser.getNetJson();
    }

    /**
     * Called when no unfinished order exists; passes the source code and the loaded record to the
     * consultation form.
     */
    public void getConsultOrder() {

        Publish1V1ConsultActivity.invoke(this, orderFrom, lawyerRoomInfo);
    }

    private DelegationPriceDialog priceDialog;

    /**
     * Button 0 closes the fee dialog; button 1 checks the entered fee against the minimum and
     * applies for a fee order that opens payment on success.
     */
    private DelegationPriceDialog.OnClickListener dialogClickListener = new DelegationPriceDialog.OnClickListener() {
        @Override
        public void onClick(Dialog dialog, int buttonType, String result) {
            switch (buttonType) {
                case 0:
                    priceDialog.dismiss();
                    break;
                case 1:
                    try {
                        float currentPrice;
                        // The minimum is the VIP price for VIP viewers and the regular price
                        // otherwise, e.g. with a minimum of 200, entering 150 shows a toast and
                        // 250 goes on; a minimum of 0 or less means no limit.
                        if (Constants.mUserInfo != null && Constants.mUserInfo.getIsVip() == 1) {
                            currentPrice = Float.parseFloat(lawyerRoomInfo.getVip_zx_price());
                        } else {
                            currentPrice = Float.parseFloat(lawyerRoomInfo.getZx_price());
                        }

                        if (TextUtils.isEmpty(result)) {
                            BasicUtils.showToast("请输入律师费", Toast.LENGTH_SHORT);
                            return;
                        }
                        // Non-numeric input or prices throw NumberFormatException, which the catch
                        // below only prints, so nothing is shown to the user.
                        float price = Float.parseFloat(result);
                        if (price <= 0) {
                            BasicUtils.showToast("请输入律师费", Toast.LENGTH_SHORT);
                        } else if(price < currentPrice && currentPrice > 0){
                            BasicUtils.showToast("律师费价格不得低于"+currentPrice+"元", Toast.LENGTH_SHORT);
                        }else{

                            // Sends the raw entered text as the amount; the success callback opens
                            // payment with the returned order number.
                            LawyerFreeModelApi api = new LawyerFreeModelApi();
                            api.applyLawyerFee(Constants.mUserInfo.getUserId(), lawyerRoomInfo.getLawyerId(), "1", result,
                                    new HttpListener() {
                                        @Override
                                        protected void success(FastJsonConverter converter) {
                                            LawyerFree models = (LawyerFree) converter.getConverResult();
                                            YYLPayActivity.invoke(LawyerWorkRoomActivity.this, models.getOrderNo());
                                            priceDialog.dismiss();
                                        }

                                        @Override
                                        protected void error(FastJsonConverter converter) {
                                            String error = converter.getMsg();
                                            if (!TextUtils.isEmpty(error)) {
                                                BasicUtils.showToast(error, Toast.LENGTH_SHORT);
                                            }
                                        }
                                    });
                            // The dialog closes as soon as the request is sent, so an error only
                            // appears as a toast after it is gone.
                            priceDialog.dismiss();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Resumes an open consultation order. If no local message exists for it, a first message and
     * its parent session are written and an unread-count event is posted, preparing a wait-screen
     * intent. The orderStatus then picks the screen: 6 a new wait intent, 0 payment, 1 chat, and 3
     * starts the pay-result screen directly.
     */
    private void dealP2pOrder(JSONObject obj) {
        if (obj != null) {
            String orderNo = obj.getString("orderNo");
            int restSeconds = obj.getIntValue("restSeconds");
            int waitTimeoutSeconds = obj.getIntValue("waitTimeoutSeconds");
            int orderType = obj.getIntValue("orderType");
            String price = obj.getString("money");
            // Looks up the local message for this order to decide whether it still has to be
            // created.
            MessageEntity msg = DBManager.instance().findOrderMsg(orderNo);
            Intent intent = null;
            User user = CacheManager.getUserInfo();

            if (null == user) {
                return;
            }

            // The session lookup must return a row, since the following calls dereference it.
            if (null == msg) {//插入一条消息，跳转至等待页面

                msg = new MessageEntity();

                intent = new Intent(LawyerWorkRoomActivity.this,
                        ConsultWaitNewActivity.class);
                SessionEntity session = DBManager.instance().findParentSession(3);

                session.setUnReadCount(1);
                session.setDeleteFlag(0);
                session.setUpdateTime(System.currentTimeMillis());
                session.setRecentMsg("您提出了一条咨询要求");
                msg.setSessionId(session.getSessionId());
                msg.setContent("您提出了一条咨询要求");
                List<String> pics = null;
                if (!StringUtils.isEmpty(lawyerRoomInfo.getAvatar())) {
                    pics = BasicUtils.parserToList(lawyerRoomInfo.getAvatar());
                }
                if (pics != null && pics.size() > 0) {
                    msg.setAvatar(pics.get(0));
                } else {
                    msg.setAvatar("");
                }

                msg.setDisplayType(0);
                msg.setOrderNo(orderNo);
                msg.setExt("{\"orderNo\":" + orderNo + ",\"status\":100}");
                msg.setType(0);
                msg.setMsgType(28);
                // User and lawyer ids are parsed as longs, so both must be numeric strings.
                msg.setFromId(Long.parseLong(user.getUserId()));
                msg.setFromName(lawyerRoomInfo.getUsername());
                msg.setToId(Long.parseLong(lawyerRoomInfo.getLawyerId()));
                msg.setUuid(UUID.randomUUID().toString());
                msg.setCreateTime(System.currentTimeMillis());
                msg.setSaveDir("");
                msg.setRoleId(String.valueOf(user.getRoleId()));
                DBManager.instance().insertMessage(msg);
                DBManager.instance().insertOrUpdateSession(session);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));

                Order order = new Order();
                order.setOrderNo(orderNo);
                order.setOrderType(orderType);
                order.setZx_price(price);
                order.setStatus(6);
                order.setLawyerType(lawyerRoomInfo.getLawyerType());
                order.setLawyerTypeDesc(lawyerRoomInfo.getLawyerTypeDesc());
                order.setPhone(lawyerRoomInfo.getPhone());
                order.setLawyerId(Long.parseLong(lawyerRoomInfo.getLawyerId()));
                order.setLawOrganization(lawyerRoomInfo.getLawOrganization());
                order.setLevel(Integer.parseInt(lawyerRoomInfo.getLevel()));
                order.setUsername(lawyerRoomInfo.getUsername());
                String avatarStr = lawyerRoomInfo.getAvatar();
                // Uses the first ";"-separated entry of the avatar string as the order avatar; the
                // avatar string must not be null here.
                String[] avatars = avatarStr.split(";");
                if (avatars.length > 0) {
                    order.setAvatar(avatars[0]);
                }

                intent.putExtra("order", order);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("restSeconds", restSeconds);
                intent.putExtra("totalSeconds", waitTimeoutSeconds);
                intent.putExtra("lawyer_info", lawyerRoomInfo);

            }

            // A status of 6 replaces any intent prepared above with a fresh wait intent that also
            // carries order_type and wait_type.
            int status = obj.getIntValue("orderStatus");
            if (status == 6) {//待处理

                // 如果最后状态为待接受，跳转至待接受页面
                intent = new Intent(LawyerWorkRoomActivity.this,
                        ConsultWaitNewActivity.class);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("restSeconds", restSeconds);
                intent.putExtra("totalSeconds", waitTimeoutSeconds);
                intent.putExtra("lawyer_info", lawyerRoomInfo);
                intent.putExtra("order_type", 2);
                Order order = new Order();
                order.setOrderNo(orderNo);
                order.setOrderType(orderType);
                order.setZx_price(price);
                order.setStatus(6);
                order.setLawyerType(lawyerRoomInfo.getLawyerType());
                order.setPhone(lawyerRoomInfo.getPhone());
                order.setLawyerId(Long.parseLong(lawyerRoomInfo.getLawyerId()));
                order.setLawOrganization(lawyerRoomInfo.getLawOrganization());
                order.setLevel(Integer.parseInt(lawyerRoomInfo.getLevel()));
                order.setLawyerTypeDesc(lawyerRoomInfo.getLawyerTypeDesc());
                order.setUsername(lawyerRoomInfo.getUsername());
                String avatarStr = lawyerRoomInfo.getAvatar();
                String[] avatars = avatarStr.split(";");
                if (avatars.length > 0) {
                    order.setAvatar(avatars[0]);
                }
                intent.putExtra("order", order);
                intent.putExtra("wait_type", 1);
            } else if (status == 0) {//待支付
                // Status 0 goes to payment with only the order number.
                intent = new Intent(LawyerWorkRoomActivity.this,
                        YYLPayActivity.class);
                intent.putExtra("order_no", orderNo);

            } else if (status == 1) {//转至聊天页面

                ContactsEntity contacksInfo = new ContactsEntity();
                contacksInfo.setUserId(Long.parseLong(lawyerRoomInfo.getLawyerId()));
                String avatarStr = lawyerRoomInfo.getAvatar();
                String[] avatars = avatarStr.split(";");
                if (avatars.length > 0) {
                    contacksInfo.setAvatar(avatars[0]);
                }

                contacksInfo.setUsername(lawyerRoomInfo.getUsername());
                intent = new Intent(LawyerWorkRoomActivity.this,
                        MessageActivity.class);
                intent.putExtra("contacts_info", contacksInfo);
                intent.putExtra("order_no", orderNo);
                intent.putExtra("order_status", 1);


            } else if (status == 3) {
                // Status 3 starts the pay-result screen here; the intent prepared above, if any,
                // is still started below.
                Order order = new Order();
                order.setOrderNo(orderNo);
                order.setOrderType(orderType);
                order.setZx_price(price);
                order.setLawyerType(lawyerRoomInfo.getLawyerType());
                order.setLawyerTypeDesc(lawyerRoomInfo.getLawyerTypeDesc());
                order.setUsername(lawyerRoomInfo.getUsername());
                order.setPhone(lawyerRoomInfo.getPhone());
                order.setLawyerId(Long.parseLong(lawyerRoomInfo.getLawyerId()));
                order.setLawOrganization(lawyerRoomInfo.getLawOrganization());
                PayResultActivity.startPayResultActivity(this, order, "USERPAYING");
            }

            // Statuses other than 0, 1, 3 and 6 start only the intent prepared for a newly created
            // message, if there was one.
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * what 0 carries a JSONObject: an empty orderNo means no open order, so a new consultation
     * starts; otherwise the open order is resumed. Any other code shows a failure toast.
     */
    private Handler getUnfinishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissPD();
            if (msg.what == 0) {
                JSONObject object = (JSONObject) msg.obj;
                if (TextUtils.isEmpty(object.getString("orderNo"))) {
                    getConsultOrder();
                } else {
                    dealP2pOrder(object);
                }
            } else {
                BasicUtils.showToast("请求失败", Toast.LENGTH_SHORT);

            }

        }
    };

    /**
     * Called after the summary editor saves; a summary whose career, profile and experience are
     * all empty counts as no summary, and the block is redrawn either way. Needs a loaded record.
     */
    @Subscriber
    private void handleUpdateInfo(SummaryInfo summaryInfo) {
        if (summaryInfo != null) {
            lawyerRoomInfo.setHasLawyerSummary(true);
            lawyerRoomInfo.setSummaryinfo(summaryInfo);

            if (TextUtils.isEmpty(summaryInfo.getCareer()) && TextUtils.isEmpty(summaryInfo.getProfile()) && TextUtils.isEmpty(summaryInfo.getExperience())) {
                lawyerRoomInfo.setHasLawyerSummary(false);
            }
        } else {
            lawyerRoomInfo.setHasLawyerSummary(false);
        }
        initSummaryView(lawyerRoomInfo);
    }

    /**
     * Both storage and camera must now be granted. Code 20 saves the current photos and then opens
     * the update dialog at currentPosition; code 30 only reopens the dialog with the filled-slot
     * flag.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 20:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    updateUserPicInfo();
                    PhotoPicDialog picDiaog = new PhotoPicDialog(this,
                            imageNameTemp, mHandler,
                            currentPosition, false, PicsSelectEvent.LAWYER_ICON_UPDATE, 1).builder();
                    picDiaog.show();
                }
                break;
            case 30:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicDialog pickDialog = new PhotoPicDialog(LawyerWorkRoomActivity.this, imageNameTemp, mHandler,
                            currentPosition, true, PicsSelectEvent.LAWYER_ICON_UPDATE, 1).builder();
                    pickDialog.show();
                }
                break;
        }
    }

    /**
     * Computes the saving as in the consult flow; this runs before the VIP check, so both prices
     * must parse as numbers. VIP viewers and lawyers get no banner; others get a tappable banner
     * that opens the member page.
     */
    private void vipTipMsg(){
        if(lawyerRoomInfo == null){
            return;
        }
        String price = String.valueOf(new BigDecimal(Double.parseDouble(lawyerRoomInfo.getZx_price())
                - Double.parseDouble(lawyerRoomInfo.getVip_zx_price())).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
        if (price.endsWith(".0")) {
            price = price.replace(".0", "");
        }
        if(Constants.mUserInfo != null && Constants.mUserInfo.getIsVip() ==1){
            openVipView.setVisibility(View.GONE);
            return;
        }

        // The saving sits after the two-character prefix, so the span runs from index 2 to 2 +
        // length + 1 and also covers the following "元": for "20" the text is "立省20元优惠咨询" and the
        // span covers "20元".
        String priceTip = "立省"+price+"元优惠咨询";

        SpannableString ss = new SpannableString(priceTip);
        // The saving and its unit are drawn in the light gold colour, at 14sp and in bold.
        ss.setSpan(new ForegroundColorSpan(0xffe9d9bc), 2, 2 + price.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置文字的颜色
        ss.setSpan(new AbsoluteSizeSpan(BasicUtils.sp2px(this, 14)), 2, 2 + price.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 2, 2 + price.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        openVipTip.setText(ss);
        if(Constants.mUserInfo != null && UserPermission.lawyerPermission()){
            openVipView.setVisibility(View.GONE);
        }else{

            openVipView.setVisibility(View.VISIBLE);
            openVipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YLMemberActivity.invoke(LawyerWorkRoomActivity.this, 1);
                }
            });
        }
    }

    /**
     * 中划线
     */
    private void addStrikeSpan(){

        // Strikes through the whole formatted regular price; used for VIP viewers, who pay the VIP
        // price shown separately.
        String lawyerPrice = String.format(
                getString(R.string.yyl_discount_price),
                lawyerRoomInfo.getZx_price());
        SpannableString sp = new SpannableString(lawyerPrice);
        sp.setSpan(new StrikethroughSpan(),0,lawyerPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yyl_discount_price.setText(sp);

    }

    /**
     * After a VIP purchase the banner is evaluated again, which hides it once the current user
     * reads as VIP.
     */
    @Subscriber
    public void handleVipEvent(MessageEvent messageEvent){

        if(messageEvent.getEvent() == MessageEvent.Event.OPEN_VIP){
            vipTipMsg();
        }
    }

    @Subscriber
    private void regardEventHandle(RegardEvent event){
        // After a successful tip the record is fetched again with the cache allowed, so the
        // heart-fee count can refresh.
        if(event.event == RegardEvent.Event.PAY_SUCCESS){
            GetLawyerInfoParser getLawyerInfoParser = new GetLawyerInfoParser(
                    mHandler, guestUserId);
            getLawyerInfoParser.setIgnoreCache(false);
            getLawyerInfoParser.getNetJson();
        }
    }


    /**
     * Marks each coupon with the claimed code as received and redraws the panel; couponList must
     * already be loaded, and duplicate codes redraw once per match.
     */
    @Subscriber
    private void updataCoupon(Coupon coupon){
        for (int i = 0;i<couponList.size();i++){
            if(couponList.get(i).getCode().equals(coupon.getCode())){
                couponList.get(i).setReceived(true);
                initCoupon(couponList);
            }
        }

    }
    /**
     * Gap between beats and length of the grow phase, both in milliseconds; the shrink phase in
     * the listener lasts 1000 ms.
     */
    private static final int DELAYED_TIME = 1500;
    private static final int ANIMATION_TIME = 200;
    /**
     * Plays one beat and reposts itself, so one posting keeps the pulse going until
     * removeCallbacks removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            update();
            mHandler.postDelayed(this, DELAYED_TIME);
        }

        void update() {
            playHeartbeatAnimation();
        }
    };

    /**
     * 心跳缩放动画
     */
    private void playHeartbeatAnimation() {
        // One beat: grows to 1.2x and fades to 0.8 alpha over ANIMATION_TIME, pivoting at 80% of
        // the icon's width and height, then the listener plays a decelerated one-second shrink
        // back to full size and opacity.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.8f);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(ANIMATION_TIME);
        set.setInterpolator(new AccelerateInterpolator());
        set.setFillAfter(true);

        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet set = new AnimationSet(true);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1, 1.2f, 1, Animation.RELATIVE_TO_SELF, 0.8f, Animation.RELATIVE_TO_SELF, 0.8f);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 1);
                set.addAnimation(scaleAnimation);
                set.addAnimation(alphaAnimation);
                set.setDuration(1000L);
                set.setInterpolator(new DecelerateInterpolator());
                set.setFillAfter(false);
                img_get_ticket.startAnimation(set);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The beat is only started for a signed-in user who passes userPermission; otherwise the
        // runnable keeps firing without animating anything.
        if (Constants.mUserInfo != null && UserPermission.userPermission()) {
            img_get_ticket.startAnimation(set);
        }
    }


}
