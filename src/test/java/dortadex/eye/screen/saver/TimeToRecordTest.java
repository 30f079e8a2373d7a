/*
 * Opens the standalone time-choosing activity and checks that it starts TestServiceb on creation.
 * It then uses MainScreenTest.pick to show that chosen times are displayed and saved in the same
 * padded formats as on the main screen.
 */
package dortadex.eye.screen.saver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeToRecordTest {
	@Test
	public void pickersSavePaddedTimesAndTestServicebStarts() {
		Context app = RuntimeEnvironment.getApplication();
		// Built with an explicit intent for the activity, as the system would start it.
		TimeToRecord activity = Robolectric.buildActivity(TimeToRecord.class,
				new Intent(app, TimeToRecord.class)).setup().get();
		assertEquals(TestServiceb.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		TextView start = activity.findViewById(R.id.textView1);
		TextView end = activity.findViewById(R.id.textView2);
		MainScreenTest.pick(start, 7, 5);
		// The hour 9 is padded to "09" both on screen and in the saved "09:30".
		MainScreenTest.pick(end, 9, 30);
		assertEquals("07:05:00", start.getText().toString());
		assertEquals("09:30:00", end.getText().toString());
		assertEquals("07:05", app.getSharedPreferences("New1", Context.MODE_PRIVATE).getString("sentstarttime", null));
		assertEquals("09:30", app.getSharedPreferences("New2", Context.MODE_PRIVATE).getString("sentendtime", null));
	}
}
