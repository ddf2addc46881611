/*
 * Reads and writes string settings in the private shared-preferences file named by
 * contactPrefsName. Static helpers take a key directly. The instance methods store each enum
 * setting under a fixed key by its constant name and read it back with valueOf, falling back to a
 * default constant. getInstance lazily creates a single shared object. Every method reopens the
 * file through the Context it is given and overwrites the static prefs field.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /**
     * Replaced on every call, so it only ever holds the preferences most recently opened.
     */
    public static SharedPreferences prefs;
    public static String firstTimeKey = "FirstTime";
    public static String callAnnouncerKey = "CallAnnouncer";
    public static String smsAnnouncerKey = "SmsAnnouncer";
    public static String flashKey = "Flash";
    /**
     * The file name used by every read and write in this class.
     */
    public static String contactPrefsName = "Contact";
    public static Preferences instance = null;

    public Preferences(Context context) {
    }

    public static void putString(Context context, String key, String value) {
        prefs = context.getSharedPreferences(contactPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to storage before returning, so a read right after this sees the new
        // value.
        editor.commit();
    }

    public static String getString(Context ctx, String key, String defval) {
        prefs = ctx.getSharedPreferences(contactPrefsName, Context.MODE_PRIVATE);
        return prefs.getString(key, defval);
    }

    public static boolean contains(Context ctx, String key) {
        prefs = ctx.getSharedPreferences(contactPrefsName, Context.MODE_PRIVATE);
        return prefs.contains(key);
    }

    public static Preferences getInstance(Context context) {
        // A null context throws only before the first instance exists. After that,
        // getInstance(null) returns the stored instance.
        if (instance == null) {
            if (context == null) {
                throw new IllegalStateException(Preferences.class.getSimpleName()
                        + " is not initialized, call getInstance(Context) with a VALID Context first.");
            }
            // The application context is passed in, but the constructor keeps nothing from it.
            instance = new Preferences(context.getApplicationContext());
        }

        return instance;
    }

    // time preference
    public void setTime(Context context, Time time) {
        prefs = context.getSharedPreferences(contactPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Time", time.name());
        editor.commit();
    }

    public Time getTime(Context context) {
        prefs = context.getSharedPreferences(contactPrefsName, Context.MODE_PRIVATE);
        // Returns One when no time is stored. valueOf throws IllegalArgumentException if the
        // stored text matches no constant.
        return Time.valueOf(prefs.getString("Time", Time.One.name()));
    }

    /**
     * Values are saved by constant name, so renaming or removing a constant breaks reading values
     * stored under the old name.
     */
    public enum Time {
        One, Two, Three, Four, Five
    }

    // language preference
    public void setLanguage(Context context, Language language) {
        prefs = context.getSharedPreferences(contactPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Lang", language.name());
        editor.commit();
    }

    public Language getLanguage(Context context) {
        prefs = context.getSharedPreferences(contactPrefsName, Context.MODE_PRIVATE);
        // Defaults to US when the key is missing.
        return Language.valueOf(prefs.getString("Lang", Language.US.name()));
    }

    public enum Language {
        US, UK, FRANCE, GERMANY, JAPAN, CHINA
    }

    // mode preference
    public void setMode(Context context, Mode mode) {
        prefs = context.getSharedPreferences(contactPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Mode", mode.name());
        editor.commit();
    }

    public Mode getMode(Context context) {
        prefs = context.getSharedPreferences(contactPrefsName, Context.MODE_PRIVATE);
        // Defaults to NORMAL when the key is missing.
        return Mode.valueOf(prefs.getString("Mode", Mode.NORMAL.name()));
    }

    public enum Mode {
        /**
         * Stored values use these exact spellings, so changing one makes values saved earlier
         * unreadable.
         */
        NORMAL, SILANT, VIBRATE
    }

    // rate preference
    public void setRate(Context context, Rate rate) {
        prefs = context.getSharedPreferences(contactPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Rate", rate.name());
        editor.commit();
    }

    public Rate getRate(Context context) {
        prefs = context.getSharedPreferences(contactPrefsName, Context.MODE_PRIVATE);
        // Defaults to NORMAL when the key is missing, like getMode, but under its own key, Rate.
        return Rate.valueOf(prefs.getString("Rate", Rate.NORMAL.name()));
    }

    public enum Rate {
        VERY_SLOW, SLOW, NORMAL, FAST, VERY_FAST
    }


}
