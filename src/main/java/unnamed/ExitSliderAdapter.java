/*
 * Builds a sectioned app-promotion page as a RecyclerView, with position 2 shown as an image
 * slider. Each position is its own view type: 0 is a top spacer, the last position an extra
 * spacer, 2 a slider, 4 a list and the other positions grids. onBindViewHolder parses the JSON
 * stored under "key"+position into AppItem objects and feeds them to setupSlider or to a list or
 * grid adapter. Slider taps open the app's store page. List and grid headers store their section
 * in static ExitData fields and then open MoreAppActivity. Titles must hold one entry per row,
 * spacers included.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * One title per row including both spacers. Its size sets the row count and lastPosition.
     */
    ArrayList<String> titles;
    Context context;
    /**
     * Section JSON arrays keyed by "key" plus the row position.
     */
    HashMap<String, String> sectionJson = new HashMap<>();
    /**
     * Last row index, reserved for the extra spacer. It is -1 for an empty titles list, which
     * yields no rows.
     */
    int lastPosition = 0;
    Typeface titleFont;

    public ExitSliderAdapter(Context context, ArrayList<String> titles, HashMap<String, String> sectionJson) {
        this.sectionJson = sectionJson;
        this.titles = titles;
        this.context = context;
        // Loaded once from assets and reused for each title. createFromAsset throws if the font
        // file is absent.
        titleFont = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        // Example: 7 titles give lastPosition 6, so the rows are top spacer 0, grid 1, slider 2,
        // grid 3, list 4, grid 5 and extra spacer 6.
        lastPosition = titles.size() - 1;
    }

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

    class TopSpaceHolder extends RecyclerView.ViewHolder {

        View rootView;

        public TopSpaceHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }
    }

    /**
     * Holder for position 2. It keeps only the root view, and setupSlider looks up the slider and
     * indicator inside it on each bind.
     */
    class SliderSectionHolder extends RecyclerView.ViewHolder {
        View sliderView;

        public SliderSectionHolder(View rootView) {
            super(rootView);
            this.sliderView = rootView;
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

        // One view type per position lets onCreateViewHolder choose the layout by position, and a
        // recycled holder stays on the same position's layout.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Checked before the switch, so the last position is the extra spacer even when it is 0, 2
        // or 4. Example: with 3 titles, position 2 becomes a spacer, not a slider.
        if(viewType!=lastPosition) {
            switch (viewType) {

                case 0: // top space

                    View topSpaceView = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.lib_exit_top_space_layout, viewGroup, false);
                    viewHolder = new TopSpaceHolder(topSpaceView);
                    break;

                case 2: // slider view

                    View sliderView = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.lib_exit_layout_game_slider, viewGroup, false);
                    viewHolder = new SliderSectionHolder(sliderView);
                    break;


                case 4: // list view

                    View listView4 = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.lib_exit_layout_comon_list, viewGroup, false);
                    viewHolder = new ListSectionHolder(listView4);
                    break;




                // Any content position other than 2 and 4 becomes a grid section.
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

    /**
     * Fills the SliderLayout in v with one slide per app, replacing the slides of an earlier bind
     * of the same row. An empty list leaves none.
     */
    public void setupSlider(final Context context, View v, final ArrayList<AppItem> list){

        // The layout inflated for position 2 must contain R.id.slider and R.id.custom_indicator.
        SliderLayout sliderLayout = (SliderLayout)v.findViewById(R.id.slider);

        // The slider uses the PagerIndicator placed in this row's layout.
        sliderLayout.setCustomIndicator((PagerIndicator) v.findViewById(R.id.custom_indicator));
        sliderLayout.removeAllSliders();

        for(int i=0;i<list.size();i++){

            // Copied into a final local so each click listener keeps its own slide's index instead
            // of the loop variable.
            final int index = i;

            AppSliderView slideView = new AppSliderView(context,list.get(i));


            // Each slide shows the app's image URL and uses its index as the description text. For
            // example, the third slide's description is "2".
            slideView
                    .image(list.get(i).getImageUrl())
                    .description(""+i)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {


                            //analytics
                            Answers.getInstance().logContentView(new ContentViewEvent()
                                    .putContentName("ExitActivity Click "+list.get(index).getAppName())
                                    .putContentType("ExitActivity Click "+list.get(index).getAppName())
                                    .putContentId("ExitActivity Click "+list.get(index).getAppName()));

                            // open app in play store
                            try {
                                // The market: link targets the store app. When no activity handles
                                // it, the ActivityNotFoundException branch opens the store's web
                                // page for the same package.
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id="+list.get(index).getPackageName())));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id="+list.get(index).getPackageName())));
                            }





                        }
                    });

            // Slides are added in list order, so slide i matches list item i, which the listener
            // reads through index.
            sliderLayout.addSlider(slideView);
        }



    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, final int position) {


        // The spacers at 0 and lastPosition have no section data and are not bound.
        if(position !=lastPosition && position!=0) // not top space and last item(extra space)
        {
            // for making list of apps

            ArrayList<AppItem> singleSection = new ArrayList<>();

            // for converting json
            JSONArray jsonArray = null;

            try {
                // A parse failure is logged and leaves jsonArray null, so the loop adds nothing
                // and the section is empty.
                jsonArray = new JSONArray(sectionJson.get("key" + position));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Random rand = new Random();

            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject ob = null;
                try {
                    // An element that is not a JSON object is logged and skipped with continue,
                    // and the rest of the section is still built.
                    ob = new JSONObject(jsonArray.get(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                try {
                    // A missing field skips only this app. Random picks need every ExitData
                    // array to be non-empty, because nextInt(0) throws.
                    singleSection.add(new AppItem(ob.getString("app_name"), ob.getString("icon_url"),
                            ob.getString("banner_url"), ob.getString("pkg_name"), ob.getString("app_desc"), ob.getString("app_tag"),
                            ""+ExitData.placeholderVersions[rand.nextInt(ExitData.placeholderVersions.length)], ""+ExitData.fileSizes[rand.nextInt(ExitData.fileSizes.length)],
                            ""+ExitData.ratings[rand.nextInt(ExitData.ratings.length)], ""+ExitData.downloadCounts[rand.nextInt(ExitData.downloadCounts.length)]
                    ));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }





            // Declared outside the switch but only assigned in the slider case.
            SliderSectionHolder holder=null;

            // The view type equals position, so these cases match the holders created in
            // onCreateViewHolder.
            switch (rawHolder.getItemViewType()) {

                case 2:


                     holder = (SliderSectionHolder)rawHolder;

                    // Every bind rebuilds all slides from this bind's freshly parsed list.
                    setupSlider(context,holder.sliderView,singleSection);




                    break;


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
                            // The section reaches MoreAppActivity through static ExitData
                            // fields. They must be set before startActivity.
                            ExitData.currentSectionJson = sectionJson.get("key"+rawHolder.getItemViewType());

                            // start more app activity
                            Intent i = new Intent(context, MoreAppActivity.class);
                            context.startActivity(i);
                        }
                    });

                    listHolder.titleView.setText(""+titles.get(position));
                    listHolder.titleView.setTypeface(titleFont);


                    // Stopping the parent from intercepting lets the nested list keep the gesture
                    // rather than the outer RecyclerView. Returning false leaves normal handling
                    // to the list.
                    listHolder.appList.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });

                    listHolder.appList.setExpanded(true);

                    // A new adapter per bind shows the freshly parsed apps, with new random
                    // version, size, rating and download values.
                    listHolder.appList.setAdapter(new AppListItemAdapter(context, singleSection));

                    break;


                default:
                    // if grid item

                    final GridSectionHolder gridHolder = (GridSectionHolder) rawHolder;


                    MaterialRippleLayout gridHeader = (MaterialRippleLayout) gridHolder.rootView.findViewById(R.id.header_view);
                    // Grid headers work like the list header: they store this section in ExitData,
                    // then open MoreAppActivity.
                    gridHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // for setting current list


                            ExitData.currentTitle =""+ titles.get(position);
                            // The key uses the view type, which equals position, so it names the
                            // same JSON the section was built from.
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

                    // The grid gets the same parsed list. Only the item adapter differs from the
                    // list case.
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
