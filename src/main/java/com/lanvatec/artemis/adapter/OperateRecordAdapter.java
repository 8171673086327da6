/*
 * Lists operation records, each row showing a record's start and end text on a background that
 * alternates white and grey. appendItems extends the list held since construction and redraws.
 */
package com.lanvatec.artemis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatec.artemis.R;
import com.lanvatec.artemis.model.OperateRecordInfo;

import java.util.List;

public class OperateRecordAdapter extends BaseAdapter{
	private List<OperateRecordInfo> records;
	private Context context;
	
	public OperateRecordAdapter(List<OperateRecordInfo> records,Context context) {
		this.records=records;
		this.context=context;
	}

	public void appendItems(List<OperateRecordInfo> list){
		records.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder=null;
		if(null==convertView){
			// Inflated and cached once per new row; recycled rows reuse the holder from the tag.
			convertView=LayoutInflater.from(context).inflate(R.layout.operate_record_list_item, null);
			holder=new RecordViewHolder(this);
			holder.startView=(TextView)convertView.findViewById(R.id.start);
			holder.endView=(TextView)convertView.findViewById(R.id.end);
			convertView.setTag(holder);
		}else{
			holder=(RecordViewHolder)convertView.getTag();
		}
		
		// Both texts are set on every bind, so a recycled row keeps nothing from its earlier
		// record. Positions 0 and 2 get white and 1 and 3 grey, set on the row root.
		OperateRecordInfo info=records.get(position);
		holder.startView.setText(info.getStart());
		holder.endView.setText(info.getEnd());
		// 奇偶行交替背景色
		if(position%2==0) 
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		else
			convertView.setBackgroundColor(context.getResources().getColor(R.color.grey));
		return convertView;
	}

}
