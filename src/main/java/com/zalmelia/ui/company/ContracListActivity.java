/*
 * Document download screen with two lists. An expandable directory holds categories and their
 * child entries. A pull list shows either recommended documents or the paged documents of the
 * selected child. processLogic loads the directory and the recommendations in parallel. Picking a
 * child marks it as the only selected one, resets the page and list, and loads page 1. onLoadMore
 * then fetches later pages until totalPage is reached. The recommend tab collapses the directory,
 * clears the selection and reloads the recommendations. onResume and order-paid events refresh the
 * free-download count and the member icon.
 */
package com.zalmelia.ui.company;

import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalmelia.R;
import com.zalmelia.adapter.ContracDirectoryListAdatper;
import com.zalmelia.adapter.ContracListAdapter;
import com.zalmelia.config.ShareType;
import com.zalmelia.event.MessageEvent;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.ContractBean;
import com.zalmelia.model.ContractDirectory;
import com.zalmelia.model.Order;
import com.zalmelia.parser.DataAnalyticsClickInfo;
import com.zalmelia.parser.newapi.CompanyModelApi;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.YLMemberActivity;
import com.zalmelia.ui.delegation.AnnouncesListNewActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.ShareDialog;
import com.zalmelia.views.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

 public class ContracListActivity extends BaseActivity implements XListView.IXListViewListener{

    /**
     * These package-private view fields are assigned by ContracListActivity_ViewBinding. mulu is
     * the exception, since initHeadView reads it from the list header.
     */
    View divider;
     ImageView title_right_icon;
     TextView recommend;
     RelativeLayout mulu;
     ExpandableListView expandablelistview;
     MyTextView freeTime;
     XListView xlistview;
     View line_tj;
     ImageView title_right_search_icon;
    private ContracListAdapter contracAdapter;

    /**
     * Latest page response. onLoadMore reads its totalPage, so it stays null until listViewHttp
     * first succeeds.
     */
    private ContractBean contractBean;
    private CompanyModelApi api; //接口相应类
    /**
     * Pages for the selected child accumulate here. A new empty list is created on each child
     * click.
     */
    private List<ContractBean.ContentBean> mContractList;//文本列表
    /**
     * 1-based. It is reset to 1 on each child click.
     */
    private int page = 1;//请求的页数
    /**
     * Code of the selected child, sent with every page request.
     */
    private String code;//文本模块编码
    private ContracDirectoryListAdatper directoryAdapter;
    /**
     * Directory from the server: groups, each with a child list that may be null. It stays null
     * until directoryHttp succeeds.
     */
    private List<ContractDirectory> converDirectory;

    private Unbinder bind;

    private View lineMuluTop;
    private ImageView ivMember;

    @Override
    protected void initView() {
        // Dismissed by either reconmendHttp callback.
        showPD();
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.downloding_file, this);
        title_right_search_icon.setImageResource(R.drawable.search_white);
        title_right_search_icon.setVisibility(View.VISIBLE);
        title_right_icon.setImageResource(R.drawable.icon_share);
        title_right_icon.setVisibility(View.VISIBLE);
        xlistview.setXListViewListener(this);
        // Load-more stays off until a child is chosen. After that, initData turns it on only after
        // a full page.
        xlistview.setPullRefreshEnable(false);
        xlistview.setPullLoadEnable(false);
        xlistview.setAutoLoadEnable(false);
        initHeadView();
    }

    private void initHeadView() {
        // The header carries the mulu bar, the contracDz entry and the member icon. These are
        // looked up from the header, not through the binding.
        View view = View.inflate(this, R.layout.header_contract_list, null);
        xlistview.addHeaderView(view);
        contracDz = (ImageView) view.findViewById(R.id.contrac_dz);
        mulu = (RelativeLayout) view.findViewById(R.id.mulu);
        ivMember = (ImageView) view.findViewById(R.id.iv_member);
        lineMuluTop = view.findViewById(R.id.line_mulu_top);
        showVipView();

        contracDz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnnouncesListNewActivity.invoke(ContracListActivity.this, 12);
            }
        });
        ivMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YLMemberActivity.invoke(ContracListActivity.this, 3);
            }
        });
    }

    private void showVipView() {
        // A lawyer or VIP user sees no member icon but does see the divider line. Everyone else,
        // including a missing user, sees the icon.
        if (Constants.mUserInfo != null && (UserPermission.lawyerPermission() || Constants.mUserInfo.getIsVip() == 1)) {
            ivMember.setVisibility(View.GONE);
            lineMuluTop.setVisibility(View.VISIBLE);
        } else {
            ivMember.setVisibility(View.VISIBLE);
            lineMuluTop.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_contraclist);
    }

    @Override
    protected void findViewById() {
        bind = ButterKnife.bind(this);
     }

    @Override
    protected void setListener() {
        //一级展开
        expandablelistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a group un-highlights the recommend tab. Every other group is then
                // collapsed, so at most one stays open.
                recommend.setBackgroundColor(Color.parseColor("#eeeeee"));
                line_tj.setVisibility(View.INVISIBLE);
                int count = expandablelistview.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        expandablelistview.collapseGroup(i);
                    }
                }
            }
        });
        //二级展开
        expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPostion,
                                        int childPosition, long id) {
                showPD();
                mulu.setVisibility(View.VISIBLE);
                xlistview.setPullLoadEnable(true);

                // Across all groups, only the clicked child gets isSelect 1 and every other child
                // gets 0. For example, clicking group 2 child 0 leaves that one child flagged.
                for (int i = 0; i < converDirectory.size(); i++) {
                    if (converDirectory.get(i).getChild() != null) {
                        for (int j = 0; j < converDirectory.get(i).getChild().size(); j++) {
                            if (j == childPosition && groupPostion == i) {
                                converDirectory.get(i).getChild().get(j).setIsSelect(1);
                            } else {
                                converDirectory.get(i).getChild().get(j).setIsSelect(0);
                            }
                        }
                    }
                }

                directoryAdapter.notifyDataSetChanged();

                // A fresh list and page 1 mean initData appends the first page to an empty list.
                mContractList = new ArrayList<>();
                code = converDirectory.get(groupPostion).getChild().get(childPosition).getCode();
                page = 1;
                api.getContractList("", code, page, listViewHttp);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    protected void processLogic() {
        registEventBus(true);
        // Sends an analytics click record for this screen.
        DataAnalyticsClickInfo clickInfo = new DataAnalyticsClickInfo("文本下载");
        clickInfo.getNetJson();
        contracAdapter = new ContracListAdapter(this);
        contracAdapter.isSearch = false;
        xlistview.setAdapter(contracAdapter);
        api = new CompanyModelApi();
        // Directory and recommendations are requested together. The first fills the expandable
        // list, the second the pull list.
        api.getContractRecommend(directoryHttp);
        api.getContractRecommendList(reconmendHttp);
    }

    public void setViewCilck(View v) {
        switch (v.getId()) {

            case R.id.recommend:
                xlistview.setPullLoadEnable(false);
                recommendData();
                break;

            case R.id.title_right_icon:
                // Sharing does nothing until the directory has loaded.
                if (converDirectory == null || converDirectory.isEmpty()) {
                    break;
                }
                // Joins the group names, each followed by a full-width comma. For names A and B
                // this gives "A，B，", which then becomes "A，B" plus the suffix.
                String str = "";
                for (int i = 0; i < converDirectory.size(); i++) {
                    str += converDirectory.get(i).getName() + "，";
                }
                // Drops the trailing separator.
                str = str.toString().substring(0, str.toString().length() - 1) + "等文书";
                String url = Constants.CONTRACT_LIST_URL;
                ShareDialog shareDialog = new ShareDialog(this, "海量精编文书下载，只需9.9元", str, url, ShareType.SHARE_TYPE_DOCUMENT+"", "6",true);
                shareDialog.show();
                break;
            case R.id.title_right_search_icon:
                BasicUtils.startActivityFromTask(this, ContractSearchActivity.class);
                break;
        }
    }
    ImageView contracDz;

    //推荐文本列表数据
    private void recommendData() {
        // Switches to the recommend view: hides the mulu bar and highlights the tab.
        mulu.setVisibility(View.GONE);
        recommend.setBackgroundColor(Color.parseColor("#ffffff"));
        line_tj.setVisibility(View.VISIBLE);
        // Before the directory loads, the expandable list has no adapter, so there is nothing to
        // collapse or clear. Only the recommendations are reloaded.
        if (directoryAdapter == null) {
            api.getContractRecommendList(reconmendHttp);
            return;
        }
        int count = expandablelistview.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < count; i++) {
            expandablelistview.collapseGroup(i);
        }
        api.getContractRecommendList(reconmendHttp);

        //清空选中
        for (int i = 0; i < converDirectory.size(); i++) {
            if (converDirectory.get(i).getChild() != null) {
                for (int j = 0; j < converDirectory.get(i).getChild().size(); j++) {
                    converDirectory.get(i).getChild().get(j).setIsSelect(0);
                }
            }
        }
        directoryAdapter.notifyDataSetChanged();
    }

    //文本推荐列表
    HttpListener reconmendHttp = new HttpListener() {
        // Keeps the last recommended list received.
        List recommendContentBean;

        @Override
        protected void success(FastJsonConverter httpTools) {
            dismissPD();
            recommendContentBean = (List) httpTools.getConverResult();
            contracAdapter.setRecommendData(recommendContentBean);
            contracAdapter.notifyDataSetChanged();

        }

        @Override
        protected void error(FastJsonConverter httpTools) {
            dismissPD();
            Log.e("recommendList", httpTools.getMsg());
        }
    };

    //文本目录
    HttpListener directoryHttp = new HttpListener() {
        @Override
        protected void success(FastJsonConverter httpTools) {
            converDirectory = (List) httpTools.getConverResult();

            // The adapter is created only on the first success and keeps the list it was built
            // with.
            if (directoryAdapter == null) {
                directoryAdapter = new ContracDirectoryListAdatper(ContracListActivity.this, converDirectory);
            }
            expandablelistview.setAdapter(directoryAdapter);
        }

        @Override
        protected void error(FastJsonConverter httpTools) {
            Log.e("Directory", httpTools.getMsg());
        }
    };

    HttpListener freeBuyCountHttp = new HttpListener() {
        @Override
        protected void success(FastJsonConverter httpTools) {
            // The count is parsed from the result's string form. A non-numeric value makes
            // parseInt throw.
            int count = Integer.parseInt(httpTools.getConverResult().toString());
            freeTime.setText(Html.fromHtml("您还有" + "<font color=#ff0000>" + count + "</font>次免费机会下载文本"));
            // A count of 0 or less hides the notice.
            if (count <= 0) {
                freeTime.setVisibility(View.GONE);
            } else {
                freeTime.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void error(FastJsonConverter httpTools) {
        }
    };


    //二级目录列表
    HttpListener listViewHttp = new HttpListener() {
        @Override
        protected void success(FastJsonConverter httpTools) {
            dismissPD();
            contractBean = (ContractBean) httpTools.getConverResult();
            initData(contractBean);
        }

        @Override
        protected void error(FastJsonConverter httpTools) {
            dismissPD();
        }
    };


    /**
     * A page with 20 or more entries turns load-more on. Fewer, or none, turns it off. For
     * example, 20 entries enables it and 13 disables it.
     */
    private void initData(ContractBean bean) {
        List<ContractBean.ContentBean> contentBeen = bean.getContent();
        if (contentBeen != null && contentBeen.size() >= 20) {
            xlistview.setPullLoadEnable(true);
        } else {
            xlistview.setPullLoadEnable(false);
        }
        // A non-empty page is appended. An empty or null page replaces mContractList with that
        // same value.
        if (contentBeen != null && contentBeen.size() > 0) {
            mContractList.addAll(contentBeen);
        } else mContractList = contentBeen;
        contracAdapter.setData(mContractList);
        contracAdapter.notifyDataSetChanged();
    }

    @Subscriber
    private void handleSessionMessage(MessageEvent event) {
        // Events for another user, or without an order, are ignored. Type 15 refreshes the free
        // count for non-lawyers, and types 23 and 24 re-run showVipView.
        if (event.getEvent() == MessageEvent.Event.ORDER_PAIED) {
            Order order = event.getOrder();
            if (order == null) {
                return;
            }
            // The cached user id is compared as a string with the order's numeric user id.
            if (Constants.mUserInfo == null || !Constants.mUserInfo.getUserId().equals(String.valueOf(order.getUserId()))) {
                return;
            }
            if (order.getOrderType() == 15) {
                if (Constants.mUserInfo != null && !UserPermission.lawyerPermission()) {
                    api.getContractFreeCount(freeBuyCountHttp);
                }
            } else if (order.getOrderType() == 23 || order.getOrderType() == 24) {
                if (ivMember != null) {
                    showVipView();
                }
            }


        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears the bound view fields and detaches their click listeners.
        directoryHttp = null;
        reconmendHttp = null;
        bind.unbind();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Turned off while a page is requested. initData turns it back on after a full page.
        xlistview.setPullLoadEnable(false);
        // For example, page 2 of 3 requests page 3. At page 3 nothing is requested and load-more
        // stays off.
        if (page < contractBean.getTotalPage()) {
            page++;
            api.getContractList("", code, page, listViewHttp);
        } else {
            page = contractBean.getTotalPage();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume refreshes the free count for a logged-in user without lawyer permission.
        if (Constants.mUserInfo != null && !UserPermission.lawyerPermission()) {
            api.getContractFreeCount(freeBuyCountHttp);
        }
    }
}
