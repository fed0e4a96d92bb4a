/*
 * Republishes the framework's view ids from R.id as public constants.
 */
package com.taldetia.ezappframework;

/** View ids of the framework layouts. */
public class Ids {
	public static final int firstFieldLabelId = R.id.firstFieldLabelId;
	public static final int firstFieldTextId = R.id.firstFieldTextId;
	public static final int messageTextId = R.id.messageTextId;
	public static final int negButton = R.id.negButton;
	/**
	 * eTutorApplicationFramework treats an alert click as confirmed only when the clicked view's
	 * id equals posButton.
	 */
	public static final int posButton = R.id.posButton;
	public static final int pwdViewButton = R.id.pwdViewButton;
	public static final int scroll_view_layout_id = R.id.scroll_view_layout_id;
	public static final int secondFieldLabelId = R.id.secondFieldLabelId;
	public static final int secondFieldTextId = R.id.secondFieldTextId;
	/**
	 * CustomTitleBar looks this id up in each popup layout.
	 */
	public static final int titleViewId = R.id.titleViewId;
}
