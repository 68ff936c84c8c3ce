package com.zentaria.iportal.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CalendarUtilTest {

	private final CalendarUtil util = new CalendarUtil();

	@Test
	public void leapYearsFollowTheGregorianRule() {
		assertTrue(util.isLeapYear(2000));
		assertTrue(util.isLeapYear(2024));
		assertFalse(util.isLeapYear(1900));
		assertFalse(util.isLeapYear(2023));
	}

	@Test
	public void februaryHasTwentyNineDaysOnlyInLeapYears() {
		assertEquals(29, util.getDaysInMonth(true, 2));
		assertEquals(28, util.getDaysInMonth(false, 2));
		assertEquals(30, util.getDaysInMonth(false, 11));
		assertEquals(31, util.getDaysInMonth(false, 12));
	}

	@Test
	public void monthGridStartsWithTheLastDaysOfThePreviousMonth() {
		// 1 May 2024 is a Wednesday and April has 30 days.
		assertArrayEquals(new int[] {28, 29, 30}, util.getPrevMonthDays(2024, 5));
		// 1 January 2025 is a Wednesday and the previous month is December 2024.
		assertArrayEquals(new int[] {29, 30, 31}, util.getPrevMonthDays(2025, 1));
	}

	@Test
	public void weekCountFillsTheLastWeek() {
		// May 2024: 3 leading cells, 31 days, June starts on a Saturday (6): 1 trailing cell.
		assertEquals(35, util.getWeekCount(2024, 5));
		// June 2024: 6 leading, 30 days, July starts on a Monday (1): 6 trailing.
		assertEquals(42, util.getWeekCount(2024, 6));
	}
}
