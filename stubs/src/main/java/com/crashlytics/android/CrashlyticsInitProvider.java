// Stand-in for the crash kit's start-up provider (the kit is not served here): starts
// CrashlyticsKit when collection is enabled. See README.
package com.crashlytics.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import unnamed.CollectionEnabledChecker;
import unnamed.CrashlyticsKit;
import unnamed.Fabric;

public class CrashlyticsInitProvider extends ContentProvider {

    public interface EnabledCheckStrategy {
        boolean isCrashlyticsCollectionEnabled(Context context);
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (new CollectionEnabledChecker().isCrashlyticsCollectionEnabled(context)) {
            Fabric.with(context, new CrashlyticsKit());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
