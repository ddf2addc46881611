/*
 * Stores one block of configuration text in the DefaultConfigData table of the DefaultConfig
 * database. saveDefaultConfig replaces the whole table with a fresh one that holds a single row.
 * loadDefaultConfig returns the text column of each row, or an empty list if nothing has been
 * saved.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DefaultConfigHelper extends SQLiteOpenHelper {

    public DefaultConfigHelper(Context context) {
        super(context, "DefaultConfig", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "DefaultConfigData" + "(id INTEGER PRIMARY KEY," + "defaultconfig_data" + " TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the saved configuration, and the next save fills the table again.
        db.execSQL("DROP TABLE IF EXISTS " + "DefaultConfigData");
        onCreate(db);

    }

    public List<String> loadDefaultConfig() {
        List<String> advtList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + "DefaultConfigData";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Column 1 is defaultconfig_data, which follows id in the table definition.
                advtList.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return advtList;
    }

    public void saveDefaultConfig(String data) {
        String DROPtABLE = "DROP TABLE IF EXISTS " + "DefaultConfigData";
        String CREATETable = "CREATE TABLE " + "DefaultConfigData" + "(id INTEGER PRIMARY KEY," + "defaultconfig_data" + " TEXT)";
        SQLiteDatabase db = this.getWritableDatabase();

        // Dropping and recreating starts an empty table, so the inserted row is the only one
        // present.
        db.execSQL(DROPtABLE);
        db.execSQL(CREATETable);

        ContentValues values = new ContentValues();
        values.put("defaultconfig_data", data);

        db.insert("DefaultConfigData", null, values);
        db.close();

    }


}
