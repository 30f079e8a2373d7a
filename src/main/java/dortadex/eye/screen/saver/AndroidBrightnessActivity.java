/*
 * Lets the user set screen brightness from a seek bar, switch between fixed brightness levels,
 * schedule a repeating alarm broadcast and pick start and end times. The seek bar writes both the
 * system SCREEN_BRIGHTNESS setting and the window's brightness, and saves the level to preferences
 * "new1", which defultbrightstart reads back. The schedule checkbox opens an interval dialog whose
 * Ok saves the choice to preferences "click" and then calls setRecurringAlarm, which reads that
 * same entry to pick the period. Unchecking it calls stop to cancel the alarm. The brightness
 * helpers and stop go through the static act set in onCreate, so onCreate must have run first.
 * Pressing back once requests an interstitial ad, which is shown when it loads, and a second press
 * finishes the activity.
 */
package dortadex.eye.screen.saver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class AndroidBrightnessActivity extends Activity {
	private SeekBar brightbar;
	private ContentResolver cResolver;
	private Window window;
	CheckBox shedule, enable,customtimeschedule;
	ToggleButton tg;
	private int brightness;
	ImageView ivanim, ivanim2;
	private long UPDATE_INTERVAL = 30000;
	private PendingIntent tracking;
	int from;
	/**
	 * Static, so every instance shares it; both image views run this one animation loaded in
	 * onCreate.
	 */
	public static Animation zoomin;
	public static Animation zoomout;
	/**
	 * Letter A to F for the interval picked in the schedule dialog; it is set on each tap in the
	 * list but only saved when Ok is pressed.
	 */
	public static String gen = "A";
	public static int indval;
	/**
	 * Set in onCreate; stop and the brightness helpers use act rather than this for the content
	 * resolver, window, preferences and alarm service.
	 */
	public static Activity act;
	public static AlarmManager alarms;
	TextView time, notitytext, startet, repair, listapps, endet;

	/**
	 * In seconds; it is added to the current time to give the first alarm fire.
	 */
	private int START_DELAY = 15;
	private int hour;
	private int min;
	private String am;
	private int sec;
	String timestr;
	final CharSequence[] items = { "5 minutes", "15 minutes", "30 minutes",
			"45 minutes", "1 hour", "1 hour 15mints", "1 hour 30mints" };

	final CharSequence[] notifytype = { "Dialogonly", "Dialog with sound",
			"only sound" };
	Boolean serval;

	AlertDialog.Builder builder;

	/**
	 * abc stays 0 in this file, so onAdLoaded shows the interstitial as soon as it loads.
	 */
	int abc = 0;
	private InterstitialAd mInterstitial = null;
	/**
	 * Counts back-key presses: at 0 an ad load is requested, at 1 the activity finishes.
	 */
	int back = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// brightness is still the field default 0 here; it is only read from settings further
		// down.
		Log.v("seekbar", "" + brightness);
		// Must come before any listener can run, since the brightness helpers and stop dereference
		// act.
		act = this;

		Log.v("SCREEN_BRIGHTNESS_MODE_AUTOMATIC", "" + brightness);

		shedule = (CheckBox) findViewById(R.id.mxatimecheck);
		ivanim = (ImageView) findViewById(R.id.imageView1);
		ivanim2 = (ImageView) findViewById(R.id.imageView2);
		customtimeschedule=(CheckBox) findViewById(R.id.customtime);

		zoomin = AnimationUtils.loadAnimation(AndroidBrightnessActivity.this,
				R.anim.somet);
		mInterstitial = new InterstitialAd(this);

		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		mInterstitial.setAdListener(new ToastAdListener(this) {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();

				// Ads are loaded only from onKeyDown on the first back press, so this is where
				// that ad appears.
				if (mInterstitial.isLoaded() && abc == 0) {

					mInterstitial.show();

				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

		});
		ivanim.startAnimation(zoomin);
		ivanim2.startAnimation(zoomin);

		ivanim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Both images open the store page for this app's own package.
				searchonPlay(getPackageName());

			}
		});

		ivanim2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				searchonPlay(getPackageName());

			}
		});

		tg = (ToggleButton) findViewById(R.id.tgenable);
        brightbar=(SeekBar)findViewById(R.id.brightbar);
        startet = (TextView) findViewById(R.id.textView1);
		endet = (TextView) findViewById(R.id.textView2);
        cResolver = getContentResolver();
        window = getWindow();
		// 255 matches the 0 to 255 range of SCREEN_BRIGHTNESS, so progress is written to the
		// setting as is.
		brightbar.setMax(255);
        brightbar.setKeyProgressIncrement(1);
        startet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// showDialog ids go to onCreateDialog, where 0 selects the start-time listener and
				// 1 the end-time one.
				showDialog(0);

			}
		});
        endet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(1);

			}
		});
        // The saved state is applied before the listener is attached further down, so restoring a
        // checked box neither opens the interval dialog nor cancels the alarm.
        boolean isChecked = getBooleanFromPreferences("isChecked1");
    	shedule.setChecked(isChecked);
    	startService(new Intent(AndroidBrightnessActivity.this,TestService.class));
        
        try {
            // If the setting is missing, brightness keeps its previous value, 0 on first creation,
            // and the bar starts there.
            brightness = android.provider.Settings.System.getInt(cResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) 
         {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }
        brightbar.setProgress(brightness);
        brightbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The setting, the window and the saved "Brit" value change only on release, not on
            // each drag step. The window takes brightness/255, so 128 gives about 0.50.
            public void onStopTrackingTouch(SeekBar seekBar) {
                android.provider.Settings.System.putInt(cResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
                android.view.WindowManager.LayoutParams layoutpars = window.getAttributes();
                layoutpars.screenBrightness = brightness / (float)255;
                Log.v("seekbar", "" + brightness);
                window.setAttributes(layoutpars);
                
                
            	SharedPreferences sp = getSharedPreferences("new1",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor e = sp.edit();
				e.putInt("Brit", brightness);
				e.commit();		        

			}
            public void onStartTrackingTouch(SeekBar seekBar) {}
            // Keeps a floor of 20 while the bar can go lower: progress 5 stores 20, and 20 is what
            // gets written on release.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress<20)
                {
                
                    brightness=20;
                }
                else
                	brightness=progress;
                
                }
        });
        
        shedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void	onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// putBooleanInPreferences also writes "send" in "New", which the Ok handler later
				// reads into serval.
				putBooleanInPreferences(isChecked, "isChecked1");

				if (shedule.isChecked()) {

					// The order here fixes the saved index: 0 is 5 minutes and 5 is 1 hour,
					// matching the branches in setRecurringAlarm.
					final CharSequence[] intervals = { "5 Mins", "10 Mins",
							"20 Mins", "30 Mins", "45 Mins", "1 Hour" };
					AlertDialog.Builder alert = new AlertDialog.Builder(AndroidBrightnessActivity.this);
					alert.setTitle("Select Updates Interval");

					final SharedPreferences sp1 = getSharedPreferences("click",
							Context.MODE_PRIVATE);
					// Preselects the index saved by the last Ok, or 0 (5 Mins) if none was saved.
					indval = sp1.getInt("indval", 0);

					alert.setSingleChoiceItems(intervals, indval,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									Log.v("which", "" + which);
									// Any item not matched above, here only "1 Hour", falls to the
									// last branch and gives F.
									if (intervals[which].equals("5 Mins")) {

										gen = "A";
										Log.v("G1", "" + gen);
									} else if (intervals[which].equals("10 Mins")) {

										gen = "B";
										Log.v("G2", "" + gen);

									} else if (intervals[which].equals("20 Mins")) {
										gen = "C";
										Log.v("G3", "" + gen);
					
									} else if (intervals[which].equals("30 Mins")) {
										gen = "D";
										Log.v("G3", "" + gen);

									}
									else if(intervals[which].equals("45 Mins")){
										gen="E";
										Log.v("G3", ""+gen);
										
									}
									else
									{
										gen="F";
										Log.v("G3", ""+gen);
										
									}

								}
							});

					alert.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									SharedPreferences spsrvice = getSharedPreferences(
											"New", Context.MODE_PRIVATE);
									serval = spsrvice.getBoolean("send", false);

									Log.v("ok", "" + gen);
									// The dialog's list reports the highlighted row, so the saved
									// index follows the list rather than gen.
									int selectedPosition = ((AlertDialog) dialog)
											.getListView()
											.getCheckedItemPosition();

									SharedPreferences sp1 = getSharedPreferences(
											"click", Context.MODE_PRIVATE);
									SharedPreferences.Editor e1 = sp1.edit();

									// Committed before setRecurringAlarm runs, because that method
									// reads "indval" from this same "click" store to choose the
									// period.
									e1.putInt("indval", selectedPosition);
									e1.putString("myclick", gen);
									e1.commit();

									startService(new Intent(
											AndroidBrightnessActivity.this,
											AlarmReceiver.class));

									// These branches only log; the else branch commits the same
									// two values again.
									if (gen.equals("A")
											&& selectedPosition == 0) {
										Log.v("else if", ""+ selectedPosition);

									} else if (gen.equals("B")
											&& selectedPosition == 1) {
										Log.v("else if", ""+ selectedPosition);

									} else if (gen.equals("C")
											&& selectedPosition == 2) {
										Log.v("else if", ""+ selectedPosition);

									} else if (gen.equals("D")
											&& selectedPosition == 3) {
										Log.v("else if", ""+ selectedPosition);

									} 
									else if (gen.equals("E")
											&& selectedPosition == 4) {
										Log.v("else if", ""+ selectedPosition);

									} 
									else {
										e1.putInt("indval", selectedPosition);
										e1.putString("myclick", gen);
										e1.commit();

										Log.v("else", ""+ selectedPosition);

									}
									
									Log.e("serval if",""+serval);
									try{
									if (serval) {

										Log.v("serval if",""+serval);

									} else {
										Log.v("serval else",""+serval);
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}
									Log.e("serval if",""+serval);

									// FLAG_CANCEL_CURRENT in setRecurringAlarm replaces the
									// earlier pending intent, so the alarm re-arms with the newly
									// saved period.
									setRecurringAlarm(AndroidBrightnessActivity.this);

								}
							});

					alert.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								// Cancel keeps the box checked and its saved state true, and
								// leaves any existing alarm as it was.
								public void onClick(DialogInterface dialog,
										int which) {
								
									dialog.dismiss();
								}
							});

					alert.show();
				} else {
					Context context = getApplicationContext();

					// The raw 500 is passed as the duration argument.
					Toast.makeText(context, "unchecked", 500).show();
					stop(context);

				}
			}
		});
        // ===get boolena value from preferences

		boolean isChecked1 = getBooleanFromPreferences("isChecked");
		// Restored before the listener is attached, so this does not change brightness on launch.
		tg.setChecked(isChecked1);

		tg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				putBooleanInPreferences(isChecked, "isChecked");

				// On sets level 45 and enables the schedule checkboxes; off sets 155 and leaves
				// them enabled.
				if (tg.isChecked()) {

					defultbrighttg();
					shedule.setEnabled(true);
					customtimeschedule.setEnabled(true);
				
				} else {
					defultbrightstarttg();
				}
			}
		});
		
		customtimeschedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only checking does anything: it starts TestServiceb and enables the start and
				// end time fields, while unchecking changes nothing.
				if(customtimeschedule.isChecked())
				{
				startService(new Intent(AndroidBrightnessActivity.this,TestServiceb.class));
				startet.setEnabled(true);
				endet.setEnabled(true);
				}
				
			}
		});
	}


	public void stop(Context context) 

	{
		// Built with the same request code 0 and target as in setRecurringAlarm, so the
		// PendingIntent matches the registered one and cancel removes that alarm.
		Intent track = new Intent(act, AlarmReceiver.class);
		tracking = PendingIntent.getBroadcast(context, 0, track,	PendingIntent.FLAG_CANCEL_CURRENT);
		alarms = (AlarmManager) act.getSystemService(ALARM_SERVICE);
		alarms.cancel(tracking);

		Log.e("", ">>>Stop tracking()");
	}

	/**
	 * First fire is START_DELAY (15 s) from now, then the alarm repeats inexactly and wakes the
	 * device. The period depends on indval: 0 gives 300000 ms (5 min), 1 gives 10 min, 2 gives 20
	 * min, 3 gives 30 min, 4 gives 45 min, and any other value gives 1 hour. FLAG_CANCEL_CURRENT
	 * replaces an earlier pending intent, so calling this again re-arms the alarm with the new
	 * period.
	 */
	public void setRecurringAlarm(Context context) {
		Calendar updateTime = Calendar.getInstance();

		alarms = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		updateTime.add(Calendar.SECOND, START_DELAY);

		Intent track = new Intent(context, AlarmReceiver.class);
		tracking = PendingIntent.getBroadcast(context, 0, track,
				PendingIntent.FLAG_CANCEL_CURRENT);

		try {

			SharedPreferences sp1 = context.getSharedPreferences("click",
					Context.MODE_PRIVATE);
			// This local shadows the static indval and is read fresh from preferences, so a
			// missing entry gives 0 and a 5-minute period.
			int indval = sp1.getInt("indval", 0);

			if (indval == 0) {

				alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime
						.getTimeInMillis(), 300000, tracking);
				Log.v("logtime", "time" + indval);

			}

			else if (indval == 1) {
				alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime
						.getTimeInMillis(), 600000, tracking);

				Log.v("logtime", "time" + indval);
			}

			else if (indval == 2) {
				alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime
						.getTimeInMillis(), 1200000, tracking);
				Log.v("logtime", "time" + indval);

			} else if (indval == 3) {

				alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime
						.getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, tracking);

				Log.v("logtime", "time" + indval);
			} 
			else if (indval == 4) {

				alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime
						.getTimeInMillis(), 2700000, tracking);

				Log.v("logtime", "time" + indval);
			} 
			else {

				alarms.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime
						.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, tracking);

				Log.v("logtime", "time" + indval);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets the system brightness setting to 45 and the window to 45/255, about 0.18.
	 */
	public void defultbrighttg()
	{
		Log.e("SCREEN_BRIGHTNESS..........................","defultbrightttttttttttttttttttt");
		// Goes through act, so it acts on the activity stored in onCreate, not necessarily the
		// receiver of the call.
		cResolver = act.getContentResolver();
	    window = act.getWindow();
	    Settings.System.putInt(cResolver,Settings.System.SCREEN_BRIGHTNESS, 45);
        android.view.WindowManager.LayoutParams layoutpars = window.getAttributes();
        layoutpars.screenBrightness =(float)45/255;
        window.setAttributes(layoutpars);
	
	
	}

	/**
	 * Sets the setting to 155 and the window to 155/255, about 0.61; the log shows the seek-bar
	 * field, not 155.
	 */
	public void defultbrightstarttg() {

		cResolver = act.getContentResolver();
		window = act.getWindow();
		// setting brightness
		Settings.System.putInt(cResolver,
				Settings.System.SCREEN_BRIGHTNESS, 155);
		android.view.WindowManager.LayoutParams layoutpars = window
				.getAttributes();

		layoutpars.screenBrightness = (float) 155 / 255;

		window.setAttributes(layoutpars);
		
		Log.v("screenBrightness", ""+brightness);
		

	}


	// auto brightness
	public void defaultautoscreen() {
		Log.e("+++++++++++++++++++++++", "");
		cResolver = act.getContentResolver();
		window = act.getWindow();
		// setting brightness
		Settings.System.putInt(cResolver,
				Settings.System.SCREEN_BRIGHTNESS, 138);
		android.view.WindowManager.LayoutParams layoutpars = window
				.getAttributes();

		layoutpars.screenBrightness = (float) 138 / 255;

		window.setAttributes(layoutpars);
		
		Log.v("screenBrightness", ""+brightness);

	}

	/**
	 * Writes two stores: the activity's own preferences under key, and "send" in "New" on every
	 * call, so "send" holds whichever of the toggle or schedule box changed last.
	 */
	public void putBooleanInPreferences(boolean isChecked, String key) {
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, isChecked);
		editor.commit();

		SharedPreferences sp = getSharedPreferences("New", MODE_PRIVATE);

		SharedPreferences.Editor e = sp.edit();
		e.putBoolean("send", isChecked);
		e.commit();

	}

	/**
	 * Reads only the activity's own preferences; a key never written gives false.
	 */
	public boolean getBooleanFromPreferences(String key) {
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		return sharedPreferences.getBoolean(key, false);

	}
	
	/**
	 * Pads hour and minute below 10 with a zero, so 7:05 becomes "07:05" and 14:03 becomes
	 * "14:03". The field shows the time with ":00" appended, and the toast appears only when the
	 * hour is below 10.
	 */
	private TimePickerDialog.OnTimeSetListener startTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			
			if (hourOfDay < 10 && minute < 10) {

				// hour : minutes
				timestr = "0" + hourOfDay + ":" + "0" + minute;
				Toast.makeText(getApplicationContext(), "timePickerListener", Toast.LENGTH_SHORT).show();


			} else if (hourOfDay < 10) {
				timestr = "0" + hourOfDay + ":" + minute;
				Toast.makeText(getApplicationContext(), "timePickerListener", Toast.LENGTH_SHORT).show();


			} else {

				if (minute < 10) {

					timestr = hourOfDay + ":" + "0" + minute;

				} else {
					timestr = hourOfDay + ":" + minute;
				}

			}

				startet.setText(timestr + ":" + "00");

				// Saved as "sentstarttime" in "New1" without the seconds suffix.
				SharedPreferences sp1 = getSharedPreferences("New1",Context.MODE_PRIVATE);
				SharedPreferences.Editor e = sp1.edit();
				e.putString("sentstarttime", timestr);
				e.commit();

		       
		}
	};
	/**
	 * Same formatting as the start listener, writing the shared timestr field, and saving to
	 * "sentendtime" in "New2".
	 */
	private TimePickerDialog.OnTimeSetListener endTimePickerListener = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			
			if (hourOfDay < 10 && minute < 10) {

				// hour : minutes
				timestr = "0" + hourOfDay + ":" + "0" + minute;

			} else if (hourOfDay < 10) {
				timestr = "0" + hourOfDay + ":" + minute;

			} else {

				if (minute < 10) {

					timestr = hourOfDay + ":" + "0" + minute;

				} else {
					timestr = hourOfDay + ":" + minute;
				}

			}

				endet.setText(timestr + ":" + "00");

				SharedPreferences sp2 = getSharedPreferences("New2",Context.MODE_PRIVATE);
				SharedPreferences.Editor e = sp2.edit();
				e.putString("sentendtime", timestr);
				e.commit();

		       

		}
	};
	   /**
	    * showDialog creates the dialog for each id once and reuses it, so hour and min are read
	    * when that id's dialog is first shown.
	    */
	   @SuppressWarnings("deprecation")
		@Override
		protected Dialog onCreateDialog(int id) {
		   
		   // Dialog id 0 edits the start time and any other id the end time. The picker uses
		   // 12-hour display, but the listeners receive hourOfDay from 0 to 23. It opens at the
		   // current time.
		   Calendar now = Calendar.getInstance();
		   hour = now.get(Calendar.HOUR_OF_DAY);
		   min = now.get(Calendar.MINUTE);
		   return new TimePickerDialog(this, id == 0 ? startTimePickerListener : endTimePickerListener, hour, min, false);   
		}
	 /**
	  * Drops the setting to 1 and the window to 1/255, about 0.004.
	  */
	 public void defultbright()
	    {
	    	Log.e("SCRxxfgxgfxgfxEEN_BRIGHTNESS..........................","defultbrightttttttttttttttttttt");
	    	cResolver = act.getContentResolver();
		    window = act.getWindow();
		    Settings.System.putInt(cResolver,Settings.System.SCREEN_BRIGHTNESS, 1);
	        android.view.WindowManager.LayoutParams layoutpars = window.getAttributes();
	        layoutpars.screenBrightness =(float)1/255;
	        window.setAttributes(layoutpars);
		
		
		}
    /**
     * Restores the level the seek bar saved as "Brit", which is at least 20 because of the clamp;
     * if nothing was saved it uses 50, giving about 0.20 for the window.
     */
    public void defultbrightstart()
    {
    	Log.e("+++++++++++++++++++++++","");
    	cResolver = act.getContentResolver();
	    window = act.getWindow();
	    SharedPreferences app = act.getSharedPreferences("new1", Context.MODE_PRIVATE);
		int val = app.getInt("Brit", 50);
			Settings.System.putInt(cResolver,Settings.System.SCREEN_BRIGHTNESS, val);
        //setting brightness
        android.view.WindowManager.LayoutParams layoutpars = window.getAttributes();
        layoutpars.screenBrightness = val/(float)255;
        window.setAttributes(layoutpars);	
	    }
	/**
	 * Tries the market scheme first; if starting that intent throws, it opens the https store page
	 * instead, and this second start is not wrapped.
	 */
	public void searchonPlay(String name) {

		try {
			String url = "market://details?id=" + name;
			Intent i1 = new Intent(Intent.ACTION_VIEW);
			i1.setData(Uri.parse(url));
			startActivity(i1);
		}

		catch (Exception e1) {
			String url = "https://play.google.com/store/apps/details?id="
					+ name;
			Intent i1 = new Intent(Intent.ACTION_VIEW);
			i1.setData(Uri.parse(url));
			startActivity(i1);

		}

	}
	
	 /**
	  * back keeps counting past 1, so presses after the second neither load ads nor finish again
	  * here; false is returned for every key.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {

				if (back == 0) {

					mInterstitial.loadAd(new AdRequest.Builder().build());
				}
				if (back == 1) {

					finish();

				}
				

				back++;
			}
			return false;

		}
}
