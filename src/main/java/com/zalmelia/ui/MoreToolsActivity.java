/*
 * Shows a list of tool modules fetched from the server and opens the module a user taps. invoke is
 * the static way to start it. The layout is set and ButterKnife fills xListview before the
 * listeners and the logic run. processLogic attaches an empty adapter first and then requests the
 * list from HomeModelApi. On success the adapter receives the list; on error nothing changes.
 */
package com.zalmelia.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.adapter.MoreToolsAdapter;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.parser.newapi.HomeModelApi;
import com.zalmelia.utils.ModuleUtils;

import java.util.List;

/**
 * 工具
 */

public class MoreToolsActivity extends BaseActivity {

    /**
     * Launches the screen from any caller that holds a Context.
     */
    public static void invoke(Context context) {
        context.startActivity(new Intent(context, MoreToolsActivity.class));
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0,
                R.string.more, this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_more_tools);
        // Binding must follow setContentView so that the generated binder can find R.id.xlistview
        // in the window's decor view.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void setListener() {
        xListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the tap if the adapter is missing or has no item at that position.
                // Otherwise the item is passed to ModuleUtils with the value 1.
                if (mAdapter != null && mAdapter.getItem(position) != null) {
                    ModuleUtils.startModuleActivity(MoreToolsActivity.this, mAdapter.getItem(position), 1);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // The adapter is attached before the request, so the list shows empty until the response
        // arrives.
        mAdapter = new MoreToolsAdapter(this);
        xListview.setAdapter(mAdapter);
        new HomeModelApi().getMoreSettingList(new HttpListener(){
            @Override
            protected void success(FastJsonConverter result) {
                // The converted result is cast to a raw List and handed to the adapter as a whole.
                List data = (List) result.getConverResult();
                mAdapter.setData(data);
            }

            @Override
            protected void error(FastJsonConverter result) {

            }
        });

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Not private because MoreToolsActivity_ViewBinding, in the same package, assigns it directly.
     */
    ListView xListview;
    private MoreToolsAdapter mAdapter;

}
