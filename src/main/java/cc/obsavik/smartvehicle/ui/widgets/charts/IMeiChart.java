package cc.obsavik.smartvehicle.ui.widgets.charts;

/**
 * A chart that draws values against x labels.
 */
public interface IMeiChart {
    void drawChart(String[] xLabels, double[] values);
}
