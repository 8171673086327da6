/*
 * Renders the app's first real screen without a device. The launcher activity is built, and if it
 * starts another activity, that one is built from the same intent. The decor view is then laid
 * out, drawn to a PNG and walked for its visible texts.
 */
package com.lanvatec.artemis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.ServerStandIn;

/**
 * Starts the app in Robolectric: launches the manifest's launcher activity, follows it to the
 * screen it opens, writes that screen to target/start.png and prints its texts. Run on its own
 * (see README); not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		ServerStandIn.start();
		Activity activity = Robolectric.buildActivity(com.lanvatec.artemis.activity.MainActivity.class).setup().get();
		// Only one forward is followed, so a screen that starts yet another screen is captured as
		// it was built.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		View root = activity.getWindow().getDecorView();
		// Measure, layout and the bitmap all use the same 480 by 800 size, so the drawn view fills
		// the image exactly.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// If target already exists, mkdirs just returns false, and try-with-resources closes the
		// stream even if compress throws.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		printTexts(root);
	}

	private static void printTexts(View view) {
		// isShown also checks ancestors, so text inside hidden containers is skipped; an empty
		// text falls back to its hint in brackets, and a view with neither prints nothing.
		if (view instanceof TextView && view.isShown()) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text.length() > 0) System.out.println(text);
			else if (hint != null) System.out.println("[" + hint + "]");
		}
		// The walk is depth first with children in index order, so texts print in view-tree order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
