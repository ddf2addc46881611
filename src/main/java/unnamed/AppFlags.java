/*
 * Process-wide switches; FavouriteAdapter's click handlers turn callEnabled off.
 */
package unnamed;

public class AppFlags {

    public static boolean contactEnabled = true;

    public static boolean callEnabled = true;
}
