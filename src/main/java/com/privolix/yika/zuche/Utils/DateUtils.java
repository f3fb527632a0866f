package com.privolix.yika.zuche.Utils;

import java.util.Calendar;

public class DateUtils {

	/**
	 * The month as a calendar page: 6 weeks of 7 days, Sunday first. Cells before the 1st hold the
	 * last days of the month before, cells after the month's last day count on from 1.
	 *
	 * @param month 1 to 12
	 */
	public static int[][] getDayOfMonthFormat(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		// 0 for Sunday to 6 for Saturday. This is the number of leading cells taken by the month
		// before.
		int firstWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Steps back from the 1st. For January this rolls over to December of the year before.
		calendar.add(Calendar.MONTH, -1);
		int daysOfLastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		int[][] days = new int[6][7];
		int dayNum = 1;
		int nextDayNum = 1;
		for (int i = 0; i < days.length; i++) {
			for (int j = 0; j < days[i].length; j++) {
				if (i == 0 && j < firstWeekDay) {
					// Example: first weekday 3 after a 30-day month gives 28, 29, 30.
					days[i][j] = daysOfLastMonth - firstWeekDay + j + 1;
				} else if (dayNum <= daysOfMonth) {
					days[i][j] = dayNum++;
				} else {
					days[i][j] = nextDayNum++;
				}
			}
		}
		return days;
	}
}
