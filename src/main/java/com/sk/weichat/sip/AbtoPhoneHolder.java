/*
 * Creates the SIP phone once, when the class loads, and hands that same instance to both register
 * and startCall.
 */
package com.sk.weichat.sip;

import org.abtollc.sdk.AbtoPhone;

/**
 * Holds the app's one SIP phone.
 */
public class AbtoPhoneHolder {
    private static final AbtoPhone abtoPhone = new AbtoPhone();

    public static AbtoPhone getAbtoPhone() {
        return abtoPhone;
    }
}
