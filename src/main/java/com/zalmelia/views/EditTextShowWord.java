/*
 * Builds a horizontal row holding a password field and a check box, and ticking the box switches
 * the field between hidden and visible characters. Both constructors run init, so every view is
 * made in code and no layout resource is needed. The getters and addTextChangedListener reach
 * through to the inner field, because the row itself holds no text.
 */
package com.zalmelia.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Password field with a toggle beside it that shows or hides the typed characters.
 */
public class EditTextShowWord extends LinearLayout {

    private ClearEditText edt_password;
    private CheckBox cbShow;

    public EditTextShowWord(Context context) {
        super(context);
        init(context);
    }

    public EditTextShowWord(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        edt_password = new ClearEditText(context);
        edt_password.setBackground(null);
        edt_password.setSingleLine(true);
        edt_password.setHint("请输入密码");
        // The field starts hidden and the check box starts unticked, so the two agree until the
        // first click.
        edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // callers size the field with RelativeLayout params, so it sits in a RelativeLayout
        RelativeLayout box = new RelativeLayout(context);
        box.addView(edt_password, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the field's box all the width the check box leaves over.
        addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cbShow = new CheckBox(context);
        cbShow.setText("显示");
        cbShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read after the click has toggled it, so a ticked box means the
                // characters are shown.
                int variation = cbShow.isChecked() ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD;
                edt_password.setInputType(InputType.TYPE_CLASS_TEXT | variation);
                // Setting the input type again can move the cursor, so it is put back after the
                // last character and typing goes on where it was.
                edt_password.setSelection(edt_password.getText().length());
            }
        });
        addView(cbShow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Hands out the inner field itself, so callers can change its hint, input type or listeners
     * directly.
     */
    public ClearEditText getEdt_password() {
        return edt_password;
    }

    public Editable getText() {
        return edt_password.getText();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        edt_password.addTextChangedListener(watcher);
    }
}
