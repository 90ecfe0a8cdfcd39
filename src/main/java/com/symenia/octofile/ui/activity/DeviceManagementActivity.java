/*
 * Lists the stored devices (Equipment rows) in a multi-select RecyclerView, and lets the user add
 * one by scanning a QR code or delete the selected ones. onCreate opens the Room database and DAO,
 * wires up the adapter and calls updateRecyclerViewList. That method loads every row in a
 * background coroutine, then hands display beans to the adapter on the main thread. Both the
 * scan-result path and the delete dialog end by calling it again. The items field holds the loaded
 * rows in the same order as the beans, so adapter positions double as indices into items. Adding a
 * second device depends on the pro purchase state of the current Equipment.
 */
package com.symenia.octofile.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.google.gson.Gson;
import com.symenia.octofile.R;
import app.ViewIds;
import com.symenia.octofile.adapter.DeviceManagementMultiSelectRecyclerViewAdapter;
import com.symenia.octofile.adapter.MultiSelectAdapter;
import com.symenia.octofile.listener.MultiSelectListener2;
import com.symenia.octofile.adapter.viewholder.DeviceManagementViewHolder;
import com.symenia.octofile.bean.DeviceManagementInformationBean;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.bean.database.SystemType;
import app.common.core.dao.EquipmentDao;
import app.common.core.dao.EquipmentDaoImpl;
import com.symenia.octofile.dao.base.MyDB;
import app.discovery.PurchaseRepository;
import app.media.save.DeviceManagementProListener;
import app.media.save.DismissDialogHandler;
import app.util.ToastRunnable;
import com.symenia.octofile.widget.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class DeviceManagementActivity extends AppCompatActivity implements BaseRecyclerAdapter.OnItemClickListener {
   /**
    * Multi-select adapter; its selectionState picks the menu layout, and its selection callbacks
    * set the toolbar title.
    */
   public DeviceManagementMultiSelectRecyclerViewAdapter recyclerAdapter;
   /**
    * Room database opened in onCreate; equipmentsDao is taken from it.
    */
   public MyDB database;
   public EquipmentDao equipmentsDao;
   /**
    * Rows from the most recent load, assigned only inside the load coroutine; a row's index here
    * equals its adapter position, which the delete action and the pro check rely on.
    */
   public List<Equipment> items;
   /**
    * Adapter positions saved when delete is tapped, read later by the delete dialog's confirm
    * button.
    */
   public List<Integer> selectedPositions;
   /**
    * Lazy map from view id to View, filled by findCachedView.
    */
   public HashMap _$_findViewCache;

   /**
    * Static accessors that the coroutine bodies and the dialog listener use to reach the DAO and
    * the loaded rows.
    */
   public static final EquipmentDao getEquipmentsDao(DeviceManagementActivity activity) {
      return activity.equipmentsDao;
   }

   public static final List getItems(DeviceManagementActivity activity) {
      return activity.items;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_device_management);

      // Opens the database file under this name; the builder options below must be set before
      // build().
      RoomDatabase.Builder builder = Room.databaseBuilder(getApplicationContext(), MyDB.class, "com.symenia.octofile.db");
      // Main-thread queries are allowed because the delete dialog runs its DAO transaction on the
      // UI thread. Destructive migration means a schema version change without a migration
      // recreates the database and drops the stored devices.
      builder.allowMainThreadQueries().fallbackToDestructiveMigration();
      RoomDatabase database = builder.build();

      this.database = (MyDB) database;
      this.equipmentsDao = this.database.getDao();
      RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));
      // The adapter gets PrintingItemClickListener for row clicks, plus an anonymous selection
      // listener that keeps the menu and toolbar title in step with the selection.
      recyclerAdapter = new DeviceManagementMultiSelectRecyclerViewAdapter(this, PrintingItemClickListener.INSTANCE, new MultiSelectListener2<DeviceManagementInformationBean>() {
         @Override
         public void onSelectionModeChanged(MultiSelectAdapter<DeviceManagementInformationBean> adapter, int position) {
            // Causes onPrepareOptionsMenu to run again, so the menu switches between the normal
            // and editing layouts.
            invalidateOptionsMenu();
            if (!adapter.isSelectionMode()) {
               ActionBar toolbar = getSupportActionBar();
               if (toolbar != null) {
                  toolbar.setTitle(getString(R.string.title_common_equipment));
               }
            }
         }

         @Override
         public void onSelectionChanged(MultiSelectAdapter<DeviceManagementInformationBean> adapter, List<Integer> selectedPositions) {
            // While selecting, the title shows selected over total, e.g. 2 of 5 rows selected
            // gives "2/5"; an empty or null selection, or leaving selection mode, restores the
            // default title.
            if (adapter.isSelectionMode()) {
               Collection dataList = adapter.getDataList();
               int dataSize = dataList.size();
               if (selectedPositions != null && selectedPositions.size() > 0) {
                  ActionBar toolbar = getSupportActionBar();
                  if (toolbar != null) {
                     toolbar.setTitle(selectedPositions.size() + "/" + dataSize);
                  }
               } else {
                  ActionBar toolbar = getSupportActionBar();
                  if (toolbar != null) {
                     toolbar.setTitle(getString(R.string.title_common_equipment));
                  }
               }
            } else {
               ActionBar toolbar = getSupportActionBar();
               if (toolbar != null) {
                  toolbar.setTitle(getString(R.string.title_common_equipment));
               }
            }
         }
      });
      // Fetched again through the cache, so this is the same view configured above.
      recyclerView = (RecyclerView) findCachedView(ViewIds.recyclerView);
      recyclerView.setAdapter(recyclerAdapter);
      // Starts the asynchronous load; the list and placeholder are filled in later on the main
      // thread.
      updateRecyclerViewList();
      setSupportActionBar((Toolbar) findCachedView(ViewIds.toolbar));
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // selectionState 0 means no selection is active; any other value shows the editing menu with
      // delete and select all.
      if (recyclerAdapter.selectionState == 0) {
         getMenuInflater().inflate(R.menu.menu_device_management, menu);
      } else {
         getMenuInflater().inflate(R.menu.menu_device_management_editing, menu);
      }

      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // After each case, control reaches the superclass call, whose result is returned.
      switch (item.getItemId()) {
         case android.R.id.home:
            finish();
            break;
         case R.id.action_add: {
            // Check if it's pro version?
            final Equipment current = Equipment.Companion.getCurrent();
            // Pro state is looked up for the current device's id. Without pro, any stored row
            // leads to a dialog whose positive button is handled by DeviceManagementProListener,
            // and no scan is started.
            PurchaseRepository purchaseRepository = new PurchaseRepository(this, current.getId());
            if (purchaseRepository.purchase.isPro()) {
               // If pro, then we add as many devices as we want.
               startActivityForResult(new Intent(this, CodeScanActivity.class), 100);
            } else {
               // If not pro, then, we only accept one device connection.
               if (items.size() > 0) {
                  // The title resource is formatted with the one-device limit of the free tier.
                  String title = this.getString(R.string.common_equipment_bottom_title, Integer.valueOf(1));
                  Object[] formatArgs = new Object[0];
                  String message = String.format(title, Arrays.copyOf(formatArgs, formatArgs.length));
                  Dialog dialog = new AlertDialog.Builder(this).setTitle(message)
                        .setMessage(R.string.pro_version_get_message)
                        .setNegativeButton(R.string.send_devices_dialog_cancel, DismissDialogHandler.INSTANCE)
                        .setPositiveButton(R.string.send_devices_dialog_get, new DeviceManagementProListener(this))
                        .create();
                  dialog.show();
               } else {
                  // Request code 100 is the value onActivityResult checks before reading the scan.
                  startActivityForResult(new Intent(this, CodeScanActivity.class), 100);
               }
            }
            break;
         }
         case R.id.action_delete: {
            MultiSelectAdapter adapter = recyclerAdapter;
            // The positions are kept in the field because the confirm button runs later, after the
            // selection here has been cleared.
            List positions = adapter.getSelectedPositions();
            if (positions != null && positions.size() > 0) {
               this.selectedPositions = positions;
               adapter.clearSelection();
               // Several rows get a generic message, while a single row names the device; e.g.
               // position 0 fills the message with items[0]'s name and model. An index beyond
               // items shows no dialog.
               if (positions.size() > 1) {
                  String message = this.getString(R.string.common_equipment_dialog_these_message);
                  this.showDeleteDialog(message);
               } else {
                  int index = ((Number) CollectionsKt.first(positions)).intValue();
                  if (items.size() > index) {
                     Equipment equipment = items.get(index);
                     String message = this.getString(R.string.common_equipment_dialog_message);
                     Object[] formatArgs = new Object[]{equipment.getName(), equipment.getModel()};
                     String formatted = String.format(message, formatArgs);
                     showDeleteDialog(formatted);
                  }
               }
            }
            break;
         }
         case R.id.action_select_all:
            // Selection changes made by the adapter come back through the selection listener,
            // which updates the title.
            recyclerAdapter.selectAll();
            break;
         default:
            break;
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onBackPressed() {
      // While selecting, back only clears the selection instead of closing the screen.
      if (recyclerAdapter.isSelectionMode()) {
         recyclerAdapter.clearSelection();
      } else {
         super.onBackPressed();
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Stays empty unless the caught exception carries a message.
      String message = "";
      super.onActivityResult(requestCode, resultCode, data);
      // A cancelled scan shows nothing.
      if (requestCode == 100 && resultCode == RESULT_OK) {
         String scanned;
         if (data != null) {
            // The decoded QR text arrives in the SCAN_QR_CODE_DATA extra.
            scanned = data.getStringExtra("SCAN_QR_CODE_DATA");
         } else {
            scanned = null;
         }

         if (scanned != null) {
            Uri uri = Uri.parse(scanned);
            String scheme = uri != null ? uri.getScheme() : null;
            if (scheme != null && scheme.equals("octofile")) {
               String host = uri.getHost();
               if (host != null && host.equals("register")) {
                  try {
                     // The query carries "d=" followed by the Base64-encoded JSON of an Equipment
                     String query = uri.getQuery();
                     String encoded;
                     if (query != null) {
                        // Removes every case-sensitive "d=" occurrence and leaves the Base64
                        // payload; e.g. the query "d=abc" gives "abc".
                        encoded = StringsKt.replace(query, "d=", "", false);
                     } else {
                        encoded = null;
                     }

                     byte[] bytes = null;
                     if (encoded != null) {
                        bytes = encoded.getBytes(Charsets.UTF_8);
                     }

                     // Bad Base64 or malformed JSON throws, and the catch below shows the message
                     // as a toast.
                     byte[] originalData = Base64.decode(bytes, Base64.DEFAULT);
                     String json = new String(originalData, Charsets.UTF_8);
                     final Equipment output = new Gson().fromJson(json, Equipment.class);
                     // A null parse result inserts nothing and falls through to the unsupported
                     // toast.
                     if (output != null) {

                        // Coroutine body that inserts the scanned device inside a Room transaction
                        // and then reloads the list.
                        @DebugMetadata(
                              c = "com.symenia.octofile.ui.activity.DeviceManagementActivity$onActivityResult$1",
                              f = "DeviceManagementActivity.kt",
                              l = {},
                              m = "invokeSuspend"
                        )
                        final class InsertEquipmentTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
                           public CoroutineScope scope;

                           // launch receives an instance built with a null completion; create
                           // makes the instance that actually runs.
                           InsertEquipmentTask(Continuation completion) {
                              super(2, completion);
                           }

                           @Override
                           public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                              InsertEquipmentTask task = new InsertEquipmentTask(completion);
                              task.scope = (CoroutineScope) value;
                              return (Continuation<Unit>) (Continuation) task;
                           }

                           @Override
                           public final Object invokeSuspend(Object result) {
                              // Rethrows if the coroutine was resumed with a failure.
                              ResultKt.throwOnFailure(result);
                              EquipmentDaoImpl dao = (EquipmentDaoImpl) DeviceManagementActivity.getEquipmentsDao(DeviceManagementActivity.this);
                              // Begin, mark successful, end: if insert throws,
                              // setTransactionSuccessful is skipped and the finally block ends the
                              // transaction without committing.
                              dao.database.assertNotSuspendingTransaction();
                              dao.database.beginTransaction();
                              try {
                                 dao.insertionAdapter.insert(output);
                                 dao.database.setTransactionSuccessful();
                              } finally {
                                 dao.database.endTransaction();
                              }
                              // Runs off the UI thread; updateRecyclerViewList itself moves the
                              // view updates to the main dispatcher.
                              DeviceManagementActivity.this.updateRecyclerViewList();
                              return Unit.INSTANCE;
                           }

                           @Override
                           public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
                              // Builds a fresh instance bound to the scope and runs its body
                              // directly.
                              return ((InsertEquipmentTask) (Object) create(value, completion)).invokeSuspend(Unit.INSTANCE);
                           }
                        }

                        // GlobalScope with an empty context runs the body on Dispatchers.Default,
                        // away from the UI thread. The return skips the unsupported toast, and
                        // only this path does so.
                        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InsertEquipmentTask(null));
                        return;
                     }
                  } catch (Exception error) {
                     String errorMessage = error.getMessage();
                     if (errorMessage != null) {
                        message = errorMessage;
                     }

                     // A toast is shown directly on the main looper; from any other thread it is
                     // posted through a main-thread Handler.
                     if (Looper.myLooper() == Looper.getMainLooper()) {
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                     } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new ToastRunnable(this, message));
                     }
                  }
               }
            }
         }

         // Reached by every successful scan that did not return early, including after the error
         // toast above.
         String unsupported = this.getString(R.string.receive_dialog_connect_unsupported_message);
         if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(this, unsupported, Toast.LENGTH_LONG).show();
         } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ToastRunnable(this, unsupported));
         }
      }
   }

   public View findCachedView(int id) {
      // The map is created on first use.
      if (_$_findViewCache == null) {
         _$_findViewCache = new HashMap();
      }

      View view = (View) _$_findViewCache.get(id);
      // A missing id stores null, which reads back as null, so findViewById is simply repeated on
      // the next call.
      if (view == null) {
         view = findViewById(id);
         _$_findViewCache.put(id, view);
      }

      return view;
   }

   public final void updateRecyclerViewList() {
      // Pro state is read on the calling thread and captured as a final local for the background
      // task.
      final Equipment current = Equipment.Companion.getCurrent();
      PurchaseRepository purchaseRepository = new PurchaseRepository(this, current.getId());
      final boolean isPro = purchaseRepository.purchase.isPro();

      // Background body: reads every row, stores the result in items, and maps each row to a
      // display bean.
      @DebugMetadata(
            c = "com.symenia.octofile.ui.activity.DeviceManagementActivity$updateRecyclerViewList$1",
            f = "DeviceManagementActivity.kt",
            l = {},
            m = "invokeSuspend"
      )
      final class LoadEquipmentsTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
         public CoroutineScope scope;

         LoadEquipmentsTask(Continuation completion) {
            super(2, completion);
         }

         @Override
         public final Continuation<Unit> create(Object value, Continuation<?> completion) {
            LoadEquipmentsTask task = new LoadEquipmentsTask(completion);
            task.scope = (CoroutineScope) value;
            return (Continuation<Unit>) (Continuation) task;
         }

         @Override
         public final Object invokeSuspend(Object result) {
            ResultKt.throwOnFailure(result);
            CoroutineScope launchScope = this.scope;
            DeviceManagementActivity activity = DeviceManagementActivity.this;

            List equipments;
            try {
               // Only Error is caught here; such a failure leaves an empty list, so the
               // placeholder is shown.
               EquipmentDaoImpl dao = (EquipmentDaoImpl) DeviceManagementActivity.getEquipmentsDao(activity);
               equipments = dao.getAll();
            } catch (Error error) {
               equipments = EmptyList.INSTANCE;
            }

            activity.items = equipments;

            Iterable iterable = DeviceManagementActivity.getItems(DeviceManagementActivity.this);
            // Pre-sized to the item count, or 10 when the size is unknown.
            final List beans = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Equipment equipment : (Iterable<Equipment>) iterable) {
               // The position comes from indexOf, so it is the first equal row's index. Without
               // pro, rows [A, B] give "A (model)" and "B (model)  " followed by the pro_available
               // text.
               int index = DeviceManagementActivity.getItems(DeviceManagementActivity.this).indexOf(equipment);
               String title = equipment.getName() + " (" + equipment.getModel() + ")";
               // Without pro, every device after the first is marked as a pro feature
               if (!isPro && index != 0) {
                  String proAvailable = DeviceManagementActivity.this.getString(R.string.pro_available);
                  title = equipment.getName() + " (" + equipment.getModel() + ")  " + proAvailable;
               }

               // Android and iOS devices get the phone icon; every other system type keeps the
               // laptop icon.
               int imageResId = R.drawable.device_management_laptop;
               if (equipment.getSystem_type() == SystemType.Android.getValue()
                     || equipment.getSystem_type() == SystemType.IOS.getValue()) {
                  imageResId = R.drawable.device_management_phone;
               }

               beans.add(new DeviceManagementInformationBean(title, imageResId, equipment.getId()));
            }

            // Main-thread body: shows the placeholder only for an empty list and hands the beans
            // to the adapter.
            @DebugMetadata(
                  c = "com.symenia.octofile.ui.activity.DeviceManagementActivity$updateRecyclerViewList$1$1",
                  f = "DeviceManagementActivity.kt",
                  l = {},
                  m = "invokeSuspend"
            )
            final class ShowEquipmentsTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
               public CoroutineScope scope;

               ShowEquipmentsTask(Continuation completion) {
                  super(2, completion);
               }

               @Override
               public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                  ShowEquipmentsTask task = new ShowEquipmentsTask(completion);
                  task.scope = (CoroutineScope) value;
                  return (Continuation<Unit>) (Continuation) task;
               }

               @Override
               public final Object invokeSuspend(Object result) {
                  ResultKt.throwOnFailure(result);
                  // The placeholder is shown only when there are no devices.
                  if (beans.size() > 0) {
                     ViewGroup placeholder = (ConstraintLayout) DeviceManagementActivity.this.findCachedView(ViewIds.placeholderContent);
                     placeholder.setVisibility(View.GONE);
                  } else {
                     ViewGroup placeholder = (ConstraintLayout) DeviceManagementActivity.this.findCachedView(ViewIds.placeholderContent);
                     placeholder.setVisibility(View.VISIBLE);
                  }

                  BaseRecyclerAdapter adapter = DeviceManagementActivity.this.recyclerAdapter;
                  // Replaces the adapter's whole data list, so positions follow the order of
                  // items.
                  adapter.setDataList(beans);
                  return Unit.INSTANCE;
               }

               @Override
               public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
                  return ((ShowEquipmentsTask) (Object) create(value, completion)).invokeSuspend(Unit.INSTANCE);
               }
            }

            // Launched from the load coroutine's scope on Dispatchers.Main, because views may only
            // be touched on the UI thread.
            BuildersKt.launch(launchScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ShowEquipmentsTask(null));
            return Unit.INSTANCE;
         }

         @Override
         public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
            return ((LoadEquipmentsTask) (Object) create(value, completion)).invokeSuspend(Unit.INSTANCE);
         }
      }

      // Started in GlobalScope, so the load is not tied to the activity's lifecycle.
      BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadEquipmentsTask(null));
   }

   public final void showDeleteDialog(String message) {
      String title = this.getString(R.string.common_equipment_dialog_title);
      Object[] formatArgs = new Object[0];
      String formattedTitle = String.format(title, formatArgs);
      // Cancel only dismisses the dialog; Delete removes the row at each saved position and then
      // reloads.
      Dialog dialog = new AlertDialog.Builder(this).setTitle(formattedTitle).setMessage(message)
            .setNegativeButton(R.string.common_equipment_dialog_cancel, DismissClickListener.INSTANCE)
            .setPositiveButton(R.string.common_equipment_dialog_delete, new DialogInterface.OnClickListener() {
               @Override
               public final void onClick(DialogInterface dialogInterface, int which) {
                  dialogInterface.dismiss();
                  // The positions were saved by the delete menu action. items is not changed
                  // inside this loop, so each index still names the row that was selected.
                  Iterable<Integer> positions = selectedPositions;
                  if (positions != null) {
                     for (Integer position : positions) {
                        int index = position.intValue();
                        // Indices past the end of items are skipped.
                        if (DeviceManagementActivity.getItems(DeviceManagementActivity.this).size() > index) {
                           Equipment equipment = (Equipment) DeviceManagementActivity.getItems(DeviceManagementActivity.this).get(index);
                           EquipmentDaoImpl dao = (EquipmentDaoImpl) DeviceManagementActivity.getEquipmentsDao(DeviceManagementActivity.this);
                           // Each row is deleted in its own transaction on the UI thread, which
                           // allowMainThreadQueries permits.
                           dao.database.assertNotSuspendingTransaction();
                           dao.database.beginTransaction();
                           try {
                              dao.deletionAdapter.handle(equipment);
                              dao.database.setTransactionSuccessful();
                           } finally {
                              dao.database.endTransaction();
                           }
                        }
                     }
                  }

                  // Reloads from the database, so the adapter and items reflect the deletions.
                  updateRecyclerViewList();
               }
            }).create();
      dialog.show();
   }

   @Override
   public void onItemClick(Object viewHolder, int position) {
      // Only casts the holder, which throws ClassCastException for any other holder type; no other
      // action is taken here.
      DeviceManagementViewHolder holder = (DeviceManagementViewHolder) viewHolder;
   }
}
