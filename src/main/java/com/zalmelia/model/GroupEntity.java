/*
 * Models a topic group both as a JSON payload and as a local table row. fastjson maps the JSON key
 * name onto groupName and keeps the local key id out of JSON in both directions. The constructors
 * build an empty group, one with only the local key, or one with every stored column; the per-user
 * relation flags and owner avatar are set afterwards through setters.
 */
package com.zalmelia.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 话题群 group model
 */

public class GroupEntity implements Serializable {

	/**
	 * Distinct from id: groupId is serialized and defaults to 0, while id is nullable and never
	 * appears in JSON.
	 */
	private long groupId;

	/**
	 * Binds the JSON key name to groupName; by default fastjson would use groupName as the key.
	 */
	@JSONField(name = "name")
	private String groupName;

	private String ownerId;

	private String location;

	private String front4Members;

	private String description;

	private int maxNum;

	/**
	 * No check ties it to maxNum, so a currentNum above maxNum is stored as given.
	 */
	private int currentNum;

	private long createTime;

	private int memberType;

	private String bgcolor;

	private String groupType;

	private int isSpecial;

	private String localAvatar;
	
	private String ownerAvatar;
	
	/**
	 * Primitive flags default to 0, so an instance that never had them set reads as neither owner
	 * nor member.
	 */
	private int isGroupOwner; //当前用户与群的关系，1表示群主，0不是群主
	private int isMember; //当前用户与群的关系，1表示是群成员，0不是群成员
	
	

	// 本地表主键，不参与 JSON 序列化
	@JSONField(deserialize = false, serialize = false)
	private Long id;

	/**
	 * No-argument constructor, giving an empty group for code that builds instances by reflection,
	 * such as JSON binding.
	 */
	public GroupEntity() {

	}

	public GroupEntity(Long id) {
		this.id = id;
	}

	/**
	 * ownerAvatar, isGroupOwner and isMember are not parameters, so they stay null and 0 until
	 * their setters are called.
	 */
	public GroupEntity(Long id, long groupId, String groupName, String ownerId,
			String location, String front4Members, String description,
			int maxNum, int currentNum, long createTime, int memberType,
			String bgcolor, String groupType, int isSpecial, String localAvatar) {
		this.id = id;
		this.groupId = groupId;
		this.groupName = groupName;
		this.ownerId = ownerId;
		this.location = location;
		this.front4Members = front4Members;
		this.description = description;
		this.maxNum = maxNum;
		this.currentNum = currentNum;
		this.createTime = createTime;
		this.memberType = memberType;
		this.bgcolor = bgcolor;
		this.groupType = groupType;
		this.isSpecial = isSpecial;
		this.localAvatar = localAvatar;
	}

	/**
	 * The annotation is repeated on both accessors because fastjson also finds properties through
	 * getters and setters, which the field annotation alone would not cover.
	 */
	@JSONField(deserialize = false, serialize = false)
	public Long getId() {
		return id;
	}

	@JSONField(deserialize = false, serialize = false)
	public void setId(Long id) {
		this.id = id;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getFront4Members() {
		return front4Members;
	}

	public void setFront4Members(String front4Members) {
		this.front4Members = front4Members;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public int getCurrentNum() {
		return currentNum;
	}

	public void setCurrentNum(int currentNum) {
		this.currentNum = currentNum;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getMemberType() {
		return memberType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public int getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(int isSpecial) {
		this.isSpecial = isSpecial;
	}

	public String getLocalAvatar() {
		return localAvatar;
	}

	public void setLocalAvatar(String localAvatar) {
		this.localAvatar = localAvatar;
	}
	public String getOwnerAvatar() {
		return ownerAvatar;
	}
	public void setOwnerAvatar(String ownerAvatar) {
		this.ownerAvatar = ownerAvatar;
	}

	public int getIsGroupOwner() {
		return isGroupOwner;
	}

	public void setIsGroupOwner(int isGroupOwner) {
		this.isGroupOwner = isGroupOwner;
	}

	public int getIsMember() {
		return isMember;
	}

	public void setIsMember(int isMember) {
		this.isMember = isMember;
	}

}
