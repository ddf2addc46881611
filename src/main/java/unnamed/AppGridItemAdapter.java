package unnamed;

import android.content.Context;

import com.ralrevik.contacts.R;

import java.util.ArrayList;

/**
 * Grid cells of an exit-page section, with the rows of AppListItemAdapter in a smaller layout.
 */
public class AppGridItemAdapter extends AppListItemAdapter {

    public AppGridItemAdapter(Context context, ArrayList<AppItem> apps) {
        super(context, apps, R.layout.lib_exit_grid_item);
    }
}
