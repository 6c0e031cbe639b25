/*
 * Shows one shared dialog that reports how an order grab turned out: waiting, won or lost.
 * getInstance keeps a single static instance, and builder inflates the layout, binds views through
 * ButterKnife and registers the instance with EventBus. Results arrive either as handler messages
 * from NewRewardSquareParser or as ORDER_ROBBED events, and both paths compare the order's lawyer
 * id with the current user's id. While the order is waiting, a REFRESH message polls again after
 * 20 seconds. Dismissing the dialog stops polling, unregisters from EventBus, clears the static
 * instance and flag, then calls FloatWindowManager.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.config.AppConfig;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.model.RewardSquareDetail;
import com.zalmelia.parser.graborder.NewRewardSquareParser;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StatusBarUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.utils.permission.FloatWindowManager;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.jumpingbeans.JumpingBeans;

import java.lang.reflect.Method;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class GrabOrderAlertDialog {

    /**
     * Set true by show() only after dialog.show() returns, and reset on dismiss or on a failed
     * show; getInstance reuses the existing instance only while this is true.
     */
    public static boolean isShowDialog = false;
    /**
     * This and the view fields below are package-private so that GrabOrderAlertDialog_ViewBinding
     * can assign them; they stay null until builder() has run ButterKnife.bind.
     */
    MyTextView btn;
    LinearLayout successView;
    MyTextView titleHoldOnTv;
    ImageView msgImg;
    MyTextView msgTv;
    LinearLayout holdOnView;
    LinearLayout ll;
    MyTextView nameTv;
    SimpleDraweeView userIcon;
    MyTextView titleTv;
    ImageView close;
    View openMicroShopView;
    TextView openMicshopTv;
    /**
     * Message code for the delayed re-poll posted by showHoldOn and handled in mHandler.
     */
    private static final int REFRESH = 100;
    /**
     * Cleared by the dismiss listener and by a failed show(), so the next getInstance builds a
     * fresh dialog.
     */
    private static GrabOrderAlertDialog grabOrderAlertDialog = null;
    private Context context;
    private Dialog dialog;
    private Display display;
    private boolean isSystemAlert;//是否系统弹窗
    private JumpingBeans jumpingBeans;
    private View view;
    /**
     * Set true only while the waiting state is shown, and false by showSuccess and showFaild.
     */
    private boolean isHoldOn;

    private GrabOrderAlertDialog(Context context) {
        this.context = context;
    }

    /**
     * The Handler is created without a Looper argument, so messages run on the looper of the
     * thread that constructs the instance. Code 30580 carries a RewardSquareDetail in obj, and
     * code 30581 only shows a network-unavailable toast.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case 30580:
                    RewardSquareDetail rewardSquareDetail = (RewardSquareDetail) msg.obj;
                    // Replaces the stored bean with the fetched one, so the next REFRESH uses this
                    // bean's tid.
                    mRewardConsultBean = rewardSquareDetail.getData();
                    // Three outcomes: the lawyer id equals the current user's id, so the grab was
                    // won; the lawyer id is empty, so nobody has won yet; or any other id, so the
                    // grab was lost. Only the won and lost outcomes are written to the database.
                    if (mRewardConsultBean.getLawyerId() != null
                            && mRewardConsultBean.getLawyerId().equals(Constants.mUserInfo.getUserId())) {
                        showSuccess(mRewardConsultBean);
                        DBManager.instance().insertOrUpdateRewardConsult(mRewardConsultBean);
                    } else if (TextUtils.isEmpty(mRewardConsultBean.getLawyerId())) {
                        // With an empty lawyer id, showHoldOn posts another REFRESH after 20000 ms
                        // because the bean is set, so polling repeats every 20 s until a lawyer id
                        // appears or the dialog is dismissed.
                        showHoldOn();
                    } else {
                        showFaild();
                        DBManager.instance().insertOrUpdateRewardConsult(mRewardConsultBean);
                    }
                    break;
                case 30581:
                    Toast.makeText(context, "网络不可用,请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                case REFRESH:
                    // Removes any other queued REFRESH so that at most one poll is pending.
                    mHandler.removeMessages(REFRESH);
                    // The parser is given this handler so that it can report back through it.
                    NewRewardSquareParser newRewardSquareParser = new NewRewardSquareParser(mHandler, context, 2, false);
                    newRewardSquareParser.setrId(mRewardConsultBean.getTid());
                    newRewardSquareParser.getNetJson();
                    break;
            }
            return false;
        }
    });

    /**
     * While the dialog is showing, this returns the existing instance and ignores the passed
     * context. Otherwise it cancels the old instance, which does nothing if that dialog is not
     * showing, and builds a new one. For example, two calls during one display return the same
     * object.
     */
    public static GrabOrderAlertDialog getInstance(Context context) {
        if (null != grabOrderAlertDialog) {
            if (isShowDialog) {
                return grabOrderAlertDialog;
            } else {
                grabOrderAlertDialog.cancel();
                grabOrderAlertDialog = null;
                grabOrderAlertDialog = new GrabOrderAlertDialog(context).builder();
            }
        } else {
            grabOrderAlertDialog = new GrabOrderAlertDialog(context).builder();
        }

        Log.e("GrabOrderAlertDialog","grabOrderAlertDialog:getInstance");
        return grabOrderAlertDialog;
    }

    /**
     * ButterKnife.bind must run before ll is used, because ll is null until then. The card width
     * is 70% of the display width, so a 1080 px wide screen gives a 756 px card.
     */
    private GrabOrderAlertDialog builder() {
        // 获取Dialog布局
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        view = LayoutInflater.from(context).inflate(R.layout.dialog_grab_order, null);
        ButterKnife.bind(this, view);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        ll.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT));

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The outer try swallows any exception, so the cleanup below cannot throw out of
                // the dismiss callback.
                try {
                    mHandler.removeMessages(REFRESH);
                    try {
                        EventBus.getDefault().unregister(GrabOrderAlertDialog.this);
                    } catch (Exception e) {
                        if (AppConfig.DEBUG) Log.e("grabOrderAlertDialog", "grabOrderAlertDialog:" + e.toString());
                    }
                    if (jumpingBeans != null) {
                        jumpingBeans.stopJumping();
                    }
                    // Cleanup runs on every dismissal, including cancel() and the dismiss in
                    // gotoChatActivity.
                    grabOrderAlertDialog = null;
                    isShowDialog = false;
                    FloatWindowManager.getInstance().applyOrShowFloatWindow(context);
                } catch (Exception e) {
                }

            }
        });
        // From here until the dismiss listener unregisters it, handleSessionMessage receives
        // MessageEvents.
        EventBus.getDefault().register(this);
        return this;
    }

    public void initViews(MessageEntity entity) {
    }

    private RewardConsultBean mRewardConsultBean;

    /**
     * The title gets animated jumping dots, and each call creates a new JumpingBeans that replaces
     * the stored reference. A REFRESH is scheduled only if setRewardConsultBean or a handler
     * result has already supplied a bean; without one the dialog waits only for an ORDER_ROBBED
     * event.
     */
    public GrabOrderAlertDialog showHoldOn() {
        Log.e("GrabOrderAlertDialog","showHoldOn:");
        isHoldOn = true;
        holdOnView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
        openMicroShopView.setVisibility(View.GONE);
        titleHoldOnTv.setText("正在抢单，请等待...");
        msgTv.setText("积极回答用户问题会增大抢单几率");
        msgImg.setImageResource(R.drawable.img_in_qd);
        jumpingBeans = JumpingBeans.with(titleHoldOnTv)
                .appendJumpingDots()
                .build();

        if (mRewardConsultBean != null) {
            mHandler.sendEmptyMessageDelayed(REFRESH, 20000);
        }
        return this;
    }

    /**
     * A lost grab lets the user close the dialog by touching outside it. A user with lawyer
     * permission whose IsOpenMicroShop is 0 gets the open-shop view, which links to
     * WebViewActivity.invokeOpenShop. Every other user sees the hold-on view again, showing the
     * failure text and image.
     */
    public GrabOrderAlertDialog showFaild() {
        isHoldOn = false;
        successView.setVisibility(View.GONE);
        setCanceledOnTouchOutside(true);
        if (UserPermission.lawyerPermission() && Constants.mUserInfo.getIsOpenMicroShop() == 0) {
            // 开通微店
            openMicroShopView.setVisibility(View.VISIBLE);
            openMicshopTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.invokeOpenShop(context);
                }
            });
        } else {
            holdOnView.setVisibility(View.VISIBLE);
            titleHoldOnTv.setText("已有律师捷足先登，下次努力喔！");
            msgTv.setText("积极回答用户问题会增大抢单几率");
            msgImg.setImageResource(R.drawable.img_qdsb);
        }
        return this;
    }

    /**
     * Hides the waiting and open-shop views and stops the dots animation. The avatar URL gets
     * "?width=200" appended, so "a.png" becomes "a.png?width=200"; an empty avatar falls back to
     * Uri.EMPTY.
     */
    public GrabOrderAlertDialog showSuccess(RewardConsultBean dataBean) {
        isHoldOn = false;
        holdOnView.setVisibility(View.GONE);
        openMicroShopView.setVisibility(View.GONE);
        if (null != jumpingBeans) {
            jumpingBeans.stopJumping();
        }
        Uri uri = !TextUtils.isEmpty(dataBean.getUAvatar()) ? Uri.parse(dataBean.getUAvatar() + "?width=200") : Uri.EMPTY;
        userIcon.setImageURI(uri);
        nameTv.setText(dataBean.getUserName());
        successView.setVisibility(View.VISIBLE);
        // A view holds one click listener, so this replaces the debounced listener that the view
        // binding attached to btn, and that listener called onBtnClicked.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoChatActivity(dataBean);
            }
        });
        return this;
    }

    /**
     * Long.valueOf throws NumberFormatException for a non-numeric user id, and a null or empty
     * avatar is stored as "". FLAG_ACTIVITY_NEW_TASK lets the context start an activity even when
     * it is not an Activity. The dismiss at the end triggers the cleanup in the dismiss listener.
     */
    private void gotoChatActivity(RewardConsultBean rewardConsultBean) {
        if (rewardConsultBean == null) {
            return;
        }
        ContactsEntity contactsEntity = new ContactsEntity();
        if (!TextUtils.isEmpty(rewardConsultBean.getUserId())) {
            contactsEntity.setUserId(Long.valueOf(rewardConsultBean.getUserId()));
        }
        contactsEntity.setUsername(rewardConsultBean.getUserName());
        if (!StringUtils.isEmpty(rewardConsultBean.getUAvatar())) {
            contactsEntity.setAvatar(rewardConsultBean.getUAvatar());
        } else {
            contactsEntity.setAvatar("");
        }
        Intent intent = new Intent(context, MessageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("contacts_info", contactsEntity);
        intent.putExtra("order_no", rewardConsultBean.getOrderNo());
        context.startActivity(intent);
        dialog.dismiss();
    }

    public void onBtnClicked() {
    }

    /**
     * If dialog.show() throws, the static instance and the flag are cleared so that the next
     * getInstance builds a new dialog. This call still returns this instance.
     */
    public GrabOrderAlertDialog show() {
        try {
            if (null != dialog) {
                dialog.show();
                isShowDialog = true;
            }
        } catch (Exception e) {
            Log.e("GrabOrderAlertDialog","GrabOrderAlertDialog:\n"+e.toString());
            grabOrderAlertDialog=null;
            isShowDialog=false;
        }

        return this;
    }

    public GrabOrderAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public GrabOrderAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Wired to the close icon by the view binding, and cancelling runs the dismiss-listener
     * cleanup.
     */
    public void onCloseClicked() {
        dialog.cancel();
    }

    /**
     * Does nothing when the dialog is missing or not showing.
     */
    public void cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public boolean isSystemAlert() {
        return isSystemAlert;
    }

    /**
     * The window type changes only while the dialog is not yet showing, so call this before
     * show(). Xiaomi devices get TYPE_TOAST and all other devices get TYPE_SYSTEM_ALERT.
     */
    public GrabOrderAlertDialog setSystemAlert(boolean systemAlert) {
        isSystemAlert = systemAlert;
        if (isSystemAlert && !dialog.isShowing()) {
            if (StatusBarUtil.isXiaomi()) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

        }

        return this;
    }

    /**
     * Calls checkOp on the "appops" system service through reflection, passing op code 24, the
     * calling uid and the package name. It returns true only when the result is 0. Any exception,
     * including getMethod throwing NoSuchMethodException, leaves the result false.
     */
    public static boolean getAppOps(Context context) {
        boolean flag = false;
        try {
            Object obj = context.getSystemService("appops");
            if (null == obj) {
                return false;
            }
            Class localClass = obj.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (null == method) {
                return false;
            }
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = Integer.valueOf(24);
            arrayOfObject[1] = Integer.valueOf(Binder.getCallingUid());
            arrayOfObject[2] = context.getPackageName();
            int res = ((Integer) method.invoke(obj, arrayOfObject)).intValue();
            flag = res == 0 ? true : false;

        } catch (Exception e) {

        }

        return flag;
    }

    public RewardConsultBean getRewardConsultBean() {
        return mRewardConsultBean;
    }

    /**
     * Must be called before showHoldOn for polling to start, and before an ORDER_ROBBED event
     * arrives for the event to match.
     */
    public GrabOrderAlertDialog setRewardConsultBean(RewardConsultBean pRewardConsultBean) {
        mRewardConsultBean = pRewardConsultBean;
        return this;
    }

    /**
     * Parses the message's ext JSON into a bean and acts only when both beans are non-null and
     * their tids match. It then shows success or failure by lawyer id. Unlike the handler path, it
     * neither stores the bean nor writes it to the database.
     */
    @Subscriber
    private void handleSessionMessage(MessageEvent messageEvent) {
        if (messageEvent.getEvent() == MessageEvent.Event.ORDER_ROBBED) {
            MessageEntity messageEntity = messageEvent.getMessage();
            RewardConsultBean rewardConsultBean = JSON.parseObject(messageEntity.getExt(), RewardConsultBean.class);
            if (mRewardConsultBean != null && rewardConsultBean != null
                    && mRewardConsultBean.getTid() == rewardConsultBean.getTid()) {
                if (rewardConsultBean.getLawyerId().equals(Constants.mUserInfo.getUserId())) {
                    showSuccess(rewardConsultBean);
                } else {
                    showFaild();
                }
            }

        }
    }

}
