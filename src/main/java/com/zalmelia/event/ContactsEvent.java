/*
 * Event for a contact-list action such as blacklisting, following, inviting or removing someone
 * from a group. It carries either a user id or a full contact, depending on which constructor
 * built it, and the other field stays at its default (0 or null).
 */
package com.zalmelia.event;

import com.zalmelia.model.ContactsEntity;

public class ContactsEvent {

	private Event event;
	private long userId;
	private ContactsEntity contact;

	public ContactsEvent(long userId, Event event) {
		this.userId = userId;
		this.event = event;
	}

	public ContactsEvent(ContactsEntity contact, Event event) {
		this.contact = contact;
		this.event = event;
	}

	public enum Event {
		ADD_BLACK, // 添加到黑名单
		REMOVE_BLACK, // 从黑名单删除
		ADD_ATTENTION, // 添加关注
		CANCEL_ATTENTION, //取消关注
		ADD_INVITE_CONTACTS, // 添加邀请列表
		DEL_INVITE_CONTACTS, //删除邀请的某个人
		KICKOUT_GROUP_CONTACTS //从聊天群移除出某个人
	}

	public Event getEvent() {
		return event;
	}

	public long getUserId(){
		return  userId;
	}

	public ContactsEntity getContacts() {
		return contact;
	}

}
