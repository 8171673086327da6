/*
 * Shows a fixed about text under the shared title bar, with the back action handled by a listener
 * built on this screen.
 */
package com.lanvatec.artemis.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lanvatec.artemis.R;
import com.lanvatec.artemis.util.StringUtil;

public class AboutActivity extends BaseActivity{
	private String aboutContent="星河智行停车服务集团，秉承“泊位共享，错时停车”的理念，专注于提供智能停车解决方案，全力打造一个基于移动互联网技术的泊位共享平台，让停车更简单、更高效、更舒适、更快乐。";
	private TextView aboutText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		aboutText=(TextView)findViewById(R.id.about_content);
		// The text is converted to half-width first and its punctuation normalized after that, and
		// three leading tabs indent the first line.
		aboutText.setText("\t\t\t"+StringUtil.normalizePunctuation(StringUtil.toHalfWidth(aboutContent)));
		getTitleBar().setTitle("关于我们");
		getTitleBar().setBackListener(new AboutBackClickListener(this));
	}

}
