/*
 * Builds a titled dialog that offers a list of text choices. The constructor inflates and binds
 * the list layout. Each setItems overload fills the list, attaches it to the body panel, then
 * passes it to ViewUtils.setListViewHeightBasedOnChildren. Unlike MyAlertDialog, it sets no
 * buttons, so MyDialog's button flag stays false and show() hides the button panel unless a button
 * is added.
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

import com.pelnelix.base.view.ViewUtils;
import com.pelnelix.care.R;

public class MyChoiceDialog extends MyDialog {
    @InjectView(R.id.dialog_custom_panel_list)
    ListView mListView;
    protected boolean isShowTopPanel = true;
    protected boolean isShowButtonPanel = true;

    private View mCustomView;

    @SuppressLint("InflateParams")
    public MyChoiceDialog(Activity context) {
        super(context);

        this.setTitle(R.string.sdk_label_dialog_title);

        mCustomView = context.getLayoutInflater().inflate(R.layout.dialog_list_layout, null);
        ButterKnife.inject(this, mCustomView);
    }

    public MyChoiceDialog setItems(int itemsId, AdapterView.OnItemClickListener listener) {
        // Here the listener is attached directly, so a tap leaves the dialog open.
        mListView.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, mContext.getResources().getTextArray(itemsId)));
        mListView.setOnItemClickListener(listener);
        this.setCustomView(mCustomView);
        ViewUtils.setListViewHeightBasedOnChildren(mListView);
        return this;
    }

    public MyChoiceDialog setItems(CharSequence[] items, final AdapterView.OnItemClickListener listener) {
        mListView.setAdapter(new ArrayAdapter(mContext, android.R.layout.simple_list_item_1, items));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's listener runs first and the dialog closes after it, so any tap
                // picks one item and ends the dialog.
                listener.onItemClick(parent, view, position, id);
                MyChoiceDialog.this.dismiss();
            }
        });
        this.setCustomView(mCustomView);
        ViewUtils.setListViewHeightBasedOnChildren(mListView);
        return this;
    }
}
