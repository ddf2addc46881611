package unnamed;

/**
 * Room a shadow needs around its shape. The light comes from above, so the shadow reaches further
 * below the shape than beside it.
 */
class ShadowUtils {

    static final double COS_45 = Math.cos(Math.toRadians(45));

    /**
     * The shadow is shadowSize deep, at most maxShadowSize; round corners add the part of the
     * corner that the shape leaves empty.
     */
    static float getHorizontalInset(float shadowSize, float maxShadowSize, boolean roundCorners) {
        float size = Math.min(shadowSize, maxShadowSize);
        return roundCorners ? (float) (size + (1 - COS_45) * size) : size;
    }

    static float getVerticalInset(float shadowSize, float maxShadowSize, boolean roundCorners) {
        float size = Math.min(shadowSize, maxShadowSize) * 1.5f;
        return roundCorners ? (float) (size + (1 - COS_45) * size) : size;
    }
}
