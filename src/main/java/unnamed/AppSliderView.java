/*
 * Builds one slide of the exit page's image slider from an AppItem. The slide layout is inflated
 * fresh on each getView call, and the app name goes into its text view. The image view is then
 * handed to BaseSliderView's bindEventAndShow.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.ralrevik.contacts.R;

/**
 * One slide of the exit page's slider: the app's banner with its name.
 */
public class AppSliderView extends BaseSliderView {

    AppItem app;

    public AppSliderView(Context context, AppItem app) {
        super(context);
        this.app = app;
    }

    @Override
    public View getView() {
        // Inflated with a null parent, so the root's layout params only take effect once the
        // slider adds the view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
        ((TextView) v.findViewById(R.id.description)).setText(app.getAppName());
        bindEventAndShow(v, (ImageView) v.findViewById(R.id.daimajia_slider_image));
        return v;
    }
}
