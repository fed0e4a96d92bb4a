/*
 * Declares eTutorDataType; CommonDatabaseTableUtils stores its ordinal and derives keys from its
 * name.
 */
package com.taldetia.eTutor.common.utils;

public class eTutorCommonConstants {

	// Kinds of data a database holds
	public enum eTutorDataType {
		ezPrism
	}
}
