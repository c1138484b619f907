/*
 * Holds who shared trackers and which ones, as flat strings for the user name, two accounts,
 * tracker names and IMEIs. getIntance builds it from a JSON object.
 */
package com.bratara.meisdk.model;

import org.json.JSONObject;

public class SharedInfo {
    /**
     * Fields start as empty strings, so a failed or partial parse leaves "" rather than null.
     */
    private String userName="";
    private String userAccount="";
    private String trackerNames="";
    private String imeis="";
    private String userAccountSec="";
    private String userToUserMessageId="";

    public String getImeis() {
        return imeis;
    }

    public String getTrackerNames() {
        return trackerNames;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAccountSec() {
        return userAccountSec;
    }

    public void setImeis(String imeis) {
        this.imeis = imeis;
    }

    public void setTrackerNames(String trackerNames) {
        this.trackerNames = trackerNames;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAccountSec(String userAccountSec) {
        this.userAccountSec = userAccountSec;
    }

    /**
     * Reads the capitalized keys in a fixed order and stops at the first one that is missing or
     * unreadable. Fields read before that point keep their values, and the rest stay "". Every
     * exception is caught, so a new object is always returned. For example, input without
     * TrackerNames still sets userName but leaves the other four fields empty.
     */
    public static SharedInfo getIntance(String jsonString) {
        SharedInfo info = new SharedInfo();
        try {
            JSONObject sw = new JSONObject(jsonString);
            info.userName = sw.getString("UserName");
            info.trackerNames = sw.getString("TrackerNames");
            info.userAccount = sw.getString("UserAccount");
            info.imeis = sw.getString("Imeis");
            info.userAccountSec = sw.getString("UserAccountSec");
        } catch (Exception ex) {

        }
        return info;
    }
}
