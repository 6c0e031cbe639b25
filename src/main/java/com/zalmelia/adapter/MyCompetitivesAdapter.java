/*
 * Lists Competitives entries. Each row has a top part built from the entry's DelegationInfoBean
 * (avatar, name, location, time, title, content) and a lower reply part built from the entry
 * itself. getView inflates a row and looks up its child views once, caching them in a ViewHolder
 * kept as the row's tag. It then binds the top part inline and delegates the lower part to
 * initBastReplis. setData must be called before the adapter is attached, because mList starts out
 * null.
 */
package com.zalmelia.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.model.Competitives;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.views.MyTextView;
import com.zalmelia.widget.CornerTextView;

import java.util.Date;
import java.util.List;

public class MyCompetitivesAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stays null until setData. getCount and getItem dereference it directly.
     */
    private List<Competitives> mList;
    private Handler mHandler;

    public MyCompetitivesAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Only stores the reference. The caller must call notifyDataSetChanged for an attached list to
     * redraw.
     */
    public void setData(List<Competitives> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Competitives getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing parent with attachToRoot false lets the row's layout params be resolved
            // against the list without adding the row to it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_competitives_list_item, parent, false);
            holder.icon_user = (SimpleDraweeView) convertView.findViewById(R.id.icon_user);
            holder.consult_base_icon_user = (SimpleDraweeView) convertView.findViewById(R.id.consult_base_icon_user);
            holder.user_name = (MyTextView) convertView.findViewById(R.id.user_name);
            holder.location = (MyTextView) convertView.findViewById(R.id.location);
            holder.time = (MyTextView) convertView.findViewById(R.id.time);
            holder.consult_content = (MyTextView) convertView.findViewById(R.id.consult_content);
            holder.consult_title = (MyTextView) convertView.findViewById(R.id.consult_title);

            holder.consult_base_user_name = (MyTextView) convertView.findViewById(R.id.consult_base_user_name);
            holder.consult_lawyer_years = (MyTextView) convertView.findViewById(R.id.consult_lawyer_years);
            holder.consult_lawOrganization = (MyTextView) convertView.findViewById(R.id.consult_lawOrganization);
            holder.love_tv = (MyTextView) convertView.findViewById(R.id.love_tv);
            holder.consult_base_content = (MyTextView) convertView.findViewById(R.id.consult_base_content);
            holder.consult_type_tv = (CornerTextView) convertView.findViewById(R.id.consult_type_tv);
            holder.reply_count_tv = (MyTextView) convertView.findViewById(R.id.reply_count_tv);
            holder.consult_him = (MyTextView) convertView.findViewById(R.id.consult_him);
            holder.consult_accept_fl = convertView.findViewById(R.id.consult_accept_fl);
            holder.consult_base_ll = convertView.findViewById(R.id.consult_base_ll);

            // The holder stored as the tag is read back on reuse, so the findViewById calls above
            // run once per inflated row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Competitives competitives = getItem(position);
        Competitives.DelegationInfoBean delegationInfo = competitives.getDelegationInfo();
        // When delegationInfo is null, the whole top part is left as it was and only the reply
        // part below is bound.
        if (delegationInfo != null) {
            // The name is written only when it is non-empty. Location, title and content below are
            // cleared to "" instead.
            if (!TextUtils.isEmpty(delegationInfo.getUserName())) {
                holder.user_name.setText(delegationInfo.getUserName().toString());
            }
            // The avatar URL gets a width query appended, so an avatar path p is requested as
            // p?width=200.
            Uri icon_uri = Uri.parse(delegationInfo.getUserAvatar() + "?width=200");
            holder.icon_user.setImageURI(icon_uri);
            if (!TextUtils.isEmpty(delegationInfo.getLocation())) {
                holder.location.setText(delegationInfo.getLocation());
            } else {
                holder.location.setText("");
            }
            // createTime is read as epoch milliseconds through Date(long). A value of 0 or below
            // leaves the time text unchanged.
            if (delegationInfo.getCreateTime() > 0) {
                holder.time.setText(BasicUtils.parseTime(new Date(delegationInfo.getCreateTime())));
            }

            if (!TextUtils.isEmpty(delegationInfo.getTitle())) {
                // The title is shown as rich text, limited to one line and cut with an ellipsis at
                // the end. Content below gets the same treatment with three lines.
                holder.consult_title.setText(RichTextHelper.getSpannalbleWithString(delegationInfo.getTitle(), mContext));
                holder.consult_title.setMaxLines(1);
                holder.consult_title.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                holder.consult_title.setText("");
            }

            if (!TextUtils.isEmpty(delegationInfo.getContent())) {
                holder.consult_content.setText(RichTextHelper.getSpannalbleWithString(delegationInfo.getContent(), mContext));
                holder.consult_content.setMaxLines(3);
                holder.consult_content.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                holder.consult_content.setText("");
            }
        }
        if (competitives != null) {
            initBastReplis(holder, competitives);
            holder.consult_base_ll.setVisibility(View.VISIBLE);
        } else {
            holder.consult_base_ll.setVisibility(View.GONE);
        }
        // The listener captures delegationInfo and is replaced on every bind; tapping a row whose
        // delegationInfo is null does nothing.
        holder.icon_user.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (delegationInfo == null) {
                    return;
                }
                // The click opens the user info screen for the delegation's author, passing the
                // userId converted to a string.
                BasicUtils.startUserInfoActivity(mContext,String.valueOf(delegationInfo.getUserId()));
            }
        });
        return convertView;
    }

    /**
     * Binds the reply half.
     */
    private void initBastReplis(ViewHolder holder, final Competitives competitives) {
        // The reply author's name is shown with the fixed suffix 律师 appended.
        holder.consult_base_user_name.setText(competitives.getUserName() + "律师");
            holder.consult_base_content.setText(RichTextHelper.getSpannalbleWithString(competitives.getContent(), mContext));

            // An empty avatar sets Uri.EMPTY instead of skipping, so a reused row does not keep
            // the previous reply's image.
            if (!TextUtils.isEmpty(competitives.getUserAvatar())){
                Uri icon_uri = Uri.parse(competitives.getUserAvatar() + "?width=200");
                holder.consult_base_icon_user.setImageURI(icon_uri);
            }else {
                holder.consult_base_icon_user.setImageURI(Uri.EMPTY);
            }
        // The consult_lawOrganization view is filled from the entry's location.
        holder.consult_lawOrganization.setText(competitives.getLocation());

        holder.consult_base_icon_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.consult_base_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Caches the child views found once in getView so that binding a reused row does no further
     * lookups.
     */
    public class ViewHolder {
        SimpleDraweeView icon_user;
        MyTextView user_name;
        MyTextView location;
        MyTextView time;
        MyTextView consult_title;
        MyTextView consult_content;

        SimpleDraweeView consult_base_icon_user;
        MyTextView consult_base_user_name;
        MyTextView consult_lawyer_years;
        MyTextView consult_lawOrganization;
        MyTextView love_tv;
        MyTextView consult_base_content;

        MyTextView consult_him;
        View consult_accept_fl;
        View consult_base_ll;
        CornerTextView consult_type_tv;
        MyTextView reply_count_tv;

    }
}
