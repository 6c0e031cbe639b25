/*
 * Shows the detail screen for one legal text: it loads the text's details by id, fills the price
 * labels and two action buttons, then loads recommended titles into a flow layout and thumbnails
 * into a pager. The labels on btnGm and tvGoMember act as the screen's state. setData, buyData and
 * the event-bus handler rewrite them as a purchase or download moves on, and every click is routed
 * through buyOrDownload according to the label currently shown. A separate free-count request sets
 * isFree, which buyData sends together with the chosen price to create a purchase record; the
 * order number it returns is reused when the user asks for the text by email. Order-paid and
 * download-status events arriving through the event bus update the labels, or rerun processLogic
 * for some order types.
 */
package com.zalmelia.ui.company;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.config.ShareType;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.ContractBean;
import com.zalmelia.model.Order;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.newapi.CompanyModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.YLMemberActivity;
import com.zalmelia.ui.company.adapter.ContractPagerAdapter;
import com.zalmelia.ui.graborder.PublishQuickConsultActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.FileUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.FlowLayout;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.ViewPagerIndicator;
import com.zalmelia.views.dialog.ContracBuyDialog;
import com.zalmelia.views.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ContractDetailActivity extends BaseActivity {
    @BindView(R.id.content)
    MyTextView content;
    @BindView(R.id.btn_zx)
    LinearLayout btnZx;
    @BindView(R.id.btn_gm)
    MyTextView btnGm;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.indicator)
    LinearLayout indicator;
    @BindView(R.id.big_img)
    SimpleDraweeView bigImg;
    @BindView(R.id.big_img_rl)
    RelativeLayout bigImgRl;//banner大图
    //全文推荐
    @BindView(R.id.flowlayout)
    FlowLayout flowlayout;
    @BindView(R.id.tv_member_price)
    MyTextView tvMemberPrice;
    @BindView(R.id.tv_price)
    MyTextView tvPrice;
    @BindView(R.id.my_tv)
    MyTextView myTextView;
    @BindView(R.id.selled_num)
    MyTextView selledNum;
    @BindView(R.id.tv_go_member)
    MyTextView tvGoMember;
    @BindView(R.id.member_btn)
    LinearLayout memberBtn;
    @BindView(R.id.title)
    MyTextView title;
    @BindView(R.id.title_right_icon)
    ImageView titleRightIcon;
    private CompanyModelApi api;

    private static int contractId;
    /**
     * Id this instance works with, read in processLogic; the detail, recommendation and purchase
     * requests all send it.
     */
    private int detailContractId;
    /**
     * Null until dataListener succeeds; the share click checks it before building its text.
     */
    private ContractBean.ContentBean data;

    /**
     * Set from the purchase response in buyData and sent with the email request from both email
     * dialogs, so the order-paid event path uses the order number from the most recent buyData
     * call.
     */
    private String orderNo;
    private int freeBuyCount;//免费购买的次数
    /**
     * 1 only when the free-count response is positive; stays 0 for lawyers and when no user is
     * logged in, and buyData forces it to 0 when the price is 0.
     */
    private int isFree = 0;
    /**
     * Amount sent when buying, chosen in setData: the VIP price for logged-in VIP non-lawyers,
     * otherwise the normal text price; stays 0 when no user is logged in.
     */
    private double price;

    /**
     * These strings are both the button text and the state value: buyOrDownload compares the
     * clicked label against them with equals, so changing a value changes both what is shown and
     * what a click does.
     */
    private final String BUY = "购买";
    private final String DOWNLOAD = "下载";
    private final String OPEN = "打开";

    private boolean isKtVip = false;

    /**
     * The id is passed in the Intent and also kept in a static field. Each instance reads its own
     * id from the Intent in processLogic, so opening a recommended text from inside this screen
     * does not change the id used by other open instances.
     */
    public static void invoke(Activity activity, int contractId) {
        Intent intent = new Intent(activity, ContractDetailActivity.class);
        intent.putExtra("contractId", contractId);
        activity.startActivity(intent);
        ContractDetailActivity.contractId = contractId;
    }

    @Override
    protected void initView() {
        // The progress dialog stays up until the detail request answers, in either success or
        // error.
        showPD();
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.downloding_file, this);
        new DataAnalyticsClickInfo("文本下载").setTargetName("文本点击").getNetJson();
        titleRightIcon.setImageResource(R.drawable.icon_share);
        titleRightIcon.setVisibility(View.VISIBLE);

        tvMemberPrice.getPaint().setFakeBoldText(true);
        // Kept disabled until dataListener succeeds, so a buy cannot start before data and price
        // are filled in.
        btnGm.setEnabled(false);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_contract);
    }

    @Override
    protected void findViewById() {
        // Binds the @BindView fields and the @OnClick handler to views in the layout set by
        // loadViewLayout, so it has to run after that layout is in place.
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        // Registers for the event bus so that handleSessionMessage receives payment and download
        // events.
        registEventBus(true);
    }

    @Override
    protected void processLogic() {
        api = new CompanyModelApi();
        // The Intent extra wins; the static field is only the fallback when the extra is missing.
        detailContractId = getIntent().getIntExtra("contractId", contractId);
        api.getContractDetails(String.valueOf(detailContractId), dataListener);
        // Free uses are only looked up for logged-in non-lawyers. This request and the detail
        // request run independently, so a buy started before this answer arrives still sends
        // isFree as 0.
        if (Constants.mUserInfo != null && !UserPermission.lawyerPermission()) {
            api.getContractFreeCount(freeCountListener);
        } else {
            isFree = 0;
        }
    }

    /**
     * Fills every label from the loaded details and then starts the recommendation request, which
     * needs the directory code from these details.
     */
    private void setData(CompanyModelApi api, ContractBean.ContentBean data) {
        if (!TextUtils.isEmpty(data.getTextTitle())) {
            title.setText(data.getTextTitle());
        }
        //价格展示
        if (Constants.mUserInfo != null) {
            if (UserPermission.lawyerPermission()) {//如果是律师
                tvMemberPrice.setText("￥" + String.valueOf(data.getTextPrice()));
                tvPrice.setText("律师专享价");
                price = data.getTextPrice();
            } else {
                // Example: a VIP user with text price 20 and VIP price 10 gets price 10. The
                // labels below then show the member price and a struck-through non-member price of
                // 20.
                if (Constants.mUserInfo.getIsVip() == 1) {
                    price = data.getVipTextPrice();
                } else {
                    price = data.getTextPrice();
                }
                if (data.getVipTextPrice() != null && !TextUtils.isEmpty(String.valueOf(data.getTextPrice()))) {
                    if (data.getVipTextPrice() == data.getTextPrice()) {
                        tvMemberPrice.setText("￥" + String.valueOf(data.getTextPrice()));
                        if (!TextUtils.isEmpty(String.valueOf(data.getTextPrice()))) {
                            tvPrice.setText("平台统一价");
                        }
                    } else {
                        // A VIP price of zero or below is shown as 0 rather than the raw value.
                        if (data.getVipTextPrice() <= 0) {
                            tvMemberPrice.setText("会员价：￥0");
                        } else {
                            tvMemberPrice.setText("会员价：￥" + data.getVipTextPrice());
                        }

                        if (Constants.mUserInfo.getIsVip() == 1) {
                            //修改原价 删除线显示
                            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                        tvPrice.setText("非会员价：￥" + String.valueOf(data.getTextPrice()));
                    }
                }
            }
        }

        //详情底部布局按钮显示
        if (!TextUtils.isEmpty(data.getBuyRecord()) && Constants.mUserInfo != null) {
            try {
                JSONObject json = JSON.parseObject(data.getBuyRecord());
                if (json.getInteger("payStatus") == 0) {//未购买状态
                    btnGm.setText(BUY);
                    if (UserPermission.lawyerPermission()) {//如果是律师
                        tvGoMember.setText(BUY);
                    } else {
                        if (Constants.mUserInfo.getIsVip() == 1) {
                            tvGoMember.setText(BUY);
                        } else {
                            tvGoMember.setText(R.string.member_cutover);
                        }
                    }
                } else {//付款后 判断本地文件
                    if (UserPermission.lawyerPermission()) {//如果是律师
                        if (FileUtils.checkFileExists(data.getTextTitle() + ".doc")) {
                            btnGm.setText(OPEN);
                            tvGoMember.setText(OPEN);
                        } else {
                            btnGm.setText(DOWNLOAD);
                            tvGoMember.setText(DOWNLOAD);
                        }
                    } else {
                        if (Constants.mUserInfo.getIsVip() == 1) {
                            if (FileUtils.checkFileExists(data.getTextTitle() + ".doc")) {
                                btnGm.setText(OPEN);
                                tvGoMember.setText(OPEN);
                            } else {
                                btnGm.setText(DOWNLOAD);
                                tvGoMember.setText(DOWNLOAD);
                            }
                        } else {
                            if (FileUtils.checkFileExists(data.getTextTitle() + ".doc")) {
                                btnGm.setText(OPEN);
                            } else {
                                btnGm.setText(DOWNLOAD);
                            }
                            tvGoMember.setText("开通会员");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //无购买记录
            if (Constants.mUserInfo != null) {
                if (UserPermission.lawyerPermission()) {
                    tvGoMember.setText(BUY);
                } else {
                    if (Constants.mUserInfo.getIsVip() == 1) {
                        tvGoMember.setText(BUY);
                        if (data.getVipTextPrice() != data.getTextPrice()) {
                            //删除线显示
                            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                    } else {
                        tvGoMember.setText(R.string.member_cutover);
                    }
                }
            }
            btnGm.setText(BUY);
        }
        if (!TextUtils.isEmpty(String.valueOf(data.getSaleNum()))) {
            // Example: a sale count of 35 shows as "已售35份".
            selledNum.setText("已售" + String.valueOf(data.getSaleNum()) + "份");
        }

        if (!TextUtils.isEmpty(data.getTextDescription())) {
            content.setText(data.getTextDescription());
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }

        //全文推荐的数据
        api.getContractDetailsRecommend(String.valueOf(detailContractId), data.getDirectoryCode(), new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                // The converter's result is cast straight to the item list, so the parsing inside
                // HttpListener has to produce that type for this request.
                List<ContractBean.ContentBean> recommendList = (List<ContractBean.ContentBean>) converter.getConverResult();
                setRecommend(recommendList);
            }

            @Override
            protected void error(FastJsonConverter converter) {
            }
        });
    }

    /**
     * Appends one rounded, grey, centred chip per recommended text; the layout is not cleared
     * first, so each call adds to the chips already there.
     */
    private void setRecommend(final List<ContractBean.ContentBean> recommendList) {
        for (int i = 0; i < recommendList.size(); i++) {
            TextView tv = new TextView(this);
            tv.setText(recommendList.get(i).getTextTitle());
            tv.setTextColor(Color.parseColor("#999999"));
            tv.setPadding(10, 8, 10, 8);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(12);
            // A final copy of the loop index lets the anonymous click listener pick its own item.
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a new detail screen on top for the chosen text's tid instead of
                    // reloading this one.
                    invoke(ContractDetailActivity.this, recommendList.get(finalI).getTid());
                }
            });
            tv.setBackgroundResource(R.drawable.shape_bg_cir_rectangle);
            flowlayout.addView(tv);
        }
    }

    /**
     * Answer to the detail request from processLogic. It stores the content, fills the labels,
     * builds the banner, closes the progress dialog and enables buying.
     */
    HttpListener dataListener = new HttpListener() {
        @Override
        protected void success(FastJsonConverter converter) {
            data = (ContractBean.ContentBean) converter.getConverResult();
            setData(api, data);
            setBanner(data.getThumbnailPath());
            dismissPD();
            btnGm.setEnabled(true);
        }

        @Override
        protected void error(FastJsonConverter converter) {
            dismissPD();
            BasicUtils.showToast("网络请求错误，请稍后再试", 1000);
            // On failure buying stays disabled, so the buy button cannot act without loaded data.
            btnGm.setEnabled(false);
        }
    };

    HttpListener freeCountListener = new HttpListener() {
        @Override
        protected void success(FastJsonConverter converter) {
            // The result is read through its string form; a count of 3 gives isFree 1, and 0 gives
            // isFree 0.
            freeBuyCount = Integer.parseInt(converter.getConverResult().toString());
            if (freeBuyCount > 0) {
                isFree = 1;
            } else {
                isFree = 0;
            }
        }

        @Override
        protected void error(FastJsonConverter converter) {
        }
    };


    /**
     * Pages handed to the pager adapter; cleared at the start of each setBanner call.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Builds banner pages from a semicolon-separated list of image addresses and uses at most the
     * first four. Example: "a;b;c;d;e" gives five entries, four pages and four indicator dots,
     * while a single address gives one page and hides the indicator.
     */
    private void setBanner(String imgs) {
        if (TextUtils.isEmpty(imgs)) {
            return;
        }
        List<String> list = new ArrayList<>();
        if (imgs.contains(";")) {
            list = Arrays.asList(imgs.split(";"));
        } else {
            list.add(imgs);
        }
        views.clear();
        if (list == null)
            return;

        final List finalList = list;
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < 4) {
                    View view = View.inflate(this, R.layout.item_contract_pager, null);
                    SimpleDraweeView img = (SimpleDraweeView) view.findViewById(R.id.img);
                    // Tapping a page shows the full-screen overlay; tapping the overlay (the
                    // big_img_rl case in setViewClick) hides it again.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bigImg.setImageURI(Uri.parse((String) finalList.get(0)));
                            bigImgRl.setVisibility(View.VISIBLE);
                        }
                    });
                    img.setImageURI(Uri.parse(list.get(i)));
                    views.add(view);
                }
            }
        }

        ContractPagerAdapter adapter = new ContractPagerAdapter(this, views);
        viewpager.setAdapter(adapter);
        // Dot count follows the page count, which is capped at four, so the indicator never has
        // more dots than there are pages.
        if (list.size() > 1) {
            int indicatorCount = 0;//指示器数量
            if (list.size() <= 4) {
                indicatorCount = list.size();
            } else {
                indicatorCount = 4;
            }
            viewpager.addOnPageChangeListener(new ViewPagerIndicator(this, viewpager, indicator, indicatorCount));
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The two action buttons pass their current label to buyOrDownload. The share icon does
     * nothing until details have loaded.
     */
    @OnClick({R.id.title_right_icon, R.id.big_img_rl, R.id.btn_zx, R.id.btn_gm, R.id.member_btn})
    public void setViewClick(View v) {
        switch (v.getId()) {
            case R.id.big_img_rl:
                bigImgRl.setVisibility(View.GONE);
                break;
            case R.id.btn_zx://点击咨询
                // Logged-out users get no action, but the analytics click below is still recorded.
                if (Constants.mUserInfo != null) {
                    if (UserPermission.lawyerPermission()) {//如果是律师
                        BasicUtils.showToast("律师暂不可使用该功能", 1000);
                    } else {
                        PublishQuickConsultActivity.invoke(this, "8", null);
                    }
                }
                new DataAnalyticsClickInfo("咨询").setTargetName("文本下载").getNetJson();
                break;
            case R.id.btn_gm:
                buyOrDownload(btnGm.getText().toString());
                break;
            case R.id.member_btn:
                buyOrDownload(tvGoMember.getText().toString());
                break;
            case R.id.title_right_icon:
                if (data == null) {
                    break;
                }
                String shareTitle = "";
                String shareContent = "";
                if (!TextUtils.isEmpty(data.getTextTitle())) {
                    shareTitle = "精编“" + data.getTextTitle() + "”，只需“" + data.getTextPrice() + "”元";
                }
                shareContent = "你需要的法律文本，我这里都有!";
                // The share link is the detail URL constant followed by the text's tid and its
                // directory code.
                String url = Constants.CONTRACT_DETAIL_URL + data.getTid() + "&directorycode=" + data.getDirectoryCode();
                ShareDialog dialog = new ShareDialog(this, shareTitle, shareContent, url,
                        ShareType.SHARE_TYPE_DOCUMENT_DETAIL + "", "" + 6, true);
                dialog.show();
                break;

        }
    }

    /**
     * Acts on a button label. Storage permission comes first: if writing is denied, both read and
     * write are requested with request code 30 and the click is dropped, so the user taps again
     * once it is granted.
     */
    private void buyOrDownload(String state) {
        //判断存储权限
        int storagePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermission == PackageManager.PERMISSION_DENIED) {
            final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, storagePermissions, 30);
            return;
        }
        if (state.equals(BUY)) {//购买按钮
            isKtVip = false;
            buyData();
        } else if (state.equals(DOWNLOAD)) {//下载按钮
            showPD();
            new DataAnalyticsClickInfo("下载").setTargetName("文本下载").getNetJson();
            // The progress dialog shown here stays until a DOWNLOAD_STATUS event reaches
            // handleSessionMessage.
            BasicUtils.downLoadFile(this, data.getSavePath(), data.getTextTitle() + ".doc");
        } else if (state.equals(OPEN)) {//打开按钮
            // Opens the file from the external storage Download folder under the same
            // title-plus-".doc" name that setData checks for.
            FileUtils.openFile(Environment.getExternalStorageDirectory().getPath() + "/Download/" + data.getTextTitle() + ".doc", this);
        } else if (state.equals("开通会员")) {//开通会员按钮
            isKtVip = true;
            YLMemberActivity.invoke(this, 3);
        }
    }

    /**
     * Creates a purchase record with the id, isFree and price. The response's orderNo then decides
     * between the payment screen and the email dialog.
     */
    private void buyData() {
        showPD();
        // A price of 0 never spends a free use.
        if (price == 0) {
            isFree = 0;//价格为0时不使用免费次数
        }
        api.getContractBuyRrecord(String.valueOf(detailContractId), isFree, String.valueOf(price), new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                dismissPD();
                JSONObject dataJson = (JSONObject) converter.getConverResult();
                if (dataJson != null) {
                    new DataAnalyticsClickInfo("购买").setTargetName("文本下载").getNetJson();
                    orderNo = dataJson.getString("orderNo");
                    if (UserPermission.lawyerPermission()) {
                        YYLPayActivity.invoke(ContractDetailActivity.this, orderNo);
                    } else {
                        // Lawyers always pay. Others pay when no free use is available and the
                        // price is positive. Example: price 15 with freeBuyCount 2 gives isFree 1,
                        // so this condition is false and the email dialog opens without payment,
                        // while freeBuyCount 0 goes to payment.
                        if ((isFree == 0 || freeBuyCount <= 0) && price > 0) {
                            YYLPayActivity.invoke(ContractDetailActivity.this, orderNo);
                        } else {
                            // Reached when a free use is available or the price is not positive.
                            // The labels switch to download at once, as if payment had completed.
                            if (price == 0 || isFree == 1 || freeBuyCount > 0) {
                                ContracBuyDialog dialog = new ContracBuyDialog(ContractDetailActivity.this);
                                dialog.builder().setBuyListner(new ContracBuyDialog.BugListner() {
                                    @Override
                                    public void sendEmail(final String email) {
                                        api.sendToEmail(email, String.valueOf(data.getTid()), orderNo, new HttpListener() {
                                            @Override
                                            protected void success(FastJsonConverter converter) {
                                                BasicUtils.showToast("发送成功", 1000);
                                            }

                                            @Override
                                            protected void error(FastJsonConverter converter) {
                                                BasicUtils.showToast("发送失败，请检查网络！", 1000);
                                            }
                                        });
                                    }
                                });
                                dialog.show();
                                btnGm.setText(DOWNLOAD);
                                if (Constants.mUserInfo != null) {
                                    if (UserPermission.lawyerPermission()) {//如果是律师
                                        tvGoMember.setText(DOWNLOAD);
                                    } else if (Constants.mUserInfo.getIsVip() == 1) {
                                        tvGoMember.setText(DOWNLOAD);
                                    } else {
                                        tvGoMember.setText("开通会员");
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            protected void error(FastJsonConverter converter) {
                // A failed purchase only closes the progress dialog, with no message to the user.
                dismissPD();
            }
        });
    }

    //支付成功及下载完成后的状态变化
    @Subscriber
    private void handleSessionMessage(MessageEvent event) {
        // Payment events only count when the order belongs to the logged-in user.
        if (event.getEvent() == MessageEvent.Event.ORDER_PAIED) {
            Order order = event.getOrder();
            if (order != null) {
                if (Constants.mUserInfo != null && Constants.mUserInfo.getUserId().equals(String.valueOf(order.getUserId()))) {
                    // Order type 15 gets the same label change and email dialog that buyData shows
                    // for a free purchase, and the email sends the orderNo kept from buyData.
                    if (order.getOrderType() == 15) {
                        btnGm.setText(DOWNLOAD);
                        if (Constants.mUserInfo != null) {
                            if (UserPermission.lawyerPermission()) {//如果是律师
                                tvGoMember.setText(DOWNLOAD);
                            } else if (Constants.mUserInfo.getIsVip() == 1) {
                                tvGoMember.setText(DOWNLOAD);
                            } else {
                                tvGoMember.setText("开通会员");
                            }
                        }
                        //文本购买成功发送邮件dialog显示
                        ContracBuyDialog dialog = new ContracBuyDialog(ContractDetailActivity.this);
                        dialog.builder().setBuyListner(new ContracBuyDialog.BugListner() {
                            @Override
                            public void sendEmail(String email) {
                                api.sendToEmail(email, String.valueOf(data.getTid()), orderNo, new HttpListener() {
                                    @Override
                                    protected void success(FastJsonConverter converter) {
                                        BasicUtils.showToast("发送成功", 1000);
                                    }

                                    @Override
                                    protected void error(FastJsonConverter converter) {
                                        BasicUtils.showToast("发送失败，请检查网络！", 1000);
                                    }
                                });
                            }
                        });
                        dialog.show();
                    } else if (order.getOrderType() == 23 || order.getOrderType() == 24) {
                        // Order types 23 and 24 rerun processLogic, which requests the details and
                        // the free count again and relabels the buttons from the fresh answer.
                        processLogic();
                    }
                }
            }
        } else if (event.getEvent() == MessageEvent.Event.DOWNLOAD_STATUS) {
            //文本下载状态
            dismissPD();
            btnGm.setText(OPEN);
            if (Constants.mUserInfo != null) {
                if (UserPermission.lawyerPermission()) {
                    tvGoMember.setText(OPEN);
                } else if (Constants.mUserInfo.getIsVip() == 1) {
                    tvGoMember.setText(OPEN);
                } else {
                    tvGoMember.setText("开通会员");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's references to the two listeners once the activity is destroyed.
        freeCountListener = null;
        dataListener = null;
    }
}
