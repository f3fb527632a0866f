/*
 * A dialog whose title and text come from Cfg's version fields, filled from the init reply. Either
 * button closes it. Only confirm hands Cfg.android_download_url to Downloader and shows its
 * progress dialog.
 */
package com.privolix.yika.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privolix.yika.R;
import com.privolix.yika.common.Cfg;

/**
 * Offers the server's newer version; confirming downloads it with Downloader.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

	private Context mContext;

	public UpdateDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_dialog);
		((TextView) findViewById(R.id.update_title)).setText(mContext.getString(R.string.update_title,
				Cfg.android_version_name == null ? "" : Cfg.android_version_name));
		((TextView) findViewById(R.id.update_content)).setText(Cfg.android_version_content);
		findViewById(R.id.update_confirm).setOnClickListener(this);
		findViewById(R.id.update_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first closes this dialog for both buttons before any download dialog appears.
		dismiss();
		if (v.getId() == R.id.update_confirm) {
			new Downloader(mContext, Cfg.android_download_url).showDownloadDialog();
		}
	}
}
