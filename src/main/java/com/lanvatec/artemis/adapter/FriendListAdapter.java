/*
 * Lists friends by name, or by cellphone when the name is blank, with a check box on each row.
 * Selection lives in selectedPhones, keyed by row position, rather than in the views. Each bind
 * installs a CheckChangeListener for that position and then sets the box from the map, so a
 * recycled row shows the state of the friend it now holds.
 */
package com.lanvatec.artemis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvatec.artemis.R;
import com.lanvatec.artemis.model.FriendInfo;
import com.lanvatec.artemis.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for a list of friends with a check box per row. The phones of checked rows are collected
 * in selectedPhones.
 */
public class FriendListAdapter extends BaseAdapter{
	private List<FriendInfo> friends;
	private Context context;
	/**
	 * Keyed by position. appendItems adds rows only at the end, so earlier keys still point at the
	 * same friends.
	 */
	Map<Integer,String> selectedPhones;
	
	public FriendListAdapter(List<FriendInfo> contacts,Context context) {
		this.friends=contacts;
		this.context=context;
		selectedPhones=new HashMap<Integer, String>();
		
	}
	
	public Map<Integer,String> getSelectedPhones(){
		// Returns the live map, not a copy, so callers see later checks and unchecks.
		return this.selectedPhones;
	}
	
	public void appendItems(List<FriendInfo> list){
		// Adds to the list given at construction and redraws.
		friends.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendViewHolder holder=null;
		if(null==convertView){
			convertView=LayoutInflater.from(context).inflate(R.layout.friends_contacts_item, null);
			holder=new FriendViewHolder(this);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.cb_contact);
			holder.nameView=(TextView)convertView.findViewById(R.id.contact_name);
			convertView.setTag(holder);
		}else{
			holder=(FriendViewHolder)convertView.getTag();
		}
		
		FriendInfo info=friends.get(position);
		if(!StringUtil.isBlank(info.getFriendName()))
			holder.nameView.setText(info.getFriendName());
		else
			holder.nameView.setText(info.getCellphone());
		
		// The new listener must be attached before setChecked, because setChecked fires whatever
		// listener is attached at that moment. The recycled listener would put or remove the old
		// row's position; with this order the call only rewrites this position with the state it
		// already has.
		holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this,position,info));
		// A recycled row shows the check of the friend it now holds.
		holder.checkBox.setChecked(selectedPhones.containsKey(position));
		
		return convertView;
	}

}
