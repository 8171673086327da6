/*
 * Keeps the adapter's selectedPhones in step with one row's check box: checking maps the row
 * position to the friend's cellphone, and unchecking removes that position.
 */
package com.lanvatec.artemis.adapter;

import android.widget.CompoundButton;

import com.lanvatec.artemis.model.FriendInfo;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener{
	final FriendListAdapter adapter;
	/**
	 * Fixed at creation, so the adapter builds a new listener each time it binds a row to a
	 * position.
	 */
	private final int position;
	private final FriendInfo info;
	
	
	CheckChangeListener(FriendListAdapter adapter,int position,FriendInfo info){
		this.adapter=adapter;
		this.position=position;
		this.info=info;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			adapter.selectedPhones.put(position, info.getCellphone());
		}else{
			adapter.selectedPhones.remove(position);
		}
	}

}
