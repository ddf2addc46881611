/*
 * Base of a button background builder. The constructor takes the view and corner radius from a
 * ButtonConfig and asks the subclass for its ShadowDelegate. Subclasses then build the base,
 * border, ripple and combined drawables through the abstract hooks. getShapeDrawable and
 * createBorder shape whatever createShapeDrawable returns, and updatePadding runs getPadding and
 * then applyInset, so the room the shadow needs becomes the view's padding.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * A button's background: its shape, border and ripple, and the shadow under it. Subclasses decide
 * how the ripple and the shadow are drawn.
 */
abstract class ShadowDrawableBase {

    /**
     * These are state sets for colour lists. In a ColorStateList the first matching set wins and
     * an empty set matches every state, which is why stateDisabled is an empty array and belongs
     * last.
     */
    final int[] statePressed = {android.R.attr.state_pressed, android.R.attr.state_enabled};
    final int[] stateFocused = {android.R.attr.state_focused, android.R.attr.state_enabled};
    final int[] stateEnabled = {android.R.attr.state_enabled};
    final int[] stateDisabled = new int[0];
    final Interpolator interpolator = new FastOutSlowInInterpolator();

    final ShadowHost shadowHost;
    final View shadowView;
    final ButtonConfig config;
    final ShadowShape.ShadowShapeStyle shapeStyle;
    final ShadowDelegate shadowDelegate;

    /** Extra room for the shadow, beyond the elevation. */
    float inset;
    Drawable baseDrawable;
    Drawable borderDrawable;
    Drawable rippleDrawable;
    Drawable backgroundDrawable;

    ShadowDrawableBase(ShadowHost host, ButtonConfig config, ShadowShape.ShadowShapeStyle shapeStyle) {
        this.shadowHost = host;
        this.shadowView = config.view;
        this.config = config;
        this.shapeStyle = shapeStyle;
        // Called from the constructor, so a subclass's override runs before that subclass's own
        // field initialisers. It can rely only on the fields assigned above.
        this.shadowDelegate = createShadowDelegate();
    }

    abstract ShadowDelegate createShadowDelegate();

    abstract void updateBackground(ColorStateList bgColor, PorterDuff.Mode mode, int rippleColor, int strokeSize);

    void setRippleColor(int rippleColor) {
        // Only tints a ripple that already exists; while rippleDrawable is null the colour is
        // dropped.
        if (rippleDrawable != null) {
            DrawableCompat.setTintList(rippleDrawable, ColorStateList.valueOf(rippleColor));
        }
    }

    abstract void onStateChanged(int[] states);

    abstract void clearShadow();

    abstract void updateElevation(float elevation, float pressedXYZ);

    public abstract float getElevation();

    abstract void refreshShadow();

    abstract boolean usesCompatPadding();

    abstract void applyInset(Rect inset);

    abstract GradientDrawable createShapeDrawable();

    abstract void getPadding(Rect inset);

    /** A white shape of the button's outline, to be tinted. */
    GradientDrawable getShapeDrawable() {
        GradientDrawable shape = createShapeDrawable();
        // Any style other than OVAL gets a rectangle with config.cornerRadius; a radius of 0 gives
        // square corners.
        if (shapeStyle == ShadowShape.ShadowShapeStyle.OVAL) {
            shape.setShape(GradientDrawable.OVAL);
        } else {
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(config.cornerRadius);
        }
        // A white fill means that tinting with a colour list yields exactly that list's colours.
        shape.setColor(Color.WHITE);
        return shape;
    }

    /** The outline alone, strokeSize wide, in the colours given. */
    Drawable createBorder(int strokeSize, ColorStateList color) {
        GradientDrawable border = getShapeDrawable();
        // Overrides the white fill set by getShapeDrawable, so only the stroke is drawn.
        border.setColor(Color.TRANSPARENT);
        border.setStroke(strokeSize, color);
        return border;
    }

    void updatePadding() {
        // A fresh Rect each time, so no padding from an earlier call carries over.
        Rect padding = new Rect();
        getPadding(padding);
        applyInset(padding);
    }
}
