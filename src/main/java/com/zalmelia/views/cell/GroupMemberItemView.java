/*
 * Shows one group member as a row and lets that member be kicked from the group. render stores the
 * ContactsEntity, sets the name and avatar, then styles the other views by role. User roles show
 * the location and hide the profession line; lawyer roles show practice years and organization
 * through LawyerType. onClick, wired by the binding class to the item_right_txt view, posts a
 * KICKOUT_GROUP_CONTACTS ContactsEvent carrying the stored contact.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.event.ContactsEvent;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;

public class GroupMemberItemView extends LinearLayout {
    public static final int VIEW_TYPE_CONTACTS = 1;
    public static final int VIEW_TYPE_CATALOG = 2;

    private Context mContext;

    protected SimpleDraweeView mIvIcon;

    protected MyTextView mTvProfession;

    protected MyTextView mTvName;


    protected ImageView ivMark;

    protected MyTextView tvOfficial;

    protected MyTextView tvLocation;

    /**
     * Last contact rendered and the one sent by onClick; null until render runs.
     */
    private ContactsEntity currentContacts;

    public GroupMemberItemView(Context context) {
        super(context);
        mContext = context;
        inflate(getContext(), R.layout.item_group_member, this);
        ButterKnife.bind(this);
    }

    public void render(ContactsEntity contactsData) {
        currentContacts = contactsData;
        // The name passes through CommonUtil.getOkString with 12 as its second argument.
        mTvName.setText(CommonUtil.getOkString(contactsData.getUsername(), 12));
        boolean avatarIsFull = CommonUtil.isOkAvatar(contactsData.getAvatar());
        GenericDraweeHierarchy hierarchy = mIvIcon.getHierarchy();
        // The placeholder is set on every render, so an empty or failed image URI shows
        // default_address.
        hierarchy.setPlaceholderImage(R.drawable.default_address);
        mIvIcon.setHierarchy(hierarchy);
        if (avatarIsFull) {
            // Only the first entry returned by getOkUrl becomes the displayed URL.
            String[] iconArr = CommonUtil.getOkUrl(contactsData.getAvatar());
            String overUrl = CommonUtil.getTitleIconUrl(getContext(), iconArr[0]);
            Uri uri = Uri.parse(overUrl);
            mIvIcon.setImageURI(uri);
        } else {
            // An empty URI replaces any earlier image on a recycled row, leaving the placeholder
            // visible.
            mIvIcon.setImageURI(Uri.parse(""));
        }
        // A role that matches neither check leaves the role-specific views as the previous render
        // left them.
        if (UserPermission.userPermission(contactsData.getRoleId())) {
            ivMark.setVisibility(GONE);
            tvLocation.setText(contactsData.getLocation());
            mTvProfession.setVisibility(GONE);

        } else if (UserPermission.lawyerPermission(contactsData.getRoleId())) {
            ivMark.setVisibility(View.VISIBLE);
            // Levels 1 to 4 each pick one of four badge drawables; any other level keeps the old
            // background.
            if (1 == contactsData.getLevel()) {
                ivMark.setBackgroundResource(R.drawable.bronze);

            } else if (2 == contactsData.getLevel()) {
                ivMark.setBackgroundResource(R.drawable.silver);
            } else if (3 == contactsData.getLevel()) {
                ivMark.setBackgroundResource(R.drawable.gold);
            } else if (4 == contactsData.getLevel()) {
                ivMark.setBackgroundResource(R.drawable.diamond);
            }
            ivMark.setVisibility(GONE);
            mTvProfession.setVisibility(VISIBLE);
            // A non-empty practice-years value must be numeric, since Integer.parseInt throws
            // NumberFormatException otherwise; an empty value is passed as 0.
            if (!StringUtils.isEmpty(contactsData.getPracticeYears())) {
                LawyerType.setLawyerOrganizationAndYearInfo(mTvProfession, Integer.parseInt(contactsData.getPracticeYears()), contactsData.getLawyerType());
            } else {
                LawyerType.setLawyerOrganizationAndYearInfo(mTvProfession, 0, contactsData.getLawyerType());
            }
            LawyerType.setLawyerOrganizationOrLawyerTypeInfo(contactsData.getLawOrganization(), tvLocation, contactsData.getLawyerTypeDesc(), contactsData.getLawyerType(),0);
        }
    }

    protected void onClick(View v) {
        EventBus.getDefault().post(new ContactsEvent(currentContacts, ContactsEvent.Event.KICKOUT_GROUP_CONTACTS));
    }
}
