package com.lanvatec.artemis.view.swipemenulistview;

/**
 * Fills the menu of a row of a {@link SwipeMenuListView}.
 */
public interface SwipeMenuCreator {

	/**
	 * Called on every getView of every row, each time with a new menu.
	 */
	void create(SwipeMenu menu);
}
