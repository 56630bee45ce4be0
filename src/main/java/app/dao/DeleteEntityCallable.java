package app.dao;

import androidx.room.RoomDatabase;

import app.content.SolraLin;

import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Deletes one SolraLin through the dao's delete adapter inside a transaction. An exception
 * rolls the deletion back.
 */
public final class DeleteEntityCallable implements Callable {
    public final CrackDaoImpl dao;
    public final SolraLin entity;

    public DeleteEntityCallable(CrackDaoImpl dao, SolraLin entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public final Object call() throws Exception {
        CrackDaoImpl dao = this.dao;
        RoomDatabase db = dao.__db;
        db.beginTransaction();
        try {
            dao.__deleteAdapterOfSolraLin.handle(this.entity);
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            db.endTransaction();
        }
    }
}
