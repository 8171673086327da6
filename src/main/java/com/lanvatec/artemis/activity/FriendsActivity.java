/*
 * Lets the user pick phone numbers from the device contacts and returns them to the calling
 * screen. onCreate builds the title bar and the list. setupAdapter then loads every contact number
 * into friends and shows them through FriendListAdapter. confirmSelection joins the adapter's
 * selected phones into one comma-separated extra and finishes with result code 2. A paged
 * "friends" server query is also wired in: formatJson sends pageIndex, and logWithArgs replaces or
 * extends the adapter and recomputes hasMore.
 */
package com.lanvatec.artemis.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.adapter.FriendListAdapter;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.FriendInfo;
import com.lanvatec.artemis.model.FriendsListInfo;
import com.lanvatec.artemis.service.ExtJsonFormQuery;
import com.lanvatec.artemis.service.impl.AccountServiceImpl;
import com.lanvatec.artemis.util.StringUtil;
import com.lanvatec.artemis.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FriendsActivity extends BaseActivity {
	/**
	 * Replaced by setupAdapter and by each page-1 "friends" result; confirmSelection reads the
	 * selection from whichever instance is current.
	 */
	private FriendListAdapter adapter;
    private List<FriendInfo> friends = new ArrayList<FriendInfo>();
    private ExtJsonFormQuery apiService = new AccountServiceImpl();
    boolean listLoaded = true;
	boolean hasMore = true;
    /**
     * Sent as "page" by formatJson; when it is 1, logWithArgs replaces the list instead of
     * appending to it.
     */
    int pageIndex = 1;	    
    ListView listView;
    View footerView;

    /**
     * For example, 20 rows loaded of a total of 45 gives true, and 45 of 45 gives false.
     */
    private void updateHasMore(int totalSize){			
		if(adapter.getCount() < totalSize){
			hasMore = true;
		}else{
			hasMore = false;
		}
	}
    
    @SuppressLint("InflateParams") 
    private void initViews() {
        // 查找相应的视图
        this.listView = (ListView) findViewById(R.id.friends_list);
        this.footerView = getLayoutInflater().inflate(R.layout.list_footer, null);
        this.listView.setOnScrollListener(new FriendsScrollListener(this));
        // The footer is added and removed before any adapter is set; on older platform versions a
        // ListView accepts footers after setAdapter only if one was added beforehand.
        this.listView.addFooterView(footerView);
        this.listView.removeFooterView(footerView);

        // 设置标题
        getTitleBar().setTitle("选择好友");
        // 设置完成按钮
        getTitleBar().setRightButton("完成", new FriendsRefreshListener(this));
        // 设置返回键
        getTitleBar().setBackListener(new FriendsCloseListener(this));
    }
    
    /**
     * Needs listView and footerView from initViews. Contacts load synchronously on the calling
     * thread, paging is switched off, and a new adapter is built over friends.
     */
    final void setupAdapter(){
	    this.loadContacts();
	    this.hasMore = false;
	    this.listView.removeFooterView(footerView);
	    this.adapter = new FriendListAdapter(this.friends, this);
	    this.listView.setAdapter(adapter);
    }
    
    private void setItemClickListener(){
    	// 列表单击事件
        listView.setOnItemClickListener(new FriendsItemClickListener(this));
    }
    
    /**
     * Only contacts whose HAS_PHONE_NUMBER is above zero trigger a second query for their phone
     * rows, which are selected by CONTACT_ID equal to the contact id.
     */
    private void loadContacts(){
    	friends.clear();
    	ContentResolver cr = getContentResolver();
    	Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor.moveToFirst()) {
            int id_idx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            int displayname_idx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            do {
            	String id = cursor.getString(id_idx);
            	String name = cursor.getString(displayname_idx);
            	List<String> phones = new ArrayList<String>();
                int phoneCount = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));                
                if (phoneCount > 0) 
                {
                    //得到联系人的电话列表
                    Cursor phones_cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                    if (phones_cursor.moveToFirst()) {
                        do {
                            String number = phones_cursor.getString(phones_cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Control characters and spaces are removed, so "123 456" is stored as
                            // "123456".
                            number = StringUtil.stripControlChars(number).replaceAll(" ", "");                            
                            phones.add(number);
                            System.out.println(number);
                            // Each number gets its own row, under the contact's name.
                            FriendInfo friend = new FriendInfo();
                            friend.setFriendName(name);
                            friend.setCellphone(number);
                            this.friends.add(friend);
                        } while (phones_cursor.moveToNext());
                    }
                    // Each per-contact cursor is closed inside the loop, so cursors do not pile up
                    // across contacts.
                    phones_cursor.close();
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
    }
    
    @Override
	public void logWithArgs(String tag, String action, Object[] args,
			Object result) {
		super.logWithArgs(tag, action, args, result);
		showProgress(false);
		// Progress is hidden for every action, but only "friends" is handled; a failed result
		// leaves the list and hasMore unchanged.
		if ("friends".equals(action)) {
			ExtJsonForm json = (ExtJsonForm) result;
			if (json.isSuccess()){
				System.out.println("获取用户列表成功");
				listLoaded = true;
				Gson gson = new Gson();
				FriendsListInfo friendsInfo = gson.fromJson(json.getData(), FriendsListInfo.class);
				// Page 1 swaps in a fresh adapter over the server list, and later pages append to
				// it. Both paths recount hasMore against getTotalCount.
				if(pageIndex == 1){
					adapter = new FriendListAdapter(friendsInfo.getList(), this);
					listView.setAdapter(adapter);
					updateHasMore(friendsInfo.getTotalCount());
				}else{
					adapter.appendItems(friendsInfo.getList());
					updateHasMore(friendsInfo.getTotalCount());
				}
			}
		}
	}
    
    /**
	 * 如果选择好友，则关闭
	 */
	protected void confirmSelection() {
		// An empty or missing selection only shows a toast. Otherwise the values are joined, for
		// example "111" and "222" become "111,222,", and the substring drops the trailing comma.
		if(adapter.getSelectedPhones() == null || adapter.getSelectedPhones().size() < 1){
			ToastUtil.showToast(getApplicationContext(), "请选择好友");
		}else{
			String phones = "";
			for(String phone : adapter.getSelectedPhones().values()){
				phones += (phone + ",");
			}
			phones = phones.substring(0, phones.length()-1);
			Intent intent = new Intent(this, ShareActivity.class);
			intent.putExtra("phones", phones);
	        // setResult only returns the intent's extras to the caller; ShareActivity is not
	        // started by it.
	        setResult(2, intent);
			finish();
		}
	}
	
	@Override
	public void logInfoWithArgs(String tag, Object[] args) {
		super.logInfoWithArgs(tag, args);
		showProgress(true);
	}
	
	@Override
	public Object formatJson(String tag, Object[] args) throws JSONException {
		if ("friends".equals(tag)) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("page", pageIndex);
			return this.apiService.loadFriends(getApplicationContext(), params);
		} else {
			return super.formatJson(tag, args);
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        // initViews must run first so that setupAdapter and setItemClickListener find listView
        // set.
        this.initViews();
        this.setupAdapter();
    	this.setItemClickListener();
    }
}
