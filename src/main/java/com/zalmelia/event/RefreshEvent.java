package com.zalmelia.event;

/**
 * 刷新事件
 */
public enum RefreshEvent {

    HOME_REFRESH, // 首页刷新
    HOME_LIST_TO_TOP, // 首页刷新，但是滑倒顶部
    HOME_BOTTOM_BTN, // 切换到首页，显示底部三个按钮

    SEARCH_REFRESH, // 搜索页面刷新

    YILVGROUP_REFRESH, //一律群组刷新
    GROUP_REFESH, //群组列表刷新
    GROUP_DETAIL_REFESH, ///群组详情刷新
    YILV_GROUP_TO_TOP, //收到推送消息刷新到最上面

    CLOSE_PAY_PAGE, // 关闭支付页面
    CLOSE_CONSULT_WAIT_PAGE, // 关闭等待页面

    MONEY_DETAIL,//更新账户金额

    DELEGATION_DETAIL,       //刷新委托详情
    DELEGATION_LIST,      //刷新委托列表
    ORDER_LIST,  //刷新单聊订单页面

    CLOSE_DELEGATION,//结束委托界面

    CHOOSE_CONSULT_LIST,//一对多选择列表，聊天界面刷新
    CHOOSE_HOTSPOT, //选择热区

    SEND_COUPON_SUCCESS,//发送优惠劵成功

    HIDE_INPUT_KEYBOARD,//玩网络的情况下，获取焦点时隐藏键盘，和显示网络错误状态栏
    ADD_REVIEW, // 添加评论

    REFRESH_CONSULT_SWITCH,//咨询开关刷新

    REFRESH_SET_BINDING,//用户设置的绑定页面绑定成功后刷新

    REFRESH_SIGN_IN, //刷新签到
}
