/*
 * Holds one fuel type's name, price text, numeric id and string id, and builds instances from JSON
 * text. getInstance reads the keys fuel_type_name, fuel_price and fuel_type_sssid from one object
 * and fills the name, price and string id; the numeric id stays 0. getIntanceList parses a JSON
 * array and passes each element back through getInstance as text.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FuelTypeInfo implements Serializable {

    private String fuelTypeName;
    private String fulePrice;
    private int fuelTypeId;
    private String fuelTypeIdSec;

    @Override
    public String toString() {
        // String.valueOf gives the text "null" when the string id was never set, so this never
        // throws.
        return String.valueOf(fuelTypeIdSec);
    }

    public String getFuelTypeIdSec() {
        return fuelTypeIdSec;
    }

    public void setFuelTypeIdSec(String fuelTypeIdSec) {
        this.fuelTypeIdSec = fuelTypeIdSec;
    }

    public String getFuelTypeName() {
        return fuelTypeName;
    }

    public String getFulePrice() {
        return fulePrice;
    }

    public int getFuelTypeId() {
        return fuelTypeId;
    }

    public void setFuelTypeName(String fuelTypeName) {
        this.fuelTypeName = fuelTypeName;
    }

    public void setFulePrice(String fulePrice) {
        this.fulePrice = fulePrice;
    }

    public void setFuelTypeId(int fuelTypeId) {
        this.fuelTypeId = fuelTypeId;
    }

    public static FuelTypeInfo getInstance(String json) {
        FuelTypeInfo fuelInfo = new FuelTypeInfo();
        try {
            JSONObject jRecord = new JSONObject(json);
            fuelInfo.setFuelTypeName(jRecord.getString("fuel_type_name"));
            fuelInfo.setFulePrice(jRecord.getString("fuel_price"));
            fuelInfo.setFuelTypeIdSec(jRecord.getString("fuel_type_sssid"));

        } catch (Exception ex) {
            // Bad JSON or a missing key ends the parse, and the caller gets null instead of a
            // half-filled object.
            fuelInfo = null;
        }
        return fuelInfo;
    }

    public static ArrayList<FuelTypeInfo> getIntanceList(String arrayJson) {
        ArrayList<FuelTypeInfo> list = new ArrayList<FuelTypeInfo>();
        try {
            JSONArray array = new JSONArray(arrayJson);
            for (int i = 0; i < array.length(); i++) {
                // An element that fails to parse adds a null entry. An exception from the array
                // itself stops the loop early.
                list.add(FuelTypeInfo.getInstance(array.getString(i)));
            }
        } catch (Exception ex) {

        }
        // On any failure the list holds only the entries added before it, and may be empty.
        return list;
    }
}
