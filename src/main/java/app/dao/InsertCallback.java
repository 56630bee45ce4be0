/*
 * Runs one contact insert through the DAO's insert adapter inside a transaction on the DAO's Room
 * database, as a Callable that yields Unit.
 */
package app.dao;

import androidx.room.RoomDatabase;

import app.content.FakeContact;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Single REPLACE insert: a stored contact with the same id is overwritten.
 */
public final class InsertCallback implements Callable<Unit> {
    public final ContactDaoImpl dao;
    public final FakeContact contact;

    public InsertCallback(ContactDaoImpl dao, FakeContact contact) {
        this.dao = dao;
        this.contact = contact;
    }

    @Override
    public final Unit call() throws Exception {
        RoomDatabase db = this.dao.__db;
        db.beginTransaction();
        try {
            this.dao.__insertAdapterOfFakeContact.insert(this.contact);
            // The transaction is marked successful only after the insert returns. If insert
            // throws, endTransaction in the finally rolls the write back and the exception reaches
            // the caller.
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            db.endTransaction();
        }
    }
}
