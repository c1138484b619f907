/*
 * Integer constants selecting how MeiChart renders: connected points or bars.
 */
package cc.obsavik.smartvehicle.ui.widgets.charts;

public class MeiChartType {
    /**
     * 曲线图
     */
    public static final int LINE = 0;

    /**
     * 柱状图
     */
    public static final int COLUMN = 1;

}
