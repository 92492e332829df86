/*
 * Generic envelope for a server response: a status code, a message, a typed payload, and optional
 * popup and activity data that arrive alongside it.
 */
package com.garverix.component.model;

public class ServerResult<T> {
	public int result;
	public String mes;
	public T data;
	public PopupExtData popupExtData;
    public ActivityDataBean activityData;

	public static final int LOGIN_SEND_MSG = 3101102;

	public static final int BIND_MOBILE_MERGE = 3203102;

    /**
     * dispatcher 接口只关注网络请求的错误码
     * */
    public static final int DISPATCHER_VALUE = 0;

    /**
     * toast value
     * */
    public static final int TOAST_VALUE = 1;

    /**
     * dialog value
     * */
    public static final int DIALOG_VALUE = 2;

    /**
     * Only result 1 counts as success; every other code, including 0 and the named constants
     * above, returns false.
     */
    public boolean isOKResult(){
		return result == 1;
	}

    /**
     * Defaults to DISPATCHER_VALUE unless it is reassigned after construction.
     */
    public int popupType = DISPATCHER_VALUE;
}
