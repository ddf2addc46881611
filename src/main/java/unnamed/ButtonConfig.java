package unnamed;

import android.view.View;

/**
 * The view a background is made for and the corner radius of its rectangle.
 */
public class ButtonConfig {

    final View view;
    final float cornerRadius;

    public ButtonConfig(View view, float cornerRadius) {
        this.view = view;
        this.cornerRadius = cornerRadius;
    }
}
