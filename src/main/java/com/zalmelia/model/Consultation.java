/*
 * Serializable record of one question post: ids, text, image path, location, counters and flags as
 * boxed integers, the poster's name and avatar, reply data in both string and object form, and
 * gift and like totals. The inner RecommendBean describes each entry of apply121Records. Every
 * accessor stores or returns its field as is, with no defaults, copying or validation, so unset
 * boxed fields read as null and unset primitive ones as 0.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Consultation implements Serializable {

	/**
	 * Fixed so serialized instances stay readable while the class shape matches; changing it makes
	 * earlier serialized data fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -154000516110071406L;

	/**
	 * 问题id
	 */
	private Long tid;
	
	
	
	/**
	 * 消费记录
	 */
	private List<RecommendBean> apply121Records;

	/**
	 * 我是否收藏了这个问题， 1为收藏 0为没有收藏
	 */
	private Integer myCollect;
	/**
	 * 用户id
	 */
	private Long userId;

	/**
	 * 话题内容
	 */
	private String content;

	/**
	 * 关联律师ID
	 */
	private String expert;

	/**
	 * 图片路径
	 */
	private String imgsPath;

	/**
	 * 观点设定时间
	 */
	private Date consultationTime;

	/**
	 * 问题位置
	 */
	private String location;

	/**
	 * 是否结束
	 */
	private Integer isOver;

	/**
	 * 红包数量
	 */
	private Integer rewardNum;

	/**
	 * 回复数量
	 */
	private Integer replyNum;

	/**
	 * 是否被删除
	 */
	private Integer isDelete;
	

	/***
	 * 专家的点赞数
	 */
	private Integer totalPraiseNum;
	
	
	private Integer viewNum;
	
	private String username;
	
	private String avatar;
	
	/**
	 * Plain-text best reply, stored apart from bestReplis; neither setter updates the other.
	 */
	private String bestReply;
	
	private Replis bestReplis;
	private String replis; // 第一条回复内容
	/**
	 * Kept apart from the single replis string, so setting the list does not change replis.
	 */
	private List<Replis> replisList;
	
	/** 是否已经赠送 */
	private int hasGiven;
	
	/** 用户的心意值 **/
	private int userHeartfeeAmount;
	/** 总共被赠送值 **/
	private int heartfeeAmount;
	
	/** 总共被赞的次数 **/
	private int hearterCount;
	
	
	private String label;
	
	

	public String getLabel() {
		return label;
	}
	public Integer getViewNum() {
		return viewNum;
	}
	public void setViewNum(Integer viewNum) {
		this.viewNum = viewNum;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public Integer getTotalPraiseNum() {
		return totalPraiseNum;
	}
	public void setTotalPraiseNum(Integer totalPraiseNum) {
		this.totalPraiseNum = totalPraiseNum;
	}
	public Replis getBestReplis() {
		return bestReplis;
	}
	public void setBestReplis(Replis bestReplis) {
		this.bestReplis = bestReplis;
	}
	public String getBestReply() {
		return bestReply;
	}
	public void setBestReply(String bestReply) {
		this.bestReply = bestReply;
	}
	public String getReplis() {
		return replis;
	}
	public void setReplis(String replis) {
		this.replis = replis;
	}
	/**
	 * Hands out the stored list itself, so adding or removing through it alters this object's
	 * replies.
	 */
	public List<Replis> getReplisList() {
		return replisList;
	}
	public void setReplisList(List<Replis> replisList) {
		this.replisList = replisList;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public Long getTid() {
		return tid;
	}

	public void setTid(Long tid) {
		this.tid = tid;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExpert() {
		return expert;
	}

	public void setExpert(String expert) {
		this.expert = expert;
	}

	public String getImgsPath() {
		return imgsPath;
	}

	public void setImgsPath(String imgsPath) {
		this.imgsPath = imgsPath;
	}

	/**
	 * Returns the stored Date itself, so a caller that mutates it changes this object too.
	 */
	public Date getConsultationTime() {
		return consultationTime;
	}

	public void setConsultationTime(Date consultationTime) {
		this.consultationTime = consultationTime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Boxed Integer, so it is null when never set, and unboxing it into an int at the caller then
	 * throws NullPointerException; the same holds for the other Integer counters and flags.
	 */
	public Integer getIsOver() {
		return isOver;
	}

	public void setIsOver(Integer isOver) {
		this.isOver = isOver;
	}

	public Integer getRewardNum() {
		return rewardNum;
	}

	public void setRewardNum(Integer rewardNum) {
		this.rewardNum = rewardNum;
	}

	public Integer getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(Integer replyNum) {
		this.replyNum = replyNum;
	}

	public Integer getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * A null return means the value was never set, so test for null or use equals before unboxing
	 * to compare with 1 or 0.
	 */
	public Integer getMyCollect() {
		return myCollect;
	}

	public void setMyCollect(Integer myCollect) {
		this.myCollect = myCollect;
	}
	/**
	 * Primitive int, so an unset value reads 0, unlike the Integer fields above, which read null.
	 */
	public int getHasGiven() {
		return hasGiven;
	}
	public void setHasGiven(int hasGiven) {
		this.hasGiven = hasGiven;
	}
	public int getUserHeartfeeAmount() {
		return userHeartfeeAmount;
	}
	public void setUserHeartfeeAmount(int userHeartfeeAmount) {
		this.userHeartfeeAmount = userHeartfeeAmount;
	}
	public int getHeartfeeAmount() {
		return heartfeeAmount;
	}
	public void setHeartfeeAmount(int heartfeeAmount) {
		this.heartfeeAmount = heartfeeAmount;
	}
	public int getHearterCount() {
		return hearterCount;
	}
	public void setHearterCount(int hearterCount) {
		this.hearterCount = hearterCount;
	}
	/**
	 * Returns the list of this class's inner RecommendBean, not ContractBean.RecommendBean; the
	 * two share a name but are unrelated types.
	 */
	public List<RecommendBean> getApply121Records() {
		return apply121Records;
	}

	public void setApply121Records(List<RecommendBean> apply121Records) {
		this.apply121Records = apply121Records;
	}

	/**
	 * Non-static inner class, so each instance holds a hidden reference to an enclosing
	 * Consultation and is created as outer.new RecommendBean(); serializing one also writes that
	 * enclosing object.
	 */
	public class RecommendBean implements Serializable {

		/**
		 * All fields are primitives, so absent values read 0 and cannot be told apart from real
		 * zeros.
		 */
		private long id;
		private long userId;
		private long lawyerId;
		private long applyTime;
		private int status;
		private String orderNo;
		private int orderResource;
		private int resourceId;
		private String userAvatar;
		private String userName;
		private String lawyerAvatar;
		private String lawyerName;
		/**
		 * Whole-number price; this class states no unit for it.
		 */
		private int price;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public long getUserId() {
			return userId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public long getLawyerId() {
			return lawyerId;
		}

		public void setLawyerId(long lawyerId) {
			this.lawyerId = lawyerId;
		}

		public long getApplyTime() {
			return applyTime;
		}

		public void setApplyTime(long applyTime) {
			this.applyTime = applyTime;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public int getOrderResource() {
			return orderResource;
		}

		public void setOrderResource(int orderResource) {
			this.orderResource = orderResource;
		}

		public int getResourceId() {
			return resourceId;
		}

		public void setResourceId(int resourceId) {
			this.resourceId = resourceId;
		}

		public String getUserAvatar() {
			return userAvatar;
		}

		public void setUserAvatar(String userAvatar) {
			this.userAvatar = userAvatar;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getLawyerAvatar() {
			return lawyerAvatar;
		}

		public void setLawyerAvatar(String lawyerAvatar) {
			this.lawyerAvatar = lawyerAvatar;
		}

		public String getLawyerName() {
			return lawyerName;
		}

		public void setLawyerName(String lawyerName) {
			this.lawyerName = lawyerName;
		}

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}
	}

}
