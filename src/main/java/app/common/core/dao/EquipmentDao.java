package app.common.core.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.symenia.octofile.bean.database.Equipment;

import java.util.List;

/**
 * Bound devices. Room's annotation processor does not run here: EquipmentDaoImpl is kept by hand,
 * and callers insert and delete through its adapters.
 */
@Dao
public interface EquipmentDao {
  @Query("SELECT * FROM Equipments")
  List<Equipment> getAll();
}
