// Stand-in for the crash and analytics kit library (not served here): a group of kits. See README.
package unnamed;

import java.util.Collection;

public interface KitGroup {

    Collection<? extends Kit> getKits();
}
