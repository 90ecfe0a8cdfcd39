/*
 * Callback receiving one BottomOptionsAlertDialogKt action code per selection.
 */
package com.symenia.octofile.widget;

public interface BottomOptionsAlertDialogListener {
    void onBottomOptionsItemSelected(int itemId);
}
