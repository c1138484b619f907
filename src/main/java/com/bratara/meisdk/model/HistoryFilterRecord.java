/*
 * Filter entry for one user account and one device over a time range, with a flag to apply the
 * filter to all future data. It also holds an auto id and an add time, which are not written out.
 * toJsonString turns the range, device, account and flag into one JSON object, writing the times
 * as epoch milliseconds.
 */
package com.bratara.meisdk.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONStringer;

public class HistoryFilterRecord implements Cloneable{
    private int autoId;
    private String userAccount;
    private String snImeiId;
    private Date fromTime;
    private Date toTime;
    private boolean filterAllFuture;
    private Date addTime;

    public Date getAddTime() {
        return addTime;
    }

    public Date getFromTime() {
        return fromTime;
    }

    public Date getToTime() {
        return toTime;
    }

    public int getAutoId() {
        return autoId;
    }

    public String getSnImeiId() {
        return snImeiId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public void setFilterAllFuture(boolean filterAllFuture) {
        this.filterAllFuture = filterAllFuture;
    }

    public void setFromTime(Date fromTime) {
        this.fromTime = fromTime;
    }

    public void setSnImeiId(String snImeiId) {
        this.snImeiId = snImeiId;
    }

    public void setToTime(Date toTime) {
        this.toTime = toTime;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public boolean isFilterAllFuture() {
        return filterAllFuture;
    }

    /**
     * fromTime and toTime must both be set. A null Date throws NullPointerException, which is not
     * caught because only JSONException is handled.
     */
    public String toJsonString()
    {
        String filter="";
        try {
            JSONStringer stringer=new JSONStringer();
            // Key order follows the calls below. For example, a range from 0 to 1000 with device
            // "X", user "u" and the flag off gives
            // {"from_time_long":0,"to_time_long":1000,"sn_imei_id":"X","user_account":"u","filter_all_future":false}.
            stringer.object();
            stringer.key("from_time_long");
            stringer.value(this.fromTime.getTime());
            stringer.key("to_time_long");
            stringer.value(this.toTime.getTime());
            stringer.key("sn_imei_id");
            stringer.value(this.snImeiId);
            stringer.key("user_account");
            stringer.value(this.userAccount);
            stringer.key("filter_all_future");
            stringer.value(this.filterAllFuture);
            stringer.endObject();
            filter=stringer.toString();
        } catch (JSONException e) {

        }
        // Returns an empty string when a JSONException stops the build.
        return filter;
    }
}
