/*
 * Lets the user pick one of three settlement methods as the default and opens an editing screen
 * for each method's details, using the type numbers 1 (law firm bank account), 2 (personal bank
 * account) and 3 (Alipay). processLogic reads the cached Constants.mUserInfo and ticks the
 * matching box. Ticking a box runs onCheckedChanged, which requires that method's account fields
 * to be filled, unticks the other two and submits the type through SetSettlementParser. When
 * mHandler receives message 0 it writes the submitted type into the cached user and persists it
 * through DBManager.
 */
package com.zalmelia.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalmelia.R;
import com.zalmelia.db.DBManager;
import com.zalmelia.model.User;
import com.zalmelia.parser.SetSettlementParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.views.MyTextView;

/**
 * 设置默认结算方式的地方，并提供进入各类结算资料填写页面的入口
 */
public class LawyerSettlementChooseActivity extends BaseActivity implements View.OnClickListener , CompoundButton.OnCheckedChangeListener {


    /**
     * Edit buttons for the three methods; onClick turns each into a launch of the same settings
     * screen.
     */
    private MyTextView settleLawyerFirm;
    private MyTextView settlePerson;
    private MyTextView settleAlipay;

    /**
     * Default checkboxes that are kept mutually exclusive: at most one is ticked, and the ticked
     * one is disabled.
     */
    private CheckBox setLawyerFirmDefault;
    private CheckBox setPersonDefault;
    private CheckBox setAlipayDefault;

    private MyTextView tvDefaultLawyerFirm;
    private MyTextView tvDefaultPerson;
    private MyTextView tvDefaultAlipay;


    /**
     * Type last sent to the server; mHandler reads it again when the reply arrives, so it must not
     * change between submit and reply.
     */
    private int settlementType;

    /**
     * 默认结算设置
     */
    private int defaultSettlementType;

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.lawyer_settlement_setting,
                this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lawyer_settlement_choose);
    }

    @Override
    protected void findViewById() {
        settleLawyerFirm = (MyTextView) findViewById(R.id.btn_lawfirm_edit);
        settlePerson = (MyTextView) findViewById(R.id.btn_person_edit);
        settleAlipay = (MyTextView) findViewById(R.id.btn_alipay_edit);

        setLawyerFirmDefault = (CheckBox) findViewById(R.id.set_default_lawyer_firm);
        setPersonDefault = (CheckBox) findViewById(R.id.set_default_person);
        setAlipayDefault = (CheckBox) findViewById(R.id.set_default_alipay);
    }

    @Override
    protected void setListener() {
        settleLawyerFirm.setOnClickListener(this);
        settlePerson.setOnClickListener(this);
        settleAlipay.setOnClickListener(this);

        setLawyerFirmDefault.setOnCheckedChangeListener(this);
        setPersonDefault.setOnCheckedChangeListener(this);
        setAlipayDefault.setOnCheckedChangeListener(this);
    }

    @Override
    protected void processLogic() {
        User user = Constants.mUserInfo;

        if (user != null) {
            defaultSettlementType = user.getSettlementType();
            // updateView has an empty body, so this call changes nothing on screen.
            updateView(user.getSettlementType());
        }
        // With no cached user the type is 0, which matches no case, so every box stays unticked.
        int type = user != null ? user.getSettlementType() : 0;
        switch (type) {
            case 1:
                // If the change listener is already attached, this tick runs onCheckedChanged,
                // which checks the fields and submits type 1 again.
                setLawyerFirmDefault.setChecked(true);
                break;
            case 2:
                setPersonDefault.setChecked(true);
                break;
            case 3:
                setAlipayDefault.setChecked(true);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The op type extra carries the same number as the settlement type, so 1, 2 and 3 open the
        // law firm, personal and Alipay forms.
        switch (v.getId()) {
            case R.id.btn_lawfirm_edit:
                intent = new Intent(LawyerSettlementChooseActivity.this, LawyerSettlementSettingActivity.class);
                intent.putExtra("ex_activity_op_type", 1);
                break;
            case R.id.btn_person_edit:
                intent = new Intent(LawyerSettlementChooseActivity.this, LawyerSettlementSettingActivity.class);
                intent.putExtra("ex_activity_op_type", 2);
                break;
            case R.id.btn_alipay_edit:
                intent = new Intent(LawyerSettlementChooseActivity.this, LawyerSettlementSettingActivity.class);
                intent.putExtra("ex_activity_op_type", 3);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 提交结算方式到服务器
     */
    private void setSettlement() {
        // The parser reports its result to mHandler, which acts only on message 0.
        SetSettlementParser parser = new SetSettlementParser(mHandler);
        parser.setSettleMentType(settlementType);
        parser.getNetJson();
    }

    private void updateView(int settlementType) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each case acts only when isChecked is true, so the unticks triggered from inside this
        // method fall through and do nothing.
        switch (buttonView.getId()){
            case R.id.set_default_lawyer_firm:
                if (isChecked){
                    // A law firm default is accepted only when both the bank card number and the
                    // opening bank are non-empty.
                    if (!TextUtils.isEmpty(Constants.mUserInfo.getBankCardNum()) && !TextUtils.isEmpty(Constants.mUserInfo.getOpenAccountBank())) {
                        defaultSettlementType = 1;
                        // Unticking the other two boxes re-enters this method with isChecked
                        // false, which is ignored.
                        setPersonDefault.setChecked(false);
                        setAlipayDefault.setChecked(false);
                        settlementType = 1;
                        setSettlement();

                        // Disabling the chosen box stops the user from unticking the current
                        // default, so the default can only change by ticking another box.
                        setLawyerFirmDefault.setEnabled(false);
                        setAlipayDefault.setEnabled(true);
                        setPersonDefault.setEnabled(true);
                    } else {
                        BasicUtils.showToast("请先编辑结算资料", 1000);
                        // Rolls the boxes back to the last accepted default held in defaultSettlementType,
                        // which also unchecks the box the user just ticked.
                        selectButton();
                    }
                }

                break;
            case R.id.set_default_person:
                if (isChecked){
                    // The personal method checks the user's own card number and bank, which are
                    // separate from the law firm fields.
                    if (!TextUtils.isEmpty(Constants.mUserInfo.getSelfBankCardNum()) && !TextUtils.isEmpty(Constants.mUserInfo.getSelfOpenAccountBank())) {
                        defaultSettlementType = 2;
                        setAlipayDefault.setChecked(false);
                        setLawyerFirmDefault.setChecked(false);
                        settlementType = 2;
                        setSettlement();

                        setLawyerFirmDefault.setEnabled(true);
                        setAlipayDefault.setEnabled(true);
                        setPersonDefault.setEnabled(false);

                    } else {
                        BasicUtils.showToast("请先编辑结算资料", 1000);
                        // For example, with default 1 and empty personal fields, this re-ticks the
                        // law firm box and unticks the personal box again.
                        selectButton();
                    }
                }

                break;
            case R.id.set_default_alipay:
                if (isChecked){
                    // The Alipay method requires both the account and the account holder's name.
                    if (!TextUtils.isEmpty(Constants.mUserInfo.getAlipayAccount()) && !TextUtils.isEmpty(Constants.mUserInfo.getAlipayUsername())) {
                        defaultSettlementType = 3;
                        setPersonDefault.setChecked(false);
                        setLawyerFirmDefault.setChecked(false);
                        settlementType = 3;
                        setSettlement();

                        setLawyerFirmDefault.setEnabled(true);
                        setAlipayDefault.setEnabled(false);
                        setPersonDefault.setEnabled(true);
                    } else {
                        BasicUtils.showToast("请先编辑结算资料", 1000);
                        selectButton();
                    }
                }
                break;
        }

    }

    /**
     * 恢复为当前默认结算方式的勾选状态
     */
    private void selectButton(){
        // Each case sets all three boxes explicitly, so the result depends only on
        // defaultSettlementType and not on their prior state. Re-ticking a box that is already
        // ticked does not fire the listener, so restoring causes no new submit.
        switch (defaultSettlementType) {
            case 1:
                setLawyerFirmDefault.setChecked(true);
                setPersonDefault.setChecked(false);
                setAlipayDefault.setChecked(false);

                setLawyerFirmDefault.setEnabled(false);
                setAlipayDefault.setEnabled(true);
                setPersonDefault.setEnabled(true);
                break;
            case 2:
                setLawyerFirmDefault.setChecked(false);
                setPersonDefault.setChecked(true);
                setAlipayDefault.setChecked(false);

                setLawyerFirmDefault.setEnabled(true);
                setAlipayDefault.setEnabled(true);
                setPersonDefault.setEnabled(false);
                break;
            case 3:
                setLawyerFirmDefault.setChecked(false);
                setPersonDefault.setChecked(false);
                setAlipayDefault.setChecked(true);

                setLawyerFirmDefault.setEnabled(true);
                setAlipayDefault.setEnabled(false);
                setPersonDefault.setEnabled(true);
                break;
            // Any unknown type, such as 0 when no default is set, clears all boxes and enables
            // them so the user can choose.
            default:
                setLawyerFirmDefault.setChecked(false);
                setPersonDefault.setChecked(false);
                setAlipayDefault.setChecked(false);

                setLawyerFirmDefault.setEnabled(true);
                setAlipayDefault.setEnabled(true);
                setPersonDefault.setEnabled(true);
                break;
        }
    }


    /**
     * A Handler created without a Looper is tied to the thread that builds the activity, here the
     * main thread, so handleMessage can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is handled, so any other message leaves the cached user and the
            // database unchanged.
            switch (msg.what) {
                case 0:
                    updateView(settlementType);
                    User user = Constants.mUserInfo;
                    if (user != null) {
                        // The cached user is updated first and then persisted, so memory and
                        // storage agree after a successful submit.
                        user.setSettlementType(settlementType);
                        //重新插入
                        DBManager.instance().insertOrReplaceUser(user);
                    }
                    break;
            }
        }
    };
}
