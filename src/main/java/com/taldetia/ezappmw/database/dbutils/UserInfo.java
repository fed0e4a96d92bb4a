/*
 * An immutable pair of user id and mobile number, filled by DatabaseHelper.getUserInfo from the
 * first two selected columns.
 */
package com.taldetia.ezappmw.database.dbutils;

/** A user profile of the user accounts table. */
public class UserInfo {
	private final String userId;
	private final String mobileNumber;

	public UserInfo(String userId, String mobileNumber) {
		this.userId = userId;
		this.mobileNumber = mobileNumber;
	}

	public String getUserId() {
		return userId;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}
}
