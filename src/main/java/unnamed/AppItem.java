/*
 * Holds one exit-page app as ten strings, set once by the constructor. The getters expose the
 * name, icon, banner, package, size, rating and downloads; version, description and tag are stored
 * but have no getter here.
 */
package unnamed;

/**
 * One app of an exit-page section, as display strings.
 */
public class AppItem {

    String appName;
    String iconUrl;
    String imageUrl;
    String packageName;
    String description;
    String tag;
    String version;
    String size;
    String rating;
    String downloads;

    /**
     * Arguments are stored in order with no checks, so a null passed in comes back unchanged from
     * its getter.
     */
    public AppItem(String appName, String iconUrl, String imageUrl, String packageName, String description,
                   String tag, String version, String size, String rating, String downloads) {
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
        this.description = description;
        this.tag = tag;
        this.version = version;
        this.size = size;
        this.rating = rating;
        this.downloads = downloads;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The banner image.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSize() {
        return size;
    }

    public String getRating() {
        return rating;
    }

    public String getDownloads() {
        return downloads;
    }
}
