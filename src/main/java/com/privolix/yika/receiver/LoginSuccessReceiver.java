/*
 * Broadcast receiver that passes a login-success broadcast on to a callback given at construction.
 * Every received action is logged. Only the exact LOGIN_SUCCESS_ACTON string reaches
 * onLoginSuccess, and a null listener drops it without error.
 */
package com.privolix.yika.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privolix.yika.common.Utils;

public class LoginSuccessReceiver extends BroadcastReceiver {

    public static final String LOGIN_SUCCESS_ACTON = "LOGIN_SUCCESS_ACTON";

    public interface LoginSuccessListener {

        void onLoginSuccess();
    }

    private LoginSuccessListener listener;

    public LoginSuccessReceiver(LoginSuccessListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Utils.MyLoge("LoginSuccessReceiver:" + action);
        // Checking for null first means an Intent with no action is logged and ignored instead of
        // throwing.
        if (action != null && action.equals(LOGIN_SUCCESS_ACTON)) {
            if (listener != null) {
                listener.onLoginSuccess();
            }
        }
    }
}
