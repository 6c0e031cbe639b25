/*
 * Full-screen member landing screen whose view fields and clicks are wired by ButterKnife through
 * MemberLaunchActivity_ViewBinding. Closing and pressing back both start HomeActivity, and the
 * button opens YLMemberDialog.
 */
package com.zalmelia.ui;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.YLMemberDialog;

public class MemberLaunchActivity extends BaseActivity {


    /**
     * Package-private and non-final so the generated binding can assign these fields.
     */
    View titleView;

    ImageView ivClose;

    MyTextView tvRestData;

    MyTextView btn;

    @Override
    protected void initView() {
        titleView.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);
        // Passing FLAG_FULLSCREEN as both value and mask sets only that flag, hiding the status
        // bar.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,//状态栏-false
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//状态栏-false

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_member);
    }

    @Override
    protected void findViewById() {
        // Fills the view fields and wires onViewClick. initView reads titleView and ivClose, so
        // binding must already have happened by then.
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        registEventBus(true);
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Starts HomeActivity without finishing this screen.
                this.startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.btn:
                new YLMemberDialog(this).builder(7);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any progress dialog still showing whenever the screen returns to the foreground.
        dismissPD();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes this screen; HomeActivity is started after it.
        this.startActivity(new Intent(this, HomeActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
