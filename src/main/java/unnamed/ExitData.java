/*
 * Static state shared by the exit-page screens. It holds pools of sample strings that the adapters
 * draw from at random for version, size, rating and download fields. It also holds the title and
 * JSON of the section last opened from a header. Being static, the values last for the whole
 * process, and each write replaces the previous one.
 */
package unnamed;

import java.util.ArrayList;

public class ExitData {

    public static int currentIndex = 0;
    public static String prefsName = "MY_PREFS_NAME";
    public static ArrayList<String> selectedTitles = new ArrayList<>();
    public static ArrayList<String> selectedIcons = new ArrayList<>();
    public static ArrayList<String> selectedBanners = new ArrayList<>();
    public static ArrayList<String> selectedPackages = new ArrayList<>();
    public static ArrayList<String> selectedDescriptions = new ArrayList<>();


    public static String fileSizes[] = {"7.5 MB","12.5 MB","6.2 MB","10 MB","14 MB","11.8 MB","20 MB","16 MB","9.6 MB"};
    public static String ratings [] = {"4.0","4.1","4.3","4.4","4.5","4.6","4.7","4.8","4.9","5.0","3.9","3.8"};

    public static String downloadCounts [] = {"15052","26203","456546","452132","45654","1623",
            "100","4566","45667","9845","4425","456456","878","545","48899","5696","10","8986","656556"};

    public static String placeholderVersions [] = {"1.0","1.1","1.2","1.5","2.0","2.1","3.0"};

    /**
     * The section a header click chose, read by MoreAppActivity.
     */
    public static String currentTitle = "";
    /**
     * Starts as "[]", a valid empty JSON array, so it holds parseable data before any header
     * click.
     */
    public static String currentSectionJson = "[]";







}
