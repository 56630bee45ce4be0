/*
 * Implements CategoryDao against a RoomDatabase by binding SQLite statements by hand and reading
 * cursors column by column. Writes run inside explicit transactions. The insert adapter, the
 * update adapter and the delete-all statement it keeps are built once in the constructor and
 * reused on every call. Each read builds a callable that Room's createFlow reruns whenever a
 * watched table is invalidated; the query object behind it is released only when that callable is
 * finalized. Loading a category with its sounds takes two queries: the matching category rows,
 * then batched IN queries over the sounds table whose rows are grouped into a map keyed by
 * category id.
 */
package app.dao

import android.database.Cursor
import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import app.content.CategorySound
import app.content.CategoryWithSounds
import app.content.PrankSound
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

public class CategoryDaoImpl(
  __db: RoomDatabase,
) : CategoryDao() {
  private val __db: RoomDatabase

  /**
   * Binds the four category columns into an INSERT OR REPLACE, so a row that conflicts on a unique
   * key is overwritten instead of failing.
   */
  private val __insertionAdapterOfCategorySound: EntityInsertionAdapter<CategorySound>

  /**
   * Runs UPDATE OR REPLACE matched on id; a category whose id matches no row changes nothing.
   */
  private val __updateAdapterOfCategorySound: EntityDeletionOrUpdateAdapter<CategorySound>

  /**
   * Compiled DELETE shared across deleteAll calls; it must be released after each use so the next
   * call can reuse it.
   */
  private val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  init {
    this.__db = __db
    this.__insertionAdapterOfCategorySound = CategoryInsertAdapter(__db)
    CategoryInsertIgnoreAdapter(__db)
    CategoryDeleteAdapter(__db)
    this.__updateAdapterOfCategorySound = CategoryUpdateAdapter(__db)
    this.__preparedStmtOfDeleteAll = CategoryDeleteAllStatement(__db)
  }

  /**
   * The begin, mark-successful, end sequence commits only if handle returns normally; any
   * exception from it rolls the update back.
   */
  public override suspend fun update(category: CategorySound): Unit =
      CoroutinesRoom.execute(__db, true, Callable<Unit> {
    __db.beginTransaction()
    try {
      __updateAdapterOfCategorySound.handle(category)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  })

  public override fun deleteAll() {
    // Blocking method, so Room checks that it is not being called from a coroutine context
    // inherited from a suspending transaction.
    __db.assertNotSuspendingTransaction()
    val stmt = __preparedStmtOfDeleteAll.acquire()
    __db.beginTransaction()
    try {
      stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      // Released after the transaction ends, on success or failure, so the shared statement is
      // free for the next caller.
      __preparedStmtOfDeleteAll.release(stmt)
    }
  }

  public override fun getAll(): Flow<List<CategorySound>> {
    val _sql: String = "Select * from categories"
    // No bind arguments; this single query object serves every rerun of the Flow below.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _callable = object : Callable<List<CategorySound>> {
      override fun call(): List<CategorySound> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        return try {
          // Positions are looked up by name, so a missing column throws here instead of reading
          // the wrong field.
          val _cursorIndexOfColor: Int = getColumnIndexOrThrow(_cursor, "color")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfIcon: Int = getColumnIndexOrThrow(_cursor, "icon")
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          // Presized to the row count; an empty table yields an empty list, not null.
          val _result: MutableList<CategorySound> = ArrayList<CategorySound>(_cursor.count)
          while (_cursor.moveToNext()) {
            val _item: CategorySound
            val _tmpColor: String?
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor)
            }
            val _tmpName: String?
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName)
            }
            val _tmpIcon: String?
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null
            } else {
              _tmpIcon = _cursor.getString(_cursorIndexOfIcon)
            }
            val _tmpId: String?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            // Every column must be non-null here; a NULL in any of them throws from the non-null
            // assertions.
            _item = CategorySound(_tmpColor!!,_tmpName!!,_tmpIcon!!,_tmpId!!)
            _result.add(_item)
          }
          _result
        } finally {
          _cursor.close()
        }
      }

      fun finalize() {
        // The statement goes back to Room's pool only once the callable is collected, since each
        // invalidation reruns call() against it.
        _statement.release()
      }
    }
    // Not run in a transaction; emits a fresh list each time the categories table is invalidated.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("categories"), _callable)
  }

  public override fun getCategoryWithSounds(id: String?): Flow<CategoryWithSounds?> {
    // The id is bound as a LIKE pattern, so % and _ inside it act as wildcards. A null id binds
    // NULL, which matches no row and makes the Flow emit null.
    val _sql: String = "Select * from categories where id like ? "
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (id == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, id)
    }
    val _callable = object : Callable<CategoryWithSounds?> {
      override fun call(): CategoryWithSounds? {
        // Category rows and their sounds are read inside one transaction, so both queries see the
        // same data.
        __db.beginTransaction()
        return try {
          val _cursor: Cursor = query(__db, _statement, true, null)
          try {
            val _cursorIndexOfColor: Int = getColumnIndexOrThrow(_cursor, "color")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfIcon: Int = getColumnIndexOrThrow(_cursor, "icon")
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _collectionSounds: ArrayMap<String, ArrayList<PrankSound>> = ArrayMap<String,
                ArrayList<PrankSound>>()
            // The first pass only registers each distinct category id as a key with an empty list;
            // duplicate ids share one entry.
            while (_cursor.moveToNext()) {
              val _tmpKey: String = _cursor.getString(_cursorIndexOfId)
              if (_collectionSounds.get(_tmpKey) == null) {
                _collectionSounds.put(_tmpKey, ArrayList())
              }
            }
            // Rewinds to before the first row so the cursor can be read again after the relation
            // lookup.
            _cursor.moveToPosition(-1)
            // Fills each list in place with the sounds whose category equals that key.
            __fetchRelationshipsoundsAsappContentPrankSound(_collectionSounds)
            val _result: CategoryWithSounds?
            if (_cursor.moveToFirst()) {
              val _tmpCategory: CategorySound?
              if (!_cursor.isNull(_cursorIndexOfColor) || !_cursor.isNull(_cursorIndexOfName) ||
                  !_cursor.isNull(_cursorIndexOfIcon) || !_cursor.isNull(_cursorIndexOfId)) {
                val _tmpColor: String?
                if (_cursor.isNull(_cursorIndexOfColor)) {
                  _tmpColor = null
                } else {
                  _tmpColor = _cursor.getString(_cursorIndexOfColor)
                }
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpIcon: String?
                if (_cursor.isNull(_cursorIndexOfIcon)) {
                  _tmpIcon = null
                } else {
                  _tmpIcon = _cursor.getString(_cursorIndexOfIcon)
                }
                val _tmpId: String?
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null
                } else {
                  _tmpId = _cursor.getString(_cursorIndexOfId)
                }
                _tmpCategory = CategorySound(_tmpColor!!,_tmpName!!,_tmpIcon!!,_tmpId!!)
              } else {
                _tmpCategory = null
              }
              val _tmpSoundsCollection: MutableList<PrankSound>
              val _tmpKey_1: String = _cursor.getString(_cursorIndexOfId)
              // Falls back to an empty list when the key has no entry, so a category without
              // sounds still gets a list.
              _tmpSoundsCollection = _collectionSounds.get(_tmpKey_1) ?:
                  ArrayList<PrankSound>()
              _result = CategoryWithSounds()
              _result.category=_tmpCategory!!
              _result.sounds=_tmpSoundsCollection
            } else {
              _result = null
            }
            // Marked successful only after the result is fully built; an exception ends the
            // transaction without committing.
            __db.setTransactionSuccessful()
            _result
          } finally {
            _cursor.close()
          }
        } finally {
          __db.endTransaction()
        }
      }

      fun finalize() {
        _statement.release()
      }
    }
    // Watches both tables, so a change to any sound or category reruns the lookup; true makes Room
    // run it on its transaction executor.
    return CoroutinesRoom.createFlow(__db, true, arrayOf("sounds", "categories"), _callable)
  }

  public override suspend fun insertAll(vararg items: CategorySound): Unit =
      CoroutinesRoom.execute(__db, true, Callable<Unit> {
    __db.beginTransaction()
    try {
      // The adapter runs its INSERT OR REPLACE once per item inside this single transaction, so
      // either every item is stored or none is.
      __insertionAdapterOfCategorySound.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  })

  public override suspend fun replaceAll(list: List<CategorySound>) {
    // Wraps the inherited delete-then-insert in a suspending transaction so deleteAll and
    // insertAll commit together.
    __db.withTransaction {
      super@CategoryDaoImpl.replaceAll(list)
    }
  }

  /**
   * Fills each list in _map with the PrankSound rows whose category equals that list's key; the
   * lists are changed in place and nothing is returned.
   */
  private fun __fetchRelationshipsoundsAsappContentPrankSound(_map: ArrayMap<String,
      ArrayList<PrankSound>>) {
    val __mapKeySet: Set<String> = _map.keys
    if (__mapKeySet.isEmpty()) {
      return
    }
    // Larger key sets are loaded in batches of at most 999 keys.
    if (_map.size > 999) {
      val _tmpInnerMap: ArrayMap<String, ArrayList<PrankSound>> = ArrayMap<String,
          ArrayList<PrankSound>>(999)
      var _mapIndex: Int = 0
      var _tmpIndex: Int = 0
      while (_mapIndex < _map.size) {
        // The inner map holds the same list objects as _map, so filling a batch also fills the
        // caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex))
        _tmpIndex++
        if (_tmpIndex == 999) {
          __fetchRelationshipsoundsAsappContentPrankSound(_tmpInnerMap)
          // Cleared after each batch so the next one starts empty; the lists already filled remain
          // referenced by _map.
          _tmpInnerMap.clear()
          _tmpIndex = 0
        }
        _mapIndex++
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipsoundsAsappContentPrankSound(_tmpInnerMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `id`,`color`,`sound`,`name`,`icon`,`category`,`isSelected` FROM `sounds` WHERE `category` IN (")
    val _inputSize: Int = _map.size
    // Adds one placeholder per key, for example IN (?,?,?) for three keys, which matches the
    // argument count below.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Keys are bound from index 1 in key-set order, one per placeholder.
    for (_item: String in __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, _item)
      }
      _argIndex++
    }
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "category")
      // Without a category column no row can be matched to a key, so the lists are left empty.
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed positions follow the explicit column order of the SELECT above, so no lookup
      // by name is needed.
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfColor: Int = 1
      val _cursorIndexOfSound: Int = 2
      val _cursorIndexOfName: Int = 3
      val _cursorIndexOfIcon: Int = 4
      val _cursorIndexOfCategory: Int = 5
      val _cursorIndexOfIsSelected: Int = 6
      while (_cursor.moveToNext()) {
        val _tmpKey: String
        _tmpKey = _cursor.getString(_itemKeyIndex)
        val _tmpRelation: ArrayList<PrankSound>? = _map.get(_tmpKey)
        // Rows whose category has no entry in this map are skipped.
        if (_tmpRelation != null) {
          val _item_1: PrankSound
          val _tmpId: String?
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId)
          }
          val _tmpColor: String?
          if (_cursor.isNull(_cursorIndexOfColor)) {
            _tmpColor = null
          } else {
            _tmpColor = _cursor.getString(_cursorIndexOfColor)
          }
          val _tmpSound: String?
          if (_cursor.isNull(_cursorIndexOfSound)) {
            _tmpSound = null
          } else {
            _tmpSound = _cursor.getString(_cursorIndexOfSound)
          }
          val _tmpName: String?
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName)
          }
          val _tmpIcon: String?
          if (_cursor.isNull(_cursorIndexOfIcon)) {
            _tmpIcon = null
          } else {
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon)
          }
          val _tmpCategory: String?
          if (_cursor.isNull(_cursorIndexOfCategory)) {
            _tmpCategory = null
          } else {
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory)
          }
          val _tmpIsSelected: Boolean
          val _tmp: Int
          _tmp = _cursor.getInt(_cursorIndexOfIsSelected)
          // isSelected is stored as an integer; any non-zero value reads as true.
          _tmpIsSelected = _tmp != 0
          // All text columns must be non-null; a NULL in any of them throws from the assertions.
          _item_1 = PrankSound(_tmpId!!,_tmpColor!!,_tmpSound!!,_tmpName!!,_tmpIcon!!,_tmpCategory!!,_tmpIsSelected)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  internal class CategoryInsertAdapter(
    __db: RoomDatabase,
  ) : EntityInsertionAdapter<CategorySound>(__db) {
    /**
     * The column order here fixes the bind indexes below: 1 color, 2 name, 3 icon, 4 id.
     */
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `categories` (`color`,`name`,`icon`,`id`) VALUES (?,?,?,?)"

    /**
     * Null fields bind SQL NULL rather than a string.
     */
    protected override fun bind(statement: SupportSQLiteStatement, entity: CategorySound) {
      if (entity.color == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.color)
      }
      if (entity.name == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.name)
      }
      if (entity.icon == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.icon)
      }
      if (entity.id == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, entity.id)
      }
    }
  }

  internal class CategoryInsertIgnoreAdapter(
    __db: RoomDatabase,
  ) : EntityInsertionAdapter<CategorySound>(__db) {
    /**
     * Binds the same way as the replacing adapter, but on a conflict the existing row is kept and
     * the new one is dropped.
     */
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `categories` (`color`,`name`,`icon`,`id`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SupportSQLiteStatement, entity: CategorySound) {
      if (entity.color == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.color)
      }
      if (entity.name == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.name)
      }
      if (entity.icon == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.icon)
      }
      if (entity.id == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, entity.id)
      }
    }
  }

  internal class CategoryDeleteAdapter(
    __db: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<CategorySound>(__db) {
    /**
     * Only the id is bound, so rows are matched by id alone.
     */
    protected override fun createQuery(): String = "DELETE FROM `categories` WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: CategorySound) {
      if (entity.id == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.id)
      }
    }
  }

  internal class CategoryUpdateAdapter(
    __db: RoomDatabase,
  ) : EntityDeletionOrUpdateAdapter<CategorySound>(__db) {
    /**
     * The id appears twice: position 4 sets the new value and position 5 matches the existing row,
     * and both come from the same entity.id.
     */
    protected override fun createQuery(): String =
        "UPDATE OR REPLACE `categories` SET `color` = ?,`name` = ?,`icon` = ?,`id` = ? WHERE `id` = ?"

    protected override fun bind(statement: SupportSQLiteStatement, entity: CategorySound) {
      if (entity.color == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.color)
      }
      if (entity.name == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.name)
      }
      if (entity.icon == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.icon)
      }
      if (entity.id == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, entity.id)
      }
      if (entity.id == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, entity.id)
      }
    }
  }

  internal class CategoryDeleteAllStatement(
    __db: RoomDatabase,
  ) : SharedSQLiteStatement(__db) {
    /**
     * Takes no arguments, so one compiled statement can be shared across calls.
     */
    public override fun createQuery(): String = "DELETE FROM categories"
  }
}
