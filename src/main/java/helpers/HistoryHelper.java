package helpers;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

public final class HistoryHelper {
    public static boolean isHistoryNotEmpty(Context context) {
        File database = context.getDatabasePath("History.db");
        if (!database.exists()) return false;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(db, "History") > 0;
        } catch (SQLiteException e) {
            return false;
        }
    }
}
