/*
 * Checks the rules that place nodes in time groups, and the grouping built from them. Times are
 * set around the local midnight that began today: earlier lies between that midnight and now, and
 * later between now and the next midnight. Each test swaps a fresh OccurableRules into the shared
 * Grouper.INSTANCE.RULES and restores the old one afterwards, so rule edits don't reach other
 * tests.
 */
package com.alnenor.droid.adapter;

import static org.junit.Assert.*;

import com.alnenor.droid.data.BarzDrupalNode;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.*;
import java.util.*;

import static java.util.Arrays.asList;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GrouperTest {
	private static final long DAY = Grouper.ONE_DAY_MS;
	private final long now = System.currentTimeMillis();
	private final long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	/**
	 * Midpoints: with midnight at hour 0 and now at hour 10, earlier is hour 5 and later is
	 * (10+24)/2 = hour 17, both today.
	 */
	private final long earlier = (midnight + now) / 2, later = (now + midnight + DAY) / 2;
	/**
	 * shared keeps the rules that were in place, so restoreRules can put them back.
	 */
	private final Grouper.OccurableRules shared = Grouper.INSTANCE.RULES, rules = new Grouper.OccurableRules();

	@Before
	public void freshRules() {
		Grouper.INSTANCE.RULES = rules;
	}

	@After
	public void restoreRules() {
		Grouper.INSTANCE.RULES = shared;
	}

	private static List<Grouper.BarzGroup> group(String... nodes) throws Exception {
		List<BarzDrupalNode> list = new ArrayList<>();
		for (String node : nodes)
			list.add(BarzDrupalNode.fromJson(node));
		return Grouper.INSTANCE.createOccurableGroups(list);
	}

	private static String types(List<Grouper.BarzGroup> groups) {
		return groups.stream().map(g -> g.type.name()).collect(Collectors.joining(" "));
	}

	private boolean upcoming(long start) {
		return rules.isUpcoming(start, 0, now);
	}

	@Test
	public void nowTodayAndPast() {
		assertTrue(rules.isHappeningNow(earlier, later, now));
		// edit() returns setters that chain; this turns on the today group and has past reach 3
		// days back.
		rules.edit().setHasToday(true).setPastDays(3);
		assertTrue(rules.isToday(later, later + 1, now));
		// Today here means still ahead today: a start already passed, or one at the next midnight,
		// doesn't count.
		assertFalse(rules.isToday(earlier, earlier + 1, now) || rules.isToday(midnight + DAY, midnight + DAY + 1, now));
		assertTrue(rules.isPast(midnight - 2 * DAY, earlier, now));
		// Past needs the end before now and the start no more than 3 days back; later ends after
		// now, and 4 days back is out of range.
		assertFalse(rules.isPast(midnight - 2 * DAY, later, now) || rules.isPast(midnight - 4 * DAY, earlier, now));
	}

	@Test
	public void upcoming() {
		long in5 = midnight + 5 * DAY, in10 = midnight + 10 * DAY;
		// With no upcoming day count set, even a start five days ahead is not upcoming.
		assertFalse(upcoming(in5));
		rules.edit().setUpcomingDays(2);
		assertTrue(upcoming(in5) && !upcoming(later));
		rules.edit().setUpcomingStartsNow(true);
		// Once the range starts now, the start later today counts, while earlier today and five
		// days ahead don't.
		assertTrue(upcoming(later) && !upcoming(earlier) && !upcoming(in5));
		rules.edit().setUpcomingDays(-1); // from now to the week's end
		assertTrue(upcoming(later) && !upcoming(in10));
	}

	@Test
	public void groupOrderStickyAndOthers() throws Exception {
		rules.edit().setHasToday(true).setUpcomingDays(7).setPastDays(3);
		String team = "{nid: 1, type: 'team', sticky: true, start: ";
		List<Grouper.BarzGroup> groups = group("{nid: 2, type: 'game', start: " + (midnight - DAY) + ", end: " + earlier + "}",
				"{nid: 3, type: 'event', start: " + (midnight + 5 * DAY) + ", end: " + (midnight + 6 * DAY) + "}",
				"{nid: 4, type: 'game', start: " + earlier + ", end: " + later + "}", team + (now - 9 * DAY) + "}",
				team + (now + DAY) + "}", team + (now + 5 * DAY) + "}");
		// The six nodes fill six groups in this order: yesterday's game is past, the event in five
		// days is upcoming, the ongoing game is now, and the team copies fill sticky and others.
		assertEquals("STICKY TODAY NOW UPCOMING PAST OTHER", types(groups));
		// nearest now
		assertEquals(asList(now + DAY), groups.get(0).nodes.stream().map(n -> n.getStartDateTime()).collect(Collectors.toList()));
		// two occurrences of one sticky game: each time group keeps its own
		String game = "{nid: 5, type: 'game', sticky: true, start: ";
		// One occurrence runs from yesterday to earlier, the other from earlier to later.
		groups = group(game + (midnight - DAY) + ", end: " + earlier + "}", game + earlier + ", end: " + later + "}");
		assertEquals("STICKY TODAY NOW PAST", types(groups));
		// The ongoing occurrence heads STICKY, TODAY and NOW; only PAST gets the one that started
		// yesterday.
		assertEquals(asList(earlier, earlier, earlier, midnight - DAY), groups.stream().map(g -> g.nodes.get(0).getStartDateTime()).collect(Collectors.toList()));
		rules.edit().setHasOthers(false);
		// With others off, a sticky team starting at epoch 0 appears only under STICKY.
		assertEquals("STICKY", types(group(team + "0}")));
	}
}
