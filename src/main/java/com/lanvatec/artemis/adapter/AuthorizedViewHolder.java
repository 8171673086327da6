/*
 * Caches the text view and background view of one authorized-user row so recycled rows skip
 * findViewById.
 */
package com.lanvatec.artemis.adapter;

import android.view.View;
import android.widget.TextView;

class AuthorizedViewHolder {
	final AuthorizedUserAdapter adapter;
	TextView textView;
	View background;
	
	AuthorizedViewHolder(AuthorizedUserAdapter adapter){
		this.adapter=adapter;
	}
}
