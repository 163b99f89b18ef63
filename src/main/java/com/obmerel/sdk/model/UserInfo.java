/*
 * Keeps a user record as a fastjson JSONObject, so it serializes directly as JSON. The constructor
 * fills ten keys up front, nine with empty strings and loginType with 1, so every key is present
 * even when its setter is never called. Each string setter replaces its key after passing the
 * value through CoreUtil.handleEmpty, and setLoginType stores the int unchanged. A JSONException
 * from put is printed and not rethrown.
 */
package com.obmerel.sdk.model;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.obmerel.sdk.util.CoreUtil;

public class UserInfo extends JSONObject {
	public UserInfo(){
		try {
			put("userId", "");
			put("userId2", "");
			put("userId3", "");
			put("account", "");
			put("password", "");
			put("nickname", "");
			put("headimgurl", "");
			put("access_token", "");
			put("gender", "");
			// The default is the int 1, not a string, so it serializes as a number.
			put("loginType", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setUserId(String userId){
		try {
			put("userId",CoreUtil.handleEmpty(userId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setUserId2(String userId2){
		try {
			put("userId2",CoreUtil.handleEmpty(userId2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setUserId3(String userId3){
		try {
			put("userId3",CoreUtil.handleEmpty(userId3));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setAccount(String account){
		try {
			put("account",CoreUtil.handleEmpty(account));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setPassword(String password){
		try {
			put("password",CoreUtil.handleEmpty(password));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setNickname(String nickname){
		try {
			put("nickname",CoreUtil.handleEmpty(nickname));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setHeadimgurl(String headimgurl){
		try {
			put("headimgurl",CoreUtil.handleEmpty(headimgurl));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The method name is camel case, but the JSON key it writes stays access_token.
	 */
	public void setAccessToken(String access_token){
		try {
			put("access_token",CoreUtil.handleEmpty(access_token));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setGender(String gender){
		try {
			put("gender",CoreUtil.handleEmpty(gender));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setLoginType(int loginType){
		try {
			put("loginType", loginType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
