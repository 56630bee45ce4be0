/*
 * Single-parameter delete shared by deleteById calls, which bind the id to position 1 before
 * executing it.
 */
package app.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByIdStatement extends SharedSQLiteStatement {
    public DeleteByIdStatement(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM contacts WHERE id = ?";
    }
}
