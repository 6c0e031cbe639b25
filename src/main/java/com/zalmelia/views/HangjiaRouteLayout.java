/*
 * A RelativeLayout that inflates one layout and switches it among three states: not opened, add a
 * topic, and under review. Each init method sets the background image, shows or hides the notice
 * block and the add-topic block, and gives the single button its text and click action. The init
 * methods work only on an instance built by the two-argument constructor, the only one that
 * inflates the layout and looks up the child views. The init methods can be called in any order.
 * Each one replaces the button's click listener, so the last one called decides where the button
 * goes.
 */
package com.zalmelia.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmelia.R;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.WebViewActivity;
import com.zalmelia.ui.topic.TopicManagerActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;

/**
 * 行家入口的布局
 */

public class HangjiaRouteLayout extends RelativeLayout{
    /**
     * The inflated root. inflate with this layout passed as the parent attaches the children and
     * returns that parent, so this is the layout itself.
     */
    private View view;
    private ImageView imgBg;
    private View noticeView;
    private MyTextView noticeTitle;
    private MyTextView noticeContent;
    private View fabuhuatiView;
    private MyButton routeBtn;
    /**
     * Kept from the constructors but not read here; the click handlers call getContext() instead.
     */
    private Context mContext;

    public HangjiaRouteLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The constructor Android uses when inflating from XML. It must inflate before findView, since
     * findView searches the inflated children.
     */
    public HangjiaRouteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.taitong_hangjia, this);
        findView();

    }

    /**
     * Caches the child views so the init methods can change them without looking them up again.
     * Any field left null here makes every init method fail on first use.
     */
    private void findView() {
        imgBg = (ImageView)view.findViewById(R.id.img);
        noticeView = view.findViewById(R.id.notice_ll);
        noticeTitle = (MyTextView)view.findViewById(R.id.notice_title);
        noticeContent = (MyTextView)view.findViewById(R.id.notice_content);
        fabuhuatiView = view.findViewById(R.id.fabuhuati_ll);
        routeBtn = (MyButton)view.findViewById(R.id.route_btn);
    }

    /**
     * Neither inflates nor looks up children, so the init methods cannot be called on an instance
     * built this way.
     */
    public HangjiaRouteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化开通微律师行界面
     */
    public void initOpenMsShopView(){
        imgBg.setImageResource(R.drawable.img_ljkt);
        noticeView.setVisibility(VISIBLE);
        noticeTitle.setText("您还未开通微律师行");
        noticeContent.setText("开通微律师行后可申请成为行家");
        fabuhuatiView.setVisibility(GONE);
        routeBtn.setText("立即开通");
        // setOnClickListener keeps a single listener, so this replaces any action set by another
        // init method.
        routeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The page address goes to the web screen through its WEB_URL extra.
                intent.putExtra(WebViewActivity.WEB_URL, Constants.MICRO_SHOP_LAWYER_URL);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * 去发布话题
     */
    public void initReleaseView(){
        imgBg.setImageResource(R.drawable.img_ljtj);
        noticeView.setVisibility(GONE);
        fabuhuatiView.setVisibility(VISIBLE);
        routeBtn.setText("立即添加");
        // Like the other init methods, this replaces the button's earlier click action.
        routeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicManagerActivity.invoke(getContext(),null);
            }
        });
    }

    /**
     * 审核中界面
     */
    public void initCheckView(){
        imgBg.setImageResource(R.drawable.img_shz);
        noticeView.setVisibility(VISIBLE);
        noticeTitle.setText("审核中");
        noticeContent.setText("您的话题已提交成功，\n平台会在24小时内审核您的话题，\n请您耐心等待");
        fabuhuatiView.setVisibility(GONE);
        routeBtn.setText("返回首页");
        // This handler goes back to the home screen through the task-aware helper instead of
        // finishing this screen.
        routeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicUtils.startActivityFromTask(getContext(),HomeActivity.class);
            }
        });
    }


}
