/*
 * Immutable value for one call history row, written and read back by CallRecordDao and shown by
 * the call screens.
 */
package com.sk.weichat.bean;

/**
 * One call placed by a user; status 1 when the call was placed, 2 when it was not.
 */
public class CallRecord {
    private String userId;
    private String callname;
    private String callnumber;
    private String calltime;
    /**
     * CallManager writes only 1 or 2; the detail screen filters on 2 and draws those rows red.
     */
    private int status;

    public CallRecord(String userId, String callname, String callnumber, String calltime, int status) {
        this.userId = userId;
        this.callname = callname;
        this.callnumber = callnumber;
        this.calltime = calltime;
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public String getCallname() {
        return callname;
    }

    public String getCallnumber() {
        return callnumber;
    }

    public String getCalltime() {
        return calltime;
    }

    public int getStatus() {
        return status;
    }
}
