/*
 * Holds the customer-service details that the user sets: a title, company, phone, contact person
 * and address. It also holds a flag that hides the customer function. The text values may be null,
 * and the flag is false unless it is set.
 */
package com.bratara.meisdk.bean

/**
 * 用户自定义的客服信息
 */
class CustomerInfo {


    /**
     * 是否隐藏客服信息，默认为false，不隐藏
     */
    var isHideCustomerFunction: Boolean = false

    /**
     * 客服信息的标题
     */
    var customerTitle: String? = null
    /**
     * 客服信息的公司
     */
    var customerCompany: String? = null
    /**
     * 客服信息的电话
     */
    var customerPhone: String? = null
    /**
     * 客服信息的联系人
     */
    var customerContact: String? = null
    /**
     * 客服信息的地址
     */
    var customerAddr: String? = null


    /**
     * Every parameter has a default, so callers can pass no arguments or only the ones they name.
     * Each value is copied into its property, which can still be changed afterwards.
     */
    constructor(
        isHideCustomerFunction: Boolean = false,
        customerTitle: String? = null,
        customerCompany: String? = null,
        customerPhone: String? = null,
        customerContact: String? = null,
        customerAddr: String? = null
    ) {
        this.isHideCustomerFunction = isHideCustomerFunction
        this.customerTitle = customerTitle
        this.customerCompany = customerCompany
        this.customerPhone = customerPhone
        this.customerContact = customerContact
        this.customerAddr = customerAddr
    }

}
