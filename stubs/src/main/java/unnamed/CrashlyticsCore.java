// Stand-in for the crash and analytics kit library (not served here): the crash-reporting core kit.
// It has no work of its own. See README.
package unnamed;

public class CrashlyticsCore extends Kit {

    @Override
    public String getIdentifier() {
        return "unnamed:core";
    }
}
