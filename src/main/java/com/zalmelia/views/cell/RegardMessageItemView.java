/*
 * Shows a money-gift message: its time, and its content with the trailing amount phrase coloured
 * red. The phrase is built from ext's "money" value, and its suffix depends on the message type
 * and, for other types, on the cached user's role. getRegardSource turns a numeric source code
 * into a label.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.User;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;

import java.util.Date;

public class RegardMessageItemView extends BaseItemView {

    /**
     * Filled by RegardMessageItemView_ViewBinding from item_message and time.
     */
    protected MyTextView tvMessage;
    protected MyTextView tvTime;
    private MessageEntity message;
    private Context mContext;

    public RegardMessageItemView(Context context) {
        super(context);
        this.mContext = context;
        inflate(getContext(), R.layout.item_regard_message_list, this);
        ButterKnife.bind(this);
    }

    public void render(MessageEntity message) {
        tvTime.setText(BasicUtils.parseTime(new Date(message.getCreateTime())));
        // The cached user is read only for its role, which matters only when the type is not 43.
        User userInfo = CacheManager.getUserInfo();
        JSONObject ext = JSON.parseObject(message.getExt());
        String content = message.getContent();
        // With money "50": type 43 gives "50元奖励"; otherwise a user with lawyer permission gets
        // "50元心意" and everyone else "50元安慰金".
        String amountText =  message.getMsgType() == 43
                ? ext.getString("money") + "元奖励"
                : UserPermission.lawyerPermission(userInfo.getRoleId()) ? ext.getString("money") + "元心意": ext.getString("money") + "元安慰金";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // The span covers the last amountText.length() characters, so content must end with
        // exactly this text. For example, content ending in "50元奖励" colours those 5 characters.
        builder.setSpan(redSpan,content.length() - amountText.length(),content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvMessage.setText(builder);
    }

    /**
     * Maps the codes "1" to "16" to labels; any other code returns an empty string. A null code
     * throws, because a switch on a null String does.
     */
    private String getRegardSource(String source) {
        String str = "";
        switch (source) {
            case "1":
                str = "亿律圈";
                break;
            case "2":
                str = "一对一咨询";
                break;
            case "3":
                str = "一对一咨询评价";
                break;
            case "4":
                str = "律师工作室";
                break;
            case "5":
                str = "咨询问题";
                break;
            case "6":
                str = "咨询回复";
                break;
            case "7":
                str = "热点文章评论";
                break;
            case "8":
                str = "热点视频评论";
                break;
            case "9":
                str = "竞标方案";
                break;
            case "10":
                str = "偷偷看";
                break;
            case "11":
                str = "约见律师";
                break;
            case "12":
                str = "约见评价";
                break;
            case "13":
                str = "委托聊天";
                break;
            case "14":
                str = "委托聊天评价";
                break;
            case "15":
                str = "悬赏订单聊天";
                break;
            case "16":
                str = "悬赏订单评价";
                break;
        }
        return str;
    }
}
