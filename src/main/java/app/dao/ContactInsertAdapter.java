/*
 * Turns a FakeContact into one INSERT OR REPLACE row for Room's EntityInsertionAdapter:
 * createQuery supplies the SQL and bind fills its seven parameters in column-list order. When the
 * id conflicts with an existing row, SQLite deletes that row and inserts the new one.
 */
package app.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.content.FakeContact;

public final class ContactInsertAdapter extends EntityInsertionAdapter {
    public ContactInsertAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `contacts` (`id`,`phoneNumber`,`name`,`source`,`avatar`,`isFamous`,`date`) VALUES (?,?,?,?,?,?,?)";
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

        // isFamous is bound as the integer 1 or 0, and reads map any nonzero value back to true.
        statement.bindLong(6, entity.isFamous ? (long)1 : (long)0);
        statement.bindLong(7, entity.date);
    }
}
