/*
 * Shows the device's phone contacts in a list that loads in the background and reloads on a swipe.
 * onCreateView builds the view and starts LoadContactsTask. The task reads phone rows sorted by
 * display name, turns each one into a CallLogEntry with a photo or a letter avatar, and collects
 * them in a list of its own. onPostExecute, on the main thread, makes that list the fragment's
 * contacts and attaches the adapter. A swipe refresh first swaps in an empty list and a new
 * adapter, then starts a fresh task.
 */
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

public class ContactListFragment extends Fragment {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ContactsAdapter adapter;
    List<CallLogEntry> contacts;
    /**
     * Written by the background loop for each row and then stored in that row's entry. Only the
     * last row's drawable remains here afterwards.
     */
    Drawable photo;
    /**
     * Assigned and closed inside doInBackground, so it is only open while a load runs.
     */
    Cursor cursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_contact, container, false);
        refreshLayout = view.findViewById(R.id.contact_lin);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        contacts = new ArrayList<>();
        recyclerView = view.findViewById(R.id.contact_re);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter is not attached to the recycler here. The list stays empty until the first
        // load reaches onPostExecute.
        adapter = new ContactsAdapter(this.getActivity(), "");
        LoadContactsTask task = new LoadContactsTask();
        // Started from onCreateView, so a load begins every time the view is created.
        task.execute();
        return view;
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Refresh shows a new empty list before starting the task. The task fills a list of its
            // own, which onPostExecute hands over.
            contacts = new ArrayList<>();
            adapter = new ContactsAdapter(getActivity(), "");
            adapter.setItems(contacts);
            recyclerView.setAdapter(adapter);
            new LoadContactsTask().execute();
            // This notifies the empty adapter right away, before the task has returned any rows.
            adapter.notifyDataSetChanged();
            // Hides the refresh indicator at once instead of waiting for the reload to finish.
            refreshLayout.setRefreshing(false);
        }
    }

    class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<String>> {

        // Taken on the main thread, so the load still reads the contacts once the fragment has
        // left its activity.
        final Context context = getActivity().getApplicationContext();
        /**
         * Each task fills only its own list, so a refresh that starts a second task does not mix
         * rows with the first.
         */
        final List<CallLogEntry> loaded = new ArrayList<>();

        private LoadContactsTask() {
        }

        @Override
        protected ArrayList<String> doInBackground(Void... arg0) {
            ContentResolver cr = context.getContentResolver();
            Uri contactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // A null projection asks for every column. Rows come back sorted by display name, A
            // before B.
            cursor = cr.query(contactUri, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME  + " ASC");
            while (cursor.moveToNext()) {
                // The column index depends only on the cursor's columns and not on the row, so
                // this test gives the same answer for every row. It is -1 when the column is
                // absent.
                if (cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER) > 0) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String pho = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    // Drawn for every kept row, even rows that have a photo, so the palette
                    // advances once per contact.
                    int color = PaletteHelper.DEFAULT.nextColor();
                    if (pho != null) {
                        Bitmap input = null;
                        try {
                            // If reading fails, input stays null and the drawable below is built
                            // from that null bitmap.
                            input = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(pho));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        photo = new BitmapDrawable(context.getResources(), input);
                    } else {
                        // No photo: draw the first letter of the name instead
                        photo = AvatarFactory.builder().build(String.valueOf(name.charAt(0)).toUpperCase(), color);
                    }
                    // One entry per kept phone row, so a contact with two numbers appears twice.
                    CallLogEntry contact = new CallLogEntry();
                    contact.setPhoto(photo);
                    contact.setName(name);
                    contact.setNumber(number);
                    loaded.add(contact);
                }
            }
            // Closed after the whole loop. An exception thrown inside the loop would skip this
            // call.
            cursor.close();
            // Results reach the UI through loaded. The return value is always null.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> ret){
            super.onPostExecute(ret);
            // Runs on the main thread after the background loop has filled loaded.
            contacts = loaded;
            // Hands the finished list to whichever adapter the fragment holds at this moment,
            // which may be one a refresh created after this task started.
            adapter.setItems(contacts);
            recyclerView.setAdapter(adapter);
        }
    }

}
