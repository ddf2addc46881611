/*
 * Shows favourite contacts in a RecyclerView from CallLogEntry items handed in through setEntries.
 * Binding copies an entry's name, number and photo into the holder and its views. Tapping the row
 * opens the starred contact at the same index of a starred-phones query. The call icon dials the
 * bound number when CALL_PHONE is granted, and both click handlers switch AppFlags.callEnabled
 * off.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.FavouriteHolder> {

    MainScreen screen ;
    private List<CallLogEntry> entries;


    /**
     * Only the activity is kept. It must be a MainScreen or the cast throws ClassCastException,
     * and it serves as the context for queries and started activities.
     */
    public FavouriteAdapter(Activity activity, String contactNumber) {


        this.screen = (MainScreen) activity;

    }

    @Override
    public FavouriteHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(FavouriteHolder favouriteHolder, int i) {
        bindHolder(favouriteHolder, i);
    }

    public FavouriteHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_adapter_favourite, parent, false);
        return new FavouriteHolder(view, viewType);
    }

    public void bindHolder(FavouriteHolder holder, int position) {
        // The click listeners, set once in the constructor, read the position and number stored
        // here when tapped. A recycled holder picks up its new row through this call.
        holder.bind(position, entries.get(position).getName(), entries.get(position).getNumber(), entries.get(position).getPhoto());
        holder.nameView.setText(entries.get(position).getName());
        holder.numberView.setText(entries.get(position).getNumber());
        holder.photoView.setImageDrawable(entries.get(position).getPhoto());

    }

    @Override
    public int getItemCount() {
        // Zero until setEntries supplies a list, so an adapter attached early draws nothing.
        return entries != null ? entries.size() : 0;
    }

    public void setEntries(List<CallLogEntry> entries) {
        // Holds the list by reference and notifies nothing, so rows change only when the view next
        // rebinds or the adapter is attached.
        this.entries = entries;
    }


    public class FavouriteHolder extends RecyclerView.ViewHolder {
        int position;
        TextView nameView;
        TextView numberView;
        Drawable photo;
        ImageView callButton;
        ImageView photoView;
        LinearLayout contactLayout;
        String name;
        String number;



        /**
         * The second argument receives the view type from createHolder; the position field is set
         * only by bind.
         */
        public FavouriteHolder(View v, int position) {
            super(v);



            callButton = (ImageView) v.findViewById(R.id.ccbtn_fv);
            photoView = (ImageView) v.findViewById(R.id.pic_fv);
            nameView = (TextView) v.findViewById(R.id.name_fv);
            numberView = (TextView) v.findViewById(R.id.no_fv);
            contactLayout = (LinearLayout) v.findViewById(R.id.ppcall);



            contactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // Turns the flag off on the first tap, and nothing here turns it back on.
                    if (AppFlags.callEnabled) {
                        AppFlags.callEnabled = false;

                    }


                    ContentResolver contentResolver = screen.getContentResolver();

                    String SORT_ORDER = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC";
                    // The selection value is bound as an argument: STARRED = 1 picks the phone
                    // rows of favourite contacts.
                    Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.Contacts.STARRED + " = ?", new String[]{"1"}, SORT_ORDER);

                    // The holder position is a row index into the starred phone rows sorted by
                    // display name, the rows that the favourites list shows. If that index is past
                    // the end, no activity starts.
                    if (cursor.moveToPosition(FavouriteHolder.this.position)) {
                        long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        intent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId));
                        intent.putExtra("finishActivityOnSaveCompleted", true);


                        screen.startActivity(intent);


                    }
                    // Closed on both branches, whether or not an activity started.
                    cursor.close();


                }
            });

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (AppFlags.callEnabled) {
                        AppFlags.callEnabled = false;

                    }

                    Intent callIntent = new Intent(Intent.ACTION_CALL);

                    // number comes from the last bind, so the dial target follows whatever row the
                    // holder shows now.
                    callIntent.setData(Uri.parse("tel:" + number));


                    // Without the permission the tap does nothing: no request is made and nothing
                    // is shown.
                    if (ContextCompat.checkSelfPermission(screen, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        screen.startActivity(callIntent);
                    }


                }
            });
        }

        public void bind(int position, String name, String number, Drawable photo) {
            this.position = position;
            this.name = name;
            this.number = number;
            this.photo = photo;


        }
    }
}
