package com.lanvatec.artemis.widget;

import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatec.artemis.R;

/**
 * The title bar of a screen. Its views come from the common_title_bar layout, which each titled
 * screen includes, and are looked up in the screen's window.
 */
public class TitleBar {
	private TextView titleView;
	private ImageView backView;
	private TextView rightButton;

	/**
	 * The views are looked up once, here. Construct only after the screen's setContentView, or the
	 * lookups find nothing and the setters fail.
	 */
	public TitleBar(Window window) {
		titleView = (TextView) window.findViewById(R.id.tv_title);
		backView = (ImageView) window.findViewById(R.id.images_back);
		rightButton = (TextView) window.findViewById(R.id.tv_right_button);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setBackListener(View.OnClickListener listener) {
		backView.setOnClickListener(listener);
	}

	/**
	 * Shows the right button, which is hidden by default, with the given text.
	 */
	public void setRightButton(String text, View.OnClickListener listener) {
		rightButton.setText(text);
		rightButton.setOnClickListener(listener);
		rightButton.setVisibility(View.VISIBLE);
	}
}
