package com.lanvatec.artemis.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatec.artemis.R;

/**
 * A confirmation dialog on the mydialog layout. The buttons run plain View listeners, which
 * dismiss the dialog themselves; a button that is never set stays hidden.
 */
public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		// Must come before setContentView, since a window feature cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydialog);
		// Both buttons start hidden, and only setPositiveButton or setNegativeButton shows one. An
		// unset button never appears.
		findViewById(R.id.dialog_positive).setVisibility(View.GONE);
		findViewById(R.id.dialog_negative).setVisibility(View.GONE);
	}

	/**
	 * Shows the title in the layout, since the window has no title of its own.
	 */
	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.dialog_title)).setText(title);
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.dialog_message)).setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		setButton((Button) findViewById(R.id.dialog_positive), text, listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		setButton((Button) findViewById(R.id.dialog_negative), text, listener);
	}

	/**
	 * A second call replaces the text and listener. Nothing in this class dismisses the dialog on
	 * a click, so the listener has to.
	 */
	private void setButton(Button button, String text, View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}
}
