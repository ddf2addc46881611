package unnamed;

/**
 * The delegate of backgrounds whose shadow the platform draws from the view's elevation.
 */
class SharedShadowDelegate implements ShadowDelegate {
}
