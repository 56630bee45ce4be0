/*
 * Implements the app's Room database over four tables: sounds, categories, cracks and contacts. It
 * builds the schema, checks it against the file on disk and hands out data access objects.
 * createOpenHelper wires an open-helper delegate that creates or drops tables and validates the
 * live schema against expected column sets. The delegate also forwards create, open and
 * destructive-migration events to registered callbacks, reaching the inherited callback list
 * through static accessors. The invalidation tracker watches the same four tables, and
 * clearAllTables empties them. Each DAO getter lazily builds one implementation bound to this
 * database and caches it in a volatile field.
 */
package com.syderex.lorrovia.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.CategoryDao;
import app.dao.CategoryDaoImpl;
import app.dao.ContactDao;
import app.dao.ContactDaoImpl;
import app.dao.CrackDao;
import app.dao.CrackDaoImpl;
import app.dao.ContactStore;
import app.dao.SoundDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached ContactStore returned by getSettingsDao, null until the first call; volatile so an
     * instance stored under the lock is visible to threads that read it without locking.
     */
    public volatile SoundDao _soundDao;
    /**
     * Cached CategoryDao returned by getAlarmDao, filled on its first call.
     */
    public volatile CategoryDaoImpl _categoryDao;
    /**
     * Cached CrackDao returned by getPrankDao, filled on its first call.
     */
    public volatile CrackDaoImpl _prankDao;
    /**
     * Cached ContactDao returned by getSoundDao, filled on its first call.
     */
    public volatile ContactDaoImpl _alarmDao;

    // Accessors for the inherited callback list and database, used by the open helper delegate
    public static List callbacksCheckedOnDrop(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List callbacksCountedOnDrop(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List callbacksNotifiedOnOpen(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List callbacksNotifiedOnDrop(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List callbacksCheckedOnCreate(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List callbacksCountedOnCreate(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List callbacksNotifiedOnCreate(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    /**
     * Called from onOpen so the inherited database field refers to the connection the helper has
     * just opened, before any callback runs.
     */
    public static void setDatabase(AppDatabase_Impl appDatabase_Impl, SupportSQLiteDatabase supportSQLiteDatabase) {
        appDatabase_Impl.mDatabase = supportSQLiteDatabase;
    }

    public static List callbacksCheckedOnOpen(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    public static List callbacksCountedOnOpen(AppDatabase_Impl appDatabase_Impl) {
        return appDatabase_Impl.mCallbacks;
    }

    @Override // androidx.room.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no view-to-table links. The array names the
        // tables whose changes are tracked, the same four that createAllTables builds.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), new String[]{"sounds", "categories", "cracks", "contacts"});
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Rejects a call from the main thread unless main-thread queries are allowed, because the
        // deletes, checkpoint and VACUUM below block on disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls every delete back.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `sounds`");
            writableDatabase.execSQL("DELETE FROM `categories`");
            writableDatabase.execSQL("DELETE FROM `cracks`");
            writableDatabase.execSQL("DELETE FROM `contacts`");
            super.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike. The full checkpoint writes the write-ahead log
            // back into the main file so that VACUUM can then shrink it.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when this call happened
            // within an outer transaction that is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate is given version 2. The built helper opens the file named in the
        // configuration and routes its lifecycle events through the RoomOpenHelper that wraps this
        // delegate.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(2) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // IF NOT EXISTS makes rerunning these statements harmless. Only cracks.source
                // allows NULL, and cracks alone has an autoincrementing integer key; the other
                // three tables use a TEXT id as primary key.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `sounds` (`id` TEXT NOT NULL, `color` TEXT NOT NULL, `sound` TEXT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `category` TEXT NOT NULL, `isSelected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`color` TEXT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `cracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `source` TEXT)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`id` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `name` TEXT NOT NULL, `source` TEXT NOT NULL, `avatar` TEXT NOT NULL, `isFamous` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The master table keeps a single row holding the schema identity, and INSERT OR
                // REPLACE overwrites that row on a rerun instead of adding a second one.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '65c7fcc88cf66cbca7e03429520676aa')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The tables are dropped before callbacks are told, so onDestructiveMigration sees
                // a database without the four tables.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `sounds`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `categories`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `cracks`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `contacts`");
                // The null check, the count and each fetch read the same inherited callback list
                // through separate accessors. Size is read once, so callbacks added during the
                // loop are not visited.
                if (AppDatabase_Impl.callbacksCheckedOnDrop(AppDatabase_Impl.this) != null) {
                    int size = AppDatabase_Impl.callbacksCountedOnDrop(AppDatabase_Impl.this).size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.callbacksNotifiedOnDrop(AppDatabase_Impl.this).get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each registered callback receives onCreate in list order; when the list is null,
                // nothing is notified.
                if (AppDatabase_Impl.callbacksCheckedOnCreate(AppDatabase_Impl.this) != null) {
                    int size = AppDatabase_Impl.callbacksCountedOnCreate(AppDatabase_Impl.this).size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.callbacksNotifiedOnCreate(AppDatabase_Impl.this).get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The database field and the invalidation tracker are set before callbacks run, so
                // an onOpen callback can already query through this database and have its writes
                // tracked.
                AppDatabase_Impl.setDatabase(AppDatabase_Impl.this, supportSQLiteDatabase);
                AppDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppDatabase_Impl.callbacksCheckedOnOpen(AppDatabase_Impl.this) != null) {
                    int size = AppDatabase_Impl.callbacksCountedOnOpen(AppDatabase_Impl.this).size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.callbacksNotifiedOnOpen(AppDatabase_Impl.this).get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs before any migration step and removes the triggers used to keep full-text
                // tables in sync; createAllTables defines no such tables.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            // Left empty, so no follow-up work runs after a migration.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Each Column gives the name, SQL type, NOT NULL flag and primary-key position (1
                // for the key column, 0 otherwise). The map capacity matches the table's column
                // count, here 7 for sounds.
                HashMap map = new HashMap(7);
                map.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                map.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
                map.put("sound", new TableInfo.Column("sound", "TEXT", true, 0, null, 1));
                map.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                map.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
                map.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                map.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
                // The empty sets mean the expected layout has no foreign keys and no indices.
                TableInfo tableInfo = new TableInfo("sounds", map, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead = TableInfo.read(supportSQLiteDatabase, "sounds");
                // Tables are checked in the order sounds, categories, cracks, contacts, and the
                // first mismatch ends validation. For example, a contacts table missing its date
                // column returns false, with the expected and found layouts in the message.
                if (!tableInfo.equals(tableInfoRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "sounds(com.syderex.lorrovia.data.model.PrankSound).\n Expected:\n" + tableInfo + "\n Found:\n" + tableInfoRead);
                }
                HashMap map2 = new HashMap(4);
                map2.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
                map2.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                map2.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, 1));
                map2.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                TableInfo tableInfo2 = new TableInfo("categories", map2, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead2 = TableInfo.read(supportSQLiteDatabase, "categories");
                if (!tableInfo2.equals(tableInfoRead2)) {
                    return new RoomOpenHelper.ValidationResult(false, "categories(com.syderex.lorrovia.data.model.CategorySound).\n Expected:\n" + tableInfo2 + "\n Found:\n" + tableInfoRead2);
                }
                HashMap map3 = new HashMap(3);
                // This key is INTEGER, unlike the TEXT keys of the other three tables, to match
                // the AUTOINCREMENT column in the CREATE statement.
                map3.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                map3.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                // The only nullable column in the schema, so its NOT NULL flag is false, as in the
                // CREATE statement for cracks.
                map3.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("cracks", map3, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead3 = TableInfo.read(supportSQLiteDatabase, "cracks");
                if (!tableInfo3.equals(tableInfoRead3)) {
                    return new RoomOpenHelper.ValidationResult(false, "cracks(com.syderex.lorrovia.data.model.SolraLin).\n Expected:\n" + tableInfo3 + "\n Found:\n" + tableInfoRead3);
                }
                HashMap map4 = new HashMap(7);
                map4.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                map4.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0, null, 1));
                map4.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                map4.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
                map4.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0, null, 1));
                map4.put("isFamous", new TableInfo.Column("isFamous", "INTEGER", true, 0, null, 1));
                map4.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo4 = new TableInfo("contacts", map4, new HashSet(0), new HashSet(0));
                TableInfo tableInfoRead4 = TableInfo.read(supportSQLiteDatabase, "contacts");
                if (!tableInfo4.equals(tableInfoRead4)) {
                    return new RoomOpenHelper.ValidationResult(false, "contacts(com.syderex.lorrovia.data.model.FakeContact).\n Expected:\n" + tableInfo4 + "\n Found:\n" + tableInfoRead4);
                }
                // Reached only when all four tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "", "")).build());
    }

    @Override // androidx.room.RoomDatabase
    public final List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // Returns an empty list, so no auto-migrations are registered.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty, so no auto-migration spec classes are required.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // Each DAO type maps to an empty list, so none of them needs a type converter.
        map.put(ContactStore.class, Collections.emptyList());
        map.put(CategoryDao.class, Collections.emptyList());
        map.put(CrackDao.class, Collections.emptyList());
        map.put(ContactDao.class, Collections.emptyList());
        return map;
    }

    @Override // com.syderex.lorrovia.data.local.AppDatabase
    public final CategoryDao getAlarmDao() {
        // Double-checked locking: the unsynchronized read returns the cached instance. The second
        // check under the lock means two racing first calls still build only one CategoryDaoImpl.
        if (this._categoryDao != null) {
            return this._categoryDao;
        }
        synchronized (this) {
            if (this._categoryDao == null) {
                this._categoryDao = new CategoryDaoImpl(this);
            }
            return this._categoryDao;
        }
    }

    @Override // com.syderex.lorrovia.data.local.AppDatabase
    public final CrackDao getPrankDao() {
        // Same lazy, locked creation as getAlarmDao, caching one CrackDaoImpl in _prankDao.
        if (this._prankDao != null) {
            return this._prankDao;
        }
        synchronized (this) {
            if (this._prankDao == null) {
                this._prankDao = new CrackDaoImpl(this);
            }
            return this._prankDao;
        }
    }

    @Override // com.syderex.lorrovia.data.local.AppDatabase
    public final ContactDao getSoundDao() {
        // Returns a ContactDaoImpl cached in _alarmDao, created once under the lock.
        if (this._alarmDao != null) {
            return this._alarmDao;
        }
        synchronized (this) {
            if (this._alarmDao == null) {
                this._alarmDao = new ContactDaoImpl(this);
            }
            return this._alarmDao;
        }
    }

    @Override // com.syderex.lorrovia.data.local.AppDatabase
    public final ContactStore getSettingsDao() {
        // Builds a SoundDao, caches it in _soundDao and returns it as the ContactStore, using the
        // same locked check as the other getters.
        if (this._soundDao != null) {
            return this._soundDao;
        }
        synchronized (this) {
            if (this._soundDao == null) {
                this._soundDao = new SoundDao(this);
            }
            return this._soundDao;
        }
    }
}
