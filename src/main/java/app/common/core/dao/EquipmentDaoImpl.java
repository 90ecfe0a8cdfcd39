/*
 * Does by hand what Room would generate for the Equipments table. The constructor builds an
 * insert-or-replace statement and a delete-by-id statement, which callers run through the two
 * public adapters. getAll reads every row back into an Equipment. All three work on the database
 * passed to the constructor.
 */
package app.common.core.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.symenia.octofile.bean.database.Equipment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EquipmentDaoImpl implements EquipmentDao {
  public final RoomDatabase database;

  // Binding a device again (same id) replaces the stored row.
  public final EntityInsertionAdapter<Equipment> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<Equipment> deletionAdapter;

  public EquipmentDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Equipment>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below: 1 id, 2 name, 3 model, 4
        // system_type, 5 system.
        return "INSERT OR REPLACE INTO `Equipments` (`id`,`name`,`model`,`system_type`,`system`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Equipment value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getName());
        stmt.bindString(3, value.getModel());
        stmt.bindLong(4, value.getSystem_type());
        stmt.bindString(5, value.getSystem());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Equipment>(__db) {
      @Override
      public String createQuery() {
        // Only the id is compared, so deleting an Equipment removes the stored row with that id
        // whatever its other fields hold.
        return "DELETE FROM `Equipments` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Equipment value) {
        stmt.bindString(1, value.getId());
      }
    };
  }

  @Override
  public List<Equipment> getAll() {
    final String _sql = "SELECT * FROM Equipments";
    // No arguments are bound. The query object comes from Room's pool and must be released, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are found by name rather than by position, and a missing column throws before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfSystemType = CursorUtil.getColumnIndexOrThrow(_cursor, "system_type");
      final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
      // Sized from the row count; an empty table gives an empty list, not null.
      final List<Equipment> _result = new ArrayList<Equipment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Constructor arguments go in the order id, name, model, system type, system, matching the
        // column indexes read above.
        _result.add(new Equipment(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfModel), _cursor.getInt(_cursorIndexOfSystemType),
            _cursor.getString(_cursorIndexOfSystem)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
