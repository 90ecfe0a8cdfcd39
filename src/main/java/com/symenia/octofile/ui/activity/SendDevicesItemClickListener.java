/*
 * Dispatches row taps for two lists of SendDevicesActivity, chosen by kind: 0 for the device list,
 * 1 for the send-options list. A device row either opens device management, or stores its
 * Equipment in SharedState.targetEquipment and opens SendingActivity, with a pro check on every
 * row but the first. Send rows open SendingActivity, or SendingServerActivity for pro users.
 * Non-pro users get an upgrade dialog instead.
 */
package com.symenia.octofile.ui.activity;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.symenia.octofile.R;
import com.symenia.octofile.adapter.viewholder.DeviceManagementViewHolder;
import com.symenia.octofile.bean.DeviceManagementInformationBean;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import java.util.Collection;

import app.discovery.PurchaseRepository;
import app.media.save.DismissDialogClick;
import app.media.save.DismissDialogOnClick;
import app.media.save.SendDevicesProActivityListener;
import app.media.save.SendDevicesProListener;
import app.media.save.SharedState;

import kotlin.jvm.internal.Intrinsics;

public final class SendDevicesItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Selects the list: 0 device list, 1 send list; any other value makes onItemClick throw a
     * NullPointerException.
     */
    public final int kind;
    /**
     * Typed as Object but cast to SendDevicesActivity in both branches, so any other type fails
     * with ClassCastException on the first tap.
     */
    public final Object host;

    @Override
    public final void onItemClick(Object item, int position) {
        switch(this.kind) {
            case 0:
                DeviceManagementViewHolder viewHolder = (DeviceManagementViewHolder)item;
                Collection devices = SendDevicesActivity.getDevicesAdapter((SendDevicesActivity)this.host).getDataList();
                Intrinsics.checkNotNullExpressionValue(devices, "devicesRecyclerAdapter.dataList");
                // A position past the end of the device list is ignored.
                if (devices.size() > position) {
                    DeviceManagementInformationBean bean = (DeviceManagementInformationBean)SendDevicesActivity.getDevicesAdapter((SendDevicesActivity)this.host).getDataList().get(position);
                    // The add row opens device management without consulting the pro status.
                    if (Intrinsics.areEqual(bean.getTag(), "SendDevicesViewTypeAdd")) {
                        ((SendDevicesActivity)this.host).startActivity(new Intent((SendDevicesActivity)this.host, DeviceManagementActivity.class));
                    } else {
                        boolean pro = new PurchaseRepository((SendDevicesActivity)this.host, Equipment.Companion.getCurrent().getId()).purchase.isPro();
                        // Device row n maps to equipments entry n; a position beyond that list is
                        // ignored silently.
                        if (SendDevicesActivity.getEquipments((SendDevicesActivity)this.host).size() > position) {
                            Equipment equipment = (Equipment)SendDevicesActivity.getEquipments((SendDevicesActivity)this.host).get(position);
                            // Row 0 needs no pro status. Example: a free user tapping row 0 starts
                            // sending, while tapping row 2 shows the dialog below.
                            if (position == 0) {
                                // The target travels through SharedState.targetEquipment; the
                                // intent carries no extras.
                                SharedState.targetEquipment = equipment;
                                ((SendDevicesActivity)this.host).startActivity(new Intent((SendDevicesActivity)this.host, SendingActivity.class));
                            } else if (pro) {
                                SharedState.targetEquipment = equipment;
                                ((SendDevicesActivity)this.host).startActivity(new Intent((SendDevicesActivity)this.host, SendingActivity.class));
                            } else {
                                SendDevicesActivity activity = (SendDevicesActivity)this.host;
                                // Cancel dismisses the dialog; the positive button hands the
                                // activity to SendDevicesProActivityListener.
                                Dialog devicesDialog = new AlertDialog.Builder(activity).setTitle(R.string.send_devices_dialog_title).setMessage(R.string.send_devices_dialog_devices_message).setNegativeButton(R.string.send_devices_dialog_cancel, DismissDialogClick.INSTANCE).setPositiveButton(R.string.send_devices_dialog_get, new SendDevicesProActivityListener(activity)).create();
                                Intrinsics.checkNotNullExpressionValue(devicesDialog, "AlertDialog.Builder(this\u2026))\n            }.create()");
                                devicesDialog.show();
                            }
                        }
                    }
                }
                break;
            case 1:
                DeviceManagementViewHolder holder = (DeviceManagementViewHolder)item;
                Collection sendList = SendDevicesActivity.getSendAdapter((SendDevicesActivity)this.host).getDataList();
                Intrinsics.checkNotNullExpressionValue(sendList, "sendRecyclerAdapter.dataList");
                // Only an empty list is rejected here; the position itself is not range-checked
                // before get.
                if (sendList.size() > 0) {
                    DeviceManagementInformationBean sendBean = (DeviceManagementInformationBean)SendDevicesActivity.getSendAdapter((SendDevicesActivity)this.host).getDataList().get(position);
                    // Opens SendingActivity without touching SharedState.targetEquipment, which
                    // keeps whatever value it already held.
                    if (Intrinsics.areEqual(sendBean.getTag(), "SendDevicesViewTypePublicly")) {
                        ((SendDevicesActivity)this.host).startActivity(new Intent((SendDevicesActivity)this.host, SendingActivity.class));
                    }

                    // The downloadable list is the only send option gated on pro status, which is
                    // read fresh on each tap.
                    if (Intrinsics.areEqual(sendBean.getTag(), "SendDevicesViewTypePubliclyDownloadableList")) {
                        if (new PurchaseRepository((SendDevicesActivity)this.host, Equipment.Companion.getCurrent().getId()).purchase.isPro()) {
                            ((SendDevicesActivity)this.host).startActivity(new Intent((SendDevicesActivity)this.host, SendingServerActivity.class));
                        } else {
                            SendDevicesActivity owner = (SendDevicesActivity)this.host;
                            // The dialog matches the device case but has its own message and
                            // SendDevicesProListener behind the positive button.
                            Dialog dialog = new AlertDialog.Builder(owner).setTitle(R.string.send_devices_dialog_title).setMessage(R.string.send_devices_dialog_message).setNegativeButton(R.string.send_devices_dialog_cancel, DismissDialogOnClick.INSTANCE).setPositiveButton(R.string.send_devices_dialog_get, new SendDevicesProListener(owner)).create();
                            Intrinsics.checkNotNullExpressionValue(dialog, "AlertDialog.Builder(this\u2026))\n            }.create()");
                            dialog.show();
                        }
                    }
                }
                break;
            default:
                // Throwing null raises a NullPointerException for an unknown kind.
                throw null;
        }

    }

    public SendDevicesItemClickListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }
}
