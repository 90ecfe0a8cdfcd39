package com.symenia.octofile.dao.base;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.symenia.octofile.bean.database.Equipment;
import com.symenia.octofile.bean.database.Purchase;

import app.common.core.dao.EquipmentDao;

/**
 * The version must equal the RoomOpenHelper.Delegate version in MyDB_Impl.
 */
@Database(
    entities = {
        Equipment.class, Purchase.class
    }, version = 2, exportSchema = false
)
public abstract class MyDB extends RoomDatabase {
  public MyDB() {
    // The migration is created here but never registered with the builder.
    new Migration1To2(1, 2);
  }

  // MyDB_Impl returns one lazily created EquipmentDaoImpl.
  public abstract EquipmentDao getDao();
}
