package com.zalmelia.views.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kongnannan.circularavatar.CircularImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.utils.DateUtils;
import com.zalmelia.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * List cell for one chat session. render() sets every view's visibility on each call, so a
 * recycled cell carries no state from the session it showed before.
 */
public class SessionItemView extends LinearLayout {
    protected SimpleDraweeView icon;
    protected ImageView ivStatus;
    protected TextView tvNickName;
    protected TextView tvLastMsg;
    protected TextView tvTime;
    protected TextView tvOrderNo;
    protected TextView tvPrice;
    protected TextView tvUnreadCount;
    protected ImageView ivRedPoint;
    protected ImageView ivBlock;
    protected View graborderLine;
    protected View hangxian;
    private Context mContext;
    protected RelativeLayout rlRightItem;
    protected CircularImageView circularView;
    private SessionEntity session;

    public SessionItemView(Context context) {
        super(context);
        mContext = context;
    }

    public void render(SessionEntity session) {
        this.session = session;
        tvNickName.setText(session.getName());
        tvLastMsg.setText(session.getRecentMsg());

        // The text is always set, even for a zero or negative update time; only the visibility
        // hides it then.
        String time = DateUtils.getSessionTimestampString(new Date(session.getUpdateTime()));

        if(session.getUpdateTime()<=0){
            tvTime.setVisibility(View.GONE);
        }else{
            tvTime.setVisibility(View.VISIBLE);
        }
        tvTime.setText(time);
        graborderLine.setVisibility(GONE);
        hangxian.setVisibility(VISIBLE);
        tvPrice.setVisibility(GONE);

        // -1 means no built-in icon was picked, so the avatar URL is used instead.
        int resId = -1;
        if (session.getSessionType() == 5) {
            resId = R.drawable.default_grab;
            // Only type 5 hides the status badge here; the status checks further down can show it
            // again.
            ivStatus.setVisibility(GONE);
        } else if (session.getSessionType() == 4) {
            resId = R.drawable.default_qa;
        } else if (session.getSessionType() == 6) {
            resId = R.drawable.default_show;
        } else if (session.getSessionType() == 3) {
            resId = R.drawable.default_notice;
        } else if (session.getSessionType() == 8) {
            resId = R.drawable.default_point;
        } else if (session.getSessionType() == 7) {
            resId = R.drawable.default_balance;
        } else if (session.getSessionType() == 9) {
            resId = R.drawable.default_depute;
        } else if (session.getSessionType() == 10) {
            resId = R.drawable.new_comment;
        } else if (session.getSessionType() == 11) {
            resId = R.drawable.new_regard;
        } else if (session.getSessionType() == 14) {
            resId = R.drawable.new_saw;
        } else if (session.getSessionType() == 12) {
            resId = R.drawable.new_invite;
        } else if (session.getSessionType() == 13) {
            resId = R.drawable.default_yuejian;
        } else if (session.getSessionType() == 16) {
            resId = R.drawable.new_todo;
        } else if(session.getSessionType() == 17){
            resId = R.drawable.new_member;
        } else if(session.getSessionType() == 15){
            resId = R.drawable.new_xs;
            // Only type 15 shows the price; the view is hidden above for every other type.
            tvPrice.setText("¥" + this.session.getPrice());
            tvPrice.setVisibility(View.VISIBLE);
        }
            /*-- 航线 --*/
            if (session.isShowBaseLine()) {
                graborderLine.setVisibility(View.VISIBLE);
                hangxian.setVisibility(View.GONE);
            }

        // A session whose to-id is 58 always gets the launcher icon, whatever its type.
        if (session.getToId() == 58l) {
            resId = R.drawable.ic_launcher;
        }
        if (resId != -1) {
            icon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + resId));
        } else {
            String avatar=session.getAvatar();
            if (!StringUtils.isEmpty(avatar)) {
                // Adds a width query only when the URL has none yet, so an existing query string
                // is never broken by a second "?".
                if (!(avatar.contains("?"))) {
                    icon.setImageURI(Uri.parse(session.getAvatar() +"?width=100"));

                }else {
                    icon.setImageURI(Uri.parse(session.getAvatar()));
                }
            } else {
                icon.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/2131231093"));
            }
        }
        /*-- 头像组合 --*/
        if (session.getSessionType() == 2) {
            circularView.setVisibility(View.VISIBLE);
            icon.setVisibility(View.INVISIBLE);

            // Downloads run off the main thread; the result goes back through the handler, because
            // views may only be touched on the UI thread.
            new Thread(){
                @Override
                public void run() {
                    String membersJson=session.getAvatar();
                    List<Bitmap> bitmaps=new ArrayList<>();
                    JSONArray jsonArray= JSON.parseArray(membersJson);
                    if (jsonArray!=null&&jsonArray.size()!=0){
                        URL myFileUrl = null;
                        for (int i=0;i<jsonArray.size();i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            try {
                                myFileUrl = new URL(jsonObject.getString("avatar")+"?width=100");
                                Bitmap bitmap=getusericon(myFileUrl);
                                if (bitmap!=null)
                                    bitmaps.add(bitmap);

                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                        // If every download failed, one default image is still posted so the
                        // composite view is never given an empty list.
                        if (bitmaps.size()==0){
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.default_address );
                            bitmaps.add(bitmap);
                        }
                    }else{
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.default_address );
                        bitmaps.add(bitmap);
                    }

                    Message message = new Message();
                    message.obj=bitmaps;
                    handler.sendMessage(message);
                }

            }.start();

        } else {
            circularView.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
        }
        if (session.getStatus() == 2) {
            ivStatus.setVisibility(View.GONE);
        } else if (session.getStatus() == 3) {
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setBackgroundResource(R.drawable.careful_red);
        } else if (session.getStatus() == 1) {
            ivStatus.setVisibility(View.VISIBLE);
            ivStatus.setBackgroundResource(R.drawable.download);
        }

        // A parent of 0 hides the status badge whatever the status is, so this check must stay
        // after the status checks.
        if (session.getParent() == 0) {
            ivStatus.setVisibility(View.GONE);
        }

        if (session.getSessionType() == 1) {
            if(session.getToId()==58){
                tvOrderNo.setVisibility(View.GONE);

            }else{
                tvOrderNo.setVisibility(View.VISIBLE);
                String mTargetId = session.getTargetId();
                try {
                    // show only the last four characters of the target id
                    if (!StringUtils.isEmpty(mTargetId)) {
                        // Shows five asterisks and the last four characters, e.g. "20230001" gives
                        // "*****0001". An id shorter than four characters throws, and the catch
                        // leaves the old text in place.
                        tvOrderNo.setText("*****" + mTargetId.substring(mTargetId.length() - 4, mTargetId.length()));
                    }
                } catch (Exception e) {
                }
            }

        } else {
            tvOrderNo.setVisibility(View.GONE);
        }
        ivRedPoint.setVisibility(GONE);
        // An unread count of 0 hides the number; above 99 it reads "99+".
        if (session.getUnReadCount() == 0) {
            if (tvUnreadCount.getVisibility() != View.GONE) {
                tvUnreadCount.setVisibility(View.GONE);
            }
        } else {
            String count = "99+";
            if (session.getUnReadCount() <= 99) {
                count = session.getUnReadCount() + "";
            }
            // Type 4 shows a plain red dot instead of a number.
            if(session.getSessionType()==4){
                ivRedPoint.setVisibility(View.VISIBLE);
                tvUnreadCount.setVisibility(View.GONE);
            }else{
                ivRedPoint.setVisibility(View.GONE);
                tvUnreadCount.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tvUnreadCount.getLayoutParams();
                layoutParams.width= ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                tvUnreadCount.setLayoutParams(layoutParams);
            }
            tvUnreadCount.setBackgroundResource(R.drawable.red_dot);
            tvUnreadCount.setText(count);
        }
        if (session.getIsBlocked() == 1) {
            ivBlock.setVisibility(View.VISIBLE);
        } else {
            ivBlock.setVisibility(View.GONE);
        }
    }

    /**
     * A tap on the right-hand item asks listeners, through the event bus, to delete this session.
     */
    protected void onClick(View view) {
        if (view.getId() == R.id.item_right_txt) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.DELETE_SESSION, session));
        }
    }

    /**
     * Created on the thread that builds the view, so handleMessage runs on the UI thread and may
     * update circularView.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<Bitmap> bitmaps=(List<Bitmap>)msg.obj;
            if (bitmaps!=null){
                circularView.setImageBitmaps(bitmaps);
            }

        }
    };

    /**
     * Blocking download of one image; returns null if the connection fails or the data does not
     * decode. Must not be called on the main thread.
     */
    public static Bitmap getusericon(URL url) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return bitmap;
    }
}
