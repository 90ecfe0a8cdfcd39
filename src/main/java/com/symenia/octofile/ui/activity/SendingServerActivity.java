package com.symenia.octofile.ui.activity;

/**
 * The publicly downloadable list (pro only): the sending screen, serving the queue on the local
 * network without a target device.
 */
public class SendingServerActivity extends SendingActivity {
}
