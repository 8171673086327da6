/*
 * Lists parking spaces with a name, an owner line, a relation label and an icon chosen by relation
 * type. relationText maps the type to the label, and getView picks the icon and the owner suffix.
 * removeItem and appendItems change the list given at construction and then tell the view to
 * redraw.
 */
package com.lanvatec.artemis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatec.artemis.R;
import com.lanvatec.artemis.model.ParkingInfo;

import java.util.List;

public class ParkingAdapter extends BaseAdapter{
	private List<ParkingInfo> items;
	private Context context;
	
	public ParkingAdapter(List<ParkingInfo> items,Context context) {
		this.items=items;
		this.context=context;
	}
	
	/**
	 * Type 1 gives "自用", 2 gives "分享" and 3 gives "租用"; any other type gives an empty string,
	 * which clears the label.
	 */
	private String relationText(int type){
		String result="";
		if(type==1){
			result="自用";
		}else if(type==2){
			result="分享";
		}else if(type==3){
			result="租用";
		}
		
		return result;
	}
	
	public void removeItem(ParkingInfo info){
		// Removes the first element equal to info, or nothing if there is none; later rows move up
		// one position.
		items.remove(info);
		notifyDataSetChanged();
	}
	
	public void appendItems(List<ParkingInfo> list){
		items.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ParkingViewHolder holder=null;
		// Inflated and cached once per new row; recycled rows reuse the holder from the tag.
		if(null==convertView){
			convertView=LayoutInflater.from(context).inflate(R.layout.parking_list_item, null);
			holder=new ParkingViewHolder(this);
			holder.icon=(ImageView)convertView.findViewById(R.id.item_image);
			holder.nameView=(TextView)convertView.findViewById(R.id.item_name);
			holder.ownerView=(TextView)convertView.findViewById(R.id.owner_name);
			holder.relationView=(TextView)convertView.findViewById(R.id.relation);
			convertView.setTag(holder);
		}else{
			holder=(ParkingViewHolder)convertView.getTag();
		}
		
		ParkingInfo info=items.get(position);
		// Types 1 and 2 have their own icon, and type 2 adds a suffix to the owner name. Other types
		// show the owner name with no icon, so a recycled row keeps nothing of its last entry.
		if(info.getRelationType()==1){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.addlock));
			holder.ownerView.setText(info.getOwnerName());
		}else if(info.getRelationType()==2){
			holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.share));
			holder.ownerView.setText(info.getOwnerName()+"授权给我");
		}else{
			holder.icon.setImageDrawable(null);
			holder.ownerView.setText(info.getOwnerName());
		}
		holder.nameView.setText(info.getName());
		// Set on every bind. Type 3 shows "租用" with no icon, and an unknown type such as 5 shows
		// neither.
		holder.relationView.setText(relationText(info.getRelationType()));
		
		return convertView;
	}

}
