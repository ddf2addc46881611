// Stand-in for the crash and analytics kit library (not served here): a kit that the screens
// start beside Answers; nothing else shows what it does. It has no work of its own. See README.
package unnamed;

public class qi extends Kit {

    @Override
    public String getIdentifier() {
        return "unnamed:qi";
    }
}
