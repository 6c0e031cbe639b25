/*
 * Shows a waiting screen while a published consultation waits for a lawyer to take it, then hands
 * off to chat. One Handler drives every timer: a pushed-lawyer counter that climbs by 1 to 3 each
 * second, a cycle of tips during work hours, and a one-off assign-order hint after 2 or 3 seconds.
 * When an ORDER_ROBBED MessageEvent arrives, its JSON extra becomes rewardConsultBean, the counter
 * and tips stop and the lawyer is shown. A countdown or the button then opens MessageActivity.
 * finish also closes the publish and result screens, and onDestroy clears every pending message.
 */
package com.zalmelia.ui.graborder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.event.UpdateHomeEvent;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.consultation.ConsultResultAcitivity;
import com.zalmelia.ui.consultation.PublishConsultationActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.DateUtils;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 等待律师抢单
 * 律师抢到单后会跳转到会话界面
 */
public class GrabOrderWaitActivity extends BaseActivity {
    @BindView(R.id.lawyer_icon_img)
    SimpleDraweeView lawyerIconImg; // 处理中的律师头像
    @BindView(R.id.loading_process_dialog_progressBar)
    ProgressBar loadingProcessDialogProgressBar; // 进度条
    @BindView(R.id.tv_status_title)
    MyTextView tvStatusTitle; // 状态标题
    @BindView(R.id.tv_status_tip)
    MyTextView tvStatusTip; // 状态描述
    @BindView(R.id.id_count)
    MyTextView tvCount;
    @BindView(R.id.tv_lawyer_name)
    MyTextView tvLawyerName;
    @BindView(R.id.btn)
    MyButton btn; // 直接进入会话界面
    @BindView(R.id.count_view)
    View countView; //推送人数
    @BindView(R.id.grab_order_wait)
    TextView grabOrderWait;
    private List<String> list;
    private RewardConsultBean rewardConsultBean;
    /**
     * Countdown start, in seconds, before the automatic jump to chat.
     */
    private int gotoImViewTime = 3;
    /**
     * Delay in milliseconds between successive tips.
     */
    private int updateTipTime = 3000;
    /**
     * Displayed lawyer count, grown in random steps of 1 to 3.
     */
    private int pushCount = 0;

    /**
     * Starts the screen with no extras; all later data comes from the ORDER_ROBBED event.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, GrabOrderWaitActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, true, false, 0, R.string.consult_details, this);
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        // Registers for EventBus so the ORDER_ROBBED subscriber can fire; the lawyer views stay
        // hidden until it does.
        registEventBus(true);
        lawyerIconImg.setVisibility(View.GONE);
        tvLawyerName.setVisibility(View.GONE);
        countView.setVisibility(View.VISIBLE);
        // Outside work time the fixed tip is shown and the tip cycle never starts.
        if (DateUtils.isWorkTime()) {
            list = new ArrayList<>();
            for (String tip : getResources().getStringArray(R.array.graborder_tips)) {
                list.add(tip);
            }
            mHandler.sendEmptyMessage(UPDATE_TIP);
        } else {
            tvStatusTip.setText("当前为律师非活跃时间段，有点耐心哦");
        }
        // 刷新推送律师的人数
        mHandler.sendEmptyMessage(UPDATE_PUSH_LAWYER_COUNT);
        // nextInt(2) yields 0 or 1, so the hint appears after 2000 or 3000 ms.
        int time = new Random().nextInt(2) + 2;
        // 随机两到三秒后显示派单提示
        mHandler.sendEmptyMessageDelayed(SHOW_GRABORDER_WAIT_MSG, time * 1000);

    }

    @Subscriber
    private void handleSessionMessage(MessageEvent event) {
        if (event.getEvent() == MessageEvent.Event.ORDER_ROBBED) {
            // The lawyer and order data arrive as JSON in the message's ext field.
            rewardConsultBean = JSON.parseObject(event.getMessage().getExt(), RewardConsultBean.class);
            Uri uri = Uri.parse(rewardConsultBean.getLAvatar() + "?width=200");
            lawyerIconImg.setImageURI(uri);
            lawyerIconImg.setVisibility(View.VISIBLE);
            // Location and name render in dark grey, followed by 律师 in the default colour.
            tvLawyerName.setText(Html.fromHtml(" <font color=\"#333333\">" + rewardConsultBean.getLLocation() + " " + rewardConsultBean.getLawyerName() + "</font><font>律师</font>"));
            tvLawyerName.setVisibility(View.VISIBLE);
            // Stops the counter and tip loops so they no longer overwrite the status text.
            mHandler.removeMessages(UPDATE_PUSH_LAWYER_COUNT);
            mHandler.removeMessages(UPDATE_TIP);
            countView.setVisibility(View.GONE);
            tvStatusTitle.setText("已有律师抢单");
            tvStatusTip.setText("为您跳转中..." + gotoImViewTime);
            grabOrderWait.setVisibility(View.GONE);
            // Starts the countdown at once; the button lets the user skip it, and removing
            // GOTO_IM_VIEW first keeps the countdown from opening chat a second time.
            mHandler.sendEmptyMessage(GOTO_IM_VIEW);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.removeMessages(GOTO_IM_VIEW);
                    gotoChatActivity();
                }
            });
        }
    }

    private static final int UPDATE_PUSH_LAWYER_COUNT = 0;
    private static final int UPDATE_TIP = 1;
    private static final int GOTO_IM_VIEW = 2;
    private static final int SHOW_GRABORDER_WAIT_MSG = 5;

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PUSH_LAWYER_COUNT:
                    Random random = new Random();
                    pushCount = pushCount+(random.nextInt(3) + 1);
                    // Once the total passes 9999 the cap is shown and no further update is
                    // scheduled; for example 9998 plus 3 gives 10001, so 9999 is displayed and the
                    // loop ends.
                    if(pushCount>9999){
                        tvCount.setText(String.valueOf(9999));
                        break;
                    }
                    tvCount.setText(String.valueOf(pushCount));
                    mHandler.sendEmptyMessageDelayed(UPDATE_PUSH_LAWYER_COUNT, 1000);
                    break;
                case UPDATE_TIP:
                    // Each tip is shown once: the head is displayed, removed, and the next is
                    // scheduled updateTipTime ms later; an empty list ends the loop.
                    if (null != list && list.size() > 0) {
                        tvStatusTip.setText(list.get(0));
                        mHandler.sendEmptyMessageDelayed(UPDATE_TIP, updateTipTime);
                        list.remove(0);
                    } else {
                        return false;
                    }
                    break;
                case GOTO_IM_VIEW:
                    // Dropping queued duplicates keeps a single countdown chain even if the event
                    // arrives twice.
                    mHandler.removeMessages(GOTO_IM_VIEW);
                    if (gotoImViewTime >= 0) {
                        tvStatusTip.setText("为您跳转中..." + gotoImViewTime);
                    }
                    gotoImViewTime--;
                    // From 3 this shows 3, 2, 1 and 0 a second apart; when the counter reaches -1
                    // it opens chat, about 3 seconds after the event.
                    if (gotoImViewTime >= 0) {
                        mHandler.sendEmptyMessageDelayed(GOTO_IM_VIEW, 1000);
                    } else {
                        mHandler.removeMessages(GOTO_IM_VIEW);
                        gotoChatActivity();
                    }
                    break;
                case SHOW_GRABORDER_WAIT_MSG:
                    // A fresh 2-or-3 value is picked for the number in the hint, independent of
                    // the delay already used.
                    int time = new Random().nextInt(2) + 2;
                    grabOrderWait.setVisibility(View.VISIBLE);
                    grabOrderWait.setText(String.format(getString(R.string.assign_order), String.valueOf(time)));
                default:
                    break;
            }
            return false;
        }
    });

    private void gotoChatActivity() {
        // Without a robbed-order bean there is no lawyer to chat with, so nothing happens.
        if (null == rewardConsultBean) {
            return;
        }
        ContactsEntity entity = new ContactsEntity();
        entity.setUserId(Long.valueOf(rewardConsultBean.getLawyerId()));
        entity.setUsername(rewardConsultBean.getLawyerName());
        // A missing or empty avatar is passed on as an empty string.
        if (!StringUtils.isEmpty(rewardConsultBean.getLAvatar())) {
            entity.setAvatar(rewardConsultBean.getLAvatar());
        } else {
            entity.setAvatar("");
        }
        Intent intent = new Intent(this, MessageActivity.class);
        // Hands the lawyer contact and order number to MessageActivity, then closes this screen.
        intent.putExtra("contacts_info", entity);
        intent.putExtra("order_no", rewardConsultBean.getOrderNo());
        startActivity(intent);
        finish();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_graborder_wait);
        ButterKnife.bind(this);
    }

    @Override
    public void finish() {
        try {
            // Closes any publish or result screens still open and posts UpdateHomeEvent "4" once
            // per closed screen; any exception is printed, and super.finish still runs.
            for (Activity activity : ZalmeliaApplication.mList) {
                if (activity != null && (activity instanceof PublishConsultationActivity || activity instanceof ConsultResultAcitivity)) {
                    activity.finish();
                    EventBus.getDefault().post(new UpdateHomeEvent("4", ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Drops all pending counter, tip, hint and countdown messages so none update views or open
        // chat after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
