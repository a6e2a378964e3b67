package com.ixdenix.goply_off.letag_off.ad.ui;

/**
 * Whether AdManager's loading wait dialog is up.
 */
public class LoadingState {
    public static boolean dialogShowing = false;
}
