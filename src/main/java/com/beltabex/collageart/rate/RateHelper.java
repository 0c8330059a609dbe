/*
 * Static helpers over one private preferences file, which holds a "rated or gave feedback" flag
 * and a counter that starts at 2, plus readers of a JSON string from the remote config key
 * "rate_control". Each config reader fetches and parses that string again, and falls back to a
 * fixed default if anything throws.
 */
package com.beltabex.collageart.rate;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Random;

public class RateHelper {

	private static String prefsName = "rate_prefs";
	private static String rateOrFeedbackKey = "rate_or_feedback";
	private static String rateInCountKey = "rate_in_count";

	public static boolean isRatedOrFeedback(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(rateOrFeedbackKey, false);
	}

	/**
	 * commit() writes synchronously, so a later isRatedOrFeedback call sees the flag even right
	 * after the dialog closes.
	 */
	public static void markRatedOrFeedback(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(rateOrFeedbackKey, true);
		editor.commit();
	}

	public static boolean isRandomlyAllowed(Context context) {
		boolean result = false;

		try {
			String configStr = fetchRateConfig(context);
			JSONObject json = JSONObject.parseObject(configStr);
			int rate = json.getIntValue("rate_rate");

			Log.e("rate", "rate_rate="+rate);

			// nextInt(100) + 1 ranges over 1–100, so rate_rate acts as a percentage: with 30,
			// about 30 of 100 calls pass; 0 never passes and 100 or more always does.
			if (new Random().nextInt(100) + 1 <= rate) {
				result = true;
			}
		} catch (Exception ex) {
		}

		return result;
	}

	public static int getRatePosition(Context context) {
		try {
			String configStr = fetchRateConfig(context);
			JSONObject json = JSONObject.parseObject(configStr);
			int position = json.getIntValue("rate_positon");
			return position;

		} catch (Exception ex) {

		}

		return 0;
	}

	public static int getRateAgainTimes(Context context) {
		try {
			String configStr = fetchRateConfig(context);
			JSONObject json = JSONObject.parseObject(configStr);
			int again = json.getIntValue("rate_again_times");
			return again;
		} catch (Exception ex) {

		}

		// -1 is returned only when fetching or parsing throws.
		return -1;
	}

	// Stored counter compared against the dialog's due count
	public static int getRateInCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(rateInCountKey, 2);//default is 2
	}

	public static void incrementRateInCount(Context context) {
		// Read-then-write with no stored value yet: getRateInCount gives 2, so 3 is stored.
		int count = getRateInCount(context);

		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(rateInCountKey, count + 1);
		editor.commit();
	}

	private static String fetchRateConfig(Context context) {
		return FirebaseRemoteConfig.getInstance().getString("rate_control");
	}
}
