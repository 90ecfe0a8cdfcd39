/*
 * Handles taps on the quick-copy row of SendDevicesActivity. When the tapped row carries the
 * quick-copy tag, it reads the first text of the clipboard's primary clip. If there is text, it
 * shows the owner's progress overlay and launches a QuickCopyJob with that text on the IO
 * dispatcher; if the clip yields no text, it shows a dialog. It reads the owner's adapters
 * directly, so onCreate must have assigned sendAdapter and quickCopyAdapter before any tap
 * arrives.
 */
package com.symenia.octofile.ui.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.viewholder.DeviceManagementViewHolder;
import com.symenia.octofile.bean.DeviceManagementInformationBean;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.util.Collection;

import app.ViewIds;
import app.media.save.DismissDialogTapListener;
import app.media.save.QuickCopyJob;
import app.clipboard.ClipUtils;


public final class QuickCopyItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Activity whose adapters, views and clipboard service this listener uses; set once by the
     * constructor.
     */
    public final SendDevicesActivity owner;

    @Override
    public void onItemClick(Object item, int position) {
        DeviceManagementViewHolder viewHolder = (DeviceManagementViewHolder)item;
        Collection dataList = SendDevicesActivity.getSendAdapter(owner).getDataList();
        Intrinsics.checkNotNullExpressionValue(dataList, "sendRecyclerAdapter.dataList");
        // An empty send list skips the tap entirely; getSendAdapter throws first if sendAdapter
        // was never set.
        if (dataList.size() > 0) {
            BaseRecyclerAdapter adapter = owner.quickCopyAdapter;
            if (adapter != null) {
                DeviceManagementInformationBean bean = (DeviceManagementInformationBean)adapter.getDataList().get(position);
                // The quick-copy adapter holds a single row with this tag, so only position 0 is
                // expected to match.
                if (Intrinsics.areEqual(bean.getTag(), "SendDevicesViewTypeQuickCopy")) {
                    Object service = owner.getSystemService(Context.CLIPBOARD_SERVICE);
                    // A service of any other type is treated like a missing one, and the tap then
                    // does nothing.
                    if (!(service instanceof ClipboardManager)) {
                        service = null;
                    }

                    ClipboardManager clipboard = (ClipboardManager)service;
                    if (clipboard != null) {
                        boolean hasClip = clipboard.hasPrimaryClip();
                        // With no primary clip nothing happens; the dialog below appears only when
                        // a clip exists but yields no text.
                        if (hasClip) {
                            ClipData primaryClip = clipboard.getPrimaryClip();
                            String text = primaryClip != null ? ClipUtils.getFirstText(primaryClip) : null;
                            if (text != null) {
                                ConstraintLayout progressContent = (ConstraintLayout) owner.findCachedViewById(ViewIds.progressContent);
                                Intrinsics.checkNotNullExpressionValue(progressContent, "progressContent");
                                progressContent.setVisibility(View.VISIBLE);
                                // Runs off the main thread on Dispatchers.IO; the job receives
                                // this listener and through it can reach owner.
                                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new QuickCopyJob(text, null, this));
                            } else {
                                Dialog dialog = new AlertDialog.Builder(owner).setTitle(R.string.home_preview_dialog_no_file_message).setNegativeButton(R.string.home_preview_dialog_done, DismissDialogTapListener.INSTANCE).create();
                                Intrinsics.checkNotNullExpressionValue(dialog, "androidx.appcompat.app.A\u2026()\n            }.create()");
                                dialog.show();
                            }
                        }
                    }
                }
            } else {
                // Reached when quickCopyAdapter is null; the call throws, so the following throw
                // null is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("quickCopyRecyclerAdapter");
                throw null;
            }
        }

    }

    public QuickCopyItemClickListener(SendDevicesActivity owner) {
        this.owner = owner;
    }
}
