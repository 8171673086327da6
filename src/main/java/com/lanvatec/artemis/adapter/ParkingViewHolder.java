/*
 * Caches the icon, name, owner and relation views of one parking row for reuse through the row's
 * tag.
 */
package com.lanvatec.artemis.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ParkingViewHolder {
	final ParkingAdapter adapter;
	ImageView icon;
	TextView nameView;
	TextView ownerView;
	TextView relationView;
	
	ParkingViewHolder(ParkingAdapter adapter){
		this.adapter=adapter;
	}
}
