/*
 * Application subclass that builds an OkHttp client with custom timeouts at startup.
 */
package com.privolix.yika.http;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApplicationUtils extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Sets a 20-second connect timeout and a 10-second read timeout. The built client is not
		// stored here.
		new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .build();
	}

}
