// Stand-in for the crash and analytics kit library (not served here): the core kit, which logs
// events to Logcat. See README.
package unnamed;

import android.util.Log;

public class ql extends zl {

    private static ql instance;

    /** The started core kit; one is made if none was started. */
    public static synchronized ql c() {
        if (instance == null) {
            instance = new ql();
        }
        return instance;
    }

    public void a(qw event) {
        Log.i("ql", "Event " + event.a() + " " + event.params);
    }

    @Override
    protected Object e() {
        synchronized (ql.class) {
            instance = this;
        }
        return null;
    }

    @Override
    public String a() {
        return "1.0";
    }

    @Override
    public String b() {
        return "unnamed:core";
    }
}
