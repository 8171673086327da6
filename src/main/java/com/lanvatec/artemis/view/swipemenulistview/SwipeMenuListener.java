package com.lanvatec.artemis.view.swipemenulistview;

/**
 * Told when a row's swipe menu opens or closes.
 */
public interface SwipeMenuListener {

	/**
	 * Both get the position of the row whose menu opened or closed.
	 */
	void onMenuOpen(int position);

	void onMenuClose(int position);
}
