/*
 * Integer action codes, 0 to 6, that the option dialogs pass to the listener; cancel is 0.
 */
package com.symenia.octofile.widget;

public final class BottomOptionsAlertDialogKt {
    public static final int ActionCancel = 0;
    public static final int ActionPreview = 1;
    public static final int ActionSend = 2;
    public static final int ActionOpenWith = 3;
    public static final int ActionShareTo = 4;
    public static final int ActionInstallApplicationPackage = 5;
    public static final int ActionViewInGooglePlay = 6;
}
