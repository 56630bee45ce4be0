/*
 * Binds a FakeContact into an UPDATE OR REPLACE that rewrites every column of the row whose id
 * matches. Parameters 1 to 7 set the new values and parameter 8 selects the row. Both id positions
 * come from the same getId, so the bound key stays the same. With OR REPLACE, a uniqueness
 * conflict raised by the new values deletes the conflicting row instead of failing.
 */
package app.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.FakeContact;

public final class ContactUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public ContactUpdateAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR REPLACE `contacts` SET `id` = ?,`phoneNumber` = ?,`name` = ?,`source` = ?,`avatar` = ?,`isFamous` = ?,`date` = ? WHERE `id` = ?";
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

        value = entity.getPhoneNumber();
        if (value == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getPhoneNumber());
        }

        value = entity.getName();
        if (value == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getName());
        }

        value = entity.source;
        if (value == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value);
        }

        value = entity.getAvatar();
        if (value == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getAvatar());
        }

        statement.bindLong(6, entity.isFamous ? (long)1 : (long)0);
        statement.bindLong(7, entity.date);
        // Position 8 is the WHERE id. A null id binds NULL, which matches no row, so nothing is
        // updated.
        value = entity.getId();
        if (value == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.getId());
        }

    }
}
