/*
 * Lists contacts in a RecyclerView with alternating row colours, each row offering a call button
 * and a tappable info area. setItems supplies CallLogEntry objects, and bindItem copies each
 * entry's name, number and photo into both the row views and the ContactHolder. The holder's two
 * click listeners read those stored values. The call button dials the stored number when
 * CALL_PHONE is granted. The info area opens the system contact page by looking up the contact at
 * the same position in a fresh phone query sorted by name. The constructor's Activity must be a
 * MainScreen.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevik.contacts.MainScreen;
import com.ralrevik.contacts.R;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter {

    /**
     * Null until setItems is called, and getItemCount reports zero rows in that case.
     */
    private List<CallLogEntry> items;

    // The MainScreen instance this adapter works for
    MainScreen activity;

    // Simple constructor passing MainScreen as parameter
    public ContactsAdapter(Activity activity, String main) {
        // The cast throws ClassCastException unless the Activity is a MainScreen.
        this.activity = (MainScreen) activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast, since onCreateViewHolder only creates ContactHolder instances.
        bindItem((ContactHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public ContactHolder createContactHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can attach the row. The layout must contain every
        // id the ContactHolder constructor looks up, with matching view classes.
        return new ContactHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_adapter_contact, parent, false), viewType);
    }

    /**
     * position is always below items.size() because RecyclerView only binds positions under
     * getItemCount.
     */
    public void bindItem(ContactHolder viewHolder, int position) {
        // Alternating row background colours
        if (position % 2 == 0) {
            // Example: positions 0, 2 and 4 get light grey #F3F3F3, and 1, 3 and 5 get white. Both
            // branches set a colour so a recycled row never keeps the previous row's shade.
            viewHolder.callLayout.setBackgroundColor(Color.parseColor("#F3F3F3"));
        } else {
            viewHolder.callLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Feeds the row views with the entry's name, number and photo
        viewHolder.bind(position, items.get(position).getName(), items.get(position).getNumber(), items.get(position).getPhoto());
        viewHolder.nameView.setText(items.get(position).getName());
        viewHolder.numberView.setText(items.get(position).getNumber());
        // A null photo clears the image view, because the drawable is set as given.
        viewHolder.photoView.setImageDrawable(items.get(position).getPhoto());

    }




    // holder of the recycler view
    public class ContactHolder extends RecyclerView.ViewHolder {
ImageView callButton,photoView;
        LinearLayout infoLayout,callLayout;
        TextView nameView,numberView;
        /**
         * Refreshed by bind on each bind and read by both click listeners.
         */
        int position;
        String name,number;
        Drawable photo;


        public ContactHolder(View itemView, int viewType) {
            super(itemView);
            callButton=(ImageView) itemView.findViewById(R.id.ccbtn);
            photoView=(ImageView) itemView.findViewById(R.id.pic);
            nameView=(TextView) itemView.findViewById(R.id.name);
            numberView=(TextView) itemView.findViewById(R.id.no);
            infoLayout=(LinearLayout) itemView.findViewById(R.id.info);
            callLayout=(LinearLayout) itemView.findViewById(R.id.callp);
            // Dials with ACTION_CALL only when CALL_PHONE is already granted. Otherwise the tap
            // does nothing.
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any click clears AppFlags.contactEnabled before acting.
                    if (AppFlags.contactEnabled) {
                        AppFlags.contactEnabled = false;
                    }

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + number));
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        activity.startActivity(callIntent);
                    }
                }
            });
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppFlags.contactEnabled) {
                        AppFlags.contactEnabled = false;
                    }
                    // Queries every phone row sorted by display_name and takes the row at this
                    // holder's position. It opens the right contact only if items has the same
                    // order, with one entry per phone row. Example: with phone rows A, B and C,
                    // tapping position 1 reads the CONTACT_ID of B.
                    Cursor cur = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            null,
                            null,
                            "display_name ASC");
                    // A position past the query's last row opens nothing, and the cursor is closed
                    // either way.
                    if (cur.moveToPosition(position)) {
                        long contactId = cur.getLong(cur.getColumnIndex
                                (ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
                        // This extra asks the contacts app to close its screen once an edit is
                        // saved, so the user returns here.
                        i.putExtra("finishActivityOnSaveCompleted", true);
                        activity.startActivity(i);
                    }
                    cur.close();
                }
            });

        }




        /**
         * Stores the bound entry's values so the listeners created once in the constructor act on
         * the entry this holder currently shows.
         */
        public void bind(int position, String name, String number, Drawable photo) {

            this.position = position;
            this.name = name;
            this.number = number;
            this.photo = photo;
        }
    }


    /**
     * Keeps the reference without notifying RecyclerView, so rows only update on a later notify
     * call.
     */
    public void setItems(List<CallLogEntry> contactList) {
        items = contactList;
    }
}
