/*
 * Runs keyword searches over contracts and shows the results in a paged list. search resets to
 * page 1, clears the shared list and requests the first page. onLoadMore requests the next page
 * for the same keyword. Both replies go to listHttp, which appends the results and enables
 * pull-to-load only when a page came back full. On failure the page counter steps back, so the
 * next load retries the same page.
 */
package com.zalmelia.ui.company;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmelia.R;
import com.zalmelia.adapter.ContracListAdapter;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.ContractBean;
import com.zalmelia.parser.newapi.CompanyModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文书搜索：按关键字分页搜索文书（每页 20 条，满页时可上拉加载下一页），点一条进入文书详情。
 */
public class ContractSearchActivity extends BaseActivity implements XListView.IXListViewListener {
    private EditText searchEdt;
    private XListView xlistview;
    private ContracListAdapter contracAdapter;
    private CompanyModelApi api = new CompanyModelApi();
    /**
     * The adapter is given this same list, so appending here and then notifying is what makes new
     * rows appear.
     */
    private List<ContractBean.ContentBean> mContractList = new ArrayList<ContractBean.ContentBean>();
    /**
     * Kept from the last search, so load-more asks for the same word even if the search box text
     * has changed since.
     */
    private String keyword = "";
    /**
     * One-based page number of the latest request. Each new search resets it to 1.
     */
    private int cpage = 1;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_contract_search);
    }

    @Override
    protected void findViewById() {
        searchEdt = (EditText) findViewById(R.id.contract_search_edt);
        xlistview = (XListView) findViewById(R.id.contract_search_list);
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, "搜索文书", 0, this);
        contracAdapter = new ContracListAdapter(this);
        contracAdapter.isSearch = true;
        contracAdapter.setData(mContractList);
        xlistview.setAdapter(contracAdapter);
        // Both pull gestures start disabled. The reply handler turns load-more on only after a
        // full page arrives.
        xlistview.setPullRefreshEnable(false);
        xlistview.setPullLoadEnable(false);
        xlistview.setXListViewListener(this);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.contract_search_btn).setOnClickListener(this);
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Any other action returns false
                // and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contract_search_btn) {
            search();
        }
    }

    private void search() {
        String word = searchEdt.getText().toString().trim();
        // A blank or whitespace-only entry leaves the current results, keyword and page untouched.
        if (TextUtils.isEmpty(word)) {
            showToast("请输入关键字");
            return;
        }
        keyword = word;
        cpage = 1;
        // The list is cleared before the request so rows from the old keyword never mix with the
        // new first page.
        mContractList.clear();
        contracAdapter.notifyDataSetChanged();
        showPD();
        api.getContractList(keyword, "", cpage, listHttp);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request is sent. If the request fails, error undoes it: a failed
        // load of page 3 leaves cpage at 2.
        cpage++;
        api.getContractList(keyword, "", cpage, listHttp);
    }

    private HttpListener listHttp = new HttpListener() {
        @Override
        protected void success(FastJsonConverter httpTools) {
            dismissPD();
            xlistview.stopLoadMore();
            ContractBean bean = (ContractBean) httpTools.getConverResult();
            // A null bean is treated as an empty page.
            List<ContractBean.ContentBean> content = bean == null ? null : bean.getContent();
            // A full page means there may be more.
            xlistview.setPullLoadEnable(content != null && content.size() >= 20);
            if (content != null) {
                mContractList.addAll(content);
            }
            // Checked after appending, so the toast appears only when the search has no results at
            // all, not when a later page is empty.
            if (mContractList.isEmpty()) {
                showToast("没有找到相关文书");
            }
            contracAdapter.setData(mContractList);
            contracAdapter.notifyDataSetChanged();
        }

        @Override
        protected void error(FastJsonConverter httpTools) {
            dismissPD();
            xlistview.stopLoadMore();
            // Never goes below 1. A failed first search leaves an empty list and shows no toast.
            if (cpage > 1) cpage--;
        }
    };
}
