/*
 * Watches battery broadcasts and, when the charge falls to 30 percent or below, asks the
 * brightness activity to dim the screen and posts a notification. onCreate builds an
 * AndroidBrightnessActivity and registers the receiver through getBatteryPercentage, and onDestroy
 * unregisters whatever the static batteryLevelReceiver field holds at that point. The service
 * cannot be bound, so it must be used through startService.
 */
package dortadex.eye.screen.saver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class TestService  extends Service{
	private int brightness;
	private ContentResolver cResolver;
	private static final int NOTIFY_ME_ID=1337;
	int delay;
	private Window window;
	/**
	 * Set again by each notifyBatteryperc call to the current notification manager.
	 */
	public static NotificationManager NM;
	/**
	 * Holds the receiver registered by the latest getBatteryPercentage call; onDestroy passes this
	 * exact reference to unregisterReceiver.
	 */
	public static BroadcastReceiver batteryLevelReceiver;
	Handler h;
	 AndroidBrightnessActivity act1;
	 public static int i=0;
	String recdate,rectime;
	int recpos;
	String sysDate,sysTime;
	@Override
	public IBinder onBind(Intent arg0) {
		throw new UnsupportedOperationException("Not yet to implemented");
	}
	@Override
	public void onCreate() {
		act1 = new AndroidBrightnessActivity();
		getBatteryPercentage();
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		unregisterReceiver(batteryLevelReceiver);
		super.onDestroy();
		
	}
	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
	
}
	 public void getBatteryPercentage() {
		 act1 = new AndroidBrightnessActivity();

		   batteryLevelReceiver = new BroadcastReceiver(){
		      @Override
		      public void onReceive(Context context, Intent intent) {
		          // Both extras default to 1, so a missing scale gives a divisor of 1 rather than
		          // zero; multiplying before dividing keeps integer precision, e.g. raw 50 with
		          // scale 200 gives 5000/200 = 25.
		          int  rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 1);
		         int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
		         int level = (rawlevel * 100) / scale;
		         
		         try
		         {
		         	
		         	int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		         	// The threshold is inclusive and checked on every battery broadcast, so while
		         	// the level stays at or below 30 the dimming and notification repeat on each
		         	// update.
		         	if(level<=30)
		         	{
		         		// low battery: switch to the dimmed default brightness and notify
		         		act1.defultbrighttg();
		         		notifyBatteryperc(context, "Battery low,My Eye Saver Activated");
		         	}
		         	else
		         	{
		         		if(status != BatteryManager.BATTERY_STATUS_FULL ){
		         			int balevel = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		         		}
		         	}
		         	
		         }
		         catch(Exception ex)
		         {
		         	// Errors from dimming or notifying are printed and swallowed so the receiver
		         	// stays registered and handles later broadcasts.
		         	ex.printStackTrace();
		         }
		         
		         
		      }
		   }; 

		   // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the
		   // current battery state to the receiver right away.
		   IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		   registerReceiver(batteryLevelReceiver, batteryLevelFilter);    
		}
	 /**
	  * Writes the system-wide brightness setting through the given context's resolver, then
	  * applies the same level to the window as a fraction: 45 on the 0–255 scale becomes 45/255,
	  * about 0.18.
	  */
	 public void defultbrighttg(Context cnt){
			Log.e("SCREEN_BRIGHTNESS..........................","defultbrightttttttttttttttttttt");
			
			act1=new AndroidBrightnessActivity();
			cResolver = cnt.getContentResolver();
			window = act1.getWindow();
			Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS,
						45);		
			WindowManager.LayoutParams layoutpars = window.getAttributes();
			layoutpars.screenBrightness = 45.0F/255;
					//Set the brightness of this window

			window.setAttributes(layoutpars);
		}
	 /**
	  * Tapping the notification opens AndroidBrightnessActivity; it is posted under id 99, so
	  * repeated low-battery alerts replace one another instead of stacking.
	  */
	 public void notifyBatteryperc(Context cnt,String msg)
	 {
		 NM=(NotificationManager)cnt.getSystemService(NOTIFICATION_SERVICE);
			 
			Notification notify=new Notification(R.drawable.icon,"My Eye Saver",0);
	    
			PendingIntent pending = PendingIntent.getActivity(cnt,0,new Intent(cnt,AndroidBrightnessActivity.class),
					0);  
			notify.setLatestEventInfo(cnt,"My "
					+"Eye Saver",msg,pending);
		  // Adds the LED-light request to the notification's existing flags without clearing them.
		  notify.flags |= Notification.FLAG_SHOW_LIGHTS;
		  NM.notify(99, notify);

	 }

}
