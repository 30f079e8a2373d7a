/*
 * Robolectric tests that drive the main brightness activity through its views. They check what
 * each action leaves behind: the system brightness setting, the window brightness, shared
 * preferences, scheduled alarms, started services and launched activities. Each test builds a
 * fresh activity with open(). release() imitates lifting a finger off the seek bar and pick()
 * imitates choosing a time. brightness() reads the system setting and is shared with ServicesTest
 * and TimeToRecordTest. After dialog buttons are pressed, the main looper is idled so the posted
 * click handling and dismissal run before the assertions.
 */
package dortadex.eye.screen.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The Robolectric application, so the settings and preferences read here are the same store
	 * the activity writes through its own context.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private AndroidBrightnessActivity open() {
		// setup() runs the activity up to resumed and visible, so everything started or restored
		// in its creation has already happened.
		return Robolectric.buildActivity(AndroidBrightnessActivity.class).setup().get();
	}

	/**
	 * Static so the other test classes reuse it; Settings.System.getInt without a default throws
	 * SettingNotFoundException when the value was never written.
	 */
	static int brightness() throws Exception {
		return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
	}

	private void release(AndroidBrightnessActivity activity, int progress) {
		SeekBar bar = activity.findViewById(R.id.brightbar);
		bar.setProgress(progress);
		// setProgress fires only onProgressChanged, so the registered listener's
		// onStopTrackingTouch is called directly to mimic the finger lifting, which is where these
		// tests expect the level to be applied.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void mainScreenOpensWithSavedStatesAndStartsTestService() throws Exception {
		// Written before the activity opens, so a progress of 120 shows the bar starts from the
		// system setting.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
		AndroidBrightnessActivity activity = open();
		SeekBar bar = activity.findViewById(R.id.brightbar);
		// A maximum of 255 matches the 0 to 255 range of the system brightness setting, so
		// progress maps one to one onto it.
		assertEquals(255, bar.getMax());
		assertEquals(120, bar.getProgress());
		for (int id : new int[] { R.id.imageView1, R.id.imageView2 }) {
			assertTrue(((ImageView) activity.findViewById(id)).getAnimation() instanceof ScaleAnimation);
		}
		assertFalse(((ToggleButton) activity.findViewById(R.id.tgenable)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.mxatimecheck)).isChecked());
		// getNextStartedService returns the oldest recorded startService intent, here the one sent
		// while the activity was created.
		assertEquals(TestService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void barReleaseSetsSystemAndWindowAndSavesLevelWithFloorOfTwenty() throws Exception {
		AndroidBrightnessActivity activity = open();
		// Progress 5 is below the floor, so 20 is expected in the system setting and 20 / 255 ≈
		// 0.078 in the window attributes.
		release(activity, 5);
		assertEquals(20, brightness());
		assertEquals(20 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
		release(activity, 128);
		assertEquals(128, brightness());
		assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
		// Only the last released level is kept under "Brit" in "new1": 128 has overwritten the
		// earlier 20, and the default 0 would mean nothing was saved.
		assertEquals(128, app.getSharedPreferences("new1", Context.MODE_PRIVATE).getInt("Brit", 0));
	}

	@Test
	public void toggleOnSetsFortyFiveAndOffSetsOneFiftyFive() throws Exception {
		AndroidBrightnessActivity activity = open();
		ToggleButton toggle = activity.findViewById(R.id.tgenable);
		CheckBox shedule = activity.findViewById(R.id.mxatimecheck);
		CheckBox custom = activity.findViewById(R.id.customtime);
		// Both boxes are disabled first, so the assertion after the click proves that turning the
		// toggle on enables them.
		shedule.setEnabled(false);
		custom.setEnabled(false);
		toggle.performClick();
		assertEquals(45, brightness());
		assertTrue(shedule.isEnabled() && custom.isEnabled());
		assertEquals(45 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
		// "send" in "New" records the toggle's on state, which a later open restores.
		assertTrue(app.getSharedPreferences("New", Context.MODE_PRIVATE).getBoolean("send", false));
		// The second click turns the toggle off, which is expected to set 155 rather than restore
		// the earlier level.
		toggle.performClick();
		assertEquals(155, brightness());
		assertEquals(155 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
	}

	@Test
	public void savedStatesComeBackWithoutDialogOrLevel() throws Exception {
		AndroidBrightnessActivity first = open();
		((ToggleButton) first.findViewById(R.id.tgenable)).performClick();
		((CheckBox) first.findViewById(R.id.mxatimecheck)).performClick();
		// Checking the schedule box opens the interval dialog, and confirming it completes the
		// scheduling so its state is saved.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Clearing the recorded dialogs lets the null check on the second activity prove that it
		// opened no interval dialog.
		ShadowAlertDialog.reset();
		// The system level is changed after the first activity so the second open can be shown to
		// leave it at 99 and not reapply 45 from the restored toggle.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 99);

		AndroidBrightnessActivity again = open();
		assertTrue(((ToggleButton) again.findViewById(R.id.tgenable)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.mxatimecheck)).isChecked());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(99, brightness());
	}

	@Test
	public void intervalOkArmsAlarmWithPeriodOfChosenRow() {
		AndroidBrightnessActivity activity = open();
		CheckBox shedule = activity.findViewById(R.id.mxatimecheck);
		// Alarm periods in milliseconds for rows 0 to 5: 5, 10, 20, 30, 45 and 60 minutes.
		long[] periods = { 300000, 600000, 1200000, 1800000, 2700000, 3600000 };
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (int row = 0; row < periods.length; row++) {
			// Unchecking and then checking again reopens the interval dialog on every round.
			shedule.setChecked(false);
			shedule.setChecked(true);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Select Updates Interval", shadowOf(dialog).getTitle().toString());
			ListView list = dialog.getListView();
			assertEquals(6, list.getCount());
			// The preselected row is the one confirmed in the previous round, or 0 before any
			// save: row 0 and row 1 see 0, row 2 sees 1 and row 5 sees 4.
			assertEquals(Math.max(row - 1, 0), list.getCheckedItemPosition());
			// Selects the row, passing the row number as both the position and the id.
			list.performItemClick(null, row, row);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();

			// "indval" in "click" keeps the index of the confirmed row, which the next dialog
			// preselects.
			assertEquals(row, app.getSharedPreferences("click", Context.MODE_PRIVATE).getInt("indval", -1));
			// getNextScheduledAlarm removes the alarm it returns, so each round inspects only the
			// alarm armed in that round.
			ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			assertEquals(periods[row], alarm.getIntervalMs());
			// The first trigger is about 15 seconds from now; the 5 second tolerance absorbs time
			// spent running the test.
			assertEquals(System.currentTimeMillis() + 15000, alarm.getTriggerAtMs(), 5000);
			assertEquals(AlarmReceiver.class.getName(),
					shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		}
	}

	@Test
	public void intervalCancelArmsNothingAndUncheckingToastsAndCancels() {
		AndroidBrightnessActivity activity = open();
		CheckBox shedule = activity.findViewById(R.id.mxatimecheck);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shedule.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button closes the dialog without choosing an interval.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// peekNextScheduledAlarm leaves the list unchanged; null means cancelling armed nothing.
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		// This click unchecks the box, and the test expects that to show the "unchecked" toast.
		shedule.performClick();
		assertEquals("unchecked", ShadowToast.getTextOfLatestToast());

		shedule.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
		// Unchecking after an alarm was armed is expected to cancel it, leaving no scheduled
		// alarm.
		shedule.performClick();
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	/**
	 * Shared with TimeToRecordTest: clicking the field opens its time picker, and the chosen time
	 * is confirmed with the positive button.
	 */
	static void pick(TextView field, int hour, int minute) {
		field.performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// updateTime sets the picker, so the positive button reports exactly this hour and minute
		// to the time-set listener.
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void customTimesArePaddedSavedAndStartTestServiceb() {
		AndroidBrightnessActivity activity = open();
		TextView start = activity.findViewById(R.id.textView1);
		TextView end = activity.findViewById(R.id.textView2);
		pick(start, 7, 5);
		pick(end, 21, 5);
		// The field shows zero-padded HH:mm:ss, while the preferences keep HH:mm. For example, 7
		// and 5 become "07:05:00" on screen and "07:05" when saved.
		assertEquals("07:05:00", start.getText().toString());
		assertEquals("21:05:00", end.getText().toString());
		assertEquals("07:05", app.getSharedPreferences("New1", Context.MODE_PRIVATE).getString("sentstarttime", null));
		assertEquals("21:05", app.getSharedPreferences("New2", Context.MODE_PRIVATE).getString("sentendtime", null));

		// The fields are disabled and the services started on open are cleared, so the next
		// started service and the re-enabled fields can only come from the custom-time checkbox.
		start.setEnabled(false);
		end.setEnabled(false);
		shadowOf(activity).clearStartedServices();
		((CheckBox) activity.findViewById(R.id.customtime)).performClick();
		assertEquals(TestServiceb.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertTrue(start.isEnabled() && end.isEnabled());
	}

	@Test
	public void bothImagesOpenTheStorePage() {
		AndroidBrightnessActivity activity = open();
		for (int id : new int[] { R.id.imageView1, R.id.imageView2 }) {
			activity.findViewById(id).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			// Both images lead to the same store page through a market URI.
			assertEquals(Uri.parse("market://details?id=dortadex.eye.screen.saver"), intent.getData());
		}
	}

	@Test
	public void rateFallsBackToWebPageWithoutMarket() {
		AndroidBrightnessActivity activity = open();
		// The web page for the same app, expected when nothing handles the market URI.
		Uri web = Uri.parse("https://play.google.com/store/apps/details?id=dortadex.eye.screen.saver");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only this web URI gets a resolving activity; the market URI is left without one.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		// With checkActivities on, startActivity throws ActivityNotFoundException for intents that
		// nothing resolves, so the market intent fails and the web intent is expected instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.imageView1).performClick();
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void firstBackShowsInterstitialSecondFinishes() throws Exception {
		AndroidBrightnessActivity activity = open();
		// The interstitial is held in a private field, so reflection is used to reach it.
		Field adField = AndroidBrightnessActivity.class.getDeclaredField("mInterstitial");
		adField.setAccessible(true);
		InterstitialAd ad = (InterstitialAd) adField.get(activity);
		// The ad keeps its listener in a private field; reading it confirms the activity installed
		// a ToastAdListener.
		Field listenerField = InterstitialAd.class.getDeclaredField("listener");
		listenerField.setAccessible(true);
		final AdListener own = (AdListener) listenerField.get(ad);
		assertTrue(own instanceof ToastAdListener);
		final boolean[] opened = { false };
		// The replacement forwards onAdLoaded to the activity's own listener and records
		// onAdOpened, so the test can see whether the ad was shown.
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				own.onAdLoaded();
			}

			@Override
			public void onAdOpened() {
				opened[0] = true;
			}
		});
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is expected to show the loaded ad and not finish the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(opened[0]);
		assertFalse(activity.isFinishing());
		// show() clears the loaded flag, so on the second press no ad is loaded and the activity
		// is expected to finish.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
