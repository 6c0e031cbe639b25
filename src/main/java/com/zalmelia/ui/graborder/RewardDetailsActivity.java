/*
 * Shows one reward consultation order and, for a lawyer, lets them grab it. The id from the
 * launching intent drives a detail request whose reply reaches mHandler; every handler branch and
 * the order-robbed event pass a RewardConsultBean to showData, which fills the shared fields and
 * then chooses the user or lawyer view. The data field holds the order that clicks, the grab
 * request, the dialog and the chat screen all read. Grab results come back through the same
 * handler, which refreshes the screen and saves the order through DBManager.
 */
package com.zalmelia.ui.graborder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.model.RewardSquare;
import com.zalmelia.model.RewardSquareDetail;
import com.zalmelia.parser.graborder.GrabRewardConsulByIdParser;
import com.zalmelia.parser.graborder.NewRewardSquareParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.GrabOrderAlertDialog;

import java.util.Date;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * The detail request is sent in setListener using rewardTid, so the intent extras must be read in
 * initView before that request can target the right order.
 */
public class RewardDetailsActivity extends BaseActivity {
    /**
     * From the launching intent. It selects the title, showLawyerData or showUserData, and which
     * party gotoChatActivity opens a chat with.
     */
    private boolean isLawyer;

    private List<RewardSquare.DataBean> newRewardList;

    /**
     * Defaults to 0 when the extra is missing; the grab-success branch saves the order to the
     * database only when this is above 0.
     */
    private long rewardTid;

    /**
     * Set by the grab click and by the accessor further down, and released in onStop, so it may be
     * null whenever the handler runs.
     */
    private GrabOrderAlertDialog grabOrderAlertDialog;

    /**
     * The order currently on screen. The detail load sets it, a grab success replaces it, and a
     * grab click changes its status before saving it; the click handlers dereference it directly.
     */
    private RewardConsultBean data;

    /**
     * Keeps the whole detail reply from the last load; only its data part is used for display.
     */
    private RewardSquareDetail info;

    /**
     * The extra keys here must match those read in initView, or the activity falls back to a
     * non-lawyer view and id 0.
     */
    public static void invoke(Context context, boolean isLawyer, long rewardTid) {
        Intent intent = new Intent(context, RewardDetailsActivity.class);
        intent.putExtra("isLawyer", isLawyer);
        intent.putExtra("reward_tid", rewardTid);
        context.startActivity(intent);
    }

    /**
     * Receives results from both parsers on the main thread; each branch that ends a request first
     * dismisses the progress dialog opened in initView or by the grab click.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // 抢单失败
                case 3068:
                    dismissPD();
                    // A failure with no payload shows nothing beyond closing the progress dialog.
                    if (msg.obj == null) {
                        return true;
                    }
                    if (msg.obj instanceof Integer) {
                        Integer key = (Integer) msg.obj;
                        Log.e("RewardDetailsActivity","RewardDetailsActivity:" + key);
                        // Only the integer 305 has a response, the dialog's hold-on view; any
                        // other integer is logged and ignored.
                        switch (key) {
                            case 305:
                                if(grabOrderAlertDialog != null) {
                                    grabOrderAlertDialog.showHoldOn().show();
                                } else {
                                    grabOrderAlertDialog = GrabOrderAlertDialog.getInstance(RewardDetailsActivity.this).setRewardConsultBean(data).showHoldOn().show();
                                }
                                break;
                        }

                    } else if (msg.obj instanceof RewardConsultBean) {
                        RewardConsultBean rewardConsultBean = (RewardConsultBean) msg.obj;
                        DBManager.instance().insertOrUpdateRewardConsult(rewardConsultBean);
                        showData(rewardConsultBean);
                        // Goes through the accessor because onStop may have cleared the field; the
                        // accessor creates a dialog bound to data.
                        grabOrderAlertDialog().showFaild().show();
                    } else if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                        BasicUtils.showToast((String) msg.obj, 0);
                    } else {
                        grabOrderAlertDialog().showFaild().show();
                    }
                    break;

                // 抢单成功
                case 3067:
                    dismissPD();
                    // showData runs before the null check below; given null it only makes the
                    // content visible and returns.
                    RewardConsultBean rewardConsultBean = (RewardConsultBean) msg.obj;
                    showData(rewardConsultBean);
                    // The field data is replaced by the bean just received, so the stored copy
                    // is the server's state of the order.
                    if (rewardConsultBean != null) {
                        data = rewardConsultBean;
                    }
                    // For example, opened with reward_tid 42, the updated order is saved; opened
                    // without the extra, rewardTid is 0 and nothing is written.
                    if (rewardTid > 0) {
                        DBManager.instance().insertOrUpdateRewardConsult(data);
                    }
                    break;

                // 详情加载完成
                case 30580:
                    dismissPD();
                    // The detail reply is cast without a check; data is then replaced by its inner
                    // order, even when that order is null.
                    info = (RewardSquareDetail) msg.obj;
                    data = info.getData();
                    if (data != null) {
                        showData(data);
                    }
                    break;
                // 网络异常
                case 30581:
                    dismissPD();
                    Toast.makeText(RewardDetailsActivity.this, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
                    break;
            }

            return false;
        }
    });

    /**
     * The content layout is made visible first, so a null order still shows the empty page that
     * initView hid.
     */
    private void showData(RewardConsultBean rewardConsultBean) {
        linearlayout.setVisibility(View.VISIBLE);
        if (rewardConsultBean == null) {
            return;
        }

        if(!TextUtils.isEmpty(rewardConsultBean.getUserName()))
            name.setText(rewardConsultBean.getUserName());
        // An empty avatar URL falls back to a local drawable, so a reused view never keeps an
        // earlier picture.
        if(!TextUtils.isEmpty(rewardConsultBean.getUAvatar()))
            icon.setImageURI(Uri.parse(rewardConsultBean.getUAvatar()));
        else
            icon.setImageDrawable(getResources().getDrawable(R.drawable.default_address));

        if(!TextUtils.isEmpty(rewardConsultBean.getULocation()))
            location.setText(rewardConsultBean.getULocation());

        if(!TextUtils.isEmpty(rewardConsultBean.getPrice())) {
            money.setText("￥" + rewardConsultBean.getPrice());
        }
        // A pay time of 0 or less clears the text instead of formatting the epoch.
        if (rewardConsultBean.getPayTime() > 0)
            time.setText(BasicUtils.parseTime(new Date(rewardConsultBean.getPayTime())));
        else
            time.setText("");

        if(!TextUtils.isEmpty(rewardConsultBean.getUserName()))
            name.setText(rewardConsultBean.getUserName());

        if(!TextUtils.isEmpty(rewardConsultBean.getContent()))
            content.setText(rewardConsultBean.getContent());

        if(!TextUtils.isEmpty(rewardConsultBean.getULocation()))
            location.setText(rewardConsultBean.getULocation());

        if(!TextUtils.isEmpty(rewardConsultBean.getPrice())) {
            money.setText("￥" + rewardConsultBean.getPrice());
        }

        if (!TextUtils.isEmpty(rewardConsultBean.getLAvatar())) {
            lawyerIcon.setImageURI(Uri.parse(rewardConsultBean.getLAvatar()));
        } else {
            lawyerIcon.setImageDrawable(getResources().getDrawable(R.drawable.default_address));
        }

        if(!TextUtils.isEmpty(rewardConsultBean.getLawyerName()))
            lawyerName.setText(rewardConsultBean.getLawyerName());

        if(!TextUtils.isEmpty(rewardConsultBean.getLawyerTypeDesc())) {
            lawyerGrade.setText(rewardConsultBean.getLawyerTypeDesc());
        }

        // Writes both the grab countdown and the remaining service time; later branches in
        // showUserData and showLawyerData may overwrite serviceTime with the served duration.
        setServiceTime(rewardConsultBean);

        // Level "1" through "4" picks the bronze, silver, gold or crown badge; any other value,
        // empty included, clears the badge.
        if(!TextUtils.isEmpty(rewardConsultBean.getLLevel())
                && rewardConsultBean.getLLevel().equals("1")) {
            lawyerlevel.setImageDrawable(getResources().getDrawable(R.drawable.bronze_simple));
        } else if(!TextUtils.isEmpty(rewardConsultBean.getLLevel())
                && rewardConsultBean.getLLevel().equals("2")) {
            lawyerlevel.setImageDrawable(getResources().getDrawable(R.drawable.silver_simple));
        } else if(!TextUtils.isEmpty(rewardConsultBean.getLLevel())
                && rewardConsultBean.getLLevel().equals("3")) {
            lawyerlevel.setImageDrawable(getResources().getDrawable(R.drawable.gold_simple));
        } else if(!TextUtils.isEmpty(rewardConsultBean.getLLevel())
                && rewardConsultBean.getLLevel().equals("4") ){
            lawyerlevel.setImageDrawable(getResources().getDrawable(R.drawable.crown_simple));
        } else {
            lawyerlevel.setImageDrawable(null);
        }

        if(isLawyer) {
            showLawyerData(rewardConsultBean);
        } else {
            showUserData(rewardConsultBean);
        }
    }

    /**
     * splitFloat is used here as returning hours at index 0 and minutes at index 1. With 5 hours
     * left the text is plain; with 2 hours the count is wrapped in a colored bold font; with 0
     * hours the minutes are shown in that style.
     */
    private void setServiceTime(RewardConsultBean rewardConsultBean) {
        int[] times = BasicUtils.splitFloat(rewardConsultBean.getRestGrapTime());
        int hours = times[0];
        int minutes = times[1];
        if (hours > 0) {
            if (hours > 3){
                lawyerTime.setText("等待律师抢单(剩余" + hours + "小时)");
            } else  {
                Spanned span =  Html.fromHtml("等待律师抢单(剩余<font color=#ff3c25><b>" + hours + "</b></font>小时)");
                lawyerTime.setText(span);
            }
        } else {
            Spanned span =  Html.fromHtml("等待律师抢单(剩余<font color=#ff3c25><b>" + minutes + "</b></font>分钟)");
            lawyerTime.setText(span);
        }

        // The remaining service time follows the same three cases, with the same cut-off of more
        // than 3 hours.
        int[] restServeTimes = BasicUtils.splitFloat(rewardConsultBean.getRestServeTime());
        int ServiceHours = restServeTimes[0];
        int ServiceMinutes = restServeTimes[1];
        if (ServiceHours > 0) {
            if (ServiceHours > 3) {
                serviceTime.setText("(距服务结束还剩" + ServiceHours + "小时)");
            } else {
                Spanned span =  Html.fromHtml("(距服务结束还剩<font color=#ff3c25><b>" + ServiceHours + "</b></font>小时)");
                serviceTime.setText(span);
            }
        } else {
            Spanned span =  Html.fromHtml("(距服务结束还剩<font color=#ff3c25><b>" + ServiceMinutes + "</b></font>分钟)");
            serviceTime.setText(span);
        }
    }

    /**
     * Shows the total service duration for finished or ongoing orders. With 0 hours the minute
     * count is bounded to 1 through 59: 0 minutes prints 1, 75 minutes prints 59, 20 minutes
     * prints 20.
     */
    private void serviedTime(RewardConsultBean rewardConsultBean) {
        int[] splitFloat = BasicUtils.splitFloat(rewardConsultBean.getServedTime());
        int hours = splitFloat[0];
        int minutes = splitFloat[1];

        if(hours > 0) {
            serviceTime.setText("(服务时长" + hours + "小时)");
        } else {
            if (minutes == 0)
                serviceTime.setText("(服务时长" + 1 + "分钟)");
            else if (minutes >= 60)
                serviceTime.setText("(服务时长" + 59 + "分钟)");
            else
                serviceTime.setText("(服务时长" + minutes + "分钟)");
        }
    }

    /**
     * Every optional part is hidden first and then reopened by status, so a view left visible by
     * an earlier showData call cannot carry over.
     */
    private void showUserData(RewardConsultBean rewardConsultBean) {

        contact.setText("联系律师");
        serviceTime.setVisibility(View.GONE);
        other_lawyer.setVisibility(View.GONE);
        lawyerTime.setVisibility(View.GONE);
        lawyerSnag.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        contact.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        consult.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);

        // Both urgency views follow the flag together; showLawyerData hides them whatever the
        // flag.
        if(rewardConsultBean.getBUrgent() == 1) {//是否紧急
            ji.setVisibility(View.VISIBLE);
            urgent.setVisibility(View.VISIBLE);
        } else {
            ji.setVisibility(View.GONE);
            urgent.setVisibility(View.GONE);
        }

        // The viewer is the owner only when both ids are non-empty and equal; the owner gets the
        // contact or record links, others get the consult link.
        if (!TextUtils.isEmpty(Constants.mUserInfo.getUserId()) && !TextUtils.isEmpty(rewardConsultBean.getUserId()) &&
                Constants.mUserInfo.getUserId().equals(rewardConsultBean.getUserId())) {//本人看

            if (rewardConsultBean.getStatus() == 1 || rewardConsultBean.getStatus() == -3) {//待抢单
                line.setVisibility(View.VISIBLE);
                lawyerTime.setVisibility(View.VISIBLE);
            } else if (rewardConsultBean.getStatus() == 2) {//进行中
                lawyerSnag.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                contact.setVisibility(View.VISIBLE);
                // Here serviceTime keeps the remaining-service text that setServiceTime wrote.
                serviceTime.setVisibility(View.VISIBLE);

            } else if (rewardConsultBean.getStatus() == -1) {//已完成
                lawyerSnag.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                record.setVisibility(View.VISIBLE);
                serviceTime.setVisibility(View.VISIBLE);
                serviedTime(rewardConsultBean);
            }
        } else {//别人看
            if (rewardConsultBean.getStatus() == 1 || rewardConsultBean.getStatus() == -3) {
                line.setVisibility(View.VISIBLE);
                lawyerTime.setVisibility(View.VISIBLE);
            } else if (rewardConsultBean.getStatus() == 2) {
                lawyerSnag.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                consult.setVisibility(View.VISIBLE);
                serviceTime.setVisibility(View.VISIBLE);

                // Unlike serviedTime, this inline format has no bounds, so 0 minutes prints as 0.
                int[] times = BasicUtils.splitFloat(rewardConsultBean.getServedTime());
                if(times[0] > 0) {
                    serviceTime.setText(Html.fromHtml("(服务时长"+times[0]+"小时)"));
                } else {
                    serviceTime.setText(Html.fromHtml("(服务时长"+times[1]+"分钟)"));
                }

            } else if (rewardConsultBean.getStatus() == -1) {
                lawyerSnag.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                consult.setVisibility(View.VISIBLE);
                serviceTime.setVisibility(View.VISIBLE);
                serviedTime(rewardConsultBean);
            } else {
                lawyerSnag.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                consult.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Lawyer view. Like showUserData it hides every optional part first; the grab button is shown
     * only for statuses 1 and -3.
     */
    private void showLawyerData(RewardConsultBean rewardConsultBean) {
        if (rewardConsultBean == null || Constants.mUserInfo == null)
            return;

        contact.setText("联系用户");
        lawyerTime.setVisibility(View.GONE);
        urgent.setVisibility(View.GONE);
        lawyerSnag.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        contact.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        consult.setVisibility(View.GONE);
        ji.setVisibility(View.GONE);
        serviceTime.setVisibility(View.GONE);

        // Compares the signed-in id with the order's lawyer id to tell the lawyer who holds the
        // order from other lawyers.
        if (!TextUtils.isEmpty(rewardConsultBean.getLawyerId()) && Constants.mUserInfo != null && !TextUtils.isEmpty(Constants.mUserInfo.getUserId()) &&
                Constants.mUserInfo.getUserId().equals(rewardConsultBean.getLawyerId())) {
            if (rewardConsultBean.getStatus() == 1 || rewardConsultBean.getStatus() == -3) {
                btn.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                lawyerTime.setVisibility(View.VISIBLE);
            } else if (rewardConsultBean.getStatus() == 2) {
                lawyerSnag.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                contact.setVisibility(View.VISIBLE);
                serviceTime.setVisibility(View.VISIBLE);
            } else if (rewardConsultBean.getStatus() == -1) {
                lawyerSnag.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                record.setVisibility(View.VISIBLE);
                serviceTime.setVisibility(View.VISIBLE);

                serviedTime(rewardConsultBean);
            } else if (rewardConsultBean.getStatus() == -4) {
                btn.setVisibility(View.GONE);
            }
        } else {
            if (rewardConsultBean.getStatus() == 1 || rewardConsultBean.getStatus() == -3) {
                btn.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                lawyerTime.setVisibility(View.VISIBLE);
            } else {
                lawyerSnag.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void initView() {
        // The extras fill the fields before the title is chosen, since the title depends on
        // isLawyer.
        isLawyer = getIntent().getBooleanExtra("isLawyer", false);
        rewardTid = getIntent().getLongExtra("reward_tid", 0);
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0,
                isLawyer? R.string.reward_details : R.string.consult_details, this);
        // INVISIBLE keeps the layout's space while the details load; showData makes it visible
        // again.
        linearlayout.setVisibility(View.INVISIBLE);
        showPD();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_reward_item);
    }

    @Override
    protected void findViewById() {
        // Binds the annotated view fields below; any use of them before this call finds them null.
        ButterKnife.bind(this);
    }

    @BindView(R.id.ji) ImageView ji;

    @BindView(R.id.line) View line;

    @BindView(R.id.lawyerlevel) ImageView lawyerlevel;

    @BindView(R.id.btn) MyButton btn;

    @BindView(R.id.other_lawyer) MyTextView other_lawyer;

    @BindView(R.id.lawyer_time) MyTextView lawyerTime;

    @BindView(R.id.record) MyTextView record;

    @BindView(R.id.contact) MyTextView contact;

    @BindView(R.id.consult) MyTextView consult;

    @BindView(R.id.lawyer_snag) RelativeLayout lawyerSnag;

    @BindView(R.id.lawyer_grade) MyTextView lawyerGrade;

    @BindView(R.id.lawyer_name) MyTextView lawyerName;

    @BindView(R.id.lawyer_icon) SimpleDraweeView lawyerIcon;

    @BindView(R.id.location) MyTextView location;

    @BindView(R.id.icon) SimpleDraweeView icon;

    @BindView(R.id.name) MyTextView name;

    @BindView(R.id.urgent) MyTextView urgent;

    @BindView(R.id.reward_content) MyTextView content;

    @BindView(R.id.service_time) MyTextView serviceTime;

    @BindView(R.id.reward_time) MyTextView time;

    @BindView(R.id.reward_money) MyTextView money;

    @BindView(R.id.item_reward_new) RelativeLayout itemRewardNew;

    @BindView(R.id.linearlayout) LinearLayout linearlayout;

    @BindView(R.id.title_left_img) ImageView titleLeftImg;

    /**
     * Starts the detail request for rewardTid; the reply arrives in mHandler as message 30580, or
     * 30581 on a network error.
     */
    @Override
    protected void setListener() {
        NewRewardSquareParser parser = new NewRewardSquareParser(mHandler, this, 2, false);
        parser.setrId(rewardTid);
        parser.getNetJson();
    }

    @Override
    protected void processLogic() {
        // handleSessionMessage is annotated as a subscriber, so it receives order-robbed events
        // only after this registration.
        registEventBus(true);
    }

    @OnClick({R.id.btn, R.id.title_left_img, R.id.icon, R.id.lawyer_icon, R.id.consult, R.id.contact, R.id.record})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Two gates share one message: the user's identify status must be 1, and the
                // order's lawyer type must not be 2.
                if (Constants.mUserInfo.getIdentifyStatus() != 1) {
                    BasicUtils.showToast("认证成功后即可进行抢单", 1000);
                    return;
                }

                if(data.getLawyerType() == 2) {
                    BasicUtils.showToast("认证成功后即可进行抢单", 1000);
                    return;
                }

                showPD();
                // The dialog is bound to the current order before the request so that the
                // handler's failure branches can show it.
                grabOrderAlertDialog = GrabOrderAlertDialog.getInstance(this).setRewardConsultBean(data);
                GrabRewardConsulByIdParser grabRewardConsulByIdParser = new GrabRewardConsulByIdParser(mHandler);
                grabRewardConsulByIdParser.setData(data);
                grabRewardConsulByIdParser.getNetJson();

                // The status is changed right after the request is sent, without waiting for the
                // reply: showLawyerData then hides the grab button and the order is saved with
                // status -4. A success or a failure that carries an order replaces this status
                // with the server's copy.
                data.setStatus(-4);
                showLawyerData(data);
                DBManager.instance().insertOrUpdateRewardConsult(data);
                break;
            case R.id.title_left_img:
                finish();
                break;
            case R.id.icon:
                // The user id is checked before opening the profile; the lawyer links below pass
                // the lawyer id without a check.
                if (!TextUtils.isEmpty(data.getUserId())) {
                    BasicUtils.startUserInfoActivity(this, String.valueOf(data.getUserId()));
                }
                break;
            case R.id.lawyer_icon:
                LawyerWorkRoomActivity.invoke(this, String.valueOf(data.getLawyerId()));
                break;
            case R.id.contact:
            // Both the contact link and the record link open the same chat screen for this order.
            case R.id.record:
                gotoChatActivity(data);
                break;
            case R.id.consult:
                LawyerWorkRoomActivity.invoke(this, String.valueOf(data.getLawyerId()));
                break;
        }
    }

    /**
     * The chat partner is the order's user when a lawyer is viewing and the order's lawyer
     * otherwise. The chosen id must be a numeric string, because Long.valueOf throws
     * NumberFormatException on anything else, null included.
     */
    private void gotoChatActivity(RewardConsultBean rewardConsultBean) {
        if(rewardConsultBean == null) return;
        ContactsEntity mcontact = new ContactsEntity();
        if (isLawyer) {
            mcontact.setUserId(Long.valueOf(rewardConsultBean.getUserId()));
            mcontact.setUsername(rewardConsultBean.getUserName());
            // A missing avatar is stored as an empty string rather than null.
            if(!StringUtils.isEmpty(rewardConsultBean.getUAvatar()))
                mcontact.setAvatar(rewardConsultBean.getUAvatar());
            else mcontact.setAvatar("");
        } else {
            mcontact.setUserId(Long.valueOf(rewardConsultBean.getLawyerId()));
            mcontact.setUsername(rewardConsultBean.getLawyerName());
            if(!StringUtils.isEmpty(rewardConsultBean.getLAvatar()))
                mcontact.setAvatar(rewardConsultBean.getLAvatar());
            else mcontact.setAvatar("");
        }

        Intent intent = new Intent(this, MessageActivity.class);
        intent.putExtra("contacts_info", mcontact);
        // The order number is passed with the contact so the chat screen gets both the person and
        // the order.
        intent.putExtra("order_no", rewardConsultBean.getOrderNo());
        this.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending parser results are dropped so no handler branch touches the views of a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Subscriber
    private void handleSessionMessage(MessageEvent messageEvent) {
        //订单被抢后刷新当前详情
        if (messageEvent.getEvent() == MessageEvent.Event.ORDER_ROBBED) {
            // The event's extension text is parsed as JSON into an order. The screen is refreshed
            // only when it has the same tid as the order shown; data itself is not replaced.
            RewardConsultBean rewardConsultBean = JSON.parseObject(messageEvent.getMessage().getExt(), RewardConsultBean.class);
            if (data != null && rewardConsultBean != null && data.getTid() == rewardConsultBean.getTid()) {
                showData(rewardConsultBean);
            }
        }
    }

    /**
     * The grab dialog, built again for the current data when onStop has released it.
     */
    private GrabOrderAlertDialog grabOrderAlertDialog() {
        // For example, after onStop has cleared the field, a failure reply arriving later gets a
        // new dialog bound to data.
        if (grabOrderAlertDialog == null) {
            grabOrderAlertDialog = GrabOrderAlertDialog.getInstance(this).setRewardConsultBean(data);
        }
        return grabOrderAlertDialog;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is cancelled and released when the activity stops, so the field must always
        // be read through the accessor or checked for null.
        if(grabOrderAlertDialog != null) {
            grabOrderAlertDialog.cancel();
            grabOrderAlertDialog = null;
        }
    }
}
