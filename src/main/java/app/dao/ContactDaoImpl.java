/*
 * Implements ContactDao on Room for the contacts table. Writes go through CoroutinesRoom.execute
 * with a Callable that opens a transaction, runs one adapter or shared statement, marks success
 * and ends the transaction; some of those callables are separate classes that read this object's
 * public fields. Reads return Flows from CoroutinesRoom.createFlow, which re-run their query
 * whenever the contacts table changes and map each cursor row to a FakeContact by column name.
 * Each Flow keeps one RoomSQLiteQuery for its lifetime and releases it from the callable's
 * finalize. replaceAll wraps the inherited implementation in one suspending transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.FakeContact;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ContactDaoImpl extends ContactDao {
    /**
     * Public so that DeleteAllCallable, InsertAllCallable and InsertCallable can begin and end
     * transactions on it directly.
     */
    public final RoomDatabase __db;
    /**
     * INSERT OR REPLACE adapter. InsertAllCallable writes whole arrays through it, so a contact
     * whose id already exists replaces the stored row.
     */
    public final ContactInsertAdapter __insertAdapterOfFakeContact;
    /**
     * INSERT OR IGNORE adapter used by InsertCallable. A conflicting insert leaves the stored row
     * unchanged and reports -1 instead of a row id.
     */
    public final ContactInsertIgnoreAdapter __insertAdapterOfFakeContact_1;
    /**
     * Binds all seven columns, plus the id again for the WHERE clause.
     */
    public final ContactUpdateAdapter __updateAdapterOfFakeContact;
    /**
     * Shared compiled statement. Each deleteById call acquires it and releases it in a finally, so
     * the statement can be reused.
     */
    public final DeleteByIdStatement __preparedStmtOfDeleteById;
    /**
     * Read by DeleteAllCallable, which acquires, executes and releases it.
     */
    public final DeleteAllStatement __preparedStmtOfDeleteAll;
    public ContactDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfFakeContact = new ContactInsertAdapter(__db);
        this.__insertAdapterOfFakeContact_1 = new ContactInsertIgnoreAdapter(__db);
        // the delete adapter is created but not kept
        new ContactDeleteAdapter(__db);
        this.__updateAdapterOfFakeContact = new ContactUpdateAdapter(__db);
        this.__preparedStmtOfDeleteById = new DeleteByIdStatement(__db);
        this.__preparedStmtOfDeleteAll = new DeleteAllStatement(__db);
    }

    @Override
    public final Object insertContact(FakeContact fakeContact, Continuation<? super Unit> continuation) {
        // Passing true makes Room run the callable on its transaction dispatcher. The suspending
        // caller resumes with the callable's result once it returns.
        return CoroutinesRoom.execute(this.__db, true, new InsertCallback(this, fakeContact), continuation);
    }

    @Override
    public final Object insertAll(FakeContact[] items, Continuation<? super Unit> continuation) {
        // The array goes to the REPLACE adapter in one transaction, so a failure on any element
        // rolls back the rows this call has already written.
        return CoroutinesRoom.execute(this.__db, true, new InsertAllCallable(this, items), continuation);
    }

    @Override
    public final Object update(final FakeContact contact, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                ContactDaoImpl.this.__db.beginTransaction();
                try {
                    // handle binds the contact and executes the UPDATE. Its affected-row count is
                    // discarded, so updating an id that is not stored changes nothing and raises
                    // no error.
                    ContactDaoImpl.this.__updateAdapterOfFakeContact.handle(contact);
                    // Success is set only after handle returns. An exception from the update
                    // leaves the transaction unmarked, so endTransaction rolls it back.
                    ContactDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ContactDaoImpl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object insertIgnoreAndReturnId(FakeContact fakeContact, Continuation<? super Long> continuation) {
        // Resumes with the new row id, or with -1 when OR IGNORE skipped the insert because it
        // conflicted with an existing row.
        return CoroutinesRoom.execute(this.__db, true, new InsertCallable(this, fakeContact), continuation);
    }

    @Override
    public final Object deleteAll(Continuation<? super Unit> continuation) {
        // DeleteAllCallable runs the shared DELETE FROM contacts statement in a transaction and
        // returns Unit.
        return CoroutinesRoom.execute(this.__db, true, new DeleteAllCallable(this), continuation);
    }

    @Override
    public final Object deleteById(final String id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public final Unit call() throws Exception {
                // Acquired before the transaction and released in the finally below, after
                // endTransaction, so it is handed back even when the delete throws.
                SupportSQLiteStatement _stmt = ContactDaoImpl.this.__preparedStmtOfDeleteById.acquire();
                // A null id binds SQL NULL. Since id = NULL is never true in SQL, that call
                // deletes nothing.
                if (id == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, id);
                }

                ContactDaoImpl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    ContactDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ContactDaoImpl.this.__db.endTransaction();
                    ContactDaoImpl.this.__preparedStmtOfDeleteById.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public final Flow<FakeContact> getById(final String id) {
        // Acquired and bound once, when the Flow is built rather than per emission. The same bound
        // query is re-run each time the table changes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from contacts where id ==?", 1);
        // With a null id the comparison id == NULL matches no row, so the Flow emits null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }

        // false runs the query outside a transaction. The table list makes the Flow re-run call
        // whenever contacts is modified.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"contacts"}, new Callable<FakeContact>() {
            @Override
            public final FakeContact call() throws Exception {
                // false skips copying the cursor into memory; null means there is no cancellation
                // signal.
                Cursor _cursor = DBUtil.query(ContactDaoImpl.this.__db, _statement, false, null);

                FakeContact _result;
                try {
                    // Column positions are looked up by name once per query, so the physical
                    // column order does not matter. A missing column throws.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                    int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                    int _cursorIndexOfIsFamous = CursorUtil.getColumnIndexOrThrow(_cursor, "isFamous");
                    int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    // Only the first row is mapped and any further rows are ignored; an empty
                    // cursor yields null.
                    if (_cursor.moveToFirst()) {
                        String _tmpId;
                        // Each text column is tested with isNull and read as a Java null when the
                        // stored value is SQL NULL.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }

                        String _tmpPhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                            _tmpPhoneNumber = null;
                        } else {
                            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        }

                        String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }

                        String _tmpSource;
                        if (_cursor.isNull(_cursorIndexOfSource)) {
                            _tmpSource = null;
                        } else {
                            _tmpSource = _cursor.getString(_cursorIndexOfSource);
                        }

                        String _tmpAvatar;
                        if (_cursor.isNull(_cursorIndexOfAvatar)) {
                            _tmpAvatar = null;
                        } else {
                            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        }

                        // isFamous is stored as an integer: 0 reads as false and any other value,
                        // such as 1, reads as true.
                        boolean _tmpIsFamous = _cursor.getInt(_cursorIndexOfIsFamous) != 0;
                        // date is a 64-bit integer column, read without a null check.
                        long _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        _result = new FakeContact(_tmpId, _tmpPhoneNumber, _tmpName, _tmpSource, _tmpAvatar, _tmpIsFamous, _tmpDate);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Closed in the finally, so the cursor is freed even if a column lookup or
                    // getter throws.
                    _cursor.close();
                }

                return _result;
            }

            @Override
            public final void finalize() {
                // The query stays alive as long as the Flow may re-run it, so it is released only
                // when this callable is garbage-collected.
                _statement.release();
            }
        });
    }

    @Override
    public final Flow<List<FakeContact>> getNotFamous() {
        // No bind arguments. Rows come newest first by date, so a row with date 200 precedes one
        // with date 100.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from contacts where isFamous == 0 ORDER BY date DESC", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"contacts"}, new Callable<List<FakeContact>>() {
            @Override
            public final List<FakeContact> call() throws Exception {
                Cursor _cursor = DBUtil.query(ContactDaoImpl.this.__db, _statement, false, null);

                List<FakeContact> _result;
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                    int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                    int _cursorIndexOfIsFamous = CursorUtil.getColumnIndexOrThrow(_cursor, "isFamous");
                    int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    // Pre-sized to the row count. An empty result gives an empty list, never null.
                    _result = new ArrayList<>(_cursor.getCount());

                    // The cursor starts before the first row, so moveToNext visits every row
                    // exactly once, including the first.
                    while(_cursor.moveToNext()) {
                        String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }

                        String _tmpPhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                            _tmpPhoneNumber = null;
                        } else {
                            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        }

                        String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }

                        String _tmpSource;
                        if (_cursor.isNull(_cursorIndexOfSource)) {
                            _tmpSource = null;
                        } else {
                            _tmpSource = _cursor.getString(_cursorIndexOfSource);
                        }

                        String _tmpAvatar;
                        if (_cursor.isNull(_cursorIndexOfAvatar)) {
                            _tmpAvatar = null;
                        } else {
                            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        }

                        boolean _tmpIsFamous = _cursor.getInt(_cursorIndexOfIsFamous) != 0;
                        long _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        _result.add(new FakeContact(_tmpId, _tmpPhoneNumber, _tmpName, _tmpSource, _tmpAvatar, _tmpIsFamous, _tmpDate));
                    }
                } finally {
                    _cursor.close();
                }

                return _result;
            }

            @Override
            public final void finalize() {
                // Released on collection for the same reason as in getById.
                _statement.release();
            }
        });
    }

    @Override
    public final Flow<List<FakeContact>> getFamous() {
        // There is no ORDER BY, so the query does not define the order of the returned contacts.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from contacts where isFamous == 1", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"contacts"}, new Callable<List<FakeContact>>() {
            @Override
            public final List<FakeContact> call() throws Exception {
                Cursor _cursor = DBUtil.query(ContactDaoImpl.this.__db, _statement, false, null);

                List<FakeContact> _result;
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
                    int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                    int _cursorIndexOfIsFamous = CursorUtil.getColumnIndexOrThrow(_cursor, "isFamous");
                    int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    // Same mapping as getNotFamous; only the WHERE clause and the missing ORDER BY
                    // differ.
                    _result = new ArrayList<>(_cursor.getCount());

                    while(_cursor.moveToNext()) {
                        String _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }

                        String _tmpPhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                            _tmpPhoneNumber = null;
                        } else {
                            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        }

                        String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }

                        String _tmpSource;
                        if (_cursor.isNull(_cursorIndexOfSource)) {
                            _tmpSource = null;
                        } else {
                            _tmpSource = _cursor.getString(_cursorIndexOfSource);
                        }

                        String _tmpAvatar;
                        if (_cursor.isNull(_cursorIndexOfAvatar)) {
                            _tmpAvatar = null;
                        } else {
                            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        }

                        boolean _tmpIsFamous = _cursor.getInt(_cursorIndexOfIsFamous) != 0;
                        long _tmpDate = _cursor.getLong(_cursorIndexOfDate);
                        _result.add(new FakeContact(_tmpId, _tmpPhoneNumber, _tmpName, _tmpSource, _tmpAvatar, _tmpIsFamous, _tmpDate));
                    }
                } finally {
                    _cursor.close();
                }

                return _result;
            }

            @Override
            public final void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Because the inherited replaceAll runs inside withTransaction, any database work it does
     * commits together or, if it throws, rolls back together.
     */
    @Override
    public final Object replaceAll(List<FakeContact> contactList, Continuation<? super Unit> continuation) {
        // Runs ContactDao.replaceAll inside one suspending transaction.
        return RoomDatabaseKt.withTransaction(this.__db, c -> ContactDaoImpl.super.replaceAll(contactList, c), continuation);
    }
}
