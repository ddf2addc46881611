/*
 * Creates the appInstallRank database file under /sdcard with its appentry table of package names,
 * then closes it. openDatabase later reopens the same file read-write for AppRankStore.
 */
package unnamed;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;

public class AppRankDatabaseHelper {
    private SQLiteDatabase database;

    public AppRankDatabaseHelper() {
        try {
            database = SQLiteDatabase.openOrCreateDatabase("/sdcard" + File.separator + "appInstallRank", null);
            createTable();
        } catch (SQLiteException e) {
            Log.e("AppRankDatabaseHelper","error -- " + e.getMessage(),e);
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    private void createTable() {
        try {
            database.execSQL("create table if not exists appentry (_id INTEGER primary key autoincrement, pkg_name TEXT not null);");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public SQLiteDatabase openDatabase() {
        // Without a create flag this open needs the file that the constructor made.
        database = SQLiteDatabase.openDatabase("/sdcard" + File.separator + "appInstallRank",null,SQLiteDatabase.OPEN_READWRITE);
        return database;
    }
}
