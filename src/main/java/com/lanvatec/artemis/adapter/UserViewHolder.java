/*
 * Caches the name view of one user row for reuse.
 */
package com.lanvatec.artemis.adapter;

import android.widget.TextView;

class UserViewHolder {
	final UserAdapter adapter;
	TextView nameView;
	
	UserViewHolder(UserAdapter adapter){
		this.adapter=adapter;
	}
}
