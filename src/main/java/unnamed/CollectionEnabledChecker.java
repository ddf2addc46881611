/*
 * Decides whether Crashlytics collection is on by reading the app's manifest meta-data. It returns
 * false only when the flag is present and set to false.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.crashlytics.android.CrashlyticsInitProvider;

public class CollectionEnabledChecker implements CrashlyticsInitProvider.EnabledCheckStrategy {
    @Override
    public boolean isCrashlyticsCollectionEnabled(Context context) {
        try {
            String packageName = context.getPackageName();
            Bundle metaData = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle, a missing key (the default is true) or a failed package
            // lookup all fall through to true.
            if(metaData != null && !metaData.getBoolean("firebase_crashlytics_collection_enabled", true)) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return true;
    }
}
