/*
 * Shows the guide images in a ViewPager and shows the start button only on the last page. Tapping
 * the button stores isShowLogo as true in the zalmelia_config preferences, sets RESULT_OK and
 * finishes. initView builds one ImageView per GUIDE_IMAGES entry into pages. The adapter and the
 * page listener both read that list, so it must be filled before the adapter is set.
 */
package com.zalmelia.ui.guide;

import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：左右翻看引导图，最后一页点“立即体验”后记下已看过（zalmelia_config 的
 * isShowLogo），以 RESULT_OK 返回给启动它的页面。
 */
public class GuideActivity extends BaseActivity {
    /**
     * Array order is page order, and the array's length decides which page shows the button.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    private ViewPager guidePager;
    private View startBtn;
    /**
     * Built once; the adapter hands out these same instances and never creates new pages.
     */
    private List<View> pages = new ArrayList<View>();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void findViewById() {
        guidePager = (ViewPager) findViewById(R.id.guide_viewpager);
        startBtn = findViewById(R.id.guide_start_btn);
    }

    @Override
    protected void initView() {
        for (int res : GUIDE_IMAGES) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(res);
            pages.add(image);
        }
        guidePager.setAdapter(new GuidePagerAdapter());
        // onPageSelected is not called for the first page, so the initial state is set here: a
        // single image shows the button at once, while three images keep it hidden.
        startBtn.setVisibility(pages.size() <= 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListener() {
        startBtn.setOnClickListener(this);
        guidePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The start button shows only on the last page.
                startBtn.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_start_btn) {
            SharedPreferences settings = getSharedPreferences("zalmelia_config", MODE_PRIVATE);
            // commit writes the preference synchronously, so the flag is stored before the result
            // reaches the caller.
            settings.edit().putBoolean("isShowLogo", true).commit();
            setResult(RESULT_OK);
            finish();
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page views themselves serve as the adapter's keys.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same instance is added again each time, which works only because destroyItem
            // removes it from the container first.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
