/*
 * Shows a dialog built from an AppVersion. Its positive button opens the version's URL with a VIEW
 * intent. Its negative button calls the listener set through setCancelListener, if one was set.
 */
package com.pelnelix.base.ota;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pelnelix.care.R;

/**
 * Offers an upgrade: OK opens the new version's download, Cancel hands over to the cancel listener.
 */
public class DownloadManager {

	private final Activity mActivity;

	private DialogInterface.OnCancelListener mCancelListener;

	public DownloadManager(Activity activity) {
		mActivity = activity;
	}

	public void setCancelListener(DialogInterface.OnCancelListener listener) {
		mCancelListener = listener;
	}

	public void showUpgradeDialog(final AppVersion version) {
		// Not cancelable, so back presses and outside taps do nothing and the two buttons are the
		// user's ways out.
		new AlertDialog.Builder(mActivity)
				.setTitle(mActivity.getString(R.string.sdk_upgrade_title, version.getRevisionName()))
				.setMessage(version.getDescription())
				.setCancelable(false)
				.setPositiveButton(R.string.sdk_upgrade_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download is left to whichever app handles the URL.
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
					}
				})
				.setNegativeButton(R.string.sdk_upgrade_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Called by hand because the non-cancelable dialog does not cancel itself;
						// a listener set after the tap is not reached.
						if (mCancelListener != null) {
							mCancelListener.onCancel(dialog);
						}
					}
				})
				.show();
	}

}
