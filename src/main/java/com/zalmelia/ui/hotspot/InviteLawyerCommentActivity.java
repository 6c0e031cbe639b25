/*
 * Lets the user search lawyers, pick some from a paged list and invite them to comment on the
 * hotspot whose id arrives as the HOT_ID intent extra. Searches and page loads are posted to
 * mHandler with a 200 ms delay and run through SearchLawerListParser; mHandler then takes the
 * parser's messages and fills mLawyerList and the adapter. Selection is tracked in
 * inviteLawyerList, which changes through the select-all header checkbox and through
 * InviteLawyerEvent bus events. The confirm button joins the selected user ids and sends them with
 * InviteLawyerCommentsParser, whose reply goes to inviteHandler.
 */
package com.zalmelia.ui.hotspot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.event.InviteLawyerEvent;
import com.zalmelia.event.RefreshEvent;
import com.zalmelia.model.User;
import com.zalmelia.parser.InviteLawyerCommentsParser;
import com.zalmelia.parser.SearchLawerListParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.LawyerWorkRoomActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 *
 * 邀请律师点评
 *
 */
public class InviteLawyerCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener{
    public static String KEYWORD = "keyWord";
    public static String CITYNAME = "cityName";
    public static String TYPE = "type";
    public static String LEVEL = "level";
    public static String LAWYER_TYPE = "LAWYER_TYPE";
    /**
     * Intent extra key for the hotspot id; processLogic reads it into hotId, which every invite
     * request carries.
     */
    public static final String HOT_ID = "hot_id";
    protected static final String TAG = "FindLawyerActivity";

    private MyEditText keywordEdtView;
    private String keyWord;//搜索关键字
    private String searchType;//搜索类型
    private String cityName;//搜索的城市名称
    private String type;//律师类型
    private String proviceName;//省份名称
    private boolean isSelectAll = false;

    private View noSearchResult;

    private ImageView delIcon;
    private XListView lawyerListView;
    private List<User> mLawyerList;
    private InviteLawyerCommentAdapter adapter;
    private View find_lawyer_header;
    private MyTextView tvInviteConfirm;

    private SearchLawerListParser searchLawerListParser;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_lawyer_header:
                lawyerListView.setSelection(0);
                break;
            case R.id.ck_select_all:
                // Select-all has no partial state: the list is rebuilt each time to hold either
                // every loaded lawyer or none. The flag toggles even while nothing is loaded, but
                // the list and label change only once mLawyerList exists.
                isSelectAll = !isSelectAll;
                if(mLawyerList != null ){
                    for (int i = 0; i < mLawyerList.size(); i++) {
                        mLawyerList.get(i).setSelect(isSelectAll);
                    }
                    adapter.notifyDataSetChanged();
                    if(inviteLawyerList == null){
                        inviteLawyerList = new ArrayList<User>();
                    }
                    inviteLawyerList.clear();
                    if(isSelectAll){
                        inviteLawyerList.addAll(mLawyerList);
                    }
                    tvInviteConfirm.setText("邀请（" + inviteLawyerList.size() + "人）");
                }
                break;
            case R.id.invite_confirm:
                // The ids are joined with commas and no trailing separator, so users 12 and 34
                // give "12,34". An empty selection shows a toast and sends nothing.
                if(inviteLawyerList != null && inviteLawyerList.size() > 0 ){
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < inviteLawyerList.size(); i++) {
                        builder.append(inviteLawyerList.get(i).getUserId());
                        if(i < inviteLawyerList.size() - 1){
                            builder.append(",");
                        }
                    }
                    new InviteLawyerCommentsParser(inviteHandler,hotId, builder.toString()).getNetJson();
                }else{
                    BasicUtils.showToast("请选择您要邀请的律师", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 从服务器获取信息的Handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            // Reacts to parser results by code: -1 stops the spinners and turns pull-to-refresh
            // back on, 3001 brings a freshly fetched page, and 3002 brings a cached list that
            // replaces the one on screen.
            switch (msg.what) {
                case -1:
                    dismissPD();
                    stopLoad();
                    lawyerListView.setPullRefreshEnable(true);
                    break;
                case 3001:
                    List<User> lawyerList = (List<User>) msg.obj;
                    lawyerListView.setPullRefreshEnable(true);
                    initviews(lawyerList);
                    stopLoad();
                    dismissPD();
                    break;
                case 3002:
                    List<User> lawyerListCache = (List<User>) msg.obj;
                    // The old list is cleared before the field is pointed at the cached one, so
                    // anything still holding the old instance sees it empty.
                    mLawyerList.clear();
                    mLawyerList = lawyerListCache;
                    adapter.setData(mLawyerList);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    private Handler inviteHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only code 3067 counts as success and closes the screen; every other code leaves the
            // screen open with a failure toast.
            if(msg.what == 3067){
                BasicUtils.showToast("操作成功", Toast.LENGTH_SHORT);
                finish();
            }else{
                BasicUtils.showToast("操作失败", Toast.LENGTH_SHORT);
            }
        };
    };
    private String hotId;

    private Runnable loadMoreRunable = new Runnable() {

        @Override
        public void run() {
            loadMore();
        }
    };

    private Runnable refreshRunable = new Runnable() {
        @Override
        public void run() {
            // Setting isRefresh makes initviews replace mLawyerList rather than append to it.
            isRefresh = true;
            initData();
            if (adapter == null) {
                adapter = new InviteLawyerCommentAdapter(InviteLawyerCommentActivity.this, mLawyerList);
                lawyerListView.setAdapter(adapter);
            }
        }
    };

    private boolean isRefresh;

    private String searchAddress;

    private String searchLevel = "";

    private String searchLayerType;

    private int isNearest;

    public void searchLawyer() {
        // removeCallbacks drops any refresh still waiting, so two searches within 200 ms send a
        // single request. The progress dialog opened here is closed by the -1 or 3001 case of
        // mHandler.
        keyWord = keywordEdtView.getText().toString();
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
        showPD();
    }


    private String lawyerTypeName;

    private List<User> inviteLawyerList;

    @Override
    protected void initView() {
        // Needs findViewById to have run first, because initHeader adds its header to
        // lawyerListView. Load-more starts off and is turned on by initviews once a full page
        // arrives.
        registEventBus(true);
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.invite_comment, this);
        initHeader();
        lawyerListView.setPullRefreshEnable(true);
        lawyerListView.setPullLoadEnable(false);
        lawyerListView.setAutoLoadEnable(true);
        lawyerListView.setRefreshTime(BasicUtils.getTime());
        lawyerListView.setHeaderDividersEnabled(false);
        lawyerListView.setFooterDividersEnabled(true);
        mLawyerList = new ArrayList<User>();
        adapter = new InviteLawyerCommentAdapter(this, mLawyerList);
        lawyerListView.setAdapter(adapter);
    }

    /**
     * The search box, its clear icon and the select-all checkbox live in a list header rather than
     * the activity layout, so they scroll with the rows. Clicks on the checkbox go to onClick.
     */
    private void initHeader() {
        View header = LayoutInflater.from(InviteLawyerCommentActivity.this).inflate(R.layout.header_invite_lawyer, null);
        keywordEdtView = (MyEditText) header.findViewById(R.id.find_lawyer_edt);
        delIcon = (ImageView) header.findViewById(R.id.icon_del);
        keywordEdtView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false lets the
                // editor go on with its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchLawyer(); //执行搜索方法
                }
                return false;
            }
        });
        keywordEdtView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0){
                    delIcon.setVisibility(View.VISIBLE);
                }else{
                    delIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        delIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                keywordEdtView.setText("");
            }
        });
        lawyerListView.addHeaderView(header);
        header.findViewById(R.id.ck_select_all).setOnClickListener(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.find_lawyer_result_activity_layout);
    }

    @Override
    protected void findViewById() {
        lawyerListView = (XListView) findViewById(R.id.find_lawyer_lawyers_list);
        noSearchResult = findViewById(R.id.search_result);
        find_lawyer_header = findViewById(R.id.find_lawyer_header);
        tvInviteConfirm = (MyTextView) findViewById(R.id.invite_confirm);
        // The confirm button is made visible here because the shared result layout is also used
        // where it stays hidden.
        tvInviteConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        find_lawyer_header.setOnClickListener(this);
        lawyerListView.setOnItemClickListener(this);
        lawyerListView.setXListViewListener(this);
        tvInviteConfirm.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        hotId = getIntent().getStringExtra(HOT_ID);
        searchLawyer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent =  new Intent(InviteLawyerCommentActivity.this,LawyerWorkRoomActivity.class);
        User lawyer = (User) parent.getAdapter().getItem(position);

        if (lawyer == null || lawyer.getUserId() == null) {
            return;
        }
        intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, lawyer.getUserId());
        startActivity(intent);
    }
    @Override
    public void onRefresh() {
        // While a refresh or page load is pending, both pull gestures are turned off so the two
        // cannot overlap. The -1 and 3001 handler cases turn pull-to-refresh back on.
        lawyerListView.setPullRefreshEnable(false, true);
        lawyerListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }

    @Override
    public void onLoadMore() {
        lawyerListView.setPullRefreshEnable(false, true);
        lawyerListView.setPullLoadEnable(false);
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }

    private void stopLoad() {
        lawyerListView.stopRefresh();
        lawyerListView.stopLoadMore();
        lawyerListView.setRefreshTime(BasicUtils.getTime());
    }

    private void initviews(List<User> result) {

        // A result of 10 or more rows is taken as a full page and turns load-more on. For example,
        // 10 rows turn it on, while 7 rows, an empty list or null leave it off.
        if (result != null && result.size() >= 10) {
            noSearchResult.setVisibility(View.INVISIBLE);
            lawyerListView.setVisibility(View.VISIBLE);
            lawyerListView.setPullLoadEnable(true);
        } else {
            lawyerListView.setPullLoadEnable(false);
        }

        // On refresh the result list itself replaces mLawyerList; on load-more its rows are
        // appended, so a third page of 10 after two pages of 10 shows 30 rows.
        if (isRefresh) {
            mLawyerList.clear();
            mLawyerList = result;
        } else {
            mLawyerList.addAll(result);
        }
        if (mLawyerList.size() <= 0) {
            noSearchResult.setVisibility(View.VISIBLE);
        }

        adapter.setData(mLawyerList);
        adapter.notifyDataSetChanged();

        // Cleared so that later load-more results append until the next refresh sets it again.
        isRefresh = false;
    }

    private void loadMore() {
        // Reuses the parser built by the last initData, with the same filters and no setCpage(1)
        // reset, so paging continues from that parser's state. A new parser is built only if none
        // exists yet.
        if (searchLawerListParser == null) {
            searchLawerListParser = new SearchLawerListParser(mHandler, this, 0, 0, keyWord, searchAddress, searchType, searchLevel, searchLayerType,isNearest);
        }
        searchLawerListParser.ignoreCache = false;
        searchLawerListParser.getNetJson();
    }

    private void initData() {
        noSearchResult.setVisibility(View.GONE);

        // A type of "全部" means no type filter and gives "". Any other value, null included, is
        // passed through as it is.
        searchType = "";
        if (!"全部".equals(type)) {
            searchType = type;
        }

        if ("0".equals(searchLevel)) {
            searchLevel = "";
        }

        // The address is the province plus " " and the city when a city other than "全部" is set.
        // Province "广东" with city "广州" gives "广东 广州". The pseudo-province "离我最近" adds nothing, so
        // with city "广州" it gives " 广州".
        searchAddress = "";
        if (!TextUtils.isEmpty(proviceName) && proviceName.equals("离我最近")) {
            searchAddress = "";
        } else if (!TextUtils.isEmpty(proviceName) && !proviceName.equals("离我最近")) {
            searchAddress = proviceName;
        }
        if (!TextUtils.isEmpty(cityName) && !cityName.equals("全部")) {
            searchAddress += " " + cityName;
        }

        // Only an address that is exactly "全部" becomes "all". Province "全部" with city "全部" or an
        // empty city gives this case.
        if ("全部".equals(searchAddress)) {
            searchAddress = "all";
        }
        // searchLayerType is cleared only for "全部"; otherwise it keeps its last value.
        if ("全部".equals(lawyerTypeName)) {
            searchLayerType = "";
        }
        // Each refresh builds a new parser starting at page 1, so earlier paging state is dropped
        // and loadMore goes on from this one.
        searchLawerListParser = new SearchLawerListParser(mHandler, this, 0, 0, keyWord, searchAddress, searchType, searchLevel, searchLayerType,isNearest);
        searchLawerListParser.ignoreCache = false;
        searchLawerListParser.setCpage(1);
        searchLawerListParser.getNetJson();
    }

    @Subscriber
    private void hanlderRefresh(RefreshEvent event) {
        // Only SEARCH_REFRESH resets the filters; other RefreshEvent values are ignored.
        if (event == RefreshEvent.SEARCH_REFRESH) {
            initSearchData();
        }
    }

    private void initSearchData() {
        // Every filter is cleared before autoRefresh, so the reloaded list is unfiltered.
        keywordEdtView.setText("");
        type = "";
        searchLevel = "";
        proviceName = "";
        cityName = "";
        keyWord = "";
        searchLayerType = "";
        isNearest = 0;
        lawyerListView.autoRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (manager != null) {
            // The keyboard is hidden only when a focused view with a window token exists, since it
            // needs that token.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Subscriber
    private void inviteLawyerEventHandler(InviteLawyerEvent event){
        // SELECT adds the event's user; UNSELECT removes the first entry equal to it. The label is
        // updated afterwards, so it always shows the current list size, such as "邀请（3人）" for three
        // lawyers.
        switch (event.getEvent()) {
            case SELECT:
                if(inviteLawyerList == null){
                    inviteLawyerList = new ArrayList<User>();
                }
                inviteLawyerList.add(event.getUser());
                break;
            case UNSELECT:
                inviteLawyerList.remove(event.getUser());
                break;
            default:
                break;
        }
        tvInviteConfirm.setText("邀请（" + inviteLawyerList.size() + "人）");
    }
}
