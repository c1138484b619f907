package com.bratara.meisdk.model;

/**
 * Supplies one heading string, such as a tracker name.
 */
public interface IHeader {
    public String getHeadExpression();
}
