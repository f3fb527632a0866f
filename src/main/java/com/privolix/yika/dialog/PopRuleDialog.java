/*
 * Shows a single-button message dialog, using the custom dialog style and the prompt-box layout.
 * Callers set the message and button text before the dialog is first created, because onCreate
 * copies them into the views only once. Later setter calls don't change views that already exist.
 * Pressing confirm calls the ok listener, if one is set, and then closes the dialog.
 */
package com.privolix.yika.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.privolix.yika.R;

public class PopRuleDialog
  extends Dialog
  implements View.OnClickListener
{
  private Button bt_determine;
  private DialogInterface.OnClickListener cancelListener;
  private Context context;
  private String dialogMsg;
  private DialogInterface.OnClickListener okListener;
  private String okMsg;
  private TextView tvMsg;
  
  public PopRuleDialog(Context context)
  {
    super(context, R.style.CustomDialogStyle);
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // no title bar
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The content view is set after the title feature is requested, because a window feature can't
    // be requested once content has been added.
    setContentView(R.layout.activity_create_prompt_box);
    this.tvMsg = ((TextView)findViewById(R.id.message));
    findViewById(R.id.confirm_btn).setOnClickListener(this);
    // With no message set, the layout's own text stays in place.
    if (this.dialogMsg != null) {
      this.tvMsg.setText(this.dialogMsg);
    }
    Button okBtn = (Button)findViewById(R.id.confirm_btn);
    // A null okMsg leaves the button text defined by the layout.
    if (this.okMsg != null) {
      okBtn.setText(this.okMsg);
    }
  }
  
  public void setOnDialogListener(DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener)
  {
    this.okListener = okListener;
    this.cancelListener = cancelListener;
  }
  
  public void setDialogMsg(String msg)
  {
    this.dialogMsg = msg;
  }
  
  public void setOKAndCancelText(String ok)
  {
    this.okMsg = ok;
  }
  
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.confirm_btn:
      if (this.okListener != null) {
        // Passes this dialog and 0 as the "which" value.
        this.okListener.onClick(this, 0);
      }
      // Dismisses whether or not a listener is set, so a confirm tap always closes the dialog.
      dismiss();
      break;
    default:
      break;
    }
  }
}
