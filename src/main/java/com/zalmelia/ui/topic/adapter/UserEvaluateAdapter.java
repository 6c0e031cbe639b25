/*
 * Backs a list of reviews, showing either every review or only the first two, depending on
 * isShowAll. getView builds each row with a reused ViewHolder. A row shows the avatar, name, time
 * and location, optional content and topic title, a score, and an 有用 (useful) button. A logged-in
 * user can tap that button when isReview is false. The tap flips the review's praised flag and
 * count in place, sends AddPraiseParser with the review id and "3", and redraws the button at once
 * without waiting for a reply.
 */
package com.zalmelia.ui.topic.adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.Review;
import com.zalmelia.parser.AddPraiseParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;

import java.util.List;

public class UserEvaluateAdapter extends BaseAdapter{

    /**
     * Used to inflate rows, read colours and show the login dialog.
     */
    private Activity activity;
    private List<Review> list;
    /**
     * When false, getCount caps the rows at two.
     */
    private boolean isShowAll;
    /**
     * When true, taps on the useful button do nothing after the login check.
     */
    private boolean isReview;

    public List<Review> getList() {
        return list;
    }

    public void setList(List<Review> list) {
        this.list = list;
    }

    public boolean isReview() {
        return isReview;
    }

    public void setReview(boolean review) {
        isReview = review;
    }

    public UserEvaluateAdapter(boolean isShowAll, Activity activity, List<Review> list){
        this.activity = activity;
        this.list = list;
        this.isShowAll = isShowAll;
    }

    /**
     * Example: five reviews with isShowAll false give 2, one review gives 1, and a null or empty
     * list gives 0.
     */
    @Override
    public int getCount() {
        if (this.list == null) {
            return 0;
        }
        if (list.size() > 0){
            if (isShowAll) {
                return list.size();
            }else {
                if (list.size() > 2) {
                    return 2;
                }else {
                    return list.size();
                }
            }
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated and bound only when none is recycled. The holder is kept in the view's
        // tag, so later calls skip the id lookups.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_topic_evaluate, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Review bean = list.get(position);
        // An empty avatar sets Uri.EMPTY, so a recycled row does not keep the previous reviewer's
        // picture.
        if (TextUtils.isEmpty(bean.getUserAvatar())){
            holder.icon.setImageURI(Uri.EMPTY);
        }else {
            holder.icon.setImageURI(Uri.parse(bean.getUserAvatar()));
        }
        holder.name.setText(bean.getNickName());
        holder.time.setText(BasicUtils.parseTime(bean.getReviewTime()));
        holder.address.setText(bean.getUserLocation());
        if (!TextUtils.isEmpty(bean.getContent())) {
            holder.content.setText(bean.getContent());
            holder.content.setVisibility(View.VISIBLE);
        }else {
            holder.content.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getTopicTitle())){
            holder.reviewFromView.setText("参与话题：" + bean.getTopicTitle());
            holder.reviewFromView.setVisibility(View.VISIBLE);
        }else {
            holder.reviewFromView.setVisibility(View.GONE);
        }
        // Uses the average score when it is above zero, otherwise the comprehensive score. For
        // example, an average of 0 and a comprehensive score of 4.5 show "4.5" and four and a half
        // stars.
        float grade = bean.getAvgScore();
        if (grade > 0){
            grade = bean.getAvgScore();
        }else {
            grade = bean.getComprehensiveScore();
        }
        holder.findLawyerGradeTv.setText(String.valueOf(grade));
        holder.ratingBar.setRating(grade);

        if (bean.getbPraised() == 0) {
            holder.usefulView.setBackgroundResource(R.drawable.icon_tag3);
            holder.usefulView.setTextColor(activity.getResources().getColor(R.color.text_gray));
        } else {
            holder.usefulView.setBackgroundResource(R.drawable.icon_tag4);
            holder.usefulView.setTextColor(activity.getResources().getColor(R.color.white));
        }
        // Counts above 999 are shown as 999+, so 1200 gives 999+有用. A count of zero or below shows
        // just 有用.
        if (bean.getPraiseNum() > 0){
            String num = String.valueOf(bean.getPraiseNum());
            if (bean.getPraiseNum() > 999){
                num = "999+";
            }
            holder.usefulView.setText(num + "有用");
        }else {
            holder.usefulView.setText("有用");
        }
        // 自己的评价不显示“有用”按钮
        if (Constants.mUserInfo != null
                && Constants.mUserInfo.getUserId().equals(String.valueOf(bean.getUserId()))){
            holder.usefulView.setVisibility(View.GONE);
        }else {
            holder.usefulView.setVisibility(View.VISIBLE);
        }
        // A new listener is set on every bind, so a recycled row acts on the review it now shows,
        // not the one it held before.
        holder.usefulView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.mUserInfo == null) {

                    BasicUtils.showLoginDialog(activity, "");
                    return;
                }
                if (isReview){
                    return;
                }
                Boolean isPraise = (bean.getbPraised() == 0) ? true : false;//每次取反
                long agreeCount = bean.getPraiseNum();//赞的数量
                // The bean in the list is changed directly, so the new state remains when the row
                // scrolls away and is bound again.
                if (isPraise) {
                    agreeCount++;
                    bean.setbPraised(1);
                } else {
                    agreeCount--;
                    bean.setbPraised(0);
                }
                // No handler is passed, and the count and style below change before any reply
                // arrives.
                new AddPraiseParser(String.valueOf(bean.getRid()), "3").getNetJson();



                bean.setPraiseNum(agreeCount);
                if (bean.getbPraised() == 0) {
                    holder.usefulView.setBackgroundResource(R.drawable.icon_tag3);
                    holder.usefulView.setTextColor(activity.getResources().getColor(R.color.text_gray));
                } else {
                    holder.usefulView.setBackgroundResource(R.drawable.icon_tag4);
                    holder.usefulView.setTextColor(activity.getResources().getColor(R.color.white));
                }
                if (bean.getPraiseNum() > 0){
                    String num = String.valueOf(bean.getPraiseNum());
                    if (bean.getPraiseNum() > 999){
                        num = "999+";
                    }
                    holder.usefulView.setText(num + "有用");
                }else {
                    holder.usefulView.setText("有用");
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.icon)
        SimpleDraweeView icon;
        @BindView(R.id.name)
        MyTextView name;
        @BindView(R.id.time)
        MyTextView time;
        @BindView(R.id.address)
        MyTextView address;
        @BindView(R.id.money)
        MyTextView money;
        @BindView(R.id.content)
        MyTextView content;
        @BindView(R.id.review_from_view)
        MyTextView reviewFromView;
        @BindView(R.id.find_lawyer_grade_tv)
        MyTextView findLawyerGradeTv;
        @BindView(R.id.ratingBar)
        RatingBar ratingBar;
        @BindView(R.id.useful_view)
        MyTextView usefulView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shows a retry toast for any message code other than 10003. Returning false leaves the
     * Handler's own handleMessage to run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != 10003){
                BasicUtils.showToast("请稍后重试",1000);
            }
            return false;
        }
    });

}
