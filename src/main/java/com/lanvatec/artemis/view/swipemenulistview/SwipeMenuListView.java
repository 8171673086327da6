package com.lanvatec.artemis.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows show a menu of buttons when swiped to the left. Each row of the adapter
 * is wrapped in a horizontal LinearLayout that also holds the row's menu items as TextViews,
 * hidden until the menu opens; the wrapper hands getItem, getCount and getItemId on to the
 * adapter. At most one menu is open; a swipe to the right closes it, and so does a tap on one of
 * its items unless the item listener returns true.
 */
public class SwipeMenuListView extends ListView {
	/**
	 * Without a creator, rows get no menu items and a swipe shows nothing.
	 */
	private SwipeMenuCreator menuCreator;
	private SwipeMenuItemClickListener menuItemClickListener;
	private SwipeMenuListener swipeListener;
	private int touchSlop;
	private float downX;
	private float downY;
	private int touchPosition;
	private boolean swiping;
	/** The position of the row whose menu is open, or INVALID_POSITION. */
	private int openPosition = INVALID_POSITION;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(SwipeMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnSwipeListener(SwipeMenuListener listener) {
		swipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Positions from the old adapter mean nothing for the new one.
		openPosition = INVALID_POSITION;
		super.setAdapter(new MenuAdapter(adapter));
	}

	/**
	 * Watches for a horizontal swipe. Once one is seen, the list gets a cancel and the rest of the
	 * gesture goes no further, so it neither scrolls nor clicks a row.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			// The menu belongs to the row where the finger went down, not to the row it moves
			// over.
			touchPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping) {
			float dx = ev.getX() - downX;
			// A mostly vertical move is left to the list to scroll.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				if (dx < 0) {
					openMenu(touchPosition);
				} else {
					// A right swipe closes the open menu, whatever row it starts on.
					closeMenu();
				}
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// The list drops its pressed state and pending click; the copy is recycled
				// afterwards.
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
		}
		// While swiping, every event up to the next down is taken here and none reaches the list.
		return swiping || super.dispatchTouchEvent(ev);
	}

	private void openMenu(int position) {
		// Only rows of the adapter have a menu, not footers or empty space.
		if (position == INVALID_POSITION || position >= getAdapter().getCount() - getFooterViewsCount()
				|| position == openPosition) {
			return;
		}
		// At most one menu is open at a time.
		closeMenu();
		openPosition = position;
		showMenu(position, View.VISIBLE);
		if (swipeListener != null) {
			swipeListener.onMenuOpen(position);
		}
	}

	private void closeMenu() {
		if (openPosition == INVALID_POSITION) {
			return;
		}
		int position = openPosition;
		// Cleared before the listener runs, so the listener sees the menu closed.
		openPosition = INVALID_POSITION;
		showMenu(position, View.GONE);
		if (swipeListener != null) {
			swipeListener.onMenuClose(position);
		}
	}

	/**
	 * Shows or hides the menu items of the row at the position, if that row is on screen.
	 */
	private void showMenu(int position, int visibility) {
		// A row that is off screen gives null here; getView sets its menu when it comes back.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row instanceof MenuRow) {
			setMenuVisibility((MenuRow) row, visibility);
		}
	}

	private static void setMenuVisibility(ViewGroup row, int visibility) {
		// Starts at 1 because child 0 is the adapter's own view.
		for (int i = 1; i < row.getChildCount(); i++) {
			row.getChildAt(i).setVisibility(visibility);
		}
	}

	/**
	 * A row: the adapter's view first, then the menu's item views.
	 */
	private static class MenuRow extends LinearLayout {
		MenuRow(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
		}
	}

	/**
	 * Taps on a menu item: reports (position, menu, index) and closes the menu unless the
	 * listener returns true.
	 */
	private class MenuItemClick implements View.OnClickListener {
		final int position;
		final SwipeMenu menu;
		final int index;

		MenuItemClick(int position, SwipeMenu menu, int index) {
			this.position = position;
			this.menu = menu;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// With no listener, a tap always closes the menu.
			if (menuItemClickListener == null
					|| !menuItemClickListener.onMenuItemClick(position, menu, index)) {
				closeMenu();
			}
		}
	}

	/**
	 * Wraps the caller's adapter: the data and its change notices are the caller's, the row views
	 * get the menu added.
	 */
	private class MenuAdapter extends BaseAdapter {
		final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the caller's adapter, so its change notices reach the list.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views come from this adapter, which has one view type, so they are always
			// MenuRows.
			MenuRow row = (MenuRow) convertView;
			if (row == null) {
				row = new MenuRow(getContext());
			}
			// The adapter's old view is given back as its convertView so that it can be reused.
			View old = row.getChildCount() > 0 ? row.getChildAt(0) : null;
			View view = adapter.getView(position, old, parent);
			// A new view replaces the whole row; otherwise only the old menu items are dropped.
			if (view != old) {
				row.removeAllViews();
				// Width 0 with weight 1: the adapter's view takes whatever the menu items leave.
				row.addView(view, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			} else {
				row.removeViews(1, row.getChildCount() - 1);
			}
			if (menuCreator != null) {
				SwipeMenu menu = new SwipeMenu(getContext());
				menuCreator.create(menu);
				for (int i = 0; i < menu.getMenuItems().size(); i++) {
					SwipeMenuItem item = menu.getMenuItems().get(i);
					TextView itemView = new TextView(menu.getContext());
					itemView.setText(item.getTitle());
					itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
					itemView.setTextColor(item.getTitleColor());
					itemView.setBackground(item.getBackground());
					itemView.setGravity(Gravity.CENTER);
					// The position is bound here, so a recycled row gets fresh listeners on each
					// bind.
					itemView.setOnClickListener(new MenuItemClick(position, menu, i));
					row.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
			// Restores the open or closed state on recycled rows.
			setMenuVisibility(row, position == openPosition ? View.VISIBLE : View.GONE);
			return row;
		}
	}
}
