/*
 * Base set of query parameters for GPS management requests: device imei, account, time zone, an
 * optional lookup key, and a paging window made of startIndex, pageSize and a page multiplier.
 * Callers set the fields, move the window with the page-switch methods, and serialize the current
 * state with toJsonString for upload.
 */
package com.bratara.meisdk.model;

import org.json.JSONStringer;

/**
 * 用于GPS管理上下传的参数的父类
 */
public class ManageCondition implements Cloneable{
    protected String imei;  //imei
    protected String securityAccount;   //账户
    protected int startIndex;   //开始位置
    protected int pageSize; //每页大小
    protected int timeZone; //时区
    protected int page=1;   //当前手机屏幕显示是第几页
    protected String key="";    //用于查询的键值

    public String getKey() {
        return key;
    }

    public int getPage() {
        return page;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getSecurityAccount() {
        return securityAccount;
    }

    public void setSecurityAccount(String securityAccount) {
        this.securityAccount = securityAccount;
    }


    /**
     * The default window is the first 20 records: startIndex 0 and pageSize 20, with page left at
     * 1 and key left as the empty string.
     */
    public ManageCondition(){
        pageSize=20;
        startIndex=0;
    }

    /**
     * Leaves imei null, page at 1 and key empty; only the paging, time zone and account come from
     * the arguments.
     */
    public ManageCondition(int startIndex, int pageSize, int timeZone, String securityAccount) {
        this.startIndex = startIndex;
        this.pageSize = pageSize;
        this.timeZone = timeZone;
        this.securityAccount = securityAccount;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * 切换至前一页
     */
    public void switch2PreviousPage(){
        // Steps back by pageSize times page and clamps at 0. With pageSize 20 and page 1,
        // startIndex 40 becomes 20, while startIndex 10 would become -10 and is reset to 0.
        startIndex-=pageSize*page;
        if(startIndex<0){
            startIndex=0;
        }
    }

    /**
     * 切换至下一页
     */
    public void switch2NextPage(){
        // No upper bound is applied; with pageSize 20 and page 2, each call advances startIndex by
        // 40.
        startIndex+=pageSize*page;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String toJsonString(){
        String retInfo = "";
        JSONStringer jsonStringer = new JSONStringer();
        try{
            jsonStringer.object();
            jsonStringer.key("imei");
            jsonStringer.value(imei);
            jsonStringer.key("startIndex");
            jsonStringer.value(startIndex);
            jsonStringer.key("pageSize");
            jsonStringer.value(pageSize);
            jsonStringer.key("timeZone");
            jsonStringer.value(timeZone);
            jsonStringer.key("securityAccount");
            jsonStringer.value(securityAccount);
            jsonStringer.key("page");
            jsonStringer.value(page);
            jsonStringer.key("key");
            jsonStringer.value(key);
            jsonStringer.endObject();
            retInfo = jsonStringer.toString();
        }catch (Exception e){

        }
        // If building the JSON throws, the exception is swallowed and the empty string is
        // returned.
        return retInfo;
    }
}
