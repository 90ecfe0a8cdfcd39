/*
 * Loads the saved equipment list and fills the send-devices screen's adapter with one row per
 * device. invokeSuspend builds the Room database, stores it and its DAO on the activity, reads all
 * equipments into activity.equipments, and then launches DeviceListUiUpdate on the main
 * dispatcher. That nested coroutine reads the equipments back through
 * SendDevicesActivity.getEquipments, so they must be stored before the launch. It turns them into
 * DeviceManagementInformationBean rows and marks devices after the first as pro-only when isPro is
 * false. An empty list yields a single add-device row.
 */
package app.media.save;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.common.core.dao.EquipmentDao;
import app.common.core.dao.EquipmentDaoImpl;
import com.symenia.octofile.R;
import com.symenia.octofile.bean.DeviceManagementInformationBean;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.bean.database.SystemType;
import com.symenia.octofile.dao.base.MyDB;
import com.symenia.octofile.ui.activity.SendDevicesActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Coroutine body for refreshing the device list. create and invoke make a fresh copy and run it
 * once, and isPro is carried into each copy.
 */
@DebugMetadata(c = "com.symenia.octofile.ui.activity.SendDevicesActivity$updateRecyclerView$1", f = "SendDevicesActivity.kt", l = {}, m = "invokeSuspend")
public final class SendDevicesLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public CoroutineScope coroutineScope;
    public final SendDevicesActivity activity;
    // When false, only the first stored device is listed without the pro-available note.
    public final boolean isPro;

    public SendDevicesLoader(SendDevicesActivity activity, boolean isPro, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.isPro = isPro;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        if (completion != null) {
            SendDevicesLoader sendDevicesLoader = new SendDevicesLoader(this.activity, this.isPro, completion);
            sendDevicesLoader.coroutineScope = (CoroutineScope) obj;
            return (Continuation<Unit>) (Continuation) sendDevicesLoader;
        }
        // This branch passes a literal null, so reaching it always ends in checkNotNullParameter's
        // exception.
        Intrinsics.checkNotNullParameter(null, "completion");
        throw null;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((SendDevicesLoader) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = this.coroutineScope;
        SendDevicesActivity sendDevicesActivity = this.activity;
        if (sendDevicesActivity == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        // allowMainThreadQueries lets getAll run on the calling thread, whichever it is.
        // fallbackToDestructiveMigration makes Room rebuild the database instead of failing when
        // no migration matches its version.
        RoomDatabase database = Room.databaseBuilder(sendDevicesActivity.getApplicationContext(), MyDB.class, "com.symenia.octofile.db").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        Intrinsics.checkExpressionValueIsNotNull(database, "Room.databaseBuilder(\n  \u2026\n                .build()");
        sendDevicesActivity.database = (MyDB) database;
        MyDB myDB = this.activity.database;
        if (myDB == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
            throw null;
        }
        this.activity.equipmentsDao = myDB.getDao();
        List list;
        try {
            EquipmentDao equipmentDao = this.activity.equipmentsDao;
            if (equipmentDao == null) {
                Intrinsics.throwUninitializedPropertyAccessException("equipmentsDao");
                throw null;
            }
            // getAll is reached through EquipmentDaoImpl, so any other DAO type fails here with a
            // ClassCastException.
            EquipmentDaoImpl equipmentDaoImpl = (EquipmentDaoImpl) equipmentDao;
            list = equipmentDaoImpl.getAll();
        } catch (Error e) {
            list = EmptyList.INSTANCE;
        }
        this.activity.equipments = list;
        final class DeviceListUiUpdate extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public CoroutineScope coroutineScope;

            public DeviceListUiUpdate(Continuation completion) {
                super(2, completion);
            }

            @Override
            public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
                if (completion != null) {
                    DeviceListUiUpdate deviceListUiUpdate = new DeviceListUiUpdate(completion);
                    deviceListUiUpdate.coroutineScope = (CoroutineScope) obj;
                    return (Continuation<Unit>) (Continuation) deviceListUiUpdate;
                }
                Intrinsics.checkNotNullParameter(null, "completion");
                throw null;
            }

            @Override
            public final Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
                return ((DeviceListUiUpdate) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object obj) {
                ResultKt.throwOnFailure(obj);
                List list;
                // Equipments are read back from the activity rather than taken from a local list,
                // so the rows reflect whatever activity.equipments holds when the UI coroutine
                // runs.
                if (SendDevicesActivity.getEquipments(SendDevicesLoader.this.activity).size() > 0) {
                    Iterable equipments = SendDevicesActivity.getEquipments(SendDevicesLoader.this.activity);
                    list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(equipments, 10));
                    for (Equipment equipment : (Iterable<Equipment>) equipments) {
                        // indexOf returns the position of the first equal element, so a device
                        // equal to the first one also counts as index 0.
                        int indexOf = SendDevicesActivity.getEquipments(SendDevicesLoader.this.activity).indexOf(equipment);
                        String str = equipment.getName() + " (" + equipment.getModel() + ')';
                        SendDevicesLoader sendDevicesLoader = SendDevicesLoader.this;
                        // Example: when not pro, devices A (model m1) and B (model m2) give "A
                        // (m1)", and "B (m2)" followed by two spaces and the pro_available text.
                        if (!sendDevicesLoader.isPro && indexOf != 0) {
                            String string = sendDevicesLoader.activity.getString(R.string.pro_available);
                            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.pro_available)");
                            str = equipment.getName() + " (" + equipment.getModel() + ")  " + string;
                        }
                        int icon = R.drawable.device_management_laptop;
                        // Android and IOS systems get the phone icon; every other system type
                        // keeps the laptop icon.
                        if (equipment.getSystem_type() == SystemType.Android.getValue() || equipment.getSystem_type() == SystemType.IOS.getValue()) {
                            icon = R.drawable.device_management_phone;
                        }
                        list.add(new DeviceManagementInformationBean(str, icon, equipment.getId()));
                    }
                } else {
                    String string = SendDevicesLoader.this.activity.getString(R.string.send_devices_item_please_add_device);
                    Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.send_\u2026s_item_please_add_device)");
                    // The single placeholder row uses the id "SendDevicesViewTypeAdd" instead of
                    // an equipment id.
                    list = CollectionsKt.listOf(new DeviceManagementInformationBean(string, R.drawable.send_devices_item_add, "SendDevicesViewTypeAdd"));
                }
                SendDevicesActivity.getDevicesAdapter(SendDevicesLoader.this.activity).setDataList(list);
                return Unit.INSTANCE;
            }
        }
        // UI work is posted to the main dispatcher; this body returns without waiting for it.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new DeviceListUiUpdate(null));
        return Unit.INSTANCE;
    }
}
