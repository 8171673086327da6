/*
 * Holds a dialog's title, message, button texts and listeners until create passes them all to the
 * Dialog2 constructor; each setter returns the builder so calls chain.
 */
package com.lanvatec.artemis.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Collects the texts and buttons of a {@link Dialog2} and creates it.
 */
public class DialogBuilder {
	private Context context;
	private String title;
	private String message;
	private String positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private String negativeText;
	private DialogInterface.OnClickListener negativeListener;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	/**
	 * Each call builds a new Dialog2 from the current fields; a button whose text was never set
	 * passes null and is hidden.
	 */
	public Dialog2 create() {
		return new Dialog2(context, title, message, positiveText, positiveListener, negativeText,
				negativeListener);
	}
}
