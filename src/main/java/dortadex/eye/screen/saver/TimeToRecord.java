/*
 * Lets the user choose the start and end times of the dimming schedule and stores them for
 * TestServiceb. onCreate starts that service and wires the two text views to dialog ids 0 and 1;
 * onCreateDialog builds the matching TimePickerDialog. Each listener formats the chosen time as
 * zero-padded "HH:mm", shows it with ":00" appended, and commits it to its own preferences file,
 * "New1" under "sentstarttime" or "New2" under "sentendtime", the names the service reads.
 */
package dortadex.eye.screen.saver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class TimeToRecord extends Activity{

	private int hour;
	private int min;
	private int sec;
	private String am;
	/**
	 * Shared by both listeners, so it holds whichever time was set last.
	 */
	String time;
	TextView startet,endet;
	TimePicker picker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_to_record);
		startet=(TextView)findViewById(R.id.textView1);
		endet=(TextView)findViewById(R.id.textView2);
		
        
		// Started on every creation of the activity; the service's onStart drops any previous loop
		// before posting a new one.
		startService(new Intent(TimeToRecord.this, TestServiceb.class));
		
		startet.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// As a managed dialog, onCreateDialog runs only the first time id 0 is shown, and
				// later clicks reuse that dialog.
				showDialog(0);
			}
	
		});
		endet.setOnClickListener(new View.OnClickListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v)
			{
				showDialog(1);
			}
	
		});
	

		
	}

	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		TimePickerDialog picker=null;
	    // Dialog id 0 opens the start-time picker and any other id opens the end-time picker. Both
	    // open at the current time.
	    Calendar now = Calendar.getInstance();
	    hour = now.get(Calendar.HOUR_OF_DAY);
	    min = now.get(Calendar.MINUTE);
	    switch (id) {
	       case 0:
	    	// The false flag gives a 12-hour display, but the listener still receives the hour as
	    	// 0–23.
	    	picker= new TimePickerDialog(TimeToRecord.this, startTimePickerListener, hour, min,false);
	    	return picker;
	       default:
	        picker= new TimePickerDialog(TimeToRecord.this, endTimePickerListener, hour, min,false);
	    }
		return picker;
	}
	
	private TimePickerDialog.OnTimeSetListener startTimePickerListener =

	new TimePickerDialog.OnTimeSetListener() {

	// when dialog box is closed, below method will be called.

	@Override
	public void onTimeSet(TimePicker view, int selectedHour, int selectedMin) {

	// Pads each part below 10 with a leading zero: 7 and 5 give "07:05", 7 and 30 give "07:30", 14
	// and 5 give "14:05".
	if(selectedHour<10 && selectedMin <10)
	{
		time="0"+selectedHour+":"+"0"+selectedMin;
	}
	else if(selectedHour<10 )
	{
	time="0"+selectedHour+":"+selectedMin;	
	}
	else if(selectedMin<10)
	{
	time=selectedHour+":"+"0"+selectedMin;	
	}
	else
	time=selectedHour+":"+selectedMin;
	
	startet.setText(time+":"+"00");
	SharedPreferences sp1=getSharedPreferences("New1", MODE_PRIVATE);
	SharedPreferences.Editor e=sp1.edit();
	// commit writes synchronously before returning, so the service's next tick sees the new value.
	e.putString("sentstarttime", time);
	e.commit();

	}
	};

	private TimePickerDialog.OnTimeSetListener endTimePickerListener =

			new TimePickerDialog.OnTimeSetListener() {

			// when dialog box is closed, below method will be called.
			@Override
			public void onTimeSet(TimePicker view, int selectedHour, int selectedMin) {

			// Same padding rules as the start listener, so both stored values share the "HH:mm"
			// form the service expects.
			if(selectedHour<10 && selectedMin <10)
			{
				time="0"+selectedHour+":"+"0"+selectedMin;
			}
			else if(selectedHour<10 )
			{
			time="0"+selectedHour+":"+selectedMin;	
		
			}
			else if(selectedMin<10)
			{
			time=selectedHour+":"+"0"+selectedMin;	
			}
			else
			time=selectedHour+":"+selectedMin;
			
			
			endet.setText(time+":"+"00");
			// The end time lives in a separate preferences file from the start time.
			SharedPreferences sp2=getSharedPreferences("New2", MODE_PRIVATE);
			SharedPreferences.Editor e=sp2.edit();
			e.putString("sentendtime", time);
			e.commit();

			}
			};
}
