/*
 * Binds the quick-consult publish screen's views and user events onto a
 * PublishQuickConsultActivity, then undoes that binding on request. The constructor looks up each
 * view by id in a root view and assigns it to a field on the activity. It wires four click
 * handlers and one text-change handler to activity methods. The views carrying listeners are also
 * kept here so that unbind() can detach them. unbind() must run at most once and only after
 * construction.
 */
package com.zalmelia.ui.graborder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyGridView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.widget.CornerTextView;

/**
 * Holds the activity and the listener-bearing views between the constructor and unbind(); a null
 * target means unbind() has already run.
 */
public class PublishQuickConsultActivity_ViewBinding implements Unbinder {
  private PublishQuickConsultActivity target;

  /**
   * Each view kept in these fields also has a listener attached, so unbind() needs the exact view
   * and watcher instances to remove them.
   */
  private View btnKtVipView;
  private View btnPublishView;
  private View typeContainerView;
  private TextWatcher edtContentTextWatcher;
  private View edtContentView;
  private View tipTvView;

  public PublishQuickConsultActivity_ViewBinding(PublishQuickConsultActivity target) {
    // Uses the window's decor view as the lookup root, so any id in the activity's whole content
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  public PublishQuickConsultActivity_ViewBinding(final PublishQuickConsultActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // of the given class; the quoted text names the field in that error.
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", MyButton.class);
    target.tvSwitchType = Utils.findRequiredViewAsType(source, R.id.tv_switch_type, "field 'tvSwitchType'", MyTextView.class);
    // Views that need a listener are first fetched as a plain View, then cast for the field, so
    // the untyped reference can be stored for unbind().
    view = Utils.findRequiredView(source, R.id.btn_kt_vip, "field 'btnKtVip' and method 'onKtVipClicked'");
    target.btnKtVip = Utils.castView(view, R.id.btn_kt_vip, "field 'btnKtVip'", MyTextView.class);
    btnKtVipView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so onKtVipClicked is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKtVipClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onBtnClicked'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", MyTextView.class);
    btnPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClicked();
      }
    });
    target.tvTopPrice = Utils.findRequiredViewAsType(source, R.id.tv_vip_price, "field 'tvTopPrice'", MyTextView.class);
    target.tvBottomPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvBottomPrice'", MyTextView.class);
    target.tvReceiveCoupon = Utils.findRequiredViewAsType(source, R.id.tv_receive_coupon, "field 'tvReceiveCoupon'", MyTextView.class);
    target.tvProblemType = Utils.findRequiredViewAsType(source, R.id.tv_problem_type, "field 'tvProblemType'", CornerTextView.class);
    // The click listener goes on the whole RelativeLayout, so a tap anywhere in the type row calls
    // onTypeViewClicked.
    view = Utils.findRequiredView(source, R.id.type_view, "field 'typeView' and method 'onTypeViewClicked'");
    target.typeView = Utils.castView(view, R.id.type_view, "field 'typeView'", RelativeLayout.class);
    typeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTypeViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_content, "field 'edtContent' and method 'onContentTextChanged'");
    target.edtContent = Utils.castView(view, R.id.edt_content, "field 'edtContent'", MyEditText.class);
    edtContentView = view;
    // Only onTextChanged forwards to the activity, and it passes just the new text;
    // beforeTextChanged and afterTextChanged are left empty.
    edtContentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onContentTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtContentTextWatcher);
    target.ivCouponBg = Utils.findRequiredViewAsType(source, R.id.iv_coupon_bg, "field 'ivCouponBg'", ImageView.class);
    target.tvSizeCount = Utils.findRequiredViewAsType(source, R.id.tv_size_count, "field 'tvSizeCount'", MyTextView.class);
    target.tvJiayou = Utils.findRequiredViewAsType(source, R.id.tv_jiayou, "field 'tvJiayou'", MyTextView.class);
    target.gridviewCoupons = Utils.findRequiredViewAsType(source, R.id.gridview_coupons, "field 'gridviewCoupons'", MyGridView.class);
    target.radioWebcat = Utils.findRequiredViewAsType(source, R.id.radio_webcat, "field 'radioWebcat'", CheckBox.class);
    // Same find, cast, store and listen pattern as the other clickable views, here routing taps to
    // onTipTvClicked.
    view = Utils.findRequiredView(source, R.id.tip_tv, "field 'tipTv' and method 'onTipTvClicked'");
    target.tipTv = Utils.castView(view, R.id.tip_tv, "field 'tipTv'", MyTextView.class);
    tipTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTipTvClicked();
      }
    });
    target.couponSaveMoneyTv = Utils.findRequiredViewAsType(source, R.id.coupon_save_money_tv, "field 'couponSaveMoneyTv'", MyTextView.class);
    target.tvQuota = Utils.findRequiredViewAsType(source, R.id.tv_quota, "field 'tvQuota'", MyTextView.class);
    target.couponView = Utils.findRequiredViewAsType(source, R.id.coupon_view, "field 'couponView'", RelativeLayout.class);
    target.viewCoupon = Utils.findRequiredViewAsType(source, R.id.view_coupon, "field 'viewCoupon'", RelativeLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.viewBottomTip = Utils.findRequiredViewAsType(source, R.id.view_bottom_tip, "field 'viewBottomTip'", RelativeLayout.class);
    target.viewViewPay = Utils.findRequiredViewAsType(source, R.id.view_view_pay, "field 'viewViewPay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before any other work, so a second
    // call hits the exception instead of clearing twice.
    PublishQuickConsultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding views after it is torn down; any
    // activity code that touches these fields later will see null.
    target.btn = null;
    target.tvSwitchType = null;
    target.btnKtVip = null;
    target.btnPublish = null;
    target.tvTopPrice = null;
    target.tvBottomPrice = null;
    target.tvReceiveCoupon = null;
    target.tvProblemType = null;
    target.typeView = null;
    target.edtContent = null;
    target.ivCouponBg = null;
    target.tvSizeCount = null;
    target.tvJiayou = null;
    target.gridviewCoupons = null;
    target.radioWebcat = null;
    target.tipTv = null;
    target.couponSaveMoneyTv = null;
    target.tvQuota = null;
    target.couponView = null;
    target.viewCoupon = null;
    target.scrollview = null;
    target.viewBottomTip = null;
    target.viewViewPay = null;

    // Detaching each listener matters because the anonymous listeners capture the activity; if
    // they were left on the views, the views would keep the activity reachable.
    btnKtVipView.setOnClickListener(null);
    btnKtVipView = null;
    btnPublishView.setOnClickListener(null);
    btnPublishView = null;
    typeContainerView.setOnClickListener(null);
    typeContainerView = null;
    ((TextView) edtContentView).removeTextChangedListener(edtContentTextWatcher);
    // The watcher is cleared only after it has been taken off the edit text, because removal needs
    // the same instance that was added.
    edtContentTextWatcher = null;
    edtContentView = null;
    tipTvView.setOnClickListener(null);
    tipTvView = null;
  }
}
