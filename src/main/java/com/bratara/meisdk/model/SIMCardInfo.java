/*
 * Parses a JSON reply about a SIM card into an outer record and an optional inner SIMCardContent.
 * The outer record holds an error code, a reason and an sssid. The inner one holds dates,
 * identifiers, package data and usage figures. getInstance does all the parsing while the setters
 * only store values. Parsing stops at the first missing or malformed field, and the record
 * returned keeps whatever was set before that point.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SIMCardInfo implements Serializable {
    /**
     * Stays 0 when parsing fails before the error key is read, so a value of 0 alone does not
     * prove the reply was read.
     */
    private int error=0;
    private String reason;
    private String sssid;

    private SIMCardContent result;

    public int getError() {
        return error;
    }

    public SIMCardContent getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public String getSssid() {
        return sssid;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(SIMCardContent result) {
        this.result = result;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    /**
     * Each field comes from the key of the same name in the result object, except packageStr,
     * which comes from the key package.
     */
    public static class SIMCardContent implements Serializable {
        private String activeTime;
        private float doneUsage;
        private String expireTime;
        private String iccid;
        private String packageStr;
        private String packageType;
        private float simBalance;
        private String simNo;
        private String simState;
        private String surplusUsage;

        public float getDoneUsage() {
            return doneUsage;
        }

        public float getSimBalance() {
            return simBalance;
        }

        public String getActiveTime() {
            return activeTime;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getIccid() {
            return iccid;
        }

        public String getPackageStr() {
            return packageStr;
        }

        public String getPackageType() {
            return packageType;
        }

        public String getSimNo() {
            return simNo;
        }

        public String getSimState() {
            return simState;
        }

        public String getSurplusUsage() {
            return surplusUsage;
        }

        public void setActiveTime(String activeTime) {
            this.activeTime = activeTime;
        }

        public void setDoneUsage(float doneUsage) {
            this.doneUsage = doneUsage;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public void setPackageStr(String packageStr) {
            this.packageStr = packageStr;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public void setSimBalance(float simBalance) {
            this.simBalance = simBalance;
        }

        public void setSimNo(String simNo) {
            this.simNo = simNo;
        }

        public void setSimState(String simState) {
            this.simState = simState;
        }

        public void setSurplusUsage(String surplusUsage) {
            this.surplusUsage = surplusUsage;
        }
    }

    /**
     * Reads error, reason and sssid first, all of which must be present. It builds a
     * SIMCardContent only when a result key exists. Any exception, such as a missing key, a
     * non-numeric usage figure or input that is not JSON, is caught, and the object built so far
     * is returned, so the result is never null.
     */
    public static SIMCardInfo getInstance(String jsonString){
        SIMCardInfo data=new SIMCardInfo();

        try {
            JSONObject object=new JSONObject(jsonString);
            data.setError(object.getInt("error"));
            data.setReason(object.getString("reason"));
            data.setSssid(object.getString("sssid"));

            if(object.has("result")){
                SIMCardContent sc=new SIMCardContent();

                JSONObject sr=object.getJSONObject("result");
                sc.setActiveTime(sr.getString("activeTime"));
                // doneUsage and simBalance are parsed with Float.valueOf from the string read
                // under their keys. "12.5" gives 12.5f, while text that is not a number throws
                // NumberFormatException and ends the parse.
                sc.setDoneUsage(Float.valueOf(sr.getString("doneUsage")));
                sc.setExpireTime(sr.getString("expireTime"));
                sc.setIccid(sr.getString("iccid"));
                sc.setActiveTime(sr.getString("activeTime"));
                sc.setPackageStr(sr.getString("package"));
                sc.setPackageType(sr.getString("packageType"));
                sc.setSimBalance(Float.valueOf(sr.getString("simBalance")));
                sc.setSimNo(sr.getString("simNo"));
                sc.setSimState(sr.getString("simState"));
                sc.setSurplusUsage(sr.getString("surplusUsage"));

                // The content is attached only after every field has been read. A failure inside
                // result therefore leaves getResult null rather than half filled.
                data.setResult(sc);
            }

        }catch (Exception e)
        {}
        return data;
    }

}
