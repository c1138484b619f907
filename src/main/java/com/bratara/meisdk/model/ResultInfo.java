/*
 * Wraps a service reply as a success flag, a message and a typed value. format builds a
 * string-valued instance from the reply's JSON.
 */
package com.bratara.meisdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultInfo<T>{
	private String message;
	private T value;
	private boolean state;

	public ResultInfo(){
		state=false;
	}

	public boolean getState() {
		return state;
	}

	public String getMessage() {
		return message;
	}

	public T getValue() {
		return value;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public void setValue(T value) {
		this.value = value;
	}

	/**
	 * 格式化
	 * @param jsonString 数据源
	 * @return
	 */
	public static ResultInfo<String> format(String jsonString){
		ResultInfo<String> resultInfo=new ResultInfo<>();
		try {
			// message and state are required, while value is optional and defaults to "". The
			// setters run only after every read succeeds, so bad JSON or a missing key returns
			// state false with message and value both null.
			JSONObject jsonObject = new JSONObject(jsonString);
			String message= jsonObject.getString("message");
			boolean state=jsonObject.getBoolean("state");
			String value="";
			if(jsonObject.has("value")){
				value= jsonObject.getString("value");
			}

			resultInfo.setMessage(message);
			resultInfo.setState(state);
			resultInfo.setValue(value);
		} catch (JSONException e) {

		}
		return resultInfo;
	}
}
