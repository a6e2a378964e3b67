/*
 * Contract for a host-side listener that gets one notification when an ad result succeeds.
 */
package com.ralrolix;

public interface HtmlCallback {
    public void onResult();
}
