package ui;

import com.zalrerix.DeviceListActivity;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

/**
 * Mode 4 orders day labels: "Today", "Yesterday", then weekday names by how many days back they lie
 * (2 days back comes before 3), and "Old Data" last. Any other mode orders devices newest timestamp
 * first.
 */
public final class OrderComparator implements Comparator<Object> {
    public final int mode;

    public OrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        if (mode == 4) {
            return Integer.compare(dayRank((String) a), dayRank((String) b));
        }
        return Long.compare(((DeviceListActivity.DeviceInfo) b).getTimestamp(), ((DeviceListActivity.DeviceInfo) a).getTimestamp());
    }

    // Days back from today; a weekday name is the first of the days 2 to 8 back that it names.
    private static int dayRank(String label) {
        if ("Today".equals(label)) return 0;
        if ("Yesterday".equals(label)) return 1;
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -2);
        for (int daysBack = 2; daysBack <= 8; daysBack++) {
            if (label.equals(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()))) {
                return daysBack;
            }
            day.add(Calendar.DAY_OF_YEAR, -1);
        }
        return Integer.MAX_VALUE;
    }
}
