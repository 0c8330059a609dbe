/*
 * Decides whether to show the rate dialog by checking three gates in order: the user has not
 * rated, a remote-config percentage roll passes, and the stored counter is due. The cheaper local
 * check runs before the roll and the counter check.
 */
package com.beltabex.collageart.rate;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class RatePrompter {

	/**
	 * Shows the rate dialog when the stored open count reaches 2, and again every
	 * (rate_again_times + 1) opens after that.
	 *
	 * @param activity
	 */
	public static void show2(Activity activity) {
		showRateDialog(activity, 2);
	}

	private static void showRateDialog(Context context, int countToShow) {
		if (RateHelper.isRatedOrFeedback(context)) {
			return;
		}

		if (!RateHelper.isRandomlyAllowed(context)) {
			return;
		}

		int count = RateHelper.getRateInCount(context);
		int againTimes = RateHelper.getRateAgainTimes(context);
		if (isDue(count, countToShow, againTimes)) {
			MobclickAgent.onEvent(context, "Rate", "show");
			RateDialog dialog = new RateDialog(context);
			dialog.show();
		}
	}

	/**
	 * Due when count equals countToShow, or when it is past it by a multiple of againTimes + 1.
	 * With countToShow 2 and againTimes 3, count 6 gives 4 % 4 = 0 (due) and count 5 gives 3 % 4 =
	 * 3 (not due); counts below 2 are never due.
	 */
	private static boolean isDue(int count, int countToShow, int againTimes) {
		if (count == countToShow) {
			return true;
		} else if (count > countToShow) {
			if ((count - countToShow) % (againTimes + 1) == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
