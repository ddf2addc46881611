/*
 * Tests RippleBackground against a fake ShadowHost that only keeps the drawable it is handed,
 * reports compat padding on request and returns a fixed maximum shadow size. updateBackground runs
 * first in each test because the elevation and shadow steps act on the background it sets. The
 * stroke width decides whether the ripple's content is the plain shape or a two-layer stack. With
 * compat padding, refreshShadow wraps the ripple in an InsetDrawable whose padding leaves room for
 * the shadow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RippleBackgroundTest {

    /** A button that keeps the background it is given. */
    static class Button implements ShadowHost {
        /**
         * Holds the last drawable set; the tests read it back as the button's background.
         */
        Drawable background;
        boolean compatPadding;

        @Override
        public void setBackgroundDrawable(Drawable background) {
            this.background = background;
        }

        @Override
        public boolean isCompatPaddingEnabled() {
            return compatPadding;
        }

        @Override
        public float getMaxShadowSize() {
            return 10f;
        }
    }

    Button host = new Button();
    View view = new View(RuntimeEnvironment.getApplication());
    RippleBackground ripple = new RippleBackground(host, new ButtonConfig(view, 4f),
            ShadowShape.ShadowShapeStyle.RECTANGLE);

    @Test
    public void rippleOverTheShapeBecomesTheBackgroundWithABorderLayerForAStroke() {
        // The last argument is the stroke width: 0 makes the shape alone the ripple's first layer.
        ripple.updateBackground(ColorStateList.valueOf(Color.RED), null, Color.BLUE, 0);
        RippleDrawable plain = (RippleDrawable) host.background;
        assertTrue(!(plain.getDrawable(0) instanceof LayerDrawable));

        // A width of 3 stacks a border layer with the shape, two layers in all.
        ripple.updateBackground(ColorStateList.valueOf(Color.RED), null, Color.BLUE, 3);
        LayerDrawable layers = (LayerDrawable) ((RippleDrawable) host.background).getDrawable(0);
        assertEquals(2, layers.getNumberOfLayers());
    }

    @Test
    public void elevationGoesToTheStateListAnimatorAndCompatPaddingLeavesRoomForTheShadow() {
        ripple.updateBackground(ColorStateList.valueOf(Color.RED), null, Color.BLUE, 0);
        // The two values become a state list animator on the view. Without compat padding the
        // background stays the bare RippleDrawable.
        ripple.updateElevation(4f, 8f);
        assertNotNull(view.getStateListAnimator());
        assertTrue(host.background instanceof RippleDrawable);

        host.compatPadding = true;
        view.setElevation(4f);
        // With compat padding on and the view at elevation 4, refreshShadow wraps the background
        // in an InsetDrawable.
        ripple.refreshShadow();
        Rect room = new Rect();
        ((InsetDrawable) host.background).getPadding(room);
        // Expected insets are 4 at left and right and 6 at top and bottom, so the top and bottom
        // get more room than the sides.
        assertEquals(new Rect(4, 6, 4, 6), room);
    }
}
