package com.lanvatec.artemis.service.impl;

import android.content.Context;

import com.lanvatec.artemis.model.ExtJsonForm;
import com.lanvatec.artemis.service.ExtJsonFormQuery;

import java.util.Map;

import org.json.JSONException;

/**
 * Account requests: login, SMS codes, sign-up, password reset, logout, friends and invitations.
 * Each method posts its map to one path of the server.
 */
public class AccountServiceImpl implements ExtJsonFormQuery {

	/**
	 * 登录 {loginName, password}; data User.
	 */
	@Override
	public ExtJsonForm login(Context context, Map<String, Object> params) throws JSONException {
		// Like every method here, throws JSONException when the server gives no reply or the reply
		// has no code.
		return DefaultApiService.post(context, "user/login", params);
	}

	/**
	 * 发送登录验证码 {cellphone}.
	 */
	@Override
	public ExtJsonForm sendLoginCode(Context context, Map<String, Object> params) throws JSONException {
		return DefaultApiService.post(context, "user/sendLoginCode", params);
	}

	/**
	 * 退出登录 (no parameters).
	 */
	@Override
	public ExtJsonForm logout(Context context, Map<String, Object> params) throws JSONException {
		return DefaultApiService.post(context, "user/logout", params);
	}

	/**
	 * 发送注册验证码 {cellphone}.
	 */
	@Override
	public ExtJsonForm sendRegisterCode(Context context, Map<String, Object> params) throws JSONException {
		// Only sends the SMS; checkRegisterCode checks the code and returns the uuid that register
		// needs.
		return DefaultApiService.post(context, "user/sendRegisterCode", params);
	}

	/**
	 * 校验注册验证码 {cellphone, code}; data VerifiCodeInfo.
	 */
	@Override
	public ExtJsonForm checkRegisterCode(Context context, Map<String, Object> params) throws JSONException {
		// The uuid from a successful check, not the code, goes on to register.
		return DefaultApiService.post(context, "user/checkRegisterCode", params);
	}

	/**
	 * 注册 {cellphone, password, uuid}; data User.
	 */
	@Override
	public ExtJsonForm register(Context context, Map<String, Object> params) throws JSONException {
		return DefaultApiService.post(context, "user/register", params);
	}

	/**
	 * 发送找回密码验证码 {cellphone}.
	 */
	@Override
	public ExtJsonForm sendFindbackCode(Context context, Map<String, Object> params) throws JSONException {
		// Only sends the SMS; checkFindbackCode returns the uuid that resetPassword needs.
		return DefaultApiService.post(context, "user/sendFindbackCode", params);
	}

	/**
	 * 校验找回密码验证码 {cellphone, code}; data VerifiCodeInfo.
	 */
	@Override
	public ExtJsonForm checkFindbackCode(Context context, Map<String, Object> params) throws JSONException {
		return DefaultApiService.post(context, "user/checkFindbackCode", params);
	}

	/**
	 * 重置密码 {cellphone, password, uuid}.
	 */
	@Override
	public ExtJsonForm resetPassword(Context context, Map<String, Object> params) throws JSONException {
		// The server path is user/findback, not named after this method.
		return DefaultApiService.post(context, "user/findback", params);
	}

	/**
	 * 我的朋友 {page}; data FriendsListInfo.
	 */
	@Override
	public ExtJsonForm loadFriends(Context context, Map<String, Object> params) throws JSONException {
		// page is passed as given; no paging state is kept here.
		return DefaultApiService.post(context, "user/friends", params);
	}

	/**
	 * 短信邀请 {cellphones}.
	 */
	@Override
	public ExtJsonForm invite(Context context, Map<String, Object> params) throws JSONException {
		return DefaultApiService.post(context, "user/invite", params);
	}
}
