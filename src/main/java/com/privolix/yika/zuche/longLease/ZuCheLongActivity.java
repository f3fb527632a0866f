/*
 * Screen for starting a long-term car lease: a month counter kept between 1 and 99 by minus and
 * plus buttons, a title-bar popup, a hotline call button and a button to the next step. Every
 * click goes through onClick, which dispatches on view id. The hotline call needs the CALL_PHONE
 * permission on Android 6.0 and later; when it is missing the permission is requested and
 * onRequestPermissionsResult retries the call once it is granted.
 */
package com.privolix.yika.zuche.longLease;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.zuche.ZuCheTimePopup;

public class ZuCheLongActivity extends BaseActivity implements View.OnClickListener{
    private ZuCheTimePopup mTimePopup;
    private EditText etMonthValue;
    private ImageView ivTelphone;
    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult to
     * tell this request apart.
     */
    public final static int MY_PERMISSIONS_CALL_PHONE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_lease_main_layout);
        // setWidgets must run first because setOnClick uses ivTelphone, which is only assigned
        // there.
        setWidgets();
        setOnClick();
    }

    private void setWidgets(){
        TextView textView = (TextView) findViewById(R.id.base_title);
        textView.setText(R.string.choise_pop_long_lease);
        ivTelphone=(ImageView)findViewById(R.id.image_tip);
        ivTelphone.setVisibility(View.VISIBLE);
        ivTelphone.setImageResource(R.drawable.longlease_hotline);
        etMonthValue=(EditText)findViewById(R.id.long_car_amount_value);
        // The starting value of 1; a field the user has cleared counts as 1 for minus and 0 for
        // plus below, so either button brings it back to 1.
        etMonthValue.setText("1");
    }

    private void setOnClick(){
        findViewById(R.id.base_title_center_layout).setOnClickListener(this);
        findViewById(R.id.long_car_amount_a).setOnClickListener(this);
        findViewById(R.id.long_car_amount_d).setOnClickListener(this);
        ivTelphone.setOnClickListener(this);
        findViewById(R.id.long_bottom_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.long_bottom_next:
                _toNext();
                break;
            case R.id.base_title_center_layout:
                showTimePopup();
                break;
            case R.id.image_tip:
                _callHelp();
                break;
            case R.id.long_car_amount_d:
                // The field takes digits only (inputType number), so an empty one is all parseInt
                // cannot read.
                int monthsMinus=etMonthValue.length()==0?1:Integer.parseInt(etMonthValue.getText().toString());
                // Minus stops at 1: a value of 5 becomes 4, while 1 stays 1.
                if(monthsMinus>1)
                    monthsMinus--;
                etMonthValue.setText(""+monthsMinus);
                break;
            case R.id.long_car_amount_a:
                int monthsPlus=etMonthValue.length()==0?0:Integer.parseInt(etMonthValue.getText().toString());
                // Plus stops at 99: 98 becomes 99 and 99 stays 99; a typed value above 99, such as
                // 150, is left as it is by plus but lowered by minus.
                if(monthsPlus<99)
                    monthsPlus++;
                etMonthValue.setText(""+monthsPlus);
                break;
            default:
                break;

        }
    }
    private void _toNext(){
        Intent intent = new Intent(this,ZuCheLongInfoActivity.class);
        startActivity(intent);
    }

    private void _callHelp() {
        // Runtime permissions exist only from API 23; on older versions the permission is granted
        // at install and the call starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int callPhonePermission = ContextCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE);
            // Any result other than PERMISSION_DENIED is treated as granted and the call is placed
            // at once.
            if (callPhonePermission != PackageManager.PERMISSION_DENIED) {

                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));
                startActivity(intent);
                return;
            }
            // When the rationale query returns false the system dialog is shown and the result
            // comes back in onRequestPermissionsResult; otherwise only a toast is shown and no
            // request is made.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                ActivityCompat.requestPermissions(this,new String[] {Manifest.permission.CALL_PHONE},MY_PERMISSIONS_CALL_PHONE);
                return;
            }
            Toast.makeText(this,"Please grant the permission this time",Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));
            startActivity(intent);
        }
    }

    private void showTimePopup(){
        // Created once on first use and reused afterwards, so its state survives between taps.
        if(mTimePopup==null){
            mTimePopup=new ZuCheTimePopup(this);
        }

        // The same title tap toggles the popup: closes it when open, otherwise shows it below the
        // title bar layout.
        if(mTimePopup.isShowing()){
            mTimePopup.closePopup();
        }else{
            View v=findViewById(R.id.base_title_layout);

            mTimePopup.showPopupAsDown(v);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_CALL_PHONE:
            // An empty result array, as when the request is cancelled, counts as not granted, so
            // nothing happens then.
            boolean callPermissionGranted=grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED;
            // Calls _callHelp again, which now passes the permission check and places the call.
            if(callPermissionGranted)
                _callHelp();
            break;
        }
    }
}
