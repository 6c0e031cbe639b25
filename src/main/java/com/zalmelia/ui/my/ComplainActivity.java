/*
 * Activity that sets the about_yl layout and, in processLogic, sets up BaseActivity's title bar
 * through showTitle with a back icon, the about_yl string and this activity as listener; its other
 * hooks do nothing.
 */
package com.zalmelia.ui.my;

import android.view.View;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;

public class ComplainActivity extends BaseActivity {
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.about_yl);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void processLogic() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.about_yl, this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {

    }
}
