/*
 * Shows one drawable resource full screen under an optional title, both read from the launching
 * Intent, and closes when the back button is tapped.
 */
package com.privolix.yika.webview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;

public class YKImageActivity extends BaseActivity implements View.OnClickListener {

	public static final String INTENT_TITLE = "YKImageActivity_TITLE";
	
	public static final String INTENT_TAG = "YKImageActivity_TAG";
	
	private ImageView mImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show);
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		String title = getIntent().getStringExtra(INTENT_TITLE);
		if (title != null){
			setTextById(title, R.id.base_title);
		}
		
		// The image comes as a resource id under INTENT_TAG, and 0 serves as both the default and
		// "no image". So without the extra the ImageView is never looked up and mImageView stays
		// null.
		int imageId = getIntent().getIntExtra(INTENT_TAG, 0);
		if (imageId != 0){
			mImageView = (ImageView)findViewById(R.id.imageview_show);
			mImageView.setImageResource(imageId);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_page_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
