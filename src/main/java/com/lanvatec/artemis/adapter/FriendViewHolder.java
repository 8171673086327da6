/*
 * Caches the check box and name view of one friend row, kept in the row's tag for reuse.
 */
package com.lanvatec.artemis.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class FriendViewHolder {
	final FriendListAdapter adapter;
	CheckBox checkBox;
	TextView nameView;
	
	FriendViewHolder(FriendListAdapter adapter){
		this.adapter=adapter;
	}
}
