/*
 * Hides the clicked view while keeping its layout space; one shared stateless instance serves
 * every view it is set on.
 */
package com.symenia.octofile.ui.activity;

import android.view.View;

public final class HideViewOnClickListener implements View.OnClickListener {

    public static final HideViewOnClickListener INSTANCE = new HideViewOnClickListener();

    @Override
    public final void onClick(View view) {
        view.setVisibility(View.INVISIBLE);
    }
}
