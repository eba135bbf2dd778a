/*
 * A plain stand-in for the commercial SIP SDK, which no registry serves: it has only the members
 * that CallManager calls. There is no SIP server, microphone or camera here, so it places no real
 * call; it keeps the registered account and answers from its input.
 */
package org.abtollc.sdk;

public class AbtoPhone {
    private String account;

    /**
     * Registers the account; an empty one is refused.
     */
    public boolean register(String account) {
        if (account == null || account.isEmpty()) {
            return false;
        }
        this.account = account;
        return true;
    }

    /**
     * Places a voice or video call to the number; false without a registered account or a number.
     */
    public boolean startCall(String number, boolean isVideo) {
        return account != null && number != null && !number.isEmpty();
    }
}
