package app.common.core.dao;

import androidx.room.Dao;

/**
 * The pro state of devices. Callers read and write through PurchaseDaoImpl's database and adapters.
 */
@Dao
public interface PurchaseDao {
}
