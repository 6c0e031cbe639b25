/*
 * Collects a nickname, a sex and an optional avatar for the account just registered, and saves
 * them to the server. The finish button stays disabled until the nickname has text and a sex is
 * checked. Tapping the avatar requests permissions and opens PhotoPicDialog. The picked or
 * captured image is sent to startPhotoZoom, and the cropped path returns through onActivityResult
 * into mIocnPath. On finish, any avatar is uploaded first and its server path is set before
 * UpdateUserInfoParser sends the profile. mHandler then opens HomeActivity and
 * MemberLaunchActivity, the same pair that skip and back open without saving.
 */
package com.zalmelia.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.zalmelia.R;
import com.zalmelia.http.AjaxCallBack;
import com.zalmelia.http.AjaxParams;
import com.zalmelia.http.FinalHttp;
import com.zalmelia.model.User;
import com.zalmelia.parser.UpdateUserInfoParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.MemberLaunchActivity;
import com.zalmelia.ui.selectpic.PicsSelectEvent;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.PhotoPicDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class RegistThirdActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    protected static final String TAG = "RegistThirdActivity";
    private ImageView back;
    private ClearEditText mNickNameEdt;
    private MyTextView user_name_hint, title_right;
    private RadioGroup mSexRadioGroup;
    private MyButton mOkBtn;
    private CircleImageView mIconUser;
    /**
     * The nickname must be longer than this; initView sets it to 0, so any non-empty name
     * qualifies.
     */
    private int editLength;
    private User mUserInfo;
    private String phone;
    /**
     * Local path of the cropped avatar; it stays null until a crop result decodes, and whether it
     * is empty decides if registToService uploads first.
     */
    private String mIocnPath;
    /**
     * File name for a camera capture; it is reset on each avatar tap and reused for request 1 in
     * onActivityResult and after the permission request.
     */
    private String imageName;
    /**
     * Besides UpdateUserInfoParser's replies, the upload callbacks in registToService post 404
     * here when the upload fails or its reply cannot be parsed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 8://成功
                    dismissPD();
                    // MemberLaunchActivity is started last, so it appears above HomeActivity while
                    // this step is finished.
                    finish();
                    BasicUtils.startActivityFromTask(RegistThirdActivity.this, HomeActivity.class);
                    startActivity(new Intent(RegistThirdActivity.this, MemberLaunchActivity.class));
                    break;
                case 404://失败
                    dismissPD();
                    BasicUtils.showToast("更新失败！", 1000);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.regist_third_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
            // The back arrow and the skip text both leave without sending anything, and open the
            // same screens as a successful save.
            case R.id.title_right_tv:
                finish();
                BasicUtils.startActivityFromTask(this, HomeActivity.class);
                startActivity(new Intent(this, MemberLaunchActivity.class));
                break;
            case R.id.finish_btn:
                String userName = mNickNameEdt.getText().toString();//昵称
                // Rejects only names made of spaces, for example "   ". A name like " ab " passes
                // and is trimmed to "ab". An empty name cannot get here, because the button stays
                // disabled while the text is empty.
                if (userName.contains(" ") && TextUtils.isEmpty(userName.trim())) {
                    BasicUtils.showToast("请输入有效用户名", 0);
                    return;
                }
                userName = userName.trim();
                showPD();
                mUserInfo.setUsername(userName);
                int radioButtonId = mSexRadioGroup.getCheckedRadioButtonId();
                // Any checked id other than mr_radio maps to 女; the button is enabled only after
                // some id is checked.
                mUserInfo.setSex((radioButtonId == R.id.mr_radio) ? "男" : "女");
                // This is a local path for now; registToService replaces it with the uploaded
                // server path, or an empty string, before the profile is sent.
                mUserInfo.setAvatar(mIocnPath);
                registToService();// 开始更新到服务器
                break;
            case R.id.regist_icon_user:
                // A new time-based name is made on each tap, so a new capture gets its own file;
                // it is set before the permission check because onRequestPermissionsResult reuses
                // it.
                imageName = BasicUtils.getNowTime()+".png";
                int checkWriteStoragePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (checkWriteStoragePermission == PackageManager.PERMISSION_DENIED) {
                    // Only storage is checked here, but storage and camera are both requested;
                    // request code 30 is matched in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 30);
                    return;
                }
                // The 5 passed here is the type that handlePicSelectEvent filters on.
                new PhotoPicDialog(this, imageName, 5, 1).show();
                break;
        }
    }

    private void registToService() {
        // Without an avatar the profile is sent at once; otherwise the picture is uploaded first
        // and the update is sent from the upload callback.
        if(TextUtils.isEmpty(mIocnPath))    new UpdateUserInfoParser(mUserInfo, mHandler).getNetJson();
        else {
            AjaxParams params = new AjaxParams();
            try {
                File file = new File(mIocnPath);
                params.put("profile_picture", file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post(Constants.PIC_SERVICE + "/upload/pic", params, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object t) {
                    // onDestroy nulls mHandler, so a reply arriving after the activity is gone is
                    // dropped here.
                    if (mHandler == null) return;
                    Log.e("muserinfo", mUserInfo.toString());
                    try {
                        String res = (String)t;
                        Log.d(TAG, "res: " + res);
                        JSONObject json = new JSONObject(res);
                        String result = json.getString("result");
                        // A missing filename yields null instead of throwing and falls to the
                        // empty-avatar branch, while a missing result throws a JSONException that
                        // is reported as 404.
                        String filename = json.optString("filename", null);
                        // Only a result of "200" with a filename sets the server path, so "a.png"
                        // becomes PIC_SERVICE_PATH + "a.png". Any other reply still saves the
                        // profile, with an empty avatar.
                        if ("200".equals(result) && filename != null) {
                            mUserInfo.setAvatar(Constants.PIC_SERVICE_PATH + filename);
                        } else {
                            mUserInfo.setAvatar("");
                        }
                        new UpdateUserInfoParser(mUserInfo, mHandler).getNetJson();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(404);
                    }
                }
                @Override
                public void onFailure(Throwable t, String strMsg) {
                    if (mHandler != null) mHandler.sendEmptyMessage(404);
                    super.onFailure(t, strMsg);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored entirely, including the super call.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 1 uses the file named imageName in the external cache directory and
                // sends it to cropping.
                case 1:
                    if (!TextUtils.isEmpty(imageName)) {//设置头像
                        BasicUtils.startPhotoZoom(this, BasicUtils.getExternalCacheDir(this) + imageName);
                    } else {
                        BasicUtils.showToast("图片获取失败，请稍后重试！", 0);
                    }
                    break;
                // Request 3 carries the cropped image path in the imagePath extra; decoding it
                // both checks that the file is a readable image and gives the preview.
                case 3:
                    mIocnPath = data.getStringExtra("imagePath");
                    Bitmap bitmap = BitmapFactory.decodeFile(mIocnPath);
                    if(bitmap == null) {
                        BasicUtils.showToast("图片获取失败，请稍后重试！", 0);
                        return;
                    }
                    mIconUser.setImageBitmap(bitmap);
                    // A new avatar can only enable the button, and it uses the same name and sex
                    // conditions as onTextChanged.
                    if (mSexRadioGroup.getCheckedRadioButtonId() > 0) {
                        if (mNickNameEdt.getText().toString().length() > editLength) {
                                mOkBtn.setEnabled(true);
                                Drawable background = getResources().getDrawable(R.drawable.button_login);
                                if (background != null) {
                                    mOkBtn.setBackgroundDrawable(background);
                                }

                        }
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 图片放缩选择回调. */
    @Subscriber
    private void handlePicSelectEvent(PicsSelectEvent event) {
        // Only events of type 5, the type PhotoPicDialog was opened with, are handled, and only
        // the first picked path is cropped.
        if (event.type == 5) {
            BasicUtils.startPhotoZoom(this, event.list.get(0));
        }
    }

    /*mNickNameEdt输入框监听*/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables the button only when the text is non-empty, a sex is checked (id > 0, since none
        // checked gives -1) and the length exceeds editLength. Otherwise it disables the button,
        // so clearing the name turns it off.
        if (s.length() > 0 && mSexRadioGroup.getCheckedRadioButtonId() > 0
                && mNickNameEdt.getText().toString().length() > editLength) {
            mOkBtn.setEnabled(true);
            Drawable background = getResources().getDrawable(R.drawable.button_login);
            if (background != null) {
                mOkBtn.setBackgroundDrawable(background);
            }
        } else {
            mOkBtn.setEnabled(false);
            Drawable background = getResources().getDrawable(R.drawable.but_red_unactivated);
            if (background != null) {
                mOkBtn.setBackgroundDrawable(background);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void initView() {
        mOkBtn.setEnabled(false);
        mOkBtn.setText(R.string.zalmelia_finish);
        editLength = 0;
        showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.skip, R.string.supplement_mes_user, this);
        // The fresh User holds only the phone; the finish click adds the name, sex and avatar.
        mUserInfo = new User();
        // Prefers the in-memory user and falls back to PHONE_SP, which RegistSecondActivity's
        // saveUserInfo writes after a user-role registration.
        if (Constants.mUserInfo != null) phone = Constants.mUserInfo.getPhone();
        else phone = SharedPreferencesUtil.getInstance().getString(Constants.PHONE_SP);
        mUserInfo.setPhone(phone);
        user_name_hint.setText(R.string.nickname);
        mNickNameEdt.setHint(R.string.nickname_tip);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.title_left_img);
        mNickNameEdt = (ClearEditText) findViewById(R.id.nickname_edt);
        user_name_hint = (MyTextView) findViewById(R.id.user_name_hint);
        title_right = (MyTextView) findViewById(R.id.title_right_tv);
        mIconUser = (CircleImageView) findViewById(R.id.regist_icon_user);
        mSexRadioGroup = (RadioGroup) findViewById(R.id.sex_radioGroup);
        mOkBtn = (MyButton) findViewById(R.id.finish_btn);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        title_right.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        mIconUser.setOnClickListener(this);
        mNickNameEdt.addTextChangedListener(this);
        mSexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This listener only enables the button, never disables it, but the name-length
                // condition still has to hold.
                if (mSexRadioGroup.getCheckedRadioButtonId() > 0) {
                    if (mNickNameEdt.getText().toString().length() > editLength) {
                        mOkBtn.setEnabled(true);
                        Drawable background = getResources().getDrawable(R.drawable.button_login);
                        if (background != null) {
                            mOkBtn.setBackgroundDrawable(background);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        registEventBus(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissPD();
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped, and the null handler tells upload callbacks that arrive
        // later to do nothing.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 30) {
            // Re-checks both permissions rather than reading grantResults, and opens the dialog
            // only when storage and camera are both granted; otherwise nothing happens until the
            // next tap.
            if (ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) !=  PackageManager.PERMISSION_DENIED && ActivityCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED) {
                new PhotoPicDialog(this, imageName, 5, 1).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back works like skip: it leaves without saving and opens HomeActivity and then
        // MemberLaunchActivity.
        super.onBackPressed();
        finish();
        BasicUtils.startActivityFromTask(this, HomeActivity.class);
        startActivity(new Intent(this, MemberLaunchActivity.class));
    }
}
