/*
 * Orders events newest first by parsing each timestamp string as a long; a non-numeric timestamp
 * makes parseLong throw NumberFormatException.
 */
package mint.steel.com.steelmint.util;

import java.util.Comparator;

import mint.steel.com.steelmint.model.Event;

public class EventComparator implements Comparator<Event> {

	@Override
	public int compare(Event o1, Event o2) {
		long date1 = Long.parseLong(o1.getTimestamp());
		long date2 = Long.parseLong(o2.getTimestamp());
		// Arguments are swapped for descending order, so "200" sorts before "100".
		return Long.compare(date2,date1);
	}

	@Override
	public boolean equals(Object obj) {
		return false;
	}

}
