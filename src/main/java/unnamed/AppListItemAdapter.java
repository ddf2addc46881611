/*
 * Backs a ListView or GridView of AppItems. Each row is inflated from the layout chosen at
 * construction, which is the list-row layout by default or a subclass's own. The row then gets the
 * app name, a combined rating, size and downloads line, and an icon that Picasso loads, plus a
 * click listener that opens the app's store page. The list passed in is kept as it is, so its size
 * sets the row count.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevik.contacts.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * List rows of an exit-page section: icon, name and display strings. A tap opens the app's store
 * page.
 */
public class AppListItemAdapter extends BaseAdapter {

    Context context;
    ArrayList<AppItem> apps;
    int rowLayout;

    public AppListItemAdapter(Context context, ArrayList<AppItem> apps) {
        this(context, apps, R.layout.lib_exit_list_item);
    }

    /**
     * Package-private so that subclasses such as AppGridItemAdapter can pass their own layout.
     * That layout must contain the same app_name, app_info and app_icon ids, or the casts and
     * setters below fail.
     */
    AppListItemAdapter(Context context, ArrayList<AppItem> apps, int rowLayout) {
        this.context = context;
        this.apps = apps;
        this.rowLayout = rowLayout;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. Its texts, icon and listener are all set again
        // below, so nothing from the earlier position stays.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(rowLayout, parent, false);
        final AppItem app = apps.get(position);
        ((TextView) row.findViewById(R.id.app_name)).setText(app.getAppName());
        ((TextView) row.findViewById(R.id.app_info)).setText(app.getRating() + " \u2605  " + app.getSize()
                + "  " + app.getDownloads() + "+");
        // R.drawable.user shows while the icon is loading.
        Picasso.with(context).load(app.getIconUrl()).placeholder(R.drawable.user)
                .into((ImageView) row.findViewById(R.id.app_icon));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open app in play store
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + app.getPackageName())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    // Reached when no installed app handles market: URIs; the same package id then
                    // opens as a web page.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
                }
            }
        });
        return row;
    }
}
