/*
 * Binds one FakeContact's id to a parameterised DELETE, so that Room's
 * EntityDeletionOrUpdateAdapter can remove the row with that id. A null id binds SQL NULL, which
 * matches no row.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.FakeContact;

public final class ContactDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public ContactDeleteAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `contacts` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        FakeContact entity = (FakeContact) item;
        String value = entity.getId();
        if (value == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getId());
        }

    }
}
