/*
 * Maps numeric delegation subtype codes to their display labels, and groups the integer constants
 * for subtypes and order statuses. typeToString switches on the SubType constants. That works
 * because they are static final int compile-time constants.
 */
package com.zalmelia.ui.delegation;

public class DelegationUtils {

    /**
     * Returns the label for a subtype code. Codes with no case, including 2 and 9 and any unknown
     * value, get the same label as code 1.
     */
    public static String typeToString(int type) {
        switch (type) {
            case SubType.SUB_TYPE_AJWT:
                return "打官司";
            case SubType.SUB_TYPE_LSJZ:
                return "律师见证";
            case SubType.SUB_TYPE_DADC:
                return "档案调查";
            case SubType.SUB_TYPE_CNGW:
                return "常年顾问";
            case SubType.SUB_TYPE_DXWS:
                return "代写文书";
            case SubType.SUB_TYPE_LSH:
                return "律师函";
            case SubType.SUB_TYPE_HTSC:
                return "合同审查";
            case SubType.SUB_TYPE_LSHZ:
                return "律师合作";
            case SubType.SUB_TYPE_QT:
                return "其他";
            case SubType.SUB_TYPE_DZHT:
                return "定制合同";
            // The fallback means an unknown code never yields null and always yields a label.
            default:
                return "打官司";

        }

    }

    /**
     * Inner class used only as a namespace for constants. Codes run from 1 to 12, but not every
     * code has a label in typeToString.
     */
    public class SubType {
        public static final int SUB_TYPE_AJWT = 1; //1 案件委托
        public static final int SUB_TYPE_DLYJ = 2; //2 打两元疑问
        public static final int SUB_TYPE_LSJZ = 3; //3 律师见证
        public static final int SUB_TYPE_DADC = 4; //4 档案调查
        public static final int SUB_TYPE_CNGW = 5;// 5:常年顾问
        public static final int SUB_TYPE_DXWS = 6;// 6:代写文书
        public static final int SUB_TYPE_LSH = 7;//7:律师函
        public static final int SUB_TYPE_HTSC = 8;//8:合同审查
        public static final int SUB_TYPE_TTK = 9;//9:贴贴卡
        public static final int SUB_TYPE_LSHZ = 10;//律师合作
        public static final int SUB_TYPE_QT = 11;//11:其他
        public static final int SUB_TYPE_DZHT = 12;//定制合同
    }

    /**
     * Order-state codes. Zero and positive values cover the new, payment and lawyer-finish stages;
     * the later states use negative values with gaps between them.
     */
    public class OrderStatus  //全部0 待付款1 支付委托费成功2 支付委托费成功,3 支付委托费超时取消
    {
        public static final int DELEGATION_STATUS_START=0;//全部0 新委托 (跟进委托>取消委托)
        public static final int DELEGATION_STATUS_WAITING_PAYFEE=1; //待付款1 (跟进委托>取消委托)
        public static final int DELEGATION_STATUS_PAYFEE_SUCCESS= 2;  //(待付款|已经结束)
        public static final int DELEGATION_STATUS_WAITING_PAYFEETIMEOUT_CANCEL=3; //3 支付委托费超时取消 (结束)
        public static final int DELEGATION_STATUS_LAWYER_APPLYFINISH=4; //收案 委托人同意律师结案，待结算押头款 （完成跟进）
        /**
         * Negative codes mark the states after confirmation, evaluation, cancellation and
         * completion, so they must not be confused with the positive stage codes.
         */
        public static final int DELEGATION_STATUS_SUCCESS=-1;   //成功 委托人确认完成，待评价
        public static final int DELEGATION_STATUS_PAYASSUMESUCCESS=-3;  //(已评价)
        public static final int DELEGATION_STATUS_CANCEL=-4; //律师取消委托 -4 (结束)
        public static final int DELEGATION_STATUS_GRAPED=-5;  //其他-5(代写文书报价异常)已结束
        public static final int DELEGATION_STATUS_PICK_PAY_SUCCEED=-10;  //(已完成)
    }
}
