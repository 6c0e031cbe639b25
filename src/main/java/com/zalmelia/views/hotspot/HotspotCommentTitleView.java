/*
 * Shows the comment header of a hotspot: a count label and a link that opens
 * InviteLawyerCommentActivity for that hotspot. Both constructors inflate
 * hotspot_comment_title_view into this layout and then bind the two text views by id, so the
 * fields are set before render runs. build and inflater are static shortcuts for the two-argument
 * and one-argument constructors. render fills the label, wires the click and returns this for
 * chaining.
 */
package com.zalmelia.views.hotspot;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.ui.hotspot.InviteLawyerCommentActivity;
import com.zalmelia.views.MyTextView;

public class HotspotCommentTitleView extends RelativeLayout {

    @BindView(R.id.hotspot_comment_title) MyTextView hotspotCommentTitle;
    @BindView(R.id.hotspot_comment_more) MyTextView hotspotInviteComment;

    public static HotspotCommentTitleView build(Context context) {
        return new HotspotCommentTitleView(context, null);
    }

    public static HotspotCommentTitleView inflater(Context context) {
        return new HotspotCommentTitleView(context);
    }

    public HotspotCommentTitleView(Context context) {
        super(context);
        initView();
    }

    public HotspotCommentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout's children directly under this
     * RelativeLayout; binding must come after inflation because the ids are looked up in those
     * children.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hotspot_comment_title_view, this);
        ButterKnife.bind(this);
    }

    /**
     * The label is a fixed prefix followed by the comment count. Each call replaces the earlier
     * click listener, and the listener keeps the passed bean, so getTid is read when clicked, not
     * when rendered.
     */
    public HotspotCommentTitleView render(final HotspotBean data) {
        hotspotCommentTitle.setText("评论" + data.getCommentCount());
        hotspotInviteComment.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), InviteLawyerCommentActivity.class);
                // The tid goes to the activity as a string under the key hot_id.
                intent.putExtra("hot_id", String.valueOf(data.getTid()));
                getContext().startActivity(intent);
            }
        });
        return this;
    }

}
