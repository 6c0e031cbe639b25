/*
 * Shows one shared pop-up for grabbing a delegation order and switches it between a waiting, a
 * failed and a success state as the outcome becomes known. getInstance creates it through builder,
 * which inflates the layout, binds the views and registers the object on EventBus; dismissing the
 * dialog undoes the registration, stops the dot animation, clears isShowDialog and calls
 * FloatWindowManager. The outcome comes either from a DELEGATION_ORDER_ROBBED event in handleMsg
 * or from polling: showHoldOn schedules REFRESH after 25 seconds, and mHandler fetches the details
 * and picks a state by comparing the lawyer id with the current user's. setDelegationBean must be
 * called before showHoldOn, or no poll is scheduled.
 */
package com.zalmelia.views.dialog;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.config.AppConfig;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.Delegation;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.parser.DelegationDetailParser;
import com.zalmelia.ui.delegation.LawyerBidActivity;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StatusBarUtil;
import com.zalmelia.utils.permission.FloatWindowManager;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.jumpingbeans.JumpingBeans;

import java.lang.reflect.Method;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GrabDelegationOrderDialog {
    private Context context;
    private Dialog dialog;

    private Display display;
    private boolean isSystemAlert;
    LinearLayout ll;
    MyTextView titleTv;
    MyTextView btn;
    LinearLayout successView;
    MyTextView titleHoldOnTv;
    ImageView msgImg;
    LinearLayout holdOnView;
    ImageView close;
    MyTextView tip;
    ImageView imgSuccess;

    private boolean isHoldOn;
    private JumpingBeans jumpingBeans;
    /**
     * Process-wide dialog reused by getInstance while isShowDialog is true.
     */
    private static GrabDelegationOrderDialog instance;
    /**
     * Message code for a delayed detail refresh, kept apart from the 0 and -1 codes that mHandler
     * treats as parser results.
     */
    private static final int REFRESH = 100;
    private Delegation delegationBean;

    private GrabDelegationOrderDialog(Context context) {
        this.context = context;
    }

    /**
     * While the current dialog is showing, it is returned as is and the new context is ignored.
     * Otherwise the old dialog is cancelled and a new one is built with the given context. For
     * example, after the user closes it, onDismiss sets isShowDialog to false, so the next call
     * builds a fresh dialog.
     */
    public static GrabDelegationOrderDialog getInstance(Context context) {
        if (instance != null) {
            if (isShowDialog) {
                return instance;
            } else {
                instance.cancel();
                instance = null;
                instance = new GrabDelegationOrderDialog(context).builder();
            }
        } else {
            instance = new GrabDelegationOrderDialog(context).builder();
        }
        Log.e("GrabOrderAlertDialog", "grabOrderAlertDialog:getInstance");
        return instance;
    }

    /**
     * Calls checkOp by reflection with op 24, the calling uid and this package name. It returns
     * true only when the result is MODE_ALLOWED; a missing service or any exception gives false.
     */
    public static boolean getAppOps(Context context) {
        boolean check = false;
        try {
            Object mAppOps = context.getSystemService("appops");
            if (mAppOps == null) {
                return false;
            }
            Method method = mAppOps.getClass().getMethod("checkOp", int.class, int.class, String.class);
            if (method == null) {
                return false;
            }

            // 24 = OP_SYSTEM_ALERT_WINDOW
            int result = (Integer) method.invoke(mAppOps, 24, Binder.getCallingUid(), context.getPackageName());
            if (result == AppOpsManager.MODE_ALLOWED) {
                check = true;
            }
        } catch (Exception e) {

        }
        return check;
    }

    /**
     * Set to true only after dialog.show succeeds; cleared in onDismiss or when show throws.
     */
    public static boolean isShowDialog;
    private View view;

    /**
     * Binding must come before the ll.setLayoutParams call, because ll is only filled in by
     * ButterKnife.bind.
     */
    private GrabDelegationOrderDialog builder() {
        // 获取Dialog布局
        display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        view = LayoutInflater.from(context).inflate(
                R.layout.dialog_delegation_grab_order, null);

        // 获取自定义Dialog布局中的控件
        ButterKnife.bind(this, view);


        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // The card is 75% of the display width, so a 1080 px wide screen gives 810 px, with the
        // height wrapping the content.
        ll.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.75), (FrameLayout.LayoutParams.WRAP_CONTENT)));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    // Drops a pending REFRESH so no detail request fires after the dialog has
                    // closed.
                    mHandler.removeMessages(REFRESH);
                    try {
                        // Unregistering can throw when the object is not registered; that is
                        // caught and logged only in debug builds.
                        EventBus.getDefault().unregister(GrabDelegationOrderDialog.this);
                    } catch (Exception e) {
                        if (AppConfig.DEBUG) {
                            Log.e("grabOrderAlertDialog", "grabOrderAlertDialog:" + e.toString());
                        }
                    }
                    if (jumpingBeans != null) {
                        jumpingBeans.stopJumping();
                    }
                    isShowDialog = false;
                    FloatWindowManager.getInstance().applyOrShowFloatWindow(context);
                } catch (Exception e) {
                }
            }
        });
        EventBus.getDefault().register(this);
        return this;
    }

    public void initViews(MessageEntity messageEntity) {


    }

    public void onBtnClicked() {


    }


    /**
     * Each call builds a new JumpingBeans on the title and replaces the stored reference; only the
     * latest one is stopped on success or dismiss.
     */
    public void showHoldOn() {
        Log.e("GrabOrderAlertDialog", "showHoldOn:");
        isHoldOn = true;
        holdOnView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
        titleHoldOnTv.setText("正在抢单，请等待...");
        msgImg.setImageResource(R.drawable.img_in_qd);
        jumpingBeans = JumpingBeans.with(titleHoldOnTv)
                .appendJumpingDots()
                .build();
        if (null != delegationBean) {
            // Polls once, 25 000 ms later; mHandler calls showHoldOn again while no lawyer is
            // assigned, so polling repeats every 25 seconds.
            mHandler.sendEmptyMessageDelayed(REFRESH, 25000L);
        }
    }

    /**
     * The failure state reuses the hold-on view with a different text and image.
     */
    public void showFaild() {
        isHoldOn = false;
        holdOnView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
        titleHoldOnTv.setText("已有律师捷足先登，下次努力喔！");
        msgImg.setImageResource(R.drawable.img_qdsb);
    }

    public void showSuccess(final Delegation dataBean) {
        isHoldOn = false;
        holdOnView.setVisibility(View.GONE);
        if (null != jumpingBeans) {
            jumpingBeans.stopJumping();
        }
        Uri userAvatar;
        // A non-empty avatar URL gets "?width=200" appended; an empty or null one gives Uri.EMPTY.
        if (!TextUtils.isEmpty(dataBean.getUserAvatar())) {
            userAvatar = Uri.parse(dataBean.getUserAvatar() + "?width=200");
        } else {
            userAvatar = Uri.EMPTY;
        }

        tip.setText(Html.fromHtml("请在<font color=#ff0000>1小时</font>内填写好法律意见并发送给用户，逾期您将失去投标资格！"));
        successView.setVisibility(View.VISIBLE);
        // This replaces the click listener set by the view binding, so onBtnClicked no longer runs
        // after this point.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoInput(dataBean);
            }
        });
    }

    /**
     * A null order does nothing. Otherwise it opens LawyerBidActivity with the order as the
     * "delegation" extra, then dismisses the dialog, which runs the onDismiss cleanup.
     */
    private void gotoInput(final Delegation dataBean) {
        if (null == dataBean) {
            return;
        }
        Intent intent = new Intent(context, LawyerBidActivity.class);
        intent.putExtra("delegation", dataBean);
        // The new-task flag is needed because context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        dialog.dismiss();
    }

    /**
     * If dialog.show throws, for example when the window type is not allowed, instance and
     * isShowDialog are reset so the next getInstance builds a new dialog.
     */
    public void show() {
        try {

            if (null != dialog) {
                dialog.show();
                isShowDialog = true;
            }
        } catch (Exception e) {
            Log.e("GrabOrderAlertDialog", "GrabOrderAlertDialog:\n" + e.toString());
            instance = null;
            isShowDialog = false;
        }
    }


    public void setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
    }

    public void setCanceledOnTouchOutside(boolean isCancel) {
        dialog.setCanceledOnTouchOutside(isCancel);
    }

    public void onCloseClicked() {
        dialog.cancel();
    }

    /**
     * Acts only while the dialog is showing; a hidden dialog is left as it is.
     */
    public void cancel() {
        if (null != dialog && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
        }
    }

    public boolean isSystemAlert() {
        return isSystemAlert;
    }

    /**
     * The window type is changed only while the dialog is not showing, so call this before show.
     * It picks TYPE_TOAST or TYPE_SYSTEM_ALERT according to a StatusBarUtil device check.
     */
    public void setSystemAlert(boolean isSystemAlert) {
        this.isSystemAlert = isSystemAlert;
        if (this.isSystemAlert && !dialog.isShowing()) {
            if (StatusBarUtil.isXiaomi()) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
    }


    /**
     * Also receives the replies of DelegationDetailParser, because it is passed to the parser. It
     * returns false, so Handler's own handleMessage runs too.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    mHandler.removeMessages(REFRESH);
                    // delegationBean is non-null here because showHoldOn schedules REFRESH only
                    // when it is set.
                    DelegationDetailParser delegationDetailParser = new DelegationDetailParser(mHandler, String.valueOf(delegationBean.getTid()));
                    delegationDetailParser.setCpage(1);
                    delegationDetailParser.getNetJson();
                    break;
                case 0:
                    // Stores the fresh order and posts it on EventBus before choosing a state.
                    delegationBean = (Delegation) msg.obj;
                    EventBus.getDefault().post(delegationBean);
                    // A lawyer id equal to the current user gives success. An empty id means no
                    // one has won yet, so it waits and polls again. Any other id gives failure.
                    // For example, an empty lawyerId leads to showHoldOn, which schedules another
                    // refresh 25 s later.
                    if (null != delegationBean.getLawyerId() && delegationBean.getLawyerId().equals(Constants.mUserInfo.getUserId())) {
                        showSuccess(delegationBean);
                    } else {
                        //不知道谁先抢到
                        if (TextUtils.isEmpty(delegationBean.getLawyerId())) {
                            //等待回调
                            showHoldOn();
                        } else {
                            showFaild();
                        }
                    }

                    break;
                case -1:
                    Toast.makeText(context, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
                    break;
            }
            return false;
        }
    });

    public Delegation getDelegationBean() {
        return delegationBean;
    }

    public void setDelegationBean(Delegation delegationBean) {
        this.delegationBean = delegationBean;
    }

    /**
     * Handles pushed results for the same order only, matched by tid; events for other orders, or
     * arriving before delegationBean is set, are ignored.
     */
    @Subscriber
    private void handleMsg(com.zalmelia.event.MessageEvent messageEvent) {
        if (messageEvent.getEvent() == com.zalmelia.event.MessageEvent.Event.DELEGATION_ORDER_ROBBED) {//抢单成功
            Delegation order = JSON.parseObject(messageEvent.getMessage().getExt(), Delegation.class);
            if (delegationBean != null && order != null && delegationBean.getTid() == order.getTid()) {
                if (order.getLawyerId().equals(Constants.mUserInfo.getUserId())){//订单分配给自己了
                    showSuccess(order);
                }else {
                    showFaild();
                }

            }
        }
    }
}
