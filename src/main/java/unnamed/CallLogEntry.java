/*
 * Holds one call-log row as display strings plus an avatar drawable. The call log loader fills it
 * through the setters, and FavouriteAdapter reads it through the getters.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class CallLogEntry {

    String name;
    String number;
    /**
     * Direction label: Outgoing, Incoming or Missed, or null for any other call type.
     */
    String type;
    String date;
    /**
     * Formatted text such as "1h 2m 5s", not a count of seconds.
     */
    String duration;
    Drawable photo;

    public Drawable getPhoto(){
        return photo;
    }

    public void setPhoto(Drawable photo) {
        this.photo = photo;
    }

    public String getName(){
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber(){
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType(){
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDuration(){
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDate(){
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
