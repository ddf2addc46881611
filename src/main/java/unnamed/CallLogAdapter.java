/*
 * Shows call-log entries in a RecyclerView, one row per CallLogEntry, and dials a row's number
 * when it is tapped. The host passes the list in through setItems, and RecyclerView then drives
 * getItemCount, onCreateViewHolder and onBindViewHolder. bindItem copies the entry's fields into
 * the holder, for the click handler, and into the row's views. The click listener is built once
 * per holder but reads the number stored by the latest bind, so a recycled holder dials the entry
 * it currently shows. The constructor's Activity must be a MainScreen, which is used for the
 * permission check and to start the call.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrevik.contacts.MainScreen;
import com.ralrevik.contacts.R;

import java.util.List;

// Adapter of the recycler view
public class CallLogAdapter extends RecyclerView.Adapter {


    /**
     * Host screen, used by row clicks for the CALL_PHONE permission check and to start the dial
     * intent.
     */
    public MainScreen activity;
    /**
     * Null until setItems is called, which getItemCount treats as zero rows.
     */
    public List<CallLogEntry> items;

    // Simple constructor passing MainScreen as parameter
    public CallLogAdapter(Activity activity, String main) {
        // The cast throws ClassCastException for any Activity that is not a MainScreen.
        this.activity = (MainScreen) activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets the same call-log layout whatever the view type.
        return createCallLogHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CallLogHolder instances.
        bindItem((CallLogHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public CallLogHolder createCallLogHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself. The inflated root must be
        // a ViewGroup for this cast, and R.id.relative1 must exist as a RelativeLayout, because
        // the holder constructor sets a click listener on it.
        return new CallLogHolder((ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_adapter_call_log, parent, false), viewType);
    }

    /**
     * Reads items.get(position) for every field, so items must be non-null and position in range.
     * RecyclerView only binds positions below getItemCount.
     */
    public void bindItem(CallLogHolder viewHolder, int position) {
        // Feeds the row views with the entry's name, number, call type, duration, date and photo
        viewHolder.bind(position, items.get(position).getName(), items.get(position).getNumber(), items.get(position).getType(), items.get(position).getDuration(), items.get(position).getDate());

        viewHolder.nameView.setText(items.get(position).getName());
        viewHolder.numberView.setText(items.get(position).getNumber());
        // The duration goes to durationView (R.id.phone_time) and the date goes to dateView
        // (R.id.phone_date).
        viewHolder.durationView.setText(items.get(position).getDuration());
        viewHolder.dateView.setText(items.get(position).getDate());
        // The icon is cleared before the checks because holders are recycled: a row whose type
        // matches no case would otherwise keep the icon of the entry it showed before.
        try {
            // The type is matched by exact string. Any other value, null included, shows no icon.
            viewHolder.phoneTypeIcon.setImageDrawable(null);
            if ("Outgoing".equals(items.get(position).getType())) {
                viewHolder.phoneTypeIcon.setImageResource(R.drawable.ic_call_made_black_24dp);
            }
            if ("Incoming".equals(items.get(position).getType())) {
                viewHolder.phoneTypeIcon.setImageResource(R.drawable.ic_call_received_black_24dp);
            }
            if ("Missed".equals(items.get(position).getType())) {
                viewHolder.phoneTypeIcon.setImageResource(R.drawable.ic_call_missed_black_24dp);
            }

            // Entries without a photo get a drawable built by AvatarFactory from the label "+" and
            // the colour returned by PaletteHelper.DEFAULT.nextColor().
            if (items.get(position).getPhoto()!=null) {
                viewHolder.profilePic.setImageDrawable(items.get(position).getPhoto());
            } else {
                viewHolder.profilePic.setImageDrawable(AvatarFactory.builder().build("+", PaletteHelper.DEFAULT.nextColor()));
            }
        } catch (Exception e) {
            // A failure while setting the icon or photo is only logged. The name, number, duration
            // and date were set before the try and stay as bound.
            e.printStackTrace();

        }
    }




    // holder of the recycler view
    public class CallLogHolder extends RecyclerView.ViewHolder {

        ImageView profilePic,phoneTypeIcon;
        TextView nameView,numberView,durationView,dateView;
        RelativeLayout rowLayout;
        /**
         * Filled by bind on every bind and read by the row click listener.
         */
        int position;
        String name,number,callType,duration,date;

        public CallLogHolder(ViewGroup itemView, int viewType) {
            super(itemView);

            profilePic = (ImageView) itemView.findViewById(R.id.profile_pic);
            phoneTypeIcon = (ImageView) itemView.findViewById(R.id.phone_type);
            nameView = (TextView) itemView.findViewById(R.id.phone_name);
            numberView = (TextView) itemView.findViewById(R.id.phone_number);
            dateView = (TextView) itemView.findViewById(R.id.phone_date);
            durationView= (TextView) itemView.findViewById(R.id.phone_time);

            rowLayout= (RelativeLayout) itemView.findViewById(R.id.relative1);

            // Set once per holder. It reads the fields that bind refreshes, so it stays correct
            // after the holder is reused for another entry.
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any click clears AppFlags.contactEnabled before dialling.
                    if (AppFlags.contactEnabled) {
                        AppFlags.contactEnabled = false;
                    }
                    Log.d("name", "" + name);
                    Log.d("number", "" + number);
                    Log.d("pos", "" + position);
                    // ACTION_CALL places the call directly. Without the CALL_PHONE grant the tap
                    // does nothing and no permission request is made.
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + number));
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        activity.startActivity(callIntent);
                    }
                }
            });


        }

        public void bind(int position, String name, String number, String callType, String duration, String date) {

            this.position = position;
            this.name = name;
            this.number = number;
            this.callType = callType;
            this.duration = duration;
            this.date = date;
        }
    }

    /**
     * Clears the list in place, which also empties the List object the caller passed to setItems,
     * then refreshes the view. A null list is left as it is.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void setItems(List<CallLogEntry> entries) {
        // Keeps the caller's list by reference and sends no change notification, so rows only
        // update on a later notify call.
        items = entries;
    }

}
