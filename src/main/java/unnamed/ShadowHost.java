package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The button that a ShadowDrawableBase draws the background of.
 */
public interface ShadowHost {

    void setBackgroundDrawable(Drawable background);

    boolean isCompatPaddingEnabled();

    float getMaxShadowSize();
}
