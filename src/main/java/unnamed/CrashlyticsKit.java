/*
 * Bundles three kits into one kit group and reports its own version and identifier. The group's
 * members are fixed when the object is built. Its background work produces no result.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class CrashlyticsKit extends Kit implements KitGroup {
    public final Answers answers;
    public final Beta beta;
    public final CrashlyticsCore core;
    public final Collection<? extends Kit> kits;

    public CrashlyticsKit() {
        // The public constructor creates a fresh instance of each member kit.
        this(new Answers(), new Beta(), new CrashlyticsCore());
    }

    /**
     * Package-private, so callers in this package can supply their own member instances.
     */
    CrashlyticsKit(Answers answers, Beta beta, CrashlyticsCore core) {
        this.answers = answers;
        this.beta = beta;
        this.core = core;
        // A read-only view, fixed at construction, holding answers, beta and core in that order.
        // getKits() returns this same view.
        this.kits = Collections.unmodifiableCollection(Arrays.asList(new Kit[]{answers, beta, core}));
    }

    @Override
    protected Object doInBackground() {
        // Delegates to createResult, which returns null, so this kit's background result is always
        // null.
        return createResult();
    }

    @Override
    public String getVersion() {
        return "2.7.1.19";
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public Collection<? extends Kit> getKits() {
        return this.kits;
    }

    protected Void createResult() {
        return null;
    }
}
