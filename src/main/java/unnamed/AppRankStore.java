/*
 * Records package names in the appentry table. open must run first: it builds the helper that
 * creates the file, and it sets the database that every other method uses.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AppRankStore {
    private SQLiteDatabase database;
    private AppRankDatabaseHelper databaseHelper;

    public AppRankStore open() {
        databaseHelper = new AppRankDatabaseHelper();
        database = databaseHelper.openDatabase();
        return this;
    }

    public boolean insertPackage(String pkgName) {
        boolean success = true;

        try {
            // The name is passed as a bound argument, and any failure returns false instead of
            // throwing.
            database.execSQL("insert into appentry (pkg_name) values(?);", new Object[]{pkgName});
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }

        return success;
    }

    public boolean deletePackage(String pkgName) {
        boolean success = true;

        try {
            database.execSQL("delete FROM appentry where pkg_name =?;", new Object[]{pkgName});
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }

        return success;
    }

    public Cursor queryPackages() {
        // The caller owns the returned cursor and must close it.
        return database.rawQuery("select _id,pkg_name from appentry;",null);
    }

    public void close() {
        database.close();
    }
}
