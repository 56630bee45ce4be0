/*
 * Clears the contacts table for ContactDaoImpl.deleteAll. It takes the DAO's shared DELETE FROM
 * contacts statement, executes it inside a transaction and returns Unit.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class DeleteAllCallable implements Callable {
    public final ContactDaoImpl dao;

    public DeleteAllCallable(ContactDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Object call() throws Exception {
        ContactDaoImpl dao = this.dao;
        SharedSQLiteStatement deleteAllStatement = dao.__preparedStmtOfDeleteAll;
        SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        RoomDatabase db = dao.__db;
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Both calls run in the finally, so the statement goes back to the DAO even when the
            // delete throws; the unmarked transaction then rolls back.
            db.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }
}
