/*
 * Declares an empty model class with no fields or methods.
 */
package com.bratara.meisdk.model;

public class UserQuestion {
}
