/*
 * Models one page of a document listing: paging counters plus a list of ContentBean entries, each
 * describing a purchasable text with title, paths, prices, flags and timestamps. RecommendBean
 * groups the same ContentBean type under a directory name. All members are plain fields with
 * accessors, and none of the paging values is computed or checked against the others here.
 */
package com.zalmelia.model;

import java.io.Serializable;
import java.util.List;

public class ContractBean implements Serializable {

	/**
	 * Current page number, stored with no range check, so 0 or negative values are kept as set.
	 */
	private int cpage;
	private int pageSize;
	private int totalCount;
	/**
	 * Stored as given, not derived: with totalCount 45 and pageSize 10, nothing here sets
	 * totalPage to 5, so the caller must supply it.
	 */
	private int totalPage;
	private List<ContentBean> content;
	public int getCpage() {
		return cpage;
	}
	public void setCpage(int cpage) {
		this.cpage = cpage;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public List<ContentBean> getContent() {
		return content;
	}
	public void setContent(List<ContentBean> content) {
		this.content = content;
	}
	/**
	 * Static nested class, so instances need no enclosing ContractBean and can be created on their
	 * own.
	 */
	public static class ContentBean implements Serializable {

		/**
		 * Kept as a string, so callers compare it as text rather than as a boolean.
		 */
		private String isBought;
		private String directoryCode;
		private String firstLetter;
		private int tid;
		private int saleNum;
		private String savePath;
		/**
		 * Primitive double, so an unset price reads 0.0, while vipTextPrice is a boxed Double and
		 * reads null instead.
		 */
		private double textPrice;
		private String textTitle;
		private String thumbnailPath;
		private int isHidden;
		private int isRecommend;
		private long updateTime;
		private long createTime;
		/**
		 * An int, so it starts at 0 until a caller sets it.
		 */
		private int isSelect;//是否被选中
		private String textDescription;//文本描述
		private String buyRecord;//购买纪录
		private Double vipTextPrice;  //VIP文本价格
		public String getIsBought() {
			return isBought;
		}
		public void setIsBought(String isBought) {
			this.isBought = isBought;
		}
		public String getDirectoryCode() {
			return directoryCode;
		}
		public void setDirectoryCode(String directoryCode) {
			this.directoryCode = directoryCode;
		}
		public String getFirstLetter() {
			return firstLetter;
		}
		public void setFirstLetter(String firstLetter) {
			this.firstLetter = firstLetter;
		}

		public int getTid() {
			return tid;
		}

		public void setTid(int tid) {
			this.tid = tid;
		}

		public int getSaleNum() {
			return saleNum;
		}
		public void setSaleNum(int saleNum) {
			this.saleNum = saleNum;
		}
		public String getSavePath() {
			return savePath;
		}
		public void setSavePath(String savePath) {
			this.savePath = savePath;
		}
		public double getTextPrice() {
			return textPrice;
		}
		public void setTextPrice(double textPrice) {
			this.textPrice = textPrice;
		}
		public String getTextTitle() {
			return textTitle;
		}
		public void setTextTitle(String textTitle) {
			this.textTitle = textTitle;
		}
		public String getThumbnailPath() {
			return thumbnailPath;
		}
		public void setThumbnailPath(String thumbnailPath) {
			this.thumbnailPath = thumbnailPath;
		}
		public int getIsHidden() {
			return isHidden;
		}
		public void setIsHidden(int isHidden) {
			this.isHidden = isHidden;
		}
		public int getIsRecommend() {
			return isRecommend;
		}
		public void setIsRecommend(int isRecommend) {
			this.isRecommend = isRecommend;
		}
		public long getUpdateTime() {
			return updateTime;
		}
		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}
		public long getCreateTime() {
			return createTime;
		}
		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}
		public int getIsSelect() {
			return isSelect;
		}
		public void setIsSelect(int isSelect) {
			this.isSelect = isSelect;
		}
		public String getTextDescription() {
			return textDescription;
		}
		public void setTextDescription(String textDescription) {
			this.textDescription = textDescription;
		}
		public String getBuyRecord() {
			return buyRecord;
		}
		public void setBuyRecord(String buyRecord) {
			this.buyRecord = buyRecord;
		}
		public Double getVipTextPrice() {
			return vipTextPrice;
		}
		public void setVipTextPrice(Double vipTextPrice) {
			this.vipTextPrice = vipTextPrice;
		}
		
		
		
	}

	/**
	 * Static nested group that lists ContentBean entries under one directory name.
	 */
	public static class RecommendBean {
		private String directoryName;
		/**
		 * Uses the same ContentBean type as the page content, so entries can move between the two
		 * lists unchanged.
		 */
		private List<ContentBean> documentList;

		public String getDirectoryName() {
			return directoryName;
		}
		public void setDirectoryName(String directoryName) {
			this.directoryName = directoryName;
		}

		public List<ContentBean> getDocumentList() {
			return documentList;
		}
		public void setDocumentList(List<ContentBean> documentList) {
			this.documentList = documentList;
		}


	}

}
