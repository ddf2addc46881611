// Stand-in for the crash and analytics kit library (not served here): starts kits. See README.
package unnamed;

import android.content.Context;
import android.util.Log;

public class zf {

    /**
     * Runs each kit once, the kits of a group first, and logs what was started.
     */
    public static synchronized void a(Context context, zl... kits) {
        for (zl kit : kits) {
            if (kit instanceof zm) {
                for (zl member : ((zm) kit).c()) {
                    a(context, member);
                }
            }
            if (!kit.started) {
                kit.started = true;
                kit.e();
                Log.i("zf", "Started " + kit.b() + " " + kit.a());
            }
        }
    }
}
