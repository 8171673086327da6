package com.lanvatec.artemis.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.lanvatec.artemis.view.swipemenulistview.SwipeMenu;
import com.lanvatec.artemis.view.swipemenulistview.SwipeMenuCreator;
import com.lanvatec.artemis.view.swipemenulistview.SwipeMenuItem;

/**
 * Builds the swipe menu for each parking row.
 */
class MainSwipeMenuCreator implements SwipeMenuCreator {
    final MainActivity activity;

    MainSwipeMenuCreator(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void create(SwipeMenu menu) {
        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                activity.getApplicationContext());
        // create "rename" item
        SwipeMenuItem renameItem = new SwipeMenuItem(
                activity.getApplicationContext());

        // create "record" item
        SwipeMenuItem recordItem = new SwipeMenuItem(
                activity.getApplicationContext());
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC3, 0x4F,
                0x33)));
        // set item title
        deleteItem.setTitle("删除");

        // set item width
        deleteItem.setWidth(180);
        // set item title fontsize
        deleteItem.setTitleSize(14);
        // set item title font color
        deleteItem.setTitleColor(Color.WHITE);

        // Widths of 180 and title size 14 match the delete item.
        renameItem.setBackground(new ColorDrawable(Color.rgb(0x77, 0xAA,
                0x42)));
        renameItem.setTitle("重命名");
        renameItem.setWidth(180);

        renameItem.setTitleSize(14);
        renameItem.setTitleColor(Color.WHITE);

        recordItem.setBackground(new ColorDrawable(Color.rgb(0x79, 0x7A,
                0x85)));
        recordItem.setTitle("授权记录");
        recordItem.setWidth(180);
        recordItem.setTitleSize(14);
        recordItem.setTitleColor(Color.WHITE);

        // the record item is built but not added to the menu
        menu.addMenuItem(renameItem);
        menu.addMenuItem(deleteItem);
    }
}
