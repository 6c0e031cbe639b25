/*
 * A contact list row that either opens a contact or, in invite mode, toggles the contact's
 * selection. Two static fields set through initInflate, the invite flag and a position type, are
 * shared by every instance, so initInflate must run before rows render, and it affects all of
 * them. render copies the entity's checked and group-member state onto the checkbox, then lays out
 * one of three forms: user 58, a user role or a lawyer role. onClick reads the entity saved by
 * render and either flips its checked state and posts a ContactsEvent, or starts a screen.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.event.ContactsEvent;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.CommonUtil;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

import org.simple.eventbus.EventBus;

public class ContactsItemView extends LinearLayout {

    /**
     * position is compared only with VIEW_TYPE_CATALOG; any other value, 1 included, takes the
     * contacts form.
     */
    public static final int VIEW_TYPE_CONTACTS = 1;
    public static final int VIEW_TYPE_CATALOG = 2;

    private ContactsEntity mContacts;
    /**
     * Static, so all rows share it; it is written only by initInflate.
     */
    private static boolean isInvite;
    private static int position;
    protected SimpleDraweeView mIvIcon;
	protected MyTextView mTvProfession;
	protected View top_line;
	protected View bottom_line;
	protected MyTextView mTvName;
    protected ImageView ivMark;
	protected MyTextView tvOfficial;
	protected MyTextView tvLocation;
	protected CheckBox ckContacts;

    private Context mContext;

    public ContactsItemView(Context context) {
        super(context);
        this.mContext =context;
        inflate(getContext(), R.layout.list_contacts_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Sets the mode for every row at once. Rows already on screen keep their look until their next
     * render.
     */
    public static void initInflate(boolean invite,int p){
        isInvite = invite;
        position = p;
    }

    public void render(ContactsEntity contacts) {
    	this.mContacts = contacts;
    	if (!isInvite) {
			ckContacts.setVisibility(GONE);
		} else {
			ckContacts.setVisibility(VISIBLE);
		}
    	// The box mirrors the entity's checked flag, and group members get a disabled box, which
    	// onClick treats as not toggleable.
    	if (mContacts.isChecked()) {
			ckContacts.setChecked(true);
		} else {
			ckContacts.setChecked(false);
		}
		if(mContacts.isGroupMember()) {
			ckContacts.setEnabled(false);
		}else {
			ckContacts.setEnabled(true);
		}
		// User id 58 gets the official form. The name goes into tvOfficial, the name and location
		// views turn INVISIBLE so they keep their space, and a fixed local resource replaces the
		// avatar.
		if (contacts.getUserId() == 58) {
			tvOfficial.setVisibility(VISIBLE);
			mTvName.setVisibility(INVISIBLE);
			tvLocation.setVisibility(INVISIBLE);
			ivMark.setVisibility(GONE);
			mTvProfession.setVisibility(GONE);
			tvOfficial.setText(mContacts.getUsername());
			mIvIcon.setImageURI(Uri.parse("res://"+mContext.getPackageName()+"/2131231211"));
			top_line.setVisibility(INVISIBLE);
		}else {
			// In the catalog position the top line is hidden and the name and location are shown;
			// the mark and profession views keep the visibility an earlier render gave them.
			if (position == VIEW_TYPE_CATALOG) {
				top_line.setVisibility(INVISIBLE);
				mTvName.setVisibility(VISIBLE);
				tvLocation.setVisibility(VISIBLE);
				tvOfficial.setVisibility(GONE);
			} else {
				top_line.setVisibility(VISIBLE);
				mTvName.setVisibility(VISIBLE);
				tvLocation.setVisibility(VISIBLE);
				tvOfficial.setVisibility(GONE);
				ivMark.setVisibility(VISIBLE);
				mTvProfession.setVisibility(VISIBLE);
			}
			mTvName.setText(CommonUtil.getOkString(mContacts.getUsername(), 12));
			// The hierarchy gets the placeholder before either branch sets the URI. When
			// isOkAvatar accepts the avatar, the first entry from getOkUrl is passed through
			// getTitleIconUrl. Otherwise an empty URI is set.
			boolean isOkAvatar = CommonUtil.isOkAvatar(mContacts.getAvatar());
			GenericDraweeHierarchy hierarchy = mIvIcon.getHierarchy();
			hierarchy.setPlaceholderImage(R.drawable.default_address);
			mIvIcon.setHierarchy(hierarchy);
			if (isOkAvatar) {
				String[] strings = CommonUtil.getOkUrl(mContacts.getAvatar());
				String iconTitle =  CommonUtil.getTitleIconUrl(getContext(), strings[0]);
				mIvIcon.setImageURI(Uri.parse(iconTitle));
			} else {
				mIvIcon.setImageURI(Uri.parse(""));
			}

			// For a plain user role, the mark is the female drawable when sex equals "女", and male
			// otherwise. Location text comes straight from the entity, and profession is hidden.
			if (UserPermission.userPermission(mContacts.getRoleId())) {
				if ("女".equals(mContacts.getSex())) {
					ivMark.setBackgroundResource(R.drawable.female);
				} else {
					ivMark.setBackgroundResource(R.drawable.male);
				}
				tvLocation.setText(mContacts.getLocation());
				mTvProfession.setVisibility(GONE);
			}else if (UserPermission.lawyerPermission(mContacts.getRoleId())) {
				// Levels 1 to 3 set a badge as the mark's background and level 4 sets it as the
				// image. Any other level leaves the previous drawable. The mark is then hidden for
				// every lawyer row.
				if (1 == mContacts.getLevel()){
					ivMark.setBackgroundResource(R.drawable.bronze);
				}else if (2 == mContacts.getLevel()){
					ivMark.setBackgroundResource(R.drawable.silver);
				}else if (3 == mContacts.getLevel()){
					ivMark.setBackgroundResource(R.drawable.gold);
				}else if (4 == mContacts.getLevel()){
					ivMark.setImageResource(R.drawable.diamond);
				}
				ivMark.setVisibility(GONE);
				//设置律师职业信息
				if (!StringUtils.isEmpty(contacts.getPracticeYears())) {
					// A non-empty practiceYears must parse as an int, or parseInt throws
					// NumberFormatException. An empty value takes the else branch and passes 0
					// years.
					LawyerType.setLawyerOrganizationAndYearInfo(mTvProfession, Integer.parseInt(contacts.getPracticeYears()), contacts.getLawyerType());
				} else {
					LawyerType.setLawyerOrganizationAndYearInfo(mTvProfession, 0, contacts.getLawyerType());
				}
				//设置律师位置信息
				LawyerType.setLawyerOrganizationOrLawyerTypeInfo(mContacts.getLawOrganization(), tvLocation, contacts.getLawyerTypeDesc(),contacts.getLawyerType());
			}
		}
    }

	/**
	 * Dispatches by mode, using the entity saved by the last render and the static isInvite.
	 */
	protected void onClick(View view) {
		ContactsEvent contactsEvent = null;
		if (isInvite) {
			switch (view.getId()) {
				case R.id.view_content:
					// Example: clicking the row of a checked, enabled contact unchecks both box
					// and entity and yields DEL_INVITE_CONTACTS, and the next click yields
					// ADD_INVITE_CONTACTS. A disabled box yields no event.
					if (ckContacts.isEnabled() && mContacts.isChecked()) {
						ckContacts.setChecked(false);
						mContacts.setChecked(false);
						contactsEvent = new ContactsEvent(mContacts, ContactsEvent.Event.DEL_INVITE_CONTACTS);
					}else if(ckContacts.isEnabled() && !mContacts.isChecked()){
						ckContacts.setChecked(true);
						mContacts.setChecked(true);
						contactsEvent = new ContactsEvent(mContacts, ContactsEvent.Event.ADD_INVITE_CONTACTS);
					}
					break;
				case R.id.ck_select:
					// The decision reads mContacts rather than the box, because a click on the
					// checkbox itself has already toggled the box by the time this runs.
					if (ckContacts.isEnabled() && mContacts.isChecked()) {
						ckContacts.setChecked(false);
						mContacts.setChecked(false);
						contactsEvent = new ContactsEvent(mContacts, ContactsEvent.Event.DEL_INVITE_CONTACTS);
					}else if(ckContacts.isEnabled() && !mContacts.isChecked()){
						ckContacts.setChecked(true);
						mContacts.setChecked(true);
						contactsEvent = new ContactsEvent(mContacts, ContactsEvent.Event.ADD_INVITE_CONTACTS);
					}
					break;
				default:
					break;
			}
			// Only an actual toggle posts, on the default EventBus.
			if (contactsEvent != null) {
				EventBus.getDefault().post(contactsEvent);
			}
		} else {
			// Outside invite mode, user 58 opens MessageActivity with the whole entity as the
			// contacts_info extra. Lawyers open LawyerWorkRoomActivity with their id as a string,
			// and other roles do nothing.
			if (mContacts.getUserId() == 58) {
				Intent intent = new Intent(mContext, MessageActivity.class);
				intent.putExtra("contacts_info",mContacts);
				// NEW_TASK lets the start work from a non-Activity mContext.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}else {
				if (UserPermission.lawyerPermission(mContacts.getRoleId())){
					Intent i = new Intent(mContext, LawyerWorkRoomActivity.class);
					i.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID,String.valueOf(mContacts.getUserId()));
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(i);
				}
			}
		}
	}
}
