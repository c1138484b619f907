/*
 * Numbers the HTTP request kinds 0 to 4, with DeletewithBody coded apart from Delete.
 */
package com.bratara.meisdk.model.Enum;

public enum EnumHttpControlType {

	Get(0x0),
	Put(0x1),
	Delete(0x2),
	Post(0x3),
	DeletewithBody(0x4);

	// Fields
	private final int value;

	public int getValue() {
		return value;
	}

	// Constructors

	private EnumHttpControlType(int value) {
		this.value = value;
	}

}
