package com.caltara.paysdk_off.checkoff.paymanage_off.util;

/**
 * Result of an in-app billing call: the billing service's response code and a message
 * describing it.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() { return mResponse; }

    public String getMessage() { return mMessage; }
}
