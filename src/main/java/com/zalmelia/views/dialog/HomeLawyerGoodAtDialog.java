/*
 * Lets the user pick one or more practice specialities from a grid and saves them to the server.
 * builder() reads the display size, inflates the layout and fills the grid from the
 * lawyer_good_at_type string array through SelectGoodAtAdapter. It also creates a Dialog that does
 * not close on outside taps and routes the submit button to onClick. onClick joins the adapter's
 * selected items and sends them with HomeModelApi.updateExperts. The dialog closes itself only
 * when that update succeeds, and setCancelable and setCanceledOnTouchOutside need builder() to
 * have run first.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalmelia.R;
import com.zalmelia.adapter.SelectGoodAtAdapter;
import com.zalmelia.http.newapi.FastJsonConverter;
import com.zalmelia.http.newapi.HttpListener;
import com.zalmelia.model.Expert;
import com.zalmelia.parser.newapi.HomeModelApi;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyGridView;
import com.zalmelia.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class HomeLawyerGoodAtDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private LinearLayout contentLayout;
    private Display display;

    private MyGridView gridview;
    private MyTextView btn;
    private OnSubmitListner listner;

    private View view;

    private MyTextView tvPromptView;
    private SelectGoodAtAdapter selectGoodAtAdapter;

    public HomeLawyerGoodAtDialog(Context context) {
        this.context = context;
    }


    /**
     * The card gets 78% of the display width, so a 1080 px display gives (int)(842.4) = 842 px.
     */
    public HomeLawyerGoodAtDialog builder() {
        // 获取窗口管理器
        WindowManager windowManager                  = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏幕对象
        display                                      = windowManager.getDefaultDisplay();
        view                                         = LayoutInflater.from(context).inflate(
                R.layout.dialog_select_good_at, null);
        contentLayout                                 = (LinearLayout) view.findViewById(R.id.ll);
        btn                                         = (MyTextView) view.findViewById(R.id.btn);
        gridview                                     = (MyGridView) view.findViewById(R.id.gridview);
        // Runs after gridview is found, because initGrid sets the adapter on it and onClick later
        // reads the selection from that adapter.
        initGrid();
        btn.setOnClickListener(this);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // 调整dialog背景大小
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.78), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Builds one Expert per string array entry, in array order, and hands the list to the adapter,
     * which holds the selection that getmSelectList() returns.
     */
    private void initGrid() {
        String[] goodAtArrays = context.getResources().getStringArray(R.array.lawyer_good_at_type);
        ArrayList<Expert> goodAtList = new ArrayList<>();
        for(int i = 0; i < goodAtArrays.length ; i++){
            Expert expert = new Expert();
            expert.setExpert(goodAtArrays[i]);
            goodAtList.add(expert);
        }
        selectGoodAtAdapter = new SelectGoodAtAdapter(context, goodAtList);
        gridview.setAdapter(selectGoodAtAdapter);
    }

    /**
     * The outside-touch flag is set to false again after showing, so an earlier
     * setCanceledOnTouchOutside(true) does not last past show().
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Calls both dismiss and cancel, the same pair the success callback uses.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }


    public HomeLawyerGoodAtDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public HomeLawyerGoodAtDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Joins the selected names with ";" and no trailing separator, so ["A","B","C"]
                // gives "A;B;C" and a single "A" gives "A".
                if(selectGoodAtAdapter.getmSelectList() != null && selectGoodAtAdapter.getmSelectList().size() > 0){
                    List<Expert> expertList = selectGoodAtAdapter.getmSelectList();
                    StringBuilder stringBuilder = new StringBuilder();
                    for(int i = 0; i < expertList.size(); i++){
                        stringBuilder.append(expertList.get(i).getExpert());
                        if(i < expertList.size()-1){
                            stringBuilder.append(";");
                        }
                    }
                    Log.e("expert.   -- > ", stringBuilder.toString());

                    // On success the dialog is dismissed and cancelled and a toast appears; the
                    // error callback does nothing, so the dialog stays open with its selection
                    // kept.
                    new HomeModelApi()
                            .updateExperts(stringBuilder.toString(), new HttpListener() {
                                @Override
                                protected void success(FastJsonConverter jsonConverter) {
                                    HomeLawyerGoodAtDialog.this.dialog.dismiss();
                                    HomeLawyerGoodAtDialog.this.dialog.cancel();
                                    BasicUtils.showToast("更新成功", 1000);
                                }

                                @Override
                                protected void error(FastJsonConverter jsonConverter) {
                                }
                            });

                } else{
                    // A null or empty selection only shows a toast, and no request is sent.
                    BasicUtils.showToast("最少选择一个擅长类型", 1000);
                }

                break;

        }


    }

    public void setSubmitListner(OnSubmitListner listner) {
        this.listner = listner;
    }

    public interface OnSubmitListner {
        void submit(String content);
    }
}
