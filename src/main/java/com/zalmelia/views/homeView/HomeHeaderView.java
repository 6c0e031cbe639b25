/*
 * Builds the header shown above a home-screen ListView. It inflates one layout into itself, lets
 * ButterKnife bind the child views, and then shows either the lawyer-side or the user-side blocks
 * depending on UserPermission.lawyerPermission(). Callers attach it with fillView and later feed
 * it data through the fill and set methods, which fill a vertical banner, a marquee, a module grid
 * and a bottom image pager. Each click handler opens a screen through RewardNewActivity,
 * PublishQuickConsultActivity, WorktableActivity or ModuleUtils, and most first send an analytics
 * event with DataAnalyticsClickInfo. Methods that touch bound fields rely on initView having run,
 * and both constructors call it.
 */
package com.zalmelia.views.homeView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.adapter.HomeGridViewAdapter;
import com.zalmelia.model.Advertisment;
import com.zalmelia.model.CarouselBean;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.ui.WorktableActivity;
import com.zalmelia.ui.graborder.PublishQuickConsultActivity;
import com.zalmelia.ui.graborder.RewardNewActivity;
import com.zalmelia.utils.ModuleUtils;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.ContributionView;
import com.zalmelia.views.MarqueeTextView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.NoScrollGridView;
import com.zalmelia.views.homeView.homebanner.HeaderBannerAdapter;
import com.zalmelia.views.homeView.homebanner.HeaderBannerView;
import com.zalmelia.views.homeView.verticalbannerview.VerticalBannerAdapter;
import com.zalmelia.views.homeView.verticalbannerview.VerticalBannerView;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderView extends LinearLayout {
    @BindView(R.id.arrow_right)
    ImageView arrow_right ;
    @BindView(R.id.marquee)
    HomeMarqueeView marquee;
    @BindView(R.id.grab_consulte_view)
    LinearLayout grabConsulteView;
    @BindView(R.id.grab_order_view)
    LinearLayout grabOrderView;
    @BindView(R.id.vertical_banner_view)
    VerticalBannerView verticalBannerView;
    @BindView(R.id.lawyer_view)
    LinearLayout lawyerView;
    @BindView(R.id.user_view)
    LinearLayout userView;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.vp_bottom_banner)
    ViewPager vpBottomBanner;
    @BindView(R.id.gridview)
    NoScrollGridView gridview;
    @BindView(R.id.contraibution)
    ContributionView contraibution;
    @BindView(R.id.push_remord)
    MyTextView push_remord;

    private static final String TAG = HomeHeaderView.class.getName();
    /**
     * Created on the first fillGrabOrderView call and reused afterwards, so later lists only swap
     * its data instead of installing a new adapter on the banner.
     */
    private VerticalBannerAdapter adapter;
    /**
     * Holds what inflate returns. Because the layout is inflated with this view as an attached
     * root, that is this HomeHeaderView itself, and it is what fillView adds to the ListView.
     */
    private View itemView;
    @BindView(R.id.headerbannerview)
    HeaderBannerView headerBannerView;
    @BindView(R.id.rl_rob_order)
    RelativeLayout rl_rob_order;
    @BindView(R.id.tv_open_switch)
    MyTextView tvOpenSwitch;
    @BindView(R.id.middle_view)
    View middleView;
    @BindView(R.id.marquee_tv)
    MarqueeTextView marqueeTv;

    /**
     * Same as calling the one-argument constructor, so the returned view is already inflated,
     * bound and switched to the layout that fits the user's permission.
     */
    public static HomeHeaderView inflater(Context context) {
        HomeHeaderView item = new HomeHeaderView(context);
        return item;
    }


    public HomeHeaderView(Context context) {
        super(context);
        initView();
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        itemView = inflater.inflate(R.layout.home_head_view, this);
        ButterKnife.bind(this);
        // Lawyer layout shows the card and hides the user-side blocks; the user layout does the
        // opposite. The contraibution view is hidden in both branches.
        if (UserPermission.lawyerPermission()) {
            cardview.setVisibility(VISIBLE);
            grabConsulteView.setVisibility(GONE);
            contraibution.setVisibility(GONE);
            userView.setVisibility(GONE);
            rl_rob_order.setVisibility(GONE);

        } else {
            cardview.setVisibility(GONE);
            userView.setVisibility(VISIBLE);
            grabConsulteView.setVisibility(VISIBLE);
            contraibution.setVisibility(GONE);
            rl_rob_order.setVisibility(VISIBLE);
        }

        // Passing null is a no-op in addFancyCoverFlowsView, so the grid has no adapter until real
        // data arrives.
        addFancyCoverFlowsView(null);
    }

    /**
     * A null or empty list is replaced by one blank RewardConsultBean so the banner still renders
     * a single item. In that case the whole banner becomes a tap target that logs the click and
     * opens RewardNewActivity with true. With real data the banner-wide listener is removed.
     */
    public void fillGrabOrderView(List<RewardConsultBean> list) {

        if (list != null && list.size() > 0) {
            verticalBannerView.setOnClickListener(null);
        } else {
            list = new ArrayList<RewardConsultBean>();
            list.add(new RewardConsultBean());
            verticalBannerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DataAnalyticsClickInfo("抢答咨询").getNetJson();
                    RewardNewActivity.invoke(getContext(), true);
                }
            });
        }

        // The banner is stopped before its data changes and restarted only when there is more than
        // one item. A list of 3 scrolls, while a list of 1, including the placeholder, stays
        // still.
        verticalBannerView.stop();
        grabOrderView.setVisibility(VISIBLE);
        if (adapter == null) {
            adapter = new VerticalBannerAdapter(getContext(), list);
            verticalBannerView.setAdapter(adapter);
        } else {
            adapter.setData(list);
        }
        if (list.size() > 1) {
            verticalBannerView.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * Only the header is added, as a non-selectable header with null data. bannerList is not read.
     */
    public void fillView(final List<Advertisment> bannerList, ListView listView) {
        listView.addHeaderView(itemView, null, false);
    }

    /**
     * Removes the same itemView that fillView added.
     */
    public void removeAllItemView(ListView listView) {
        listView.removeHeaderView(itemView);
    }

    /**
     * Only a non-empty list installs a new grid adapter and click listener. Null or empty input
     * leaves whatever the grid already had. Each tap looks up the bean at the tapped position in
     * this adapter and hands it to ModuleUtils to pick the screen.
     */
    public void addFancyCoverFlowsView(List<CarouselBean> list) {
        if (list != null && list.size() > 0) {
            final HomeGridViewAdapter gridAdapter = new HomeGridViewAdapter(list, getContext());
            gridview.setAdapter(gridAdapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CarouselBean bean = gridAdapter.getItem(position);
                    ModuleUtils.startModuleActivity(getContext(), bean);
                }
            });
        }
    }

    /**
     * Each bound view reaches this method through the debounced listeners set up in the binding
     * class. lawyer_view is routed here too but matches no case, so its tap does nothing. The
     * grab_order_view case launches the screen before logging, while the other two cases log
     * first.
     */
    @OnClick({R.id.grab_order_view, R.id.grab_consulte_view, R.id.lawyer_view, R.id.push_remord})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.grab_order_view://抢答咨询
                RewardNewActivity.invoke(getContext(), true);
                new DataAnalyticsClickInfo("抢答咨询").getNetJson();
                break;
            case R.id.grab_consulte_view://快速咨询
                RewardNewActivity.invoke(getContext(), false);
                new DataAnalyticsClickInfo("快速咨询").getNetJson();
                break;
            case R.id.push_remord://快速咨询(立即发布)
                new DataAnalyticsClickInfo("快速咨询(立即发布)").getNetJson();
                PublishQuickConsultActivity.invoke(getContext(),"1",null);
                break;
        }
    }

    //用于更改律师信息数据
    public void refreshLawyerInfo() {
    }

    /**
     * 更改布局
     *
     * @param off 咨询服务是否未开启
     */
    public void isOffService(boolean off) {
        if (off) {
            tvOpenSwitch.setVisibility(VISIBLE);
            // Html.fromHtml turns the font tag into a colored span over the trailing phrase only.
            // Each call with off set to true installs a new listener in place of the previous one.
            tvOpenSwitch.setText(Html.fromHtml("您当前咨询服务未开启，" + "<font color=#ceb739>" + "立即开启" + "</font>"));
            tvOpenSwitch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                   getContext().startActivity(new Intent(getContext(), WorktableActivity.class));
                }
            });
        } else {
            tvOpenSwitch.setVisibility(GONE);
        }
    }

    /**
     * 设置公告
     */
    public void addRobOrderVerticalBanner(List<RewardConsultBean> list) {
        // The marquee restarts only with a non-empty list; null or empty input keeps its previous
        // content. The item and arrow listeners below are installed in every case, and both log
        // the same label and open RewardNewActivity with false.
        if(list != null && list.size()>0){
            marquee.startWithList(list);
        }
            marquee.setOnItemClickListener(new HomeMarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int i, View view) {
                    new DataAnalyticsClickInfo("快速咨询").getNetJson();
                    RewardNewActivity.invoke(getContext(),false);
                }
            });
        //查看更多
        arrow_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new DataAnalyticsClickInfo("快速咨询").getNetJson();
                RewardNewActivity.invoke(getContext(),false);
            }
        });
    }

    /**
     * 设置 广播跑马灯 文字
     */
    public void setMarqueeText(String str){
        // marqueeTv is null after the binding is unbound, so this check turns late calls into
        // no-ops. Null or empty text leaves the old text in place.
        if(marqueeTv != null && !TextUtils.isEmpty(str)){
            marqueeTv.setText(str);
        }
    }
    public HeaderBannerView getHeaderBannerView() {
        return headerBannerView;
    }

    /**
     * Replaces only the field reference. The view already placed in the layout stays, and later
     * getHeaderBannerView calls return the new object.
     */
    public void setHeaderBannerView(HeaderBannerView headerBannerView) {
        this.headerBannerView = headerBannerView;
    }

    /**
     * 设置轮播图片
     */
    public void setVpBottomBanner(final List<Advertisment> list) {
        // Each Advertisment becomes one page in list order, so three ads give a three-page
        // adapter. A null or empty list hides the pager instead and leaves its old adapter in
        // place.
        ArrayList<ImageView> imageViews = new ArrayList<>();//放轮播广告
        if (list != null && list.size() != 0) {
            imageViews.clear();
            for (Advertisment b : list) {
                imageViews.add(createImageView(b));
            }
            vpBottomBanner.setAdapter(new HeaderBannerAdapter(getContext(), imageViews));
        }else{
            //没有相应的轮播图则将其影藏即可
            vpBottomBanner.setVisibility(GONE);
        }
    }

    /**
     * 隐藏底部的轮播图
     */
    public void setVpBottomBannerGone() {
        // The field is null once the binding is unbound, so the check keeps a late call from
        // throwing.
        if (vpBottomBanner != null) {
            vpBottomBanner.setVisibility(GONE);
        }
    }

    /**
     * Each page is a Fresco SimpleDraweeView that fills the pager, is center-cropped and loads
     * from the ad's imgUrl. A tap is ignored when linkUrl is empty; otherwise the whole ad goes to
     * ModuleUtils to open its target.
     */
    private ImageView createImageView(final Advertisment ads) {
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        AbsListView.LayoutParams lps = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lps);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageURI(Uri.parse(ads.imgUrl));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(ads.linkUrl)) {
                    ModuleUtils.startModuleActivity(getContext(), ads);
                }
            }
        });
        return imageView;
    }

}
