/*
 * Declares an empty public class in the Baidu map package, with no members.
 */
package com.bratara.meisdk.map.Baidu;

public class MLGBMaoPanoController{
}
