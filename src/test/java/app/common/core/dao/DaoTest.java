/*
 * Exercises the app's Room database through the generated DAO classes. Equipment rows are written
 * with the insertion and deletion adapters inside explicit transactions. They are then read back
 * through a second database object on the same file. In the second test, a purchase row's expiry
 * is rewritten to switch the pro state on and off. Rows must persist between repository instances
 * built for the same device id, while a different device id sees its own state.
 */
package app.common.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.room.Room;
import app.discovery.PurchaseRepository;
import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.dao.base.MyDB;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new database object on the same file, so two calls can show that a write
     * reached the file. Main-thread queries are allowed because the tests call the DAO directly on
     * the test thread.
     */
    private EquipmentDaoImpl openEquipments() {
        // Built as the app builds it (Application, DeviceManagementActivity).
        MyDB db = Room.databaseBuilder(context, MyDB.class, "com.symenia.octofile.db")
                .allowMainThreadQueries().fallbackToDestructiveMigration().build();
        return (EquipmentDaoImpl) db.getDao();
    }

    /**
     * Wraps the insert in begin, success and end so it commits only when insert returns. If insert
     * throws, endTransaction runs without setTransactionSuccessful and the row is rolled back.
     */
    private static void insert(EquipmentDaoImpl dao, Equipment equipment) {
        dao.database.beginTransaction();
        try {
            dao.insertionAdapter.insert(equipment);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }

    @Test
    public void boundDeviceIsListedRebindReplacesItAndDeleteRemovesIt() {
        EquipmentDaoImpl dao = openEquipments();
        insert(dao, new Equipment("a1", "Phone", "Pixel", 2, "Android"));
        insert(dao, new Equipment("b2", "Desk", "PC", 4, "Windows"));
        // Reuses id a1, so the assertions below expect it to replace the first a1 row rather than
        // add a third.
        insert(dao, new Equipment("a1", "Phone 2", "Pixel", 2, "Android"));

        // A new database object on the same file sees the rows.
        List<Equipment> all = openEquipments().getAll();
        assertEquals(2, all.size());
        // The expected order puts b2 first and the rebound a1 row last, after the untouched row.
        assertEquals(new Equipment("b2", "Desk", "PC", 4, "Windows"), all.get(0));
        assertEquals(new Equipment("a1", "Phone 2", "Pixel", 2, "Android"), all.get(1));

        dao.database.beginTransaction();
        try {
            // Deletes the row read back at index 0, b2, so only the a1 row should remain.
            dao.deletionAdapter.handle(all.get(0));
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        assertEquals(Collections.singletonList(all.get(1)), dao.getAll());
    }

    private static void update(PurchaseRepository repository, long expireDate) {
        // As ProActivity writes a reward.
        repository.purchase.setExpireDate(expireDate);
        PurchaseDaoImpl dao = (PurchaseDaoImpl) repository.purchaseDao;
        dao.database.beginTransaction();
        try {
            dao.purchaseUpdateAdapter.handle(repository.purchase);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }

    @Test
    public void proStateFollowsTheStoredExpiry() {
        PurchaseRepository repository = new PurchaseRepository(context, "device-1");
        assertFalse(repository.purchase.isPro());

        // 24 * 60 * 60 * 1000L is 86,400,000 ms, one day past now; the L makes the product a long.
        long later = System.currentTimeMillis() + 24 * 60 * 60 * 1000L;
        update(repository, later);
        // A new repository reads the row and inserts it again, which must keep it.
        assertTrue(new PurchaseRepository(context, "device-1").purchase.isPro());
        assertFalse(new PurchaseRepository(context, "device-2").purchase.isPro());

        // One millisecond before now is already past, so the stored expiry no longer counts as pro
        // for device-1.
        update(repository, System.currentTimeMillis() - 1);
        assertFalse(new PurchaseRepository(context, "device-1").purchase.isPro());
    }
}
