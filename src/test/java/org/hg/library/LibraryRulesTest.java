package org.hg.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.hg.library.event.Event;
import org.hg.library.event.EventBus;
import org.hg.library.event.EventListener;
import org.hg.library.util.IntentExtras;
import org.hg.library.util.JsonUtils;
import org.hg.library.util.NumberUtils;
import org.hg.library.util.RegexUtils;
import org.hg.library.util.TimeUtils;
import org.hg.library.view.HGSquaredFrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library rules that screens rest on: parsing, formatting, intent extras and the event bus. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    @Test
    public void numbersFallBackToTheDefaultOnBadInput() {
        assertEquals(42, NumberUtils.parseInt("42", -1));
        assertEquals(-1, NumberUtils.parseInt("2147483648", -1));
        assertEquals(-1, NumberUtils.parseInt(null, -1));
        assertEquals(7L, NumberUtils.parseLong("x", 7L));
        assertEquals(2147483648L, NumberUtils.parseLong("2147483648", 7L));
    }

    @Test
    public void timesFormatAndParse() {
        assertEquals("01:05", TimeUtils.formatDuration(65));
        assertEquals("62:05", TimeUtils.formatDuration(3725));
        assertEquals("07", TimeUtils.twoDigits(7));
        Calendar a = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        a.set(2020, Calendar.MARCH, 15, 0, 1);
        Calendar b = (Calendar) a.clone();
        b.set(Calendar.HOUR_OF_DAY, 23);
        assertTrue(TimeUtils.isSameDay(a, b));
        b.add(Calendar.MONTH, 1);
        assertFalse(TimeUtils.isSameDay(a, b));
        Calendar parsed = Calendar.getInstance();
        parsed.setTime(TimeUtils.parseDate("yyMMddHHmm", "1905130905"));
        assertEquals(2019, parsed.get(Calendar.YEAR));
        assertEquals(9, parsed.get(Calendar.HOUR_OF_DAY));
        try {
            TimeUtils.parseDate("yyyy-MM-dd", "not a date");
            throw new AssertionError("expected InvalidParameterException");
        } catch (InvalidParameterException expected) {
        }
    }

    @Test
    public void regexMustMatchTheWholeString() {
        Pattern digits = Pattern.compile("\\d+");
        assertTrue(RegexUtils.matches(digits, "123"));
        assertFalse(RegexUtils.matches(digits, "a123"));
    }

    static class Item {
        String name;
        int count;
    }

    @Test
    public void jsonListsHoldTypedElements() {
        List<Item> items = JsonUtils.fromJsonList("[{\"name\":\"a\",\"count\":2},{\"name\":\"b\"}]", Item.class);
        assertEquals(2, items.size());
        assertEquals("a", items.get(0).name);
        assertEquals(2, items.get(0).count);
        assertEquals("{\"name\":\"b\",\"count\":0}", JsonUtils.toJson(items.get(1)));
    }

    @Test
    public void intentExtrasFallBackToTheBundleAndDefaults() {
        Intent intent = new Intent().putExtra("flag", 3);
        assertEquals(3, IntentExtras.getInt(intent, "flag", 0));
        assertEquals(-1, IntentExtras.getInt(intent, "missing", -1));
        assertEquals(-1, IntentExtras.getInt((Intent) null, "flag", -1));
        assertEquals(5L, IntentExtras.getLong(intent, "flag", 5L));
        Bundle bundle = new Bundle();
        bundle.putString("did", "VIEW-1");
        assertEquals("VIEW-1", IntentExtras.getString(new Intent().putExtras(bundle), "did", ""));
        assertNull(IntentExtras.getSerializable(intent, "bean"));
    }

    static class Recorder implements EventListener {
        final List<Event> events = new ArrayList<>();

        @Override
        public void onEvent(Event event) {
            events.add(event);
        }
    }

    @Test
    public void eventBusDeliversUntilUnregistered() {
        final Recorder first = new Recorder();
        Recorder second = new Recorder();
        EventListener leaver = new EventListener() {
            @Override
            public void onEvent(Event event) {
                EventBus.unregister(this);
            }
        };
        EventBus.register(first);
        EventBus.register(leaver);
        EventBus.register(second);
        Event event = new Event();
        event.publish();
        assertEquals(1, first.events.size());
        assertEquals(event, second.events.get(0));

        EventBus.unregister(first);
        new Event().publish();
        assertEquals(1, first.events.size());
        assertEquals(2, second.events.size());
        EventBus.unregister(second);
    }

    @Test
    public void squaredLayoutStretchesAMatchParentChildToItsHeight() {
        HGSquaredFrameLayout layout = new HGSquaredFrameLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        View child = new View(RuntimeEnvironment.getApplication());
        layout.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(200, layout.getMeasuredHeight());
        assertEquals(200, child.getMeasuredHeight());
    }
}
