/*
 * Lets the user send a reminder about a lawyer's reply. initView shows the reply passed in the
 * "replis" intent extra. onClick either opens a wheel dialog of preset reasons or checks the input
 * and sends it through RemindParser, and both report back through mHandler.
 * UserPermission.userPermission on the cached user's role decides which input is required:
 * permitted users must pick a reason and may add text, while everyone else gets no picker and must
 * type text.
 */
package com.zalmelia.ui;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmelia.R;
import com.zalmelia.cache.CacheManager;
import com.zalmelia.model.Replis;
import com.zalmelia.model.User;
import com.zalmelia.parser.RemindParser;
import com.zalmelia.utils.LawyerType;
import com.zalmelia.utils.RichTextHelper;
import com.zalmelia.utils.StringUtils;
import com.zalmelia.utils.UserPermission;
import com.zalmelia.views.dialog.ErrorTipDialog;
import com.zalmelia.views.dialog.WheelDialog;

/**
 * 针对律师的回复发送提醒
 */
public class RemindActivity extends BaseActivity{

    /**
     * Six preset reasons offered by the wheel dialog; the last one is the catch-all option.
     */
    private static final String[] CHOOSE_REASON = new String[]{"回答没有解决我的问题","不文明发言","抄袭内容","不实信息","私留联系方式","其它"};

    private TextView tvTitle,tvCommit,tvChooseReason,tvLawyerName,tvLawOrganization,tvReplyContent;
    private EditText etRemindReason;
    private SimpleDraweeView lawyerIcon;

    private WheelDialog wheelDialog;
    /**
     * Reply being reported, read once in initView; its consultation id, tid and lawyer id are sent
     * with the reminder.
     */
    private Replis replis;

    /**
     * reason is only set when the wheel dialog's pick arrives as message 1001, so it stays null
     * until then; reasonDetail is re-read from the text field on each send attempt.
     */
    private String reason,reasonDetail;

    /**
     * Cases 0, -1 and 3056 each show a result dialog, and 1001 copies the wheel dialog's current
     * selection; returning false leaves the message unmarked as handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    ErrorTipDialog successDialog = new ErrorTipDialog(RemindActivity.this,true);
                    successDialog.setIcon(R.drawable.icon_right2);
                    successDialog.setTipMsg("发送成功");
                    successDialog.show();
                    break;
                case -1:
                    ErrorTipDialog failDialog = new ErrorTipDialog(RemindActivity.this,true);
                    failDialog.setIcon(R.drawable.icon_xzly);
                    failDialog.setTipMsg("发送失败");
                    failDialog.show();
                    break;
                // already reminded
                case 3056:
                    ErrorTipDialog remindDialog = new ErrorTipDialog(RemindActivity.this,true);
                    remindDialog.setIcon(R.drawable.icon_xzly);
                    remindDialog.setTipMsg("您已提醒过该律师");
                    remindDialog.show();
                    break;

                // reason picked in the wheel dialog
                case 1001:
                    reason = wheelDialog.getmCurrentName();
                    // An empty selection leaves the label with its previous text.
                    if(!TextUtils.isEmpty(reason)){
                        tvChooseReason.setText(reason);
                    }
                    break;
            }
            return false;
        }
    });


    @Override
    protected void initView() {
        tvCommit.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvCommit.setText("发送");
        tvTitle.setText("提醒");

        User user = CacheManager.getUserInfo();

        // Same check as the send path in onClick, so the hint matches the validation; a null
        // cached user counts as not permitted.
        if(user != null && UserPermission.userPermission(user.getRoleId())){
            tvChooseReason.setVisibility(View.VISIBLE);
            etRemindReason.setHint("说说你的提醒原因...(选填)");
        }else{
            tvChooseReason.setVisibility(View.GONE);
            etRemindReason.setHint("说说你的提醒原因...(必填)");
        }

        // Expects the caller to have put a Replis under "replis", since each following line
        // dereferences it.
        replis = (Replis) getIntent().getSerializableExtra("replis");
        tvLawyerName.setText(replis.getUsername() + "律师");
        tvReplyContent.setText(RichTextHelper.getSpannalbleWithString(replis.getContent(),this));

        // A width query parameter of 200 is appended to the avatar URL before the image view loads
        // it.
        Uri uri  = Uri.parse(replis.getAvatar() + "?width=200");
        lawyerIcon.setImageURI(uri);

        LawyerType.setLawyerOrganizationOrLawyerTypeInfo(replis.getLawOrganization(), tvLawOrganization, replis.getLawyerTypeDesc(), replis.getLawyerType());


    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_remind);
    }

    @Override
    protected void findViewById() {

        tvTitle = (TextView) findViewById(R.id.title_center_tv);
        tvCommit = (TextView) findViewById(R.id.title_right_tv);
        tvChooseReason = (TextView) findViewById(R.id.choose_reason);
        lawyerIcon = (SimpleDraweeView) findViewById(R.id.lawyer_icon);
        tvLawyerName = (TextView) findViewById(R.id.lawyer_name);
        tvLawOrganization = (TextView) findViewById(R.id.lawOrganization);
        tvReplyContent = (TextView) findViewById(R.id.reply_content);
        etRemindReason = (EditText) findViewById(R.id.et_remind_reason);

    }

    @Override
    protected void setListener() {
        tvChooseReason.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.choose_reason:
                // A new dialog is built on every tap and given mHandler and the current reason, so
                // its selection comes back as message 1001.
                wheelDialog = new WheelDialog(RemindActivity.this,mHandler,CHOOSE_REASON,reason);
                wheelDialog.builder().show();
                break;

            case R.id.title_right_tv:
                User user = CacheManager.getUserInfo();
                reasonDetail = etRemindReason.getText().toString();
                // Permitted users must have picked a reason; the typed detail may be empty.
                if(user != null && UserPermission.userPermission(user.getRoleId())){
                    if (StringUtils.isEmpty(reason)){
                        ErrorTipDialog dialog = new ErrorTipDialog(this,true);
                        dialog.setIcon(R.drawable.icon_xzly);
                        dialog.setTipMsg("请选择提醒理由");
                        dialog.show();
                        return;
                    }

                }else{
                    // Without the permission the picker is hidden, so reason is normally still
                    // null and the typed detail is the only required input.
                    if(StringUtils.isEmpty(reasonDetail)){
                        ErrorTipDialog dialog = new ErrorTipDialog(this,true);
                        dialog.setIcon(R.drawable.icon_xzly);
                        dialog.setTipMsg("请填写提醒理由");
                        dialog.show();
                        return;
                    }

                }

                // mHandler is passed so the parser can report back; its 0, -1 and 3056 cases show
                // the outcome.
                RemindParser remindParser = new RemindParser(mHandler,String.valueOf(replis.getConsultationId()),String.valueOf(replis.getTid()),reason,reasonDetail,String.valueOf(replis.getLawyerId()));
                remindParser.getNetJson();
                break;
        }
    }
}
