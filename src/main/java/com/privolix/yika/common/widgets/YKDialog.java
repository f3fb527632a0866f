/*
 * A title-less confirm dialog whose message, button texts and listeners are stored by setters and
 * applied in onCreate. They must therefore be set before the first show(), since later calls to
 * setDialogMsg do not update a created view. The cancel and confirm buttons call their listener
 * with 0 as the button code, then dismiss; btn_confirm only dismisses.
 */
package com.privolix.yika.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privolix.yika.R;

public class YKDialog extends Dialog implements android.view.View.OnClickListener {

	private String dialogMsg;
	private String okMsg;

	private String cancelMsg;

	private DialogInterface.OnClickListener okListener;

	private DialogInterface.OnClickListener cancelListener;

	private TextView tvMsg;
	
	public YKDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.custom_dialog_layout);
		tvMsg = (TextView) this.findViewById(R.id.message);
		
		this.findViewById(R.id.cancel_btn).setOnClickListener(this);
		this.findViewById(R.id.confirm_btn).setOnClickListener(this);
		this.findViewById(R.id.btn_confirm).setOnClickListener(this);
		if (dialogMsg != null) {
			tvMsg.setText(dialogMsg);
		}
		Button cancelBtn = (Button) this.findViewById(R.id.cancel_btn);
		Button okBtn = (Button) this.findViewById(R.id.confirm_btn);
		
		if (okMsg != null) {
			okBtn.setText(okMsg);
		}

		if (cancelMsg != null) {
			cancelBtn.setText(cancelMsg);
		}
	}
	
	public void setDialogMsg(String msg) {
		dialogMsg = msg;
	}
	
	public void setOKAndCancelText(String ok, String cancel) {
		this.cancelMsg = cancel;
		this.okMsg = ok;
	}
	
	/**
	 * Hides btn_layout and shows btn_layout_02, whose btn_confirm only dismisses. It looks up
	 * views, so it works only after onCreate has set the content view, that is, after show().
	 */
	public void setConfirmLayout() {
		this.findViewById(R.id.btn_layout).setVisibility(View.GONE);
		this.findViewById(R.id.btn_layout_02).setVisibility(View.VISIBLE);
	}
	
	public void setOnDialogListener(DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		this.okListener = ok;
		this.cancelListener = cancel;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			if (cancelListener != null) {
				cancelListener.onClick(this, 0);
			} 
			this.dismiss();
			break;
		case R.id.confirm_btn:
			if (okListener != null) {
				okListener.onClick(this, 0);
			}
			this.dismiss();
			break;
		case R.id.btn_confirm:
			this.dismiss();
			break;
		}
	}

}
