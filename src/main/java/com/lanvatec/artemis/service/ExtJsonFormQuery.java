package com.lanvatec.artemis.service;

import android.content.Context;

import com.lanvatec.artemis.model.ExtJsonForm;

import java.util.Map;

import org.json.JSONException;

/**
 * Every call takes a Context and a parameter map and may throw JSONException when the reply cannot
 * be parsed.
 */
public interface ExtJsonFormQuery {

	/**
	 * 锁详情
	 * @param context
	 * @param params{id}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm fetchLockInfo(Context context,Map<String, Object> params) throws JSONException; 
	
	/**
	 * 锁列表
	 * @param context
	 * @param params{}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm fetchLockList(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 停车锁面板
	 * @param context
	 * @param params{id}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm fetchParkingInfo(Context context,Map<String, Object> params) throws JSONException; 
	
	/**
	 * 双共停车列表
	 * @param context
	 * @param params{}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm fetchParkingList(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 朋友列表
	 * @param context
	 * @param params{pageNo, pageSize}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm fetchFriendList(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 操作记录
	 * @param context
	 * @param params{pageNo, pageSize}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm fetchOperateRecords(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 离线key
	 * @param context
	 * @param params{mac, type}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm fetchOfflineKey(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 分享绑定车锁
	 * @param context
	 * @param params{friendIds:"2,3,4"}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm fetchShareLock(Context context,Map<String, Object> params) throws JSONException; 
	
	/**
	 * 添加车锁
	 * @param context
	 * @param params{mac, offlineKey}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm fetchAddLock(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 设置
	 * @param context
	 * @param params
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm fetchSetting(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 账户
	 * @param context
	 * @param params
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm fetchAccount(Context context,Map<String, Object> params) throws JSONException; 
	
}
