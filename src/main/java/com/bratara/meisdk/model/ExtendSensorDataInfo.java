/*
 * Pairs a sensor address with a numeric reading and an expression string, and builds instances
 * from JSON text.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtendSensorDataInfo implements Serializable {

    /**
     * Fixed sensor addresses offered as public constants; nothing in this class compares
     * sensorAddress against them.
     */
    public static final int ADDRESS_PURIFIER_TEMPERATURE = 0xA001;
    public static final int ADDRESS_PURIFIER_HUMIDY = 0xA002;
    public static final int ADDRESS_PURIFIER_STALL_LEVEL = 0xA003;
    public static final int ADDRESS_PURIFIER_PM25 = 0xA004;
    public static final int ADDRESS_PURIFIER_AQI = 0xA005;
    public static final int ADDRESS_PURIFIER_QULITY_LEVEL = 0xA006;
    public static final int ADDRESS_PURIFIER_QULITY_VOL = 0xA007;
    public static final int ADDRESS_PURIFIER_CO = 0xA008;
    public static final int ADDRESS_PURIFIER_RUNTIME = 0xA009;
    public static final int ADDRESS_PURIFIER_LEFTTIME = 0xA010;
    public static final int ADDRESS_PURIFIER_STATUS = 0xA011;

    private String expression;
    private double data;
    private int sensorAddress;

    public ExtendSensorDataInfo() {

    }

    public String getExpression() {
        return expression;
    }

    public double getData() {
        return data;
    }

    public int getSensorAddress() {
        return sensorAddress;
    }

    public void setData(double data) {
        this.data = data;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setSensorAddress(int sensorAddress) {
        this.sensorAddress = sensorAddress;
    }

    /**
     * Parses a JSON array of objects, reading SensorAddress as an int and Data as a double. For
     * example, [{"SensorAddress":5,"Data":21.5}] gives one item with address 5 and data 21.5, and
     * its expression stays null. If the text is not an array or an entry lacks a key, the
     * exception is swallowed and the items built before it are returned. The result is therefore
     * never null, but it may be short or empty.
     */
    public static List<ExtendSensorDataInfo> getIntanceList(String extendsensorInfoJsonArray) {
        List<ExtendSensorDataInfo> resultList = new ArrayList<ExtendSensorDataInfo>();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(extendsensorInfoJsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                ExtendSensorDataInfo info = new ExtendSensorDataInfo();
                JSONObject jo = jsonArray.getJSONObject(i);
                info.setSensorAddress(jo.getInt("SensorAddress"));
                info.setData(jo.getDouble("Data"));

                resultList.add(info);
            }
        } catch (Exception e) {
        }

        return resultList;
    }

    /**
     * Returns a new instance with default fields whatever the input: address 0, data 0.0 and a
     * null expression.
     */
    public static ExtendSensorDataInfo getIntance(String extendsensorInfo) {
        ExtendSensorDataInfo info = new ExtendSensorDataInfo();
        try {
            // the JSON is only parsed, none of its values are read
            new JSONObject(extendsensorInfo);

        } catch (Exception e) {
        }
        return info;
    }

}
