/*
 * Scroll listener that requests the next page of friends when the list's last row becomes visible.
 */
package com.lanvatec.artemis.activity;

import android.util.Log;
import android.widget.AbsListView;

final class FriendsScrollListener implements AbsListView.OnScrollListener {
    final FriendsActivity activity;

    FriendsScrollListener(FriendsActivity friendsActivity) {
        activity = friendsActivity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.i("MainActivity",
                "onScroll(firstVisibleItem=" + firstVisibleItem + ",visibleItemCount="
                        + visibleItemCount + ",totalItemCount=" + totalItemCount + ")");
        // Fires when the last visible position is the final item, for example 20 items with
        // position 19 showing. An empty list never fires it.
        if (activity.listView.getLastVisiblePosition() + 1 == totalItemCount && totalItemCount > 0) {
            if (activity.hasMore && activity.listLoaded) {
                // listLoaded is cleared first so the many onScroll calls of one scroll start only
                // one request. pageIndex advances before the request is sent.
                activity.listLoaded = false;
                activity.listView.addFooterView(activity.footerView);
                activity.pageIndex++;
                activity.request("friends");
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.i("HomeFragment", "onScrollStateChanged(scrollState=" + scrollState + ")");
    }
}
