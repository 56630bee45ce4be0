/*
 * Runs a bulk delete for CrackDaoImpl as a Callable. It takes the DAO's shared prepared delete-all
 * statement, executes it inside a database transaction and returns Unit, the value a Kotlin
 * suspend function returning Unit resumes with.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Same pattern as DeleteAllCallable, using CrackDaoImpl's delete-all statement. The statement is
 * released after the transaction ends, including on failure.
 */
public final class ClearCallable implements Callable {
    public final CrackDaoImpl dao;

    public ClearCallable(CrackDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Object call() throws Exception {
        CrackDaoImpl dao = this.dao;
        SharedSQLiteStatement deleteAllStatement = dao.__preparedStmtOfDeleteAll;
        SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        RoomDatabase db = dao.__db;
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Without this mark, the endTransaction call in the finally rolls the delete back.
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            db.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }
}
