/*
 * A content provider stands in for both the call log and the contacts provider, keeping rows in an
 * in-memory SQLite database with one table for each. install() registers one instance under both
 * authorities and makes AsyncTasks run on the calling thread. Tests then add rows with the
 * chainable call() and contact(), start a screen, and call idle() so the results the tasks post to
 * the main looper are delivered.
 */
package com.ralrevik.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Test host: the device's call-log and contacts providers, answering from rows a test adds, and
 * AsyncTasks run in place so a test sees their results once the main looper is idle.
 */
public class Host extends ContentProvider {

    /**
     * The instance from the latest install(), shared by both authorities.
     */
    static Host providers;
    SQLiteDatabase db;

    /** Registers both providers, empty, and runs AsyncTasks in place. */
    static Host install() {
        // Background work now runs at once on the calling thread; only the result still waits for
        // the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        providers = Robolectric.setupContentProvider(Host.class, "call_log");
        // Both authorities get the same instance and database, so contact rows also answer phone
        // lookups.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", providers);
        return providers;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Host call(String name, String number, int type, long date, long duration) {
        ContentValues row = new ContentValues();
        row.put("number", number);
        row.put("name", name);
        row.put("type", type);
        row.put("date", date);
        row.put("duration", duration);
        db.insert("calls", null, row);
        return this;
    }

    Host contact(long id, String name, String number, boolean starred) {
        ContentValues row = new ContentValues();
        row.put("contact_id", id);
        row.put("display_name", name);
        // One row per number; the same contact_id may be added again with another number.
        row.put("data1", number);
        row.put("starred", starred ? 1 : 0);
        db.insert("data", null, row);
        return this;
    }

    @Override
    public boolean onCreate() {
        // A null path gives a database held only in memory, new for each provider instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table calls (_id integer primary key, number text, name text, type integer,"
                + " date integer, duration integer)");
        db.execSQL("create table data (_id integer primary key, contact_id integer, display_name text,"
                + " data1 text, photo_thumb_uri text, starred integer)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if ("call_log".equals(uri.getAuthority())) {
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        }
        // Phone lookups ignore the caller's projection and selection, and return every column of
        // the rows whose number equals the last path segment.
        if (uri.getPath().startsWith("/phone_lookup/")) {
            return db.query("data", null, "data1 = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
        }
        // Any other contacts URI queries the data table exactly as asked.
        return db.query("data", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are accepted and discarded, so queries only see rows added through call() and
        // contact().
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
