/*
 * Parses a JSON object into a list of text/value pairs and a list of shortened IO entries, plus
 * two tip strings that the parse leaves unset.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtentionInfo implements Serializable {

    public List<TextValueObject> sensorNameValue;

    public String signalTips;

    public String directionTips;

    public List<TextValueObject> getSensorNameValue() {
        return sensorNameValue;
    }

    public void setSensorNameValue(List<TextValueObject> sensorNameValue) {
        this.sensorNameValue = sensorNameValue;
    }

    public String getDirectionTips() {
        return directionTips;
    }

    public void setDirectionTips(String directionTips) {
        this.directionTips = directionTips;
    }

    public String getSignalTips() {
        return signalTips;
    }

    public void setSignalTips(String signalTips) {
        this.signalTips = signalTips;
    }

    public List<String> ioData;

    public List<String> getIoData() {
        return ioData;
    }

    public void setIoData(List<String> ioData) {
        this.ioData = ioData;
    }

    /**
     * Returns an object even on bad input, and if the text cannot be parsed both lists stay null.
     * ioData is attached before any entry is read, while sensorNameValue is attached only after
     * its loop. An error inside that loop therefore leaves sensorNameValue null but ioData an
     * empty list.
     */
    public static ExtentionInfo getIntance(String jsonString) {
        ExtentionInfo info = new ExtentionInfo();
        try {

            JSONObject jsonObject = new JSONObject(jsonString);
            List<TextValueObject> sensorNameValueList = new ArrayList<TextValueObject>();

            List<String> ioData = new ArrayList<String>();
            info.setIoData(ioData);

            if (jsonObject.has("SensorNameValue")) {
                JSONArray rows = jsonObject.getJSONArray("SensorNameValue");
                for (int i = 0; i < rows.length(); i++) {
                    TextValueObject svObject = new TextValueObject();

                    // text and value are required in each row and exp is optional, so a row
                    // missing either required key ends the parse there.
                    svObject.setText(rows.getJSONObject(i).getString("text"));
                    svObject.setValue(rows.getJSONObject(i).getString("value"));

                    if (rows.getJSONObject(i).has("exp")) {
                        svObject.setExp(rows.getJSONObject(i).getString("exp"));
                    }

                    sensorNameValueList.add(svObject);
                }
            }

            info.setSensorNameValue(sensorNameValueList);

            // A missing key and a JSON null both skip this block, leaving ioData empty.
            if (jsonObject.has("IOdata") && jsonObject.isNull("IOdata") == false) {
                // each entry is an array written as a string; its third and fourth items are kept
                JSONArray ioDataArray = jsonObject.getJSONArray("IOdata");
                for (int i = 0; i < ioDataArray.length(); i++) {
                    // For an entry ["a","b","c","d"], stripping the brackets and splitting on
                    // commas gives four quoted parts, and the kept result is c,d. An entry with
                    // fewer than four parts throws and stops the loop, keeping earlier results.
                    // Commas inside an item shift the positions.
                    String str = ioDataArray.getString(i).replace("[", "");
                    str = str.replace("]", "");
                    String[] arr = str.split(",");
                    String result = arr[2].replace("\"", "");
                    result += ",";
                    result += arr[3].replace("\"", "");
                    ioData.add(result);
                }
            }
        } catch (Exception e) {
        }
        return info;

    }

}
