/*
 * Supplies rows of reward consultation orders to an adapter view, drawing each row from a
 * RewardConsultBean and choosing which buttons and status lines show by the viewer's role and the
 * order's status. getView recycles rows through ViewHolder, and showData writes the shared fields
 * and then delegates to showLawyer or showUser. setListener rewires the row's click handlers on
 * every bind. Tapping the grab button sends a request through GrabRewardConsulByIdParser, marks
 * the order -4 locally and redraws; the parser is given mHandler, which replaces matching list
 * entries by tid, saves them through DBManager and shows the outcome. dataList is the caller's
 * list, stored by setData and edited in place.
 */
package com.zalmelia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.RewardConsultBean;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.graborder.GrabRewardConsulByIdParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.GrabOrderAlertDialog;

import java.util.Date;
import java.util.List;

public class RewardItemAdapter extends BaseAdapter {
    /**
     * Caller's list, stored as given and edited in place by mHandler. It is null until setData,
     * and while null the list shows no rows.
     */
    private List<RewardConsultBean> dataList;
    /**
     * Chosen at construction. It decides whether rows are drawn by showLawyer or showUser, and
     * whose details the chat screen gets.
     */
    private boolean isLawyer;
    /**
     * Overwritten with the row being drawn on each getView call; the click listeners use their own
     * captured position instead.
     */
    private int position = -1;

    /**
     * Used for inflation, resources and starting screens. The progress dialog calls cast it to
     * BaseActivity, so it must be one.
     */
    private Activity activity;

    /**
     * Created on each grab tap for the tapped order, and used by mHandler to show the hold-on or
     * failure dialog.
     */
    GrabOrderAlertDialog grabOrderAlertDialog;


    public RewardItemAdapter(boolean lawyer, Activity activity) {
        isLawyer = lawyer;
        this.activity = activity;
    }


    /**
     * Only stores the reference; nothing is redrawn until the caller calls notifyDataSetChanged.
     */
    public void setData(List<RewardConsultBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * No null or range check, so the list must be set and position must lie within it.
     */
    @Override
    public RewardConsultBean getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Every row reports id 0, so ids can't tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no row is available for reuse. A new row is inflated and its
        // holder attached as the tag, so a later reuse finds it.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_reward_new, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        this.position = position;
        // With no data, the new or recycled row is returned as is.
        if (dataList != null)
            showData(position, viewHolder);

        return convertView;
    }

    /**
     * Writes the fields every row shares, then the role-specific part, then the click handlers.
     * Fields written only when their value is non-empty (name, content, location, money) otherwise
     * keep the reused row's earlier text.
     */
    private void showData(int position, ViewHolder holder) {
        RewardConsultBean dataBean = dataList.get(position);
        // 时间
        if (dataBean.getPayTime() > 0) {
            Date date = new Date(dataBean.getPayTime());
            holder.time.setText(BasicUtils.parseTime(date));
        } else {
            holder.time.setText("");
        }
        // 发布人名字
        if (!TextUtils.isEmpty(dataBean.getUserName())) {
            holder.name.setText(dataBean.getUserName());
        }
        // 悬赏内容
        if (!TextUtils.isEmpty(dataBean.getContent())) {
            holder.content.setText(dataBean.getContent());
        }
        // 发布所在地区
        if (!TextUtils.isEmpty(dataBean.getULocation())) {
            holder.location.setText(dataBean.getULocation());
        }
        // 悬赏金额
        if (!TextUtils.isEmpty(dataBean.getPrice())) {
            // The price string is shown after a yen sign, e.g. "50" becomes "￥50".
            holder.money.setText("￥" + dataBean.getPrice());
        }
        // 发布人头像
        if (!TextUtils.isEmpty(dataBean.getUAvatar())) {
            holder.icon.setImageURI(Uri.parse(dataBean.getUAvatar()));
        } else {
            // An empty avatar falls back to the default_address drawable rather than keeping the
            // reused image.
            holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_address));

        }
        // 抢单律师头像
        if (!TextUtils.isEmpty(dataBean.getLAvatar())) {
            holder.lawyerIcon.setImageURI(Uri.parse(dataBean.getLAvatar()));
            holder.lawyerIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lawyerIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_address));
            holder.lawyerIcon.setVisibility(View.VISIBLE);
        }
        // 抢单的律师名字
        if (!TextUtils.isEmpty(dataBean.getLawyerName())) {
            holder.lawyerName.setText(dataBean.getLawyerName());
        } else {
            holder.lawyerName.setText("");
        }

        // 律师等级
        if (!TextUtils.isEmpty(dataBean.getLawyerTypeDesc())) {
            holder.lawyerGrade.setText(dataBean.getLawyerTypeDesc());
        } else {
            holder.lawyerGrade.setText("");
        }
        setServiceTime(holder, dataBean);

        // Levels "1" to "4" pick the bronze, silver, gold and crown badges. Any other value,
        // including empty, clears the badge.
        if (!TextUtils.isEmpty(dataBean.getLLevel()) && dataBean.getLLevel().equals("1")) {
            holder.lawyerlevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.bronze_simple));
        } else if (!TextUtils.isEmpty(dataBean.getLLevel()) && dataBean.getLLevel().equals("2")) {
            holder.lawyerlevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.silver_simple));
        } else if (!TextUtils.isEmpty(dataBean.getLLevel()) && dataBean.getLLevel().equals("3")) {
            holder.lawyerlevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.gold_simple));
        } else if (!TextUtils.isEmpty(dataBean.getLLevel()) && dataBean.getLLevel().equals("4")) {
            holder.lawyerlevel.setImageDrawable(activity.getResources().getDrawable(R.drawable.crown_simple));
        } else {
            holder.lawyerlevel.setImageDrawable(null);
        }
        // The role parts run after setServiceTime, so their visibility resets and any served-time
        // text they write replace what was set above.
        if (isLawyer) {
            showLawyer(holder, dataBean);
        } else {
            showUser(holder, dataBean);
        }


        // Listeners are replaced on every bind, so a recycled row never acts on the order it
        // showed before.
        setListener(position, holder, dataBean);
    }

    /**
     * Index 0 of splitFloat's result is used as hours and index 1 as minutes. Over three hours
     * shows plain text; one to three hours puts the hour count in bold #ff3c25; zero hours shows
     * the minutes that way instead. E.g. hour 5 gives a plain "5", hour 2 a highlighted "2", and
     * hour 0 with min 40 a highlighted "40" minutes.
     */
    private void setServiceTime(ViewHolder holder, RewardConsultBean dataBean) {
        // 抢单时间
        int[] times = BasicUtils.splitFloat(dataBean.getRestGrapTime());
        int hour = times[0];
        int min = times[1];
        if (hour > 0) {
            if (hour > 3) {
                holder.lawyerTime.setText("等待律师抢单(剩余" + hour + "小时)");
            } else {
                Spanned spanned = Html.fromHtml("等待律师抢单(剩余<font color=#ff3c25><b>" + hour + "</b></font>小时)");
                holder.lawyerTime.setText(spanned);

            }
        } else {
            Spanned spanned = Html.fromHtml("等待律师抢单(剩余<font color=#ff3c25><b>" + min + "</b></font>分钟)");
            holder.lawyerTime.setText(spanned);
        }

        // 咨询时间
        int[] time = BasicUtils.splitFloat(dataBean.getRestServeTime());
        int serviceHour = time[0];
        int serviceMin = time[1];

        if (serviceHour > 0) {
            if (serviceHour > 3) {
                holder.serviceTime.setText("(距服务结束还剩" + serviceHour + "小时)");
            } else {
                Spanned spanned = Html.fromHtml("(距服务结束还剩<font color=#ff3c25><b>" + serviceHour + "</b></font>小时)");
                holder.serviceTime.setText(spanned);
            }
        } else {
            Spanned spanned = Html.fromHtml("(距服务结束还剩<font color=#ff3c25><b>" + serviceMin + "</b></font>分钟)");
            holder.serviceTime.setText(spanned);
        }


    }

    /**
     * Shows the served duration: hours when above zero, otherwise minutes, with 0 shown as 1
     * minute and 60 or more capped at 59. E.g. [2, 10] gives 2 hours, [0, 0] gives 1 minute and
     * [0, 75] gives 59 minutes.
     */
    private void serviedTime(ViewHolder holder, RewardConsultBean dataBean) {
        int[] times = BasicUtils.splitFloat(dataBean.getServedTime());
        int hour = times[0];
        int min = times[1];
        if (hour > 0) {
            holder.serviceTime.setText("(服务时长" + hour + "小时)");
        } else {
            if (min == 0) {
                holder.serviceTime.setText("(服务时长1分钟)");
            } else {
                if (min >= 60) {
                    holder.serviceTime.setText("(服务时长59分钟)");
                } else {
                    holder.serviceTime.setText("(服务时长" + min + "分钟)");
                }
            }
        }
    }

    /**
     * The avatar, lawyer avatar, consult and grab listeners read dataList.get(position) when
     * tapped, so they act on whatever sits at that index at that moment. The contact and record
     * listeners use the bean captured at bind time.
     */
    private void setListener(final int position, ViewHolder holder, final RewardConsultBean dataBean) {
        holder.icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转到用户信息界面
                BasicUtils.startUserInfoActivity(activity, String.valueOf(dataList.get(position).getUserId()));
            }
        });
        holder.lawyerIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转到律师工作间
                LawyerWorkRoomActivity.invoke(activity, String.valueOf(dataList.get(position).getLawyerId()));
            }
        });
        holder.consult.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转到工作间
                LawyerWorkRoomActivity.invoke(activity, String.valueOf(dataList.get(position).getLawyerId()));
                // Besides opening the workroom, the consult tap fires an analytics click event for
                // the quick consult list.
                DataAnalyticsClickInfo clickInfo = new DataAnalyticsClickInfo("咨询");
                clickInfo.setTargetName("快速咨询列表");
                clickInfo.getNetJson();
            }
        });
        holder.contact.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoChatActivity(dataBean);
            }
        });
        holder.record.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoChatActivity(dataBean);
            }
        });
        holder.btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blocks grabbing when the logged-in user's identify status isn't 1. With no user
                // info, this check is skipped.
                if (Constants.mUserInfo != null && Constants.mUserInfo.getIdentifyStatus() != 1) {
                    BasicUtils.showToast("认证成功后即可进行抢单", 1000);
                    return;
                }
                // A lawyer type of 2 is also refused, with the same message.
                if (dataList.get(position).getLawyerType() == 2) {
                    BasicUtils.showToast("认证成功后即可进行抢单", 1000);
                    return;
                }
                ((BaseActivity) activity).showPD();
                // The parser is given mHandler, so its reply is processed by the callback below.
                GrabRewardConsulByIdParser parser = new GrabRewardConsulByIdParser(mHandler);
                RewardConsultBean bean = dataList.get(position);
                parser.setData(bean);
                parser.getNetJson();
                //停留抓单
                bean.setStatus(-4);
                notifyDataSetChanged();
                // The dialog is prepared now but only shown by mHandler when the grab fails.
                grabOrderAlertDialog = GrabOrderAlertDialog.getInstance(activity).setRewardConsultBean(bean);
            }
        });
    }

    /**
     * Opens the chat screen with the other party of the order: a lawyer viewer chats with the
     * publishing user, and a user viewer chats with the lawyer. A null order does nothing.
     */
    private void gotoChatActivity(RewardConsultBean item) {
        if (item == null) {
            return;
        }

        // 跳转到IM界面
        ContactsEntity entity = new ContactsEntity();
        if (isLawyer) {
            // The user id is parsed only when non-empty; Long.valueOf throws NumberFormatException
            // for any non-numeric text.
            if (!TextUtils.isEmpty(item.getUserId())) {
                entity.setUserId(Long.valueOf(item.getUserId()));
            }
            entity.setUsername(item.getUserName());
            if (!StringUtils.isEmpty(item.getUAvatar())) {
                entity.setAvatar(item.getUAvatar());
            } else {
                entity.setAvatar("");
            }
        } else {
            // The lawyer id is parsed with no emptiness check, so this path needs a numeric lawyer
            // id.
            entity.setUserId(Long.valueOf(item.getLawyerId()));
            entity.setUsername(item.getLawyerName());
            if (!StringUtils.isEmpty(item.getLAvatar())) {
                entity.setAvatar(item.getLAvatar());
            } else {
                entity.setAvatar("");
            }
        }

        Intent intent = new Intent(activity, MessageActivity.class);
        // MessageActivity receives the contact under "contacts_info" and the order number under
        // "order_no".
        intent.putExtra("contacts_info", entity);
        intent.putExtra("order_no", item.getOrderNo());
        activity.startActivity(intent);
    }

    /**
     * Draws the part a non-lawyer viewer sees. Every role-dependent view is hidden first so a
     * reused row starts from a known state, then the status decides what reappears: 1 or -3 shows
     * the waiting line, while 2 and -1 show the lawyer row and a time line.
     */
    private void showUser(ViewHolder holder, RewardConsultBean dataBean) {
        holder.serviceTime.setVisibility(View.GONE);
        holder.lawyerTime.setVisibility(View.GONE);
        holder.lawyerSnag.setVisibility(View.GONE);
        holder.otherLawyer.setVisibility(View.GONE);
        holder.record.setVisibility(View.GONE);
        holder.consult.setVisibility(View.GONE);
        holder.contact.setVisibility(View.GONE);
        holder.line.setVisibility(View.GONE);
        holder.btn.setVisibility(View.GONE);
        holder.contact.setText("联系律师");
        //是否是加急
        if (dataBean.getBUrgent() == 1) {
            holder.ji.setVisibility(View.VISIBLE);
            holder.urgent.setVisibility(View.VISIBLE);
        } else {
            holder.ji.setVisibility(View.INVISIBLE);
            holder.urgent.setVisibility(View.GONE);
        }


        // Branches on whether the viewer published this order. Constants.mUserInfo is read without
        // a null check here, so it must be set.
        if (dataBean.getUserId() != null && !TextUtils.isEmpty(Constants.mUserInfo.getUserId()) && Constants.mUserInfo.getUserId().equals(dataBean.getUserId())) {
            // 自己是用户的tab
            // 等待律师抢单
            if (dataBean.getStatus() == 1 || dataBean.getStatus() == -3) {
                // Status 1 or -3 shows the remaining grab time. For the publisher, status 2 adds
                // the contact button and -1 the record button with the served duration; other
                // statuses keep only the reset state.
                holder.line.setVisibility(View.VISIBLE);
                holder.lawyerTime.setVisibility(View.VISIBLE);

            } else if (dataBean.getStatus() == 2) {
                // 律师抢单
                holder.lawyerSnag.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                //联系律师
                holder.contact.setVisibility(View.VISIBLE);
                holder.serviceTime.setVisibility(View.VISIBLE);
            } else if (dataBean.getStatus() == -1) {
                holder.lawyerSnag.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.record.setVisibility(View.VISIBLE);
                holder.serviceTime.setVisibility(View.VISIBLE);
                serviedTime(holder, dataBean);
            }
        } else {
            // Viewers who didn't publish the order get the consult button instead of contact or
            // record. Any status other than 1, -3, 2 and -1 still shows the lawyer row.
            if (dataBean.getStatus() == 1 || dataBean.getStatus() == -3) {
                holder.line.setVisibility(View.VISIBLE);
                holder.lawyerTime.setVisibility(View.VISIBLE);

            } else if (dataBean.getStatus() == 2) {
                // 律师抢单
                holder.lawyerSnag.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.consult.setVisibility(View.VISIBLE);
                holder.serviceTime.setVisibility(View.VISIBLE);
                // For other viewers, status 2 overwrites the remaining time with the served
                // duration, without serviedTime's limits: [0, 0] shows 0 minutes here.
                int[] times = BasicUtils.splitFloat(dataBean.getServedTime());
                if (times[0] > 0) {
                    holder.serviceTime.setText(Html.fromHtml("(服务时长" + times[0] + "小时)"));
                } else {
                    holder.serviceTime.setText(Html.fromHtml("(服务时长" + times[1] + "分钟)"));
                }
            } else if (dataBean.getStatus() == -1) {
                holder.lawyerSnag.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.consult.setVisibility(View.VISIBLE);
                holder.serviceTime.setVisibility(View.VISIBLE);
                serviedTime(holder, dataBean);
            } else {
                holder.lawyerSnag.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.consult.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Draws the part a lawyer viewer sees: everything role-dependent is hidden, then the row is
     * compared with the logged-in user. If that user's id is empty, nothing reappears.
     */
    private void showLawyer(ViewHolder holder, RewardConsultBean dataBean) {

        holder.lawyerTime.setVisibility(View.GONE);
        holder.urgent.setVisibility(View.GONE);
        holder.ji.setVisibility(View.INVISIBLE);
        holder.btn.setVisibility(View.GONE);

        holder.contact.setVisibility(View.GONE);
        holder.record.setVisibility(View.GONE);
        holder.consult.setVisibility(View.GONE);
        holder.serviceTime.setVisibility(View.GONE);

        holder.contact.setText("联系用户");
        holder.otherLawyer.setVisibility(View.GONE);
        holder.lawyerSnag.setVisibility(View.GONE);
        holder.line.setVisibility(View.GONE);

        // 自己是律师的tab
        if (!TextUtils.isEmpty(Constants.mUserInfo.getUserId())) {
            // When the viewer is this order's lawyer, 1 or -3 shows the grab button, 2 the contact
            // button and remaining time, and -1 the record button and served duration. -4, set
            // locally on grab, keeps everything hidden.
            if (!TextUtils.isEmpty(dataBean.getLawyerId()) && Constants.mUserInfo.getUserId().equals(dataBean.getLawyerId())) {
                //律师抢到单了
                if (dataBean.getStatus() == 1 || dataBean.getStatus() == -3) {
                    // 是律师抢单人，并且待抢单
                    holder.btn.setVisibility(View.VISIBLE);
                } else if (dataBean.getStatus() == 2) {
                    // 并且已抢单
                    holder.lawyerSnag.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                    holder.contact.setVisibility(View.VISIBLE);
                    holder.serviceTime.setVisibility(View.VISIBLE);
                } else if (dataBean.getStatus() == -1) {
                    holder.lawyerSnag.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                    holder.record.setVisibility(View.VISIBLE);
                    holder.serviceTime.setVisibility(View.VISIBLE);
                    serviedTime(holder, dataBean);
                } else if (dataBean.getStatus() == -4) {
                    holder.btn.setVisibility(View.GONE);
                    holder.lawyerSnag.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                }
            } else {
                // 已被抢单，或已取消，显示其他律师已经接单
                if (dataBean.getStatus() == 1 || dataBean.getStatus() == -3) {
                    // 待抢单
                    holder.btn.setVisibility(View.VISIBLE);
                    holder.lawyerSnag.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                } else if (dataBean.getStatus() == -4) {
                    holder.btn.setVisibility(View.GONE);
                    holder.lawyerSnag.setVisibility(View.GONE);
                    holder.line.setVisibility(View.GONE);
                } else {
                    // For an order not held by this viewer, any status other than 1, -3 and -4
                    // shows the lawyer row of whoever holds it, with no grab button.
                    holder.btn.setVisibility(View.GONE);
                    holder.lawyerSnag.setVisibility(View.VISIBLE);
                    holder.line.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    /**
     * Built in a field initializer with the callback-only constructor, so it runs on the looper of
     * the thread creating the adapter, which must have one.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // On success, every list entry with the same tid is swapped for the returned bean
                // at the same index. This keeps size and order, so the loop carries on. Then the
                // list redraws, the progress dialog closes and the bean is saved locally.
                case 3067: // 抢单成功
                    RewardConsultBean rewardOrder = (RewardConsultBean) msg.obj;
                    //更新悬赏咨询列表
                    for (int i = 0; i < dataList.size(); i++) {
                        if (rewardOrder.getTid() == dataList.get(i).getTid()) {
                            dataList.remove(i);
                            dataList.add(i, rewardOrder);
                        }
                    }
                    notifyDataSetChanged();
                    ((BaseActivity) activity).dismissPD();
                    DBManager.instance().insertOrUpdateRewardConsult(rewardOrder);
                    break;

                // On failure, the progress dialog closes first, then msg.obj picks the reaction. A
                // null obj ends handling and returns true.
                case 3068: // 抢单失败
                    ((BaseActivity) activity).dismissPD();
                    // 弹出alertdialog
                    if (msg.obj == null) {
                        return true;
                    }
                    if (msg.obj instanceof Integer) {
                        int errCode = (int) msg.obj;
                        // Error code 305 shows the hold-on dialog when a grab dialog exists; other
                        // codes show nothing.
                        if (errCode == 305) {
                            if (grabOrderAlertDialog != null) {
                                grabOrderAlertDialog.showHoldOn().show();
                            }
                        }
                    } else if (msg.obj instanceof RewardConsultBean) {
                        //修改本地状态
                        try {
                            // A returned bean replaces the local copy and is saved. Any exception
                            // from this update is swallowed, so the failure dialog still shows.
                            RewardConsultBean rewardConsultBean = (RewardConsultBean) msg.obj;
                            for (int i = 0; i < dataList.size(); i++) {
                                if (rewardConsultBean.getTid() == dataList.get(i).getTid()) {
                                    dataList.remove(i);
                                    dataList.add(i, rewardConsultBean);
                                }
                            }
                            DBManager.instance().insertOrUpdateRewardConsult(rewardConsultBean);
                            notifyDataSetChanged();
                        } catch (Exception e) {

                        }

                        grabOrderAlertDialog.showFaild().show();
                    } else if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                        // A non-empty text is shown as a toast instead of the dialog.
                        BasicUtils.showToast((String) msg.obj, 0);
                    } else {
                        // 抢单失败
                        grabOrderAlertDialog.showFaild().show();
                    }
                    break;
            }
            // Returning false lets Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    /**
     * Lets the hosting screen read or replace the dialog that mHandler shows.
     */
    public GrabOrderAlertDialog getGrabOrderAlertDialog() {
        return grabOrderAlertDialog;
    }

    public void setGrabOrderAlertDialog(GrabOrderAlertDialog grabOrderAlertDialog) {
        this.grabOrderAlertDialog = grabOrderAlertDialog;
    }

    /**
     * Holds one row's views. ButterKnife.bind fills the fields through
     * RewardItemAdapter$ViewHolder_ViewBinding, which throws if the layout lacks any of them.
     */
    static class ViewHolder {
        SimpleDraweeView icon;
        MyTextView name;
        MyTextView time;
        MyTextView location;
        MyTextView money;
        MyTextView content;
        MyButton btn;
        View line;
        SimpleDraweeView lawyerIcon;
        MyTextView lawyerName;
        MyTextView lawyerGrade;
        MyTextView serviceTime;
        MyTextView contact;
        MyTextView record;
        MyTextView consult;
        MyTextView lawyerTime;
        LinearLayout itemRewardNew;
        MyTextView urgent;
        RelativeLayout lawyerSnag;
        ImageView ji;
        ImageView lawyerlevel;
        MyTextView otherLawyer;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
