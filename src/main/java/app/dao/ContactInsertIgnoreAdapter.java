/*
 * Binds a FakeContact into an INSERT OR IGNORE for Room's EntityInsertionAdapter, using the same
 * seven-parameter layout as the REPLACE adapter. When the row conflicts with an existing one,
 * SQLite skips it without error and insertAndReturnId yields -1 instead of a row id.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.FakeContact;

public final class ContactInsertIgnoreAdapter extends EntityInsertionAdapter {
    public ContactInsertIgnoreAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `contacts` (`id`,`phoneNumber`,`name`,`source`,`avatar`,`isFamous`,`date`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        // The cast throws ClassCastException if anything other than a FakeContact is passed.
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

        // isFamous becomes 1 or 0 and date is bound as-is. Positions 6 and 7 must match the order
        // of the column list in createQuery.
        statement.bindLong(6, entity.isFamous ? (long)1 : (long)0);
        statement.bindLong(7, entity.date);
    }
}
