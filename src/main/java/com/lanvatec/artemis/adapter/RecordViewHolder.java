/*
 * Caches the start and end text views of one operation-record row.
 */
package com.lanvatec.artemis.adapter;

import android.widget.TextView;

class RecordViewHolder {
	final OperateRecordAdapter adapter;
	TextView startView;
	TextView endView;
	
	RecordViewHolder(OperateRecordAdapter adapter){
		this.adapter=adapter;
	}
}
