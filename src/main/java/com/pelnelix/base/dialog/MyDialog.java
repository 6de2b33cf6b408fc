/*
 * Wraps a platform Dialog built from a fixed layout that has a header (icon and title), a body
 * (message or added views) and a button row, all configured through chainable setters. The setters
 * write to views looked up once in the constructor. The title, icon and button setters also set
 * two flags, and show() reads those flags to show or hide the header and button row before
 * displaying the dialog. Button and body clicks share one rule: a null listener, or one that
 * returns true, closes the dialog, while false keeps it open. Subclasses add their own views
 * through setCustomView.
 */
package com.pelnelix.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnelix.care.R;

public class MyDialog {
    protected Context mContext;
    protected Dialog  mDialog;

    /**
     * Both start false and are set true only by setIcon, setTitle and the button setters, so a
     * dialog with only a message shows neither the header nor the buttons.
     */
    protected boolean isShowTopPanel;
    protected boolean isShowButtonPanel;

    private View          mHeadPanel;
    private LinearLayout  mBodyPanel;
    private View          mTailPanel;
    private ImageView     mIconView;
    private TextView      mTitleView;
    private TextView      mMessageView;
    private Button        mPositiveView;
    private Button        mNegativeView;


    public MyDialog(Context context) {
        mContext = context;

        mDialog = new Dialog(mContext, R.style.MyDialogStyle);
        // Back and outside taps cancel by default; setCancelable and setCanceledOnTouchOutside can
        // change this later.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.dialog_layout);

        // Each view is looked up once here from dialog_layout, and every setter acts on these same
        // instances.
        mHeadPanel = mDialog.findViewById(R.id.dialog_top_panel);
        mBodyPanel = (LinearLayout) mDialog.findViewById(R.id.dialog_content_panel);
        mTailPanel = mDialog.findViewById(R.id.dialog_button_panel);

        mIconView = (ImageView) mDialog.findViewById(R.id.dialog_icon);
        mTitleView = (TextView) mDialog.findViewById(R.id.dialog_title);
        mMessageView = (TextView) mDialog.findViewById(R.id.dialog_message);
        mPositiveView = (Button) mDialog.findViewById(R.id.dialog_positive_button);
        mNegativeView = (Button) mDialog.findViewById(R.id.dialog_negative_button);
    }

    protected void newInstance() {}

    public MyDialog setIcon(int resId) {
        mIconView.setImageResource(resId);
        isShowTopPanel = true;
        return this;
    }

    public MyDialog setTitle(String title) {
        mTitleView.setText(title);
        isShowTopPanel = true;
        return this;
    }

    public MyDialog setTitle(int resId) {
        mTitleView.setText(resId);
        isShowTopPanel = true;
        return this;
    }

    public MyDialog setMessage(String message) {
        mMessageView.setText(message);
        return this;
    }

    public MyDialog setMessage(int resId) {
        mMessageView.setText(resId);
        return this;
    }

    public MyDialog setCustomView(View view) {
        // The message view is hidden and the new view is appended after any earlier body children;
        // a view that already has a parent cannot be added here.
        mMessageView.setVisibility(View.GONE);
        mBodyPanel.addView(view);
        return this;
    }

    public MyDialog setBodyListener(final ViewClickListener listener) {
        mBodyPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || listener.onClick()) {
                    MyDialog.this.dismiss();
                }
            }
        });
        return this;
    }

    /**
     * Calling this again replaces both the label and the click handler, since a view keeps only
     * one OnClickListener.
     */
    public MyDialog setPositiveButton(int resId, final ViewClickListener listener) {
        isShowButtonPanel = true;
        mPositiveView.setText(resId);
        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || listener.onClick()) {
                    MyDialog.this.dismiss();
                }
            }
        });
        return this;
    }

    public MyDialog setNegativeButton(int resId, final ViewClickListener listener) {
        isShowButtonPanel = true;
        mNegativeView.setText(resId);
        mNegativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || listener.onClick()) {
                    MyDialog.this.dismiss();
                }
            }
        });
        return this;
    }

    public interface ViewClickListener {
        boolean onClick();
    }

    public interface DialogDismissListener {
        boolean onDismiss();
    }

    public interface DialogCancelListener {
        boolean onCancel();
    }

    /**
     * The listener's boolean result is not used. A platform cancel also leads to dismiss, so this
     * fires after a cancel too.
     */
    public MyDialog setDismissListener(final DialogDismissListener listener) {
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        return this;
    }

    /**
     * Runs when a cancelable dialog is closed by back press or an outside tap; the result of
     * onCancel is not used.
     */
    public MyDialog setCancelListener(final DialogCancelListener listener) {
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return this;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
    }

    /**
     * The flags are applied only here, so a title set after show() does not reveal a hidden header
     * until show() runs again.
     */
    public void show() {
        if (isShowTopPanel) {
            mHeadPanel.setVisibility(View.VISIBLE);
        } else {
            mHeadPanel.setVisibility(View.GONE);
        }

        if (isShowButtonPanel) {
            mTailPanel.setVisibility(View.VISIBLE);
        } else {
            mTailPanel.setVisibility(View.GONE);
        }

        mDialog.show();
    }

    public void dismiss() {
        // The check makes a call before show() or a repeated call do nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
