/*
 * Shows the outcome screen after a consultation is submitted, in one of two modes chosen by a
 * status code that invoke stores in static fields before the activity starts. Status 1 reports
 * success and fills the list with suggested consultations fetched by the stored business id.
 * Status 2 shows the no-count message, puts a header with the asked text above the list, and fills
 * the list with suggested lawyers. In status 2, tapping a lawyer row fetches that lawyer's
 * coupons, and mQueryCouponHandler writes a discount line from them.
 */
package com.zalmelia.ui.consultation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.adapter.ConsultAdapter;
import com.zalmelia.adapter.ConsultLawyerAdapter;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.CouponUser;
import com.zalmelia.model.User;
import com.zalmelia.parser.coupon.QueryCouponListByLawyerIdParser;
import com.zalmelia.parser.newapi.ConsultModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.views.ConsultServiceUpdataView;
import com.zalmelia.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class ConsultResultAcitivity extends BaseActivity {
    /**
     * Static so invoke can pass values without intent extras. Each call overwrites the previous
     * values, and any status other than 1 or 2 leaves the views as the layout defines them and
     * loads no list.
     */
    private static int status;
    private static String content;
    private static String id;
    MyTextView result;
    MyTextView hint;
    MyTextView hint2;
    ListView listview;
    LinearLayout success;
    private MyTextView coupon;

    /**
     * Filled only in status 2, by the lawyer request's success callback; row clicks index into it.
     */
    private List<User> users;
    private Handler mHandler;

    public static void invoke(Activity activity, int status,String ask,String bussinesId) {
        Intent intent = new Intent(activity, ConsultResultAcitivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.actionsheet_dialog_in, 0);
        // startActivity only queues the launch, so these assignments still happen before the new
        // activity's setup code reads them.
        ConsultResultAcitivity.status = status;
        ConsultResultAcitivity.content =ask;
        ConsultResultAcitivity.id =bussinesId;
    }

    @Override
    protected void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (status == 1) {
            result.setText("发布成功！");
            result.setPadding(0, 9, 0, 0);
            hint.setText(R.string.consult_publish_success);
            hint2.setVisibility(View.GONE);
            success.setVisibility(View.VISIBLE);
            Drawable d = this.getResources().getDrawable(R.drawable.icon_issue);
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // minimum size first.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            result.setCompoundDrawables(null, d, null, null);
        } else if (status == 2) {
            // Clears the text and spacing used in status 1, so only the smile icon sits above the
            // two hints.
            result.setText("");
            result.setPadding(0, 0, 0, 0);
            result.setCompoundDrawablePadding(0);
            hint.setText(R.string.consult_no_count1);
            hint2.setText(R.string.consult_no_count2);
            hint2.setVisibility(View.VISIBLE);
            success.setVisibility(View.GONE);
            Drawable d = this.getResources().getDrawable(R.drawable.icon_smile);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            result.setCompoundDrawables(null, d, null, null);
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_consult_result);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status 1 rows are consultations, and clicks on them do nothing.
                if (status == 1) {
                } else if (status == 2) {
                    // position counts the header view that initFastConsultData adds; the header
                    // itself is no lawyer.
                    int index = position - listview.getHeaderViewsCount();
                    if (index < 0) {
                        return;
                    }
                    // Example: with one header, tapping position 3 gives index 2 and selects
                    // users.get(2).
                    User user = users.get(index);
                    String lawyerId = user.getUserId();
                    if (!TextUtils.isEmpty(lawyerId)) {
                        QueryCouponListByLawyerIdParser parser = new QueryCouponListByLawyerIdParser(mQueryCouponHandler, lawyerId);
                        parser.getNetJson();
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        if (status == 1) {
            initRecommendData();
        } else if (status == 2) {
            initFastConsultData();
        }
    }

    private void initRecommendData(){
        ConsultModelApi api =new ConsultModelApi();
        // Without a business id no request is made and the list stays empty.
        if(!TextUtils.isEmpty(id))
            api.getSuggestInfos(id, new HttpListener() {
                @Override
                protected void success(FastJsonConverter converter) {
                    List mConsultation = (List) converter.getConverResult();
                    if(mConsultation!=null){
                        // The converter's result is an untyped List and is handed to
                        // ConsultAdapter as is.
                        ConsultAdapter consultAdapter = new ConsultAdapter(ConsultResultAcitivity.this, mConsultation);
                        listview.setAdapter(consultAdapter);
                        consultAdapter.notifyDataSetChanged();
                    }

                }

                @Override
                protected void error(FastJsonConverter converter) {

                }
            });
    }
    private void initFastConsultData(){
        ConsultModelApi api =new ConsultModelApi();
        api.getSuggestLawyer(new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                users = (List<User>) converter.getConverResult();
                ConsultLawyerAdapter adapter = new ConsultLawyerAdapter(users, ConsultResultAcitivity.this, 1);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void error(FastJsonConverter converter) {

            }
        });
        // Only status 2 adds a header, so in status 1 list positions match adapter positions
        // directly.
        ConsultServiceUpdataView view = new ConsultServiceUpdataView(this);
        view.build(content,"4");
        listview.addHeaderView(view);
    }


    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.finish();
                // The exit animation pairs with the entry animation that invoke sets on launch.
                this.overridePendingTransition(R.anim.actionsheet_dialog_out, 0);
                break;
        }

    }

    private Handler mQueryCouponHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only code 0 carries a coupon list in msg.obj; the other listed codes are ignored.
            switch (msg.what) {
                case -1:
                    break;
                case 0:
                    List<CouponUser> coupons = (List<CouponUser>) msg.obj;

                    List<CouponUser> couponss = new ArrayList<CouponUser>();

                    for (CouponUser couponUser : coupons) {
                        // Keeps type 1 coupons whose minConsume is empty or a whole number up to
                        // 33. For example, "30" and "" are kept and "50" is dropped.
                        // Integer.parseInt throws NumberFormatException on any other non-empty
                        // text, and this handler does not catch it.
                        if (couponUser.type == 1) {
                            if (TextUtils.isEmpty(couponUser.minConsume)) {
                                couponss.add(couponUser);
                            } else {
                                int minConsume = Integer.parseInt(couponUser.minConsume);

                                if (minConsume <= 33) {
                                    couponss.add(couponUser);
                                }
                            }
                        }
                    }
                    // Each pass overwrites the text, so the label ends with the last kept coupon's
                    // quota. For example, quotas 5 then 10 give "优惠券可抵￥10". If no coupon is kept,
                    // the text is left unchanged.
                    for (int i = 0; i < couponss.size(); i++) {
                        if (couponss != null && couponss.size() > 0) {
                            coupon.setText("优惠券可抵￥" + couponss.get(i).quota);
                        }
                    }

                    break;
                case 3067:
                    break;

            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });


}
