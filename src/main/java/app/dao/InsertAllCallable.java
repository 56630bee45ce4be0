package app.dao;

import androidx.room.RoomDatabase;

import app.content.FakeContact;

import java.util.concurrent.Callable;

/**
 * Bulk REPLACE insert in a single transaction, so either every row is written or none is. The
 * returned ids follow the input order.
 */
public final class InsertAllCallable implements Callable<long[]> {
    public final ContactDaoImpl dao;
    public final FakeContact[] contactList;

    public InsertAllCallable(ContactDaoImpl dao, FakeContact[] contactList) {
        this.dao = dao;
        this.contactList = contactList;
    }

    @Override
    public final long[] call() throws Exception {
        ContactDaoImpl dao = this.dao;
        RoomDatabase db = dao.__db;
        db.beginTransaction();
        long[] ids;
        try {
            ids = dao.__insertAdapterOfFakeContact.insertAndReturnIdsArray(this.contactList);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return ids;
    }
}
