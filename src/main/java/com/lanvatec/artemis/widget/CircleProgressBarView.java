/*
 * Draws progress as a light-grey full circle with a green arc over it. Each setter stores its
 * value and calls invalidate, and onDraw works out the stroke and oval from the current size on
 * every pass.
 */
package com.lanvatec.artemis.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top in proportion to progress / max. The sign-up screen
 * shows the password strength with it.
 */
public class CircleProgressBarView extends View {
	private int max = 100;
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();

	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the shorter side, and the oval is inset by half of it so the
		// ring stays inside the view: 200 x 100 gives stroke 10 and oval (5, 5, 195, 95).
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x77, 0xAA, 0x42));
		// Starts at -90 degrees, the top; progress 65 of max 100 sweeps 234 degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}
}
