/*
 * Stand-in for ActiveAndroid, which no registry serves: one SQLite database for the app, with
 * foreign keys enforced, and each Model's table made from its annotations when first used.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sTables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        // Always Application.db, unlike ActiveAndroid, which takes the database name from the
        // manifest's AA_DB_NAME metadata.
        sDatabase = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        sDatabase.setForeignKeyConstraintsEnabled(true);
        sTables.clear();
    }

    static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The database, with the table of this type and of the types that it references made.
     */
    static synchronized SQLiteDatabase getDatabase(Class<?> type) {
        // Each table is made the first time its type is used, whereas ActiveAndroid creates every
        // model's table when the database is created.
        if (sTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(type)
                    + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Column column = field.getAnnotation(Column.class);
                sql.append(", ").append(column.name());
                if (Model.class.isAssignableFrom(field.getType())) {
                    getDatabase(field.getType());
                    sql.append(" INTEGER REFERENCES ").append(tableName(field.getType()))
                            .append("(Id) ON DELETE ").append(column.onDelete().name().replace('_', ' '));
                } else if (field.getType() == int.class) {
                    sql.append(" INTEGER");
                } else {
                    sql.append(" TEXT");
                }
            }
            sDatabase.execSQL(sql.append(")").toString());
        }
        return sDatabase;
    }
}
