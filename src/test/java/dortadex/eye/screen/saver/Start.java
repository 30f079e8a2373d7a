/*
 * Launches the app the way a launcher does, prints one line per view of the first screen, and
 * renders that screen to a PNG for inspection.
 */
package dortadex.eye.screen.saver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does, prints the views of its first screen and writes
 * target/screen.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the activity that the manifest marks as the launcher entry,
		// so the test follows whatever activity that is.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launch target is not an Activity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		// Idling runs the tasks posted during startup so the screen is settled before it is
		// printed and drawn.
		ShadowLooper.idleMainLooper();
		View decor = activity.getWindow().getDecorView();
		print(decor);
		// The bitmap takes the decor view's laid-out size; native graphics mode lets drawing
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Walks the tree depth first, printing each parent before its children. Lines carry no
	 * indentation, so nesting is not shown.
	 */
	private static void print(View view) {
		StringBuilder line = new StringBuilder(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			// getResourceEntryName gives the bare id name, without package or type.
			line.append(" id=").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof TextView) {
			line.append(" text=\"").append(((TextView) view).getText()).append('"');
		}
		// A CompoundButton is also a TextView, so its line shows both the text and the checked
		// state; a SeekBar is reported through the ProgressBar branch.
		if (view instanceof CompoundButton) {
			line.append(" checked=").append(((CompoundButton) view).isChecked());
		}
		if (view instanceof ProgressBar) {
			line.append(" progress=").append(((ProgressBar) view).getProgress());
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
