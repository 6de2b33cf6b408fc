/*
 * Builds an OK/Cancel dialog whose body is a single text input, added in the constructor so that
 * it replaces the message area at once. Setters change the input's type, hint and text, and
 * getText reads back what was typed.
 */
package com.pelnelix.base.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.care.R;

public class MyEditDialog extends MyDialog {

    @InjectView(R.id.dialog_input_panel_edit)
    EditText mEditView;
    protected boolean isShowTopPanel = true;
    protected boolean isShowButtonPanel = true;

    public MyEditDialog(Activity context) {
        super(context);

        this.setTitle(R.string.sdk_label_dialog_title);
        // With null listeners both buttons only close the dialog; to use the input, replace the
        // positive button with a listener that calls getText.
        this.setPositiveButton(R.string.sdk_label_ok, null);
        this.setNegativeButton(R.string.sdk_label_cancel, null);

        View view = context.getLayoutInflater().inflate(R.layout.dialog_edit_layout, null);
        ButterKnife.inject(this, view);
        this.setCustomView(view);
    }

    public MyEditDialog setInputType(int type) {
        mEditView.setInputType(type);
        return this;
    }

    public MyEditDialog setHint(int resId) {
        mEditView.setHint(resId);
        return this;
    }

    public MyEditDialog setHint(String hint) {
        mEditView.setHint(hint);
        return this;
    }

    public MyEditDialog setText(String text) {
        mEditView.setText(text);
        return this;
    }

    public String getText() {
        return mEditView.getText().toString();
    }
}
