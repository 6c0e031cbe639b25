/*
 * Holds the wire codes of the instant-messaging protocol: string codes that make up the
 * seven-character packet header, integer content-type codes, and string result codes. A header is
 * the concatenation of a category (two characters), a service code (three), a response flag (one)
 * and a receipt flag (one). ReceivePacket splits incoming headers at exactly these positions, and
 * SendPacket builds outgoing headers in the same layout. Service codes repeat across categories,
 * so a service code only has meaning together with its category.
 */
package com.zalmelia.im;

public class ProtocolConstant {
    /**
     * ReceivePacket and SendPacket write the length 7 and their headers literally, so changing
     * this value alone does not change how frames are parsed or built.
     */
    public static final int PROTOCOL_HEADER_LENGTH = 7;

    // header
    public static final String PROTOCOL_HEADER_CATEGORY_COMMAND = "01";
    /**
     * Category codes fill header characters 0 and 1, for example "02" in the header "0200101".
     */
    public static final String PROTOCOL_HEADER_CATEGORY_CHAT = "02";
    public static final String PROTOCOL_HEADER_CATEGORY_NOTIFICATION = "03";

    /**
     * Service codes fill header characters 2 to 4; under category "01", "001" is the heartbeat
     * command.
     */
    public static final String PROTOCOL_HEADER_COMMAND_HEARTBEAT = "001";

    /**
     * The same "001" means a peer chat under category "02", and group chat uses "101", as in the
     * header "0210101".
     */
    public static final String PROTOCOL_HEADER_CHAT_PEER = "001";
    public static final String PROTOCOL_HEADER_CHAT_GROUP = "101";
    public static final String PROTOCOL_HEADER_CHAT_GROUP_CHANGE = "201";
    public static final String PROTOCOL_HEADER_CHAT_GROUP_KICKOUT = "202";
    public static final String PROTOCOL_HEADER_CHAT_GROUP_LEAVE = "204";

    /**
     * The response flag is header character 5, read back by ReceivePacket.getResponseId.
     */
    public static final String PROTOCOL_HEADER_MESSAGE_RESPONSE = "1";
    public static final String PROTOCOL_HEADER_MESSAGE_BODY = "0";

    /**
     * The receipt flag is header character 6; ReceivePacket.needReceipt compares it with the
     * literal "1", not with this constant.
     */
    public static final String PROTOCOL_HEADER_NEED_RECEIPT = "1";
    public static final String PROTOCOL_HEADER_DO_NOT_NEED_RECEIPT = "0";

    // 通知
    public static final String PROTOCOL_HEADER_NOTIFICATION_ATTENTION = "001";  //关注
    /**
     * Notification service codes are zero-padded three-character strings compared as text, so
     * "030" and "30" differ; "029" is not assigned, and numbering resumes at "030".
     */
    public static final String PROTOCOL_HEADER_NOTIFICATION_COMMENT = "002"; //评论
    public static final String PROTOCOL_HEADER_NOTIFICATION_TATTENTION_UPDATE = "003"; //对方采集状态有变化
    public static final String PROTOCOL_HEADER_NOTIFICATION_POINTS = "004"; //积分有变动
    public static final String PROTOCOL_HEADER_NOTIFICATION_LEVEL_UPDATE = "005"; //等级有变化
    public static final String PROTOCOL_HEADER_NOTIFICATION_GROUP_APPLYFOR = "006"; //申请加入群
    public static final String PROTOCOL_HEADER_NOTIFICATION_TIPOFF = "007"; //举报接受结果/无用
    public static final String PROTOCOL_HEADER_NOTIFICATION_LAWYER_PLUS = "008"; //律师+变更
    public static final String PROTOCOL_HEADER_NOTIFICATION_GROUP_OWNER_DISAGREE = "009"; //群主拒绝
    public static final String PROTOCOL_HEADER_NOTIFICATION_MONEY = "010"; //资金变化
    public static final String PROTOCOL_HEADER_NOTIFICATION_ORDER = "011"; //订单变化
    public static final String PROTOCOL_HEADER_NOTIFICATION_INVITE_JOIN_GROUP = "012"; //受邀请加入群
    public static final String PROTOCOL_HEADER_NOTIFICATION_REJECT_JOIN_GROUP = "013"; //拒绝其它人进群
    public static final String PROTOCOL_HEADER_NOTIFICATION_GROUP_DISBAND = "014"; //解散群
    public static final String PROTOCOL_HEADER_NOTIFICATION_GROUP_CLEAN = "015"; //群聊空间清理
    public static final String PROTOCOL_HEADER_NOTIFICATION_QUESTION_COMMENT = "016"; //问题被评论
    public static final String PROTOCOL_HEADER_NOTIFICATION_QUESTION_PUBLISH = "017"; //兴趣问题提醒
    public static final String PROTOCOL_HEADER_NOTIFICATION_QUESTION_ANSWER = "018"; //问题被回答
    public static final String PROTOCOL_HEADER_NOTIFICATION_SATTLEMENT_CONFIRM = "019"; //结算确认
    public static final String PROTOCOL_HEADER_NOTIFICATION_SATTLEMENT = "020"; //结算
    public static final String PROTOCOL_HEADER_NOTIFICATION_SATTLEMENT_ARRIVE = "021"; //结算到账
    public static final String PROTOCOL_HEADER_NOTIFICATION_SATTLEMENT_REFUND = "022"; //结算退款
    public static final String PROTOCOL_HEADER_NOTIFICATION_SATTLEMENT_PERFECT = "023"; //结算变现
    public static final String PROTOCOL_HEADER_NOTIFICATION_CONSULT_APPLYFOR = "024"; //咨询订单申请
    public static final String PROTOCOL_HEADER_NOTIFICATION_CONSULT_AGREE = "025"; //用户同意服务
    public static final String PROTOCOL_HEADER_NOTIFICATION_CONSULT_REJECT = "026"; //用户拒绝服务
    public static final String PROTOCOL_HEADER_NOTIFICATION_CONSULT_TIMEOUT = "027"; //服务超时取消
    public static final String PROTOCOL_HEADER_NOTIFICATION_CONSULT_CANCEL = "028"; //取消订单
    public static final String PROTOCOL_HEADER_NOTIFICATION_DELEGATION = "030"; //委托相关
    public static final String PROTOCOL_HEADER_NOTIFICATION_DELEGATION_MTLTIPAY = "031"; //委托多方支付相关
    public static final String PROTOCOL_HEADER_NOTIFICATION_APPOINTMENT = "032"; //约见相关
    public static final String PROTOCOL_HEADER_NOTIFICATION_HOT_POINT = "033"; //热点提醒
    public static final String PROTOCOL_HEADER_NOTIFICATION_REGARD = "034"; //一旅号
    public static final String PROTOCOL_HEADER_NOTIFICATION_TOPIC_AUTH = "035"; //话题审核
    public static final String PROTOCOL_HEADER_NOTIFICATION_ENTERTRISE_PLUS = "036"; //律所人员+变更
    public static final String PROTOCOL_HEADER_NOTIFICATION_REWARD_PLUS = "037"; //酬劳+变更
    public static final String PROTOCOL_HEADER_NOTIFICATION_PEEP = "038"; //偷看提醒
    public static final String PROTOCOL_HEADER_NOTIFICATION_TODO_LIST = "039"; //ToDo
    public static final String PROTOCOL_HEADER_NOTIFICATION_RECEIVE_MONEY = "040"; //收款提醒
    public static final String PROTOCOL_HEADER_NOTIFICATION_DISABLE = "041"; //账号失效
    public static final String PROTOCOL_HEADER_NOTIFICATION_VIP_STATUS = "042"; //Vip状态变更


    /**
     * Content types are ints carried in the message data, not in the seven-character header, and
     * their values are not contiguous.
     */
    public static final int CONTENT_TYPE_TXT = 0;
    public static final int CONTENT_TYPE_IMAGE = 1;
    public static final int CONTENT_TYPE_AUDIO = 2;
    public static final int CONTENT_TYPE_VIDEO = 3;

    public static final int CONTENT_TYPE_OTHER = 4;
    public static final int CONTENT_TYPE_LOCATION = 5;
    public static final int CONTENT_TYPE_NAMECARD = 6;
    public static final int CONTENT_TYPE_ORDER = 7;


    /**
     * Codes 13 to 18 come in request, accept and reject triples, one triple per payment flow.
     */
    public static final int CONTENT_TYPE_STARTMULTIPAY_REQUEST = 13;// 发起多人群支付 请求
    public static final int CONTENT_TYPE_STARTMULTIPAY_ACCEPT   = 14;// 发起多人群支付 同意
    public static final int CONTENT_TYPE_STARTMULTIPAY_REJECT   = 15;// 发起多人群支付 拒绝

    public static final int CONTENT_TYPE_ENTRUSTMULTIPAY_PLAN_REQUEST = 16;// 选用多人群委托方案 请求
    public static final int CONTENT_TYPE_ENTRUSTMULTIPAY_PLAN_ACCEPT   = 17;// 选用多人群委托方案 同意
    public static final int CONTENT_TYPE_ENTRUSTMULTIPAY_PLAN_REJECT   = 18;// 选用多人群委托方案 拒绝


    /**
     * Codes 20 to 26 follow one delegation exchange; the existing comments note the payload each
     * one carries.
     */
    public static final int CONTENT_TYPE_1V1_DELEGATION_USER_APPLY = 20;// 用户发送委托请求，群聊使用 数据结构是json
    public static final int CONTENT_TYPE_1V1_DELEGATION_LAWYER_AGREE = 21;// 律师同意，群聊使用  时间、地点
    public static final int CONTENT_TYPE_1V1_DELEGATION_LAWYER_REJECT = 22;// 律师拒绝  数据结构是json
    public static final int CONTENT_TYPE_1V1_DELEGATION_LAWYER_OFFER_PRICE = 23;// 律师还价  整数值
    public static final int CONTENT_TYPE_1V1_DELEGATION_USER_AGREE = 24;// 用户同意服务  无数据
    public static final int CONTENT_TYPE_1V1_DELEGATION_USER_REJECT= 25;// 用户拒绝服务   文本
    public static final int CONTENT_TYPE_1V1_DELEGATION_USER_PAID = 26;//用户支付尾款

    /**
     * Value 11 is declared after the 20s; check the full list for collisions before adding a new
     * value.
     */
    public static final int CONTENT_TYPE_CONFIRM = 11;// 需要确定的发送

    /**
     * -1 is the only negative content type.
     */
    public static final int CONTENT_TYPE_COMMON = -1;

    /**
     * 一旅小助手
     */
    public static final int CONTENT_TYPE_YILV_HELPER = 30;// 一旅小助手的消息类型
    /**
     * 36 is declared between 31 and 33; 32 is not used.
     */
    public static final int CONTENT_TYPE_YILV_ADDREMIND = 31;// 服务订单短提醒消息
    public static final int CONTENT_TYPE_YILV_ADD_PHONE_NUM = 36;//服务订单补录电话类型问题消息


    public static final int CONTENT_TYPE_YILV_ORDER_FINISH_REGARD= 33;
    public static final int CONTENT_TYPE_YILV_ORDER_REVIEWED = 34;
    public static final int CONTENT_TYPE_YILV_ORDER_STATUS = 35;

    /**
     * 51 is declared before 50, so the values are not in source order.
     */
    public static final int CONTENT_TYPE_LAWYER_IN_WORK_HOUR = 51; //交给律师消息


    public static final int CONTENT_TYPE_LAWYER_OUT_WORK_HOUR = 50; //交给助理消息

    public static final int CONTENT_TYPE_LAWYER_SERVICE_REMIND = 52; //律师++服务提醒消息

    /**
     * 40 falls between the helper range 30 to 36 and the 50s.
     */
    public static final int CONTENT_TYPE_REWARDS_AND_PUNISHMENT = 40; //奖惩提醒消息

    /**
     * Result codes are strings and must be compared by string equality.
     */
    public static final String PROTOCOL_RESULT_OK = "200";
    public static final String PROTOCOL_RESULT_INVALID = "210";
    public static final String PROTOCOL_RESULT_OFFLINE = "402";
    public static final String PROTOCOL_RESULT_TOKEN_INVALID = "401";
    /**
     * This code has seven characters while the other result codes have three, so a prefix or
     * length check would not match it.
     */
    public static final String PROTOCOL_RESULT_MUTI_DEVICE = "0400110";

}
