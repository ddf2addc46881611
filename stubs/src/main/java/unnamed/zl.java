// Stand-in for the crash and analytics kit library (not served here): a kit. See README.
package unnamed;

public abstract class zl {

    /** Set by zf once the kit has run. */
    boolean started;

    protected abstract Object e();

    /** The kit's version. */
    public abstract String a();

    /** The kit's identifier. */
    public abstract String b();
}
