package com.lanvatec.artemis.view.swipemenulistview;

/**
 * Called when an item of a row's swipe menu is tapped.
 */
public interface SwipeMenuItemClickListener {

	/**
	 * @param position the row's position in the list
	 * @param menu the row's menu
	 * @param index the tapped item's index in the menu
	 * @return true to keep the menu open, false to close it
	 */
	boolean onMenuItemClick(int position, SwipeMenu menu, int index);
}
