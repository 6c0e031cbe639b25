/*
 * Builds and shows a bottom action sheet for one group post (a Dynamic) with up to three optional
 * items: collect or uncollect the post, follow or unfollow its author, and report it. The class
 * extends ActionSheetDialog but keeps a second, inner ActionSheetDialog that holds the items, and
 * show() displays only that inner one. The collect and follow items send a network request through
 * a parser bound to the caller's Handler. They then flip the matching flag on the shared Dynamic,
 * post the changed Dynamic on the default EventBus, and send the caller's Handler a message whose
 * obj is the new state. Each item first requires a logged-in user in Constants.mUserInfo and
 * otherwise shows a login prompt.
 */
package com.zalmelia.views.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalmelia.R;
import com.zalmelia.model.Dynamic;
import com.zalmelia.parser.AddCollectParser;
import com.zalmelia.parser.AddFollowParser;
import com.zalmelia.ui.FeedbackActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;

import org.simple.eventbus.EventBus;

public class YiLvGroupMoreDialog extends ActionSheetDialog {
    private ActionSheetDialog dialog;
    private Activity mContext;
    private Handler mHandler;
    private Dynamic dynamicInfo;
    /**
     * Only the template message starts with COLLECTRESULT; the collect and follow taps overwrite
     * its what with 10001 and 10002 before sending copies, so those are the numbers the Handler
     * receives.
     */
    public static final int COLLECTRESULT = 1001;
    public static final int FOLLOWRESULT = 1002;

    /**
     * context must be an Activity because it is cast to one, and dynamicInfo must be non-null
     * because its flags are read here; the three booleans choose which items are added, always in
     * the order collect, follow, report.
     */
    public YiLvGroupMoreDialog(final Context context, Dynamic dynamicInfo, Handler mHandler, boolean ifFollow, boolean ifCollect, boolean ifReport) {
        super(context);
        this.mContext = (Activity) context;
        this.mHandler = mHandler;
        this.dynamicInfo = dynamicInfo;
        // One template Message is shared by both click listeners; each tap sets its what and obj
        // and then sends a copy of it.
        final Message msg = Message.obtain();
        msg.what = COLLECTRESULT;
        // Labels are chosen once, at construction: a flag of 1 shows the cancel text. A tap flips
        // the flag but not the label, so the sheet shows the new state only when a new dialog is
        // built.
        final int collectText = this.dynamicInfo.getMyCollect() == 1 ? R.string.collect_cancle : R.string.collect;
        final int followText = this.dynamicInfo.getMyFollow() == 1 ? R.string.follow_cancle : R.string.follow;
        // The back key does not dismiss the sheet, but a touch outside it does.
        dialog = new ActionSheetDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(true);

        if (ifCollect) {
            dialog.addSheetItem(mContext.getString(collectText), SheetItemColor.Blue,
                    new OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (Constants.mUserInfo == null) {
                                BasicUtils.showLoginDialog(mContext, "登录注册即可收藏");
                            } else {
                                msg.what = 10001;
                                new AddCollectParser(YiLvGroupMoreDialog.this.mHandler, "2", String.valueOf(YiLvGroupMoreDialog.this.dynamicInfo.getTid())).getNetJson();

                                // Example: a myCollect of 1 becomes 0 with obj false; any other
                                // value becomes 1 with obj true, so obj always carries the state
                                // after the tap.
                                if (YiLvGroupMoreDialog.this.dynamicInfo.getMyCollect() == 1) {
                                    YiLvGroupMoreDialog.this.dynamicInfo.setMyCollect(0);
                                    msg.obj = false;
                                } else {
                                    msg.obj = true;
                                    YiLvGroupMoreDialog.this.dynamicInfo.setMyCollect(1);
                                }
                                // The flag is changed before this post, so subscribers receive the
                                // Dynamic with its new value.
                                EventBus.getDefault().post(YiLvGroupMoreDialog.this.dynamicInfo);
                                // A Message cannot be sent twice while queued or in use, so
                                // each tap sends a fresh copy of this object.
                                YiLvGroupMoreDialog.this.mHandler.sendMessage(Message.obtain(msg));
                            }
                        }
                    });
        }
        if (ifFollow) {
            dialog.addSheetItem(mContext.getString(followText), SheetItemColor.Blue,
                    new OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (Constants.mUserInfo == null) {
                                BasicUtils.showLoginDialog(mContext, "登录注册即可关注律师");
                            } else if (UserPermission.lawyerPermission()
                                    && Constants.mUserInfo.getIdentifyStatus() != 1) {
                                // Reached when lawyerPermission() returns true and the user's
                                // identify status is anything other than 1; the tap then only
                                // shows a toast and sends no request.
                                BasicUtils.showToast("律师身份认证暂未通过", 0);
                            } else {
                                msg.what = 10002;
                                // The follow request targets the post author's user id rather than
                                // the post's tid.
                                new AddFollowParser(YiLvGroupMoreDialog.this.mHandler,
                                        String.valueOf(YiLvGroupMoreDialog.this.dynamicInfo.getUserId()))
                                        .getNetJson();

                                if (YiLvGroupMoreDialog.this.dynamicInfo.getMyFollow() == 1) {
                                    YiLvGroupMoreDialog.this.dynamicInfo.setMyFollow(0);
                                    msg.obj = false;
                                } else {
                                    msg.obj = true;
                                    YiLvGroupMoreDialog.this.dynamicInfo.setMyFollow(1);
                                }
                                EventBus.getDefault().post(YiLvGroupMoreDialog.this.dynamicInfo);
                                YiLvGroupMoreDialog.this.mHandler.sendMessage(Message.obtain(msg));
                            }
                        }
                    });
        }
        if (ifReport) {
            dialog.addSheetItem(context.getString(R.string.report), SheetItemColor.Blue,
                    new OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (Constants.mUserInfo == null) {
                                BasicUtils.showLoginDialog(mContext, "登录注册即可举报");
                            } else {
                                // The report screen gets the post's tid as a string under
                                // REPORT_ACTION, with a fixed action string set on the intent.
                                Intent intent = new Intent(context, FeedbackActivity.class);
                                intent.setAction("zalmelia.group.denamic.report");
                                intent.putExtra(FeedbackActivity.REPORT_ACTION,
                                        String.valueOf(YiLvGroupMoreDialog.this.dynamicInfo.getTid()));
                                context.startActivity(intent);
                            }
                        }
                    });
        }
    }

    /**
     * Shows the inner sheet that holds the items; the dialog this class itself extends is never
     * shown here.
     */
    @Override
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

}
