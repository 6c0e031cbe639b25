/*
 * Shows the contacts list by hosting a ContactsFragment declared in the layout. It forwards the
 * "is_namecard" flag to that fragment and sets the back-button title bar.
 */
package com.zalmelia.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.ui.fragment.ContactsFragment;

public class ContactsActivity extends BaseActivity {

    ContactsFragment fragment;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_contacts_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {
        // The fragment comes from the layout, not from code. It must be found here before
        // processLogic uses it, or processLogic would throw a NullPointerException.
        fragment = (ContactsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_contacts);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {


    }

    @Override
    protected void processLogic() {
        // Defaults to false when the caller omits the extra.
        boolean isNameCard = getIntent().getBooleanExtra("is_namecard",false);
        fragment.isNameCard(isNameCard);
        showTitle(true, true, R.drawable.back_icon_bg, false, 
                false, 0,R.string.yilv_contacts, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
    }
}
