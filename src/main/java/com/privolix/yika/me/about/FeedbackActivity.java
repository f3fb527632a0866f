/*
 * Collects free-text feedback and submits it: the submit button reads the edit box and, when it is
 * non-empty, passes the text and this activity to HttpProxy.feedback. handleMsg, inherited from
 * BaseActivity, treats message code 1 as success, shows a centered toast and closes the screen.
 */
package com.privolix.yika.me.about;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;

/**
 * 建议反馈
 * 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText etComment;

	@Override
	protected void handleMsg(Message msg) {
		// Only what == 1 is acted on; any other code is ignored.
		switch (msg.what) {
		case 1:
			YKToast.showCenter(this, "反馈成功,感谢您的意见");
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_layout);
		setWidgets();
	}

	private void setWidgets() {
		setTextById("用户反馈", R.id.base_title);
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		findViewById(R.id.feedback_submit).setOnClickListener(this);

		etComment = (EditText) findViewById(R.id.feedback_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_submit:
			toSubmit();
			break;
		case R.id.return_page_btn: {
			finish();
		}
			break;

		default:
			break;
		}
	}

	private void toSubmit() {
		String content = etComment.getText().toString();
		// Empty input is dropped silently, so nothing is sent and no message is shown.
		if (content != null && !content.equals("")) {
			HttpProxy.feedback(content, this);
		}
	}
}
