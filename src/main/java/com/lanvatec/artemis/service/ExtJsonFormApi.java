package com.lanvatec.artemis.service;

import android.content.Context;

import com.lanvatec.artemis.model.ExtJsonForm;

import java.util.Map;

import org.json.JSONException;

/**
 * Every method takes a Context and a parameter map and returns an ExtJsonForm; the braces in each
 * doc name the expected map keys.
 */
public interface ExtJsonFormApi {

	/**
	 * 我的朋友列表
	 * @param context
	 * @param params{pageSize
	 *               pageIndex}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadFriends(Context context,Map<String, Object> params) throws JSONException;
	/**
	 * @param context
	 * @param params{}
	 * @param friendId
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadFriendsWithArg(Context context,Map<String, Object> params,Object friendId) throws JSONException;
	/**
	 * @param context
	 * @param params{}
	 * @param friendId
	 * @param arg
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadFriendsWithArgs(Context context,Map<String, Object> params,Object friendId,Object arg) throws JSONException;
	
	/**
	 * 双共停车列表
	 * @param context
	 * @param params
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadParkingList(Context context,Map<String, Object> params) throws JSONException;
	/**
	 * @param context
	 * @param params{}
	 * @param deviceId
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadParkingListWithArg(Context context,Map<String, Object> params,Object deviceId) throws JSONException;
	/**
	 * @param context
	 * @param params{remark}
	 * @param deviceId
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadParkingListWithArgs(Context context,Map<String, Object> params,Object deviceId,Object remark) throws JSONException;
	
	/**
	 * 锁列表
	 * @param context
	 * @param params
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadLockList(Context context,Map<String, Object> params) throws JSONException;
	/**
	 * @param context
	 * @param params{mac}
	 * @param id
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadLockListWithArg(Context context,Map<String, Object> params,Object id) throws JSONException;
	
	/**
	 * @param context
	 * @param params{lock}
	 * @param id
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadLockListWithArgs(Context context,Map<String, Object> params,Object id,Object lock) throws JSONException;

	/**
	 * operateRecord
	 * @param context
	 * @param params{pageSize
	 *               pageIndex}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadOperateRecords(Context context,Map<String, Object> params) throws JSONException;
	/**
	 * operateRecord
	 * @param context
	 * @param params{}
	 * @param name
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadOperateRecordsWithArg(Context context,Map<String, Object> params,Object name) throws JSONException;

	/**
	 * @param context
	 * @param params{type}
	 * @param name
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadOfflineKey(Context context,Map<String, Object> params,Object name) throws JSONException;

	/**
	 * @param context
	 * @param params{id}
	 * @param name
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadShareLock(Context context,Map<String, Object> params,Object name) throws JSONException;


	/**
	 * @param context
	 * @param params{mac  offlineKey}
	 * @param name
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadAddLock(Context context,Map<String, Object> params,Object name) throws JSONException;
}
