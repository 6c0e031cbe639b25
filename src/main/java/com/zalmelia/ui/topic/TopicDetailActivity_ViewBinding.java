/*
 * Connects TopicDetailActivity's view fields to the views in its window and wires the clickable
 * ones to onViewClick. The constructor looks up each view by id and keeps the clickable ones, so
 * unbind can later remove their listeners. unbind clears every field and listener set here and can
 * run only once.
 */
package com.zalmelia.ui.topic;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyListView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.widget.CornerTextView;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, where null marks the bindings as already cleared.
   */
  private TopicDetailActivity target;

  /**
   * These clickable views are kept only so unbind can detach their listeners.
   */
  private View enterLawyerroomView;

  private View lookAllView;

  private View lookAll2View;

  private View nextBtnView;

  private View shareView;

  private View aboutLawyerClickView;

  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    // Uses the decor view as the search root, so views anywhere in the activity's window,
    // including the title bar, can be found.
    this(target, target.getWindow().getDecorView());
  }

  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from the layout or the view is not of the given class.
    target.tvGyhj = Utils.findRequiredViewAsType(source, R.id.tv_gyhj, "field 'tvGyhj'", MyTextView.class);
    target.tvYhpj = Utils.findRequiredViewAsType(source, R.id.tv_yhpj, "field 'tvYhpj'", MyTextView.class);
    target.tvQthj = Utils.findRequiredViewAsType(source, R.id.tv_qtht, "field 'tvQthj'", MyTextView.class);
    target.tvYjbz = Utils.findRequiredViewAsType(source, R.id.tv_yjbz, "field 'tvYjbz'", MyTextView.class);
    target.titleReview = Utils.findRequiredViewAsType(source, R.id.title_review, "field 'titleReview'", MyTextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", MyTextView.class);
    target.lawyerIcon = Utils.findRequiredViewAsType(source, R.id.lawyer_icon, "field 'lawyerIcon'", SimpleDraweeView.class);
    target.usernameTv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'usernameTv'", MyTextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", MyTextView.class);
    // Clickable views are found first and then cast, so the same View can both be stored for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.enter_lawyerroom, "field 'enterLawyerroom' and method 'onViewClick'");
    target.enterLawyerroom = Utils.castView(view, R.id.enter_lawyerroom, "field 'enterLawyerroom'", MyTextView.class);
    enterLawyerroomView = view;
    // DebouncingOnClickListener lets only one of several quick taps through, so, for example, a
    // double tap on the book button does not start two apply-state requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.lawyerInfoLl = Utils.findRequiredViewAsType(source, R.id.lawyer_info_ll, "field 'lawyerInfoLl'", LinearLayout.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", MyTextView.class);
    target.listview1 = Utils.findRequiredViewAsType(source, R.id.listview1, "field 'listview1'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.look_all, "field 'lookAll' and method 'onViewClick'");
    target.lookAll = Utils.castView(view, R.id.look_all, "field 'lookAll'", MyTextView.class);
    lookAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.listview2 = Utils.findRequiredViewAsType(source, R.id.listview2, "field 'listview2'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.look_all2, "field 'lookAll2' and method 'onViewClick'");
    target.lookAll2 = Utils.castView(view, R.id.look_all2, "field 'lookAll2'", MyTextView.class);
    lookAll2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.topicPriceTv = Utils.findRequiredViewAsType(source, R.id.topic_price_tv, "field 'topicPriceTv'", MyTextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", CornerTextView.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClick'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", MyButton.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The title bar's right view is the share icon, and onViewClick treats its id as the share
    // action.
    view = Utils.findRequiredView(source, R.id.title_right_tv, "field 'shareImgView' and method 'onViewClick'");
    target.shareImgView = Utils.castView(view, R.id.title_right_tv, "field 'shareImgView'", MyTextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.summaryTitle = Utils.findRequiredViewAsType(source, R.id.summary_title, "field 'summaryTitle'", MyTextView.class);
    target.summaryData = Utils.findRequiredViewAsType(source, R.id.summary_data, "field 'summaryData'", MyTextView.class);
    target.topicListView = Utils.findRequiredViewAsType(source, R.id.topic_list_view, "field 'topicListView'", LinearLayout.class);
    // The whole lawyer summary block is clickable and routed the same way as the look-all link.
    view = Utils.findRequiredView(source, R.id.about_lawyer_view, "field 'aboutLawyerView' and method 'onViewClick'");
    target.aboutLawyerView = Utils.castView(view, R.id.about_lawyer_view, "field 'aboutLawyerView'", LinearLayout.class);
    aboutLawyerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.commentListView = Utils.findRequiredViewAsType(source, R.id.comment_list_view, "field 'commentListView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TopicDetailActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object lives on.
    target.tvGyhj = null;
    target.tvYhpj = null;
    target.tvQthj = null;
    target.tvYjbz = null;
    target.titleReview = null;
    target.titleTv = null;
    target.lawyerIcon = null;
    target.usernameTv = null;
    target.locationTv = null;
    target.enterLawyerroom = null;
    target.lawyerInfoLl = null;
    target.contentTv = null;
    target.listview1 = null;
    target.lookAll = null;
    target.listview2 = null;
    target.lookAll2 = null;
    target.topicPriceTv = null;
    target.timeTv = null;
    target.nextBtn = null;
    target.shareImgView = null;
    target.summaryTitle = null;
    target.summaryData = null;
    target.topicListView = null;
    target.aboutLawyerView = null;
    target.commentListView = null;

    // Removing the listeners drops their references to the activity.
    enterLawyerroomView.setOnClickListener(null);
    enterLawyerroomView = null;
    lookAllView.setOnClickListener(null);
    lookAllView = null;
    lookAll2View.setOnClickListener(null);
    lookAll2View = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    aboutLawyerClickView.setOnClickListener(null);
    aboutLawyerClickView = null;
  }
}
