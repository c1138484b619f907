/*
 * Serializable menu entry that pairs an integer id and a display name with a click listener, plus
 * checked, deletable and temporary-id state. It has no behaviour beyond its constructors and
 * accessors.
 */
package com.bratara.meisdk.model;

import android.view.View.OnClickListener;

import java.io.Serializable;

public class MenuInfo implements Serializable{
    private int id;
    private String name;
    private OnClickListener clickListener;
    /**
     * checked and canDelete start false and tempId starts as the empty string, whichever
     * constructor is used.
     */
    private boolean checked = false;
    private String tempId = "";
    private boolean canDelete = false;
    public MenuInfo(){

    }

    public MenuInfo(int id,String name,OnClickListener listener){
        this.id = id;
        this.name=name;
        this.clickListener = listener;
    }

    /**
     * Leaves name null; only the id and the listener are set.
     */
    public MenuInfo(int id,OnClickListener listener){
        this.id = id;
        this.clickListener = listener;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns the same id as getId; no separate resource id is stored.
     */
    public int getResourceId() {
        return id;
    }

    public int getId() {
        return id;
    }

    public OnClickListener getClickListener() {
        return clickListener;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
