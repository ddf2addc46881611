package unnamed;

/**
 * The outline of a button's background.
 */
public class ShadowShape {

    public enum ShadowShapeStyle {
        RECTANGLE, OVAL
    }
}
