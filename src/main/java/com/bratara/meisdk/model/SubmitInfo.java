/*
 * Summarizes the outcome of a batch submit: an overall success flag, the counts and names of items
 * that succeeded and failed, and the failed items as text-value pairs.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubmitInfo implements Serializable {
    /**
     * The defaults describe an empty batch, with both counts at 0 and all three lists empty rather
     * than null.
     */
    private boolean success = false;
    /**
     * The counts are stored apart from the name lists. Nothing here keeps successcount equal to
     * successnames.size() or failedcount equal to failednames.size().
     */
    private int successcount = 0;
    private List<String> successnames = new ArrayList<>();
    private int failedcount = 0;
    private List<String> failednames = new ArrayList<>();
    private List<TextValueObject> failedItems=new ArrayList<>();

    public int getFailedcount() {
        return failedcount;
    }

    public int getSuccesscount() {
        return successcount;
    }

    public List<String> getFailednames() {
        return failednames;
    }

    public List<String> getSuccessnames() {
        return successnames;
    }

    public void setFailedcount(int failedcount) {
        this.failedcount = failedcount;
    }

    public void setFailednames(List<String> failednames) {
        this.failednames = failednames;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSuccesscount(int successcount) {
        this.successcount = successcount;
    }

    public void setSuccessnames(List<String> successnames) {
        this.successnames = successnames;
    }

    public List<TextValueObject> getFailedItems() {
        return failedItems;
    }

    public void setFailedItems(List<TextValueObject> failedItems) {
        this.failedItems = failedItems;
    }

}
