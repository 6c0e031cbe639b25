/*
 * Lets a user create a group by typing a name and a description and picking a type from a wheel
 * dialog. Two text watchers enable the publish button and swap its background only while both the
 * name and the description are non-empty. createGroup then checks the input rules and hands the
 * three values to CreateGroupParser. The parsers and the wheel dialog all report back through
 * mHandler. It closes the progress dialog, opens the wheel, fills the type field or, on success,
 * stores the new group id and offers to invite members. processLogic relies on the fields that
 * loadViewLayout binds.
 */
package com.zalmelia.ui.group;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.User;
import com.zalmelia.parser.CreateGroupParser;
import com.zalmelia.parser.GetGroupTypeParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyEditText;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.WheelDialog;

/**
 * Implements TextWatcher so the activity itself watches the name field; the description field gets
 * its own anonymous watcher with the same enabling rule.
 */
public class CreateGroupActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.et_groupname)
    protected MyEditText etGroupName;
    @BindView(R.id.btn_publish)
    protected MyButton btn_publish;
    @BindView(R.id.tv_group_type)
    protected MyTextView tvGroupType;
    @BindView(R.id.text_size_count)
    protected MyTextView text_size_count;
    @BindView(R.id.et_groupdesc)
    protected MyEditText etGroupDesc;

    /**
     * Stays null until the first wheel is built and is never cleared, so fetch replies in
     * handleMessage open the type wheel at most once.
     */
    private WheelDialog wheelDialog;
    /**
     * Last type chosen in the wheel; it is passed into each new wheel and shown in tvGroupType.
     */
    private String currentName;
    /**
     * Static, so it outlives this activity instance; it is set from the success message and read
     * when the invite intent is built.
     */
    public static String groupId;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_create_group);
        // The binding searches the window's decor view, so it must follow setContentView or the
        // required lookups find no views.
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0, R.string.creat_group, this);
        etGroupName.addTextChangedListener(this);
        // The button starts disabled because both fields start empty; only the two watchers enable
        // it again.
        btn_publish.setEnabled(false);// 首先禁用提交按钮
        Drawable drawable = getResources().getDrawable(R.drawable.but_red_unactivated);
        btn_publish.setBackgroundDrawable(drawable);// 然后设置未激活背景

        etGroupDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The counter follows the description length up to 30; past that it keeps its last
                // shown value, e.g. typing a 31st character leaves it at 30.
                if (s.length() <= 30) {
                    text_size_count.setText(String.valueOf(s.length()));
                }

                // Here s is the description text, so the test reduces to description and name both
                // non-empty; the type is checked only later, in createGroup.
                if (s.length() > 0 && etGroupDesc.getText().toString().length() > 0 && etGroupName.getText().toString().length() > 0) {
                    btn_publish.setEnabled(true);
                    Drawable drawable = getResources().getDrawable(R.drawable.button_login);
                    if (drawable != null) {
                        btn_publish.setBackgroundDrawable(drawable);
                    }
                } else {
                    btn_publish.setEnabled(false);// 首先禁用提交按钮
                    Drawable drawable = getResources().getDrawable(R.drawable.but_red_unactivated);
                    if (drawable != null) {
                        btn_publish.setBackgroundDrawable(drawable);// 然后设置未激活背景
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        // Reached through the binding's click listeners for btn_publish and rl_group_type.
        switch (v.getId()) {
            case R.id.btn_publish:
                createGroup();
                break;
            // Group types are fetched once into the static BasicUtils list. Later clicks open the
            // wheel straight away, and the fetch result arrives as 3084 (server) or 30840 (cache).
            case R.id.rl_group_type:
                if (BasicUtils.mGroupTypeList != null) {
                    showTypeDialog();
                } else {
                    // This progress dialog is closed by dismissPD at the top of handleMessage,
                    // whichever message the fetch sends back.
                    showPD("正在获取分类");
                    new GetGroupTypeParser(mHandler).getNetJson();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is hidden only when the inherited input manager exists and a focused
        // view still has a window token to hide it from.
        if (manager != null) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Here charSequence is the name text, so a name edit enables the button only if the
        // description is also non-empty; clearing the name disables it again.
        if (charSequence.length() > 0 && etGroupDesc.getText().toString().length() > 0 && etGroupName.getText().toString().length() > 0) {
            btn_publish.setEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.button_login);
            if (drawable != null) {
                btn_publish.setBackgroundDrawable(drawable);
            }
        } else {
            btn_publish.setEnabled(false);// 首先禁用提交按钮
            Drawable drawable = getResources().getDrawable(R.drawable.but_red_unactivated);
            if (drawable != null) {
                btn_publish.setBackgroundDrawable(drawable);// 然后设置未激活背景
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Copies the type labels from BasicUtils.mGroupTypeList into an array in list order; if the
     * list is null, the wheel gets a null array. It passes mHandler, whose 1001 branch reads the
     * chosen name back from wheelDialog.
     */
    private void showTypeDialog() {
        int count = 0;
        String[] types = null;
        if (BasicUtils.mGroupTypeList != null) {
            count = BasicUtils.mGroupTypeList.size();
            types = new String[count];
            for (int index = 0; index < count; index++) {
                types[index] = BasicUtils.mGroupTypeList.get(index).getType();
            }
        }
        wheelDialog = new WheelDialog(CreateGroupActivity.this, mHandler, types, currentName);
        wheelDialog.builder().show();
    }

    /**
     * The checks run in order and stop at the first failure with a toast: empty name, empty type,
     * empty description, name under 2 characters, description under 10. For example, a
     * one-character name with everything else filled stops at the fourth check. Only minimum
     * lengths are tested here.
     */
    private void createGroup() {
        if (StringUtils.isEmpty(etGroupName.getText())) {
            BasicUtils.showToast("请输入群组名称", Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils.isEmpty(tvGroupType.getText())) {
            BasicUtils.showToast("请选择群组类型", Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils.isEmpty(etGroupDesc.getText())) {
            BasicUtils.showToast("请描述您的群", Toast.LENGTH_SHORT);
            return;
        }
        if (etGroupName.getText().length() < 2) {
            BasicUtils.showToast("群名称2-10个字符", Toast.LENGTH_SHORT);
            return;
        }
        if (etGroupDesc.getText().length() < 10) {
            BasicUtils.showToast("群简介10-30个字符", Toast.LENGTH_SHORT);
            return;
        }
        // The progress dialog stays up until the parser's reply reaches handleMessage.
        showPD("正在创建");
        new CreateGroupParser(mHandler, etGroupName.getText().toString(), tvGroupType.getText().toString(), etGroupDesc.getText().toString()).getNetJson();
    }

    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Every message closes the progress dialog first, so replies to both the type fetch
            // and the creation request end it, whichever branch follows.
            dismissPD();
            String message = "";
            switch (msg.what) {
                case -1:// 失败
                    // A failure carries its text in msg.obj; if that text is empty, no toast is
                    // shown.
                    message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message))
                        BasicUtils.showToast(message, Toast.LENGTH_SHORT);
                    dismissPD();
                    break;
                case 3084:
                case 30840:
                    // A cached copy and the server's answer may both arrive: one wheel for both.
                    if (wheelDialog == null) {
                        showTypeDialog();
                    }
                    break;
                case 1001:// 选择完之后
                    // Takes the name from the current wheelDialog and writes it to the type field
                    // that createGroup requires to be non-empty.
                    currentName = wheelDialog.getmCurrentName();
                    tvGroupType.setText(currentName);
                    break;
                case 3070:// 创建群成功
                    // msg.obj is read as the new group's id string and stored before the dialog,
                    // so the positive button can put it into the intent later.
                    groupId = (String) msg.obj;
                    new AlertDialog(CreateGroupActivity.this)
                            .builder()
                            .setTitle("创建群提示")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With no cached user the handler returns before finish, so
                                    // the activity stays open.
                                    User user = CacheManager.getUserInfo();
                                    if (user == null) return;
                                    Intent mIntent = null;
                                    // Users matching neither permission leave mIntent null, and
                                    // the screen just closes.
                                    if (UserPermission.userPermission(user.getRoleId())) {
                                        mIntent = new Intent(CreateGroupActivity.this, UserInviteActivity.class);
                                        mIntent.putExtra("invite", true);
                                        mIntent.putExtra("group_id", groupId);
                                    } else if (UserPermission.lawyerPermission(user.getRoleId())) {
                                        mIntent = new Intent(CreateGroupActivity.this, LawyerInviteActivity.class);
                                        mIntent.putExtra("invite", true);
                                        mIntent.putExtra("group_id", groupId);
                                    }
                                    if (mIntent != null) {
                                        startActivity(mIntent);
                                    }
                                    // Finishes whether or not an invite screen was started.
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .setMsg("创建群成功，是否邀请好友加入？")
                            .show();
                    break;
            }
            // Returning false lets the Handler go on to run its own handleMessage after this
            // callback.
            return false;
        }
    });
}
