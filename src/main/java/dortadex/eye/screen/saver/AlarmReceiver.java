package dortadex.eye.screen.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the repeating alarm armed by AndroidBrightnessActivity.setRecurringAlarm and restores
 * the level saved by the seek bar.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new AndroidBrightnessActivity().defultbrightstart();
	}
}
