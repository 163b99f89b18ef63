/*
 * Pairs an int code with a message of any type, set through either constructor or the setters.
 * toString concatenates msg, so a null msg prints as msg='null'.
 */
package com.obmerel.sdk.model;

import com.obmerel.sdk.core.NotProguard;

public class ResultBase implements NotProguard {
	private int code;			//返回码
	private Object msg;			//返回消息

	public ResultBase() {
	}

	public ResultBase(int code, Object msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public Object getMsg() {
		return msg;
	}
	public void setMsg(Object msg) {
		this.msg = msg;
	}
	@Override
	public String toString() {
		return "ResultBase{" +
				"code=" + code +
				", msg='" + msg + '\'' +
				'}';
	}
}
