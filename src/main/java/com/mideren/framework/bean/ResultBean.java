package com.mideren.framework.bean;

import com.google.gson.Gson;

/**
 * 执行结果: success is "true" or "false"; data is any object, written out by Gson.
 */
public class ResultBean {

	private String success;

	private String message;

	private Object data;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * 结果转为JSON对象; null fields are left out.
	 */
	public String toJson() {
		return new Gson().toJson(this);
	}
}
