/*
 * Header view for a profile page that shows a user's avatar, name and organization over a
 * background image, and lets that background be changed. initView inflates the layout, places the
 * avatar, centers the name and wires a touch listener that expands the header; satrtAnimations
 * shrinks it back. Both paths only set target margin and height fields, and startAnimation then
 * animates every value from its current layout parameter to those targets together. The camera
 * button toggles a picker grid: a press while no backgrounds are loaded fetches them through
 * mHandler, and a press with the grid open submits bgUrl through UpdatePicHandler, whose reply
 * hides the grid again.
 */
package com.zalmelia.views.topic;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.adapter.HangJiaHeadBgGridAdapter;
import com.zalmelia.model.HangJiaBg;
import com.zalmelia.model.User;
import com.zalmelia.parser.topic.EditBackgroundUrlByIdParser;
import com.zalmelia.parser.topic.GetDefaultBgUrlsParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.PhotoPicDialog;
import com.zalmelia.views.listview.YLNoScrollGridView;

import java.util.List;

public class HangJiaHeadView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = HangJiaHeadView.class.getName();
    private View itemView;
    private SimpleDraweeView lawyerIcon;
    private SimpleDraweeView bgView;
    private MyTextView addImg;
    private MyTextView nameTv;
    private MyTextView cameraImg;
    private MyTextView organizationTv;
    private View bgLLView;
    private View infoView;
    private String bgUrl;
    private YLNoScrollGridView gridView;
    /**
     * Length in milliseconds of every header animation, applied to the whole AnimatorSet.
     */
    public int durationTime = 1000;
    /**
     * Animation targets read by startAnimation. All except nameViewLeftMargin are in dp and are
     * converted with BasicUtils.dip2px there; nameViewLeftMargin is used as pixels because it is
     * copied from nameCenterMargin. The initial values equal the ones satrtAnimations sets, except
     * organizationViewTopMargin, which starts at 12 but is set to 2 there.
     */
    public int lawyerIconLeftMargin = 30;
    public int lawyerIconTopMargin = 25;
    public int infoVIewTopMargin = 15;
    public int organizationViewTopMargin = 12;
    public int nameViewLeftMargin = 0;
    public int bgViewHeight = 106;
    /**
     * Left margin in pixels that centers nameTv inside infoView, recomputed by the global layout
     * listeners; initViewAnimation uses it as the expanded name position.
     */
    private int nameCenterMargin;
    /**
     * File name of the last photo requested through the add button, kept so callers can read it
     * back with getImageName.
     */
    private String imageName;

    public HangJiaHeadView(Context context) {
        super(context);
        initView();
    }

    public HangJiaHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public String getImageName() {
        return imageName;
    }

    /**
     * Stores the name and returns the same value unchanged.
     */
    public String setImageName(String imageName) {
        this.imageName = imageName;
        return imageName;
    }

    /**
     * Returns the camera button to its icon-only state and hides the background picker. Every
     * reply handled by UpdatePicHandler ends here, so the picker closes whether saving succeeded
     * or failed.
     */
    private void setCameraView() {
        Drawable drawable = getResources().getDrawable
                (R.drawable.icon_xiangji);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        cameraImg.setCompoundDrawables(drawable, null, null, null);
        cameraImg.setText("");
        bgLLView.setVisibility(GONE);
    }

    /**
     * Convenience factory equal to the one-argument constructor.
     */
    public static HangJiaHeadView inflater(Context context) {
        return new HangJiaHeadView(context);
    }

    public View getItemView() {
        return itemView;
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views as children of this
        // LinearLayout, and the returned itemView is this view itself.
        itemView = ((LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hangjia_head_view,
                this);
        lawyerIcon = (SimpleDraweeView) itemView.findViewById(R.id.lawyer_icon);
        bgView = (SimpleDraweeView) itemView.findViewById(R.id.bg_view);
        bgLLView = itemView.findViewById(R.id.bg_ll);
        addImg = (MyTextView) itemView.findViewById(R.id.add_img);
        cameraImg = (MyTextView) itemView.findViewById(R.id
                .camera_img);
        infoView = itemView.findViewById(R.id.info_ll);
        nameTv = (MyTextView) itemView.findViewById(R.id.name_tv);
        organizationTv = (MyTextView) itemView.findViewById(R
                .id.organization_tv);
        gridView = (YLNoScrollGridView) itemView.findViewById(R.id.gridView);
        // The icon's parent must be a RelativeLayout, or the cast fails. The left margin becomes
        // half the getMobileWidth value minus 30dp in pixels: 1080 at a density of 3 gives 540 -
        // 90 = 450 px. That is the same 150dp that initViewAnimation later computes for the
        // expanded state.
        ViewGroup.LayoutParams lawyerIconP = lawyerIcon.getLayoutParams();
        ((RelativeLayout.LayoutParams) lawyerIconP).leftMargin =
                BasicUtils.getMobileWidth
                (getContext())
                / 2 -
                BasicUtils.dip2px (getContext(),
                        30);
        lawyerIcon.requestLayout();

        // Widths are zero until the first layout, so centering waits for a global layout pass; the
        // listener removes itself so that it runs only once.
        infoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener () {
            @Override
            public void onGlobalLayout() {
                infoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LayoutParams params = (LayoutParams)
                        nameTv.getLayoutParams();
                // For example, infoView 600 px wide and a name 200 px wide give 300 - 100 = 200
                // px.
                nameCenterMargin = infoView.getWidth() / 2 - nameTv.getWidth() / 2;
                params.leftMargin = nameCenterMargin;
                nameTv.requestLayout();
            }
        });

        // Every touch event on this view, not only a press, requests focus and restarts the expand
        // animation; returning false leaves the event unconsumed, so normal handling still runs.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                requestFocus();
                initViewAnimation();
                return false;
            }
        });
        cameraImg.setOnClickListener(this);
        addImg.setOnClickListener(this);
    }


    /**
     * Requires a non-null user. The avatar is only replaced when a URL is present, so an empty one
     * keeps the image already shown. The organization line is hidden when empty, and the name is
     * always set.
     */
    public void render(User user) {
        if (!TextUtils.isEmpty(user.getAvatar())) {
            // A width query parameter is appended to the avatar URL before loading, as setHeadBg
            // does for backgrounds.
            Uri uri = Uri.parse(user.getAvatar() + "?width=200");
            lawyerIcon.setImageURI(uri);
        }
        if (!TextUtils.isEmpty(user.getLawOrganization())) {
            organizationTv.setText(user.getLawOrganization());
            organizationTv.setVisibility(VISIBLE);
        } else {
            organizationTv.setVisibility(GONE);
        }
        nameTv.setText(user.getUsername());
        // New text changes nameTv's width, so the centering margin is computed again after the
        // next layout.
        nameTv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener () {
            @Override
            public void onGlobalLayout() {
                infoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LayoutParams
                        params = (LayoutParams) nameTv
                        .getLayoutParams();
                nameCenterMargin = infoView.getWidth() / 2 - nameTv.getWidth() / 2;
                params.leftMargin = nameCenterMargin;
                nameTv.requestLayout();
            }
        });
    }

    /**
     * Backgrounds from the last successful fetch; onClick fetches again while this is null or
     * empty.
     */
    private List<HangJiaBg> list;

    /**
     * Both handlers are bound to the thread that constructs this view. They cast the context to
     * BaseActivity to dismiss its progress dialog, so this view may only be created with a
     * BaseActivity context.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 3067 and 3069 are handled alike: msg.obj is taken as the list of
                // backgrounds and shown in the grid, while 3068 only dismisses the dialog.
                case 3067:
                case 3069:
                    ((BaseActivity) getContext()).dismissPD();
                    list = (List<HangJiaBg>) msg.obj;
                    initGridView(list);
                    break;
                case 3068:
                    ((BaseActivity) getContext()).dismissPD();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Handles the reply to saving a background: each listed code closes the picker, and 3068 also
     * shows a retry toast.
     */
    private Handler UpdatePicHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3067:
                case 3069:
                    ((BaseActivity) getContext()).dismissPD();
                    setCameraView();
                    break;
                case 3068:
                    ((BaseActivity) getContext()).dismissPD();
                    setCameraView();
                    BasicUtils.showToast ("请稍后重试", Toast
                            .LENGTH_SHORT);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * The list must be non-null. The grid is laid out as one row with a column per item, each
     * 111dp wide: 4 items at a density of 2 give 4 × 222 = 888 px, and an empty list gives width
     * 0.
     */
    private void initGridView(List<HangJiaBg> list) {
        HangJiaHeadBgGridAdapter adapter = new
                HangJiaHeadBgGridAdapter(list, getContext());
        gridView.setAdapter(adapter);
        int size = list.size ();
        int gridWidth = BasicUtils.dip2px (getContext(), 111) * size;
        // LayoutParams here is LinearLayout.LayoutParams, inherited by this class.
        LayoutParams params = new LayoutParams(
                gridWidth, LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setNumColumns(size);
        // Picking a cell only previews and records the background through setHeadBg; it is saved
        // later by the camera button.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener
                () {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                HangJiaHeadBgGridAdapter gridAdapter = (HangJiaHeadBgGridAdapter)
                        parent.getAdapter();
                HangJiaBg item = gridAdapter.getItem(position);
                setHeadBg(item.getImg_url());
            }
        });
    }


    /**
     * Sets the expanded targets and animates to them. The icon margin is half the px2dip-converted
     * getMobileWidth value minus 30: 1080 px at a density of 3 gives 360 / 2 - 30 = 150dp, the
     * same position initView set. The name moves back to nameCenterMargin.
     */
    public void initViewAnimation() {
        lawyerIconLeftMargin = BasicUtils.px2dip(getContext(), BasicUtils
                .getMobileWidth(getContext())) / 2 - 30;
        lawyerIconTopMargin = 40;
        infoVIewTopMargin = 100;
        bgViewHeight = 200;
        nameViewLeftMargin = nameCenterMargin;
        organizationViewTopMargin = 12;
        startAnimation();
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout.
     */
    public void hideCameraImg(boolean hide) {
        cameraImg.setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    /**
     * Sets the collapsed targets. These match the field initializers apart from the 2dp
     * organization margin, and the name returns to a left margin of 0.
     */
    public void satrtAnimations() {
        lawyerIconLeftMargin = 30;
        lawyerIconTopMargin = 25;
        infoVIewTopMargin = 15;
        bgViewHeight = 106;
        organizationViewTopMargin = 2;
        nameViewLeftMargin = 0;
        startAnimation();
    }

    /**
     * Each animator starts from the value currently in the layout params, so a call made
     * mid-animation continues from the present position instead of jumping. All six animators run
     * together for durationTime ms.
     */
    private void startAnimation() {
        clearAnimation();
        RelativeLayout.LayoutParams lawyerIconParams = (RelativeLayout
                .LayoutParams) lawyerIcon.getLayoutParams();
        RelativeLayout.LayoutParams infoViewParams = (RelativeLayout
                .LayoutParams) infoView.getLayoutParams();
        // bgView's height must be a fixed size: MATCH_PARENT or WRAP_CONTENT are negative
        // constants and would be animated from that number.
        int bgViewNowHeight = bgView.getLayoutParams().height;
        LayoutParams organizationViewParams = (LayoutParams)
                organizationTv.getLayoutParams();
        LayoutParams nameViewParams = (LayoutParams)
                nameTv.getLayoutParams();
        ValueAnimator lawyerIconLeftMarginAni = ValueAnimator.ofInt
                (lawyerIconParams.leftMargin, BasicUtils.dip2px
                        (getContext(), lawyerIconLeftMargin));
        ValueAnimator lawyerIconTopMarginAni = ValueAnimator.ofInt
                (lawyerIconParams.topMargin, BasicUtils.dip2px
                        (getContext(), lawyerIconTopMargin));
        ValueAnimator infoViewTopMarginAni = ValueAnimator.ofInt(
                (infoViewParams.topMargin), BasicUtils
                        .dip2px
                                (getContext(), infoVIewTopMargin));
        ValueAnimator bgViewHeightAni = ValueAnimator.ofInt
                (bgViewNowHeight, BasicUtils.dip2px
                        (getContext(), bgViewHeight));
        ValueAnimator organizationViewAni = ValueAnimator
                .ofInt(organizationViewParams.topMargin, BasicUtils.dip2px
                        (getContext(), organizationViewTopMargin));
        // Not passed through dip2px, because nameViewLeftMargin already holds pixels.
        ValueAnimator nameViewTvAni = ValueAnimator
                .ofInt(nameViewParams.leftMargin, nameViewLeftMargin);

        // Each listener writes the animated value back into the view's own params and requests
        // layout, so the change shows on the next layout pass.
        lawyerIconLeftMarginAni.addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener () {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ((RelativeLayout.LayoutParams) lawyerIcon.getLayoutParams())
                        .leftMargin =
                        value;
                lawyerIcon.requestLayout();
            }
        });
        lawyerIconTopMarginAni.addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener () {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ((RelativeLayout.LayoutParams) lawyerIcon.getLayoutParams())
                        .topMargin =
                        value;
                lawyerIcon.requestLayout();
            }
        });

        infoViewTopMarginAni.addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener () {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ((RelativeLayout.LayoutParams) infoView.getLayoutParams())
                        .topMargin =
                        value;
                infoView.requestLayout();
            }
        });

        bgViewHeightAni.addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener () {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                bgView.getLayoutParams().height = value;
                bgView.requestLayout();
            }
        });

        organizationViewAni.addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener () {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ((LayoutParams) organizationTv.getLayoutParams())
                        .topMargin =
                        value;
                organizationTv.requestLayout();
            }
        });

        nameViewTvAni.addUpdateListener(new ValueAnimator
                .AnimatorUpdateListener () {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ((LayoutParams) nameTv.getLayoutParams())
                        .leftMargin =
                        value;
                nameTv.requestLayout();
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(lawyerIconLeftMarginAni, lawyerIconTopMarginAni,
                infoViewTopMarginAni, bgViewHeightAni,
                organizationViewAni, nameViewTvAni);
        set.setDuration(durationTime);
        set.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_img:
                // Backgrounds are fetched whenever none are loaded, separately from the toggle
                // below, so the press that opens the picker also starts the download.
                if (list == null || list.size() <= 0) {
                    ((BaseActivity) getContext()).showPD();
                    new GetDefaultBgUrlsParser(mHandler, getContext()).getNetJson();
                }

                // isShown is true only when the picker and all its ancestors are visible and
                // attached. With the picker open, the press saves the last URL setHeadBg stored;
                // otherwise it opens the picker and relabels the button.
                if (bgLLView.isShown()) {
                    ((BaseActivity) getContext()).showPD();
                    new
                            EditBackgroundUrlByIdParser(bgUrl, UpdatePicHandler)
                            .getNetJson();
                } else {
                    cameraImg.setCompoundDrawables(null, null, null, null);
                    cameraImg.setText("完成");
                    bgLLView.setVisibility(VISIBLE);
                }
                break;
            case R.id.add_img:

                // The getNowTime value plus a png extension names the requested image, and
                // imageName keeps it for later lookup.
                setImageName(BasicUtils.getNowTime() + ".png");
                PhotoPicDialog photoPicDialog = new
                        PhotoPicDialog(getContext(), imageName, 8, 1);
                photoPicDialog.show();
                break;
        }
    }

    /**
     * Records the URL for a later save and previews it at once; nothing is sent from here.
     */
    public void setHeadBg(String bgUrl) {
        this.bgUrl = bgUrl;
        Log.e(TAG, "path:" + this.bgUrl);
        Uri uri = Uri.parse(bgUrl + "?width=200");
        bgView.setImageURI(uri);
    }
}
