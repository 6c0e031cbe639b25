/*
 * Shows the route panel's check view and then returns to HomeActivity, either after three seconds
 * or at once on the back key or the title's back icon. Each path removes pending GO_HOME messages
 * before it navigates, so the delayed return cannot fire as well. onPause also finishes the
 * screen.
 */
package com.zalmelia.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.HangjiaRouteLayout;

public class MyTopicResultActivity extends BaseActivity {
    /**
     * The what-code of the delayed message that sends the user home.
     */
    private static int GO_HOME = 100;

    private HangjiaRouteLayout routeView;
    protected ImageView titleLeftImg;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == GO_HOME) {
                mHandler.removeMessages(GO_HOME);
                BasicUtils.startActivityFromTask(MyTopicResultActivity.this,
                        HomeActivity.class);
            }
            return false;
        }
    });


    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.my_topic, this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_topic_result);
    }

    @Override
    protected void findViewById() {
        routeView = (HangjiaRouteLayout) findViewById(R.id.route_view);
        titleLeftImg = (ImageView) findViewById(R.id.title_left_img);
        routeView.initCheckView();
    }

    @Override
    protected void processLogic() {
        mHandler.removeMessages(GO_HOME);
        // Clearing first leaves only one pending message if processLogic runs again. The delay is
        // in milliseconds, so home opens 3 seconds after setup.
        mHandler.sendEmptyMessageDelayed(GO_HOME, 3000L);
    }

    @Override
    protected void setListener() {
        titleLeftImg.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes home instead of popping this activity, and returning true consumes the
        // event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mHandler.removeMessages(GO_HOME);
            BasicUtils.startActivityFromTask(MyTopicResultActivity.this,
                    HomeActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_img) {
            // Title back icon takes the same path as the back key.
            mHandler.removeMessages(GO_HOME);
            BasicUtils.startActivityFromTask(MyTopicResultActivity.this,
                    HomeActivity.class);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause takes this screen out of the back stack once the user leaves it.
        // Messages already posted to mHandler are removed here.
        mHandler.removeMessages(GO_HOME);
        finish();
    }

    public static void invoke(Context context) {
        context.startActivity(new Intent(context, MyTopicResultActivity.class));
    }

    @Override
    protected void onDestroy() {
        this.dismissPD();
        super.onDestroy();
    }

}
