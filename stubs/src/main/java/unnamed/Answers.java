// Stand-in for the crash and analytics kit library (not served here): the analytics kit, which
// logs events to Logcat. See README.
package unnamed;

import android.util.Log;

public class Answers extends Kit {

    private static Answers instance;

    /** The started analytics kit; one is made if none was started. */
    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "Event " + event.getPredefinedType() + " " + event.params);
    }

    @Override
    protected Object doInBackground() {
        synchronized (Answers.class) {
            instance = this;
        }
        return null;
    }

    @Override
    public String getIdentifier() {
        return "unnamed:answers";
    }
}
