/*
 * Presents up to three topics of an expert as radio choices in a bottom sheet and posts the chosen
 * index to a Handler. Calls go in this order: the constructor with the Handler, then optionally
 * setOnDismissListener(), then builder() to inflate the layout, size the window and look up the
 * views, then init() to fill the rows and wire the listeners, then show(). The radio listener
 * writes checkedTopicIndex. The submit click reads that index and sends it in a message whose what
 * is CHECKED.
 */
package com.zalmelia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalmelia.R;
import com.zalmelia.model.ExpertInfoBean;
import com.zalmelia.model.TopicBean;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;

import java.util.List;

public class SwitchTopicsDialog implements View.OnClickListener {
    private Context context;
    private DialogInterface.OnDismissListener disListener;
    private Dialog dialog;
    private View view;
    private Display display;
    private MyButton btn_submit;
    private RadioGroup radioGroup;
    private RadioButton radioOneRadio;
    private RadioButton radioTwoRadio;
    private RadioButton radioThreeRadio;
    private View oneView;
    private View twoView;
    private View threeView;
    private MyTextView oneTv;
    private MyTextView twoTv;
    private MyTextView threeTv;
    private MyTextView onePriceTv;
    private MyTextView twoPriceTv;
    private MyTextView threePriceTv;

    ExpertInfoBean expertInfoBean;
    /**
     * These three indexes match positions in the topic list, so index 0 is topic 0, and so on.
     */
    public static final int COIN_CHECKED_ID_ONE = 0;
    public static final int COIN_CHECKED_ID_TWO = 1;
    public static final int COIN_CHECKED_ID_THREE = 2;
    /**
     * Index of the chosen topic, from 0 to 2. It stays -1 until a radio is checked, so a submit
     * with no choice sends -1.
     */
    private int checkedTopicIndex = -1;
    /**
     * Value put in Message.what on submit; the index itself goes in Message.obj.
     */
    public static final int CHECKED = -2;

    private Handler mHandler;

    public SwitchTopicsDialog(Context context,Handler handler) {
        this.context = context;
        this.mHandler = handler;
    }

    /**
     * Must run before init() and show(). init() uses the views looked up here, and show() does
     * nothing while dialog is null.
     */
    public SwitchTopicsDialog builder() {
        // 获取Dialog布局
        view = LayoutInflater.from(context).inflate(
                R.layout.switch_topic_dialog_layout, null);

        // 获取屏幕宽高的类
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams=window.getAttributes();
        // The window takes the full display width and 220 dp converted to pixels in height, and is
        // anchored to the bottom.
        window.setLayout(display.getWidth(), BasicUtils.dip2px(context,220));
        window.setGravity(Gravity.BOTTOM);
        layoutParams.x=0;
        layoutParams.y=0;
        window.setAttributes(layoutParams);

        btn_submit = (MyButton) view.findViewById(R.id.btn_submit);
        radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);

        radioOneRadio = (RadioButton) view.findViewById(R.id.radio_one);
        radioTwoRadio = (RadioButton) view.findViewById(R.id.radio_two);
        radioThreeRadio = (RadioButton) view.findViewById(R.id.radio_three);

        oneView = view.findViewById(R.id.one_ll);
        twoView = view.findViewById(R.id.two_ll);
        threeView = view.findViewById(R.id.three_ll);
        oneTv = (MyTextView) view.findViewById(R.id.one_tv);
        twoTv = (MyTextView) view.findViewById(R.id.two_tv);
        threeTv = (MyTextView) view.findViewById(R.id.three_tv);

        onePriceTv = (MyTextView) view.findViewById(R.id.one_price_tv);
        twoPriceTv = (MyTextView) view.findViewById(R.id.two_price_tv);
        threePriceTv = (MyTextView) view.findViewById(R.id.three_price_tv);
        // The listener field is read at this moment, so setOnDismissListener() only takes effect
        // if it was called before builder(); a later call just updates the field.
        dialog.setOnDismissListener(disListener);
        return this;
    }

    public SwitchTopicsDialog show() {
        if(dialog!=null)
        dialog.show();
        return this;
    }
    /**
     * mExpertInfoBean must be non-null, because getTopics() is called on it directly. A null or
     * empty topic list leaves rows one and two with whatever text the layout gives them.
     */
    public SwitchTopicsDialog init(ExpertInfoBean mExpertInfoBean) {

        this.expertInfoBean = mExpertInfoBean;
        List<TopicBean> topicBean = expertInfoBean.getTopics();
            if(topicBean != null && topicBean.size() > 0){
            oneTv.setText(topicBean.get(0).getTitle());
            // Price text is the currency sign, the price and a suffix; for example, a price of 200
            // shows as "￥200/次".
            onePriceTv.setText("￥" + topicBean.get(0).getPrice() + "/次");
        }
        if(topicBean != null &&  topicBean.size() > 1){

            twoTv.setText(topicBean.get(1).getTitle());
            twoPriceTv.setText("￥" + topicBean.get(1).getPrice() + "/次");
        }
        // Only the third row is ever hidden. With two topics, that row and its radio become GONE,
        // so only index 0 or 1 can be picked. With four or more topics, entries past index 2 are
        // not shown.
        if(topicBean != null &&  topicBean.size() > 2){
            threeView.setVisibility(View.VISIBLE);
            radioThreeRadio.setVisibility(View.VISIBLE);
            threeTv.setText(topicBean.get(2).getTitle());
            threePriceTv.setText("￥" + topicBean.get(2).getPrice() + "/次");
        }else{
            threeView.setVisibility(View.GONE);
            radioThreeRadio.setVisibility(View.GONE);
        }

        // Each init() call replaces this listener. Each radio id maps to a fixed index; ids not
        // listed leave checkedTopicIndex unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_one:
                        checkedTopicIndex = COIN_CHECKED_ID_ONE;
                        break;
                    case R.id.radio_two:
                        checkedTopicIndex = COIN_CHECKED_ID_TWO;
                        break;
                    case R.id.radio_three:
                        checkedTopicIndex =COIN_CHECKED_ID_THREE;
                        break;
                }
            }
        });

        btn_submit.setOnClickListener(this);

        return this;
    }

    public SwitchTopicsDialog setCancelable(boolean bo) {
        dialog.setCancelable(bo);
        return this;
    }

    /**
     * Only stores the listener; builder() is what attaches it to the dialog.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.disListener = listener;
    }
    public SwitchTopicsDialog setCanceledOnTouchOutside(boolean bo) {
        dialog.setCanceledOnTouchOutside(bo);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The message is queued before the sheet is dismissed, with checkedTopicIndex
                // boxed as an Integer in obj.
                Message msg = mHandler.obtainMessage();
                msg.what = CHECKED;
                msg.obj = checkedTopicIndex;
                mHandler.sendMessage(msg);
                dialog.dismiss();
                break;
        }
    }


}
