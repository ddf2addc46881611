package unnamed;

import java.util.ArrayList;

/**
 * The ads server's default configuration: whether the reminder service runs, how many ads a day,
 * and the hours they roll out at.
 */
public class AdsConfig {

    boolean serviceEnabled;
    int totalInDay;
    ArrayList<String> timeRollout;

    public AdsConfig(boolean serviceEnabled, int totalInDay, ArrayList<String> timeRollout) {
        this.serviceEnabled = serviceEnabled;
        this.totalInDay = totalInDay;
        this.timeRollout = timeRollout;
    }

    public boolean isServiceEnabled() {
        return serviceEnabled;
    }
}
