/*
 * Shows a fixed list of legal-service rows. Each tapped row opens UserServiceAcitivity with a
 * number from 1 to 7 that selects the service.
 */
package com.zalmelia.ui.company;

import android.view.View;

import com.zalmelia.R;
import com.zalmelia.ui.BaseActivity;

/**
 * 更多法律服务：列出企业法律服务项目，点一项进入 UserServiceAcitivity 的对应服务页。
 */
public class LawServiceActivity extends BaseActivity {

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_law_service);
    }

    /**
     * No view fields are kept here. The rows are looked up directly in setListener.
     */
    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, "法律服务", 0, this);
    }

    @Override
    protected void setListener() {
        // The activity itself is the listener, so each id registered here needs a matching case in
        // onClick, or tapping that row does nothing.
        findViewById(R.id.law_service_lawsuit).setOnClickListener(this);
        findViewById(R.id.law_service_argument).setOnClickListener(this);
        findViewById(R.id.law_service_wealth).setOnClickListener(this);
        findViewById(R.id.law_service_lecture).setOnClickListener(this);
        findViewById(R.id.law_service_contract).setOnClickListener(this);
        findViewById(R.id.law_service_software).setOnClickListener(this);
        findViewById(R.id.law_service_insurance).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    public void onClick(View v) {
        // Each case passes the fixed number for its row. Moving or adding a row means changing the
        // number UserServiceAcitivity receives for it.
        switch (v.getId()) {
            case R.id.law_service_lawsuit://诉讼保全
                UserServiceAcitivity.invoke(this, 1);
                break;
            case R.id.law_service_argument://专家论证
                UserServiceAcitivity.invoke(this, 2);
                break;
            case R.id.law_service_wealth://企业财富
                UserServiceAcitivity.invoke(this, 3);
                break;
            case R.id.law_service_lecture://法律讲座
                UserServiceAcitivity.invoke(this, 4);
                break;
            case R.id.law_service_contract://电子合同
                UserServiceAcitivity.invoke(this, 5);
                break;
            case R.id.law_service_software://软件著作权
                UserServiceAcitivity.invoke(this, 6);
                break;
            case R.id.law_service_insurance://保险
                UserServiceAcitivity.invoke(this, 7);
                break;
        }
    }
}
