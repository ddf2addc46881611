// Stand-in for the crash and analytics kit library (not served here): a kit with no work of its
// own. See README.
package unnamed;

public class sj extends qi {

    @Override
    public String b() {
        return "unnamed:beta";
    }
}
