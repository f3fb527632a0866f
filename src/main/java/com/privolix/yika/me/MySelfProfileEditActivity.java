package com.privolix.yika.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;

/***
 * @category 编辑资料的单项输入
 * 
 * Opened for a result by MyProfileActivity. The extras give the title (KEY_INPUT_TARGET), the
 * hint (KEY_INPUT_HINT), the longest text (KEY_INPUT_LENGTH_LIMIT, none when 0) and the input
 * type (KEY_INPUT_TYPE, added to plain text). Done returns the text as KEY_INPUT_CONTENT; back
 * returns nothing.
 */
public class MySelfProfileEditActivity extends BaseActivity implements View.OnClickListener {

	private EditText etInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_profile_edit);
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		findViewById(R.id.base_title_right).setOnClickListener(this);

		Intent intent = getIntent();
		setTextById(intent.getStringExtra("KEY_INPUT_TARGET"), R.id.base_title);
		etInput = (EditText) findViewById(R.id.profile_edit_input);
		etInput.setHint(intent.getStringExtra("KEY_INPUT_HINT"));
		// The passed flags are added to plain text; without the extra, the input is plain text.
		etInput.setInputType(InputType.TYPE_CLASS_TEXT | intent.getIntExtra("KEY_INPUT_TYPE", 0));
		int limit = intent.getIntExtra("KEY_INPUT_LENGTH_LIMIT", 0);
		// A limit of 0 or less adds no filter. A positive one replaces every filter the layout
		// set.
		if (limit > 0) {
			etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limit) });
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_page_btn:
			finish();
			break;
		case R.id.base_title_right:
			Intent data = new Intent();
			// Trimmed, and may be empty; the caller decides what to do with it.
			data.putExtra("KEY_INPUT_CONTENT", etInput.getText().toString().trim());
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}
}
