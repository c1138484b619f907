/*
 * Mutable node in a tree of function templates. Each node holds an id, display text, a data string
 * with an integer data type and a show flag, plus a list of child templates of the same type. The
 * two boolean flags start as true and isShow starts at 0. Setters keep the references they are
 * given, and getChildren returns the stored list itself.
 */
package com.bratara.meisdk.model;

import java.util.List;

/**
 * 跟踪器功能模板
 *
 */
public class FunctionTemplate {
    private int functionId;
    private String text;
    private String data;
    private int dataType;
    /**
     * Null until setChildren is called, so callers walking the tree must handle a leaf with no
     * list.
     */
    private List<FunctionTemplate> children;
    private int isShow;
    /**
     * Starts as true, so a new node counts as settable and in use unless told otherwise.
     */
    private boolean childsetable = true;
    private boolean inUse = true;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDataType() {
        return dataType;
    }

    public int getFunctionId() {
        return functionId;
    }

    public String getData() {
        return data;
    }

    public List<FunctionTemplate> getChildren() {
        return children;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
    }

    public void setChildren(List<FunctionTemplate> children) {
        this.children = children;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public boolean isChildsetable() {
        return childsetable;
    }

    public void setChildsetable(boolean childsetable) {
        this.childsetable = childsetable;
    }

    public int getIsShow() {
        return isShow;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

}
