/*
 * Writes a whole FakeContact array through ContactDaoImpl's REPLACE adapter for insertAll.
 */
package app.dao;

import androidx.room.RoomDatabase;

import app.content.FakeContact;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Bulk REPLACE insert in a single transaction, so either every row is written or none is.
 */
public final class InsertAllCallable implements Callable<Unit> {
    public final ContactDaoImpl dao;
    public final FakeContact[] contactList;

    public InsertAllCallable(ContactDaoImpl dao, FakeContact[] contactList) {
        this.dao = dao;
        this.contactList = contactList;
    }

    @Override
    public final Unit call() throws Exception {
        ContactDaoImpl dao = this.dao;
        RoomDatabase db = dao.__db;
        db.beginTransaction();
        try {
            dao.__insertAdapterOfFakeContact.insert(this.contactList);
            db.setTransactionSuccessful();
        } finally {
            // Runs on both paths. If setTransactionSuccessful was not reached, as after an
            // exception, it rolls back everything inserted.
            db.endTransaction();
        }
        // An empty array inserts nothing but still commits and returns Unit.
        return Unit.INSTANCE;
    }
}
