// Stand-in for the crash and analytics kit library (not served here): the beta-distribution kit.
// It has no work of its own. See README.
package unnamed;

public class Beta extends Kit {

    @Override
    public String getIdentifier() {
        return "unnamed:beta";
    }
}
