/*
 * Lists users in the record_item layout as "授权给" followed by the user's name, or the cellphone
 * when the name is blank, with alternating row colors. Rows are recycled through an
 * AuthorizedViewHolder kept in each view's tag.
 */
package com.lanvatec.artemis.adapter;

import android.annotation.SuppressLint;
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

public class AuthorizedUserAdapter extends BaseAdapter{
	/**
	 * Held as given, not copied, so changes to the caller's list show on the next redraw.
	 */
	private List<User> users;
	private Context context;
	
	public AuthorizedUserAdapter(List<User> users,Context context) {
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AuthorizedViewHolder holder=null;
		// A new row is inflated and its views cached once; a recycled row takes its holder from
		// the tag. Inflating with a null parent ignores the root's layout params, which is what
		// the SuppressLint covers.
		if(null==convertView){
			convertView=LayoutInflater.from(context).inflate(R.layout.record_item, null);
			holder=new AuthorizedViewHolder(this);
			holder.textView=(TextView)convertView.findViewById(R.id.recordItem_start);
			holder.background=convertView.findViewById(R.id.background);
			convertView.setTag(holder);
		}else{
			holder=(AuthorizedViewHolder)convertView.getTag();
		}
		
		User user=users.get(position);
		if(StringUtil.isBlank(user.getName()))
			holder.textView.setText("授权给"+user.getCellphone());
		else
			holder.textView.setText("授权给"+user.getName());
		
		// 奇偶行交替背景色
		if(position%2!=0){
			// Odd positions such as 1 and 3 are white, and even ones such as 0 and 2 use the
			// topbar color. The color goes on the inner background view, not the row root.
			holder.background.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			holder.background.setBackgroundColor(context.getResources().getColor(R.color.topbar));
		}
		
		return convertView;
	}

}
