/*
 * Shows a paged, filterable list of Delegation items in an XListView, with header rows for a
 * category grid, an optional quick-publish input and area/ordering filters, plus a keyword search
 * bar in the title. Every new search (filter change, pull to refresh, keyboard search) posts
 * refreshRunable on mHandler after 200 ms. That runnable calls initData, which builds a new
 * searchDelegationListParser from the current filter fields and asks for page 1. Replies arrive on
 * mHandler, and initviews either replaces or appends to mDelegationList and decides whether
 * loading more stays on. EventBus subscribers and activity results swap single items, matched by
 * tid, in place. initView and initHeader use views assigned in findViewById, so findViewById must
 * run before them.
 */
package com.zalmelia.ui.delegation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Delegation;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.newapi.DelegationModelApi;
import com.zalmelia.parser.searchDelegationListParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.delegation.adapter.AnnouncesAdapter;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.SelectTextView;
import com.zalmelia.views.dialog.AdvantagePlatformDialog;
import com.zalmelia.views.dialog.DeleSubmitPhoneNumDialog;
import com.zalmelia.views.dialog.ProvinceDialog;
import com.zalmelia.views.dialog.WheelDialog;
import com.zalmelia.views.listview.XListView;
import com.zalmelia.views.listview.YLNoScrollGridView;
import com.zalmelia.views.topup.GridRadioAdapter;
import com.zalmelia.views.topup.RadioItemModel;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * onClick is an override of a BaseActivity method, and the activity passes itself to
 * setOnClickListener, so BaseActivity must make it a View.OnClickListener. The XListView callbacks
 * onRefresh and onLoadMore drive the paging.
 */
public class AnnouncesListNewActivity  extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private MyTextView title, announce_tv, peepMes;
    private XListView lawyerListView;
    private View title_left_img, title_titcenter_layout, noSearchResult, announceBiddingView, footer;
    private ImageView imgPeep;
    private RelativeLayout lshzView, peepView, viewRoot;
    private SelectTextView areaView, intelligenceView;
    private ClearEditText keywordEdtView;
    private MyTextView tipTitleView;
    private EditText etContext;
    private MyTextView title_right_tv;
    protected static final String TAG = "AnnouncesListNewActivity";

    private String tag = AnnouncesListActivity.class.getName();
    private searchDelegationListParser searchDelegationListParser;
    private List<Delegation> mDelegationList;
    private AnnouncesAdapter adapter;
    /**
     * Set to true by refreshRunable before initData and cleared by initviews; it decides whether
     * the next reply replaces the list or is appended to it.
     */
    private boolean isRefresh;
    private ProvinceDialog provinceDialog;
    private WheelDialog levelWheelDialog;
    /**
     * proviceName, cityName and isNearest hold the area filter from ProvinceDialog. initData turns
     * "离我最近" and "全部" into empty names before querying, and this changes the fields themselves.
     */
    private String proviceName;
    private String cityName;
    private String isNearest;
    private LinearLayout viewBottomBtn;
    private RelativeLayout viewBottomTip;
    private static String INTENT_SUBTYPE = "intent_subType";
    /**
     * Read from the intent with a default of 1. initView changes 9 to 1 after the titles are set,
     * and all later queries and the adapter see the changed value.
     */
    private int subType;


    /**
     * Starts this screen for the given subType; it is read back under INTENT_SUBTYPE in initView.
     */
    public static void invoke(Context context, int subType) {
        Intent intent = new Intent(context, AnnouncesListNewActivity.class);
        intent.putExtra(INTENT_SUBTYPE, subType);
        context.startActivity(intent);
    }

    /**
     * The grid item that is currently checked. It stays null when the grid is hidden (subType
     * other than 1 or 4). initData, loadMore and startPublishDelegateActivity read it to pick the
     * category.
     */
    private RadioItemModel itemModel;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv:
                // The search bar toggles. Closing it restores the search icon, clears the keyword
                // and reloads the list. Opening it only swaps the title for the input and does not
                // query.
                if (title_titcenter_layout.isShown()) {
                    Drawable drawable = getResources().getDrawable(R.drawable.search);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title_right_tv.setCompoundDrawables(null, null, drawable, null);
                    title_right_tv.setText("");
                    // The field must be cleared as well as the edit box. initData reads keyWord,
                    // and only searchLawyer copies it from keywordEdtView.
                    keyWord = "";
                    keywordEdtView.setText("");
                    title_titcenter_layout.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                    lawyerListView.autoRefresh();
                } else {
                    title_right_tv.setCompoundDrawables(null, null, null, null);
                    title_right_tv.setText("取消");
                    title_titcenter_layout.setVisibility(View.VISIBLE);
                    title.setVisibility(View.GONE);
                }
                break;
            case R.id.title_left_img:
                finish();
                break;
            case R.id.title:
                // Tapping the title scrolls the list back to the first row, which is the first
                // header.
                lawyerListView.setSelection(0);
                break;
            case R.id.announce_bidding_ll:
            case R.id.announce_tv:
                // Publishing needs a signed-in user. Without Constants.mUserInfo a login dialog
                // shows and nothing else starts.
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(this, "");
                    return;
                }
                startPublishDelegateActivity("");
                break;
            case R.id.lshz_rl:
                AnnouncesListActivity.invoke(this);
                break;
            case R.id.find_choose_area:
                // The dialog gets mHandler. The 1002 case of mHandler reads the chosen names back
                // from this provinceDialog field, so the field must still point to the dialog that
                // was shown.
                provinceDialog = new ProvinceDialog(this, mHandler, proviceName, cityName);
                provinceDialog.builder().show();
                break;
            case R.id.find_choose_intelligence:
                // The mLevelHandler 1001 case reads the selection back from levelWheelDialog.
                // levelName preselects the label chosen last time.
                levelDatas = getResources().getStringArray(R.array.intelligence_type);
                levelWheelDialog = new WheelDialog(AnnouncesListNewActivity.this, mLevelHandler, levelDatas, levelName);
                levelWheelDialog.builder().show();
                break;
            case R.id.img_ttk:
                BasicUtils.showToast("不需花费高昂的咨询费，就可以偷看大律的权威法律意见", 0);
                break;
        }
    }

    /**
     * Opens AnnounceActivity. When the screen's subType is 1, the checked grid name becomes a
     * publish subtype and parentName is cleared. Example: "律师函" checked gives subType 7 and
     * parentName "". A name with no match keeps 1. For other subTypes, such as 4 with "户籍"
     * checked, the name goes through unchanged with subType 4. A non-empty word is forwarded as
     * the prefilled text.
     */
    private void startPublishDelegateActivity(String word) {
        String parentName = "";
        if (itemModel != null) {
            parentName = itemModel.getName();
        }
        // This local copy shadows the field, so remapping it here never changes the subType used
        // for list queries.
        int subType = this.subType;
        if (subType == 1) {
            if (parentName.equals("打官司") || parentName.equals("全部委托")) {
                subType = 1;
            } else if (parentName.equals("常年顾问")) {
                subType = 5;
            } else if (parentName.equals("档案调查")) {
                subType = 4;
            } else if (parentName.equals("代写文书")) {
                subType = 6;
            } else if (parentName.equals("律师函")) {
                subType = 7;
            } else if (parentName.equals("合同审查")) {
                subType = 8;
            } else if (parentName.equals("其他")) {
                subType = 11;
            }
            parentName = "";
        }
        // Sends a click record that carries the current title text, which is the checked category
        // name after a grid selection.
        new DataAnalyticsClickInfo("快速发布委托").setTargetName(title.getText().toString()).getNetJson();
        if (!TextUtils.isEmpty(word)) {
            AnnounceActivity.invoke(this, subType, parentName, word);
        } else {
            AnnounceActivity.invoke(this, subType, parentName);
        }
    }
    /**
     * Shared by the adapter, ProvinceDialog and the list parser. It is built with the thread's
     * looper while the activity is being constructed, so its cases run on the UI thread and may
     * touch views.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // A 1001 here starts a debounced search with the current filters.
                    searchLawyer();
                    break;
                case 3067:
                    // A page reply: obj carries the List<Delegation>. Pull-to-refresh is turned
                    // back on because onRefresh and onLoadMore turned it off. After initviews, the
                    // header and footer animations stop and the progress dialog from searchLawyer
                    // is dismissed.
                    @SuppressWarnings("unchecked") List<Delegation> delegationPage = (List<Delegation>) msg.obj;
                    lawyerListView.setPullRefreshEnable(true);
                    initviews(delegationPage);
                    stopLoad();
                    dismissPD();
                    break;

                case -1:
                    // The failure path resets the loading state only; the list already shown stays
                    // as it was.
                    dismissPD();
                    stopLoad();
                    lawyerListView.setPullRefreshEnable(true);
                    break;
                case 1002:
                    proviceName = provinceDialog.getmCurrentProviceName();
                    cityName = provinceDialog.getmCurrentCityName();
                    // Sets the area label and isNearest. Example: province "A" with city "B" shows
                    // "AB" and sends isNearest "0". "离我最近" shows that text and sends "1". Any
                    // other case, such as city "全部", shows only the province.
                    if (!TextUtils.isEmpty(proviceName) && !proviceName.equals("离我最近") && !cityName.equals("全部")) {
                        areaView.setText(proviceName + cityName);
                        isNearest = "0";
                    } else if (!TextUtils.isEmpty(proviceName) && proviceName.equals("离我最近")) {
                        areaView.setText("离我最近");
                        isNearest = "1";
                    } else {
                        isNearest = "0";
                        areaView.setText(proviceName);
                    }
                    searchLawyer();

                    break;
                case 30799:
                    // 30799 and 30798 swap the bottom publish button and the keyboard tip. The
                    // layout listener in setListener posts them 10 ms after a resize.
                    viewBottomBtn.setVisibility(View.VISIBLE);
                    viewBottomTip.setVisibility(View.GONE);
                    break;
                case 30798:
                    viewBottomBtn.setVisibility(View.GONE);
                    viewBottomTip.setVisibility(View.VISIBLE);
                    break;
                case 3002:
                    // 3002 swaps in a whole list from obj. It does not touch paging, the footer or
                    // the empty-result view.
                    @SuppressWarnings("unchecked") List<Delegation> newDelegationList = (List<Delegation>) msg.obj;
                    // The old list is cleared before the reference moves to newDelegationList; if
                    // newDelegationList were the same list it would be emptied first.
                    mDelegationList.clear();
                    mDelegationList = newDelegationList;
                    adapter.setData(mDelegationList);
                    adapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });
    /**
     * Passed to the adapter. In processLogic it chooses a delayed refreshRunable over autoRefresh
     * for the first load.
     */
    private boolean isPeep = true;

    private Runnable loadMoreRunable = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };

    /**
     * The shared refresh step. isRefresh must be set before initData so the reply replaces the
     * list rather than being appended. The adapter is built here only if initView has not already
     * set one.
     */
    private Runnable refreshRunable = new Runnable() {

        @Override
        public void run() {
            isRefresh = true;
            initData();
            if (adapter == null) {
                adapter = new AnnouncesAdapter(AnnouncesListNewActivity.this, mHandler);
                adapter.setPeep(isPeep);
                adapter.setDelegationType(subType);
                lawyerListView.setAdapter(adapter);
            }
        }
    };
    private String[] levelDatas;
    private String keyWord;
    private String levelName;
    /**
     * The position chosen in the WheelDialog, as a string "0" to "4". initData maps it to
     * orderType and status; "0" is the default.
     */
    private String searchLevel = "0";
    String orderType;
    String status;

    /**
     * Receives the ordering choice from the WheelDialog as 1001. An empty name keeps the old
     * label, but the position is still stored and a search starts.
     */
    private Handler mLevelHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    levelName = levelWheelDialog.getmCurrentName();
                    searchLevel = levelWheelDialog.getmCurrentLocation();
                    if (!TextUtils.isEmpty(levelName)) {
                        intelligenceView.setText(levelName);
                    }
                    searchLawyer();
                    break;
            }
            return false;
        }
    });

    /**
     * Copies the keyword from the edit box and debounces. Removing the pending runnable before
     * posting means several calls within 200 ms send only one query. The progress dialog shown
     * here is dismissed by the 3067 or -1 case.
     */
    public void searchLawyer() {
        keyWord = keywordEdtView.getText().toString();
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
        showPD();
    }

    /**
     * Chooses the hint for the quick-publish input. For type 1 the grid name picks it: null or
     * "全部委托" gives the qbwt hint, "合同审查" gives htsc, and an unknown name keeps qbwt. Other known
     * types ignore the name, for example 4 gives dadc_qb. Unlisted types fall to the default tip.
     */
    private void setTipMsg(int type, String parentName) {
        int resId = R.string.delegation_input_hint_qbwt;
        switch (type) {
            case 1:
                if (TextUtils.isEmpty(parentName) || !parentName.equals("全部委托")) {
                    if (TextUtils.isEmpty(parentName) || !parentName.equals("打官司")) {
                        if (!TextUtils.isEmpty(parentName) && parentName.equals("常年顾问")) {
                            resId = R.string.delegation_input_hint_cngw;
                        } else if (!TextUtils.isEmpty(parentName) && parentName.equals("档案调查")) {
                            resId = R.string.delegation_input_hint_dadc;
                        } else if (!TextUtils.isEmpty(parentName) && parentName.equals("代写文书")) {
                            resId = R.string.delegation_input_hint_dxws;
                        } else if (!TextUtils.isEmpty(parentName) && parentName.equals("律师函")) {
                            resId = R.string.delegation_input_hint_lsh;
                        } else if (!TextUtils.isEmpty(parentName) && parentName.equals("合同审查")) {
                            resId = R.string.delegation_input_hint_htsc;
                        } else if (!TextUtils.isEmpty(parentName) && parentName.equals("其他")) {
                            resId = R.string.delegation_input_hint_qt;
                        }
                    } else {
                        resId = R.string.delegation_input_hint_dgs;
                    }
                } else {
                    resId = R.string.delegation_input_hint_qbwt;
                }
                break;
            case 4:
                resId = R.string.delegation_tip_dadc_qb;
                break;
            case 5:
                resId = R.string.delegation_input_hint_dgs;
                break;
            case 6:
                resId = R.string.delegation_input_hint_dxws;
                break;
            case 7:
                resId = R.string.delegation_input_hint_lsh;
                break;
            case 8:
                resId = R.string.delegation_input_hint_htsc;
                break;
            case 11:
                resId = R.string.delegation_input_hint_qt;
                break;
            case 12:
                resId = R.string.delegation_tip_dzht;
                break;
            default:
                resId = R.string.delegation_tip_qt;
                break;
        }
        // etContext is assigned in initHeader, so this method must not run before initHeader.
        etContext.setHint(resId);
    }


    @Override
    protected void initView() {

        subType = getIntent().getIntExtra(INTENT_SUBTYPE, 1);
        // Must run before the titles are set, because tipTitleView is only created inside
        // initHeader.
        initHeader();
        if (subType == 1) {
            title.setText("全部委托");
            tipTitleView.setText("全部委托");
        } else if (subType == 4) {
            title.setText("全部");
            tipTitleView.setText("全部");
        } else {
            title.setText(DelegationUtils.typeToString(subType));
            tipTitleView.setText(DelegationUtils.typeToString(subType));
        }

        // The titles above already used 9. initHeader also ran with 9, so bindGridViewAdapter hid
        // the grid and left itemModel null. From here on, queries use typeToString(1) as the type.
        if (subType == 9) {
            subType = 1;
        }
        announce_tv.setText(R.string.i_want_to_announce);
        setTipMsg(subType, null);

        // Inflated once and reused. initviews adds it when the last page is reached and removes it
        // on refresh.
        footer = LayoutInflater.from(this).inflate(R.layout.delegation_list_footer, null, false);
        lawyerListView.setPullRefreshEnable(true);
        // Load-more starts off. initviews turns it on only after a full page of 10 arrives.
        lawyerListView.setPullLoadEnable(false);
        lawyerListView.setAutoLoadEnable(true);
        lawyerListView.setRefreshTime(BasicUtils.getTime());
        lawyerListView.setHeaderDividersEnabled(false);
        lawyerListView.setFooterDividersEnabled(true);
        // The list and adapter are created here so that handler cases, subscribers and onStop can
        // use them without null checks.
        mDelegationList = new ArrayList<>();
        adapter = new AnnouncesAdapter(this, mHandler);
        adapter.setPeep(isPeep);
        adapter.setDelegationType(subType);
        adapter.setData(mDelegationList);
        lawyerListView.setAdapter(adapter);
        // Users without lawyer permission see this dialog each time the screen is built.
        if (!UserPermission.lawyerPermission()) {
            new AdvantagePlatformDialog(this).builder().setCanceledOnTouchOutside(true).show();
        }
        // Sets the empty-result view's top margin by layout: 300dp with the 8-item grid, 200dp
        // with the 5-item grid, and 150dp when no grid shows.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noSearchResult.getLayoutParams();
        if (subType == 1) {
            layoutParams.topMargin = BasicUtils.dip2px(this, 300);
        } else if (subType == 4) {
            layoutParams.topMargin = BasicUtils.dip2px(this, 200);
        } else {
            layoutParams.topMargin = BasicUtils.dip2px(this, 150);
        }
        noSearchResult.setLayoutParams(layoutParams);
        // With adjustResize the root view shrinks when the keyboard opens. The viewRoot layout
        // listener relies on that shrink to detect the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Builds the category radio grid for subType 1 (8 items, 4 columns) or 4 (5 items, 5 columns),
     * with the first item checked. itemModel starts as that checked item, and initData sends its
     * "全部委托" or "全部" as an empty filter.
     */
    private void bindGridViewAdapter(YLNoScrollGridView gridView) {
        List<RadioItemModel> itemModelList = new ArrayList<>();
        GridRadioAdapter gridRadioAdapter;
        if (subType == 1) {
            itemModelList.add(new RadioItemModel(0, "全部委托", R.drawable.icon_qbwt, true));
            itemModelList.add(new RadioItemModel(1, "打官司", R.drawable.icon_dgs, false));
            itemModelList.add(new RadioItemModel(2, "常年顾问", R.drawable.icon_gw, false));
            itemModelList.add(new RadioItemModel(3, "档案调查", R.drawable.icon_dadc, false));
            itemModelList.add(new RadioItemModel(4, "代写文书", R.drawable.icon_dxws, false));
            itemModelList.add(new RadioItemModel(5, "律师函", R.drawable.icon_lsh2, false));
            itemModelList.add(new RadioItemModel(6, "合同审查", R.drawable.icon_htjf2, false));
            itemModelList.add(new RadioItemModel(7, "其他", R.drawable.icon_other2, false));
        } else if (subType == 4) {
            itemModelList.clear();
            itemModelList.add(new RadioItemModel(0, "全部", R.drawable.icon_qbwt, true));
            itemModelList.add(new RadioItemModel(1, "户籍", R.drawable.icon_hj, false));
            itemModelList.add(new RadioItemModel(2, "房产", R.drawable.icon_fdc, false));
            itemModelList.add(new RadioItemModel(3, "工商", R.drawable.icon_gs, false));
            itemModelList.add(new RadioItemModel(4, "婚姻", R.drawable.icon_hyjc, false));
        }

        if (subType == 1) {
            gridRadioAdapter = new GridRadioAdapter(this, itemModelList);
            itemModel = gridRadioAdapter.getItemChecked();
            gridView.setNumColumns(4);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(gridRadioAdapter);
            gridView.setSelection(0);
        } else if (subType == 4) {
            gridRadioAdapter = new GridRadioAdapter(this, itemModelList);
            itemModel = gridRadioAdapter.getItemChecked();
            gridView.setNumColumns(5);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(gridRadioAdapter);
            gridView.setSelection(0);
        } else {
            gridRadioAdapter = null;
            gridView.setVisibility(View.GONE);
        }

        // When no grid is shown there is nothing to listen to, so itemModel stays as it was.
        if (gridRadioAdapter == null)
            return;
        gridView.setSelection(0);
        gridRadioAdapter.setOnItemCheckedListener(new GridRadioAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(RadioItemModel itemModel, int checkPosition) {
                // A new category updates itemModel, the titles and the input hint, and reloads the
                // list. The reload re-derives type and subType2 in initData.
                AnnouncesListNewActivity.this.itemModel = itemModel;
                announce_tv.setText(getString(R.string.i_want_to_announce));
                AnnouncesListNewActivity.this.title.setText(AnnouncesListNewActivity.this.itemModel.getName());
                tipTitleView.setText(AnnouncesListNewActivity.this.itemModel.getName());
                lawyerListView.autoRefresh();
                setTipMsg(subType, itemModel.getName());

            }
        });
    }

    /**
     * Header order follows the addHeaderView calls: the category header first, then the
     * quick-publish input (only when the user is not a signed-in lawyer), then the filter header.
     * Signed-in lawyers get the lshz entry in place of the bidding view.
     */
    private void initHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.delegation_list_header, null);
        YLNoScrollGridView gridView = (YLNoScrollGridView) header.findViewById(R.id.gv_choose);
        lshzView = (RelativeLayout) header.findViewById(R.id.lshz_rl);
        lshzView.setOnClickListener(this);
        lawyerListView.addHeaderView(header);
        View inputHeader = LayoutInflater.from(this).inflate(R.layout.delegation_list_header_input, null);
        etContext = (EditText) inputHeader.findViewById(R.id.et_content);
        TextView btnPublish = (TextView) inputHeader.findViewById(R.id.tv_finish);
        // Publishes with the typed text as the prefilled content; a signed-in user is still
        // required.
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.mUserInfo == null) {
                    BasicUtils.showLoginDialog(AnnouncesListNewActivity.this, "");
                    return;
                }
                startPublishDelegateActivity(etContext.getText().toString());
            }
        });
        if (Constants.mUserInfo != null && UserPermission.lawyerPermission()) {
            lshzView.setVisibility(View.VISIBLE);
            announceBiddingView.setVisibility(View.GONE);
        } else {
            lshzView.setVisibility(View.GONE);
            announceBiddingView.setVisibility(View.VISIBLE);
            lawyerListView.addHeaderView(inputHeader);
        }
        bindGridViewAdapter(gridView);
        View serachHeader = LayoutInflater.from(this).inflate(R.layout.announces_search_header, null);
        peepView = (RelativeLayout) serachHeader.findViewById(R.id.peep_rl);
        peepMes = (MyTextView) serachHeader.findViewById(R.id.peep_mes);
        tipTitleView = (MyTextView) serachHeader.findViewById(R.id.peep);
        areaView = (SelectTextView) serachHeader.findViewById(R.id.find_choose_area);
        intelligenceView = (SelectTextView) serachHeader.findViewById(R.id.find_choose_intelligence);
        // The keyboard's search action runs a search. Returning false lets the default editor
        // handling go on.
        keywordEdtView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        searchLawyer();
                        break;
                }
                return false;
            }
        });

        areaView.setOnClickListener(this);
        intelligenceView.setOnClickListener(this);
        keywordEdtView.setOnClickListener(this);
        lawyerListView.addHeaderView(serachHeader);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_announces_list);
    }

    @Override
    protected void findViewById() {
        // All list, title and bottom-bar views come from the activity layout. Header views are
        // inflated later in initHeader.
        this.lawyerListView = (XListView) findViewById(R.id.find_lawyer_lawyers_list);
        this.noSearchResult = findViewById(R.id.search_result);
        this.keywordEdtView = (ClearEditText) findViewById(R.id.title_search_edt);
        this.title_left_img = findViewById(R.id.title_left_img);
        this.title = (MyTextView) findViewById(R.id.title);
        this.title_titcenter_layout = findViewById(R.id.title_titcenter_layout);
        this.announceBiddingView = findViewById(R.id.announce_bidding_ll);
        this.title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);
        this.announce_tv = (MyTextView) findViewById(R.id.announce_tv);
        this.imgPeep = (ImageView) findViewById(R.id.img_ttk);
        this.viewBottomBtn = (LinearLayout) findViewById(R.id.view_bottom_btn);
        this.viewBottomTip = (RelativeLayout) findViewById(R.id.view_bottom_tip);
        this.viewRoot = (RelativeLayout) findViewById(R.id.view_root);
    }

    @Override
    protected void setListener() {
        title.setOnClickListener(this);
        announce_tv.setOnClickListener(this);
        announceBiddingView.setOnClickListener(this);
        title_left_img.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);
        imgPeep.setOnClickListener(this);
        lawyerListView.setOnItemClickListener(this);
        lawyerListView.setXListViewListener(this);
        viewBottomTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicUtils.hideKeyboard(AnnouncesListNewActivity.this);
            }
        });
        // Watches the root view's height to tell when the soft keyboard opens or closes.
        viewRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The first layout (old bottom 0) and layouts where the bottom does not move are
                // ignored.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom != 0)) {
                    // a shrink of more than a quarter of the screen means the soft keyboard is showing
                    if (oldBottom - bottom > AnnouncesListNewActivity.this.getWindow().getDecorView().getRootView().getHeight() / 4) {
                        viewBottomBtn.setVisibility(View.GONE);
                        viewBottomTip.setVisibility(View.VISIBLE);
                        // Example: root height 2000 px and bottom shrinks by 800 > 500, so the tip
                        // shows at once and again after 10 ms. A change of 300 posts 30799, which
                        // brings the button back.
                        mHandler.sendEmptyMessageDelayed(30798, 10);
                    } else {
                        mHandler.sendEmptyMessageDelayed(30799, 10);
                    }
                    v.invalidate();

                }
            }
        });
    }

    @Override
    protected void processLogic() {
        registEventBus(true);
        if (isPeep) {
            mHandler.removeCallbacks(refreshRunable);
            mHandler.postDelayed(refreshRunable, 200);
        } else {
            lawyerListView.autoRefresh();
        }
        if (UserPermission.lawyerPermission()) {
            imgPeep.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
        // The parent's adapter is the list's header and footer wrapper, so positions count the
        // header rows. Header and footer rows were added with null data and return null here.
        Adapter adapter = parent.getAdapter();
        Delegation delegation = (Delegation) adapter.getItem(position);
        if (delegation == null) {
            return;
        }
        Intent intent = new Intent(this, DelegationDetailActivity.class);
        intent.putExtra("delegation", delegation);
        // Request code 201; onActivityResult checks the detail screen's result by resultCode 201.
        startActivityForResult(intent, 201);

    }


    /**
     * Both pull actions are turned off while a query is running. The 3067 or -1 case turns
     * pull-to-refresh back on, and initviews decides load-more.
     */
    @Override
    public void onRefresh() {
        lawyerListView.setPullRefreshEnable(false, true);
        lawyerListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }

    @Override
    public void onLoadMore() {
        // Load-more goes through its own runnable, which is debounced by 200 ms like refresh.
        lawyerListView.setPullRefreshEnable(false, true);
        lawyerListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }

    private void stopLoad() {
        // Ends both the header and footer loading states and stamps the refresh time.
        lawyerListView.stopRefresh();
        lawyerListView.stopLoadMore();
        lawyerListView.setRefreshTime(BasicUtils.getTime());
    }

    /**
     * A page size of 10 is assumed: null or fewer than 10 items means the last page. Example: a
     * refresh returning 7 replaces the list, turns load-more off and adds the footer. A reply of
     * 10 turns load-more on for the next page.
     */
    private void initviews(List<Delegation> delegationPage) {
        if (isRefresh) {
            // The old list is emptied first. If the page is null, the emptied list stays in use,
            // so the screen shows no results.
            mDelegationList.clear();
            if (delegationPage != null) {
                mDelegationList = delegationPage;
            }
            lawyerListView.removeFooterView(footer);
        } else if (delegationPage != null) {
            // A null page appends nothing; the null check below then treats it as the last page.
            mDelegationList.addAll(delegationPage);
        }
        if (delegationPage == null || delegationPage.size() < 10) {
            lawyerListView.setPullLoadEnable(false);
            if (mDelegationList.size() > 0) {
                // Added as a row that cannot be selected and carries no data, so onItemClick
                // ignores it. With an empty list the empty-result view shows instead.
                lawyerListView.addFooterView(footer, null, false);
            }
        } else {
            noSearchResult.setVisibility(View.INVISIBLE);
            lawyerListView.setVisibility(View.VISIBLE);
            lawyerListView.setPullLoadEnable(true);
        }

        if (mDelegationList.size() <= 0) {
            noSearchResult.setVisibility(View.VISIBLE);
        }
        adapter.setData(mDelegationList);
        adapter.notifyDataSetChanged();
        // Reset so that the next reply, from load-more, is appended.
        isRefresh = false;
    }

    /**
     * Derives type and subType2 like initData but without turning "全部" into empty. It reuses the
     * parser from the last initData, with those filters, and builds one only if none exists.
     * Unlike initData it does not call setCpage.
     */
    private void loadMore() {
        String type;
        String subType2 = "";
        if (itemModel != null && this.subType == 1) {
            type = itemModel.getName();
        } else {
            type = DelegationUtils.typeToString(this.subType);
            if (itemModel != null) {
                subType2 = itemModel.getName();
            }
        }
        if (searchDelegationListParser == null) {
            searchDelegationListParser = new searchDelegationListParser(mHandler, this, type, subType2, proviceName, cityName
                    , orderType, status, keyWord, isNearest);
        }
        searchDelegationListParser.getNetJson();
    }

    private void initData() {
        String type = null;
        String subType2 = "";
        noSearchResult.setVisibility(View.GONE);
        // Example: "3" gives orderType "" and status "0", and "0" gives orderType "5". A value
        // outside "0" to "4" keeps the previous orderType and status.
        if (searchLevel.equals("0")) {
            orderType = "5";
            status = "";
        } else if (searchLevel.equals("1")) {
            orderType = "1";
            status = "";
        } else if (searchLevel.equals("2")) {
            orderType = "2";
            status = "";
        } else if (searchLevel.equals("3")) {
            orderType = "";
            status = "0";
        } else if (searchLevel.equals("4")) {
            orderType = "";
            status = "1";
        }
        // Changes the area fields themselves. After "离我最近", both names are empty and isNearest is
        // "1", so later queries and the next ProvinceDialog see empty names.
        if (!TextUtils.isEmpty(proviceName) && proviceName.equals("离我最近")) {
            isNearest = "1";
            proviceName = "";
            cityName = "";
        } else if (!TextUtils.isEmpty(proviceName) && proviceName.equals("全部")) {
            proviceName = "";
            cityName = "";
        } else if (!TextUtils.isEmpty(cityName) && cityName.equals("全部")) {
            cityName = "";
        }
        // For subType 1 the checked grid name is the type. Otherwise the subType name is the type
        // and the grid name is subType2. Example: subType 4 with "房产" checked gives
        // typeToString(4) and "房产".
        if (itemModel != null && this.subType == 1) {
            type = itemModel.getName();
        } else {
            type = DelegationUtils.typeToString(this.subType);
            if (itemModel != null) {
                subType2 = itemModel.getName();
            }
        }
        if (TextUtils.isEmpty(subType2) || subType2.equals("全部") || subType2.equals("全部委托"))
            subType2 = "";
        if (TextUtils.isEmpty(type) || type.equals("全部") || type.equals("全部委托"))
            type = "";
        // Each refresh gets a new parser that starts at page 1, so load-more continues from this
        // query's filters.
        searchDelegationListParser = new searchDelegationListParser(mHandler, this, type, subType2, proviceName, cityName
                , orderType, status, keyWord, isNearest);
        searchDelegationListParser.setCpage(1);
        searchDelegationListParser.getNetJson();

    }

    @Subscriber
    private void hanlderRefresh(RefreshEvent refreshEvent) {
        if (refreshEvent == RefreshEvent.SEARCH_REFRESH) {
            initSearchData();
        } else if (refreshEvent == RefreshEvent.DELEGATION_LIST) {

        } else if (refreshEvent == RefreshEvent.CLOSE_DELEGATION) {
            finish();
        }
    }

    @Subscriber
    public void hanlderBindPhone(final MessageEvent messageEvent) {
        if (messageEvent.getEvent() == MessageEvent.Event.BIND_DELE_PHONE) {
            lawyerListView.autoRefresh();
            String mUserMobile = Constants.mUserInfo.getPhone();
            if (!TextUtils.isEmpty(mUserMobile) && BasicUtils.checkPhoneNum(mUserMobile)) {
                return;
            } else {
                final DeleSubmitPhoneNumDialog dialog = new DeleSubmitPhoneNumDialog(this).builder();
                dialog.show();
                dialog.setSubmitListner(new DeleSubmitPhoneNumDialog.OnSubmitListner() {
                    @Override
                    public void submit(String phone) {
                        String delegationId = messageEvent.getOrder().getOrderNo();
                        new DelegationModelApi().rDelgPhone(delegationId, phone, new HttpListener() {
                            @Override
                            protected void success(FastJsonConverter converter) {
                                if (converter.getCode().equals("200")) {
                                    dialog.dismiss();
                                } else {
                                    BasicUtils.showToast("绑定失败", 1000);
                                }
                            }

                            @Override
                            protected void error(FastJsonConverter error) {
                                BasicUtils.showToast("绑定失败", 1000);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Resets the keyword, ordering and area filters to their defaults and reloads; the checked
     * grid category is kept. searchLevel "0" makes initData send orderType "5".
     */
    private void initSearchData() {
        keywordEdtView.setText("");
        intelligenceView.setText("智能排序");
        areaView.setText(R.string.choose_address);
        orderType = "";
        status = "";
        searchLevel = "0";
        proviceName = "";
        cityName = "";
        keyWord = "";
        isNearest = "0";
        lawyerListView.autoRefresh();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // manager is used as an input-method manager here. The keyboard is hidden only when a
        // focused view with a window token exists.
        if (manager != null && getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(),
                    manager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Lawyers never see the button, whatever value is passed in; other users get the given
     * visibility.
     */
    public void peepImgBtnVisibility(int visibility) {
        if (UserPermission.lawyerPermission()) {
            imgPeep.setVisibility(View.GONE);
        } else {
            imgPeep.setVisibility(visibility);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels and drops the adapter's grab dialog. Subscribers check for null first, so later
        // events will not call showSuccess or showFaild on it.
        if (adapter.getGrabDelegationOrderDialog() != null) {
            adapter.getGrabDelegationOrderDialog().cancel();
            adapter.setGrabDelegationOrderDialog(null);
        }
    }

    @Subscriber
    private void handleMsg(final MessageEvent messageEvent) {
        if (messageEvent.getEvent() == MessageEvent.Event.DELEGATION_ORDER_ROBBED) {
            Delegation delegation = JSON.parseObject(messageEvent.getMessage().getExt(), Delegation.class);
            if (delegation != null) {
                for (int i = 0; i < mDelegationList.size(); i++) {
                    if (delegation.getTid() == mDelegationList.get(i).getTid()) {
                        mDelegationList.remove(i);
                        mDelegationList.add(i, delegation);
                        if (mDelegationList.get(i).getLawyerId().equals(Constants.mUserInfo.getUserId())) {
                            if (adapter.getGrabDelegationOrderDialog() != null) {
                                adapter.getGrabDelegationOrderDialog().showSuccess(delegation);
                            }
                        } else {
                            if (adapter.getGrabDelegationOrderDialog() != null) {
                                adapter.getGrabDelegationOrderDialog().showFaild();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    @Subscriber
    private void handleMsg(Delegation delegation) {

        if (delegation != null) {
            for (int i = 0; i < mDelegationList.size(); i++) {
                if (delegation.getTid() == mDelegationList.get(i).getTid()) {
                    mDelegationList.remove(i);
                    mDelegationList.add(i, delegation);
                    String lawyerId = mDelegationList.get(i).getLawyerId();
                    if (!TextUtils.isEmpty(lawyerId) && lawyerId.equals(Constants.mUserInfo.getUserId())) {
                        if (adapter.getGrabDelegationOrderDialog() != null) {
                            adapter.getGrabDelegationOrderDialog().showSuccess(delegation);
                        }
                    } else {
                        if (adapter.getGrabDelegationOrderDialog() != null) {
                            adapter.getGrabDelegationOrderDialog().showFaild();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result OK for request 100 reloads the list. A detail screen returning resultCode 201
        // sends back an updated delegation, which replaces the item with the same tid at the same
        // position.
        if (requestCode == 100 && resultCode == RESULT_OK) {
           onRefresh();
        } else  if (resultCode == 201) {
            Delegation delegation = (Delegation) data.getSerializableExtra("delegation");
            if (delegation != null) {
                for (int i = 0; i < mDelegationList.size(); i++) {
                    if (delegation.getTid() == mDelegationList.get(i).getTid()) {
                        mDelegationList.remove(i);
                        mDelegationList.add(i, delegation);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


}
