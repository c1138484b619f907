/*
 * Holds a dealer's contact details for display, together with a flag saying whether dealer
 * features should be hidden. The strings start null and the flag starts false until set, and no
 * value is checked or formatted here.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class CustomerInfo implements Serializable {
    /**
     * 经销商地址信息
     */
    private String customerAddr;
    /**
     * 经销商所在公司
     */
    private String customerCompany;
    /**
     * 经销商信息
     */
    private String customerContact;
    /**
     * 经销商联系电话
     */
    private String customerPhone;
    /**
     * Only stored and returned; no other code in this class reads it.
     */
    private String customerTitle;
    /**
     * Defaults to false, so dealer features are not hidden unless a caller sets this flag.
     */
    private boolean hideCustomerFunction;// 是否隐藏经销商功能

    public String getCustomerAddr() {
        return customerAddr;
    }

    public String getCustomerCompany() {
        return customerCompany;
    }

    public String getCustomerContact() {
        return customerContact;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getCustomerTitle() {
        return customerTitle;
    }

    public void setCustomerAddr(String customerAddr) {
        this.customerAddr = customerAddr;
    }

    public void setCustomerCompany(String customerCompany) {
        this.customerCompany = customerCompany;
    }

    public void setCustomerContact(String customerContact) {
        this.customerContact = customerContact;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setCustomerTitle(String customerTitle) {
        this.customerTitle = customerTitle;
    }

    public void setHideCustomerFunction(boolean hideCustomerFunction) {
        this.hideCustomerFunction = hideCustomerFunction;
    }

    public boolean isHideCustomerFunction() {
        return hideCustomerFunction;
    }
}
