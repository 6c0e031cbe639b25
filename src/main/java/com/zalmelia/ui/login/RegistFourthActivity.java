/*
 * Collects a lawyer's profile during registration or editing: avatar, real name, sex, areas of
 * expertise and up to four certification photos. It then submits the profile and logs in. Photos
 * arrive through PhotoPicDialog, the camera and crop activity results and the PicsSelectEvent bus
 * event. Certification images are uploaded one at a time, and mPicHandler swaps each grid entry
 * for its server URL and rebuilds certifImgPath. On finish, onClick validates the form,
 * registToService uploads the avatar and posts the profile, and mRegisHandler saves the user, logs
 * in and opens HomeActivity. The isIcon flag is set before each picker opens and tells the shared
 * camera and permission callbacks which image is being chosen.
 */
package com.zalmelia.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalmelia.R;
import com.zalmelia.adapter.publishPicGridAdapter;
import com.zalmelia.event.LoginEvent;
import com.zalmelia.http.AjaxCallBack;
import com.zalmelia.http.AjaxParams;
import com.zalmelia.http.FinalHttp;
import com.zalmelia.model.User;
import com.zalmelia.parser.LawyerRegistParser;
import com.zalmelia.parser.UpdatePicsParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.selectpic.PicsSelectEvent;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.views.CircleImageView;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.PhotoPicDialog;
import com.zalmelia.views.listview.YLNoScrollGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能描述：完善律师资料
 */


public class RegistFourthActivity extends BaseActivity implements TextWatcher {
    private static final String TAG = "RegistFourthActivity";
    protected static final int USER_REGIST_SUCCESS = 100;
    protected static final int SERVICE_ERROE = 200;
    /**
     * Request code for GoodAtActivity; onActivityResult turns its returned array into experts.
     */
    private static final int GOOD_AT_REQUEST = 4;
    private MyButton mOKBtn;
    private ClearEditText mUserName;
    private MyTextView mGoodAtEdit;
    private User mUserInfo;
    private User user;
    /**
     * Grid data for certification photos: local paths or server URLs, plus the placeholder
     * "add_icon" that the grid shows as the add tile. The code re-adds the tile whenever fewer
     * than four entries remain and drops it once the list grows past four.
     */
    private ArrayList<String> imgs;
    private publishPicGridAdapter mPublishPicGridAdapter;
    private RadioGroup mSexRadioGroup;
    private String mAuthPath, mIconPath;
    private CircleImageView mIconUser;
    private int identifyStatus;
    private int isModify;
    /**
     * Semicolon-separated form that is submitted, e.g. "a;b"; the text shown on screen uses spaces
     * instead.
     */
    private String experts;//擅长
    /**
     * Timestamp-based cache file name for a camera shot of a certification photo, set each time
     * the add tile is tapped.
     */
    public static String imageName;
    /**
     * Timestamp-based cache file name for a camera shot of the avatar, set each time the avatar is
     * tapped.
     */
    private String userImageName;
    private YLNoScrollGridView picGridVIew;
    /**
     * Must be set before a picker opens, because the camera result and permission callbacks read
     * it later to route the image.
     */
    private int isIcon = 1;//isIcon为2，代表是选择律所资质图片，为1代表 选择头像
    private ImageView title_left_img;
    /**
     * Rebuilt by imgsToString from imgs without the placeholder; perfectUserInfo submits this
     * value as the certification images.
     */
    private String certifImgPath = "";//认证图片地址
    private MyTextView find_lawyer_exigency_tv, left_good_at_tip;
    private FrameLayout flExample, flExampleIcon;
    private LinearLayout llExampleBtn;
    private MyTextView tvSampleMap, tvSampleMap2;

    /**
     * Receives the results of certification photo uploads. Code 2 carries the server-relative path
     * in obj and, under "key", the string used to find the grid entry to replace. Code 3 removes
     * the failed entry and restores the add tile if there is room.
     */
    private Handler mPicHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    dismissPD();
                    BasicUtils.showToast("网络异常，请稍后重试", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    String path = (String) msg.obj;
                    String key = msg.getData().getString("key");
                    // The full URL is the picture service prefix plus the returned relative path.
                    String url = Constants.PIC_SERVICE_PATH + path;
                    putPicPathToList(url, key);
                    // 校验各项值
                    btnEnabled();
                    break;
                case 3:
                    BasicUtils.showToast("图片上传失败，请稍后重试", Toast.LENGTH_SHORT);
                    // obj here is the grid entry that failed, so it is removed from imgs by value.
                    path = (String) msg.obj;
                    imgs.remove(path);
                    if (imgs.size() < 4 && !imgs.contains("add_icon")) {
                        imgs.add("add_icon");
                    }
                    mPublishPicGridAdapter.notifyDataSetChanged();
                    break;
                case 8://提交成功
                    dismissPD();
                    BasicUtils.showToast("提交成功", Toast.LENGTH_SHORT);
                    break;
                case 404://服务器问题
                    dismissPD();
                    BasicUtils.showToast("提交失败", Toast.LENGTH_SHORT);
                    break;
            }
            return false;
        }
    });


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.regist_fourth_layout);
    }

    @Override
    protected void initView() {
        showTitle(true, true, R.drawable.back_icon_bg, false, false, 0,
                R.string.lawyer_regist, this);
        // 发布图片
        picGridVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Marks the upcoming pick as a certification photo, so onActivityResult and
                // onRequestPermissionsResult route it to the grid.
                isIcon = 2;
                if ("add_icon".equals(imgs.get(position))) {
                    // onActivityResult rebuilds the same cache path from this name when the camera
                    // returns.
                    imageName = BasicUtils.getNowTime() + ".png";
                    //6.0以上系统需要声明权限了
                    if (ActivityCompat.checkSelfPermission(RegistFourthActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        //申请权限
                        ActivityCompat.requestPermissions(RegistFourthActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 30);
                    } else {
                        // Mode 6 is the multi-pick mode that comes back as a type 6
                        // PicsSelectEvent. The limit counts the add tile: two photos plus the tile
                        // gives 5 - 3 = 2 more, for four at most.
                        new PhotoPicDialog(RegistFourthActivity.this,
                                imageName, 6,
                                5 - imgs.size()).show();
                    }
                } else {
                    // Tapping an existing photo removes it at once. The add tile then returns if
                    // there is room, and certifImgPath is rebuilt so the removal is submitted.
                    imgs.remove(position);
                    if (imgs.size() < 4 && !imgs.contains("add_icon")) {
                        imgs.add("add_icon");
                    }
                    imgsToString();//将图片集合转为字符串
                    mPublishPicGridAdapter.notifyDataSetChanged();
                    btnEnabled();
                }

            }
        });

        //给地图加下划线
        tvSampleMap.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSampleMap2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void findViewById() {
        mOKBtn = (MyButton) findViewById(R.id.finish_btn);
        mGoodAtEdit = (MyTextView) findViewById(R.id.good_at_edt);
        mUserName = (ClearEditText) findViewById(R.id.work_at_edt);
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        picGridVIew = (YLNoScrollGridView) findViewById(R.id.regist_gridview_pic);
        mIconUser = (CircleImageView) findViewById(R.id.regist_icon_user);
        find_lawyer_exigency_tv = (MyTextView) findViewById(R.id.find_lawyer_exigency_tv);
        left_good_at_tip = (MyTextView) findViewById(R.id.left_good_at_tip);
        tvSampleMap = (MyTextView) findViewById(R.id.tv_sample_map);
        tvSampleMap2 = (MyTextView) findViewById(R.id.tv_sample_map2);
        llExampleBtn = (LinearLayout) findViewById(R.id.ll_example_btn);
        flExample = (FrameLayout) findViewById(R.id.fl_example);
        flExampleIcon = (FrameLayout) findViewById(R.id.fl_example_icon);
        mSexRadioGroup = (RadioGroup) findViewById(R.id.sex_radioGroup);

        //获取到左边的擅长按钮  并且拿到宽和高  让右边的紧急按钮和它一样高
        ViewTreeObserver vto = left_good_at_tip.getViewTreeObserver();
        // Sizes are only known after layout, so the resize waits for the first global layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removed first so the resize runs only once; changing layout params starts
                // another layout pass that would otherwise call this again.
                left_good_at_tip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayout.LayoutParams find_lawyer_exigency_tv_params = new LinearLayout.LayoutParams(left_good_at_tip.getWidth(), left_good_at_tip.getHeight());
                find_lawyer_exigency_tv.setLayoutParams(find_lawyer_exigency_tv_params);
            }
        });

    }

    @Override
    protected void setListener() {
        title_left_img.setOnClickListener(this);
        mUserName.addTextChangedListener(this);
        mUserName.addTextChangedListener(this);
        mGoodAtEdit.addTextChangedListener(this);
        mOKBtn.setOnClickListener(this);
        mGoodAtEdit.setOnClickListener(this);
        llExampleBtn.setOnClickListener(this);
        flExample.setOnClickListener(this);
        flExampleIcon.setOnClickListener(this);
        mIconUser.setOnClickListener(this);
        tvSampleMap.setOnClickListener(this);
        // A sex change re-runs the same form check as text edits.
        mSexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                btnEnabled();
            }
        });
    }

    @Override
    protected void processLogic() {// 初始化照片选择
        // imgs must exist before the grid adapter is built below and before any upload callback
        // touches it.
        imgs = new ArrayList<>();

        Intent intent = getIntent();
        // A "userInfo" extra means an existing profile is being edited and the button label
        // changes. Without it, an empty User is used.
        User user = (User) intent.getSerializableExtra("userInfo");
        mUserInfo = new User();
        if (user != null) {
            mUserInfo = user;
            mOKBtn.setText(R.string.zalmelia_finish);
        }
        //注册用户信息需要的
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUsername())) {
            mUserName.setText(mUserInfo.getUsername());
        }

        //编辑界面需要
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getExperts())) {
            // Parsed into a list only to display it with three-space gaps. The next block resets
            // experts to the raw stored value, so the field keeps the format that will be
            // submitted.
            experts = mUserInfo.getExperts();

            List<String> lists = BasicUtils.parserToList(experts);
            experts = "";
            for (String spec : lists) {
                experts = experts + spec + "   ";
            }
            mGoodAtEdit.setText(experts);
        }
        //注册用户信息需要的
        if (mUserInfo != null) {
            experts = mUserInfo.getExperts();
            if (!TextUtils.isEmpty(mUserInfo.getCertifImg())) {
                certifImgPath = mUserInfo.getCertifImg();
                // Stored certification images are split into the grid so they count toward the
                // four-photo limit.
                List<String> list = BasicUtils.parserToList(certifImgPath);
                for (String str : list) {
                    imgs.add(str);
                }
            }
        }
        // The add tile is shown only while there is room for another photo.
        if (imgs.size() < 4) {
            imgs.add("add_icon");
        }
        mPublishPicGridAdapter = new publishPicGridAdapter(imgs, this, true);
        picGridVIew.setAdapter(mPublishPicGridAdapter);

        // handlePicSelectEvent receives picker results only after this bus registration.
        registEventBus(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img:
                finish();
                break;
            case R.id.finish_btn:
                // The validation order decides which toast appears. For example, a name of two
                // spaces passes the empty check but fails the trimmed length check.
                User user = perfectUserInfo();
                if (TextUtils.isEmpty(user.getAvatar())) {
                    BasicUtils.showToast("请上传您的头像", 1000);
                    return;
                } else if (TextUtils.isEmpty(user.getUsername())) {
                    BasicUtils.showToast("请填写您的真实姓名", 1000);
                    return;
                } else if (user.getUsername().toString().trim().length() < 2) {
                    BasicUtils.showToast("您的姓名不能少于两个字", 1000);
                    return;
                } else if (TextUtils.isEmpty(user.getSex())) {
                    BasicUtils.showToast("请选择您的性别", 1000);
                    return;
                } else if (TextUtils.isEmpty(user.getExperts())) {
                    BasicUtils.showToast("请选择您的擅长领域", 1000);
                    return;
                }
                // The progress dialog stays up until mRegisHandler handles a result.
                showPD();
                if (user != null) {
                    registToService(user);
                }
                break;
            case R.id.good_at_edt:
                // The current experts string is passed as "goodAt"; the answer comes back through
                // onActivityResult with GOOD_AT_REQUEST.
                Intent intent = new Intent(this, GoodAtActivity.class);
                intent.putExtra("goodAt", experts);
                startActivityForResult(intent, GOOD_AT_REQUEST);
                break;
            case R.id.ll_example_btn:
                // bringToFront draws the example overlay above its siblings; tapping the overlay
                // hides it again.
                flExample.bringToFront();
                flExample.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_example:
                flExample.setVisibility(View.GONE);
                break;
            case R.id.fl_example_icon:
                flExampleIcon.setVisibility(View.GONE);
                break;
            case R.id.regist_icon_user:
                // Avatar mode 5 allows a single picture. A gallery pick returns as a type 5 event
                // and a camera shot returns as request code 1, and both lead to cropping.
                isIcon = 1;
                userImageName = BasicUtils.getNowTime() + ".png";
                //6.0以上系统需要声明权限了
                if (ActivityCompat.checkSelfPermission(RegistFourthActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    //申请权限
                    ActivityCompat.requestPermissions(RegistFourthActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 30);
                } else {
                    new PhotoPicDialog(RegistFourthActivity.this,
                            userImageName, 5,
                            1).show();
                }
                break;
            case R.id.tv_sample_map:
                flExampleIcon.bringToFront();
                flExampleIcon.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Builds a fresh User from the current form each time and also stores it in the user field,
     * which mRegisHandler later saves and logs in with for new registrations. Only non-empty
     * values are set, so onClick sees blank fields as missing.
     */
    private User perfectUserInfo() {
        user = new User();
        if (!TextUtils.isEmpty(experts)) {
            user.setExperts(experts);
        }
        String name = mUserName.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            user.setUsername(name);
        }

        if (!TextUtils.isEmpty(certifImgPath)) {
            user.setCertifImg(certifImgPath);
        }
        // getCheckedRadioButtonId returns -1 when nothing is chosen, so a positive id means a sex
        // was picked. Any button other than mr_radio counts as 女.
        if (mSexRadioGroup.getCheckedRadioButtonId() > 0) {
            int value = mSexRadioGroup.getCheckedRadioButtonId();
            String sex = value == R.id.mr_radio ? "男" : "女";
            user.setSex(sex);
        }
        if (!TextUtils.isEmpty(mIconPath)) {
            user.setAvatar(mIconPath);
        }
        Intent intent = getIntent();
        // Phone and password come from the extras of the launching intent, not from this form.
        String passwordWord = intent.getStringExtra("passwordWord");
        String phoneNumber = intent.getStringExtra("phoneNumber");
        user.setPhone(phoneNumber);
        user.setPassword(passwordWord);

        return user;
    }

    /**
     * 先上传头像，再提交注册信息
     */
    private void registToService(final User user) {
        // Without a local avatar, the profile goes straight to LawyerRegistParser. From onClick
        // this branch is never taken, because the avatar is copied only from mIconPath and is
        // required there.
        if (TextUtils.isEmpty(mIconPath)) {
            new LawyerRegistParser(user, mRegisHandler).getNetJson();
            return;
        }
        AjaxParams params = new AjaxParams();
        try {
            // If the file is missing, the exception is only logged and the post goes ahead without
            // the picture part.
            params.put("profile_picture", new File(mIconPath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        new FinalHttp().post(Constants.PIC_SERVICE + "/upload/pic", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                try {
                    String response = (String) o;
                    Log.d(TAG, "res: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String filename = jsonObject.getString("filename");
                    // Only result "200" with a filename yields an avatar URL. Otherwise
                    // registration still proceeds with an empty avatar.
                    if ("200".equals(result) && filename != null) {
                        user.setAvatar(Constants.PIC_SERVICE_PATH + filename);
                    } else {
                        user.setAvatar("");
                    }
                    new LawyerRegistParser(user, mRegisHandler).getNetJson();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // getString throws when a key is missing, so incomplete JSON ends the flow as
                    // a network error and the profile is not posted.
                    mRegisHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                mRegisHandler.sendEmptyMessage(-1);
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * Drives the end of the flow. Code 2 saves the user and starts login, code 1 goes home after
     * login, code 3 reports a failure whose obj may be a string resource id, and -1 is a network
     * error.
     */
    private Handler mRegisHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    dismissPD();
                    BasicUtils.showToast("网络异常，请稍后重试！", 1000);
                    break;
                case 3:
                    dismissPD();
                    // An obj of -1 or a non-Integer means there is no message to show.
                    if (msg.obj != null && msg.obj instanceof Integer &&
                            (Integer) msg.obj != -1) {
                        BasicUtils.showToast(getString((Integer) msg.obj), Toast.LENGTH_SHORT);
                    }
                    break;
                case 1:
                    dismissPD();
                    // Posted before leaving, so the chat server login starts while the home screen
                    // opens from the task and this screen finishes.
                    EventBus.getDefault().post(LoginEvent.LOGIN_IM_SERVER);//登录回话服务器
                    BasicUtils.startActivityFromTask(RegistFourthActivity.this, HomeActivity.class);
                    finish();
                    break;
                case 2:
                    if (((Integer) msg.obj) != 0) {
                        BasicUtils.showToast((Integer) msg.obj, Toast.LENGTH_SHORT);
                    }
                    // In edit mode the profile from the intent is used; otherwise the User last
                    // built by perfectUserInfo is used.
                    User loginUser = getIntent().getSerializableExtra("userInfo") != null ? mUserInfo : user;
                    saveUserInfo(loginUser);
                    // This handler is passed to the login call, and the dialog is shown again
                    // while it is pending.
                    RegistSecondActivity.logIn(getIntent(), loginUser, mRegisHandler);
                    showPD();
                    break;
            }
            return false;
        }
    });


    /**
     * The password is stored only as its MD5 and only when present, so a missing password leaves
     * any stored hash untouched. The avatar key includes the phone number, which gives each
     * account its own entry.
     */
    private void saveUserInfo(User loginUser) {
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_SP, loginUser.getUsername());
        if (!TextUtils.isEmpty(loginUser.getPassword())) {
            SharedPreferencesUtil.getInstance().putValue(Constants.PASSWORD_SP,
                    BasicUtils.MD5(loginUser.getPassword()));
        }
        SharedPreferencesUtil.getInstance().putValue(Constants.PHONE_SP, loginUser.getPhone());
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_TOKEN_SP, loginUser.getToken());
        SharedPreferencesUtil.getInstance().putValue(Constants.USER_NAME_ICON_SP + loginUser.getPhone(), loginUser.getAvatar());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving, but only if a focused view with a window exists.
        if (manager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Description:图片选择器回来
     */
    @Subscriber
    private void handlePicSelectEvent(PicsSelectEvent event) {
        // Type 6 is for certification photos. The tile is removed so the new paths follow existing
        // ones, then re-added, and dropped again if the list has more than four entries. For
        // example, three photos plus one new gives five entries and no tile.
        if (event.type == 6) {
            imgs.remove("add_icon");
            imgs.addAll(event.list);
            imgs.add("add_icon");
            if (imgs.size() > 4) {
                imgs.remove("add_icon");
            }
            // Each file is uploaded separately; the grid holds the local path until mPicHandler
            // swaps it.
            for (String filePath : event.list) {
                new UpdatePicsParser(mPicHandler, filePath).getNetJson();
            }
            mPublishPicGridAdapter.notifyDataSetChanged();

        }
        //接着开始 打开系统裁剪
        if (event.type == 5) {
            // Type 5 is the avatar from the gallery, which goes to cropping; the cropped file
            // comes back in onActivityResult case 3.
            BasicUtils.startPhotoZoom(this, event.list.get(0));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 校验是否选中图片
        if (resultCode == RESULT_OK) {
            // Created without a file; the camera path is set later, and only in the certification
            // branch.
            UpdatePicsParser updatePicsParser = new UpdatePicsParser(mPicHandler, null);
            switch (requestCode) {
                case 1:// 拍照
                    if (isIcon == 2) {
                        // Rebuilds the cache path from the imageName set when the add tile was
                        // tapped.
                        String imgPath = BasicUtils.getExternalCacheDir(this) + imageName;
                        //本地
                        imgs.add(imgs.size() - 1, imgPath);
                        if (imgs.size() > 4) {
                            imgs.remove("add_icon");
                        }
                        mPublishPicGridAdapter.notifyDataSetChanged();
                        //上传到服务器 并且获取服务器url
                        updatePicsParser.setmUrl(imgPath);
                        updatePicsParser.getNetJson();
                    } else if (isIcon == 1) {//需要剪切
                        // The avatar shot is cropped first; mIconPath is set only when the crop
                        // returns.
                        if (!TextUtils.isEmpty(userImageName)) {
                            BasicUtils.startPhotoZoom(this, BasicUtils.getExternalCacheDir(this) + userImageName);
                        } else {
                            BasicUtils.showToast("图片获取失败，请稍后重试！", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case GOOD_AT_REQUEST:
                    Bundle bundle = data.getExtras();
                    // The choices are kept in two forms: on screen with five-space gaps, and in
                    // experts joined by semicolons. For example, ["a","","b",""] shows "a     b
                    // ". The join gives "a;" then "a;b;", and the trailing semicolon is trimmed to
                    // "a;b".
                    String[] chooseRes = bundle.getStringArray("chooseRes");
                    experts = "";
                    for (String spec : chooseRes) {
                        if (!TextUtils.isEmpty(spec) && spec != null)
                            experts = experts + spec + "     ";
                    }
                    mGoodAtEdit.setText(experts);
                    // 将擅长转换为String类型
                    experts = "";
                    for (int i = 0; i < chooseRes.length; i++) {
                        if (!TextUtils.isEmpty(chooseRes[i])) {
                            if (i == chooseRes.length - 1) {
                                experts = experts + chooseRes[i];
                            } else {
                                experts = experts + chooseRes[i] + ";";
                            }
                        }

                    }
                    if (experts.endsWith(";")) {
                        experts = experts.substring(0, experts.length() - 1);
                    }
                    if (mUserInfo == null) {
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }

                    Log.d(TAG, "chooseRes: " + chooseRes);
                    break;
                case 3:// 裁剪
                    if (isIcon == 1) {
                        // The cropped file path arrives as "imagePath" and becomes the avatar that
                        // registToService uploads.
                        mIconPath = data.getStringExtra("imagePath");
                        Bitmap b = BitmapFactory.decodeFile(mIconPath);
                        // If the file can't be decoded, a toast shows and the method ends before
                        // the preview or super call.
                        if (b == null) {
                            BasicUtils.showToast("图片获取失败，请稍后重试！", Toast.LENGTH_SHORT);
                            return;
                        }
                        mIconUser.setImageBitmap(b);
                        btnEnabled();
                    }

                    break;
                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Description:TextWatcher onTextChanged()
     */
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Every edit of the name or expertise text re-runs the form check.
        btnEnabled();
    }

    /**
     * Description:Put the Pic path to the List
     */
    private void putPicPathToList(String url, String tag) {
        // Scans in order and, at the first entry that either equals tag or is empty, puts the URL
        // in its place at the same index. If no entry matches, the URL is not added, but
        // certifImgPath is still rebuilt.
        for (int i = 0; i < imgs.size(); i++) {
            if (tag != null && tag.equals(imgs.get(i))) {
                imgs.remove(tag);
                imgs.add(i, url);
                break;
            }
            if (TextUtils.isEmpty(imgs.get(i))) {
                imgs.remove(i);
                imgs.add(i, url);
                break;
            }
        }
        // 转化为String用于返回
        imgsToString();
        mPublishPicGridAdapter.notifyDataSetChanged();
    }

    //将照片的集合转为字符串
    public void imgsToString() {
        // The add tile is taken out so it never reaches certifImgPath, then put back at the end,
        // where onActivityResult expects it.
        boolean adds = false;
        if (imgs.contains("add_icon")) {
            imgs.remove("add_icon");
            adds = true;
        }
        certifImgPath = BasicUtils.listParserToString(imgs);
        if (adds) {
            imgs.add("add_icon");
        }
    }

    /**
     * 功能描述：判断是否可以点击过下一步按钮
     */
    public void btnEnabled() {
        // Checks the same conditions as the finish button: a name longer than one character that
        // isn't blank, chosen experts, an avatar path and a selected sex.
        if (!(mUserName.getText().toString().length() > 1) || TextUtils.isEmpty(experts)
                || TextUtils.isEmpty(mIconPath) || mSexRadioGroup.getCheckedRadioButtonId() <= 0 ||
                TextUtils.isEmpty(mUserName.getText().toString().trim())) {

        }
    }

    /**
     * 当触摸别的界面时候，隐藏输入法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view consumed, so a tap on a blank area
        // hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (manager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 6.0以上系统申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both pickers request code 30, so isIcon decides which dialog to reopen. If either
        // permission is still denied, nothing opens and the user must tap again.
        if (requestCode == 30) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED) {
                if (isIcon == 1) {
                    new PhotoPicDialog(this,
                            userImageName, 5,
                            1).show();
                } else {
                    // Uses the same remaining-photo limit as the grid tap: five minus the current
                    // entries, tile included.
                    new PhotoPicDialog(this,
                            imageName, 6,
                            5 - imgs.size()).show();
                }
            }
        }
    }

    /**
     * Required by TextWatcher; only onTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
