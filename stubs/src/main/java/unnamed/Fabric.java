// Stand-in for the crash and analytics kit library (not served here): starts kits. See README.
package unnamed;

import android.content.Context;
import android.util.Log;

public class Fabric {

    /**
     * Runs each kit once, the kits of a group first, and logs what was started.
     */
    public static synchronized void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            if (kit instanceof KitGroup) {
                for (Kit member : ((KitGroup) kit).getKits()) {
                    with(context, member);
                }
            }
            if (!kit.started) {
                kit.started = true;
                kit.doInBackground();
                Log.i("Fabric", "Started " + kit.getIdentifier() + " " + kit.getVersion());
            }
        }
    }
}
