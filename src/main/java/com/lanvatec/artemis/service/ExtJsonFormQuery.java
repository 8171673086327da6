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
	 * 登录
	 * @param context
	 * @param params{loginName, password}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm login(Context context,Map<String, Object> params) throws JSONException; 
	
	/**
	 * 发送登录验证码
	 * @param context
	 * @param params{cellphone}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm sendLoginCode(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 退出登录
	 * @param context
	 * @param params{}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm logout(Context context,Map<String, Object> params) throws JSONException; 
	
	/**
	 * 发送注册验证码
	 * @param context
	 * @param params{cellphone}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm sendRegisterCode(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 校验注册验证码
	 * @param context
	 * @param params{cellphone, code}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm checkRegisterCode(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 注册
	 * @param context
	 * @param params{cellphone, password, uuid}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm register(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 发送找回密码验证码
	 * @param context
	 * @param params{cellphone}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm sendFindbackCode(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 校验找回密码验证码
	 * @param context
	 * @param params{cellphone, code}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm checkFindbackCode(Context context,Map<String, Object> params) throws JSONException; 
	
	/**
	 * 重置密码
	 * @param context
	 * @param params{cellphone, password, uuid}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm resetPassword(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 我的朋友
	 * @param context
	 * @param params{page}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm loadFriends(Context context,Map<String, Object> params) throws JSONException; 

	/**
	 * 短信邀请
	 * @param context
	 * @param params{cellphones}
	 * @return
	 * @throws JSONException
	 */
	public ExtJsonForm invite(Context context,Map<String, Object> params) throws JSONException; 
	
}
