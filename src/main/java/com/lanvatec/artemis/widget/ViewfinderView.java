package com.lanvatec.artemis.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies over the camera preview: a centred square of 3/4 of the shorter side, where the code is
 * to be placed, with the area outside it darkened and green corners on it.
 */
public class ViewfinderView extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Redraws the viewfinder.
	 */
	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// A 1080x1920 view gives side 810, left 135 and top 555, so right is 945 and bottom 1365.
		int side = Math.min(width, height) * 3 / 4;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		int right = left + side;
		int bottom = top + side;
		// The four rects cover everything outside the frame without overlapping, so the
		// translucent black darkens evenly.
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, width, bottom, paint);
		canvas.drawRect(0, bottom, width, height, paint);
		// Each corner is two short bars along the frame's edges.
		paint.setColor(Color.GREEN);
		// Bars are an eighth of the side long and a fiftieth thick, at least 2px. Side 810 gives
		// 101 long and 16 thick.
		int length = side / 8;
		int thick = Math.max(side / 50, 2);
		canvas.drawRect(left, top, left + length, top + thick, paint);
		canvas.drawRect(left, top, left + thick, top + length, paint);
		canvas.drawRect(right - length, top, right, top + thick, paint);
		canvas.drawRect(right - thick, top, right, top + length, paint);
		canvas.drawRect(left, bottom - thick, left + length, bottom, paint);
		canvas.drawRect(left, bottom - length, left + thick, bottom, paint);
		canvas.drawRect(right - length, bottom - thick, right, bottom, paint);
		canvas.drawRect(right - thick, bottom - length, right, bottom, paint);
	}
}
