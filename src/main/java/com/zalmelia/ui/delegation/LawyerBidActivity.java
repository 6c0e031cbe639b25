/*
 * Lets a lawyer write a case analysis and a price to bid on a delegation passed in the launching
 * Intent under "delegation". initView requests reference prices for that delegation and fills the
 * summary, and the price picker returns the chosen price through onActivityResult. Confirming
 * checks the analysis length and the price, then sends the bid, whose result comes back on
 * addCompetitiveHandler. A one-hour countdown from the delegation's grab time ticks every second
 * on handler; onResume restarts it from the clock and onPause stops it. On timeout or on a
 * confirmed cancel, the delegation is reset to state -3, posted on EventBus, and the screen
 * finishes.
 */
package com.zalmelia.ui.delegation;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Competitives;
import com.zalmelia.model.Delegation;
import com.zalmelia.model.DelgrefBean;
import com.zalmelia.parser.AddCompetitiveInfoParser;
import com.zalmelia.parser.newapi.DelegationModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.DelegationPriceDialog;
import com.zalmelia.views.dialog.InfoDialog;
import com.zalmelia.widget.ExpandableTextView;

import java.math.BigDecimal;
import java.util.Date;

import org.simple.eventbus.EventBus;

/**
 * 功能：律师信息填写
 */
public class LawyerBidActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message "what" for countdown ticks; handler ignores every other value.
     */
    public static final int COUNT = 10001;

    private FrameLayout flPrice;
    private MyButton btnConfirm;
    private LinearLayout llLawyerConfirm;
    private LinearLayout llMain;
    private MyTextView location;
    private MyTextView time;
    private View rightIcon;
    private MyTextView tvBidPrice;
    private SimpleDraweeView iconUser;
    private TextView tvExpand;
    private ExpandableTextView tvConsultContent;
    private Delegation delegation;
    /**
     * Bid price sent with the bid. It is set either from the fixed reference price or from the
     * price picker's result, and addCompetitiveInfo rejects it while it is empty or "0".
     */
    private String highPrice;
    /**
     * Number of 300 ms delays the auto-finish runnable waits before closing the screen after a
     * successful bid.
     */
    private int timeCount = 3;
    private MyTextView userName;
    private MyTextView tvDelegationPrice;
    private TextView tvConsultTitle;
    private TextView bidCount;
    private ImageView state;
    private RelativeLayout rlExpand;
    private EditText etAnalyse;
    private TextView textSizeCount;
    private TextView labelDelegationPrice;
    private TextView priceView;
    private View tipView;
    private TextView countdownTv;
    private TextView cancleBidView;
    private int delegId;

    /**
     * Receives the bid result: what -1 is a failure toast and what 0 is success. On success it
     * refreshes the delegation detail, shows a dialog and starts the auto-finish runnable, so the
     * screen closes either on the dialog click or on its own. Other values only dismiss the
     * progress dialog.
     */
    private Handler addCompetitiveHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            dismissPD();
            switch (msg.what) {
                case -1:
                    dismissPD();
                    BasicUtils.showToast("投标失败", Toast.LENGTH_SHORT);
                    break;
                case 0:
                    dismissPD();
                    EventBus.getDefault().post(RefreshEvent.DELEGATION_DETAIL);
                    infoDialog = new InfoDialog(LawyerBidActivity.this, infoDialogClickListener).setContent("投标成功");
                    infoDialog.show();
                    timeHandler.post(runnable);
                    break;
            }
        }
    };
    /**
     * Keeps the expand row in step with the content view: it swaps the label and arrow on expand
     * or shrink, and hides the row entirely when the text is short enough to need no expanding.
     */
    private ExpandableTextView.OnExpandListener onExpandListener = new ExpandableTextView.OnExpandListener() {
        @Override
        public void onExpand(ExpandableTextView view) {
            tvExpand.setText("收起");
            Drawable bottomDrawable = LawyerBidActivity.this.getResources().getDrawable(R.drawable.arrow_up);
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
            tvExpand.setCompoundDrawables(null, null, bottomDrawable, null);
        }

        @Override
        public void onShrink(ExpandableTextView view) {
            tvExpand.setText("展开");
            Drawable bottomDrawable = LawyerBidActivity.this.getResources().getDrawable(R.drawable.arrow_down);
            bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
            tvExpand.setCompoundDrawables(null, null, bottomDrawable, null);
        }

        @Override
        public void noNeedExpand() {
            rlExpand.setVisibility(View.GONE);
        }

        @Override
        public void needExpand() {
            rlExpand.setVisibility(View.VISIBLE);
        }

    };
    private InfoDialog infoDialog;
    /**
     * Cancels the pending auto-finish before finishing, so the runnable does not call finish a
     * second time.
     */
    private InfoDialog.OnClickListener infoDialogClickListener = new InfoDialog.OnClickListener() {
        @Override
        public void onClick(Dialog dialog, int which) {
            timeHandler.removeCallbacks(runnable);
            setResult(RESULT_OK, getIntent());
            finish();
        }
    };

    Handler timeHandler = new Handler();
    /**
     * With timeCount 3 and a first post at t=0, it reschedules itself at 0, 300 and 600 ms,
     * counting down to 0, and finishes at about 900 ms with RESULT_OK and the original Intent.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (timeCount > 0) {
                    LawyerBidActivity.this.timeHandler.postDelayed(this, 300);
                    timeCount--;
                } else {
                    LawyerBidActivity.this.timeHandler.removeCallbacks(runnable);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            } catch (Exception e) {
            }
        }
    };
    /**
     * Milliseconds left in the one-hour bidding window. countdown() and the tick handler share it,
     * and each tick lowers it by 1000.
     */
    long end;
    private DelegationPriceDialog priceDialog;
    private Competitives competitives;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == COUNT) {
                // end is milliseconds left; minutes is the total whole minutes and seconds is the
                // seconds within the current minute, matching the 分/秒 labels. For
                // example, end = 125000 shows (剩余2分5秒).
                long minutes = end / 1000 / 60;
                long seconds = end / 1000 % 60;
                countdownTv.setVisibility(View.VISIBLE);
                countdownTv.setText("(剩余" + String.valueOf(minutes) + "分" + seconds + "秒)");

                // Schedules the next tick only while time remains. The handler reads the field end
                // rather than message.obj.
                Message message = handler.obtainMessage();

                if (end > 0) {
                    message.what = COUNT;
                    end = end - 1000;
                    message.obj = end;
                    handler.sendMessageDelayed(message, 1000);// send message
                }
                // Timeout also fires when end is a small positive value below one second. For
                // example, end = 500 gives 0 minutes and 0 seconds. The tick queued just above is
                // then removed by onPause when the screen finishes. The lawyer fields are cleared,
                // so screens listening on EventBus can show the delegation as open again.
                if (minutes <= 0 && seconds <= 0) {
                    BasicUtils.showToast("投标已超时", Toast.LENGTH_SHORT);
                    delegation.setState(-3);
                    delegation.setLawyerId("");
                    delegation.setLawyerName("");
                    delegation.setlAvatar("");
                    delegation.setLawyerType(0);
                    delegation.setlLocation("");
                    delegation.setlLevel("");
                    delegation.setLawyerTypeDesc("");
                    EventBus.getDefault().post(delegation);
                    finish();
                }

            }
        }
    };

    @Override
    protected void initView() {
        // cancleBidView is assigned in findViewById, so that must have run before this line, or
        // the next call throws.
        showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.cancle_bid, "填写法律意见", 0, this);
        cancleBidView.setTextColor(getResources().getColor(R.color.title_text_publish_y));
        // A missing extra leaves delegation null, and the request below then throws.
        delegation = (Delegation) getIntent().getSerializableExtra("delegation");
        showPD();
        // The reference-price request is asynchronous, and initData below fills the rest of the
        // screen without waiting for it.
        new DelegationModelApi().getDelgrefInfo(delegation.getType(), delegation.getBtype(), delegation.getProvince(), new HttpListener() {
            @Override
            protected void success(FastJsonConverter fastJsonConverter) {
                dismissPD();
                DelgrefBean delgrefBean = (DelgrefBean) fastJsonConverter.getConverResult();
                // With a fixed price ("1"), the bid price is the reference price and cannot be
                // changed. The picker click is removed and the arrow is hidden, and the extra
                // right margin takes the arrow's space. Otherwise the lowest price is only a hint:
                // highPrice stays unset until the picker returns.
                if ("1".equals(delegation.getbFixPrice())) {
                    highPrice = delgrefBean.getStaticPrice();
                    tvBidPrice.setText("¥" + delgrefBean.getStaticPrice());
                    tvBidPrice.setTextColor(getResources().getColor(R.color.red));
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvBidPrice.getLayoutParams();
                    lp.rightMargin = BasicUtils.dip2px(LawyerBidActivity.this, 10);
                    tvBidPrice.setLayoutParams(lp);
                    flPrice.setOnClickListener(null);
                    rightIcon.setVisibility(View.GONE);
                } else {
                    rightIcon.setVisibility(View.VISIBLE);
                    tvBidPrice.setText("最低¥" + delgrefBean.getLowPrice());
                }
            }

            @Override
            protected void error(FastJsonConverter fastJsonConverter) {
                dismissPD();
                String msg = fastJsonConverter.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    BasicUtils.showToast(msg, Toast.LENGTH_SHORT);
                }
            }
        });
        initData();
    }

    private void initData() {
        tvConsultContent.setText(delegation.getContent());
        userName.setText(delegation.getUserName());
        tvConsultTitle.setText(delegation.getTitle());
        // Both branches currently set the same range text and label.
        if ("律师合作".equals(delegation.getType())) {
            tvDelegationPrice.setText("¥" + getStringOutE(delegation.getLowprice()) + " - " + "¥" + getStringOutE(delegation.getHighprice()));
            labelDelegationPrice.setText("委托报价:");
        } else {
            tvDelegationPrice.setText("¥" + getStringOutE(delegation.getLowprice()) + " - " + "¥" + getStringOutE(delegation.getHighprice()));
            labelDelegationPrice.setText("委托报价:");
        }
        // With a fixed price, the label changes, and a range whose ends are equal collapses to one
        // amount, e.g. 800 to 800 shows "¥800".
        if ("1".equals(delegation.getbFixPrice())) {
            labelDelegationPrice.setText("用户统一报价:");
            if (delegation.getLowprice().equals(delegation.getHighprice())) {
                tvDelegationPrice.setText("¥" + getStringOutE(delegation.getLowprice()));
            } else {
                tvDelegationPrice.setText("¥" + getStringOutE(delegation.getLowprice()) + " - " + "¥" + getStringOutE(delegation.getHighprice()));
            }
            priceView.setText("用户统一报价:");
        }

        bidCount.setText(delegation.getCompNum() + "人竞标");
        if (!TextUtils.isEmpty(delegation.getUserAvatar())) {
            // Requests a 200-pixel-wide avatar through the width query parameter. With no avatar,
            // the image is cleared with an empty Uri.
            Uri uri = Uri.parse(delegation.getUserAvatar() + "?width=200");
            iconUser.setImageURI(uri);
        } else {
            iconUser.setImageURI(Uri.EMPTY);
        }
        if (!TextUtils.isEmpty(delegation.getLocation())) {
            location.setText(delegation.getLocation());
        } else {
            location.setText("");
        }
        // States 2 and -1 show the deal badge and -4 the canceled badge. Any other state hides the
        // badge.
        if (delegation.getState() == 2 || delegation.getState() == -1) {
            state.setVisibility(View.VISIBLE);
            state.setImageResource(R.drawable.signdeal_yellow);
        } else if (delegation.getState() == -4) {
            state.setVisibility(View.VISIBLE);
            state.setImageResource(R.drawable.canceled_gray);
        } else {
            state.setVisibility(View.GONE);
        }
        if (delegation.getCreateTime() > 0) {
            time.setText(BasicUtils.parseTime(new Date(delegation.getCreateTime())));
        }

        // Closed states hide the bid area on a white background. States 1 and -3 show it on grey.
        // Any other state leaves the layout's defaults.
        if (delegation.getState() == 2 || delegation.getState() == -1 || delegation.getState() == -4) {
            llMain.setBackgroundColor(Color.parseColor("#ffffff"));
            llLawyerConfirm.setVisibility(View.GONE);
        } else if (delegation.getState() == 1 || delegation.getState() == -3) {
            llMain.setBackgroundColor(Color.parseColor("#f8f8f8"));
            llLawyerConfirm.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lawyer_bid);
    }

    @Override
    protected void findViewById() {
        tvConsultContent = (ExpandableTextView) findViewById(R.id.consult_content);
        tvExpand = (TextView) findViewById(R.id.tv_expand);
        tvConsultTitle = (TextView) findViewById(R.id.consult_title);
        iconUser = (SimpleDraweeView) findViewById(R.id.user_icon);
        userName = (MyTextView) findViewById(R.id.user_name);
        location = (MyTextView) findViewById(R.id.location);
        time = (MyTextView) findViewById(R.id.time);
        rlExpand = (RelativeLayout) findViewById(R.id.rl_expand);
        state = (ImageView) findViewById(R.id.state);
        etAnalyse = (EditText) findViewById(R.id.et_analyse);
        textSizeCount = (TextView) findViewById(R.id.text_size_count);
        tvConsultContent.setExpandListener(onExpandListener);
        llLawyerConfirm = (LinearLayout) findViewById(R.id.ll_lawyer_confirm);
        llMain = (LinearLayout) findViewById(R.id.ll_main);
        flPrice = (FrameLayout) findViewById(R.id.fl_bid_price);
        rightIcon = findViewById(R.id.right_icon);
        tvBidPrice = (MyTextView) findViewById(R.id.bid_price);
        tvDelegationPrice = (MyTextView) findViewById(R.id.delegation_price);
        btnConfirm = (MyButton) findViewById(R.id.bid_confirm);
        labelDelegationPrice = (TextView) findViewById(R.id.label_delegation_price);
        bidCount = (TextView) findViewById(R.id.bid_count);
        priceView = (TextView) findViewById(R.id.price_view);
        tipView = findViewById(R.id.tip_view);
        countdownTv = (TextView) findViewById(R.id.countdown_tv);
        countdownTv.setVisibility(View.GONE);
        cancleBidView = (TextView) findViewById(R.id.title_right_tv);

    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        tvExpand.setOnClickListener(this);
        flPrice.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        cancleBidView.setOnClickListener(this);
        // The counter starts at a red 0 out of 500.
        textSizeCount.setText(Html.fromHtml("<font color=#ff0000>" + 0 + "</font>" + "/" + "500"));
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the trimmed length in red while it is under 50, the minimum
                // addCompetitiveInfo enforces. The 500 maximum is checked only on submit.
                if (s.toString().trim().length() >= 50) {
                    textSizeCount.setText(s.toString().trim().length() + "/" + "500");
                } else {
                    textSizeCount.setText(Html.fromHtml("<font color=#ff0000>" + s.toString().trim().length() + "</font>" + "/" + "500"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etAnalyse.addTextChangedListener(watcher);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_expand:
                tvConsultContent.toggle();
                break;
            case R.id.fl_bid_price:
                // Opens the price picker for this delegation's type, province and business type.
                // The result, under request code 100, is read in onActivityResult.
                Intent intent = new Intent(this, DelegationPriceActivity.class);
                intent.putExtra("delegation_type", delegation.getType());
                intent.putExtra("delegation_address", delegation.getProvince());
                intent.putExtra("delegation_btype", delegation.getBtype());
                intent.putExtra("is_bid_delegation",true);
                startActivityForResult(intent, 100);
                break;
            case R.id.bid_confirm:
                addCompetitiveInfo();
                break;
            case R.id.title_right_tv:
                // Cancelling asks for confirmation. The negative button's listener does nothing,
                // and the positive button withdraws the bid.
                new AlertDialog(LawyerBidActivity.this).builder()
                        .setMsg("取消投标后，将视为自动放弃该委托，请谨慎处理")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPD();
                                // On success, the delegation is reset like a timeout and
                                // additionally marked not competed, with its competitive entries
                                // cleared. It is then posted on EventBus before finishing. On
                                // error, only the server message is shown, if any.
                                new DelegationModelApi().rePushGrapInfos(String.valueOf(delegation.getTid()), new HttpListener() {
                                    @Override
                                    protected void success(FastJsonConverter fastJsonConverter) {
                                        dismissPD();
                                        BasicUtils.showToast("取消成功", 1000);
                                        delegation.setbCompetived(0);
                                        delegation.setlAvatar("");
                                        delegation.setLawyerId("");
                                        delegation.setLawyerName("");
                                        delegation.setLawyerTypeDesc("");
                                        delegation.setLawyerType(0);
                                        delegation.setlLocation("");
                                        delegation.setState(-3);
                                        delegation.setCompetitiveBeans(null);
                                        EventBus.getDefault().post(delegation);
                                        finish();
                                    }

                                    @Override
                                    protected void error(FastJsonConverter fastJsonConverter) {
                                        dismissPD();
                                        if (!TextUtils.isEmpty(fastJsonConverter.getMsg())) {
                                            BasicUtils.showToast(fastJsonConverter.getMsg(), 1000);
                                        }
                                    }
                                });
                            }
                        }).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts the picker's result only when both the request code and the result code are 100.
        // For example, a returned "1200" shows "¥1200" and becomes the bid price.
        if (requestCode == 100 && resultCode == 100) {
            highPrice = data.getStringExtra("highPrice");
            tvBidPrice.setText("¥" + highPrice);
        }
    }

    private void addCompetitiveInfo() {
        String analyse = etAnalyse.getText().toString().trim();
        // Length is counted after trimming. 49 characters is rejected, and 50 to 500 passes.
        if (analyse.length() < 50 || analyse.toString().length() > 500) {
            BasicUtils.showToast("案件分析必须50-500个字", Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils.isEmpty(highPrice) || "0".equals(highPrice)) {
            BasicUtils.showToast("请输入竞标价格", Toast.LENGTH_SHORT);
            return;
        }
        showPD();
        // Sends the bid with the current user's id, an empty third value, the analysis and the
        // price. The outcome arrives on addCompetitiveHandler as what 0 or -1.
        new AddCompetitiveInfoParser(addCompetitiveHandler, delegation.getTid(),
                CacheManager.getUserId(), "", analyse, highPrice).getNetJson();
    }

    /**
     * Parses the value as a float, truncates it toward zero to an int, and returns it in plain
     * notation. For example, "1500.8" gives "1500" and "1e3" gives "1000". Text that is not a
     * number throws NumberFormatException, null throws NullPointerException, and values beyond the
     * int range saturate at the int limits.
     */
    private static String getStringOutE(String value) {
        int parseFloat = (int) Float.parseFloat(value);
        String s = String.valueOf(parseFloat);
        BigDecimal decimal = new BigDecimal(s);
        return decimal.toPlainString();
    }

    /**
     * The window is one hour from the grab time. For example, a grab ten minutes ago gives end =
     * 3600000 − 600000 = 3000000, lowered to 2999000 before the first tick one second later, which
     * shows 49分59秒. If the hour has already passed, no tick is queued, so the countdown stays
     * hidden and the timeout path never runs. Without a grab time, nothing is scheduled at all.
     */
    private void countdown(TextView v) {
        if (delegation != null && delegation.getGrapTime() > 0) {
            end = 60 * 60 * 1000 - (System.currentTimeMillis() - delegation.getGrapTime());
            if (end > 0) {
                Message message = handler.obtainMessage();
                message.what = COUNT;
                end = end - 1000;
                message.obj = end;
                handler.sendMessageDelayed(message, 1000);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes any queued tick so only one countdown runs. Ticking resumes when countdown()
        // posts a new message.
        handler.removeMessages(COUNT);
        countdown(countdownTv);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops ticking while the screen is not visible. Because onResume recomputes end from the
        // clock, time spent paused still counts against the hour.
        handler.removeMessages(COUNT);
    }

}
