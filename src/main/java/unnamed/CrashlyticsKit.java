package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class CrashlyticsKit extends zl implements zm {
    public final ql core;
    public final rt answers;
    public final sj beta;
    public final Collection<? extends zl> kits;

    public CrashlyticsKit() {
        this(new ql(), new rt(), new sj());
    }

    /**
     * Package-private constructor so the three parts can be supplied from outside.
     */
    CrashlyticsKit(ql core, rt answers, sj beta) {
        this.core = core;
        this.answers = answers;
        this.beta = beta;
        // A read-only view, fixed at construction, holding core, answers and beta in that order.
        // c() returns this same view.
        this.kits = Collections.unmodifiableCollection(Arrays.asList(new zl[]{core, answers, beta}));
    }

    @Override
    protected Object e() {
        return createResult();
    }

    @Override
    public String a() {
        return "2.7.1.19";
    }

    @Override
    public String b() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public Collection<? extends zl> c() {
        return this.kits;
    }

    protected Void createResult() {
        return null;
    }
}
