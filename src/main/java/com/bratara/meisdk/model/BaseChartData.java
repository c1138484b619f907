/*
 * Abstract base for one chart point, giving its x label, its y value and a header text.
 */
package com.bratara.meisdk.model;

public abstract class BaseChartData {
	abstract public String getXValue();
	abstract public String getHeadExpression();
	abstract public float getYValue();
}
