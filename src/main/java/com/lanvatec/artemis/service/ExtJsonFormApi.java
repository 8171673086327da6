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
	 * 添加车位锁
	 * @param context
	 * @param params{snCode}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm addLock(Context context,Map<String, Object> params) throws JSONException;
	/**
	 * 握手
	 * @param context
	 * @param params{mac, param}
	 * @param parkingDeviceId
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm shakehands(Context context,Map<String, Object> params,Object parkingDeviceId) throws JSONException;
	/**
	 * 分享开关
	 * @param context
	 * @param params{}
	 * @param parkingDeviceId
	 * @param shareState
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm switchShare(Context context,Map<String, Object> params,Object parkingDeviceId,Object shareState) throws JSONException;
	
	/**
	 * 我的车位锁
	 * @param context
	 * @param params{page}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadParkingList(Context context,Map<String, Object> params) throws JSONException;
	/**
	 * 车位锁改名
	 * @param context
	 * @param params{name}
	 * @param deviceId
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm renameLock(Context context,Map<String, Object> params,Object deviceId) throws JSONException;
	/**
	 * 取消分享
	 * @param context
	 * @param params{}
	 * @param deviceId
	 * @param userId
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm cancelShare(Context context,Map<String, Object> params,Object deviceId,Object userId) throws JSONException;
	
	/**
	 * 上传开关锁记录
	 * @param context
	 * @param params{parkingDeviceId, operType, result, lon, lat}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm uploadLog(Context context,Map<String, Object> params) throws JSONException;
	/**
	 * 删除车位锁
	 * @param context
	 * @param params{}
	 * @param id
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm deleteLock(Context context,Map<String, Object> params,Object id) throws JSONException;
	
	/**
	 * 操作记录
	 * @param context
	 * @param params{page, relationType}
	 * @param id
	 * @param userId
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadOperateRecords(Context context,Map<String, Object> params,Object id,Object userId) throws JSONException;

	/**
	 * 分享车位锁
	 * @param context
	 * @param params{parkingDeviceId, shareToCellphones}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm shareLock(Context context,Map<String, Object> params) throws JSONException;
	/**
	 * 车位锁详情
	 * @param context
	 * @param params{}
	 * @param id
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadParkingDetail(Context context,Map<String, Object> params,Object id) throws JSONException;

	/**
	 * 申请新的离线码
	 * @param context
	 * @param params{}
	 * @param id
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadOfflineKey(Context context,Map<String, Object> params,Object id) throws JSONException;

	/**
	 * 确认锁已换上新的离线码
	 * @param context
	 * @param params{}
	 * @param id
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm confirmOfflineKey(Context context,Map<String, Object> params,Object id) throws JSONException;


	/**
	 * 车位锁的分享用户
	 * @param context
	 * @param params{}
	 * @param id
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadShareUsers(Context context,Map<String, Object> params,Object id) throws JSONException;
}
