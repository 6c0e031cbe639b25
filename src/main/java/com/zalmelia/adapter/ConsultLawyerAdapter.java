/*
 * Lists up to five lawyers as rows with a consult button, and sends the user to the right screen
 * for an order with the chosen lawyer. getView fills each row from a User, and the consult click
 * stores that row's lawyer in lawyerInfo before opening the lawyer's work room. The handler,
 * getConsultOrders and dealP2pOrder all read lawyerInfo, so they need a click to have set it
 * first. The handler reacts to network replies: on code 0 it either asks to create an order
 * through a dialog or passes the reply JSON to dealP2pOrder. dealP2pOrder then picks the wait,
 * pay, chat or pay-result screen from the order status.
 */
package com.zalmelia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.db.DBManager;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.LawyerRoom;
import com.zalmelia.model.MessageEntity;
import com.zalmelia.model.Order;
import com.zalmelia.model.SessionEntity;
import com.zalmelia.model.User;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.GetUnfinished121OrderParser;
import com.zalmelia.parser.newapi.ConsultModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.PayResultActivity;
import com.zalmelia.ui.im.ConsultWaitNewActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.ui.yyl.YYLPayActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ConsultAlertDialog;

import java.util.List;
import java.util.UUID;

import org.simple.eventbus.EventBus;

public class ConsultLawyerAdapter extends BaseAdapter {
    /**
     * The adapter keeps this list reference as given; at most its first five entries are shown.
     */
    private List<User> data;
    /**
     * Must be a BaseActivity, since the handler casts it to dismiss the progress dialog. It is
     * also used to start activities for a result.
     */
    private Activity context;
    /**
     * The lawyer chosen by the last consult click; it stays null until a click happens.
     */
    private User lawyerInfo;
    /**
     * Overwritten by each getView call, so it holds the last row drawn, not the clicked row.
     */
    private int position;
    /**
     * Chooses how a pending-payment order opens the pay screen: 0 starts it for a result, 1 starts
     * it with the order number.
     */
    private int from;

    public ConsultLawyerAdapter(List<User> data, Activity context, int from) {
        this.data = data;
        this.context = context;
        this.from = from;
    }

    /**
     * Runs on the thread whose looper built the adapter. Every case it handles dismisses the
     * progress dialog first, and it returns false for all messages.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // -1 is a failed request and only shows a short toast.
                case -1:
                    ((BaseActivity) context).dismissPD();
                    BasicUtils.showToast("请求失败", Toast.LENGTH_SHORT);
                    break;
                case 0:
                    ((BaseActivity) context).dismissPD();
                    // On code 0, msg.obj must be the reply JSONObject. An empty orderNo means no
                    // order exists yet, so a dialog offers to create one. Otherwise the reply goes
                    // straight to dealP2pOrder.
                    JSONObject resObj = (JSONObject) msg.obj;
                    String orderNo = resObj.getString("orderNo");
                    if (TextUtils.isEmpty(orderNo)) {
                        ConsultAlertDialog dialog = new ConsultAlertDialog(context);
                        dialog.builder()
                                .setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        getConsultOrders();
                                    }
                                })
                                .show();
                    } else {
                        dealP2pOrder(resObj);
                    }
                    break;
                // Codes 3067 and 3068 are handled the same way: each asks for the unfinished order
                // with lawyerInfo's id and posts the reply back to this handler.
                case 3067:
                    ((BaseActivity) context).dismissPD();
                    new GetUnfinished121OrderParser(mHandler, lawyerInfo.getUserId()).getNetJson();
                    break;
                case 3068:
                    ((BaseActivity) context).dismissPD();
                    new GetUnfinished121OrderParser(mHandler, lawyerInfo.getUserId()).getNetJson();
                    break;

            }


            return false;
        }
    });

    /**
     * Asks the server to create an order with the chosen lawyer's id as both user-id arguments and
     * type "5". On success the result is routed like a reply with an order number. A failed call
     * shows nothing and does not dismiss any dialog.
     */
    private void getConsultOrders() {
        new ConsultModelApi().generateOrder(lawyerInfo.getUserId(), "5", lawyerInfo.getUserId(), new HttpListener() {
            @Override
            protected void success(FastJsonConverter converter) {
                JSONObject resObj = (JSONObject) converter.getConverResult();
                dealP2pOrder(resObj);
            }

            @Override
            protected void error(FastJsonConverter converter) {

            }
        });

    }

    /**
     * Caps the row count at five, so a list of 8 users shows 5 rows and a list of 3 shows 3.
     */
    @Override
    public int getCount() {
        if (data.size() >5){
            return 5;
        }else {
            return data.size();
        }

    }

    /**
     * Returns null for every position, and getItemId returns 0; getView and the click listener
     * read data directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position0, View convertView, ViewGroup parent) {
        // Reuses the holder tagged on a recycled row. Every field that is only set on some
        // branches below may keep the value from that row's last lawyer.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_service_updata, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        position = position0;
        final User user = data.get(position);
        if (!TextUtils.isEmpty(user.getAvatar())) {
            Uri uri = Uri.parse(user.getAvatar() + "?width=200");
            holder.findLawyerIcon.setImageURI(uri);
        } else {
            holder.findLawyerIcon.setImageURI(Uri.EMPTY);
        }

        holder.findLawyerUsernameTv.setText(user.getUsername());
        // Levels "1" to "4" pick the bronze, silver, gold and crown medals. Any other value, or an
        // empty or null level, sets resource 0, which clears the image.
        String level = user.getLevel();

        if (!TextUtils.isEmpty(level) && "1".equals(level)) {
            holder.findLawyerMedalImg.setImageResource(R.drawable.bronze_simple);
        } else if (!TextUtils.isEmpty(level) && "2".equals(level)) {
            holder.findLawyerMedalImg.setImageResource(R.drawable.silver_simple);
        } else if (!TextUtils.isEmpty(level) && "3".equals(level)) {
            holder.findLawyerMedalImg.setImageResource(R.drawable.gold_simple);
        } else if (!TextUtils.isEmpty(level) && "4".equals(level)) {
            holder.findLawyerMedalImg.setImageResource(R.drawable.crown_simple);
        } else {
            holder.findLawyerMedalImg.setImageResource(0);
        }

        // Both LawyerType helpers write the years line and the organisation line from this user's
        // type fields; the second helper also receives the title text colour.
        LawyerType.setLawyerOrganizationAndYearInfo(holder.findLawyerYearsTv, user.getPracticeYears(),
                user.getLawyerType());
        LawyerType.setLawyerOrganizationOrLawyerTypeInfo(user.getLawOrganization(),holder.findLawyerOfficeTv, user.getLawyerTypeDesc(), user.getLawyerType(),
                ZalmeliaApplication.context.getResources().getColor(R.color.title_text_color));
        String experts = user.getExperts();

        // Experts are ';'-separated and only the first three are shown. For "Contract;Labour", the
        // first two labels are visible and the third is invisible. When experts is empty, all
        // three labels keep their recycled state.
        if (!TextUtils.isEmpty(experts)) {
            String[] split = experts.split(";");
            holder.findLawyerGoodAtOne.setVisibility(View.INVISIBLE);
            holder.findLawyerGoodAtSecond.setVisibility(View.INVISIBLE);
            holder.findLawyerGoodAtThird.setVisibility(View.INVISIBLE);
            if (split.length > 0 && split[0] != null) {
                holder.findLawyerGoodAtOne.setVisibility(View.VISIBLE);
                holder.findLawyerGoodAtOne.setText(split[0]);
            }
            if (split.length > 1) {
                holder.findLawyerGoodAtSecond.setVisibility(View.VISIBLE);
                holder.findLawyerGoodAtSecond.setText(split[1]);

            }
            if (split.length > 2) {
                holder.findLawyerGoodAtThird.setVisibility(View.VISIBLE);
                holder.findLawyerGoodAtThird.setText(split[2]);

            }
        }

        // The solved-question count is shown in red through inline HTML font markup.
        holder.quest_num.setText(Html.fromHtml("已为用户解决<font color=#ff0000>" + user.getServiceNum() + "个</font>法律问题"));
        if (user.getCouponUserQueryBean() != null) {
            // The coupon line shows the quota of the user's coupon and is hidden when the user has
            // none.
            holder.coupon.setText("优惠券可抵￥" + user.getCouponUserQueryBean().getQuota());
            holder.coupon.setVisibility(View.VISIBLE);
        } else {
            holder.coupon.setVisibility(View.GONE);
        }

        // A null location leaves the address text from the recycled row.
        if (user.getLocation() != null) {
            holder.findLawyerAddress.setText(user.getLocation());
        }

        // Only 0 and 1 are handled. Any other value leaves the micro-shop badge as it was.
        if (user.getIsOpenMicroShop() == 0) {
            holder.findLawyerMicImg.setVisibility(View.GONE);

        } else if (user.getIsOpenMicroShop() == 1) {
            holder.findLawyerMicImg.setVisibility(View.VISIBLE);
        }

        if (user.isHasCoupon()) {
            holder.lawyerHeat.setVisibility(View.VISIBLE);
        } else {
            holder.lawyerHeat.setVisibility(View.GONE);
        }

        // The same-city badge shows on an exact location match, or when both locations name the
        // same municipality. The location of Constants.mUserInfo must be non-null here. When this
        // row's location is empty, or no user info is loaded, the badge is left as it was.
        if (!TextUtils.isEmpty(user.getLocation()) && Constants.mUserInfo != null) {

            // Compares the row's location with the signed-in user's location.
            if (user.getLocation().equals(Constants.mUserInfo.getLocation())) {
                holder.findLawyerOnecity.setVisibility(View.VISIBLE);
            } else if ((user.getLocation().contains("北京") && Constants.mUserInfo.getLocation().contains("北京")) ||
                    (user.getLocation().contains("天津") && Constants.mUserInfo.getLocation().contains("天津")) ||
                    (user.getLocation().contains("重庆") && Constants.mUserInfo.getLocation().contains("重庆")) ||
                    (user.getLocation().contains("上海") && Constants.mUserInfo.getLocation().contains("上海"))
                    ) {
                holder.findLawyerOnecity.setVisibility(View.VISIBLE);

            } else {
                holder.findLawyerOnecity.setVisibility(View.GONE);
            }
        }

        // The price is cut to an int toward zero, so 99.9 shows "￥99".
        holder.price.setText("￥" + new Float(user.getPrice()).intValue());
        holder.consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DataAnalyticsClickInfo("立即咨询（一对一咨询）-服务升级").getNetJson();
                // Uses the final position0 captured for this row rather than the position field,
                // which later getView calls overwrite. lawyerInfo set here is what the order
                // handling later reads.
                lawyerInfo = data.get(position0);
                LawyerWorkRoomActivity.invoke(context, lawyerInfo.getUserId(), lawyerInfo.getUserId(), "5");

            }
        });

        return convertView;
    }


    /**
     * Holds the views of one row. The fields are package-private so the generated binding class
     * can assign them.
     */
    class ViewHolder {
        @BindView(R.id.find_lawyer_icon)
        SimpleDraweeView findLawyerIcon;
        @BindView(R.id.find_lawyer_mic_img)
        MyTextView findLawyerMicImg;
        @BindView(R.id.find_lawyer_rl)
        RelativeLayout findLawyerRl;
        @BindView(R.id.find_lawyer_username_tv)
        MyTextView findLawyerUsernameTv;
        @BindView(R.id.find_lawyer_years_tv)
        MyTextView findLawyerYearsTv;
        @BindView(R.id.find_lawyer_medal_img)
        ImageView findLawyerMedalImg;
        @BindView(R.id.lawyer_heat)
        MyTextView lawyerHeat;
        @BindView(R.id.find_lawyer_office_tv)
        MyTextView findLawyerOfficeTv;
        @BindView(R.id.find_lawyer_address)
        MyTextView findLawyerAddress;
        @BindView(R.id.find_lawyer_onecity)
        MyTextView findLawyerOnecity;
        @BindView(R.id.find_lawyer_good_at_one)
        MyTextView findLawyerGoodAtOne;
        @BindView(R.id.find_lawyer_good_at_second)
        MyTextView findLawyerGoodAtSecond;
        @BindView(R.id.find_lawyer_good_at_third)
        MyTextView findLawyerGoodAtThird;
        @BindView(R.id.find_lawyer_ll)
        LinearLayout findLawyerLl;
        @BindView(R.id.price)
        MyTextView price;
        @BindView(R.id.consult)
        MyTextView consult;
        @BindView(R.id.quest_num)
        MyTextView quest_num;
        @BindView(R.id.coupon)
        MyTextView coupon;

        ViewHolder(View view) {

            // Fills every @BindView field from view; a missing or mistyped view fails here.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The lawyer as the wait screen reads it (lawyer_info): its id and type description.
     */
    private static LawyerRoom toLawyerRoom(User lawyer) {
        LawyerRoom room = new LawyerRoom();
        room.setLawyerId(lawyer.getUserId());
        room.setLawyerTypeDesc(lawyer.getLawyerTypeDesc());
        return room;
    }

    /**
     * Routes the user according to an order JSON. A null resObj or no cached user does nothing.
     * The first branch runs only when no local message exists for orderNo: it records a local
     * "consult requested" message and session, then prepares the wait screen. The orderStatus
     * branches below then replace that intent where they match. lawyerInfo must be set, and its
     * userId, and its level when present, must parse as numbers.
     */
    private void dealP2pOrder(JSONObject resObj) {
        if (resObj != null) {
            String orderNo = resObj.getString("orderNo");
            // getIntValue gives 0 when a key is absent, so a reply without orderStatus takes the
            // pending-payment branch below.
            int restSeconds = resObj.getIntValue("restSeconds");
            int totalSeconds = resObj.getIntValue("waitTimeoutSeconds");
            int orderType = resObj.getIntValue("orderType");
            String zx_price = resObj.getString("money");

            // A stored message for this orderNo means the "consult requested" record already
            // exists, so the first branch is skipped.
            MessageEntity messageEntity = DBManager.instance().findOrderMsg(orderNo);
            User userInfo = CacheManager.getUserInfo();
            if (userInfo == null){
                return;
            }
            Intent intent = null;
            if (messageEntity == null) {
                MessageEntity entry = new MessageEntity();

                intent = new Intent(context, ConsultWaitNewActivity.class);
                // The parent session with id 3 must exist. It is marked unread, undeleted and
                // updated now, so it shows this request as its latest message.
                SessionEntity session = DBManager.instance().findParentSession(3);
                session.setUnReadCount(1);
                session.setDeleteFlag(0);
                session.setUpdateTime(System.currentTimeMillis());
                session.setRecentMsg("您提出了一条咨询要求");
                entry.setSessionId(session.getSessionId());
                entry.setContent("您提出了一条咨询要求");
                // BasicUtils.parserToList turns the lawyer's avatar string into a list; only its
                // first entry is kept, and an empty string is used otherwise.
                List<String> avatar = null;
                if(!StringUtils.isEmpty(lawyerInfo.getAvatar())) {
                    avatar = BasicUtils.parserToList(lawyerInfo.getAvatar());
                }
                if (avatar != null && avatar.size() > 0) {
                    entry.setAvatar(avatar.get(0));
                } else {
                    entry.setAvatar("");
                }
                entry.setDisplayType(0);
                entry.setOrderNo(orderNo);
                // orderNo is written into ext without quotes, so orderNo "123" gives
                // {"orderNo":123,"status":100}.
                entry.setExt("{\"orderNo\":"+orderNo+",\"status\":100}");
                entry.setType(0);
                entry.setMsgType(28);
                // The sender is the signed-in user and the receiver is the lawyer; both ids must
                // parse as longs.
                entry.setFromId(Long.parseLong(userInfo.getUserId()));
                entry.setFromName(lawyerInfo.getUsername());
                entry.setToId(Long.parseLong(lawyerInfo.getUserId()));
                entry.setUuid(UUID.randomUUID().toString());
                entry.setCreateTime(System.currentTimeMillis());
                entry.setSaveDir("");
                entry.setRoleId(String.valueOf(userInfo.getRoleId()));
                // The message is inserted before the session is saved. The event that follows lets
                // listeners recount unread messages.
                DBManager.instance().insertMessage(entry);
                DBManager.instance().insertOrUpdateSession(session);
                EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.COUNT_UNREAD_MESSAGE));


                Order mOrder = new Order();
                mOrder.setOrderNo(orderNo);
                mOrder.setOrderType(orderType);
                mOrder.setZx_price(zx_price);
                // The order is marked with status 6, the same value the waiting branch below uses.
                mOrder.setStatus(6);
                mOrder.setLawyerType(lawyerInfo.getLawyerType());
                mOrder.setLawyerTypeDesc(lawyerInfo.getLawyerTypeDesc());
                mOrder.setPhone(lawyerInfo.getPhone());
                mOrder.setLawyerId(Long.parseLong(lawyerInfo.getUserId()));
                mOrder.setLawOrganization(lawyerInfo.getLawOrganization());
                if (!TextUtils.isEmpty(lawyerInfo.getLevel())) {
                    mOrder.setLevel(Integer.parseInt(lawyerInfo.getLevel()));
                }
                mOrder.setUsername(lawyerInfo.getUsername());
                // The avatar may hold several ';'-separated URLs; the first one is used. An empty
                // avatar is skipped.
                if (!TextUtils.isEmpty(lawyerInfo.getAvatar())) {
                    String[] avatars = lawyerInfo.getAvatar().split(";");
                    if(avatars.length > 0){
                        mOrder.setAvatar(avatars[0]);
                    }
                }

                intent.putExtra("order", mOrder);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("restSeconds", restSeconds);
                intent.putExtra("totalSeconds", totalSeconds);
                intent.putExtra("lawyer_info", toLawyerRoom(lawyerInfo));
            }

            // Status 6 rebuilds the wait intent with order_type 2 and wait_type 1, 0 opens
            // payment, 1 opens chat, and 3 opens the pay result. Any other status keeps the intent
            // from the first branch, or starts nothing if that branch was skipped.
            int orderStatus = resObj.getIntValue("orderStatus");
            if (orderStatus == 6) {
                intent = new Intent(context, ConsultWaitNewActivity.class);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("restSeconds", restSeconds);
                intent.putExtra("totalSeconds", totalSeconds);
                intent.putExtra("order_type", 2);
                Order mOrder = new Order();
                mOrder.setOrderNo(orderNo);
                mOrder.setOrderType(orderType);
                mOrder.setZx_price(zx_price);
                mOrder.setStatus(6);
                mOrder.setLawyerType(lawyerInfo.getLawyerType());
                mOrder.setPhone(lawyerInfo.getPhone());
                mOrder.setLawyerId(Long.parseLong(lawyerInfo.getUserId()));
                mOrder.setLawOrganization(lawyerInfo.getLawOrganization());
                if (!TextUtils.isEmpty(lawyerInfo.getLevel())) {
                    mOrder.setLevel(Integer.parseInt(lawyerInfo.getLevel()));
                }
                mOrder.setLawyerTypeDesc(lawyerInfo.getLawyerTypeDesc());
                mOrder.setUsername(lawyerInfo.getUsername());
                if (!TextUtils.isEmpty(lawyerInfo.getAvatar())) {
                    String[] avatars = lawyerInfo.getAvatar().split(";");
                    if(avatars.length > 0){
                        mOrder.setAvatar(avatars[0]);
                    }
                }
                intent.putExtra("order", mOrder);
                intent.putExtra("lawyer_info", toLawyerRoom(lawyerInfo));
                intent.putExtra("wait_type", 1);

            } else if (orderStatus == 0) {
                // With from 0 the pay screen starts for result with request code 100, and the
                // method returns at once. With from 1 the intent is started below with only the
                // order number. Any other from value starts it with no extras.
                intent = new Intent(context, YYLPayActivity.class);

                if(from == 0){
                    intent.putExtra("order_no", orderNo);
                    intent.putExtra("isConsult", true);
                    context.startActivityForResult(intent, 100);
                    return;
                }else if(from == 1){
                    intent.putExtra("order_no", orderNo);

                }

            } else if (orderStatus == 1) {
                //聊天
                ContactsEntity contact = new ContactsEntity();
                // The chat screen needs a contact built from the lawyer, plus the order number and
                // status 1.
                contact.setUserId(Long.parseLong(lawyerInfo.getUserId()));
                if (!TextUtils.isEmpty(lawyerInfo.getAvatar())) {
                    String[] avatars = lawyerInfo.getAvatar().split(";");
                    if(avatars.length > 0){
                        contact.setAvatar(avatars[0]);
                    }
                }
                contact.setUsername(lawyerInfo.getUsername());
                intent = new Intent(context, MessageActivity.class);
                intent.putExtra("contacts_info", contact);
                intent.putExtra("order_no", orderNo);
                intent.putExtra("order_status", 1);

            } else if (orderStatus == 3) {
                // This order carries no status and no level; the pay-result screen gets it with
                // the mode "USERPAYING".
                Order order = new Order();
                order.setOrderNo(orderNo);
                order.setOrderType(orderType);
                order.setZx_price(zx_price);
                order.setLawyerType(lawyerInfo.getLawyerType());
                order.setLawyerTypeDesc(lawyerInfo.getLawyerTypeDesc());
                order.setUsername(lawyerInfo.getUsername());
                order.setPhone(lawyerInfo.getPhone());
                order.setLawyerId(Long.parseLong(lawyerInfo.getUserId()));
                order.setLawOrganization(lawyerInfo.getLawOrganization());

                // This branch starts its own activity, so any intent built earlier is dropped.
                PayResultActivity.startPayResultActivity(context, order, "USERPAYING");
                intent = null;
            }
            // A null intent means either that status 3 already started its screen or that no case
            // applied.
            if (intent != null) {
                context.startActivity(intent);

            }


        }
    }
}
