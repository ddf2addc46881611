package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrevik.contacts.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Same loading as the full contact list, restricted to starred contacts and shown through
 * FavouriteAdapter.
 */
public class FavouriteListFragment extends Fragment {

    RecyclerView recyclerView;
    FavouriteAdapter adapter;
    List<CallLogEntry> contacts;
    Cursor cursor;
    Drawable photo;
    SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_favourite, container, false);
        contacts = new ArrayList<>();
        recyclerView = view.findViewById(R.id.fv_re);
        refreshLayout = view.findViewById(R.id.fav_lin);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        // Like the contact list, this adapter is attached only after the first load completes.
        adapter = new FavouriteAdapter(this.getActivity(), "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        LoadFavouritesTask task = new LoadFavouritesTask();
        task.execute();
        return view;
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Refresh swaps in a new list and adapter before the reload. The task fills a list of
            // its own, which onPostExecute hands over.
            contacts = new ArrayList<>();
            adapter = new FavouriteAdapter(getActivity(), "");
            adapter.setEntries(contacts);
            recyclerView.setAdapter(adapter);
            new LoadFavouritesTask().execute();
            adapter.notifyDataSetChanged();
            // Cleared immediately, without waiting for the task.
            refreshLayout.setRefreshing(false);
        }
    }

    class LoadFavouritesTask extends AsyncTask<Void, Void, ArrayList<String>> {

        // Taken on the main thread, so the load still reads the contacts once the fragment has
        // left its activity.
        final Context context = getActivity().getApplicationContext();
        final List<CallLogEntry> loaded = new ArrayList<>();

        private LoadFavouritesTask() {
        }

        @Override
        protected ArrayList<String> doInBackground(Void... arg0) {
            ContentResolver cr = context.getContentResolver();
            Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // These columns come back in this order. NUMBER is at index 4, so the index check
            // below passes for every row. STARRED is listed because the selection filters on it.
            String projection[] = new String[] {
                    BaseColumns._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                    ContactsContract.Contacts.STARRED,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
            };
            // Starred contacts only
            cursor = cr.query(contactUri, projection, ContactsContract.Contacts.STARRED + "='1'", null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME  + " ASC");
            // Each phone row of a starred contact is its own entry, so one contact can appear more
            // than once.
            while (cursor.moveToNext()) {
                if (cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER) > 0) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String pho = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    // Drawn per row whether or not a photo is found, so avatar colors depend on
                    // row order.
                    int color = PaletteHelper.DEFAULT.nextColor();
                    if (pho != null) {
                        Bitmap input = null;
                        try {
                            input = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(pho));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // When getBitmap throws, input is null and the drawable wraps null.
                        photo = new BitmapDrawable(context.getResources(), input);
                    } else {
                        // No photo: draw the first letter of the name instead
                        photo = AvatarFactory.builder().build(String.valueOf(name.charAt(0)).toUpperCase(), color);
                    }
                    CallLogEntry contact = new CallLogEntry();
                    contact.setPhoto(photo);
                    contact.setName(name);
                    contact.setNumber(number);
                    loaded.add(contact);
                }
            }
            cursor.close();
            // Always null. The loaded rows are handed over through loaded.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> ret){
            super.onPostExecute(ret);
            // Fills the adapter from the list built on the background thread, then attaches it.
            contacts = loaded;
            adapter.setEntries(contacts);
            recyclerView.setAdapter(adapter);
        }
    }

}
