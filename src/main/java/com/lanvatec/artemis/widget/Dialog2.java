package com.lanvatec.artemis.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatec.artemis.R;

/**
 * The dialog made by {@link DialogBuilder}: a title, a message and up to two buttons on the
 * mydialog layout. A button without text is hidden. A click calls the button's listener with
 * BUTTON_POSITIVE or BUTTON_NEGATIVE and then dismisses the dialog.
 */
public class Dialog2 extends Dialog implements View.OnClickListener {
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	Dialog2(Context context, String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		super(context, R.style.Dialog);
		// Must precede setContentView; features cannot be requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydialog);
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		setupButton((Button) findViewById(R.id.dialog_positive), positiveText);
		setupButton((Button) findViewById(R.id.dialog_negative), negativeText);
	}

	private void setupButton(Button button, String text) {
		// Only a null text hides the button. Any other text, even an empty one, shows it and makes
		// it clickable.
		if (text == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setText(text);
			button.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons get this listener, so any click not from the positive button counts
		// as negative.
		boolean positive = v.getId() == R.id.dialog_positive;
		DialogInterface.OnClickListener listener = positive ? positiveListener : negativeListener;
		if (listener != null) {
			listener.onClick(this, positive ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
		}
		// Runs even when the listener is null, so a button without a listener still closes the
		// dialog.
		dismiss();
	}
}
