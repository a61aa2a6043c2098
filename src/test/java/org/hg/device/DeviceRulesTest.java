package org.hg.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;

/** The rules the scene and schedule screens rest on: repeat days, times, time zones, conditions. */
public class DeviceRulesTest {

    @Test
    public void repeatDaysAreParsedAndToggled() {
        assertEquals(TimerRepeat.TYPE_EVERYDAY, SceneHelper.parseLoops("1111111").type);
        assertEquals(TimerRepeat.TYPE_WORKDAY, SceneHelper.parseLoops("0111110").type);
        assertEquals(TimerRepeat.TYPE_WEEKEND, SceneHelper.parseLoops("1000001").type);
        assertEquals(TimerRepeat.TYPE_ONCE, SceneHelper.parseLoops("0000000").type);
        TimerRepeat custom = SceneHelper.parseLoops("0100100");
        assertEquals(TimerRepeat.TYPE_CUSTOM, custom.type);
        assertEquals(Arrays.asList(1, 4), custom.days);
        assertTrue(SceneHelper.parseLoops(null).days.isEmpty());

        assertEquals("1100100", SceneConditionHelper.toggleDay("0100100", 0));
        assertEquals("0000100", SceneConditionHelper.toggleDay("0100100", 1));
        assertTrue(SceneConditionHelper.isDayEnabled("0100100", 4));
        assertFalse(SceneConditionHelper.isDayEnabled("0100100", 5));
        assertFalse(SceneConditionHelper.isDayEnabled("0100100", 7));
    }

    @Test
    public void hoursMinutesAndTimeZonesAreRead() {
        assertEquals(7, TimeHelper.parseHour("07:30", -1));
        assertEquals(30, TimeHelper.parseMinute("07:30", -1));
        assertEquals(-1, TimeHelper.parseHour("24:00", -1));
        assertEquals(-1, TimeHelper.parseMinute("7.30", -1));
        assertEquals(-1, TimeHelper.parseHour(null, -1));
        assertEquals("GMT+05:30", TimeHelper.gmtOffsetText("Asia/Kolkata"));
        assertEquals("GMT-03:00", TimeHelper.gmtOffsetText("Etc/GMT+3"));
    }

    @Test
    public void deviceConditionsAreBuiltEditedAndSurviveJson() {
        DeviceBean device = new DeviceBean();
        device.devId = "dev1";
        device.name = "Lamp";
        SceneCondition condition = SceneConditionHelper.createValueCondition(null, device, "2", "==", 30);
        assertEquals(SceneConditionHelper.ENTITY_TYPE_DEVICE, condition.getEntityType());
        assertEquals("2", condition.getEntitySubIds());
        SceneConditionHelper.setTimeItem(condition, ">");
        SceneConditionHelper.setRepeatItem(condition, 40);
        SceneCondition read = new Gson().fromJson(new Gson().toJson(condition), SceneCondition.class);
        assertEquals(">", SceneConditionHelper.getTimeItem(read));
        assertEquals(40, SceneConditionHelper.getRepeatItem(read));
        assertEquals(true, SceneConditionHelper.getRepeatItem(SceneConditionHelper.createBoolCondition(null, device, "1", true)));
    }

    @Test
    public void timerConditionsKeepTheirTimeAndDays() {
        SceneCondition once = SceneConditionHelper.createTimerCondition("0000000", 7, 5);
        assertEquals("07:05", SceneConditionHelper.getTime(once));
        Calendar at = SceneConditionHelper.toCalendar(once);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertTrue(at.after(Calendar.getInstance()));
        assertEquals(TimerRepeat.TYPE_ONCE, SceneConditionHelper.parseSchedule(once).type);

        SceneConditionHelper.setLoops(once, "1000001");
        assertEquals("1000001", SceneConditionHelper.getLoops(once));
        assertEquals(TimerRepeat.TYPE_WEEKEND, SceneConditionHelper.parseSchedule(once).type);
    }

    @Test
    public void aSceneGetsADefaultPeriodOnlyWhenItHasNone() {
        SceneBean scene = new SceneBean();
        assertNull(SceneHelper.getFirstCondition(scene));
        SceneHelper.ensureDefaultCondition(scene);
        PreCondition period = SceneHelper.getFirstCondition(scene);
        assertEquals("allDay", period.getExpr().getTimeInterval());
        assertEquals("1111111", period.getExpr().getLoops());
        scene.setPreConditions(Collections.singletonList(period));
        SceneHelper.ensureDefaultCondition(scene);
        assertSame(period, SceneHelper.getFirstCondition(scene));
    }
}
