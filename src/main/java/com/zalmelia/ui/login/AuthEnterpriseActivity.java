/*
 * Runs the enterprise certification screen: the user enters a company name, picks a company avatar
 * and one or more certificate pictures, then submits them. Certificate pictures go into imgs and
 * are each uploaded through UpdatePicsParser. mPicHandler then swaps each local path for its
 * server URL, and imgsToString folds the list into certifImgPath. btnEnabled gates both submit
 * buttons on the name, certifImgPath and an avatar, and runs again after every text change and
 * picture update. Submitting builds a User in perfectUserInfo, uploads a newly picked avatar
 * first, then sends the User through CompanyAuthParser, whose outcome reaches mUpdataAuthHandler;
 * the isRegist extra switches between a registration layout that leads on to the home screen and
 * an edit layout that just finishes.
 */
package com.zalmelia.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.adapter.publishPicGridAdapter;
import com.zalmelia.http.AjaxCallBack;
import com.zalmelia.http.AjaxParams;
import com.zalmelia.http.FinalHttp;
import com.zalmelia.model.Advertisment;
import com.zalmelia.model.User;
import com.zalmelia.parser.AdvertismentParser;
import com.zalmelia.parser.CompanyAuthParser;
import com.zalmelia.parser.UpdatePicsParser;
import com.zalmelia.ui.BaseActivity;
import com.zalmelia.ui.HomeActivity;
import com.zalmelia.ui.MemberLaunchActivity;
import com.zalmelia.ui.fragment.CycleViewPagerFragment;
import com.zalmelia.ui.selectpic.PicsSelectEvent;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.PictureUtil;
import com.zalmelia.utils.SharedPreferencesUtil;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.ViewFactory;
import com.zalmelia.views.ClearEditText;
import com.zalmelia.views.MyButton;
import com.zalmelia.views.MyTextView;
import com.zalmelia.views.dialog.AlertDialog;
import com.zalmelia.views.dialog.PhotoPicDialog;
import com.zalmelia.views.listview.YLNoScrollGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 企业认证页面。
 */
public class AuthEnterpriseActivity extends BaseActivity implements
        TextWatcher {
    private static final String TAG = "RegistFourthActivity";

    private User mUserInfo;

    private ImageView title_left_img;

    private MyButton mOKBtn;

    private ClearEditText mCompanyName;

    private YLNoScrollGridView picGridVIew;

    private LinearLayout llExampleBtn;

    private FrameLayout flExample;

    private publishPicGridAdapter mPublishPicGridAdapter;

    private RelativeLayout upload_img;

    /**
     * Raw file path of a newly picked company avatar, set only from request code 3 results; while
     * empty, registToService skips the picture upload and btnEnabled falls back to the logged-in
     * user's stored avatar.
     */
    private String mIconPath;

    /**
     * File name for a certificate picture under the external cache dir; set when the add tile is
     * tapped and read back in onActivityResult to rebuild the full path.
     */
    public static String imageName;

    private static final int GOOD_AT_REQUEST = 0x4;

    /**
     * Grid contents: certificate picture paths or URLs, plus the "add_icon" sentinel that the
     * adapter shows as the add tile. Local paths are replaced by server URLs as uploads finish,
     * and the sentinel must be stripped before the list is serialised.
     */
    private ArrayList<String> imgs;

    /**
     * Serialised certificate list sent as certifImg; it starts empty, so the buttons stay off
     * until a picture has uploaded or one was prefilled from the logged-in user.
     */
    private String certifImgPath = "";

    private String experts;

    private SimpleDraweeView mIconUser;

    private RelativeLayout viewUserId;

    private MyTextView tvTitleRight, tvUserId, reminder1, reminder2;

    private FrameLayout fl;

    private MyButton submit;

    /**
     * Last User built by perfectUserInfo.
     */
    private User user;

    /**
     * True when the "isRegist" extra is set; chooses the registration layout, the exit
     * confirmation and where a successful submit leads.
     */
    private boolean isRegist;

    private String mAuthPath;

    /**
     * Avatar file name chosen when upload_img is tapped, used to find the picture for request code
     * 1 while isIcon is 1.
     */
    private String userImageName;

    private CycleViewPagerFragment cycleViewPager;

    private List<Advertisment> bannerList;

    /**
     * Banner image views handed to the cycle pager, rebuilt on every advert list.
     */
    private List<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();

    /**
     * Active picker flow: 1 for the company avatar, 2 for a certificate picture; onActivityResult
     * branches on it because both flows return request code 1.
     */
    private int isIcon = 1;

    /**
     * Receives UpdatePicsParser results for certificate pictures; returning false lets the
     * Handler's own handleMessage run as well, which here is not overridden.
     */
    private Handler mPicHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    dismissPD();
                    BasicUtils.showToast("提交成功", Toast.LENGTH_SHORT);
                    mOKBtn.setEnabled(true);
                    mOKBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));
                    break;
                case -1:
                    dismissPD();
                    BasicUtils.showToast("网络异常，请稍后重试", Toast.LENGTH_SHORT);
                    break;
                case 404:
                    dismissPD();
                    BasicUtils.showToast("提交失败", Toast.LENGTH_SHORT);
                    break;
                // Upload succeeded: obj is the server file name and the "key" entry is the local
                // path that was sent, e.g. "a.png" becomes Constants.PIC_SERVICE_PATH + "a.png"
                // and takes the old path's slot in imgs.
                case 2:
                    String mUrl = (String) msg.obj;
                    String oldURL = msg.getData().getString("key");
                    mUrl = Constants.PIC_SERVICE_PATH + mUrl;
                    putPicPathToList(mUrl, oldURL);
                    btnEnabled();
                    break;
                // Upload failed: the failed path leaves the grid, the add tile returns if the grid
                // is now empty, and mOKBtn is disabled so the missing picture cannot be submitted.
                case 3:
                    BasicUtils.showToast("图片上传失败，请稍后重试", Toast.LENGTH_SHORT);
                    String faultUrl = (String) msg.obj;
                    imgs.remove(faultUrl);
                    if (imgs.size() < 1 && !imgs.contains("add_icon")) {
                        imgs.add("add_icon");
                    }
                    mOKBtn.setEnabled(false);
                    mOKBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));
                    mPublishPicGridAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    /**
     * Receives the CompanyAuthParser outcome (82 success, 83 failure) and -1 from a failed avatar
     * upload; onDestroy nulls it, and the upload callback checks for that.
     */
    private Handler mUpdataAuthHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 82:
                    dismissPD();
                    BasicUtils.showToast("提交成功", Toast.LENGTH_SHORT);
                    // In registration the user goes on to the home task and the member launch
                    // screen; in edit mode the screen just closes.
                    if (isRegist) {
                        finish();
                        BasicUtils.startActivityFromTask(AuthEnterpriseActivity.this, HomeActivity.class);
                        startActivity(new Intent(AuthEnterpriseActivity.this, MemberLaunchActivity.class));
                    } else {
                        finish();
                    }
                    break;
                case 83:
                    dismissPD();
                    BasicUtils.showToast("更新失败", Toast.LENGTH_SHORT);
                    break;
                case -1:
                    dismissPD();
                    BasicUtils.showToast("网络异常，请稍后重试！", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void findViewById() {

        // Looked up here because mPagerHandler drives this fragment once the advert list arrives.
        cycleViewPager = (CycleViewPagerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content);
        mOKBtn = (MyButton) findViewById(R.id.finish_btn);
        upload_img = (RelativeLayout) findViewById(R.id.upload_img);
        mCompanyName = (ClearEditText) findViewById(R.id.work_at_edt);

        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        tvTitleRight = (MyTextView) findViewById(R.id.title_right_tv);

        picGridVIew = (YLNoScrollGridView) findViewById(R.id.regist_gridview_pic);
        mIconUser = (SimpleDraweeView) findViewById(R.id.company_icon);

        llExampleBtn = (LinearLayout) findViewById(R.id.ll_example_btn);
        flExample = (FrameLayout) findViewById(R.id.fl_example);

        submit = (MyButton) findViewById(R.id.submit_btn);

        reminder1 = (MyTextView) findViewById(R.id.textView3);
        reminder2 = (MyTextView) findViewById(R.id.textView4);

        fl = (FrameLayout) findViewById(R.id.framelayout);

        viewUserId = (RelativeLayout) findViewById(R.id.view_userid);

        tvUserId = (MyTextView) findViewById(R.id.tv_userid);

        // Both buttons start disabled; only btnEnabled turns them on, once every required field is
        // filled.
        submit.setEnabled(false);
        mOKBtn.setEnabled(false);

    }

    @Override
    protected void setListener() {
        upload_img.setOnClickListener(this);
        title_left_img.setOnClickListener(this);
        mCompanyName.addTextChangedListener(this);
        mOKBtn.setOnClickListener(this);
        llExampleBtn.setOnClickListener(this);
        flExample.setOnClickListener(this);
        submit.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Adverts load asynchronously, and their list arrives at mPagerHandler as what 0.
        AdvertismentParser advertismentParser = new AdvertismentParser(
                mPagerHandler, 9);
        advertismentParser.getNetJson();

        imgs = new ArrayList<String>();

        Intent intent = getIntent();
        User user = (User) intent.getSerializableExtra("userInfo");

        mUserInfo = new User();
        // A passed User replaces the blank one and relabels mOKBtn.
        if (user != null) {
            mUserInfo = user;
            mOKBtn.setText(R.string.zalmelia_company);
        }

        // Prefills from the logged-in user held in Constants; its stored certificate string is
        // split into separate grid entries by BasicUtils.parserToList.
        User currentUser = Constants.mUserInfo;

        if (currentUser != null) {
            if (!TextUtils.isEmpty(currentUser.getEnterpriseName())) {
                mCompanyName.setText(currentUser.getEnterpriseName());
            }

            if (!TextUtils.isEmpty(currentUser.getAvatar())) {
                mIconUser.setImageURI(Uri.parse(currentUser.getAvatar()));
            }

            if (!TextUtils.isEmpty(currentUser.getCertifImg())) {
                certifImgPath = currentUser.getCertifImg();
                for (String temp : BasicUtils.parserToList(certifImgPath)) {
                    imgs.add(temp);
                }
            }
        }

        // With no stored pictures the grid shows only the add tile.
        if (imgs.size() < 1) {
            imgs.add("add_icon");
        }

        mPublishPicGridAdapter = new publishPicGridAdapter(imgs,
                AuthEnterpriseActivity.this, true);
        picGridVIew.setAdapter(mPublishPicGridAdapter);

        // Registers with the event bus so handlePicSelectEvent receives picker results.
        registEventBus(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.upload_img:
                // Marks the avatar flow and picks a timestamp file name before the picker opens,
                // so onActivityResult can locate the file afterwards.
                isIcon = 1;
                userImageName = BasicUtils.getNowTime() + ".png";
                // When storage permission is denied, storage and camera are both requested and the
                // dialog is not opened; onRequestPermissionsResult does not reopen it, so the user
                // taps again after granting.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 30);
                    return;
                }
                PhotoPicDialog dialog1 = new PhotoPicDialog(this, userImageName, 5, 1);
                dialog1.show();
                break;

            case R.id.title_left_img:
                if (isRegist) {
                    showDialog();
                } else {
                    finish();
                }
                break;

            // Both buttons submit the same way; showPD is paired with dismissPD in each
            // mUpdataAuthHandler outcome.
            case R.id.finish_btn://注册流程
            case R.id.submit_btn: //非注册流程

                showPD();
                User user = perfectUserInfo();
                if (user != null) {
                    registToService(user);
                }

                break;
            case R.id.ll_example_btn:
                // Showing the example overlay hides mOKBtn; closing it restores mOKBtn only in
                // registration, the only flow where that button is visible.
                flExample.setVisibility(View.VISIBLE);
                mOKBtn.setVisibility(View.GONE);
                break;

            case R.id.fl_example:
                flExample.setVisibility(View.GONE);
                if (isRegist) {
                    mOKBtn.setVisibility(View.VISIBLE);
                }
                break;

            // The skip action in registration leaves without submitting, the same as confirming
            // the exit dialog.
            case R.id.title_right_tv:
                finish();
                BasicUtils.startActivityFromTask(this, HomeActivity.class);
                startActivity(new Intent(this, MemberLaunchActivity.class));
                break;

            default:
                break;
        }

    }

    /**
     * 保存用户信息到 preference
     * @param mUser
     */
    private void saveUserInfo(User mUser) {
        SharedPreferencesUtil.getInstance().putValue(
                Constants.USER_NAME_SP, mUser.getUsername());

        // The password is stored only as its MD5 hash, and only when present.
        if (!TextUtils.isEmpty(mUser.getPassword())) {
            SharedPreferencesUtil.getInstance().putValue(
                    Constants.PASSWORD_SP, BasicUtils.MD5(mUser.getPassword()));
        }

        if (!TextUtils.isEmpty(mUser.getPhone())) {
            SharedPreferencesUtil.getInstance().putValue(
                    Constants.PHONE_SP, mUser.getPhone());
        }

        SharedPreferencesUtil.getInstance().putValue(
                Constants.USER_NAME_TOKEN_SP, mUser.getToken());

        // The avatar key is USER_NAME_ICON_SP plus the phone number, so each phone has its own
        // avatar entry.
        SharedPreferencesUtil.getInstance().putValue(
                Constants.USER_NAME_ICON_SP + mUser.getPhone(),
                mUser.getAvatar());//根据手机号为密钥存储头像
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.regist_fifth_layout);
    }

    /**
     * Starts the given intent as is; it should carry the extras this screen reads: "isRegist",
     * "userInfo", "phoneNumber" and "passwordWord".
     */
    public static void invoke(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

        // A missing extra means the edit flow.
        isRegist = getIntent().getBooleanExtra("isRegist", false);

        // Registration shows mOKBtn, reminder2 and a skip title action; the edit branch instead
        // shows submit, reminder1 and the padded user id.
        if (isRegist) {
            fl.setVisibility(View.VISIBLE);
            mOKBtn.setVisibility(View.VISIBLE);
            reminder2.setVisibility(View.VISIBLE);
            viewUserId.setVisibility(View.GONE);
            reminder1.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);

            showTitle(true, true, R.drawable.back_icon_bg, true, false, R.string.skip
                    , R.string.enterprise_regist, this);

        } else {
            showTitle(true, true, R.drawable.back_icon_bg, false, false, 0
                    , R.string.enterprise_regist, this);
            fl.setVisibility(View.GONE);
            mOKBtn.setVisibility(View.GONE);
            reminder2.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            reminder1.setVisibility(View.VISIBLE);
            viewUserId.setVisibility(View.VISIBLE);
            showYiLvId();
        }

        mOKBtn.setEnabled(false);
        // On a grid tap, the add tile opens the certificate picker and any other tile removes that
        // picture.
        picGridVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                isIcon = 2;
                if ("add_icon".equals(imgs.get(position))) {
                    imageName = BasicUtils.getNowTime() + ".png";
                    if (ActivityCompat.checkSelfPermission(AuthEnterpriseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions(AuthEnterpriseActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA}, 30);
                        return;
                    }
                    PhotoPicDialog dialog2 = new PhotoPicDialog(AuthEnterpriseActivity.this, imageName, 6, 1);
                    dialog2.show();
                } else {
                    // Removing a picture re-serialises certifImgPath and re-checks the buttons, so
                    // deleting the last picture disables submit.
                    imgs.remove(position);
                    if (imgs.size() < 1 && !imgs.contains("add_icon")) {
                        imgs.add("add_icon");
                    }
                    imgsToString();
                    mPublishPicGridAdapter.notifyDataSetChanged();
                    btnEnabled();
                }
            }
        });
    }

    private void showYiLvId() {

        if (Constants.mUserInfo == null || TextUtils.isEmpty(Constants.mUserInfo.getUserId())) {
            tvUserId.setVisibility(View.GONE);
        } else {
            String uId = Constants.mUserInfo.getUserId();

            // Ids shorter than six characters are left-padded with zeros, e.g. "42" shows as
            // "000042"; longer ids show unchanged.
            if (uId.length() < 6) {
                String newString = "";
                for (int i = 0; i < (6 - Integer.valueOf(uId.length())); i++) {
                    String zero = "0";
                    newString = zero + newString;
                }
                tvUserId.setText(newString + uId);

            } else {
                tvUserId.setText(Constants.mUserInfo.getUserId());
            }
        }

    }

    /**
     * 封装数据，便于在注册中提交
     */
    private User perfectUserInfo() {
        // Builds a fresh User on each call and never returns null; empty name, certificate or
        // avatar fields stay unset, and phone and password come from the "phoneNumber" and
        // "passwordWord" extras, null when absent.
        user = new User();

        String companyName = mCompanyName.getText().toString();
        if (!TextUtils.isEmpty(companyName)) {
            user.setEnterpriseName(companyName);
        }

        if (!TextUtils.isEmpty(certifImgPath)) {
            user.setCertifImg(certifImgPath);
        }

        if (!TextUtils.isEmpty(mIconPath)) {
            user.setAvatar(mIconPath);
        }

        Intent intent = getIntent();
        String password = intent.getStringExtra("passwordWord");
        String phone = intent.getStringExtra("phoneNumber");
        user.setPhone(phone);
        user.setPassword(password);
        return user;
    }

    /**
     * 将修改之后的信息提交到服务器，并根据返回值进行相应操作
     */
    private void registToService(final User user) {
        // Without a new avatar the User goes straight to CompanyAuthParser with no avatar set.
        if (TextUtils.isEmpty(mIconPath)) {
            CompanyAuthParser authParser = new CompanyAuthParser(user,
                    mUpdataAuthHandler);
            authParser.getNetJson();
        } else {

            // Otherwise the avatar is compressed and uploaded first, and the auth request is sent
            // from the upload callback so it can carry the server URL.
            AjaxParams params = new AjaxParams();
            try {
                String compressedPath = PictureUtil.compressPicture(mIconPath);
                params.put("profile_picture", new File(compressedPath));//原图压缩
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post(Constants.PIC_SERVICE + "/upload/pic", params,
                    new AjaxCallBack<Object>() {
                        @Override
                        public void onSuccess(Object t) {
                            // The activity may have been destroyed while the upload ran.
                            if (mUpdataAuthHandler == null) {
                                return;
                            }
                            try {
                                String res = (String) t;
                                Log.d(TAG, "res: " + res);
                                JSONObject json = new JSONObject(res);
                                String stat = json.getString("result");
                                String filename = json.getString("filename");

                                // Only a "200" result sets the avatar URL, e.g. filename "x.png"
                                // becomes PIC_SERVICE_PATH + "x.png"; any other result still
                                // submits, with an empty avatar.
                                if ("200".equals(stat) && filename != null) //返回的数据filename头像值
                                {
                                    user.setAvatar(Constants.PIC_SERVICE_PATH
                                            + filename);
                                } else {
                                    user.setAvatar("");
                                }

                                CompanyAuthParser authParser = new CompanyAuthParser(
                                        user, mUpdataAuthHandler);
                                authParser.getNetJson();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                user.setAvatar("");
                                new CompanyAuthParser(user, mUpdataAuthHandler).getNetJson();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            // Upload failure reports -1, shown as a network error, and no auth
                            // request is sent.
                            if (mUpdataAuthHandler != null) {
                                mUpdataAuthHandler
                                        .sendEmptyMessage(-1);
                            }
                            super.onFailure(t, strMsg);
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard only if a focused view with a window token exists.
        if (manager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {

        // Clears queued messages and drops the handlers; the upload callback checks
        // mUpdataAuthHandler for null before using it.
        mPagerHandler.removeCallbacksAndMessages(null);
        mPagerHandler = null;
        mUpdataAuthHandler.removeCallbacksAndMessages(null);
        mUpdataAuthHandler = null;

        super.onDestroy();
    }

    /**
     * 获取大图返回的文件路径
     *
     * @param msg
     */
    @Subscriber
    private void handlePicSelectEvent(PicsSelectEvent msg) {

        // Type 6 is a certificate batch: new paths go before the add tile, which is then removed
        // whenever any picture exists, e.g. ["add_icon"] plus ["p"] becomes ["p"]. Each new path
        // is uploaded on its own and replaced by its URL when mPicHandler gets what 2.
        if (msg.type == 6) {
            imgs.remove("add_icon");
            imgs.addAll(msg.list);
            imgs.add("add_icon");
            if (imgs.size() > 1) {
                imgs.remove("add_icon");
            }

            for (String tem : msg.list) {
                UpdatePicsParser parser = new UpdatePicsParser(mPicHandler, tem);
                parser.getNetJson();
            }
            mPublishPicGridAdapter.notifyDataSetChanged();
        }

        // Type 5 is the avatar: its first path goes to BasicUtils.startPhotoZoom.
        if (msg.type == 5) {

            BasicUtils.startPhotoZoom(AuthEnterpriseActivity.this, msg.list.get(0));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            // One parser is made for every result but used only for a certificate picture from
            // request code 1.
            UpdatePicsParser parser = new UpdatePicsParser(mPicHandler, null);
            switch (requestCode) {
                case 1:
                    if (isIcon == 2) {
                        String url = BasicUtils.getExternalCacheDir(this)
                                + imageName;
                        // Inserts before the last entry, the add tile when present: ["add_icon"]
                        // becomes ["url", "add_icon"] and then ["url"].
                        imgs.add((imgs.size() - 1), url);

                        if (imgs.size() > 1) {
                            imgs.remove("add_icon");
                        }
                        mPublishPicGridAdapter.notifyDataSetChanged();
                        parser.setmUrl(url);
                        parser.getNetJson();
                    } else if (isIcon == 1) {
                        if (!TextUtils.isEmpty(userImageName)) {
                            BasicUtils.startPhotoZoom(this, BasicUtils.getExternalCacheDir(this) + userImageName);
                        } else {
                            BasicUtils.showToast("图片获取失败，请稍后重试！", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case 3:
                    if (isIcon == 1) {

                        mIconPath = data.getStringExtra("imagePath");
                        if (TextUtils.isEmpty(mIconPath)) {
                            BasicUtils.showToast("图片获取失败，请稍后重试！", Toast.LENGTH_SHORT);
                            return;
                        }
                        // The "file:" prefix is only for the image view's URI; mIconPath is then
                        // reset to the bare path, which registToService compresses and uploads.
                        mIconPath = "file:" + mIconPath;
                        mIconUser.setImageURI(Uri.parse(mIconPath));
                        mIconPath = data.getStringExtra("imagePath");
                        btnEnabled();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke re-checks whether the submit buttons may be enabled.
        btnEnabled();
    }

    /**
     * Replaces the entry equal to oldURL in place, keeping grid order; failing that, the first
     * empty entry. If neither exists, nothing is added, but the list is still serialised and the
     * buttons re-checked.
     */
    private void putPicPathToList(String mUrl, String oldURL) {
        for (int i = 0; i < imgs.size(); i++) {
            if (oldURL != null && oldURL.equals(imgs.get(i))) {
                imgs.remove(oldURL);
                imgs.add(i, mUrl);
                break;
            }
            if (TextUtils.isEmpty(imgs.get(i))) {
                imgs.remove(i);
                imgs.add(i, mUrl);
                break;
            }
        }
        imgsToString();
        mPublishPicGridAdapter.notifyDataSetChanged();
        btnEnabled();

    }

    /**
     * The add tile is taken out before serialising so it never reaches certifImgPath, then
     * appended at the end, so after this call it sits last.
     */
    public void imgsToString() {
        boolean needAddIcon = false;
        if (imgs.contains("add_icon")) {
            needAddIcon = true;
            imgs.remove("add_icon");
        }

        certifImgPath = BasicUtils.listParserToString(imgs);
        if (needAddIcon) {
            imgs.add("add_icon");
        }
    }

    /**
     * Enables both buttons only when the name is longer than three characters and not blank once
     * trimmed, certifImgPath is non-empty, and an avatar exists. E.g. "Acme" passes, "Ace" fails
     * on length, and four spaces fail the trim check.
     */
    public void btnEnabled() {

        // Constants.mUserInfo is read here when no new avatar is picked; without it no stored
        // avatar counts.
        if (mCompanyName.getText().toString().length() > 3
                && !TextUtils.isEmpty(certifImgPath)
                && (!TextUtils.isEmpty(mIconPath) || (Constants.mUserInfo != null && !TextUtils
                .isEmpty(Constants.mUserInfo.getAvatar())))
                && !TextUtils.isEmpty(mCompanyName.getText().toString().trim())) {

            mOKBtn.setEnabled(true);
            mOKBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));	//绑定点击后的效果
            submit.setEnabled(true);
            submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));  //绑定点击后的效果

        } else {
            mOKBtn.setEnabled(false);
            mOKBtn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.but_red_unactivated));   //绑定不可点击效果
            submit.setEnabled(false);
            submit.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.but_red_unactivated));
        }
    }

    /**
     * Activity.onTouchEvent receives only touches no view consumed, so a tap on empty space hides
     * the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {//当屏幕检测到第一个触点按下之后就会触发到这个事件。
            if (manager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 30 only re-checks both permissions and returns; nothing reopens the picker here.
        switch (requestCode) {
            case 30:
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    return;
                }
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In registration, back asks for confirmation, as leaving discards the entered
        // certification data.
        if (isRegist) {
            showDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showDialog() {
        // The dialog is not cancelable, so the user must choose: exit goes to the home task and
        // member launch screen as skip does, and stay just closes it.
        final AlertDialog dialog = new AlertDialog(this).builder().setMsg("是否确认退出企业认证，退出后您的认证信息将不会保存");
        dialog.setCancelable(false).setPositiveButton("退出", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                BasicUtils.startActivityFromTask(AuthEnterpriseActivity.this, HomeActivity.class);
                startActivity(new Intent(AuthEnterpriseActivity.this, MemberLaunchActivity.class));
            }
        });
        dialog.setNegativeButton("暂不退出", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Field initialisers run before any lifecycle callback, so this handler exists by the time
     * processLogic passes it to AdvertismentParser, even though it is declared last.
     */
    private Handler mPagerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                bannerList = (List<Advertisment>) msg.obj;
                views.clear();
                if (bannerList != null) {
                    if (bannerList.size() > 0) {
                        // Wraps the banners with copies for looping, the last item first and the
                        // first item last, so [a, b, c] gives views [c, a, b, c, a].
                        views.add(ViewFactory.getImageView(
                                AuthEnterpriseActivity.this,
                                bannerList.get(bannerList.size() - 1).imgUrl));
                        for (int i = 0; i < bannerList.size(); i++) {
                            views.add(ViewFactory.getImageView(
                                    AuthEnterpriseActivity.this, bannerList
                                            .get(i).imgUrl));
                        }
                        views.add(ViewFactory.getImageView(
                                AuthEnterpriseActivity.this, bannerList.get(0).imgUrl));
                    }
                    // A single banner gets no cycling, auto-turning, indicators or scrolling.
                    if (bannerList.size() > 1) {
                        cycleViewPager.setCycle(true);
                        cycleViewPager.setWheel(true);
                        cycleViewPager.setShowIndicators(true);
                        cycleViewPager.setScrollable(true);
                    } else {
                        cycleViewPager.setCycle(false);
                        cycleViewPager.setWheel(false);
                        cycleViewPager.setShowIndicators(false);
                        cycleViewPager.setScrollable(false);
                    }

                    cycleViewPager.setData(views, bannerList, mAdCycleViewListener);
                    cycleViewPager.setTime(4000);
                    cycleViewPager.setIndicatorCenter();
                }
            }
        }

    };

    private CycleViewPagerFragment.ImageCycleViewListener mAdCycleViewListener = new CycleViewPagerFragment.ImageCycleViewListener() {

        @Override
        public void onImageClick(Object obj, int position, View view) {
            if (cycleViewPager.isCycle()) {
                if (obj instanceof Advertisment) {
                    StringUtils.isEmpty(((Advertisment) obj).linkUrl);
                }
            }
        }
    };

}
