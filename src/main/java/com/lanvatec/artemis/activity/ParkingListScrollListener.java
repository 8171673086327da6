/*
 * Infinite-scroll handler for MainActivity's parking list. When the last row comes into view and
 * another page exists, it adds the loading footer, advances pageNo and sends a "ParkingList"
 * request.
 */
package com.lanvatec.artemis.activity;

import android.util.Log;
import android.widget.AbsListView;

/**
 * 车位列表滚动监听
 * */

final class ParkingListScrollListener implements AbsListView.OnScrollListener {

	final MainActivity mainActivity;

	ParkingListScrollListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.i("MainActivity", "onScroll(firstVisibleItem=" + firstVisibleItem
				+ ",visibleItemCount=" + visibleItemCount + ",totalItemCount="
				+ totalItemCount + ")");
		// getLastVisiblePosition is zero-based, so adding 1 equals totalItemCount only when the
		// final row is on screen; e.g. with 20 items the last visible index must be 19.
		if (mainActivity.parkingListView.getLastVisiblePosition() + 1 == totalItemCount) {
			if (totalItemCount > 0 && mainActivity.hasNextPage) {
				// listLoaded guards against repeat scroll callbacks, so each page is requested
				// only once; it is cleared here and must be set true again before the next page
				// can load.
				if (mainActivity.listLoaded) {
					mainActivity.listLoaded = false;
					mainActivity.parkingListView.addFooterView(mainActivity.footerView);
					mainActivity.pageNo++;
					mainActivity.request("ParkingList");
				}
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.i("HomeFragment", "onScrollStateChanged(scrollState=" + scrollState + ")");
	}
}
