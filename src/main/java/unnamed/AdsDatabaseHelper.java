/*
 * Keeps one block of server text in the AdsData table of the AdsManager SQLite database.
 * saveAdsData drops and recreates the table before its insert, so after each save the table holds
 * at most one row. loadAdsData returns the text of every row, or an empty list when nothing was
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

public class AdsDatabaseHelper extends SQLiteOpenHelper {

    public AdsDatabaseHelper(Context context) {
        super(context, "AdsManager", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column 0 is id and column 1 is server_data, and loadAdsData reads the text by that
        // index.
        db.execSQL("CREATE TABLE " + "AdsData" + "(id INTEGER PRIMARY KEY," + "server_data" + " TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards the saved data instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + "AdsData");
        onCreate(db);

    }

    public List<String> loadAdsData() {
        List<String> advtList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + "AdsData";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Index 1 is server_data because SELECT * returns columns in table order.
                advtList.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return advtList;
    }

    public void saveAdsData(String data) {
        String DROPtABLE = "DROP TABLE IF EXISTS " + "AdsData";
        String CREATETable = "CREATE TABLE " + "AdsData" + "(id INTEGER PRIMARY KEY," + "server_data" + " TEXT)";
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(DROPtABLE);
        db.execSQL(CREATETable);

        ContentValues values = new ContentValues();
        values.put("server_data", data);

        db.insert("AdsData", null, values);
        db.close();

    }


}
