/*
 * A styled dialog that shows download progress as a bar and a status label. Both setters look up
 * their view on every call and do nothing when it is missing, such as before onCreate has set the
 * content view.
 */
package com.privolix.yika.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privolix.yika.R;

public class DownloadApkDialog extends Dialog {

	public DownloadApkDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.download_apk_dialog);
	}
	
	public void setProgressStatus(String text) {
		TextView tv = (TextView) findViewById(R.id.progressStatus);
		if (tv != null) {
			tv.setText(text);
		}
	}
	
	public void setProgress(int progress) {
		ProgressBar bar = (ProgressBar) findViewById(R.id.progressAPK);
		if (bar != null) {
			bar.setProgress(progress);
		}
	}

}
