/*
 * Builds an OK/Cancel dialog holding a text input from the multi-line edit layout, placed in the
 * body by the constructor in place of the message. Its setters and getText work the same way as
 * MyEditDialog's.
 */
package com.pelnelix.base.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.care.R;

public class MyMultiEditDialog extends MyDialog {

    @InjectView(R.id.dialog_input_panel_edit)
    EditText mEditView;
    protected boolean isShowTopPanel = true;
    protected boolean isShowButtonPanel = true;

    public MyMultiEditDialog(Activity context) {
        super(context);

        this.setTitle(R.string.sdk_label_dialog_title);
        this.setPositiveButton(R.string.sdk_label_ok, null);
        this.setNegativeButton(R.string.sdk_label_cancel, null);

        View view = context.getLayoutInflater().inflate(R.layout.dialog_edit_multi_line_layout, null);
        ButterKnife.inject(this, view);
        this.setCustomView(view);
    }

    public MyMultiEditDialog setInputType(int type) {
        // This replaces the input type from the layout as a whole, so any multi-line flag it had
        // must be passed again here.
        mEditView.setInputType(type);
        return this;
    }

    public MyMultiEditDialog setHint(int resId) {
        mEditView.setHint(resId);
        return this;
    }

    public MyMultiEditDialog setHint(String hint) {
        mEditView.setHint(hint);
        return this;
    }

    public MyMultiEditDialog setText(String text) {
        mEditView.setText(text);
        return this;
    }

    public String getText() {
        return mEditView.getText().toString();
    }
}
