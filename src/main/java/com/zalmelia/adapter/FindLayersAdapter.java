/*
 * Binds a list of User records to rows inflated from find_lawyer_item, filling avatar, name,
 * medal, rank number, rank-change arrow, practice info, up to three expertise tags, score,
 * location and badges. The constructor fixes the list and the isActive mode. isFindLawyer can be
 * toggled later, and setData swaps the list without notifying the view. getView reuses rows
 * through a CommentViewHolder stored as each row's tag. It also reads the shared
 * Constants.mUserInfo to highlight the signed-in user's own row and to mark lawyers in the same
 * city.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.model.User;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现律师 适配器
 */
public class FindLayersAdapter extends BaseAdapter {

    // 定义Context
    private Context mContext;
    /**
     * Backing list, assigned by reference rather than copied, so getCount and getView see whatever
     * the caller's list holds at the time they run.
     */
    private List<User> mList;
    /**
     * When true, getCount caps the rows at 20 and getView skips the emergency-count text and the
     * rating bar.
     */
    private boolean isActive = false;    //问答首页“活跃的评论者”，布局显示有差异，用来标记，默认是预约律师，“活跃的评论者”字段给true
    /**
     * When false, getView always gives the row container 30 px left padding and never sets the
     * rank label's visibility.
     */
    private boolean isFindLawyer = true;    //预约律师、关注、收藏 列表右边的排名显示，默认显示排名，如果非预约律师列表，不显示排名

    /**
     * Only sets the flag, so rows bound before the next redraw keep the old layout.
     */
    public void isFindLawyer(boolean value) {
        isFindLawyer = value;
    }

    /**
     * @param context Context
     * @param mList   List<User>
     */
    public FindLayersAdapter(Context context, List<User> mList) {
        // Default mode: isActive stays false, so every entry in the list becomes a row.
        this.mContext = context;
        this.mList = mList;
    }

    /**
     * @param context  Context
     * @param mList    List<User>
     * @param isActive 区分是问答律师列表 还是“活跃的评论者”字段
     */
    public FindLayersAdapter(Context context, List<User> mList, boolean isActive) {
        // Same as the two-argument form but also sets the display mode, which this class offers no
        // setter to change afterwards.
        this.mContext = context;
        this.mList = mList;
        this.isActive = isActive;
    }

    public FindLayersAdapter(Context context) {
        mContext = context;
        // Fills the list with ten default-constructed Users, so the adapter reports ten rows until
        // setData replaces the list.
        mList = new ArrayList<User>();
        for (int i = 0; i < 10; i++) {
            User user = new User();
            mList.add(user);
        }
    }

    /**
     * @param mList List<User>
     */
    public void setData(List<User> mList) {
        // Replaces the reference only; no notifyDataSetChanged is called here, so the caller must
        // trigger the refresh.
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Active-commenter mode shows at most the first 20 users: 35 entries give 20 rows, and 12
        // entries give 12.
        if (isActive) {
            if (mList.size() >= 20) {
                return 20;
            } else {
                return mList.size();
            }
        } else {
            return mList.size();
        }
    }

    @Override
    public User getItem(int position) {
        // Indexes the backing list directly, so a position outside it throws
        // IndexOutOfBoundsException.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;

        View layerView = null;
        // Only a fresh row inflates and looks up its children; a recycled row brings its holder
        // back through the tag. Because of that, every binding below has to overwrite what the
        // previous user left on the row.
        if (convertView == null) {
            holder = new CommentViewHolder();
            // Passing parent with attachToRoot false applies the item layout's own layout params
            // without adding the view to the list.
            layerView = LayoutInflater.from(mContext).inflate(
                    R.layout.find_lawyer_item, parent, false);
            holder.find_lawyer_icon = (SimpleDraweeView) layerView
                    .findViewById(R.id.find_lawyer_icon);
            holder.find_lawyer_username = (MyTextView) layerView
                    .findViewById(R.id.find_lawyer_username_tv);
            holder.find_lawyer_medal_img = (ImageView) layerView
                    .findViewById(R.id.find_lawyer_medal_img);
            holder.find_lawyer_years = (MyTextView) layerView
                    .findViewById(R.id.find_lawyer_years_tv);
            holder.find_lawyer_office_tv = (MyTextView) layerView
                    .findViewById(R.id.find_lawyer_office_tv);
            holder.find_lawyer_good_at_one = (MyTextView) layerView
                    .findViewById(R.id.find_lawyer_good_at_one);
            holder.find_lawyer_good_at_second = (MyTextView) layerView
                    .findViewById(R.id.find_lawyer_good_at_second);
            holder.find_lawyer_good_at_third = (MyTextView) layerView
                    .findViewById(R.id.find_lawyer_good_at_third);
            holder.find_lawyer_grade_tv = (MyTextView) layerView
                    .findViewById(R.id.find_lawyer_grade_tv);
            holder.find_lawyer_address = (MyTextView) layerView
                    .findViewById(R.id.find_lawyer_address);
            holder.find_lawyer_exigency_tv = (MyTextView) layerView
                    .findViewById(R.id.find_lawyer_exigency_tv);
            holder.find_findlawyer_position = (MyTextView) layerView.findViewById(R.id.find_findlawyer_position);
            holder.find_lawyer_onecity = (MyTextView) layerView.findViewById(R.id.find_lawyer_onecity);
            holder.find_lawyer_rank = (MyTextView) layerView.findViewById(R.id.find_lawyer_rank);
            holder.find_lawyer_rl = (RelativeLayout) layerView.findViewById(R.id.find_lawyer_rl);
            holder.find_lawyer_bg = (RelativeLayout) layerView.findViewById(R.id.find_lawyer_bg);
            holder.lawyer_info_ll = (LinearLayout) layerView.findViewById(R.id.lawyer_info_ll);
            holder.divider = layerView.findViewById(R.id.divider);
            // 热图
            holder.lawyer_heat = (MyTextView) layerView.findViewById(R.id.lawyer_heat);
            holder.find_lawyer_mic_img = (MyTextView) layerView.findViewById(R.id.find_lawyer_mic_img);
            holder.ratingBar = (RatingBar) layerView
                    .findViewById(R.id.ratingBar);
            // Storing the holder as the tag is what lets the else branch skip every findViewById
            // on reuse.
            layerView.setTag(holder);
        } else {
            layerView = convertView;
            holder = (CommentViewHolder) layerView.getTag();
        }

        final User user = mList.get(position);
        // Only the first row hides its divider; every later row shows it.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Highlights the row whose userId equals the signed-in user's. The null check covers
        // Constants.mUserInfo being unset, and user.getUserId() must be non-null here. The else
        // branch resets reused rows to white.
        if ((Constants.mUserInfo != null) && user.getUserId().equals(Constants.mUserInfo.getUserId())) {
            holder.find_lawyer_bg.setBackgroundResource(R.color.set_item_selsect);
        } else {
            holder.find_lawyer_bg.setBackgroundResource(R.color.white);
        }

        // Appends ?width=200 to the avatar address. An empty avatar sets Uri.EMPTY instead, so a
        // reused row does not keep the previous user's address.
        if (!TextUtils.isEmpty(user.getAvatar())) {
            Uri uri = Uri.parse(user.getAvatar() + "?width=200");
            holder.find_lawyer_icon.setImageURI(uri);
        } else {
            holder.find_lawyer_icon.setImageURI(Uri.EMPTY);
        }

        holder.find_lawyer_username.setText(user.getUsername());
        String vip_level = user.getLevel();
        // Level strings "1" to "4" pick the bronze, silver, gold and crown medals. Anything else,
        // including null or "5", calls setImageResource(0), which leaves the ImageView without a
        // drawable.
        if (!TextUtils.isEmpty(vip_level) && "1".equals(vip_level)) {
            holder.find_lawyer_medal_img.setImageResource(R.drawable.bronze_simple);
        } else if (!TextUtils.isEmpty(vip_level) && "2".equals(vip_level)) {
            holder.find_lawyer_medal_img.setImageResource(R.drawable.silver_simple);
        } else if (!TextUtils.isEmpty(vip_level) && "3".equals(vip_level)) {
            holder.find_lawyer_medal_img.setImageResource(R.drawable.gold_simple);
        } else if (!TextUtils.isEmpty(vip_level) && "4".equals(vip_level)) {
            holder.find_lawyer_medal_img.setImageResource(R.drawable.crown_simple);
        } else {
            holder.find_lawyer_medal_img.setImageResource(0);
        }

        //设置律师排名
        holder.find_findlawyer_position.setText(String.valueOf(position + 1));
        // The label shows position + 1. Ranks 1, 2 and 3 each get their own color, and rank 4
        // onward share a single color.
        if (position == 0) {
            holder.find_findlawyer_position.setTextColor(Color.parseColor("#ff0000"));
        } else if (position == 1) {
            holder.find_findlawyer_position.setTextColor(Color.parseColor("#ff7d00"));
        } else if (position == 2) {
            holder.find_findlawyer_position.setTextColor(Color.parseColor("#fbc200"));
        } else if (position > 2) {
            holder.find_findlawyer_position.setTextColor(Color.parseColor("#666666"));
        }

        if (isFindLawyer) { //排名只对预约律师使用，律师收藏、关注右边不显示此排名
            // Only ranks 1 to 99 show a number. From position 99 (rank 100) on, the label is
            // hidden and the row container gets 30 px of left padding in its place.
            if (position >= 99) {
                holder.find_findlawyer_position.setVisibility(View.GONE);
                holder.find_lawyer_rl.setPadding(30, 0, 0, 0);
            } else {
                holder.find_findlawyer_position.setVisibility(View.VISIBLE);
                holder.find_lawyer_rl.setPadding(0, 0, 0, 0);
            }
        } else {
            // Outside ranking mode only the padding is set here.
            holder.find_lawyer_rl.setPadding(30, 0, 0, 0);
        }

        if (UserPermission.lawyerPermission()) {
            holder.find_lawyer_rank.setVisibility(View.VISIBLE);
            // A positive change shows an up arrow with the number, zero shows arrow_none with no
            // text, and a negative change shows a down arrow with the magnitude.
            int rankChange = user.getRankChange();

            if (rankChange > 0) {
                // setCompoundDrawables draws nothing unless the drawable has bounds, so each arrow
                // is first sized to its minimum width and height.
                Drawable topDrawable = mContext.getResources().getDrawable(R.drawable.arrow_top);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                holder.find_lawyer_rank.setCompoundDrawables(topDrawable, null, null, null);
                holder.find_lawyer_rank.setText(String.valueOf(rankChange));
                holder.find_lawyer_rank.setTextColor(Color.parseColor("#ff7d00"));
            } else if (rankChange == 0) {
                Drawable noChange = mContext.getResources().getDrawable(R.drawable.arrow_none);
                noChange.setBounds(0, 0, noChange.getMinimumWidth(), noChange.getMinimumHeight());
                holder.find_lawyer_rank.setCompoundDrawables(noChange, null, null, null);
                // For no change, the drawable padding is zeroed and the text emptied, so only the
                // neutral arrow takes space.
                holder.find_lawyer_rank.setCompoundDrawablePadding(0);
                holder.find_lawyer_rank.setText("");
            } else {
                Drawable bottomDrawable = mContext.getResources().getDrawable(R.drawable.arrow_dwon2);
                bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
                holder.find_lawyer_rank.setCompoundDrawables(bottomDrawable, null, null, null);
                // substring(1) strips the minus sign, so -3 is shown as "3" next to the down
                // arrow.
                holder.find_lawyer_rank.setText(String.valueOf(rankChange).substring(1));
                holder.find_lawyer_rank.setTextColor(Color.parseColor("#00a559"));

            }
        } else {
            holder.find_lawyer_rank.setVisibility(View.GONE);
        }
        // Practice years and organization text are written by LawyerType, which is handed the
        // target views together with the lawyer type.
        LawyerType.setLawyerOrganizationAndYearInfo(holder.find_lawyer_years, user.getPracticeYears(), user.getLawyerType());//设置执业年限

        // The text color is resolved through the application-wide ZalmeliaApplication.context, not
        // through mContext.
        LawyerType.setLawyerOrganizationOrLawyerTypeInfo(user.getLawOrganization(), holder.find_lawyer_office_tv, user.getLawyerTypeDesc(), user.getLawyerType(), ZalmeliaApplication.context.getResources().getColor(R.color.title_text_color));

        // Experts arrive as one ';'-separated string and at most three tags are shown. "A;B"
        // splits into two parts, so tags one and two become visible and the third stays INVISIBLE;
        // any parts after the third are ignored.
        String expertLaws = user.getExperts();
        if (!TextUtils.isEmpty(expertLaws)) {
            String expertAreas[] = expertLaws.split(";");
            // All three tags start INVISIBLE rather than GONE, so hidden tags keep their space and
            // a reused row drops the previous user's extra tags.
            holder.find_lawyer_good_at_one.setVisibility(View.INVISIBLE);
            holder.find_lawyer_good_at_second.setVisibility(View.INVISIBLE);
            holder.find_lawyer_good_at_third.setVisibility(View.INVISIBLE);
            //当查出来三个擅长领域时显示三个
            if (expertAreas.length > 0 && expertAreas[0] != null) {
                holder.find_lawyer_good_at_one.setVisibility(View.VISIBLE);
                holder.find_lawyer_good_at_one.setText(expertAreas[0]);
            }
            if (expertAreas.length > 1) {
                holder.find_lawyer_good_at_second.setVisibility(View.VISIBLE);
                holder.find_lawyer_good_at_second.setText(expertAreas[1]);
            }
            if (expertAreas.length > 2) {
                holder.find_lawyer_good_at_third.setVisibility(View.VISIBLE);
                holder.find_lawyer_good_at_third.setText(expertAreas[2]);
            }
        }

        // The score text is written only when a score exists.
        if (user.getComprehensiveScore() != null) {
            holder.find_lawyer_grade_tv.setText(user.getComprehensiveScore()
                    .toString());
        }

        // Outside active mode the emergency count and rating bar are filled. getLaw110Times() must
        // be non-null because toString() is called on it, while a null score gives a rating of 0.
        if (!isActive) {
            holder.find_lawyer_exigency_tv.setText(user.getLaw110Times()
                    .toString());
            holder.ratingBar.setRating(user.getComprehensiveScore() != null ? user.getComprehensiveScore() : 0);
        }

        if (user.getLocation() != null) {
            // A null location writes an empty string, so a reused row does not keep the old
            // address.
            holder.find_lawyer_address.setText(user.getLocation());
        } else {
            holder.find_lawyer_address.setText("");
        }
        //添加微店
        if (user.getIsOpenMicroShop() == 0) {
            // A value of 0 hides the micro-shop badge and 1 shows it; any other value sets
            // neither.
            holder.find_lawyer_mic_img.setVisibility(View.GONE);
        } else if (user.getIsOpenMicroShop() == 1) {
            holder.find_lawyer_mic_img.setVisibility(View.VISIBLE);
        }

        // 热图
        if (user.isHasCoupon()) {
            // The coupon flag alone decides whether the heat badge shows.
            holder.lawyer_heat.setVisibility(View.VISIBLE);
        } else {
            holder.lawyer_heat.setVisibility(View.GONE);
        }

        //设置律师列表最后一项底部的间隔距离
        if (position == mList.size() - 1) {
            // Only the row at the last index of mList gets 10 dp of bottom padding, converted to
            // px by BasicUtils.dip2px. Every other row resets it to 0, so a recycled former last
            // row loses the gap.
            layerView.setPadding(layerView.getPaddingLeft(), layerView.getPaddingTop(), layerView.getPaddingRight(), BasicUtils.dip2px(mContext, 10));
        } else {
            layerView.setPadding(layerView.getPaddingLeft(), layerView.getPaddingTop(), layerView.getPaddingRight(), 0);
        }

        // 过滤同城信息
        if (!TextUtils.isEmpty(user.getLocation()) && Constants.mUserInfo != null) {
            // Marks a lawyer as same-city when both location strings are equal, or when both
            // contain the same one of Beijing, Tianjin, Chongqing or Shanghai. For example, two
            // different district strings that both contain 北京 count as a match.
            if (user.getLocation().equals(Constants.mUserInfo.getLocation())) {
                holder.find_lawyer_onecity.setVisibility(View.VISIBLE);
            } else if ((user.getLocation().contains("北京") && Constants.mUserInfo.getLocation().contains("北京"))
                    || (user.getLocation().contains("天津") && Constants.mUserInfo.getLocation().contains("天津"))
                    || (user.getLocation().contains("重庆") && Constants.mUserInfo.getLocation().contains("重庆"))
                    || (user.getLocation().contains("上海") && Constants.mUserInfo.getLocation().contains("上海"))) {
                holder.find_lawyer_onecity.setVisibility(View.VISIBLE);
            } else {
                holder.find_lawyer_onecity.setVisibility(View.GONE);
            }
        }

        return layerView;
    }

    /**
     * Per-row cache of child views, filled once when a row is inflated and reached again through
     * the row's tag.
     */
    public class CommentViewHolder {
        private SimpleDraweeView find_lawyer_icon;
        private MyTextView find_lawyer_username, find_lawyer_years,
                find_findlawyer_position, find_lawyer_good_at_one,
                find_lawyer_good_at_second, find_lawyer_good_at_third,
                find_lawyer_grade_tv, find_lawyer_office_tv, find_lawyer_onecity,
                find_lawyer_address, find_lawyer_rank, find_lawyer_exigency_tv, find_lawyer_mic_img, lawyer_heat;
        private RatingBar ratingBar;
        private RelativeLayout find_lawyer_rl, find_lawyer_bg;
        private LinearLayout lawyer_info_ll;
        private View divider;
        private ImageView find_lawyer_medal_img;
    }
}
