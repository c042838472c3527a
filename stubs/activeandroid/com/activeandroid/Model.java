/*
 * Stand-in for ActiveAndroid's Model, which no registry serves: a row of the table that its
 * @Table names, with a column for each @Column field and an Id key.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    /**
     * Inserts the row, or updates it once it has an id; a Model field is saved as its id.
     */
    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value instanceof Model) {
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else {
                    values.put(name, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        String table = ActiveAndroid.tableName(getClass());
        if (mId == null) {
            mId = db.insertOrThrow(table, null, values);
        } else {
            db.update(table, values, "Id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        ActiveAndroid.getDatabase(getClass()).delete(ActiveAndroid.tableName(getClass()), "Id=?",
                new String[]{String.valueOf(mId)});
    }

    /**
     * The row with this id, or null; a Model field is loaded by its id too.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Model> T load(Class<T> type, long id) {
        try (Cursor cursor = ActiveAndroid.getDatabase(type).query(ActiveAndroid.tableName(type),
                null, "Id=?", new String[]{String.valueOf(id)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = type.getDeclaredConstructor().newInstance();
            ((Model) model).mId = id;
            for (Field field : ActiveAndroid.columns(type)) {
                int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                if (cursor.isNull(index)) {
                    continue;
                }
                if (Model.class.isAssignableFrom(field.getType())) {
                    field.set(model, load((Class<? extends Model>) field.getType(), cursor.getLong(index)));
                } else if (field.getType() == int.class) {
                    field.setInt(model, cursor.getInt(index));
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
