/*
 * Swipe-menu listener for MainActivity whose open and close callbacks have empty bodies, so
 * opening or closing a row's menu triggers nothing here.
 */
package com.lanvatec.artemis.activity;

import com.lanvatec.artemis.view.swipemenulistview.SwipeMenuListener;

/**
 * 菜单监听
 * */

class MainMenuListener implements SwipeMenuListener {

	final MainActivity mainActivity;
	MainMenuListener(MainActivity mainActivity){
		this.mainActivity = mainActivity;
	}
	@Override
	public void onMenuOpen(int position) {
	}

	@Override
	public void onMenuClose(int position) {
		
	}
	
}
