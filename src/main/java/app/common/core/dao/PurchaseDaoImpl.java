/*
 * Hand-kept Room adapters for the Purchase table. One inserts a row of id and expireDate unless a
 * row with that id already exists. The other rewrites a row found by its id. Both run on the
 * database given to the constructor.
 */
package app.common.core.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.symenia.octofile.bean.database.Purchase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PurchaseDaoImpl implements PurchaseDao {
  public final RoomDatabase database;

  // PurchaseRepository inserts the row it has just read, so an existing row is kept as it is.
  public final EntityInsertionAdapter<Purchase> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<Purchase> purchaseUpdateAdapter;

  public PurchaseDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Purchase>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `Purchase` (`id`,`expireDate`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purchase value) {
        stmt.bindString(1, value.getId());
        stmt.bindLong(2, value.getExpireDate());
      }
    };
    this.purchaseUpdateAdapter = new EntityDeletionOrUpdateAdapter<Purchase>(__db) {
      @Override
      public String createQuery() {
        // The id is written back as the same value it is matched by, bound at 1 and 3 below, so an
        // update changes only expireDate. OR ABORT makes a constraint conflict fail the statement.
        return "UPDATE OR ABORT `Purchase` SET `id` = ?,`expireDate` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purchase value) {
        stmt.bindString(1, value.getId());
        stmt.bindLong(2, value.getExpireDate());
        stmt.bindString(3, value.getId());
      }
    };
  }
}
