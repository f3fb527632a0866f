// Stand-in for the calendar library's CalendarInfo (com.dsw.calendar, not served): the app names it
// only as the element type of a list it never fills, so it has no members.
package com.dsw.calendar.entity;

public class CalendarInfo {
}
