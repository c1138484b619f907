/*
 * Contract for data that serializes to JSON and reports its grouping code.
 */
package com.bratara.meisdk.model;

public interface MeiDatable {
    String toJsonString();   //转化为json字符串
    String getHeadExpression(); //返回分组代码
}
