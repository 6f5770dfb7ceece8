/*
 * Contract for one database migration step: its version numbers, the change it applies to an open
 * database, and a nullable preceding step.
 */
package org.calderel.mobile.android.utils.helper;

import android.database.sqlite.SQLiteDatabase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Migration {

    int getTargetVersion();

    int getMigratedVersion();

	int applyMigration(@NotNull SQLiteDatabase db, int oldVersion);

    @Nullable
    Migration getPreviousMigration();
}
