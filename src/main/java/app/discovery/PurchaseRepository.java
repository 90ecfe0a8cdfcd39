/*
 * Loads the stored Purchase row for an id from a Room database when constructed. If there is no
 * row, it builds a default Purchase with that id and expire date 0. It keeps the result in
 * purchase, then inserts it back inside a transaction. The constructor reaches the DAO by casting
 * the database to its generated implementation, and it runs the DAO's query and insert steps by
 * hand on the calling thread.
 */
package app.discovery;

import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.symenia.octofile.bean.database.Purchase;
import com.symenia.octofile.dao.base.MyDB;
import com.symenia.octofile.dao.base.MyDB_Impl;

import app.common.core.dao.PurchaseDao;
import app.common.core.dao.PurchaseDaoImpl;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseRepository {
    public PurchaseDao purchaseDao;
    public Purchase purchase;

    public PurchaseRepository(Context context, String id) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (id == null) {
            Intrinsics.checkNotNullParameter(id, "id");
            throw null;
        }
        // A new database instance is built on each construction. Main-thread queries are allowed
        // because the steps below run synchronously, and a missing migration drops and recreates
        // the tables.
        RoomDatabase database = Room.databaseBuilder(context.getApplicationContext(), MyDB.class,
                "com.symenia.octofile.db").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        Intrinsics.checkNotNullExpressionValue(database, "Room.databaseBuilder(\n  \u2026\n                .build()");
        MyDB_Impl impl = (MyDB_Impl) (MyDB) database;
        // Lazily create the DAO on the database, as the generated code does.
        PurchaseDao dao;
        // Double-checked creation under the database's lock, so concurrent callers share one
        // PurchaseDaoImpl.
        if (impl.purchaseDao != null) {
            dao = impl.purchaseDao;
        } else {
            synchronized (impl) {
                if (impl.purchaseDao == null) {
                    impl.purchaseDao = new PurchaseDaoImpl(impl);
                }
                dao = impl.purchaseDao;
            }
        }
        this.purchaseDao = dao;
        Purchase purchase = null;
        if (dao != null) {
            PurchaseDaoImpl daoImpl = (PurchaseDaoImpl) dao;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Purchase WHERE id = ?", 1);
            query.bindString(1, id);
            daoImpl.database.assertNotSuspendingTransaction();
            // Cursor close and query release run in finally, so both are freed even when
            // getColumnIndexOrThrow throws for a missing column.
            Cursor cursor = DBUtil.query(daoImpl.database, query, false, null);
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int expireDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "expireDate");
                // Only the first matching row is read.
                if (cursor.moveToFirst()) {
                    purchase = new Purchase(cursor.getString(idIndex), cursor.getLong(expireDateIndex));
                }
            } finally {
                cursor.close();
                query.release();
            }
        }
        // When no row matched, the purchase falls back to the given id with expire date 0.
        if (purchase == null)
            purchase = new Purchase(id, 0L);
        this.purchase = purchase;
        PurchaseDao currentDao = this.purchaseDao;
        if (currentDao != null) {
            PurchaseDaoImpl daoImpl = (PurchaseDaoImpl) currentDao;
            daoImpl.database.assertNotSuspendingTransaction();
            daoImpl.database.beginTransaction();
            try {
                // The insert runs on every construction, for a found row as well as for the
                // default.
                daoImpl.insertionAdapter.insert(purchase);
                daoImpl.database.setTransactionSuccessful();
            } finally {
                daoImpl.database.endTransaction();
            }
        }
    }
}
