/*
 * Holds one downloadable file record as plain mutable state: an id, a title, a price, a
 * description, storage locations, a directory code, a first letter, a purchase record, a sales
 * count, two flags and two timestamps. Every field is private and is reached only through its own
 * getter and setter pair. None of these methods validates, defaults or derives anything, so a
 * getter returns exactly what was last set. The class implements Serializable, so instances can go
 * through Java serialization, and renaming, removing or retyping a field changes that serialized
 * form.
 */
package com.zalmelia.model.enterprise;

import java.io.Serializable;

public class DownloadFile implements Serializable{
	private int tid;//主键id
	private String textTitle;//文件名称
	/**
	 * The price is kept as text, not as a number, so a caller must parse it before doing any
	 * arithmetic or comparison.
	 */
	private String textPrice;//价格
	private String  textDescription;//材料描述  
	private String  savePath; //文件存放的绝对路径
	private String directoryCode;//文件目录码
	private String firstLetter;//首字母
	private String thumbnailPath;//手机端缩略图文件存放的绝对路径
	private String buyRecord;//购买记录
	private int saleNum;//售出数
	/**
	 * Both flags are int rather than boolean, so an object whose flags were never set reads 0 for
	 * each; any other value means whatever the caller that sets it decides.
	 */
	private int  isHidden;//是否隐藏
	private int  isRecommend;//是否推荐
	/**
	 * Both timestamps are plain long values, and this class fixes no unit for them; an object
	 * never given them holds 0.
	 */
	private long createTime;//创建时间
	private long updateTime;//更新时间
	public String getTextTitle() {
		return textTitle;
	}
	public void setTextTitle(String textTitle) {
		this.textTitle = textTitle;
	}
	public String getTextPrice() {
		return textPrice;
	}
	public void setTextPrice(String textPrice) {
		this.textPrice = textPrice;
	}
	public String getTextDescription() {
		return textDescription;
	}
	public void setTextDescription(String textDescription) {
		this.textDescription = textDescription;
	}
	public String getSavePath() {
		return savePath;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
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
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	public int getSaleNum() {
		return saleNum;
	}
	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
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
	public String getBuyRecord() {
		return buyRecord;
	}
	public void setBuyRecord(String buyRecord) {
		this.buyRecord = buyRecord;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	
}
