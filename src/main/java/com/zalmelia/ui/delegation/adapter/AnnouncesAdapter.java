/*
 * Binds a list of Delegation records into list rows and wires each row's taps to the profile,
 * workroom, chat and order-grabbing flows. getView fills a ViewHolder and colors the type label.
 * It then picks a role-specific layout through initLawyerView or initUserView, after which
 * setLawView and the status-icon check adjust the same views, so later steps can override earlier
 * visibility. The grab button calls DelegationModelApi and, on a reply carrying a Delegation,
 * swaps that copy into the shared list by matching tid and refreshes the adapter. A one-time tip
 * on the first row is keyed in SharedPreferences by delegationType and reveals the peep button on
 * the hosting AnnouncesListNewActivity.
 */
package com.zalmelia.ui.delegation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.im.AuthTokenManager;
import com.zalmelia.model.ContactsEntity;
import com.zalmelia.model.Delegation;
import com.zalmelia.parser.newapi.DelegationModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.ui.delegation.AnnouncesListNewActivity;
import com.zalmelia.ui.delegation.DelegationUtils;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.GrabDelegationOrderDialog;
import com.zalmelia.widget.CornerTextView;
import com.zalmelia.widget.showtipsview.ShowTipsBuilder;
import com.zalmelia.widget.showtipsview.ShowTipsView;
import com.zalmelia.widget.showtipsview.ShowTipsViewInterface;

import java.util.Date;
import java.util.List;

/**
 * The grab flow casts mContext to BaseActivity, and the tip flow casts it to Activity and
 * AnnouncesListNewActivity, so the context passed in must be an activity of those types whenever
 * those paths run.
 */
public class AnnouncesAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference. The grab callbacks remove and insert entries in place,
     * so the caller's list sees the same replacements.
     */
    private List<Delegation> mList;
    private Context mContext;
    private Handler mHandler;
    /**
     * Overwritten by every getView call, so it holds whichever item was bound most recently; the
     * error branch that receives a Delegation result reads it.
     */
    private Delegation delegation;
    private boolean isPeep;
    /**
     * Appended to the SharedPreferences key of the tip, so each delegation type keeps its own seen
     * flag.
     */
    private int delegationType;
    /**
     * Replaced with a new GrabDelegationOrderDialog.getInstance result on each grab tap and on
     * each reply, and exposed through the accessors at the end.
     */
    private GrabDelegationOrderDialog grabDelegationOrderDialog;
    /**
     * Null until the tip is built; once set, initTipView returns early, so the tip is built at
     * most once per adapter instance.
     */
    private ShowTipsView homeServiceTips;

    public AnnouncesAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Stores the list without copying it and without calling notifyDataSetChanged, so the caller
     * refreshes the list after setting data.
     */
    public void setData(List<Delegation> items) {
        mList = items;
    }

    @Override
    public int getCount() {
        // mList starts null, so setData must run before the list asks for the count, or this call
        // throws NullPointerException.
        return mList.size();
    }

    @Override
    public Delegation getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A new row is inflated and gets a fresh ViewHolder as its tag, while a recycled row
        // reuses its tag. Because rows are reused, the branches below set both text and visibility
        // so a recycled row does not keep the previous item's state.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.bidding_list_item, parent, false);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Views are looked up again on every bind, for new and recycled rows alike, so the holder
        // always points at this row's children.
        viewHolder.icon_user = (SimpleDraweeView) view.findViewById(R.id.icon_user);
        viewHolder.user_name = (MyTextView) view.findViewById(R.id.user_name);
        viewHolder.location = (MyTextView) view.findViewById(R.id.location);
        viewHolder.time = (MyTextView) view.findViewById(R.id.time);
        viewHolder.reply_count_tv = (MyTextView) view.findViewById(R.id.reply_count_tv);
        viewHolder.consult_content = (MyTextView) view.findViewById(R.id.consult_content);
        viewHolder.consult_title = (MyTextView) view.findViewById(R.id.consult_title);
        viewHolder.tvExtend = (MyTextView) view.findViewById(R.id.tv_extend);
        viewHolder.state = (ImageView) view.findViewById(R.id.state);
        viewHolder.ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        viewHolder.consult_type_tv = (CornerTextView) view.findViewById(R.id.consult_type_tv);
        viewHolder.tvLabel = (MyTextView) view.findViewById(R.id.tv_label);
        viewHolder.rlWait = (RelativeLayout) view.findViewById(R.id.rl_wait);
        viewHolder.lawyerSnag = (RelativeLayout) view.findViewById(R.id.lawyer_snag);
        viewHolder.ivLawyerIcon = (SimpleDraweeView) view.findViewById(R.id.lawyer_icon);
        viewHolder.tvLawyerName = (MyTextView) view.findViewById(R.id.lawyer_name);
        viewHolder.tvLawyerLeve = (ImageView) view.findViewById(R.id.lawyer_leve);
        viewHolder.tvLawyerGrade = (MyTextView) view.findViewById(R.id.lawyer_grade);
        viewHolder.tvServiceTime = (MyTextView) view.findViewById(R.id.service_time);
        viewHolder.tvOrderState = (MyTextView) view.findViewById(R.id.tv_order_state);
        viewHolder.btn = (MyButton) view.findViewById(R.id.btn);
        viewHolder.tvWait = (MyTextView) view.findViewById(R.id.tv_wait);
        // These final copies let the listeners below capture this row's holder and item. Each bind
        // installs new listeners, replacing the ones a recycled row carried.
        final ViewHolder holder = viewHolder;
        final Delegation data = getItem(position);
        delegation = data;
        if (!TextUtils.isEmpty(data.getUserName())) {
            viewHolder.user_name.setText(data.getUserName().toString());
        }
        // The badge text and corner color both come from getBtype, with the color picked by
        // BasicUtils.getExpertColor. Clearing and hiding the badge when the value is empty stops a
        // recycled row from showing the previous badge.
        if (!TextUtils.isEmpty(data.getBtype())) {
            viewHolder.consult_type_tv.setVisibility(View.VISIBLE);
            viewHolder.consult_type_tv.setText(data.getBtype().toString());
            viewHolder.consult_type_tv.setCornerBackgroundColor(BasicUtils.getExpertColor(data.getBtype().toString()));

        } else {
            viewHolder.consult_type_tv.setText("");
            viewHolder.consult_type_tv.setVisibility(View.GONE);
        }

        // The extend marker needs both getbExtend() equal to 1 and
        // UserPermission.userPermission(); if either fails, it is hidden.
        if (data.getbExtend() == 1 && UserPermission.userPermission()) {
            viewHolder.tvExtend.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvExtend.setVisibility(View.GONE);
        }

        if (data.getCreateTime() > 0) {
            viewHolder.time.setText(BasicUtils.parseTime(new Date(data.getCreateTime())));
        }
        // Content passes through RichTextHelper and is capped at three lines ending in an
        // ellipsis.
        if (!TextUtils.isEmpty(data.getContent())) {
            viewHolder.consult_content.setText(RichTextHelper.getSpannalbleWithString(data.getContent(), mContext));
            viewHolder.consult_content.setMaxLines(3);
            viewHolder.consult_content.setEllipsize(TextUtils.TruncateAt.END);

        } else {
            viewHolder.consult_content.setText("");
        }
        // Any non-negative count, zero included, is formatted into R.string.de_count; a negative
        // count clears the text.
        if (data.getCompNum() >= 0) {
            String buyCount = String.format(mContext.getResources().getString(R.string.de_count),
                    String.valueOf(data.getCompNum()));
            viewHolder.reply_count_tv.setText(String.valueOf(buyCount));
        } else {
            viewHolder.reply_count_tv.setText("");
        }

        // A width query is appended, so an avatar value a.jpg becomes a.jpg?width=200. An empty
        // value loads Uri.EMPTY so the recycled view drops the old image.
        if (!TextUtils.isEmpty(data.getUserAvatar())) {
            Uri uri = Uri.parse(data.getUserAvatar() + "?width=200");
            viewHolder.icon_user.setImageURI(uri);
        } else {
            viewHolder.icon_user.setImageURI(Uri.EMPTY);
        }
        // Opens the poster's profile using getUserId turned into a string.
        viewHolder.icon_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicUtils.startUserInfoActivity(mContext, String.valueOf(data.getUserId()));
            }
        });
        if (!TextUtils.isEmpty(data.getLocation())) {
            viewHolder.location.setText(data.getLocation());
        } else {
            viewHolder.location.setText("");
        }
        // The tip is anchored only to the first row, and only while peep mode is on through
        // setPeep.
        if (position == 0 && isPeep()) {
            initTipView(view);
        }

        // This cast requires the tv_label background to be a GradientDrawable; its fill color is
        // set per type below.
        GradientDrawable myGrad = (GradientDrawable) viewHolder.tvLabel.getBackground();
        if (!TextUtils.isEmpty(data.getType())) {
            viewHolder.tvLabel.setText(data.getType());
            // Either of these two type strings gets the same fill and is relabeled with the second
            // string, replacing the text set just above.
            if (data.getType().equals("案件委托") || data.getType().equals("打官司")) {
                myGrad.setColor(-2180477);
                viewHolder.tvLabel.setText("打官司");
            } else if (data.getType().equals(DelegationUtils.typeToString(5))) {
                myGrad.setColor(-6900263);

            } else if (data.getType().equals(DelegationUtils.typeToString(4))) {
                myGrad.setColor(-5190775);

            } else if (data.getType().equals(DelegationUtils.typeToString(6))) {
                myGrad.setColor(-4411445);

            } else if (data.getType().equals(DelegationUtils.typeToString(7))) {
                myGrad.setColor(-2514538);

            } else if (data.getType().equals(DelegationUtils.typeToString(8))) {
                myGrad.setColor(-6632762);

            } else if (data.getType().equals(DelegationUtils.typeToString(10))) {
                myGrad.setColor(-2832019);

            } else if (data.getType().equals(DelegationUtils.typeToString(11))) {
                myGrad.setColor(-6179897);

            } else if (data.getType().equals(DelegationUtils.typeToString(12))) {
                myGrad.setColor(-3689054);

            } else {
                myGrad.setColor(-6179897);
            }
            viewHolder.tvLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvLabel.setVisibility(View.GONE);
        }
        // The user's role decides which id the row is compared with: lawyers are matched by
        // lawyerId in initLawyerView, everyone else by userId in initUserView. When no user info
        // is loaded, neither runs.
        if (Constants.mUserInfo != null) {
            if (UserPermission.lawyerPermission()) {
                initLawyerView(viewHolder, data);
            } else {
                initUserView(viewHolder, data);
            }
        }
        // This runs after the role view, so when both the lawyer name and the lawyer type
        // description are empty, it hides tvOrderState and tvServiceTime even if the role view
        // just showed them.
        setLawView(viewHolder, data);
        // This runs last and overrides the role views' ivStatus setting, so only states -1 and 2
        // show it. State 1, which the role views show, ends up hidden here, while state 2 stays
        // visible.
        if (data.getState() != -1 && data.getState() != 2) {
            viewHolder.ivStatus.setVisibility(View.GONE);
        } else {
            viewHolder.ivStatus.setVisibility(View.VISIBLE);
        }
        viewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grabbing requires identifyStatus 1; any other value shows a toast and stops
                // before the progress dialog or any request.
                if (Constants.mUserInfo.getIdentifyStatus() != 1) {
                    BasicUtils.showToast("认证成功后即可进行抢单", 1000);
                    return;
                }
                ((BaseActivity) mContext).showPD();
                grabDelegationOrderDialog = GrabDelegationOrderDialog.getInstance(mContext);
                grabDelegationOrderDialog.setDelegationBean(data);
                //通过DelegationApi抢单
                new DelegationModelApi().grabDelgByIdWithAuth(String.valueOf(data.getTid()),
                        new HttpListener() {
                            @Override
                            protected void success(FastJsonConverter converter) {
                                // The returned copy replaces each list entry with the same tid and
                                // triggers a refresh; the dialog then shows the success state for
                                // that returned item.
                                Delegation delegation = (Delegation) converter.getConverResult();
                                ((BaseActivity) mContext).dismissPD();
                                if (delegation != null) {
                                    // Removing and then adding at the same index swaps the entry
                                    // while keeping the list size and every other position.
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (delegation.getTid() == mList.get(i).getTid()) {
                                            mList.remove(i);
                                            mList.add(i, delegation);
                                            AnnouncesAdapter.this.notifyDataSetChanged();
                                        }
                                    }
                                }
                                grabDelegationOrderDialog = GrabDelegationOrderDialog.getInstance(mContext);
                                grabDelegationOrderDialog.setDelegationBean(delegation);
                                grabDelegationOrderDialog.showSuccess(delegation);
                                grabDelegationOrderDialog.show();
                            }

                            @Override
                            protected void error(FastJsonConverter converter) {
                                ((BaseActivity) mContext).dismissPD();
                                // Code 305 shows the hold-on state, using the clicked item.
                                if ("305".equals(converter.getCode())) {
                                    grabDelegationOrderDialog = GrabDelegationOrderDialog.getInstance(mContext);
                                    grabDelegationOrderDialog.setDelegationBean(data);
                                    grabDelegationOrderDialog.showHoldOn();
                                    grabDelegationOrderDialog.show();
                                } else if (converter.getCode().equals("303")) {
                                    try {
                                        Delegation delegation303 = (Delegation) converter.getConverResult();
                                        if (delegation303 != null) {
                                            for (int i = 0; i < mList.size(); i++) {
                                                if (delegation303.getTid() == mList.get(i).getTid()) {
                                                    mList.remove(i);
                                                    mList.add(i, delegation303);
                                                }
                                            }
                                        }
                                        grabDelegationOrderDialog = GrabDelegationOrderDialog.getInstance(mContext);
                                        grabDelegationOrderDialog.setDelegationBean(delegation303);
                                        grabDelegationOrderDialog.showFaild();
                                        grabDelegationOrderDialog.show();
                                        AnnouncesAdapter.this.notifyDataSetChanged();
                                    } catch (Exception e) {

                                    }
                                } else if ((converter.getConverResult()) instanceof Delegation) {
                                    // Here the entry is matched by the tid of the delegation
                                    // field, that is, the item bound last by getView.
                                    if (delegation != null)
                                        for (int i = 0; i < mList.size(); i++) {
                                            if (delegation.getTid() == mList.get(i).getTid()) {
                                                mList.remove(i);
                                                mList.add(i, delegation);
                                                AnnouncesAdapter.this.notifyDataSetChanged();
                                            }
                                        }

                                } else if ("402".equals(converter.getCode())) {
                                    // Code 402 starts an AuthTokenManager refresh and returns
                                    // without a toast or dialog.
                                    AuthTokenManager.instance().startRefresh();
                                    return;
                                } else {
                                    // Any other code shows the server message, but only when it is
                                    // non-empty.
                                    if (!TextUtils.isEmpty(converter.getMsg())) {
                                        BasicUtils.showToast(converter.getMsg(), 1000);
                                    }
                                }
                            }
                        });
            }
        });
        // Dispatch depends on the label text written by initUserView and initLawyerView, so
        // renaming a label there needs the same change here. The first label opens the lawyer
        // workroom with "9" as the last argument, and the other three open chat through
        // gotoChatActivity.
        viewHolder.tvOrderState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (holder.tvOrderState.getText().toString().equals("咨询Ta")) {
                    LawyerWorkRoomActivity.invoke(mContext, data.getLawyerId(), String.valueOf(data.getTid()), "9");
                } else if (holder.tvOrderState.getText().toString().equals("联系律师")) {
                    gotoChatActivity(data);
                } else if (holder.tvOrderState.getText().toString().equals("联系用户")) {
                    gotoChatActivity(data);
                } else if (holder.tvOrderState.getText().toString().equals("查看记录")) {
                    if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
                        gotoChatActivity(data);
                    } else {
                        gotoChatActivity(data);
                    }
                }
            }
        });

        viewHolder.ivLawyerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only for a non-lawyer user with loaded info, on a row that has a lawyerId.
                // An empty bFixPrice does nothing and "1" opens the workroom; any other value
                // opens it unless the state is -5 or -10.
                if (!TextUtils.isEmpty(data.getLawyerId()) && Constants.mUserInfo != null && !UserPermission.lawyerPermission()) {
                    if (TextUtils.isEmpty(data.getbFixPrice())) {
                        return;
                    } else {
                        if (data.getbFixPrice().equals("1")) {
                            LawyerWorkRoomActivity.invoke(mContext, data.getLawyerId(), String.valueOf(data.getTid()), "9");
                        } else {
                            if (data.getState() == -5 || data.getState() == -10) {

                            } else {
                                LawyerWorkRoomActivity.invoke(mContext, data.getLawyerId(), String.valueOf(data.getTid()), "9");
                            }

                        }

                        return;

                    }
                }
            }
        });

        return view;
    }

    /**
     * Per-row cache of child views; every field is reassigned on each bind in getView.
     */
    public class ViewHolder {
        SimpleDraweeView icon_user;
        MyTextView user_name;
        MyTextView location;
        MyTextView time;
        MyTextView reply_count_tv;
        MyTextView consult_content;
        MyTextView consult_title;
        MyTextView tvExtend;
        ImageView state;
        public ImageView ivStatus;
        CornerTextView consult_type_tv;
        public MyTextView tvLabel;
        public RelativeLayout rlWait;
        public RelativeLayout lawyerSnag;
        public SimpleDraweeView ivLawyerIcon;
        public MyTextView tvLawyerName;
        public ImageView tvLawyerLeve;
        public MyTextView tvLawyerGrade;
        public MyTextView tvServiceTime;
        public MyTextView tvOrderState;
        public MyButton btn;
        public MyTextView tvWait;
    }

    /**
     * Fills the lawyer section from avatar, name, level and type description. An empty name or
     * description makes that view INVISIBLE rather than GONE, so the layout keeps its space.
     */
    private void setLawView(final ViewHolder holder, Delegation data) {
        if (!TextUtils.isEmpty(data.getlAvatar())) {
            holder.ivLawyerIcon.setImageURI(Uri.parse(data.getlAvatar()));
            holder.ivLawyerIcon.setVisibility(View.VISIBLE);
        } else {
            holder.ivLawyerIcon.setImageURI(Uri.EMPTY);
        }

        if (!TextUtils.isEmpty(data.getLawyerName())) {
            holder.tvLawyerName.setText(data.getLawyerName());
            holder.tvLawyerName.setVisibility(View.VISIBLE);
        } else {
            holder.tvLawyerName.setVisibility(View.INVISIBLE);
        }

        // Level strings "1" to "4" map to the bronze, silver, gold and crown drawables. Any other
        // or empty value clears and hides the icon, so "5" hides it.
        if (!TextUtils.isEmpty(data.getlLevel()) && data.getlLevel().equals("1")) {
            holder.tvLawyerLeve.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bronze_simple));
            holder.tvLawyerLeve.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(data.getlLevel()) && data.getlLevel().equals("2")) {
            holder.tvLawyerLeve.setImageDrawable(mContext.getResources().getDrawable(R.drawable.silver_simple));
            holder.tvLawyerLeve.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(data.getlLevel()) && data.getlLevel().equals("3")) {
            holder.tvLawyerLeve.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gold_simple));
            holder.tvLawyerLeve.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(data.getlLevel()) && data.getlLevel().equals("4")) {
            holder.tvLawyerLeve.setImageDrawable(mContext.getResources().getDrawable(R.drawable.crown_simple));
            holder.tvLawyerLeve.setVisibility(View.VISIBLE);
        } else {
            holder.tvLawyerLeve.setImageDrawable(null);
            holder.tvLawyerLeve.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(data.getLawyerTypeDesc())) {
            holder.tvLawyerGrade.setText(data.getLawyerTypeDesc());
            holder.tvLawyerGrade.setVisibility(View.VISIBLE);
        } else {
            holder.tvLawyerGrade.setVisibility(View.INVISIBLE);
        }

        // With neither a name nor a description there is no lawyer to act on, so the order label
        // and the time text are both hidden here after the role view has run.
        if (TextUtils.isEmpty(data.getLawyerName()) && TextUtils.isEmpty(data.getLawyerTypeDesc())) {
            holder.tvOrderState.setVisibility(View.INVISIBLE);
            holder.tvServiceTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Row layout for non-lawyer users: each state picks among the wait block rlWait, the lawyer
     * section lawyerSnag and the grab button, with every branch hiding btn. The current user's id
     * is compared with the row's userId to tell the poster apart from other viewers.
     */
    private void initUserView(final ViewHolder holder, Delegation data) {
        if (data.getState() == -3) {
            holder.rlWait.setVisibility(View.VISIBLE);
            holder.btn.setVisibility(View.GONE);
            holder.lawyerSnag.setVisibility(View.GONE);
            holder.ivStatus.setVisibility(View.GONE);
        } else if (data.getState() == -5) {
            // For state -5 the poster gets no label and no time text. Other viewers see the
            // consult label only when bFixPrice is "1".
            if (Constants.mUserInfo.getUserId().equals(data.getUserId())) {
                holder.tvServiceTime.setVisibility(View.GONE);
                holder.tvOrderState.setVisibility(View.GONE);
            } else {
                holder.tvServiceTime.setText("");
                if (TextUtils.isEmpty(data.getbFixPrice())) {
                    holder.tvOrderState.setVisibility(View.GONE);
                } else {
                    if (data.getbFixPrice().equals("1")) {
                        holder.tvOrderState.setText("咨询Ta");
                        holder.tvOrderState.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvOrderState.setVisibility(View.GONE);
                    }
                }
            }
            holder.rlWait.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
            holder.lawyerSnag.setVisibility(View.VISIBLE);
            holder.ivStatus.setVisibility(View.GONE);
        } else if (data.getState() == -10) {
            // For state -10 the poster gets the waiting note in tvServiceTime instead of a label,
            // while other viewers follow the same bFixPrice rule as state -5.
            if (Constants.mUserInfo.getUserId().equals(data.getUserId())) {
                holder.tvServiceTime.setText("（等待择标）");
                holder.tvOrderState.setVisibility(View.GONE);
            } else {
                holder.tvServiceTime.setText("");
                if (TextUtils.isEmpty(data.getbFixPrice())) {
                    holder.tvOrderState.setVisibility(View.GONE);
                } else {
                    if (data.getbFixPrice().equals("1")) {
                        holder.tvOrderState.setText("咨询Ta");
                        holder.tvOrderState.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvOrderState.setVisibility(View.GONE);
                    }
                }
            }
            holder.rlWait.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
            holder.lawyerSnag.setVisibility(View.VISIBLE);
            holder.ivStatus.setVisibility(View.GONE);

        } else if (data.getState() == 1 || data.getState() == 2) {
            // For states 1 and 2 the poster gets the contact-lawyer label and everyone else gets
            // the consult label. Both labels are handled by the tvOrderState listener in getView.
            if (Constants.mUserInfo.getUserId().equals(data.getUserId())) {
                holder.tvServiceTime.setVisibility(View.GONE);
                holder.tvOrderState.setText("联系律师");
                holder.tvOrderState.setVisibility(View.VISIBLE);
            } else {
                holder.tvOrderState.setText("咨询Ta");
                holder.tvServiceTime.setVisibility(View.GONE);
                holder.tvOrderState.setVisibility(View.VISIBLE);
            }

            holder.rlWait.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
            holder.lawyerSnag.setVisibility(View.VISIBLE);
            holder.ivStatus.setVisibility(View.VISIBLE);

        } else if (data.getState() == -1) {
            // For state -1 the poster gets the view-record label, which opens chat through the
            // same listener.
            if (Constants.mUserInfo.getUserId().equals(data.getUserId())) {
                holder.tvServiceTime.setVisibility(View.GONE);
                holder.tvOrderState.setText("查看记录");
                holder.tvOrderState.setVisibility(View.VISIBLE);
            } else {
                holder.tvOrderState.setText("咨询Ta");
                holder.tvServiceTime.setVisibility(View.GONE);
                holder.tvOrderState.setVisibility(View.VISIBLE);
            }
            holder.rlWait.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
            holder.lawyerSnag.setVisibility(View.VISIBLE);
            holder.ivStatus.setVisibility(View.VISIBLE);
        } else if (data.getState() == 0 || data.getState() == -4) {
            holder.rlWait.setVisibility(View.VISIBLE);
            holder.tvWait.setVisibility(View.GONE);
            holder.lawyerSnag.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
        } else {
            holder.rlWait.setVisibility(View.GONE);
            holder.lawyerSnag.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
        }
    }

    /**
     * Row layout for lawyer users, with the same states as initUserView but compared against the
     * row's lawyerId, so only the assigned lawyer gets an order label. Every branch hides btn.
     */
    private void initLawyerView(final ViewHolder holder, Delegation data) {
        if (data.getState() == -3) {
            holder.btn.setVisibility(View.GONE);
            holder.rlWait.setVisibility(View.VISIBLE);
            holder.lawyerSnag.setVisibility(View.GONE);
            holder.ivStatus.setVisibility(View.GONE);

        } else if (data.getState() == -5) {
            if (Constants.mUserInfo.getUserId().equals(data.getLawyerId())) {
                holder.tvOrderState.setVisibility(View.GONE);
                holder.tvServiceTime.setVisibility(View.GONE);
            } else {
                holder.tvServiceTime.setText("");
                holder.tvOrderState.setVisibility(View.GONE);
            }
            holder.rlWait.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
            holder.lawyerSnag.setVisibility(View.VISIBLE);
            holder.ivStatus.setVisibility(View.GONE);
        } else if (data.getState() == -10) {
            // For state -10 the assigned lawyer sees the waiting note; any other lawyer gets an
            // empty time text and no label.
            if (Constants.mUserInfo.getUserId().equals(data.getLawyerId())) {
                holder.tvOrderState.setVisibility(View.GONE);
                holder.tvServiceTime.setText("（等待择标）");
            } else {
                holder.tvServiceTime.setText("");
                holder.tvOrderState.setVisibility(View.GONE);
            }
            holder.rlWait.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
            holder.lawyerSnag.setVisibility(View.VISIBLE);
            holder.ivStatus.setVisibility(View.GONE);

        } else if (data.getState() == 1 || data.getState() == 2) {
            // For states 1 and 2 the assigned lawyer gets the contact-user label, which opens chat
            // with the row's user.
            if (Constants.mUserInfo.getUserId().equals(data.getLawyerId())) {
                holder.tvOrderState.setText("联系用户");
                holder.tvOrderState.setVisibility(View.VISIBLE);
            } else {
                holder.tvOrderState.setVisibility(View.GONE);
            }
            holder.tvServiceTime.setVisibility(View.GONE);
            holder.rlWait.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
            holder.lawyerSnag.setVisibility(View.VISIBLE);
            holder.ivStatus.setVisibility(View.VISIBLE);
        } else if (data.getState() == -1) {

            // For state -1 the assigned lawyer gets the view-record label.
            if (Constants.mUserInfo.getUserId().equals(data.getLawyerId())) {
                holder.tvOrderState.setText("查看记录");
                holder.tvOrderState.setVisibility(View.VISIBLE);
            } else {

                holder.tvOrderState.setVisibility(View.GONE);
            }
            holder.tvServiceTime.setVisibility(View.GONE);
            holder.rlWait.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
            holder.lawyerSnag.setVisibility(View.VISIBLE);
            holder.ivStatus.setVisibility(View.VISIBLE);
        } else if (data.getState() == 0 || data.getState() == -4) {
            holder.rlWait.setVisibility(View.VISIBLE);
            holder.tvWait.setVisibility(View.GONE);
            holder.lawyerSnag.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
        } else {
            holder.rlWait.setVisibility(View.GONE);
            holder.lawyerSnag.setVisibility(View.GONE);
            holder.btn.setVisibility(View.GONE);
        }
    }

    /**
     * Formats getServedTime using BasicUtils.splitFloat, reading the first element as hours and
     * the second as minutes. A time of zero hides the text view.
     */
    private void serviedTime(final ViewHolder holder, Delegation data) {
        if (data.getServedTime() == 0) {
            holder.tvServiceTime.setVisibility(View.GONE);
            return;
        }

        int[] timeArrs = BasicUtils.splitFloat(data.getServedTime());
        int hour = timeArrs[0];
        int minute = timeArrs[1];
        // From 24 hours upward the time is shown as whole days by integer division, so 50 hours
        // shows 2 days. From 1 to 23 hours it shows hours. Below one hour the minutes are clamped
        // into 1 to 59: 0 shows 1 and 75 shows 59.
        if (hour > 0) {
            if (hour < 24) {
                holder.tvServiceTime.setText("(服务时长" + hour + "小时)");
            } else {
                hour = hour / 24;
                holder.tvServiceTime.setText("(服务时长" + hour + "天)");
            }

        } else {
            if (minute == 0) {
                holder.tvServiceTime.setText("(服务时长1分钟)");
            } else if (minute >= 60) {
                holder.tvServiceTime.setText("(服务时长59分钟)");
            } else {
                holder.tvServiceTime.setText("(服务时长" + minute + "分钟)");
            }
        }
        holder.tvServiceTime.setVisibility(View.VISIBLE);
    }

    /** 跳转到对应的聊天页面 */
    private void gotoChatActivity(Delegation member) {
        // A null item returns without starting any screen.
        if (member == null) {
            return;
        }
        ContactsEntity contactsEntity = new ContactsEntity();

        // Lawyers chat with the row's user, and everyone else chats with the row's lawyer; a
        // missing avatar is stored as an empty string. Long.valueOf needs an id made of digits:
        // the lawyer branch skips an empty userId, while the other branch parses lawyerId as it
        // is.
        if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
            if (!TextUtils.isEmpty(member.getUserId())) {
                contactsEntity.setUserId(Long.valueOf(member.getUserId()));
            }

            contactsEntity.setUsername(member.getUserName());
            if (!StringUtils.isEmpty(member.getUserAvatar())) {
                contactsEntity.setAvatar(member.getUserAvatar());
            } else {
                contactsEntity.setAvatar("");
            }

        } else {
            contactsEntity.setUserId(Long.valueOf(member.getLawyerId()));
            contactsEntity.setUsername(member.getLawyerName());

            if (!StringUtils.isEmpty(member.getlAvatar())) {
                contactsEntity.setAvatar(member.getlAvatar());
            } else {
                contactsEntity.setAvatar("");
            }
        }

        // The contact goes under "contacts_info" and the order number under "order_no", the keys
        // MessageActivity has to read.
        Intent intent = new Intent(mContext, MessageActivity.class);
        intent.putExtra("contacts_info", contactsEntity);
        intent.putExtra("order_no", member.getOrderNo());
        mContext.startActivity(intent);
    }

    /**
     * Users with lawyer permission get neither the tip nor the peep button from here. Otherwise an
     * unset flag builds the tip once, and a set flag reveals the peep button directly.
     */
    private void initTipView(View view) {
        if (UserPermission.lawyerPermission()) {
            return;
        }
        if (!SharedPreferencesUtil.getInstance().getBoolean("tip_peep_service" + delegationType, false)) {
            if (homeServiceTips != null) {
                return;
            }
            // The tip highlights the row view as a rectangle, with delay 10 and background alpha
            // 190. Its callback stores the seen flag when the user dismisses it.
            homeServiceTips = new ShowTipsBuilder((Activity) mContext).setTarget(view).setDelay(10).setBackgroundAlpha(190).setCircleColor(0xff919191)
                    .setCallback(showHomeServiceTipsCallback).setIsRect(true).build();
            homeServiceTips.show((Activity) mContext);
            if ((Constants.mUserInfo != null) && UserPermission.lawyerPermission()) {
                homeServiceTips.createViews(R.layout.tip_announce_list_peep_for_lawyer);
            } else {
                homeServiceTips.createViews(R.layout.tip_announce_list_peep);
            }
        } else {//显示窥探按钮
            ((AnnouncesListNewActivity) mContext).peepImgBtnVisibility(View.VISIBLE);
        }
    }

    /**
     * "Got it" stores the flag under the same key initTipView reads, for example
     * "tip_peep_service3" when delegationType is 3. Later binds therefore skip the tip and show
     * the peep button.
     */
    private ShowTipsViewInterface showHomeServiceTipsCallback = new ShowTipsViewInterface() {
        @Override
        public void gotItClicked() {
            SharedPreferencesUtil.getInstance().putValue("tip_peep_service"+delegationType, true);
            ((AnnouncesListNewActivity)mContext).peepImgBtnVisibility(View.VISIBLE);


        }
    };

    public boolean isPeep() {
        return isPeep;
    }

    /**
     * Must be set before the first row is bound for the tip check in getView to run.
     */
    public void setPeep(boolean peep) {
        isPeep = peep;
    }

    public int getDelegationType() {
        return delegationType;
    }

    /**
     * Changing the type switches the preference key the tip flag is read from and written to.
     */
    public void setDelegationType(int delegationType) {
        this.delegationType = delegationType;
    }

    /**
     * Returns the dialog created by the latest grab tap or reply, or null before any tap.
     */
    public GrabDelegationOrderDialog getGrabDelegationOrderDialog() {
        return grabDelegationOrderDialog;
    }

    /**
     * Replaces the held dialog; the next grab tap or reply overwrites it again.
     */
    public void setGrabDelegationOrderDialog(GrabDelegationOrderDialog grabDelegationOrderDialog) {
        this.grabDelegationOrderDialog = grabDelegationOrderDialog;
    }
}
