package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrevik.contacts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the call log newest first. An AsyncTask loads it into a list of its own on a background
 * thread and hands that list over on the main thread.
 */
public class CallLogFragment extends Fragment {

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    List<CallLogEntry> entries;
    CallLogAdapter adapter;
    Cursor cursor;
    Drawable photo;
    String contactName;
    String contactNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list_call_log, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.call_log_re);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.relative_re);
        swipeRefresh.setOnRefreshListener(new RefreshListener());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        entries = new ArrayList<>();
        // The adapter is only attached to the RecyclerView once the first load finishes, in
        // showResults.
        adapter = new CallLogAdapter(getActivity(), "");



        new LoadCallLogTask().execute(new Void[0]);

        return view;
    }


    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // A refresh starts over with a fresh list and adapter. The new task fills a list of its
            // own, and showResults hands it over.
            entries = new ArrayList<>();
            adapter = new CallLogAdapter(getActivity(), "");

            // execute returns at once, so the lines below attach the empty list. showResults
            // attaches the loaded one when the task is done.
            new LoadCallLogTask().execute(new Void[0]);
            adapter.clearItems();
            adapter.setItems(entries);
            recyclerView.setAdapter(adapter);
            swipeRefresh.setRefreshing(false);

        }
    }

    /**
     * Raw AsyncTask: doInBackground runs off the main thread and onPostExecute runs on it.
     */
    class LoadCallLogTask extends AsyncTask {

        // Taken on the main thread, so the load still reads the call log once the fragment has
        // left its activity.
        final Context context = getActivity().getApplicationContext();
        final List<CallLogEntry> loaded = new ArrayList<>();

        private LoadCallLogTask() {
        }

        @Override
        protected void onPostExecute(Object o) {
            // o is always null because loadCallLog returns null; the results reach the view
            // through loaded.
            showResults((ArrayList<String>) o);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadCallLog((Void[]) params);
        }

        protected ArrayList<String> loadCallLog(Void... voids) {

            Uri calls = Uri.parse("content://call_log/calls");
            // Sorted by the date column, newest first. The query needs the READ_CALL_LOG
            // permission.
            cursor = context.getContentResolver().query(calls, null, null, null, "date DESC");


            while (cursor.moveToNext()) {
                // Rows are skipped when the number column index is 0 or -1.
                if (cursor.getColumnIndex(CallLog.Calls.NUMBER) > 0) {

                    int nameHead = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
                    int targetPhone = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                    String callType = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
                    long callDate = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                    long callDuration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));


                    int color = PaletteHelper.DEFAULT.nextColor();

                    // CACHED_NAME is null or empty when the number matched no contact. Such rows
                    // show "Unknown" with a "+" avatar.
                    if (TextUtils.isEmpty(cursor.getString(nameHead))) {

                        contactName = "Unknown";
                        contactNumber = cursor.getString(targetPhone);
                        photo =  AvatarFactory.builder().build("" + "+", color);

                    } else {

                        contactName = cursor.getString(nameHead);
                        contactNumber = cursor.getString(targetPhone);
                        // The avatar letter is the first character of the name, upper-cased.
                        photo =  AvatarFactory.builder().build("" + String.valueOf(contactName.charAt(0)).toUpperCase(), color);

                    }

                    // Day/month and 24-hour time in the default locale and time zone, e.g. "07/03
                    // 14:05".
                    String dateString = new SimpleDateFormat("dd/MM HH:mm").format(new Date(callDate));
                    // Whole hours lead when there are any: 3725 s shows "1h 2m 5s", and 125 s
                    // shows "2m 5s".
                    long hours = callDuration / 3600;
                    long remainder = callDuration % 3600;
                    long seconds = remainder % 60;
                    long minutes = remainder / 60;

                    String duration = (hours > 0 ? hours + "h " : "") + minutes + "m " + seconds + "s";

                    String dir = null;
                    // TYPE is read as text and parsed. Any type other than the three below leaves
                    // dir null.
                    int dircode = Integer.parseInt(callType);
                    switch (dircode) {
                        case CallLog.Calls.OUTGOING_TYPE:
                            dir = "Outgoing";
                            break;
                        case CallLog.Calls.INCOMING_TYPE:
                            dir = "Incoming";
                            break;
                        case CallLog.Calls.MISSED_TYPE:
                            dir = "Missed";
                            break;
                    }


                    CallLogEntry entry = new CallLogEntry();
                    entry.setPhoto(photo);
                    entry.setName(contactName);
                    entry.setNumber(contactNumber);
                    entry.setType(dir);
                    entry.setDuration(duration);
                    entry.setDate(dateString);
                    loaded.add(entry);
                }

            }

            // The cursor is closed only after the loop has read every row.
            cursor.close();
            return null;
        }

        protected void showResults(ArrayList<String> result) {
            super.onPostExecute(result);
            entries = loaded;
            adapter.setItems(entries);
            recyclerView.setAdapter(adapter);
            swipeRefresh.setRefreshing(false);
        }


    }
}
