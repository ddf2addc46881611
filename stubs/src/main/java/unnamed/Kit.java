// Stand-in for the crash and analytics kit library (not served here): a kit, which does no work
// of its own unless it says otherwise. See README.
package unnamed;

public abstract class Kit {

    /** Set by Fabric once the kit has run. */
    boolean started;

    protected Object doInBackground() {
        return null;
    }

    public String getVersion() {
        return "1.0";
    }

    public abstract String getIdentifier();
}
