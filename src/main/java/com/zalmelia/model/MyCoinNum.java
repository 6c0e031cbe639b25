/*
 * Serializable bean of income and coin totals kept as strings, filled through setters or a
 * six-argument constructor and printed by toString. Nothing here parses, adds or checks the
 * amounts, so myIncome is not kept equal to any sum of the other incomes.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 
 * 我的悠币收入的model类
 *
 */
public class MyCoinNum implements Serializable {

    /**
     * This is an explicit stream id. Keep it when fields change so previously serialized instances
     * still deserialize, since a different value makes Java serialization reject them.
     */
    private static final long serialVersionUID = 414456679L;

    /**
     * 微管家交易总收入
     */
    private String myMsIncome;

    /**
     * 微管家悠币总金额
     */
    private String myCoinNum;

    /**
     * APP交易总收入
     */
    private String myAppIncome;

    /**
     * 我的总收入
     */
    private String myIncome;

    /**
     * 微管家悠币总金额
     */
    private String msNum;

    /**
     * APP悠币总金额
     */
    private String appNum;

    /**
     * These four fields have no Javadoc, are not set by the six-argument constructor and are left
     * out of toString.
     */
    private String settleBegin;
    private String settleEnd;
    private String myUIncome;
    private String myUcoinNum;

    public String getMyUcoinNum() {
        return myUcoinNum;
    }

    public void setMyUcoinNum(String myUcoinNum) {
        this.myUcoinNum = myUcoinNum;
    }

    public String getMyUIncome() {
        return myUIncome;
    }

    public void setMyUIncome(String myUIncome) {
        this.myUIncome = myUIncome;
    }

    public String getMyMsIncome() {
        return myMsIncome;
    }

    public void setMyMsIncome(String myMsIncome) {
        this.myMsIncome = myMsIncome;
    }

    public String getMyCoinNum() {
        return myCoinNum;
    }

    public void setMyCoinNum(String myCoinNum) {
        this.myCoinNum = myCoinNum;
    }

    public String getMyAppIncome() {
        return myAppIncome;
    }

    public void setMyAppIncome(String myAppIncome) {
        this.myAppIncome = myAppIncome;
    }

    public String getMyIncome() {
        return myIncome;
    }

    public void setMyIncome(String myIncome) {
        this.myIncome = myIncome;
    }

    public String getMsNum() {
        return msNum;
    }

    public void setMsNum(String msNum) {
        this.msNum = msNum;
    }

    public String getAppNum() {
        return appNum;
    }

    public void setAppNum(String appNum) {
        this.appNum = appNum;
    }

    public String getSettleBegin() {
        return settleBegin;
    }

    public void setSettleBegin(String settleBegin) {
        this.settleBegin = settleBegin;
    }

    public String getSettleEnd() {
        return settleEnd;
    }

    public void setSettleEnd(String settleEnd) {
        this.settleEnd = settleEnd;
    }

    /**
     * Leaves every field null until setters are called.
     */
    public MyCoinNum() {
    }

    /**
     * Assigns six of the ten fields in parameter order, and settleBegin, settleEnd, myUIncome and
     * myUcoinNum stay null. All six parameters are Strings, so swapping two arguments compiles
     * without error and silently stores totals in the wrong fields.
     */
    public MyCoinNum(String myMsIncome, String myCoinNum, String myAppIncome, String myIncome, String msNum, String appNum) {
        super();
        this.myMsIncome = myMsIncome;
        this.myCoinNum = myCoinNum;
        this.myAppIncome = myAppIncome;
        this.myIncome = myIncome;
        this.msNum = msNum;
        this.appNum = appNum;
    }

    /**
     * Prints only the six constructor fields, without quotes: myIncome "5" gives "myIncome = 5",
     * and null values print as null.
     */
    @Override
    public String toString() {
        return "MyCoinNum [myMsIncome = " + myMsIncome + ", myCoinNum = " + myCoinNum + ", myAppIncome = " + myAppIncome + ", myIncome = " + myIncome + ", msNum = "
                + msNum + ", appNum = " + appNum + "]";
    }

}
