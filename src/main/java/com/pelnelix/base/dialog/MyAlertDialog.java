/*
 * Builds a dialog with OK and Cancel buttons whose body can hold a tappable list of text rows. The
 * constructor inflates the list layout and binds its ListView, but the list joins the body only
 * when a setItems overload runs.
 */
package com.pelnelix.base.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.care.R;

public class MyAlertDialog extends MyDialog {
    @InjectView(R.id.dialog_custom_panel_list)
    ListView mListView;
    protected boolean isShowTopPanel = true;
    protected boolean isShowButtonPanel = true;

    private View mCustomView;

    @SuppressLint("InflateParams")
    public MyAlertDialog(Activity context) {
        super(context);

        // These calls set MyDialog's flags, so show() displays the header and the buttons; the
        // null listeners make each button just close the dialog.
        this.setTitle(R.string.sdk_label_dialog_title);
        this.setNegativeButton(R.string.sdk_label_cancel, null);
        this.setPositiveButton(R.string.sdk_label_ok, null);

        mCustomView = context.getLayoutInflater().inflate(R.layout.dialog_list_layout, null);
        ButterKnife.inject(this, mCustomView);
    }

    public MyAlertDialog setItems(int itemsId, AdapterView.OnItemClickListener listener) {
        this.setCustomView(mCustomView);
        // Each string in the array resource becomes one row; a tap reaches the listener but does
        // not close the dialog.
        mListView.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, mContext.getResources().getTextArray(itemsId)));
        mListView.setOnItemClickListener(listener);
        return this;
    }

    public MyAlertDialog setItems(CharSequence[] items, AdapterView.OnItemClickListener listener) {
        this.setCustomView(mCustomView);
        mListView.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, items));
        mListView.setOnItemClickListener(listener);
        return this;
    }
}
