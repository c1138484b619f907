/*
 * Holds one value-check rule within a calculation: a rule ID, its position, an expression, a
 * linked sensor's ID and name, a display type and a formula string. It is a plain holder; nothing
 * here parses, validates or evaluates the expression or formula, and none of the setters check
 * their input.
 */
package com.bratara.meisdk.model;

/**
 * 计算包含的单个的值验证规则
 */
public class CalculateDefine {
	/**
	 * 验证规则ID
	 */
	private int defineID, index;
	private String expression, sensorName, showType;
	/**
	 * sensorID starts at 0 and calculate at the empty string, so both read as defined values
	 * before any setter runs, while expression, sensorName and showType stay null until set.
	 */
	private int sensorID = 0;
	private String calculate = "";

	public String getExpression() {
		return expression;
	}

	/**
	 * 获取ID
	 */
	public int getDefineID() {
		return defineID;
	}

	/**
	 * 获取规则在该类中的索引
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 获取关联的感应器ID
	 */
	public int getSensorID() {
		return sensorID;
	}

	/**
	 * 获取计算公式
	 */
	public String getCalculate() {
		return calculate;
	}

	public String getSensorName() {
		return sensorName;
	}

	public String getShowType() {
		return showType;
	}

	public void setCalculate(String calculate) {
		this.calculate = calculate;
	}

	public void setDefineID(int defineID) {
		this.defineID = defineID;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * 设置规则在该类中的索引，序号
	 * @param index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public void setSensorID(int sensorID) {
		this.sensorID = sensorID;
	}

	public void setSensorName(String sensorName) {
		this.sensorName = sensorName;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}
}
