package unnamed;

/**
 * Draws a button's shadow where the platform does not.
 */
interface ShadowDelegate {
}
