/*
 * Lists users in the share_item layout, one name per row, falling back to the cellphone when the
 * name is blank. The list is held as passed in, and rows are recycled through a UserViewHolder
 * stored in the view's tag.
 */
package com.lanvatec.artemis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatec.artemis.R;
import com.lanvatec.artemis.model.User;
import com.lanvatec.artemis.util.StringUtil;

import java.util.List;

public class UserAdapter extends BaseAdapter{
	private List<User> users;
	private Context context;
	
	public UserAdapter(List<User> users,Context context) {
		this.users=users;
		this.context=context;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserViewHolder holder=null;
		if(null==convertView){
			convertView=LayoutInflater.from(context).inflate(R.layout.share_item, null);
			holder=new UserViewHolder(this);
			holder.nameView=(TextView)convertView.findViewById(R.id.nameTextView);
			convertView.setTag(holder);
		}else{
			holder=(UserViewHolder)convertView.getTag();
		}
		
		User user=users.get(position);
		// Both branches set the text, so a recycled row never keeps an earlier user's name.
		if(StringUtil.isBlank(user.getName()))
			holder.nameView.setText(user.getCellphone());
		else
			holder.nameView.setText(user.getName());
		return convertView;
	}

}
