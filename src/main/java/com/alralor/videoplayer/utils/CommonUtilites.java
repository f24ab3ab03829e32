/*
 * Static helpers for tab styling, folder name extraction, a review prompt, time formatting and a
 * network check. alertReview reads the rated flag and the last prompt time from SharedPrefrence
 * and uses ifshowAlertDialog to skip the prompt on the day it was last shown. After showing the
 * prompt it stores getcurrentTimeStamp. getcurrentTimeStamp builds a "yyyy-MM-dd HH:mm:ss" string
 * through getCurrentTime, formatDate and formatTime, then parses it back into epoch milliseconds.
 */
package com.alralor.videoplayer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.appzkarizma.videoplayer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat") public class CommonUtilites {
	
	public static void setActionBarTheme(Activity mActivity, TabWidget widget, FragmentTabHost mhost) {
		for (int i = 0; i < widget.getChildCount(); i++) {
			View v = widget.getChildTabViewAt(i);
			
			if (v != null) {
				v.setBackgroundResource(R.drawable.mytheme_tab_indicator_holo); //unselected
				// Converts 16dp to pixels with rounding: a density of 2.0 gives 16*2+0.5 = 32.5,
				// which the cast turns into 32.
				int paddingLeftRight = (int) ((16 * mActivity.getResources().getDisplayMetrics().density) + 0.5f);
				v.setPadding(paddingLeftRight, paddingLeftRight, paddingLeftRight, paddingLeftRight);
				// Expects each tab view to be a ViewGroup whose child at index 1 is its label
				// TextView.
				final TextView tv = (TextView) ((ViewGroup) v).getChildAt(1);
				tv.setTextColor(Color.BLACK);
				tv.bringToFront();
			}
		}
	}
	
	public static String getFoldername(String name) {
		if (name != null) {
			// lastIndexOf gives -1 when there is no slash, so substring(0) keeps the whole name;
			// "/sdcard/Movies" gives "Movies".
			int start = name.lastIndexOf("/");
			name = name.substring(start + 1, name.length());
		}
		return name;
	}
	
	public static boolean alertReview(final Context context) {
		final SharedPrefrence preferences = new SharedPrefrence(context);
		
		boolean isAppRated = preferences.getIsAppRated();
		long lastTimeshownalert = preferences.getTimeOfRateDialog();
		
		boolean isShowAlert = true;
		
		// A value of -1 from getTimeOfRateDialog is treated as never shown, so the prompt is
		// allowed.
		if (lastTimeshownalert != -1) {
			isShowAlert =  ifshowAlertDialog(lastTimeshownalert);
		} 
		
		// Prompts only while the app is not marked rated and the last prompt was on another day.
		if (!isAppRated && isShowAlert) {
			AlertDialog.Builder msgbox = new AlertDialog.Builder(context);
			msgbox.setMessage("Enjoying the App? Your rating and feedback is appreciated.");
			msgbox.setTitle("Please leave a review");
			
			msgbox.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
					// Both No Thanks and Remind me later store false, so the prompt can come back
					// on a later day.
					preferences.setIsAppRated(false);
					
				}
			});
			msgbox.setPositiveButton("Review", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
							// The app is marked rated only while a network is connected. The store
							// page opens either way, where the device has a store app.
							if(isConnectingToInternet(context))
								preferences.setIsAppRated(true);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							Uri url = Uri.parse("market://details?id="+context.getPackageName());									
							intent.setData(url);
							// Without an app for market: links, startActivity throws; the
							// exception is caught, so the dialog just closes.
							try {
								context.startActivity(intent);	
							} catch (ActivityNotFoundException e) {
							}
				}
			});
			msgbox.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					preferences.setIsAppRated(false);
				}
			});
			
			msgbox.show();
			// Recorded when the dialog is shown, not when a button is pressed, so a dismissed
			// prompt still counts for today.
			preferences.setLastTimeOfRate(CommonUtilites.getcurrentTimeStamp());
			return true;
		}
		return false;
	}
	
	/*********************************************
	 * check if alert dialog show on that day.
	 */
	public static boolean ifshowAlertDialog(long time) {
		Calendar cal= Calendar.getInstance();
		cal.setTimeInMillis(time);
		Calendar now= Calendar.getInstance();

		boolean isShowAlert;

		// Compares year and day of year in the default time zone; a stored 23:59 and a current
		// 00:01 on the next day count as different days.
		if(cal.get(Calendar.YEAR) != now.get(Calendar.YEAR) || cal.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR))
		{
			isShowAlert = true;
		}
		else
			isShowAlert = false;
		
		return isShowAlert;
	}
	
	public static long getcurrentTimeStamp() {

		long timeStamp = 0;
		// Current Date.
		String timestring = getCurrentTime(); 

		//format date string in server recognised format and convert into timestamp.
		timeStamp = convertDateStringtoTimestampServerFormat(timestring);

		return timeStamp;
	}

	public static String getCurrentTime() {
		// Format current date.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int mnth = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, so adding 1 makes March give 03.
		String date = formatDate(year, mnth+1, day);

		// Formate current time.
		Time t = new Time();
		t.setToNow();
		String timestring = formatTime(t.hour, t.minute, t.second);

		// Final string
		return date +" "+ timestring;
	}

	// Return current time in HH : MM format.
	public static String getTime() {

		Time time = new Time();
		time.setToNow();
		String hour = "";
		String min = "";
		// Pads each part to two digits: hour 7 and minute 5 give "07:05".
		if (time.hour <= 9)
			hour = "0" + time.hour;
		else
			hour = "" + time.hour;

		if (time.minute <= 9)
			min = "0" + time.minute;
		else min = "" + time.minute;

		return hour + ":" + min;
	}

	public static String formatDate(int year, int mnth, int day) {

		String mnthstring = "";

		if (mnth <= 9)
			mnthstring = "0" + mnth;
		else
			mnthstring = "" + mnth;

		// Example: formatDate(y, 3, 7) gives y + "-03-07"; values of 10 and up are not padded.
		String ds = year + "-" + mnthstring + "-";
		if (day <= 9)
			ds = ds + "0" + day;
		else
			ds = ds + day;

		return ds;
	}

	public static String formatTime(int hour, int minute, int seconds) {

		String time_hour = "";
		if (hour <= 9)
			time_hour = "0" + hour;
		else
			time_hour = "" + hour;

		String time_minute = "";
		if (minute <= 9)
			time_minute = "0" + minute;
		else 
			time_minute = "" + minute;

		String t = time_hour + ":" + time_minute + ":";
		// formatTime(9, 5, 30) gives "09:05:30", the layout the parser below expects.
		if (seconds <= 9)
			t = t + "0" + seconds;
		else
			t = t + seconds;

		return t;
	}

	public static long convertDateStringtoTimestampServerFormat(String date_string) {

		// Parses in the device's default time zone, so the result is the epoch millisecond of that
		// local time with milliseconds dropped.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Stays -1 when the string does not match the pattern, after the stack trace is printed.
		long timestamp = -1;
		Date creation_date;
		try {
			creation_date = formatter.parse(date_string);
			timestamp = creation_date.getTime();

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return timestamp;
	}
	
	/**
	 * Checking for all possible internet providers
	 * **/
	public static boolean isConnectingToInternet(Context context){
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			try {
				// Returns true on the first network in the CONNECTED state; any exception, a null
				// manager or a null array gives false.
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null)
					for (int i = 0; i < info.length; i++)
						if (info[i].getState() == NetworkInfo.State.CONNECTED)
						{
							return true;
						}
			}
			catch (Exception ne){}
		}
		return false;
	}
}
