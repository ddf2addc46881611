// Stand-in for the crash and analytics kit library (not served here): a kit with no work of its
// own. See README.
package unnamed;

public class qi extends zl {

    @Override
    protected Object e() {
        return null;
    }

    @Override
    public String a() {
        return "1.0";
    }

    @Override
    public String b() {
        return "unnamed:reporting";
    }
}
