/*
 * Robolectric tests of the two background services and of the alarm path. TestServiceb compares
 * the local clock with the saved custom start and end times on a one-second tick. TestService
 * reacts to battery broadcasts, and the armed alarm's PendingIntent is delivered to AlarmReceiver.
 * open() pins the system brightness at 100 so any change shows. startRecorded() turns the
 * activity's recorded start requests into running services. clockAt() moves local time by
 * replacing the default time zone, and restoreZone puts the zone back after each test.
 */
package dortadex.eye.screen.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Captured when the test instance is built, so restoreZone can put back whatever zone the run
	 * started with.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private AndroidBrightnessActivity activity;

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private AndroidBrightnessActivity open() {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		return activity = Robolectric.buildActivity(AndroidBrightnessActivity.class).setup().get();
	}

	/** Starts the service that the activity asked for, as the system would. */
	private <T extends android.app.Service> ServiceController<T> startRecorded(Class<T> type) {
		Intent intent = shadowOf(activity).getNextStartedService();
		// Skips recorded intents for other services until one names the requested class.
		while (!intent.getComponent().getClassName().equals(type.getName())) {
			intent = shadowOf(activity).getNextStartedService();
		}
		// Builds the service with the recorded intent and calls onStartCommand with flags 0 and
		// start id 1, as a start by the system would.
		return Robolectric.buildService(type, intent).create().startCommand(0, 1);
	}

	/** Makes the local time now the given minute of the day, half a second past its start. */
	private static void clockAt(int hour, int minute) {
		// Target milliseconds into the local day. For 7:04 this is 424 × 60,000 + 500 =
		// 25,440,500.
		long wanted = (hour * 60 + minute) * 60000L + 500;
		// System.currentTimeMillis() % DAY is the current UTC time of day, and floorMod keeps the
		// offset in [0, DAY). For example, at 23:00 UTC (82,800,000) the target above gives
		// −57,359,500, which becomes 29,040,500.
		long offset = Math.floorMod(wanted - System.currentTimeMillis() % DAY, DAY);
		// Offsets over half a day are turned negative to keep the zone within ±12 hours;
		// 29,040,500 is below 43,200,000 and stays about +8h04m.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "test"));
	}

	@Test
	public void customTimeServiceTicksEachSecondAndDimsAtStartTime() throws Exception {
		open();
		// Only the start time is saved, so only the start-time branch can fire.
		app.getSharedPreferences("New1", Context.MODE_PRIVATE).edit().putString("sentstarttime", "07:05").commit();
		((CheckBox) activity.findViewById(R.id.customtime)).performClick();
		// One minute before the start time, so the first check leaves brightness at 100.
		clockAt(7, 4);
		startRecorded(TestServiceb.class);
		assertEquals(100, MainScreenTest.brightness());
		// The next main-looper task is due exactly 1000 ms ahead, which is the service's next
		// tick.
		assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 1000),
				shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		clockAt(7, 5);
		// Advancing one second runs that tick with the clock now at 07:05.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(45, MainScreenTest.brightness());
		// The toast text is matched exactly as the service shows it.
		assertEquals("stard time", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customTimeServiceRunsOneLoopAndStopsAtDestroy() {
		open();
		app.getSharedPreferences("New1", Context.MODE_PRIVATE).edit().putString("sentstarttime", "07:05").commit();
		clockAt(7, 5);
		// Two start commands on one service; the toast count below shows they still produce a
		// single loop with one toast per tick.
		ServiceController<TestServiceb> service = Robolectric.buildService(TestServiceb.class).create()
				.startCommand(0, 1).startCommand(0, 2);
		int shown = ShadowToast.shownToastCount();
		clockAt(7, 5);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		// After destroy, advancing a second shows no new toast, so the loop has stopped.
		service.destroy();
		shown = ShadowToast.shownToastCount();
		clockAt(7, 5);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void customTimeServiceSetsOneThirtyEightAtEndTime() throws Exception {
		open();
		// Only the end time is saved here.
		app.getSharedPreferences("New2", Context.MODE_PRIVATE).edit().putString("sentendtime", "22:40").commit();
		clockAt(22, 40);
		// No looper idling follows, so the end-time check is expected to run during the start
		// command itself.
		Robolectric.buildService(TestServiceb.class).create().startCommand(0, 1);
		assertEquals(138, MainScreenTest.brightness());
		assertEquals("End Time", ShadowToast.getTextOfLatestToast());
	}

	private void battery(int level) {
		// Level 30 on a scale of 100 reports 30 percent charge.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
		// Registered receivers are dispatched on the main looper, so idling delivers the
		// broadcast.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void lowBatteryDimsAndNotifies() throws Exception {
		open();
		startRecorded(TestService.class);
		// 30 percent is low enough to dim; 31 in the next test changes nothing.
		battery(30);
		assertEquals(45, MainScreenTest.brightness());
		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(99);
		assertEquals("Battery low,My Eye Saver Activated", shadowOf(notice).getContentText().toString());
		// The notice's content intent opens the main activity.
		assertEquals(AndroidBrightnessActivity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void batteryAboveThirtyChangesNothingAndDestroyUnregisters() throws Exception {
		open();
		ServiceController<TestService> service = startRecorded(TestService.class);
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		battery(31);
		assertEquals(100, MainScreenTest.brightness());
		assertNull(shadowOf(notices).getNotification(99));
		// A 10 percent broadcast after destroy leaves brightness and notices untouched, which
		// shows the receiver was unregistered.
		service.destroy();
		battery(10);
		assertEquals(100, MainScreenTest.brightness());
		assertNull(shadowOf(notices).getNotification(99));
	}

	@Test
	public void firedAlarmRestoresSavedLevelOrFifty() throws Exception {
		open();
		((CheckBox) activity.findViewById(R.id.mxatimecheck)).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarm armed by confirming the interval dialog with its default row.
		android.app.PendingIntent fired = shadowOf(alarms).getNextScheduledAlarm().operation;
		// Sending the PendingIntent broadcasts to AlarmReceiver; the delivery runs when the looper
		// idles.
		fired.send();
		ShadowLooper.idleMainLooper();
		// Nothing is saved under "Brit" yet, so 50 is expected.
		assertEquals(50, MainScreenTest.brightness());
		// Saves 77 as a bar release would, so the next firing must restore it.
		app.getSharedPreferences("new1", Context.MODE_PRIVATE).edit().putInt("Brit", 77).commit();
		fired.send();
		ShadowLooper.idleMainLooper();
		assertEquals(77, MainScreenTest.brightness());
		// The open activity's window is also expected to take 77 / 255 ≈ 0.302.
		assertEquals(77 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
	}
}
