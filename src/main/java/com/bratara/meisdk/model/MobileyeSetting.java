/*
 * Serializable holder of five integer levels with their record id, account and set time, plus a
 * factory that builds one from a JSON string.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class MobileyeSetting implements Serializable {
    private int level1;
    private int level2;
    private int level3;
    private int level4;
    private int level5;
    private int mobileyeLevelId;
    private String userAccount;
    private Date setTime;

    public Date getSetTime() {
        return setTime;
    }

    public int getLevel1() {
        return level1;
    }

    public int getLevel2() {
        return level2;
    }

    public int getLevel3() {
        return level3;
    }

    public int getMobileyeLevelId() {
        return mobileyeLevelId;
    }

    public int getLevel4() {
        return level4;
    }

    public int getLevel5() {
        return level5;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setLevel1(int level1) {
        this.level1 = level1;
    }

    public void setLevel2(int level2) {
        this.level2 = level2;
    }

    public void setLevel3(int level3) {
        this.level3 = level3;
    }

    public void setLevel4(int level4) {
        this.level4 = level4;
    }

    public void setLevel5(int level5) {
        this.level5 = level5;
    }

    public void setMobileyeLevelId(int mobileyeLevelId) {
        this.mobileyeLevelId = mobileyeLevelId;
    }

    public void setSetTime(Date setTime) {
        this.setTime = setTime;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Reads only level1 to level4; level5, mobileyeLevelId, userAccount and setTime stay at their
     * defaults of 0 or null.
     */
    public static MobileyeSetting getInstance(String jsonString){
        MobileyeSetting result = new MobileyeSetting();
        try{
            // Any failure, such as malformed JSON or a missing key, is swallowed silently and the
            // partly filled object is returned. For example, JSON without level3 keeps level1 and
            // level2, but level3 and level4 stay at 0.
            JSONObject jsonObject = new JSONObject(jsonString);
            result.setLevel1(jsonObject.getInt("level1"));
            result.setLevel2(jsonObject.getInt("level2"));
            result.setLevel3(jsonObject.getInt("level3"));
            result.setLevel4(jsonObject.getInt("level4"));
        }catch (Exception e){

        }
        return result;
    }

}
