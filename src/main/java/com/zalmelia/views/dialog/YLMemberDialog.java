/*
 * Shows a bottom sheet of member plans fetched from the server and creates a purchase order for
 * the chosen plan. builder() inflates the layout and starts the request. The sheet is shown only
 * when the plan list arrives, with one row per plan, and a failed request shows only a toast. The
 * chosen plan's type and price are kept in month and price, and the confirm button sends them to
 * creatMember with resouseId before opening the payment screen with the returned order number. The
 * Activity must be a BaseActivity for the progress dialog calls.
 */
package com.zalmelia.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.MemberPriceSetting;
import com.zalmelia.parser.newapi.MemberModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.YLMemberActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;

import java.util.List;

/**
 * 会员对话框
 */
public class YLMemberDialog implements View.OnClickListener {
    private Display display;
    private Activity context;
    private Dialog dialog;
    MyTextView btn;
    private LinearLayout ll;
    /**
     * Created by getData and reused by onClick for the order request.
     */
    private MemberModelApi httpApi;
    /**
     * Holds the vip type of the selected plan, not a month count. It is 0, and price is null,
     * until a plan is preselected or tapped.
     */
    private int month;
    private String price;
    private MyTextView tvBuyAccord;
    private int resouseId;
    /**
     * Plan type values. Only VIP_TYPE_3 is read, to preselect the row whose type equals 6.
     */
    private final int VIP_TYPE_1 = 1;
    private final int VIP_TYPE_2 = 3;
    private final int VIP_TYPE_3 = 6;
    private final int VIP_TYPE_4 = 12;

    public YLMemberDialog(Activity context) {
        this.context = context;
        display = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * initView starts the network request before the Dialog is created below. The sheet appears
     * through show() in the success callback, and show() checks dialog for null.
     */
    public YLMemberDialog builder(int resouseId) {
        this.resouseId = resouseId;
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_yl_member, null);
        // 获取屏幕宽度
        view.setMinimumWidth(display.getWidth());
        initView(view);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets, together with the full-width minimum, makes the
        // sheet fill the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        dialogWindow.setAttributes(lp);
        return this;
    }

    private void initView(View view) {
        btn = (MyTextView) view.findViewById(R.id.btn);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        tvBuyAccord = (MyTextView) view.findViewById(R.id.tv_buy_accord);
        btn.setOnClickListener(this);
        tvBuyAccord.setOnClickListener(this);
        getData();
    }

    private void getData() {
        httpApi = new MemberModelApi();
        httpApi.getMemberSetting(new HttpListener() {
            @Override
            protected void success(FastJsonConverter fastJsonConverter) {
                ((BaseActivity) context).dismissPD();
                // The converter result is cast unchecked to the plan list, and the rows are built
                // before the sheet is shown.
                List<MemberPriceSetting> memberPriceSettingList = (List<MemberPriceSetting>) fastJsonConverter.getConverResult();
                showData(memberPriceSettingList);
                show();
            }

            @Override
            protected void error(FastJsonConverter fastJsonConverter) {
                ((BaseActivity) context).dismissPD();
                BasicUtils.showToast("网络错误，请稍后再试", 1000);
            }
        });
    }

    /**
     * Appends one row per plan to ll in list order, so a row's index in ll matches its list index
     * only while ll starts empty. Each call adds another full set of rows.
     */
    public void showData(List<MemberPriceSetting> list) {
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(context, R.layout.item_member_dialog, null);
            ImageView checkBox = view.findViewById(R.id.checkbox);
            MyTextView tvPrice = view.findViewById(R.id.tv_price);
            MyTextView tvMonth = view.findViewById(R.id.tv_month);
            MyTextView tvAppendDay = view.findViewById(R.id.tv_append_day);
            MyTextView tvPreferential = view.findViewById(R.id.tv_preferential);
            MyTextView tv_name = view.findViewById(R.id.tv_name);
            final MemberPriceSetting data = list.get(i);
            if (!TextUtils.isEmpty(data.getVipName())) {
                tv_name.setText(data.getVipName());
            } else {
                tv_name.setText("");
            }
            tvPrice.setText("￥" + data.getPrice());
            // The extra line joins the download bonus and the extra days with a comma only when
            // both are positive. For example, 5 downloads and 30 days give 另享5次免费文本下载，加送30天会员.
            // When neither is positive, the line is hidden.
            StringBuilder stringBuilde = new StringBuilder();
            if (data.getDocDownloadNum() > 0) {
                stringBuilde.append("另享" + data.getDocDownloadNum() + "次免费文本下载");
            }
            if (data.getDocDownloadNum() > 0 && data.getAppendDay() > 0) {
                stringBuilde.append("，");
            }
            if (data.getAppendDay() > 0) {
                stringBuilde.append("加送" + data.getAppendDay() + "天会员");
            }
            if (!TextUtils.isEmpty(stringBuilde.toString())) {
                tvAppendDay.setText(stringBuilde.toString());
            } else {
                tvAppendDay.setVisibility(View.GONE);
            }
            tvMonth.setText("会员有效期" + data.getIntervalMonth() + "个月");
            // The row with type 6 starts checked and seeds the selection. With no such row,
            // nothing is selected until the user taps one.
            if (data.getVipType() == VIP_TYPE_3) {
                checkBox.setImageResource(R.drawable.choice_b_press);
                month = data.getVipType();
                price = String.valueOf(data.getPrice());
            }
            // The captured index is used to find this row in ll when its checkbox is tapped.
            final int finalI = i;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every checkbox image first, then records this plan and marks its own
                    // row, so only one row ever appears checked.
                    for (int i1 = 0; i1 < ll.getChildCount(); i1++) {
                        View child = ll.getChildAt(i1);
                        ImageView checkbox = child.findViewById(R.id.checkbox);
                        checkbox.setImageResource(R.drawable.choice_b);
                    }
                    month = data.getVipType();
                    price = String.valueOf(data.getPrice());
                    View selectedRow = ll.getChildAt(finalI);
                    ImageView checkBox = selectedRow.findViewById(R.id.checkbox);
                    checkBox.setImageResource(R.drawable.choice_b_press);
                }
            });
            ll.addView(view);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn) {
            ((BaseActivity) context).showPD();
            // Sends the stored type as a string with the stored price. If no row was ever
            // selected, these are 0 and null.
            httpApi.creatMember(resouseId, String.valueOf(month), price, new HttpListener() {
                @Override
                protected void success(FastJsonConverter fastJsonConverter) {
                    ((BaseActivity) context).dismissPD();
                    String orderNo = ((JSONObject) fastJsonConverter.getConverResult()).getString("orderNo");
                    // When resouseId is 7, the host activity is finished and YLMemberActivity is
                    // reopened with 7 before the payment screen opens; otherwise only the payment
                    // screen opens. In both cases an empty orderNo opens nothing, but the sheet is
                    // still closed.
                    if (resouseId == 7) {
                        if (!TextUtils.isEmpty(orderNo)) {
                            context.finish();
                            YLMemberActivity.invoke(context, 7);
                            YYLPayActivity.invoke(context, orderNo);
                        }
                    } else {
                        if (!TextUtils.isEmpty(orderNo)) {
                            YYLPayActivity.invoke(context, orderNo);
                        }
                    }
                    // dialog is set to null after closing, so any later show() call does nothing.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialog = null;
                    }

                }

                @Override
                protected void error(FastJsonConverter fastJsonConverter) {
                    ((BaseActivity) context).dismissPD();
                    BasicUtils.showToast("网络错误，请稍后再试", 1000);
                }
            });
        } else if (v.getId() == R.id.tv_buy_accord) {
            WebViewActivity.invoke(context, Constants.YL_MEMBER_SERVICE);
        }

    }

    public int getResouseId() {
        return resouseId;
    }
}
