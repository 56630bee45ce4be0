/*
 * Inserts one contact through ContactDaoImpl's OR IGNORE adapter inside a transaction. It returns
 * the new row id boxed as a Long, or -1 when the insert was ignored.
 */
package app.dao;

import androidx.room.RoomDatabase;

import app.content.FakeContact;

import java.util.concurrent.Callable;

public final class InsertCallable implements Callable {
    public final ContactDaoImpl dao;
    public final FakeContact contact;

    public InsertCallable(ContactDaoImpl dao, FakeContact contact) {
        this.dao = dao;
        this.contact = contact;
    }

    @Override
    public final Object call() throws Exception {
        ContactDaoImpl dao = this.dao;
        RoomDatabase db = dao.__db;
        db.beginTransaction();
        try {
            long insertedId = dao.__insertAdapterOfFakeContact_1.insertAndReturnId(this.contact);
            db.setTransactionSuccessful();
            // Returned from inside the try block; the finally still ends the transaction before
            // the value reaches the caller.
            return insertedId;
        } finally {
            db.endTransaction();
        }
    }
}
