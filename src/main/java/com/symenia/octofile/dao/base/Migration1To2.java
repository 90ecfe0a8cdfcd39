/*
 * A Room migration whose migrate step makes no schema change, so existing rows carry over across
 * the given version range.
 */
package com.symenia.octofile.dao.base;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration1To2 extends Migration {
  public Migration1To2(final int startVersion, final int endVersion) {
    super(startVersion, endVersion);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase database) {
    // No schema changes to apply.
  }
}
