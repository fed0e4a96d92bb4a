/*
 * Holds MentorItem, a nested class that declares no fields or methods.
 */
package com.taldetia.eTutor.common.ezmentorutils;

public class MentorUtils {

	// An item a mentor assigns; the games assign none
	public static class MentorItem {
	}
}
