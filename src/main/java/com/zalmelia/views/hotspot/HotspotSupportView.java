/*
 * Renders the support section under a hotspot: a supporter count with a row of avatars, a reward
 * button, a lawyer card or a consult prompt, and a list of related hotspots fetched from the
 * network. render reads a HotspotBean, sets visibility and listeners, then calls getRelateHotspot
 * with the hotspot label and the ids stored as read for the current user; the list view is filled
 * later in the success callback. The reward dialog changes the bean's heart count and avatar
 * string, which only a later render shows. The constructors inflate hotspot_support and bind the
 * fields before render may run.
 */
package com.zalmelia.views.hotspot;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.adapter.HotspotAdapter;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.HotspotBean;
import com.zalmelia.parser.newapi.HotspotModelApi;
import com.zalmelia.ui.graborder.PublishQuickConsultActivity;
import com.zalmelia.ui.hotspot.HotspotActivity;
import com.zalmelia.ui.hotspot.HotspotDetailActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.LawyerItemFromHotspotView;
import com.zalmelia.views.MyListView;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.RegardDialog;

import java.util.ArrayList;
import java.util.List;

public class HotspotSupportView extends RelativeLayout {

    @BindView(R.id.support_btn) MyTextView supportBtn;
    @BindView(R.id.support_view) LinearLayout supportView;
    @BindView(R.id.support_num) MyTextView supportNum;
    @BindView(R.id.tv_reward) MyTextView tvReward;
    @BindView(R.id.line) View line;
    @BindView(R.id.line_lawyer) View lineLawyer;
    @BindView(R.id.lawyer_item_view) LawyerItemFromHotspotView lawyerItemView;
    @BindView(R.id.hotspot_more) MyTextView hotspotMore;
    @BindView(R.id.hotspot_relevant_list) MyListView hotspotRelevantListView;
    @BindView(R.id.hotspot_relevant_view) RelativeLayout hotspotRelevantView;
    @BindView(R.id.lawyer_info_rl) RelativeLayout lawyerInfoRl;
    @BindView(R.id.ll_consult) LinearLayout llConsult;

    public static HotspotSupportView build(Context context) {
        return new HotspotSupportView(context, null);
    }

    public static HotspotSupportView inflater(Context context) {
        return new HotspotSupportView(context);
    }

    public HotspotSupportView(Context context) {
        super(context);
        initView();
    }

    public HotspotSupportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Binding has to follow inflation because every bound id lives in the inflated layout.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hotspot_support, this);
        ButterKnife.bind(this);
    }

    public HotspotSupportView render(final HotspotBean data) {
        // The avatars string is captured here, so the dialog callback below works on the value
        // seen at render time, not on any later change to the bean.
        supportNum.setText("...等" + data.getHeartCount() + "人支持");
        final String avatars = data.getHeartAvatars();
        // Three cases: with consult info the lawyer card shows and the consult prompt hides;
        // without it, a signed-in user with lawyer permission sees neither card, prompt nor lawyer
        // divider; anyone else, including a signed-out user, sees the prompt and divider.
        if(!TextUtils.isEmpty(data.getConsulLInfo())){
            lawyerItemView.render(data);
            llConsult.setVisibility(View.GONE);
            lineLawyer.setVisibility(View.VISIBLE);
            lawyerInfoRl.setVisibility(View.VISIBLE);
            lawyerItemView.setVisibility(View.VISIBLE);
        }else{
            lawyerItemView.setVisibility(View.GONE);
            lawyerInfoRl.setVisibility(View.GONE);
            if(Constants.mUserInfo != null && UserPermission.lawyerPermission()){
                llConsult.setVisibility(View.GONE);
                lineLawyer.setVisibility(View.GONE);
            }else{
                llConsult.setVisibility(View.VISIBLE);
                lineLawyer.setVisibility(View.VISIBLE);
            }
        }

        tvReward.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Opens the quick consult screen with both extra arguments null.
                PublishQuickConsultActivity.invoke(getContext(),null,null);
            }
        });
        supportBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only the source id comes from the bean, as the hotspot tid in string form; the
                // rest of the dialog setup is constant.
                RegardDialog dialog = new RegardDialog(getContext())
                        .setUserName("亿律", true)
                        .setUserIcon("res://" + getContext().getPackageName() + "/2131231211")
                        .setReceiverId(String.valueOf(58))
                        .setsourceId(String.valueOf(data.getTid()))
                        .setType("8")
                        .setSourceType("19")
                        .setBtnText("打赏");
                dialog.show();
                dialog.setOnClickListener(new RegardDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, String text) {
                        // Runs when the dialog reports a click. The count goes up by one, and the
                        // current user's avatar is put first in the list parsed from the
                        // render-time string. If that makes six entries, the sixth is dropped:
                        // five old avatars plus the new one become the new one and the first four
                        // old ones. Only the bean changes; no view is redrawn here.
                        data.setHeartCount(data.getHeartCount() + 1);
                        List<String> avatar = BasicUtils.parserToList(avatars);
                        // parserToList may give null, in which case an empty list takes its place.
                        if (avatar == null) {
                            avatar = new ArrayList<>();
                        }
                        avatar.add(0, Constants.mUserInfo.getAvatar());
                        if (avatar.size() > 5) {
                            avatar.remove(5);
                        }
                        data.setHeartAvatars(BasicUtils.listParserToString(avatar));
                    }
                });

            }
        });

        // With no avatars the old icons are not cleared.
        if (!TextUtils.isEmpty(avatars)) {
            supportView.removeAllViews();
            // One icon per semicolon-separated part. A trailing semicolon adds no icon, because
            // String.split drops trailing empty parts.
            String[] sArray = avatars.split(";");
            for (int k = 0; k < sArray.length; k++) {
                String url = sArray[k];
                // The item is inflated without a parent, so wrap-content params are set explicitly
                // before it is added; each URL gets ?width=200 appended, so u becomes u?width=200.
                View iconItem = LayoutInflater.from(getContext()).inflate(R.layout.user_icon, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                iconItem.setLayoutParams(params);
                SimpleDraweeView icon = iconItem.findViewById(R.id.icon);
                icon.setImageURI(Uri.parse(url + "?width=200"));
                supportView.addView(iconItem);
            }
        }
        hotspotMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                HotspotActivity.invoke(getContext(),data.getHotLabel());
            }
        });
        // The read-ids preference key is per user: the base key with the user id appended, or the
        // bare base key when no user is signed in.
        String key = "read_hotspot_ids";
        if(Constants.mUserInfo != null){
            key += Constants.mUserInfo.getUserId();
        }
        String readHotspotId = SharedPreferencesUtil.getInstance().getString(key);
        HotspotModelApi hms = new HotspotModelApi();
        // The request is asynchronous and each render starts a new one; the error callback does
        // nothing, so the related section keeps its current visibility on failure.
        hms.getRelateHotspot(data.getHotLabel(), readHotspotId, new HttpListener() {
            @Override
            protected void success(FastJsonConverter fastJsonConverter) {
                List<HotspotBean> list = (List<HotspotBean>) fastJsonConverter.getConverResult();
                // A null or empty result hides the related section; otherwise a fresh adapter
                // shows all items in the small style.
                if(list != null && list.size() > 0){
                    hotspotRelevantView.setVisibility(View.VISIBLE);
                    HotspotAdapter hotspotAdapter = new HotspotAdapter(getContext());
                    hotspotAdapter.setData(list);
                    hotspotAdapter.setAllShowSmall(true);
                    hotspotRelevantListView.setAdapter(hotspotAdapter);
                    hotspotRelevantListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The item is read back from the list's adapter at click time, and its
                            // tid opens the detail screen under hotspot_info_id.
                            HotspotAdapter adapter = (HotspotAdapter) adapterView.getAdapter();
                            HotspotBean hotspot = adapter.getItem(i);
                            Intent intent = new Intent(getContext(), HotspotDetailActivity.class);
                            intent.putExtra("hotspot_info_id", String.valueOf(hotspot.getTid()));
                            getContext().startActivity(intent);
                        }
                    });
                }else{
                    hotspotRelevantView.setVisibility(View.GONE);
                }
            }
            @Override
            protected void error(FastJsonConverter fastJsonConverter) {

            }
        });
        return this;
    }

}
