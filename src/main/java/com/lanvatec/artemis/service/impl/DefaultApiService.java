package com.lanvatec.artemis.service.impl;

import android.content.Context;

import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.service.ExtJsonFormApi;
import com.lanvatec.artemis.util.AddressUtil;
import com.lanvatec.artemis.util.HttpUtil;

import java.util.Map;

import org.json.JSONException;

/**
 * Lock requests: my locks, detail, add, rename, delete, operation logs, the handshake and offline
 * key, and sharing. Each method posts its map to one path of the server; the extra arguments go
 * into the map first under the names the server reads.
 */
public class DefaultApiService implements ExtJsonFormApi {

	/**
	 * Posts the parameters to the server path and reads the reply. No reply (server unreachable)
	 * throws, which the screens report as 连接服务器异常.
	 */
	static ExtJsonForm post(Context context, String path, Map<String, Object> params) throws JSONException {
		// The address ends with "/", so paths are given without a leading one.
		String reply = HttpUtil.post(AddressUtil.getServerAddress(context) + path, params);
		if (reply == null) {
			// A missing reply becomes a JSONException, so callers handle one exception type for
			// both failures.
			throw new JSONException("no reply from " + path);
		}
		// Also throws JSONException when the reply is not a JSON object with a code.
		return new ExtJsonForm(reply);
	}

	/**
	 * 添加车位锁 {snCode}; data AddLockResponseInfo.
	 */
	@Override
	public ExtJsonForm addLock(Context context, Map<String, Object> params) throws JSONException {
		return post(context, "parking/add", params);
	}

	/**
	 * 握手 {mac, param: the lock's random factor as hex}; data ShakehandsInfo.
	 */
	@Override
	public ExtJsonForm shakehands(Context context, Map<String, Object> params, Object parkingDeviceId) throws JSONException {
		// Written into the caller's map, which the call changes; a parkingDeviceId already there
		// is replaced.
		params.put("parkingDeviceId", parkingDeviceId);
		return post(context, "lock/shakehands", params);
	}

	/**
	 * 分享开关: the new share state is 0 (off) or 1 (on).
	 */
	@Override
	public ExtJsonForm switchShare(Context context, Map<String, Object> params, Object parkingDeviceId, Object shareState) throws JSONException {
		params.put("parkingDeviceId", parkingDeviceId);
		// Sent as given; the server reads 0 as off and 1 as on.
		params.put("shareState", shareState);
		return post(context, "share/switch", params);
	}

	/**
	 * 我的车位锁 {page}; data ParkingPageInfo.
	 */
	@Override
	public ExtJsonForm loadParkingList(Context context, Map<String, Object> params) throws JSONException {
		return post(context, "parking/list", params);
	}

	/**
	 * 车位锁改名 {name}.
	 */
	@Override
	public ExtJsonForm renameLock(Context context, Map<String, Object> params, Object deviceId) throws JSONException {
		// deviceId is sent under parkingDeviceId, like the other lock ids.
		params.put("parkingDeviceId", deviceId);
		return post(context, "parking/rename", params);
	}

	/**
	 * 取消分享: userId is the user the lock is no longer shared with.
	 */
	@Override
	public ExtJsonForm cancelShare(Context context, Map<String, Object> params, Object deviceId, Object userId) throws JSONException {
		params.put("parkingDeviceId", deviceId);
		params.put("userId", userId);
		return post(context, "share/cancel", params);
	}

	/**
	 * 上传开关锁记录 {parkingDeviceId, operType, result, lon, lat}.
	 */
	@Override
	public ExtJsonForm uploadLog(Context context, Map<String, Object> params) throws JSONException {
		// The caller puts parkingDeviceId in the map itself, unlike the methods that take an id.
		return post(context, "parking/uploadLog", params);
	}

	/**
	 * 删除车位锁.
	 */
	@Override
	public ExtJsonForm deleteLock(Context context, Map<String, Object> params, Object id) throws JSONException {
		params.put("parkingDeviceId", id);
		return post(context, "parking/delete", params);
	}

	/**
	 * 操作记录 {page, relationType}: id is the lock; data OperateRecordListInfo.
	 */
	@Override
	public ExtJsonForm loadOperateRecords(Context context, Map<String, Object> params, Object id, Object userId) throws JSONException {
		params.put("parkingDeviceId", id);
		params.put("userId", userId);
		return post(context, "share/records", params);
	}

	/**
	 * 分享车位锁 {parkingDeviceId, shareToCellphones}; data ShareLockResponseInfo.
	 */
	@Override
	public ExtJsonForm shareLock(Context context, Map<String, Object> params) throws JSONException {
		// Same here: parkingDeviceId and shareToCellphones come in the map.
		return post(context, "share/add", params);
	}

	/**
	 * 车位锁详情; data ParkingDetailInfo.
	 */
	@Override
	public ExtJsonForm loadParkingDetail(Context context, Map<String, Object> params, Object id) throws JSONException {
		params.put("parkingDeviceId", id);
		return post(context, "parking/detail", params);
	}

	/**
	 * 申请新的离线码; data OfflineInfo.
	 */
	@Override
	public ExtJsonForm loadOfflineKey(Context context, Map<String, Object> params, Object id) throws JSONException {
		params.put("parkingDeviceId", id);
		return post(context, "lock/offlineKey", params);
	}

	/**
	 * 确认锁已换上新的离线码.
	 */
	@Override
	public ExtJsonForm confirmOfflineKey(Context context, Map<String, Object> params, Object id) throws JSONException {
		params.put("parkingDeviceId", id);
		return post(context, "lock/confirmOfflineKey", params);
	}

	/**
	 * 车位锁的分享用户; data ShareListInfo.
	 */
	@Override
	public ExtJsonForm loadShareUsers(Context context, Map<String, Object> params, Object id) throws JSONException {
		params.put("parkingDeviceId", id);
		return post(context, "share/users", params);
	}
}
