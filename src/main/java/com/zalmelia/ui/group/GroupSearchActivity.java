/*
 * Runs the group search screen: the user types a keyword or taps a saved one, can pick a group
 * type from a popup, and the screen asks the server for matching groups. Search history is kept in
 * shared preferences as a JSON string array, newest first and capped at 10 by save. It is shown in
 * mLocationList with a trailing clear entry, or a placeholder entry when parsing fails. The
 * parsers post their results to the handler, which fills the type popup or the result list and
 * stops the pull-to-refresh indicator. processLogic must run before any refresh, because it
 * creates the list parser and the history adapter that later methods use.
 */
package com.zalmelia.ui.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalmelia.R;
import com.zalmelia.adapter.GroupListAdapter;
import com.zalmelia.adapter.GroupTypeAdapter;
import com.zalmelia.model.GroupEntity;
import com.zalmelia.model.GroupType;
import com.zalmelia.parser.GetGroupListParser;
import com.zalmelia.parser.GetGroupTypeParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.im.MessageActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchActivity extends BaseActivity implements XListView.IXListViewListener {

    protected   ListView mLocationList;
    protected   ClearEditText mSearchKeyEdtView;
    private GroupListAdapter mAdapter;
    /**
     * Holds only the latest results: each successful list response clears and refills it rather
     * than appending.
     */
    private List<GroupEntity> mGroupList = new ArrayList<GroupEntity>();
    /**
     * Created once in getGroupTypes and reused; initData sets its type, keyword and option before
     * each request, and the special flag stays as getGroupTypes set it.
     */
    private GetGroupListParser parser;
    private ListView groupTypeListView;
    private PopupWindow groupTypePop;
    private GroupTypeAdapter groupTypeAdapter;
    /**
     * Starts as the entries of the group_type string array, then is replaced by the server's types
     * with a "全部" entry put first.
     */
    private ArrayList<GroupType> listData;
    /**
     * Read from the launching intent; when true, the type button is hidden and every request uses
     * special flag "1" and the fixed type "社会组织".
     */
    private boolean isSpecial;
    /**
     * KeyAdapter reads this field directly on every call, so assigning a new list and then calling
     * notifyDataSetChanged is enough to refresh the history list.
     */
    private List<String> keyList;
    private KeyAdapter keyAdapter;
    protected   View search_result_view;
    protected   XListView mListView;
    protected   MyButton group_type;
    protected   ImageView backImgView;
    protected   MyTextView okBun;
    protected   MyTextView resultView;


    public static final String SEARCH_KEY = "SEARCH_KEY";
    private String keyWord;
    private boolean isRefresh;
    /**
     * Receives results from both parsers, which are built with this handler; it is bound to the
     * looper of the thread that constructs the activity.
     */
    private Handler handler  = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            GroupType groupType = new GroupType();
            groupType.setType("全部");
            // Turns pull-to-refresh back on for every message, because onRefresh switches it off
            // while a request is in flight.
            mListView.setPullRefreshEnable(true, true);
            switch (msg.what){
                // Failure path: only the progress dialog and the refresh indicator are cleared;
                // the results already shown stay.
                case -1:
                    dismissPD();
                    stopLoad();
                    break;
                case 3089:
                    // Only responses from the list query are applied, because initData sets option
                    // 11 before each request.
                    if(parser.getOption() == 11) {
                        List<GroupEntity> groups = (List<GroupEntity>) msg.obj;
                        for(GroupEntity entity:groups){
                            // Every result is marked 3, so onItemClick sends these entries to
                            // GroupDetailActivity rather than the chat screen.
                            entity.setMemberType(3); // 默认不是群成员不能查看群聊天
                        }
                        mGroupList.clear();
                        mGroupList.addAll(groups);
                        mAdapter.updateListView(mGroupList);

                        // Shows the no-data text when the response is empty and the list
                        // otherwise; they are never visible together.
                        if (mGroupList != null && mGroupList.size() > 0) {
                            resultView.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            resultView.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    }
                    dismissPD();
                    stopLoad();
                    break;
                case 30840:
                    // Example: server types [A, B] become [全部, A, B]; a null or empty response
                    // becomes just [全部].
                    listData = (ArrayList<GroupType>) msg.obj;
                    if(listData != null && listData.size() > 0){
                        listData.add(0,groupType);
                    }else {
                        listData = new ArrayList<GroupType>();
                        listData.add(groupType);
                    }
                    // The new adapter goes to whichever list groupTypeListView points at now, and
                    // it is also kept so that the next popup opened uses it.
                    groupTypeAdapter = new GroupTypeAdapter(listData, GroupSearchActivity.this);
                    groupTypeListView.setAdapter(groupTypeAdapter);
                    dismissPD();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        // The binding class routes clicks on the back image, the search icon and the type button
        // here.
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.title_right_icon:
                doSearch(v);
                break;
            case R.id.group_type:
                // Each tap builds a new popup and list and points groupTypeListView at it, so a
                // type response that arrives later updates the list that is visible.
                View popview = LayoutInflater.from(this).inflate(R.layout.group_type_poplistview, null);
                groupTypeListView = ((ListView) popview.findViewById(R.id.listView));
                groupTypeListView.setAdapter(groupTypeAdapter);
                groupTypePop = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                groupTypeListView.setOnItemClickListener(typeSelectClickListener);
                // The popup gets a background drawable and is made outside-touchable, so that a
                // touch outside it dismisses it.
                groupTypePop.setBackgroundDrawable(new BitmapDrawable());
                groupTypePop.setOutsideTouchable(true);
                groupTypePop.setFocusable(true);
                groupTypePop.showAsDropDown(v, -BasicUtils.px2dip(this, v.getWidth()), 10);

                break;
        }
    }

    /**
     * 执行搜索
     * @param v
     */
    public void doSearch(View v){
        // Order matters: the keyboard is hidden, the key is saved, history is reloaded so the new
        // key shows first, and only then does the search start.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        save();
        keyList = getData();
        keyAdapter.notifyDataSetChanged();

        keyWord = mSearchKeyEdtView.getText().toString();
        search_result_view.setVisibility(View.VISIBLE);
        mLocationList.setVisibility(View.GONE);
        mListView.autoRefresh();
    }

    private AdapterView.OnItemClickListener typeSelectClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only changes the button text, which initData reads as the filter on the next search;
            // picking a type does not start a search.
            group_type.setText(groupTypeAdapter.getData().get(position).getType());
            if (groupTypePop != null) {
                groupTypePop.dismiss();
            }
        }
    };

    /**
     * The position comes from the binding's list listener; member types 1 and 2 open the chat, any
     * other type opens the group details, and a null item is ignored.
     */
    protected void onItemClick(int position) {
        GroupEntity groupEntity = ((GroupEntity) mListView.getAdapter()
                .getItem(position));
        if(groupEntity == null){
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("group_info", groupEntity);
        if(groupEntity.getMemberType() == 1 || groupEntity.getMemberType() == 2){
            intent.setClass(this, MessageActivity.class);
        }else{
            intent.setClass(this, GroupDetailActivity.class);
        }

        startActivity(intent);
    }

    /**
     * Switches back to history mode: reloads history, shows the history list, hides the results
     * and stops any refresh in progress.
     */
    private void initkeyListView() {
        keyList = getData();
        keyAdapter.notifyDataSetChanged();
        mLocationList.setVisibility(View.VISIBLE);
        search_result_view.setVisibility(View.GONE);
        stopLoad();
    }

    /**
     * Requests the type list and makes sure the list parser exists; initData uses parser without a
     * null check, so this must run before the first onRefresh.
     */
    private void getGroupTypes(){
        GetGroupTypeParser typeParser = new GetGroupTypeParser(handler);
        typeParser.getNetJson();
        if(parser == null) {
            parser = new GetGroupListParser(handler);
        }
        if (isSpecial) {
            // 官方组织群
            parser.setIsSpecial(1 + "");
            group_type.setText("社会组织");
            group_type.setVisibility(View.GONE);
        } else {
            parser.setIsSpecial(0 + "");
        }
    }

    /**
     * An empty type or "全部" is sent as "", meaning no type filter; the keyword is read from the
     * edit box when the request is made.
     */
    private void initData() {
        String groupType = group_type.getText().toString();
        if(!TextUtils.isEmpty(groupType) && !groupType.equals("全部")){
            parser.setGroupType(groupType);
        }else{
            parser.setGroupType("");
        }
        parser.setKeyword(mSearchKeyEdtView.getText().toString());
        parser.setGroupOption(11);
        parser.getNetJson();
    }

    @Override
    public void onRefresh() {
        mListView.setPullRefreshEnable(false, true);
        mListView.setPullLoadEnable(false);
        if (mAdapter == null) {
            mAdapter = new GroupListAdapter(this);
        }
        mListView.setAdapter(mAdapter);
        initData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Resets both the header and the footer indicators and stamps the current time as the last
     * refresh time.
     */
    private void stopLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(BasicUtils.getTime());
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_group_search);
        // The binding looks views up in the window's decor view, so it must come after
        // setContentView.
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {

        isSpecial = getIntent().getBooleanExtra("isSpecial", false);
        if (isSpecial) {
            group_type.setVisibility(View.GONE);
        } else {
            group_type.setVisibility(View.VISIBLE);
        }

        mListView.setPullRefreshEnable(true);
        // onLoadMore is empty, so results arrive as a single page.
        mListView.setPullLoadEnable(false);// 禁用掉加载更多
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(BasicUtils.getTime());
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setXListViewListener(this);

        // getData never returns null, so this check always passes and the adapter is always
        // created.
        keyList = getData();
        if (keyList != null) {
            keyAdapter = new KeyAdapter(this);
            mLocationList.setAdapter(keyAdapter);
        }

        mSearchKeyEdtView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard's search key takes the same path as the search icon; returning
                // false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    doSearch(v);
                }
                return false;
            }
        });

        mLocationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private String keyWord;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clear entry is only recognized in the last position, which is where getData
                // appends it.
                if(position == keyList.size()-1 && keyList.get(position).equals(getString(R.string.clear_history))) {
                    cleanHistory();
                    keyList.clear();
                    keyList = getData();
                    keyAdapter.notifyDataSetChanged();
                    return;
                }
                if(keyList.get(position).equals(getString(R.string.no_history))){
                     return ;
                }

                // setText fires the text watcher, which shows the history list; the visibility
                // swap below comes after it, so the results view ends up shown.
                mSearchKeyEdtView.setText(keyList.get(position));
                keyWord = keyList.get(position);

                // Saved keys are never empty because save skips empty input, so this mainly guards
                // against odd stored data.
                if (TextUtils.isEmpty(keyWord)) {
                    BasicUtils.showToast("请输入关键字", 1000);
                    return;
                }
                search_result_view.setVisibility(View.VISIBLE);
                mLocationList.setVisibility(View.GONE);
                mListView.autoRefresh();
            }

        });

        mSearchKeyEdtView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty edit goes back to history mode and hides the previous results;
                // clearing the box to empty leaves the view as it is.
                if (s.length() > 0) {
                    initkeyListView();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        registEventBus(true);

        // A stand-alone list so the type handler has a target for its adapter before any popup has
        // been opened.
        groupTypeListView = new ListView(this);
        listData = new ArrayList<GroupType>();
        // The built-in types from resources fill the popup until the server's list arrives.
        getAdapterData();
        groupTypeAdapter = new GroupTypeAdapter(listData, this);
        getGroupTypes();
    }

    private void getAdapterData() {
        String[] types = getResources().getStringArray(R.array.group_type);
        for (int i = 0; i < types.length; i++) {
            GroupType type = new GroupType();
            type.setType(types[i]);
            listData.add(type);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard only when a focused view with a window token exists, avoiding a
        // null token.
        if (manager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adapter over the outer keyList; it keeps no copy, so it always shows whatever list the field
     * holds.
     */
    class KeyAdapter extends BaseAdapter {

        private Context mContext;

        public KeyAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return keyList.size();
        }

        @Override
        public String getItem(int position) {
            return keyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder = null;
            if (null == convertView) {
                holder = new CommentViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.yyl_location_item, parent, false);
                holder.key = (MyTextView) convertView
                        .findViewById(R.id.yyl_location_tv);
                holder.districtTv = (MyTextView) convertView
                        .findViewById(R.id.yyl_location_city_tv);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            // The item layout has a second text view that this list does not use, so it is hidden
            // on every bind.
            holder.districtTv.setVisibility(View.GONE);
            String key = keyList.get(position);
            holder.key.setText(key);
            return convertView;
        }

        class CommentViewHolder {
            private MyTextView key;
            private MyTextView districtTv;
        }

    }

    /**
     * Example: stored ["a","b"] gives [a, b, clear entry]; stored "[]" gives an empty list; if
     * parsing throws, the placeholder entry is added. Every path returns a non-null list.
     */
    private List<String> getData() {
        String searchKey = SharedPreferencesUtil.getInstance().getString(Constants.GROUP_KEY_HISTORY, getString(R.string.no_history));
        List<String> searchKeyList = null;
        try {
            searchKeyList = JSON.parseArray(searchKey, String.class);
            if (searchKeyList == null) {
                searchKeyList = new ArrayList<String>();
            }

            if (searchKeyList.size() > 0) {
                searchKeyList.add(getString(R.string.clear_history));
            }

        } catch (Exception e) {
            if (searchKeyList == null) {
                searchKeyList = new ArrayList<String>();
            }
            searchKeyList.add(getString(R.string.no_history));
            e.printStackTrace();
        }

        return searchKeyList;
    }

    /**
     * Puts the current input at the front of the stored history. Empty input adds nothing, but the
     * list is still rewritten, so unparsable stored data becomes "[]".
     */
    public void save() {

        String key = mSearchKeyEdtView.getText().toString();
        String historyJson = SharedPreferencesUtil.getInstance().getString(Constants.GROUP_KEY_HISTORY, "");
        List<String> historyList = null;
        try {
            historyList = JSON.parseArray(historyJson, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (historyList == null) {
            historyList = new ArrayList<String>();
        }

        if (TextUtils.isEmpty(key) == false) {
            // A duplicate returns early without writing, so an existing key keeps its place and is
            // not moved to the front.
            for (String savedKey : historyList) {
                if (key.equals(savedKey)) {
                    return;
                }
            }
            // Example: with 10 entries, index 9 is dropped and the new key goes to index 0,
            // keeping the size at 10.
            if (historyList != null && historyList.size() >= 10) {
                historyList.remove(9);
                historyList.add(0, key);
            } else {
                historyList.add(0, key);
            }
        }
        String value = JSON.toJSONString(historyList);
        SharedPreferencesUtil.getInstance().putValue(Constants.GROUP_KEY_HISTORY, value);
    }

    public void cleanHistory() {
        // Stores an empty string rather than removing the key.
        SharedPreferencesUtil.getInstance().putValue(Constants.GROUP_KEY_HISTORY, "");
    }

}
