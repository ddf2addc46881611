/*
 * Backs a button on API 21 and later with a platform RippleDrawable over a tinted shape, and lets
 * the view's own elevation and translationZ cast the shadow. updateBackground builds the drawable
 * chain and installs it on the host. updateElevation sets the elevation directly on API 21 and
 * installs a StateListAnimator above it. getPadding and applyInset add room for the shadow only
 * when the host enables compat padding, and onStateChanged and clearShadow are left empty.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RippleBackground extends ShadowDrawableBase {
    private InsetDrawable insetDrawable;

    public RippleBackground(ShadowHost host, ButtonConfig config, ShadowShape.ShadowShapeStyle shape) {
        super(host, config, shape);
    }

    @Override
    ShadowDelegate createShadowDelegate() {
        return new SharedShadowDelegate();
    }

    @Override
    void updateBackground(ColorStateList bgColor, PorterDuff.Mode mode, int rippleColor, int strokeSize) {
        // Wrapping lets the tint list and mode apply to the shape without a custom drawable.
        this.baseDrawable = DrawableCompat.wrap(this.getShapeDrawable());
        DrawableCompat.setTintList(this.baseDrawable, bgColor);
        if (mode != null) {
            DrawableCompat.setTintMode(this.baseDrawable, mode);
        }

        Drawable layerDrawable;
        if (strokeSize > 0) {
            this.borderDrawable = this.createBorder(strokeSize, bgColor);
            // LayerDrawable draws its array in order, so the border sits under the base shape.
            layerDrawable = new LayerDrawable(new Drawable[]{this.borderDrawable, this.baseDrawable});
        } else {
            this.borderDrawable = null;
            layerDrawable = this.baseDrawable;
        }

        // With a null mask the ripple is clipped to the content layers.
        this.rippleDrawable = new RippleDrawable(ColorStateList.valueOf(rippleColor), layerDrawable, null);
        this.backgroundDrawable = this.rippleDrawable;
        this.shadowHost.setBackgroundDrawable(this.rippleDrawable);
    }

    @Override
    void setRippleColor(int rippleColor) {
        // Changing the color in place keeps the current ripple and its layers; otherwise the base
        // class handles the color.
        if(this.rippleDrawable instanceof RippleDrawable) {
            ((RippleDrawable)this.rippleDrawable).setColor(ColorStateList.valueOf(rippleColor));
        } else {
            super.setRippleColor(rippleColor);
        }

    }

    @Override
    void onStateChanged(int[] states) {
    }

    @Override
    void clearShadow() {
    }

    @Override
    void updateElevation(float elevation, float pressedXYZ) {
        // Only API 21 takes this branch. The values are set once from the view's state at this
        // moment and are not animated on later state changes.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            if(this.shadowView.isEnabled()) {
                this.shadowView.setElevation(elevation);
                if(!this.shadowView.isFocused() && !this.shadowView.isPressed()) {
                    this.shadowView.setTranslationZ(0.0F);
                } else {
                    this.shadowView.setTranslationZ(pressedXYZ);
                }
            } else {
                this.shadowView.setElevation(0.0F);
                this.shadowView.setTranslationZ(0.0F);
            }
        } else {
            // StateListAnimator runs the first state whose spec matches, so pressed and focused
            // come before enabled, and an enabled, pressed view gets the pressed animator. With
            // elevation 6 and pressedXYZ 2, a pressed view rises to Z 8 over 100 ms.
            StateListAnimator stateAnimator = new StateListAnimator();
            AnimatorSet pressedAnimator = new AnimatorSet();
            pressedAnimator.play(ObjectAnimator.ofFloat(this.shadowView, "elevation", elevation).setDuration(0L)).with(ObjectAnimator.ofFloat(this.shadowView, View.TRANSLATION_Z, pressedXYZ).setDuration(100L));
            pressedAnimator.setInterpolator(this.interpolator);
            stateAnimator.addState(this.statePressed, pressedAnimator);
            AnimatorSet focusedAnimator = new AnimatorSet();
            focusedAnimator.play(ObjectAnimator.ofFloat(this.shadowView, "elevation", elevation).setDuration(0L)).with(ObjectAnimator.ofFloat(this.shadowView, View.TRANSLATION_Z, pressedXYZ).setDuration(100L));
            focusedAnimator.setInterpolator(this.interpolator);
            stateAnimator.addState(this.stateFocused, focusedAnimator);
            AnimatorSet enabledAnimator = new AnimatorSet();
            // The enabled animator first moves translationZ to the value read now and then to 0,
            // 100 ms each, which settles a released view at its plain elevation.
            enabledAnimator.playSequentially(ObjectAnimator.ofFloat(this.shadowView, "elevation", elevation).setDuration(0L), ObjectAnimator.ofFloat(this.shadowView, View.TRANSLATION_Z, this.shadowView.getTranslationZ()).setDuration(100L), ObjectAnimator.ofFloat(this.shadowView, View.TRANSLATION_Z, 0.0F).setDuration(100L));
            enabledAnimator.setInterpolator(this.interpolator);
            stateAnimator.addState(this.stateEnabled, enabledAnimator);
            AnimatorSet disabledAnimator = new AnimatorSet();
            // Disabled drops both values to 0 at once, so the view casts no shadow.
            disabledAnimator.play(ObjectAnimator.ofFloat(this.shadowView, "elevation", 0.0F).setDuration(0L)).with(ObjectAnimator.ofFloat(this.shadowView, View.TRANSLATION_Z, 0.0F).setDuration(0L));
            disabledAnimator.setInterpolator(this.interpolator);
            stateAnimator.addState(this.stateDisabled, disabledAnimator);
            this.shadowView.setStateListAnimator(stateAnimator);
        }

        // The padding depends on getElevation, so it is refreshed after the elevation changes.
        if(this.shadowHost.isCompatPaddingEnabled()) {
            this.updatePadding();
        }

    }

    @Override
    public float getElevation() {
        return this.shadowView.getElevation();
    }

    @Override
    void refreshShadow() {
        this.updatePadding();
    }

    @Override
    boolean usesCompatPadding() {
        return false;
    }

    @Override
    void applyInset(Rect inset) {
        if(this.shadowHost.isCompatPaddingEnabled()) {
            // Insetting the ripple leaves transparent room around the button for the shadow to
            // draw in.
            this.insetDrawable = new InsetDrawable(this.rippleDrawable, inset.left, inset.top, inset.right, inset.bottom);
            this.shadowHost.setBackgroundDrawable(this.insetDrawable);
        } else {
            this.shadowHost.setBackgroundDrawable(this.rippleDrawable);
        }

    }

    @Override
    GradientDrawable createShapeDrawable() {
        return new StatefulShape();
    }

    @Override
    void getPadding(Rect inset) {
        if(this.shadowHost.isCompatPaddingEnabled()) {
            float maxShadowSize = this.shadowHost.getMaxShadowSize();
            // The shadow radius is the view's elevation plus the inset field. Each side's padding
            // is the ShadowUtils value rounded up, so 3.2 becomes 4.
            float radius = this.getElevation() + this.inset;
            int hPadding = (int)Math.ceil(ShadowUtils.getHorizontalInset(radius, maxShadowSize, false));
            int vPadding = (int)Math.ceil(ShadowUtils.getVerticalInset(radius, maxShadowSize, false));
            inset.set(hPadding, vPadding, hPadding, vPadding);
        } else {
            inset.set(0, 0, 0, 0);
        }

    }

    static class StatefulShape extends GradientDrawable {
        @Override
        public boolean isStateful() {
            // Reporting itself stateful makes the view pass state changes down, so the bgColor
            // tint list can switch colors on press or disable.
            return true;
        }
    }
}
