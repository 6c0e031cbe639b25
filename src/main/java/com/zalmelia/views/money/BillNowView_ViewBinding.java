/*
 * ButterKnife view binding for BillNowView. The constructor looks up each required child by
 * resource id in the source view, checks its type and stores it in the target's package-private
 * fields. unbind() reverses this once by clearing those fields.
 */
package com.zalmelia.views.money;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;

public class BillNowView_ViewBinding implements Unbinder {
  private BillNowView target;

  /**
   * Uses the target as its own source view, which fits BillNowView, because its layout is inflated
   * into itself.
   */
  public BillNowView_ViewBinding(BillNowView target) {
    this(target, target);
  }

  /**
   * Each lookup fails if the id is absent or the view has another type; the quoted field name
   * identifies the culprit in that error. All fifteen ids must exist in the inflated layout.
   */
  public BillNowView_ViewBinding(BillNowView target, View source) {
    this.target = target;

    target.tvAccountData = Utils.findRequiredViewAsType(source, R.id.tv_account_data, "field 'tvAccountData'", MyTextView.class);
    target.tvRealityIncome = Utils.findRequiredViewAsType(source, R.id.tv_reality_income, "field 'tvRealityIncome'", MyTextView.class);
    target.tvRealityMoney = Utils.findRequiredViewAsType(source, R.id.tv_reality_money, "field 'tvRealityMoney'", MyTextView.class);
    target.incomeMoney = Utils.findRequiredViewAsType(source, R.id.income_money, "field 'incomeMoney'", MyTextView.class);
    target.allExpend = Utils.findRequiredViewAsType(source, R.id.all_expend, "field 'allExpend'", MyTextView.class);
    target.allExpendNum = Utils.findRequiredViewAsType(source, R.id.all_expend_num, "field 'allExpendNum'", MyTextView.class);
    target.expendMoney = Utils.findRequiredViewAsType(source, R.id.expend_money, "field 'expendMoney'", MyTextView.class);
    target.platformServiceMoney = Utils.findRequiredViewAsType(source, R.id.platform_service_money, "field 'platformServiceMoney'", MyTextView.class);
    target.micro = Utils.findRequiredViewAsType(source, R.id.micro, "field 'micro'", MyTextView.class);
    target.microNum = Utils.findRequiredViewAsType(source, R.id.micro_num, "field 'microNum'", MyTextView.class);
    target.microMoney = Utils.findRequiredViewAsType(source, R.id.micro_money, "field 'microMoney'", MyTextView.class);
    // The only lookup of a TabLayout; initView adds its tabs after binding.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TabLayout.class);
    target.app_tab = Utils.findRequiredViewAsType(source, R.id.app_tab, "field 'app_tab'", LinearLayout.class);
    target.detail_show = Utils.findRequiredViewAsType(source, R.id.detail_show, "field 'detail_show'", LinearLayout.class);
    target.appTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'appTitle'", MyTextView.class);
  }

  @Override
  public void unbind() {
    // Copying and then clearing target makes a second unbind() throw instead of silently doing
    // nothing.
    BillNowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to its child views; after this, any use of
    // them in BillNowView would fail.
    target.tvAccountData = null;
    target.tvRealityIncome = null;
    target.tvRealityMoney = null;
    target.incomeMoney = null;
    target.allExpend = null;
    target.allExpendNum = null;
    target.expendMoney = null;
    target.platformServiceMoney = null;
    target.micro = null;
    target.microNum = null;
    target.microMoney = null;
    target.indicator = null;
    target.app_tab = null;
    target.detail_show = null;
    target.appTitle = null;
  }
}
