/*
 * Shows the image paths from the picUrlList extra in a swipeable pager, opening at the page in the
 * position extra, and keeps a checked list that starts with every path. The title-right button
 * toggles the current page in that list and posts a PicsEvent for each change, so the grid screen
 * can mirror it. The adapter's item-change callback records the current index and redraws the
 * check icon and the "n/total" label. The finish button posts a PicsSelectEvent with the checked
 * list and the PIC_TYPE extra, then closes. processLogic and setListener write to the views, so
 * findViewById must have run before them.
 */
package com.zalmelia.ui.selectpic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.views.GalleryWidget.BasePagerAdapter;
import com.zalmelia.views.GalleryWidget.GalleryViewPager;
import com.zalmelia.views.GalleryWidget.UrlPagerAdapter;
import com.zalmelia.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Previews a list of image paths in a pager and lets the user toggle each one; checkedPaths starts as
 * every path and shrinks as pages are unchecked.
 */
public class PicPreviewActivity extends BaseActivity {
    protected static final String TAG = "PicPreviewActivity";
    public static final String picUrlList = "picUrlList";
    public static final String position = "position";

    /**
     * Sets or clears only the translucent-status-bar bit in the window flags, leaving the other
     * flags as they were.
     */
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, true, true,
                R.drawable.title_pic_select,
                0,
                0, this);
    }

    private GalleryViewPager mViewPager;

    private MyTextView finish_btn, page_size, title_center_tv, title_right_tv;

    /**
     * Only checkedPaths is initialised here; urlList stays null until processLogic reads the intent
     * extra.
     */
    private List<String> urlList, checkedPaths = new ArrayList<>();
    /**
     * Index of the page on screen. It is set only by the adapter's item-change callback and is 0
     * until that fires.
     */
    private int currentPosition;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.pic_preview_layout);
    }


    @Override
    protected void findViewById() {
        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        finish_btn = (MyTextView) findViewById(R.id.finish_btn);
        page_size = (MyTextView) findViewById(R.id.page_size);
        title_center_tv = (MyTextView) findViewById(R.id.title_center_tv);
        title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);

    }

    @Override
    protected void setListener() {
        finish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event holds checkedPaths itself, since the PicsSelectEvent constructor
                // stores the reference it is given. A missing PIC_TYPE extra is sent as -1.
                EventBus.getDefault().post(new PicsSelectEvent(checkedPaths, getIntent().getIntExtra(PicsSelectEvent.TYPE, -1)));
                finish();
            }
        });
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is set first to the opposite of this page's state in checkedPaths,
                // so the branch below reads the new state, not the old one.
                title_right_tv.setSelected(!checkedPaths.contains(urlList.get(currentPosition)));
                if (title_right_tv.isSelected()) {
                    // The contains check keeps a path from being added twice when it is
                    // re-checked.
                    if (!checkedPaths.contains(urlList.get(currentPosition))) {
                        checkedPaths.add(urlList.get(currentPosition));
                    }
                    // Subscribers such as SelectPhotoActivity.handlePicList add or remove this
                    // path in their own selection.
                    EventBus.getDefault().post(new PicsEvent(true, urlList.get(currentPosition)));
                    Drawable drawable = getResources().getDrawable(R.drawable.check_img_press);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title_right_tv.setCompoundDrawables(null, null, drawable, null);
                } else {
                    checkedPaths.remove(urlList.get(currentPosition));
                    EventBus.getDefault().post(new PicsEvent(false, urlList.get(currentPosition)));
                    Drawable drawable = getResources().getDrawable(R.drawable.check_img);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title_right_tv.setCompoundDrawables(null, null, drawable, null);
                }
                // The counter shows how many paths are still checked. For example, 4 paths with
                // one unchecked read 3.
                page_size.setText(String.valueOf(checkedPaths.size()));

            }
        });
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        urlList = intent.getStringArrayListExtra(picUrlList);
        // With no list there is nothing to page, so the screen closes before any adapter or
        // listener is set up.
        if (urlList == null) {
            finish();
            return;
        }
        // Every page starts checked. For example, 3 paths give checkedPaths a size of 3 and a
        // counter of 3.
        for (int i = 0; i < urlList.size(); i++) {
            checkedPaths.add(urlList.get(i));
        }
        // Falls back to the first page when no position is passed.
        int position = intent.getIntExtra(PicPreviewActivity.position, 0);
        final UrlPagerAdapter adapter = new UrlPagerAdapter(this, urlList);
        // Matches the all-checked starting state.
        title_right_tv.setSelected(true);
        adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                Log.e(TAG, "onItemChange");
                PicPreviewActivity.this.currentPosition = currentPosition;
                // The icon reflects whether this page's path is still in checkedPaths, not the button's
                // selected flag.
                if (checkedPaths.contains(urlList.get(currentPosition))) {
                    Drawable drawable = getResources().getDrawable(R.drawable.check_img_press);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title_right_tv.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.check_img);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title_right_tv.setCompoundDrawables(null, null, drawable, null);
                }
                // The label is one-based. For example, index 0 of 5 paths reads "1/5".
                title_center_tv.setText(currentPosition + 1 + "/" + urlList.size());

            }
        });
        title_center_tv.setVisibility(View.VISIBLE);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(position);
        title_center_tv.setVisibility(View.VISIBLE);
        // Sets the starting counter and page label from the requested position. For example,
        // position 2 of 4 paths reads "3/4".
        if (urlList != null) {
            page_size.setText(String.valueOf(checkedPaths.size()));
            title_center_tv.setText(position + 1 + "/" + urlList.size());
        }
    }

    /**
     * A non-static inner event. isAdd tells whether the path in msg was checked (true) or
     * unchecked (false).
     */
    public class PicsEvent {
        public boolean isAdd;
        public String msg;

        public PicsEvent(boolean isAdd, String msg) {
            this.isAdd = isAdd;
            this.msg = msg;
        }
    }
}
