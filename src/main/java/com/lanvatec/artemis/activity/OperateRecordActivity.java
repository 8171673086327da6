/*
 * Shows a parking lock's operation records for one user and lets that user's share of the lock be
 * cancelled. The user and parkingDeviceId come from the launching Intent and are sent with every
 * request. onCreate sets up the views and then issues "operateRecor". formatJson builds the
 * service call for each request name, and logWithArgs handles the reply under the same name. A
 * page-1 reply creates a new adapter, later pages append to it, and the server's total count
 * decides noMoreData; a successful "cancelShareLock" closes the screen.
 */
package com.lanvatec.artemis.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvatec.artemis.R;
import com.lanvatec.artemis.adapter.OperateRecordAdapter;
import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.model.OperateRecordListInfo;
import com.lanvatec.artemis.model.User;
import com.lanvatec.artemis.service.ExtJsonFormApi;
import com.lanvatec.artemis.service.impl.DefaultApiService;
import com.lanvatec.artemis.util.StringUtil;
import com.lanvatec.artemis.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;

public class OperateRecordActivity extends BaseActivity implements View.OnClickListener{
	private TextView cancelButton;
	private ListView recordList;
	private User user;
	private long parkingDeviceId;
	private OperateRecordAdapter adapter;
	private ExtJsonFormApi service = new DefaultApiService();
    private boolean noMoreData = false;
    
    private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operate_record);
		initViews();
		loadRecords();
	}
	
	/**
	 * noMoreData becomes true once the adapter holds at least totalCount rows. For example, 20
	 * rows against a total of 35 leaves it false, while 35 against 35 sets it true. The adapter
	 * must exist before this runs.
	 */
	private void checkHasMore(int totalCount) {
    	if (adapter.getCount() < totalCount) {
    		noMoreData = false;
    	} else {
    		noMoreData = true;
    	}
    }
	
	private void initViews() {
		cancelButton = (TextView) findViewById(R.id.cancel_share_mobile_button);
		recordList = (ListView) findViewById(R.id.operate_record_list);
		// The "user" extra is dereferenced below without a null check, so the caller must supply
		// it; parkingDeviceId falls back to 0 when the extra is absent.
		user = (User)(getIntent().getSerializableExtra("user"));
		parkingDeviceId = getIntent().getLongExtra("parkingDeviceId", 0L);
		
		getTitleBar().setBackListener(new OperateRecordBackListener(this));
		
		// The title shows the user's name, or the cellphone number when the name is blank.
		if (StringUtil.isBlank(user.getName())) {
			getTitleBar().setTitle(user.getCellphone());
		} else {
			getTitleBar().setTitle(user.getName());
		}
		cancelButton.setOnClickListener(this);	
	}
	private void loadRecords() {
		request("operateRecor");
	}
	@Override
	public void logWithArgs(String tag, String methodName, Object[] args, Object result){
    	super.logWithArgs(tag, methodName, args, result);
    	if("cancelShareLock".equals(methodName)){
    		ExtJsonForm out = (ExtJsonForm) result;
			if (out.isSuccess()){
				ToastUtil.showToast(getApplicationContext(), "取消车位锁分享成功!");
				finish();
			}else {
				ToastUtil.showToast(getApplicationContext(), out.getMsg());
			}
    	}else if("operateRecor".equals(methodName)){
    		ExtJsonForm out = (ExtJsonForm) result;
			if (out.isSuccess()){
				System.out.println("获取车位锁操作记录列表成功");
				Gson gson = new Gson();
				// The reply's data is parsed into list info: getList() supplies the rows and
				// getTotalCount() the server-side total.
				OperateRecordListInfo operateRecordListInfo = gson.fromJson(out.getData(), OperateRecordListInfo.class);
				// Page 1 replaces the whole adapter, so reloading from page 1 discards rows
				// already shown; later pages reuse the adapter created for page 1.
				if (page == 1) {
					adapter =new  OperateRecordAdapter(operateRecordListInfo.getList(), this);
					recordList.setAdapter(adapter);
					checkHasMore(operateRecordListInfo.getTotalCount());
				} else {
					adapter.appendItems(operateRecordListInfo.getList());
					checkHasMore(operateRecordListInfo.getTotalCount());
				}
			}else {
				ToastUtil.showToast(getApplicationContext(), out.getMsg());
			}
    	}
    };
    
    @Override
    public void logInfoWithArgs(String methodName, Object[] args) {
    	super.logInfoWithArgs(methodName, args);
    }
    
    @Override
    public Object formatJson(String methodName, Object[] args) throws JSONException {
    	if("cancelShareLock".equals(methodName)){
    		// The cancel request sends an empty map; the device and user ids travel as separate
    		// arguments.
    		HashMap<String, Object> data = new HashMap<String, Object>();
			return service.cancelShare(this.getApplicationContext(), data, parkingDeviceId,user.getId());
    	}else  if("operateRecor".equals(methodName)){
    		HashMap<String, Object> data = new HashMap<String, Object>();
    		// The current page is read when the request is built, so page must be set before
    		// request("operateRecor") is called.
    		data.put("page", page);
    		data.put("relationType", 2);
			return service.loadOperateRecords(this.getApplicationContext(), data, parkingDeviceId,user.getId());
    	}
    	// Any name not handled here goes to the base class.
    	return super.formatJson(methodName, args);
    };
	/**
	 * @category 返回键监听器
	 */
	class OperateRecordBackListener implements View.OnClickListener {
		OperateRecordActivity context;

		public OperateRecordBackListener(OperateRecordActivity activity) {
			this.context = activity;
		}
		@Override
		public void onClick(View v) {
			// The title-bar back button finishes the screen without setting a result.
			context.finish();
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_share_mobile_button:
			request("cancelShareLock");
			break;
		default:
			break;
		}
	}
}
