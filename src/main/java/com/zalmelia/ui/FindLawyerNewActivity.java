/*
 * Search screen for lawyers: the user types a keyword and may pick a province and city, and a
 * SearchLawerListParser fetches matching users page by page, reporting back through mHandler
 * messages. The Enter key, the search button, pull-to-refresh and a new area choice all lead to
 * refreshRunable, posted 200 ms later, which builds the address filter in initData and requests
 * page 1 with a fresh parser. onLoadMore instead posts loadMoreRunable, which asks that same
 * parser for more. Results reach initviews, which replaces or appends to mLawyerList depending on
 * isRefresh and uses the parser's cpage and totalPage to decide whether paging can go on.
 */
package com.zalmelia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.adapter.FindLayersAdapter;
import com.zalmelia.model.User;
import com.zalmelia.parser.SearchLawerListParser;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ProvinceDialog;
import com.zalmelia.views.listview.FindLawyerListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索律师
 */
public class FindLawyerNewActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener,
        FindLawyerListView.IXListViewListener {

    /**
     * Set just before a page-1 request so that initviews replaces the rows instead of appending
     * them; initviews clears it after each result.
     */
    private boolean isRefresh;
    private ProvinceDialog provinceDialog;
    /**
     * Rows behind adapter. It starts as an empty ArrayList in initView, and on a refresh it is
     * swapped for the list object carried by the message.
     */
    private List<User> mLawyerList;
    private FindLayersAdapter adapter;
    /**
     * Last area read from provinceDialog. It is passed back into the dialog when the dialog is
     * reopened, and initData turns it into searchAddress.
     */
    private String proviceName, cityName;
    /**
     * Paging state read from the parser after each result and kept as strings; equal values, or a
     * total of "0", mean there is no further page.
     */
    private String cpage;
    private String totalPage;
    /**
     * Keyword captured when a search starts, and the area filter built by initData; both are
     * handed to FindLawyerResultActivity by the no-active click.
     */
    private String keyWord,searchAddress;

    /**
     * Replaced by a new instance on every page-1 request, so loadMore always continues the search
     * that ran last.
     */
    private SearchLawerListParser searchLawerListParser;


    /**
     * Filled by FindLawyerNewActivity_ViewBinding; these are null before binding and after unbind.
     */
    MyTextView tvAddress;
    EditText etSearch;
    LinearLayout llSearch;
    MyTextView tvSearch;
    RelativeLayout userTitle;
    FindLawyerListView listview;
    ImageView imgBack;

    /**
     * Built during construction on the creating thread's looper. It handles the parser's result
     * messages and also the area-dialog case; every case returns false.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // -1 only closes the progress dialog, stops the list indicators and re-enables
                // pull-to-refresh, so rows already shown stay in place.
                case -1:
                    dismissPD();
                    stopLoad();
                    listview.setPullRefreshEnable(true);
                    break;
                // 3001 carries a page of users. initviews merges it before the indicators stop, so
                // footer and load-more state match the new data.
                case 3001:
                    List<User> value = (List<User>) msg.obj;
                    listview.setPullRefreshEnable(true);
                    initviews(value);
                    stopLoad();
                    dismissPD();
                    break;

                // 3002 swaps the rows wholesale and leaves paging, the footer and the progress
                // dialog untouched.
                case 3002://刷新
                    List<User> data = (List<User>) msg.obj;
                    mLawyerList.clear();
                    mLawyerList = data;
                    adapter.setData(mLawyerList);
                    adapter.notifyDataSetChanged();
                    break;
                // 1002 reads the area chosen in provinceDialog, shows it in tvAddress and starts a
                // new search. proviceName must be non-null here, because the equals calls
                // dereference it.
                case 1002:
                    showPD();
                    proviceName = provinceDialog.getmCurrentProviceName();
                    cityName = provinceDialog.getmCurrentCityName();
                    if ((TextUtils.isEmpty(proviceName) || proviceName.equals("离我最近") || cityName.equals("全部")) && !TextUtils.isEmpty(proviceName)) {
                        proviceName.equals("离我最近");
                    }
                    // Example: province "全部" shows "全国", while province P with city C shows "P-C".
                    if (proviceName.equals("全部")) {
                        tvAddress.setText("全国");
                    } else {
                        tvAddress.setText(proviceName + "-" + cityName);
                    }

                    searchLawyer();
                    break;
            }

            return false;
        }
    });



    /**载入更多*/
    private Runnable loadMoreRunable = new Runnable() {
        @Override
        public void run() {
            loadMore();
        }
    };
    /**重新加载*/
    private Runnable refreshRunable = new Runnable() {
        // Marks isRefresh before initData so the response replaces the list; the adapter check
        // only acts if no adapter exists yet.
        @Override
        public void run() {
            isRefresh = true;
            initData();
            if (adapter == null) {
                adapter = new FindLayersAdapter(FindLawyerNewActivity.this, mLawyerList);
                listview.setAdapter(adapter);
            }
        }
    };

    /**初始化列表*/
    private void initviews(List<User> nUserList) {
        // A page of 10 or more users enables pull-to-load and a smaller page disables it. Example:
        // 7 results turn load-more off, and 10 turn it on.
        if (nUserList != null && nUserList.size() >= 10) {
            listview.setPullLoadEnable(true);// true是可以 false是不可以
        } else {
            listview.setPullLoadEnable(false);
        }

        //刷新 标志
        if (isRefresh) {
            // On refresh, the incoming list object becomes the backing list itself, and later
            // pages are appended into it.
            mLawyerList.clear();
            mLawyerList = nUserList;
        } else {
            mLawyerList.addAll(nUserList);
        }

        // Paging values are read after the rows are merged, so they describe the response just
        // handled.
        String unactive = searchLawerListParser.getUnActiveCount();
        cpage = searchLawerListParser.getCpage();
        totalPage = searchLawerListParser.getTotalPage();

        if (adapter == null) {
            adapter = new FindLayersAdapter(this, mLawyerList);
        }
        adapter.setData(mLawyerList);
        adapter.notifyDataSetChanged();

        // On the last page, or when the total is "0", a footer is built from the row count and the
        // unactive count and load-more is switched off. Example: cpage "3" and totalPage "3" show
        // the footer; "2" and "3" remove it.
        if (!TextUtils.isEmpty(cpage) && !TextUtils.isEmpty(totalPage) && (cpage.equals(totalPage) || totalPage.equals("0"))) {
            listview.buildFootView(mLawyerList.size(), unactive);
            listview.setPullLoadEnable(false);
        } else {
            listview.removeFootView();
        }
        // Cleared so that later load-more pages append.
        isRefresh = false;
    }


    @Override
    protected void initView() {
        // Load-more starts disabled and only initviews enables it, after a page of at least 10
        // arrives; auto-load is off, so the user must pull.
        listview.setPullRefreshEnable(true);
        listview.setPullLoadEnable(false);
        listview.setAutoLoadEnable(false); // true 自动加载 false 手动加载
        listview.setRefreshTime(BasicUtils.getTime());

        // The list and adapter exist before any search so the handler cases can call setData on
        // them.
        mLawyerList = new ArrayList<User>();
        adapter = new FindLayersAdapter(this, mLawyerList);
        adapter.isFindLawyer(false);
        listview.setAdapter(adapter);

    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_find_lawyer_search);

    }

    @Override
    protected void findViewById() {
        // Fills the view fields through FindLawyerNewActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        // The TextWatcher callbacks are empty, so typing alone starts no search.
        etSearch.addTextChangedListener(this);
        listview.setXListViewListener(this);
        listview.setOnItemClickListener(this);
        // Opens the result screen with the keyword and area of the last search.
        listview.setNoActiveClick(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(FindLawyerNewActivity.this, FindLawyerResultActivity.class);
                intent.putExtra("keyword", keyWord);
                intent.putExtra("address", searchAddress);
                startActivity(intent);
            }
        });


        /** 回车键 */
        etSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key code is checked, so both key down and key up match. The two calls
                // collapse into one request because searchLawyer cancels the pending refresh.
                // Returning false lets the field still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {// 回车键
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(FindLawyerNewActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchLawyer();
                }
                return false;
            }
        });
    }

    /**
     * Click target the view binding wires to the back image, the address text and the search text.
     */
    public void setViewClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.tv_address://选择地址
                // A new dialog is built on each click, seeded with the current area and given
                // mHandler, whose 1002 case reads the dialog's selection.
                provinceDialog = new ProvinceDialog(FindLawyerNewActivity.this, mHandler, proviceName, cityName);
                provinceDialog.setFilterLateluy(true);
                provinceDialog.builder().show();
                break;
            case R.id.tv_search://搜索
                searchLawyer();
                break;
        }
    }

    /**
     * 搜索
     */
    private void searchLawyer() {
        // Scrolls to the top and captures the keyword, then schedules the refresh 200 ms out.
        // Removing a pending runnable first makes rapid repeats start only one request.
        listview.setSelection(0); // 滑到最上面
        listview.setVisibility(View.VISIBLE);
        keyWord = etSearch.getText().toString();
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
        showPD();
    }

    private void loadMore() {
        // Fetches more only while cpage differs from totalPage and totalPage is not "0". It relies
        // on both having been set by an earlier initviews.
        if (!cpage.equals(totalPage) && !totalPage.equals("0")) {
            if (searchLawerListParser == null) {
                searchLawerListParser = new SearchLawerListParser(mHandler, this, 0, 0, keyWord
                        , searchAddress, "", "", "1", true);
            }
            searchLawerListParser.ignoreCache = false;
            searchLawerListParser.getNetJson();
        }
    }

    /**
     * Builds searchAddress and starts a page-1 request. Examples: province "离我最近" gives "";
     * province P with city "全部" gives "P"; P with city C gives "P C"; province and city both "全部"
     * give "all".
     */
    private void initData() {
        searchAddress = "";
        if (!TextUtils.isEmpty(proviceName) && proviceName.equals("离我最近")) {
            searchAddress = "";
        } else if (!TextUtils.isEmpty(proviceName) && !proviceName.equals("离我最近")) {
            searchAddress = proviceName;
        }
        if (!TextUtils.isEmpty(cityName) && !cityName.equals("全部")) {
            searchAddress += " " + cityName;
        }

        if ("全部".equals(searchAddress)) {
            searchAddress = "all";
        }

        // A fresh parser per search, so paging restarts with the new keyword and area.
        searchLawerListParser = new SearchLawerListParser(mHandler, this, 0, 0, keyWord
                , searchAddress, "", "", "1", true);
        searchLawerListParser.ignoreCache = false;
        searchLawerListParser.setCpage(1);
        searchLawerListParser.getNetJson();
    }

    /**
     * 停止刷新
     */
    private void stopLoad() {
        // Ends whichever indicator is running and stamps the refresh time.
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(BasicUtils.getTime());
    }

    @Override
    public void onRefresh() {
        // Both pulls stay off until a result or -1 message re-enables refresh. Cancel-then-post
        // collapses repeat triggers into one request 200 ms later.
        listview.setPullRefreshEnable(false, true);
        listview.setPullLoadEnable(false); // 刷新的时候不准加载
        mHandler.removeCallbacks(refreshRunable);
        mHandler.postDelayed(refreshRunable, 200);
    }

    @Override
    public void onLoadMore() {
        // Same lock-out and 200 ms coalescing as onRefresh, here for the next page.
        listview.setPullRefreshEnable(false, true);
        listview.setPullLoadEnable(false); // 加载的时候不准加载
        mHandler.removeCallbacks(loadMoreRunable);
        mHandler.postDelayed(loadMoreRunable, 200);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens LawyerWorkRoomActivity for the tapped user; items that are null or have no user id
        // are ignored.
        Intent intent = new Intent(this, LawyerWorkRoomActivity.class);
        ListAdapter listAdapter = (ListAdapter) parent.getAdapter();
        User user = (User) listAdapter.getItem(position);
        if (user != null && user.getUserId() != null) {
            intent.putExtra(LawyerWorkRoomActivity.GUEST_USER_ID, user.getUserId());
            startActivity(intent);
        }
    }

    /**
     * TextWatcher callbacks left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
