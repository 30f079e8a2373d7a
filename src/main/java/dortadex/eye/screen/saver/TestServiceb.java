/*
 * Runs a once-per-second check of the wall clock against the start and end times the user saved,
 * dimming the screen at the start time and restoring automatic brightness at the end time. onStart
 * creates a Handler on the calling thread and posts a Runnable that reschedules itself with
 * postDelayed, and onDestroy clears the handler's queue to end that loop. Times are compared as
 * exact "HH:mm:ss" strings, so each action fires only on a tick that lands in the matching second.
 */
package dortadex.eye.screen.saver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("deprecation")
public class TestServiceb  extends Service{
	/**
	 * Milliseconds between ticks of the polling loop; 1000 gives one check per second.
	 */
	int delay = 1000;
	private static final int NOTIFY_ME_ID=1337;
	String recdate;
	String sysDate,sysTime,realDate;
	Handler h;
	/**
	 * Rewritten from preferences on every tick.
	 */
	public static String endtime;
	String starttime;
	public   Window window;
	@Override
	public IBinder onBind(Intent arg0) {
		throw new UnsupportedOperationException("Not yet to implemented");
	}
	@Override
	public void onCreate() {
		Log.e(starttime, "ssssssssssssssssssssssssssssss");
		Log.e(endtime, "eeeeeeeeeeeeeeeeeeeeeeeeeeeeee");
		
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		
		Toast.makeText(getApplicationContext(), "Service Destroy", 
				Toast.LENGTH_SHORT).show();
		// Any tick still running after this schedules its next run 10,000,000 ms, about 2.8 hours,
		// later.
		delay =10000000;
		// A null token matches every pending callback and message, so this removes the queued
		// Runnable and stops the loop.
		h.removeCallbacksAndMessages(null);
		super.onDestroy();
		
	}
	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A later start replaces the loop instead of adding a second one.
		if (h != null) h.removeCallbacksAndMessages(null);
		// The handler binds to the thread calling onStart, which for a service is the main thread,
		// so run can show Toasts directly.
		h=new Handler();
		h.post(new Runnable() {
			// Posts a notification under NOTIFY_ME_ID, so a newer one replaces the older, then
			// makes sure the picture and recording directories exist.
			private void notification()
			{
				NotificationManager mgr = (NotificationManager) getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);

				Notification note=new Notification(R.drawable.icon,"My Eye Savaer",System.currentTimeMillis());
				PendingIntent i=PendingIntent.getActivity(getApplicationContext(),0,new Intent(TestServiceb.this,AndroidBrightnessActivity.class),
						0);
				note.setLatestEventInfo(getApplicationContext(), "My Eye Savaer","YOU HAVE TO CHANGE BRIGHTNESS", i);
				mgr.notify(NOTIFY_ME_ID, note);

				// HOUR is on the 12-hour clock and nothing is zero-padded, so 14:07:09 contributes
				// "_2-7-9"; MONTH counts from 0.
				Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
				int hour = c.get(Calendar.HOUR);
				int min = c.get(Calendar.MINUTE);
				int sec = c.get(Calendar.SECOND);
				c.get(Calendar.MILLISECOND);
				int day = c.get(Calendar.DAY_OF_MONTH);
				int month = c.get(Calendar.MONTH);
				int year = c.get(Calendar.YEAR);
				String stamp = day+"-"+month+"-"+year+"_"+hour+"-"+min+"-"+sec;

				String timeStamp = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
				File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						"IronHealth");
				// mkdir creates only one level, so the parent folder is made here before the dated
				// subfolder below; the Toast appears only when creation succeeds.
				if (!dir.exists() && dir.mkdir())
				{
					Toast.makeText(getApplicationContext(), "Directory Created", Toast.LENGTH_LONG).show();
				}
				File dirDate = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						"IronHealth/"+timeStamp);
				if (!dirDate.exists() && dirDate.mkdir())
				{
					Toast.makeText(getApplicationContext(), "Directory "+timeStamp+" Created", Toast.LENGTH_LONG).show();
				}
				String state = Environment.getExternalStorageState();
				// The recording folder is created only when external storage reports
				// MEDIA_MOUNTED.
				if (Environment.MEDIA_MOUNTED.equals(state))
				{
					File picDir = new File(Environment.getExternalStorageDirectory() + "/RecordingforU");
					if (!picDir.exists())
					{
						picDir.mkdir();
					}
				}
			}
		@Override
		public void run() {
			// Preferences are reread on every tick, so a time saved by TimeToRecord takes effect
			// within about a second.
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

			sysDate = dateFormat.format(new Date());
			sysTime= timeFormat.format(new Date());
			
			SharedPreferences sp1=getSharedPreferences("New1", MODE_PRIVATE); 
			SharedPreferences sp2=getSharedPreferences("New2", MODE_PRIVATE); 
			 // Both default to "21:00"; with nothing saved, the start and end branches match on
			 // the same tick, so the dimming is immediately followed by the restore.
			 starttime=sp1.getString("sentstarttime","21:00");
			 endtime=sp2.getString("sentendtime","21:00");
			 // Appending ":00" turns the saved "HH:mm" into the "HH:mm:ss" form of sysTime, e.g.
			 // "07:05" becomes "07:05:00", so a match can happen only at second zero.
			 starttime=starttime+":"+"00";
			 endtime=endtime+":"+"00";
			
			if(starttime.equals(sysTime))
			{
				
				Log.v("starttime"+starttime+"  case 0 ALARAM.............", ""+sysTime);
				Toast.makeText(getApplicationContext(), "stard time", 
						Toast.LENGTH_SHORT).show();
				// Only IllegalStateException is caught here, while the end-time branch catches
				// every Exception.
				try{
					AndroidBrightnessActivity aba = new AndroidBrightnessActivity();
					aba.defultbrighttg();
					
				}
				catch (IllegalStateException e) {
					e.printStackTrace();
				}
				
			}
			
			if(endtime.equals(sysTime))
			{
				try{
					Toast.makeText(getApplicationContext(), "End Time", 
							500).show();
					AndroidBrightnessActivity aba = new AndroidBrightnessActivity();
					aba.defaultautoscreen();
					Log.v("endtime"+endtime+" case 1 ALARAM.............", ""+sysTime);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				
			}
			
			// Rescheduling last means each tick queues exactly one successor, and the loop runs
			// until the handler's callbacks are removed.
			h.postDelayed(this, delay);
		}
	});
		
		
}

}
