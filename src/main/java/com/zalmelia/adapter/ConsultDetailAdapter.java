/*
 * Turns the Replis replies of one consultation into rows of the consult_detail_item layout,
 * reusing row views through a ViewHolder kept in each view's tag. For each row, getView fills in
 * the lawyer's organisation, level badge, best-answer flag, gift and praise state, and attaches
 * click handlers that open the lawyer work room or remind screens, send a best-reply request
 * through the Handler given at construction, or toggle praise. A praise toggle changes both the
 * Replis item and the shared Consultation's total praise count, then posts the Consultation on
 * EventBus. cacheBaseRep keeps the reply last chosen as best, for callers to read through its
 * getter.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.Consultation;
import com.zalmelia.model.Replis;
import com.zalmelia.model.User;
import com.zalmelia.parser.AddPraiseParser;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.SetBestReplyParser;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.RemindActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.RegardDialog;

import java.text.SimpleDateFormat;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ConsultDetailAdapter extends BaseAdapter {

    /**
     * The caller's list is stored by reference, not copied, so later changes to it, or a list
     * given to setmList, show up on the next getView pass.
     */
    private List<Replis> mList;
    /**
     * Used only as the target Handler passed to SetBestReplyParser; this adapter never posts to it
     * itself.
     */
    private Handler mHandler;
    /**
     * The parent consultation: getView reads its over state, owner id, username and tid, and the
     * praise handler writes its total praise count and reply list.
     */
    private Consultation mConsult;
    private Context mContext;
    /**
     * Recomputed in getView only while mConsult is non-null; otherwise it keeps its last value,
     * starting at false.
     */
    private boolean isOver = false;

    /**
     * Set inside the delayed best-reply runnable just before the request is sent, so it holds the
     * most recently chosen reply.
     */
    private Replis cacheBaseRep;
    public Replis getCacheBaseRep() {
        return cacheBaseRep;
    }

    public void setCacheBaseRep(Replis cacheBaseRep) {
        this.cacheBaseRep = cacheBaseRep;
    }

    /**
     * Stores the references it is given and does no other work.
     */
    public ConsultDetailAdapter(Context mContext, Handler mHandler, List<Replis> mList, Consultation consult) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.mConsult = consult;
        this.mList = mList;
    }

    public List<Replis> getmList() {
        return mList;
    }

    public void setmList(List<Replis> mList) {
        this.mList = mList;
    }

    public Consultation getmConsult() {
        return mConsult;
    }

    public void setmConsult(Consultation mConsult) {
        this.mConsult = mConsult;
    }

    @Override
    public int getCount() {
        // mList must be non-null here, since size() is called on it directly.
        return mList.size();
    }

    @Override
    public Replis getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are looked up once and cached in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false lets the row take the ListView's layout
            // params without being added to it here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.consult_detail_item, parent, false);
            holder.iconUserView = (SimpleDraweeView) convertView
                    .findViewById(R.id.icon_user);
            //用户名
            holder.user_name = (MyTextView)convertView.findViewById(R.id.user_name);
            //回答时间
            holder.timeView = (MyTextView) convertView.findViewById(R.id.time);
            //选择最佳回答按钮
            holder.consult_choose_best = (MyButton)convertView.findViewById(R.id.consult_choose_best);
            holder.best_flag = (ImageView)convertView.findViewById(R.id.best_flag);
            holder.love_tv = (MyTextView)convertView.findViewById(R.id.love_tv);
            //找律师
            holder.consult_him = (MyTextView) convertView.findViewById(R.id.consult_him);
            //律师单位
            holder.consult_lawOrganization = (MyTextView) convertView.findViewById(R.id.consult_lawOrganization);
            //律师等级
            holder.consult_lawyer_years = (ImageView) convertView.findViewById(R.id.consult_lawyer_years);
            //内容
            holder.consult_content = (MyTextView) convertView.findViewById(R.id.consult_content);
            //咨询了
            holder.consult_sign = (MyTextView)convertView.findViewById(R.id.consult_sign);
            holder.remindHim = (TextView) convertView.findViewById(R.id.remind_him);
            holder.flRegard = (FrameLayout)convertView.findViewById(R.id.fl_regard);
            holder.ivRegard = (ImageView)convertView.findViewById(R.id.iv_regard);
            holder.zan_tv = (MyTextView) convertView.findViewById(R.id.zan_tv);
            holder.zan_tv_icon = (ImageView) convertView.findViewById(R.id.zan_tv_icon);
            holder.love_view = convertView.findViewById(R.id.love_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so every click listener below can capture the reply bound to this row.
        final Replis data = mList.get(position);

        // 律所和律师类型信息设置
        LawyerType.setLawyerOrganizationOrLawyerTypeInfo(data.getLawOrganization(), holder.consult_lawOrganization, data.getLawyerTypeDesc(), data.getLawyerType());
        //律师等级
        String lawyer_level = data.getLawyerLevel();
        // Level strings "1" to "4" map to the bronze, silver, gold and crown badges; for example
        // "3" shows gold_simple. Null, empty or any other value sets resource 0, which clears a
        // badge left over on a recycled row.
        if (!TextUtils.isEmpty(lawyer_level) && "1".equals(lawyer_level)) {
            holder.consult_lawyer_years.setImageResource(R.drawable.bronze_simple);
        } else if (!TextUtils.isEmpty(lawyer_level) && "2".equals(lawyer_level)) {
            holder.consult_lawyer_years.setImageResource(R.drawable.silver_simple);
        } else if (!TextUtils.isEmpty(lawyer_level) && "3".equals(lawyer_level)) {
            holder.consult_lawyer_years.setImageResource(R.drawable.gold_simple);
        } else if (!TextUtils.isEmpty(lawyer_level) && "4".equals(lawyer_level)) {
            holder.consult_lawyer_years.setImageResource(R.drawable.crown_simple);
        } else {
            holder.consult_lawyer_years.setImageResource(0);
        }

        holder.replis = data;
        if (!TextUtils.isEmpty(data.getUsername())) {
            holder.user_name.setText(data.getUsername() + "律师");
        }
        holder.consult_content.setText(RichTextHelper.getSpannalbleWithString(data.getContent(),mContext));
        // Formats as year, month and day with Chinese unit characters, followed by 24-hour hours
        // and minutes.
        holder.timeView.setText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(data.getReplyTime()));

        // Appends a width=200 query to the avatar URL before handing it to Fresco's
        // SimpleDraweeView.
        Uri uri = Uri.parse(data.getAvatar() + "?width=200");
        holder.iconUserView.setImageURI(uri);

        // Any non-zero isBest value counts as best and shows the flag.
        int bestFlag = data.getIsBest();
        if (bestFlag != 0) {
            holder.best_flag.setVisibility(View.VISIBLE);
        } else {
            holder.best_flag.setVisibility(View.GONE);
        }

        if(mConsult != null){
            // Any non-zero getIsOver value marks the consultation as closed.
            isOver = mConsult.getIsOver()==0?false:true;
        }
        // The choose-best button shows only for a logged-in user with permission, on an open
        // consultation, whose user id string equals the consultation's user id turned into a
        // string.
        if (Constants.mUserInfo != null && UserPermission.userPermission() && !isOver && Constants.mUserInfo.getUserId().equals(String.valueOf(mConsult.getUserId()))) { //只有咨询用户才有选择最佳的权限
            holder.consult_choose_best.setVisibility(View.VISIBLE);
        } else {
            holder.consult_choose_best.setVisibility(View.GONE);
        }
        //选择最佳回答
        final ViewHolder holder_2 = holder;
        // Listeners are set again on every bind so a recycled row acts on its current reply rather
        // than the one it showed before.
        holder.consult_choose_best.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //drawable动画
                holder_2.consult_choose_best.setBackgroundResource(R.drawable.bomb_anim);
                holder_2.consult_choose_best.setText(""); //清除掉动画以前的文字
                // The cast needs bomb_anim to load as an AnimationDrawable; clearing the text
                // first keeps the label from drawing over the animation frames.
                AnimationDrawable animationDrawable = (AnimationDrawable) holder_2.consult_choose_best.getBackground();
                animationDrawable.start();
                // After 600 ms, long enough for the animation to play, the button is hidden, the
                // reply is cached, and the request goes out with the reply tid, lawyer id and
                // consultation tid.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder_2.consult_choose_best.setVisibility(View.GONE);
                        cacheBaseRep = data;
                        new SetBestReplyParser(mHandler, String.valueOf(data.getTid()), String.valueOf(data.getLawyerId()), String.valueOf(mConsult.getTid())).getNetJson();
                    }
                },600);

            }
        });

        //咨询送心意
        if (data.getHeartfeeAmount() > 0) {
            // A positive gift amount shows that amount with the sent icon; zero or less shows the
            // send prompt with the unsent icon.
            holder.ivRegard.setImageResource(R.drawable.icon_yisong);
            holder.love_tv.setText(String.valueOf(data.getHeartfeeAmount()));
        } else {
            holder.ivRegard.setImageResource(R.drawable.icon_weisong);
            holder.love_tv.setText("送心意");
        }

        holder.flRegard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without login a login dialog is shown; with login, no dialog opens when the
                // cached user is missing or when the user id equals this reply's lawyer id, so a
                // lawyer cannot send a gift to themselves.
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(mContext,
                            "登录注册即可送心意");
                } else {
                    User user = CacheManager.getUserInfo();
                    if (user != null) {
                        if (!user.getUserId().equals(data.getLawyerId() + "")) {
                            RegardDialog dialog = new RegardDialog(mContext);
                            // Type "8" and source type "6" are passed to the dialog as they stand,
                            // with the reply tid as the source id.
                            dialog.setUserName(data.getUsername(),true).setUserIcon(data.getAvatar())
                                    .setReceiverId(data.getLawyerId()+"")
                                    .setsourceId(data.getTid() + "")
                                    .setType("8")
                                    .setSourceType("6")
                                    .show();
                        }
                    }
                }
            }
        });

        //提醒Ta
        holder.remindHim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is needed first; FLAG_ACTIVITY_NEW_TASK lets the activity start even when
                // mContext is not an Activity, and the whole reply travels in the "replis" extra.
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(mContext,
                            "登录注册即可提醒Ta");
                } else {
                    Intent intent = new Intent(mContext, RemindActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("replis",data);
                    mContext.startActivity(intent);
                }
            }
        });

        // The click handlers for avatar, name and consult-him are attached only while the list has
        // items.
        if (mList != null && mList.size() > 0) {

            //点击律师头像 跳转到律师工作室
            holder.iconUserView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentWorkRoom = new Intent(mContext, LawyerWorkRoomActivity.class);
                    intentWorkRoom.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, data.getLawyerId().toString());
                    mContext.startActivity(intentWorkRoom);
                    // The avatar click also sends an analytics event; the username click below
                    // opens the same work room without one.
                    new DataAnalyticsClickInfo("律师头像").setTargetName("免费咨询详情").getNetJson();
                }
            });

            //点击律师用户名 跳转到律师工作室
            holder.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentWorkRoom = new Intent(mContext, LawyerWorkRoomActivity.class);
                    intentWorkRoom.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, data.getLawyerId().toString());
                    mContext.startActivity(intentWorkRoom);
                }
            });

            final User user = CacheManager.getUserInfo();

            //隐藏送心意，显示咨询Ta
            if (user != null && UserPermission.lawyerPermission(user.getRoleId().intValue())) {
                holder.flRegard.setVisibility(View.GONE);
                holder.consult_him.setVisibility(View.VISIBLE);
            } else {
                holder.flRegard.setVisibility(View.GONE);
                holder.consult_him.setVisibility(View.VISIBLE);
            }

            //咨询Ta，律师不可用
            holder.consult_him.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lawyers get a toast instead of navigation; other users open the work room
                    // with the lawyer id, reply tid and "1". The analytics event is sent in both
                    // cases.
                    if (user != null && UserPermission.lawyerPermission(user.getRoleId().intValue())) {
                        BasicUtils.showToast("此功能不对律师开放",1000);
                    } else {
                        LawyerWorkRoomActivity.invoke(mContext, String.valueOf(data.getLawyerId()), String.valueOf(data.getTid()), "1");
                    }

                    new DataAnalyticsClickInfo("咨询TA").setTargetName("免费咨询详情").getNetJson();
                }
            });
        }

        // With a positive count the number is shown, red when the current user has praised
        // (myPraise non-zero) and grey otherwise; at zero the row shows the praise prompt,
        // unselected and grey.
        if (data.getPraiseNum() > 0) {
            holder.zan_tv.setText(String.valueOf(data.getPraiseNum()));
            holder.love_view.setSelected(data.getMyPraise() == 0 ? false :true);
            if (holder.love_view.isSelected()) {
                holder.zan_tv.setTextColor(mContext.getResources().getColor(R.color.red_zan));
            } else {
                holder.zan_tv.setTextColor(mContext.getResources().getColor(R.color.netx_tip));
            }
        } else {
            holder.love_view.setSelected(false);
            holder.zan_tv.setText("点赞");
            holder.zan_tv.setTextColor(mContext.getResources().getColor(R.color.netx_tip));
        }

        //已咨询过该律师时显示咨询了该律师
        if (data.getConsulted() == 0) {
            holder.consult_sign.setVisibility(View.GONE);
        } else {
            holder.consult_sign.setText(mConsult.getUsername() + " 咨询了该律师");
            holder.consult_sign.setVisibility(View.VISIBLE);
        }

        final ViewHolder holder2 = holder;
        holder.love_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(Constants.mUserInfo == null){
                    BasicUtils.showLoginDialog(mContext, "登录注册即可点赞");
                }else{
                    // The toggle is applied locally before the request is sent. Example: praiseNum
                    // 3 with myPraise 1 gives count 2, text "2", myPraise 0 and total minus 1;
                    // praiseNum 1 in that state drops to 0 and shows the prompt text instead of
                    // "0".
                    BasicUtils.addLoveAnimation(holder2.zan_tv_icon);
                    boolean isLove = data.getMyPraise() == 0 ?false : true;
                    int count = data.getPraiseNum();
                    int totalPraise;
                    totalPraise = mConsult.getTotalPraiseNum();
                    if (isLove) {
                        count--;
                        if (count == 0) {
                            holder2.zan_tv.setText("点赞");
                        } else {
                            holder2.zan_tv.setText(String.valueOf(count));
                        }
                        data.setMyPraise(0);
                        holder2.zan_tv.setTextColor(mContext.getResources().getColor(R.color.netx_tip));
                        mConsult.setTotalPraiseNum(totalPraise - 1);
                    } else {
                        // Example: praiseNum 0 and not yet praised gives count 1, red text "1",
                        // myPraise 1 and total plus 1.
                        count++;
                        holder2.zan_tv.setText(String.valueOf(count));
                        holder2.zan_tv.setTextColor(mContext.getResources().getColor(R.color.red_zan));
                        data.setMyPraise(1);
                        mConsult.setTotalPraiseNum(totalPraise + 1);
                    }
                    // The same call with the reply tid and "1" is sent for both praise and
                    // un-praise, and the UI does not wait for its result.
                    new AddPraiseParser(String.valueOf(data.getTid()),"1").getNetJson();
                    // The new count is written back to the reply so the next bind of this row
                    // shows the toggled state.
                    data.setPraiseNum(count);
                    holder2.love_view.setSelected(data.getMyPraise() == 0 ?false : true);
                    // Attaching the current list and posting the consultation lets EventBus
                    // subscribers receive the updated counts and replies.
                    mConsult.setReplisList(mList);
                    EventBus.getDefault().post(mConsult);
                    new DataAnalyticsClickInfo("点赞").setTargetName("免费咨询详情").getNetJson();
                }


            }
        });

        return convertView;
    }


    /**
     * Holds the child views found once per inflated row so rebinding skips findViewById; replis is
     * set on every bind.
     */
    public class ViewHolder {
        SimpleDraweeView iconUserView;      // 头像
        MyTextView  user_name;              //用户名
        MyTextView timeView;                //回答时间
        MyButton consult_choose_best;       //最佳回答
        ImageView best_flag;         //最佳回答符号
        MyTextView love_tv;
        MyTextView consult_him;     //找律师
        ImageView consult_lawyer_years;        //律师等级
        MyTextView consult_lawOrganization;     //律师单位
        MyTextView consult_content;  //内容
        TextView remindHim;
        public MyTextView consult_sign;
        Replis replis;

        FrameLayout flRegard;
        ImageView ivRegard;

        MyTextView zan_tv;
        ImageView zan_tv_icon;
        View love_view;
    }

}
