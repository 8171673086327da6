package com.lanvatec.artemis.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its background, title, title size (sp), title colour and width
 * (px).
 */
public class SwipeMenuItem {
	/**
	 * Null leaves the item without a background.
	 */
	private Drawable background;
	private String title;
	/**
	 * Used as the view's fixed width; the default 0 hides the item.
	 */
	private int width;
	/**
	 * In sp; the default 0 gives zero-size text.
	 */
	private int titleSize;
	/**
	 * An ARGB colour; the default 0 is fully transparent.
	 */
	private int titleColor;

	/**
	 * The item holds only its settings; the list builds its view with the menu's context.
	 */
	public SwipeMenuItem(Context context) {
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
