package org.hg.device;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * How a timer repeats, read from a loops string of seven '0'/'1' (Sunday first).
 */
public class TimerRepeat {
    public final static int TYPE_CUSTOM = 0;
    public final static int TYPE_EVERYDAY = 1;
    public final static int TYPE_WORKDAY = 2;
    public final static int TYPE_WEEKEND = 3;
    public final static int TYPE_ONCE = 4;

    /** One of the TYPE_ constants. */
    public int type;
    /** Indexes of the chosen days (0 = Sunday), for TYPE_CUSTOM. */
    public List<Integer> days = new ArrayList<>();
    /** When a TYPE_ONCE timer goes off; null when unknown. */
    public Calendar time;
}
