/*
 * Builds a vertical page of app-promotion sections from a list of titles and a map of per-section
 * JSON strings. Each position is its own view type, so onCreateViewHolder picks the layout by
 * position. Position 0 is a top spacer, the last position an extra spacer, 2 and 4 are list
 * sections and every other position is a grid section. onBindViewHolder parses the JSON under
 * "key"+position into AppItem objects and hands them to a list or grid item adapter. Each section
 * header writes its title and JSON into static ExitData fields before opening MoreAppActivity.
 * Titles and JSON keys must line up by position, with one title per row including both spacers.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.support.exitpage.MoreAppActivity;
import com.android.support.exitpage.view.ExpandableHeightGridView;
import com.android.support.exitpage.view.ExpandableHeightListView;
import com.balysv.materialripple.MaterialRippleLayout;
import com.ralrevik.contacts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitAppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One entry per row, spacers included. Its size sets both the row count and lastPosition.
     */
    ArrayList<String> titles;
    Context context;
    /**
     * JSON array strings keyed "key" plus the row position, for example "key1" for the first
     * content row.
     */
    HashMap<String, String> sectionJson = new HashMap<>();
    /**
     * Index of the final row, which is reserved for the extra spacer. It is -1 when titles is
     * empty, and then there are no rows.
     */
    int lastPosition = 0;
    Typeface titleFont;

    public ExitAppListAdapter(Context context, ArrayList<String> titles,HashMap<String, String> sectionJson) {
        this.sectionJson = sectionJson;
        this.titles = titles;
        this.context = context;
        // Loaded from assets once and reused for every section title. createFromAsset throws if
        // the font file is absent.
        titleFont = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        // Example: 6 titles give lastPosition 5, so the rows are top spacer 0, grid 1, list 2,
        // grid 3, list 4 and extra spacer 5.
        lastPosition = titles.size() - 1;
    }

    /**
     * Holder for grid sections, used for every content position other than 2 and 4.
     */
    class GridSectionHolder extends RecyclerView.ViewHolder {

        View rootView;

        public TextView titleView;

        public ExpandableHeightGridView appGrid;


        public GridSectionHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            titleView = (TextView) rootView.findViewById(R.id.title);
            appGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.gv);
        }
    }

    /**
     * Holder for positions 2 and 4, whose apps are shown in an ExpandableHeightListView.
     */
    class ListSectionHolder extends RecyclerView.ViewHolder {

        View rootView;

        public TextView titleView;

        public ExpandableHeightListView appList;


        public ListSectionHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            titleView = (TextView) rootView.findViewById(R.id.title);
            appList = (ExpandableHeightListView) rootView.findViewById(R.id.lv);
        }
    }

    /**
     * Spacer rows carry no data and are never bound, because onBindViewHolder skips position 0 and
     * lastPosition.
     */
    class TopSpaceHolder extends RecyclerView.ViewHolder {

        View rootView;

        public TopSpaceHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }


    class ExtraSpaceHolder extends RecyclerView.ViewHolder {

        View rootView;

        public ExtraSpaceHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position makes each row its own view type. onCreateViewHolder can then
        // choose a layout per position, and a holder is only reused for the same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // The spacer check runs first, so with a single title position 0 becomes the extra spacer
        // rather than the top spacer.
        if(viewType!=lastPosition) {
            switch (viewType) {

                case 0: // top space

                    View topSpaceView = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.lib_exit_top_space_layout, viewGroup, false);
                    viewHolder = new TopSpaceHolder(topSpaceView);
                    break;

                case 2: // list view
                    View listView2 = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.lib_exit_layout_comon_list, viewGroup, false);
                    viewHolder = new ListSectionHolder(listView2);
                    break;


                case 4: // list view

                    View listView4 = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.lib_exit_layout_comon_list, viewGroup, false);
                    viewHolder = new ListSectionHolder(listView4);
                    break;




                // Positions 1, 3, 5 and upward, except 4 and the last, become grid sections.
                default: // default view for grid

                    View gridView = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.lib_exit_layout_comon_grid, viewGroup, false);
                    viewHolder = new GridSectionHolder(gridView);
                    break;

            }
        }
        else
        {
            // extra space

            View extraSpaceView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.lib_exit_item_extra_space, viewGroup, false);
            viewHolder = new ExtraSpaceHolder(extraSpaceView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, final int position) {


        // Spacers have no JSON and are left as inflated.
        if(position !=lastPosition && position!=0) // not top space and last item(extra space)
        {
            // for making list of apps

            ArrayList<AppItem> singleSection = new ArrayList<>();

            // for converting json
            JSONArray jsonArray = null;

            try {
                // A parse failure is logged and leaves jsonArray null, so the loop adds nothing
                // and the section shows no apps.
                jsonArray = new JSONArray(sectionJson.get("key" + position));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Random rand = new Random();

            // Each element is re-parsed from its string form. An element missing any of the six
            // string fields throws, is logged, and only that app is left out.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject ob = null;
                try {
                    ob = new JSONObject(jsonArray.get(i).toString());
                    // Version, size, rating and downloads are random picks, so they change on
                    // every bind. nextInt(length) gives 0 to length-1, so each ExitData array
                    // must be non-empty or nextInt throws.
                    singleSection.add(new AppItem(ob.getString("app_name"), ob.getString("icon_url"),
                            ob.getString("banner_url"), ob.getString("pkg_name"), ob.getString("app_desc"), ob.getString("app_tag"),
                            ""+ExitData.placeholderVersions[rand.nextInt(ExitData.placeholderVersions.length)], ""+ExitData.fileSizes[rand.nextInt(ExitData.fileSizes.length)],
                            ""+ExitData.ratings[rand.nextInt(ExitData.ratings.length)], ""+ExitData.downloadCounts[rand.nextInt(ExitData.downloadCounts.length)]
                    ));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }






            // The view type equals position, so this switch uses the same case numbers as
            // onCreateViewHolder and each cast matches the holder created there.
            switch (rawHolder.getItemViewType()) {


                case 2:

                    final ListSectionHolder h =(ListSectionHolder)rawHolder;

                    // for setting on click listener on header view


                    MaterialRippleLayout rippleLayout = (MaterialRippleLayout) h.rootView.findViewById(R.id.header_view);
                    rippleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // The section reaches MoreAppActivity through static ExitData
                            // fields, not intent extras. They must be set before startActivity.
                            ExitData.currentTitle = ""+titles.get(position);
                            // Because view type equals position, this key is the same one the
                            // section above was built from.
                            ExitData.currentSectionJson = sectionJson.get("key"+rawHolder.getItemViewType());

                            // start more app activity
                            Intent i = new Intent(context, MoreAppActivity.class);
                            context.startActivity(i);
                        }
                    });

                    h.titleView.setText(""+titles.get(position));
                    h.titleView.setTypeface(titleFont);


                    // Asking the parent not to intercept lets the nested list keep the whole
                    // gesture instead of the outer RecyclerView taking it over. Returning false
                    // leaves the event to the list's own handling.
                    h.appList.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });

                    h.appList.setExpanded(true);

                    // A new item adapter is made on every bind, so the list shows this bind's
                    // freshly parsed items with newly drawn random details.
                    h.appList.setAdapter(new AppListItemAdapter(context, singleSection));

                    break;


                // Position 4 is handled exactly like position 2, so changes to one branch usually
                // belong in both.
                case 4:

                    final ListSectionHolder listHolder =(ListSectionHolder)rawHolder;

                    // for setting on click listener on header view


                    MaterialRippleLayout listHeader = (MaterialRippleLayout) listHolder.rootView.findViewById(R.id.header_view);
                    listHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // The listener captures this bind's position and is replaced on each
                            // bind, so a click refers to the section the row currently shows.
                            ExitData.currentTitle = ""+titles.get(position);
                            ExitData.currentSectionJson = sectionJson.get("key"+rawHolder.getItemViewType());

                            // start more app activity
                            Intent i = new Intent(context, MoreAppActivity.class);
                            context.startActivity(i);
                        }
                    });

                    listHolder.titleView.setText(""+titles.get(position));
                    listHolder.titleView.setTypeface(titleFont);

                    listHolder.appList.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });

                    listHolder.appList.setExpanded(true);

                    listHolder.appList.setAdapter(new AppListItemAdapter(context, singleSection));

                    break;


                default:
                    // if grid item

                    final GridSectionHolder gridHolder = (GridSectionHolder) rawHolder;


                    // Grid header clicks open the same MoreAppActivity page with this section's
                    // title and JSON.
                    MaterialRippleLayout gridHeader = (MaterialRippleLayout) gridHolder.rootView.findViewById(R.id.header_view);
                    gridHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // for setting current list


                            ExitData.currentTitle =""+ titles.get(position);
                            ExitData.currentSectionJson = sectionJson.get("key"+rawHolder.getItemViewType());

                            // start activity

                            Intent i = new Intent(context, MoreAppActivity.class);
                            context.startActivity(i);
                        }
                    });




                    gridHolder.titleView.setText(""+titles.get(position));
                    gridHolder.titleView.setTypeface(titleFont);


                    gridHolder.appGrid.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    gridHolder.appGrid.setExpanded(true);

                    // The grid gets the same parsed list the list sections use, shown through
                    // AppGridItemAdapter instead.
                    gridHolder.appGrid.setAdapter(new AppGridItemAdapter(context, singleSection));


                    break;
            }
        }


    }

    @Override
    public int getItemCount() {

        // One row per title, spacers included.
        return titles.size();
    }


}
