/*
 * Sorts content nodes into display groups, either by how their start and end times relate to the
 * current moment or simply as posts, with sticky nodes kept apart. Time rules live in one shared
 * OccurableRules object on the enum singleton, changed through its fluent setter and read by
 * BarzGroupType.fromTimes for every node. The two create methods walk the nodes, call putInGroup
 * for each group a node belongs to, and finally order the groups by the fixed weight list. A node
 * may appear in several groups at once, such as both NOW and TODAY.
 */
package com.alnenor.droid.adapter;

import com.alnenor.droid.data.BarzDrupalNode;
import com.alnenor.droid.rest.RestStatic;
import com.alnenor.droid.util.J;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

public enum Grouper
{
	/**
	 * Single shared instance; its RULES and Occurable set act as global configuration for all
	 * grouping calls.
	 */
	INSTANCE;
	
	public final static long	ONE_DAY_MS	= 86400000;

	public OccurableRules			RULES;
	
	/**
	 * Data types that are grouped by their start and end times
	 */
	public EnumSet<RestStatic.BarzDataType>	Occurable;
	
	private Grouper()
	{
		RULES = new OccurableRules();
		Occurable = EnumSet.of(RestStatic.BarzDataType.EVENT, RestStatic.BarzDataType.DEAL,
				RestStatic.BarzDataType.GAME);
	}
	
	/**
	 * Created from grouping
	 */
	public static class BarzGroup
	{
		public BarzGroup()
		{
		}
		
		public BarzGroupType		type		= BarzGroupType.OTHER;
		public List<BarzDrupalNode>	nodes	= J.newArrayList();
		
		public static final BarzGroup empty()
		{
			return new BarzGroup();
		}
		
		public static final BarzGroup make(List<BarzDrupalNode> nodes, BarzGroupType type)
		{
			// The nodes are copied into the group's own list, so later changes to the caller's
			// list don't reach the group; a null list or type leaves the defaults of an empty list
			// and OTHER.
			BarzGroup group = empty();
			if (nodes != null)
			{
				group.nodes.addAll(nodes);
			}
			
			if (type != null)
			{
				group.type = type;
			}
			
			return group;
		}
		
		public static BarzGroup fromType(BarzGroupType groupType)
		{
			BarzGroup group = empty();
			group.type = groupType;
			return group;
		}
	}
	
	public static enum BarzGroupType
	{
		NOW, TODAY, UPCOMING, PAST, OTHER, STICKY, UNDEFINED, POST;
		
		/**
		 * Each rule is checked on its own, so the result can hold several types or none; an item
		 * running from 09:00 to 18:00, judged at 12:00 with hasToday set, gets both NOW and TODAY.
		 */
		public static List<BarzGroupType> fromTimes(long start, long end, long now)
		{
			List<BarzGroupType> types = J.newArrayList();
			
			if (INSTANCE.RULES.isHappeningNow(start, end, now))
			{
				types.add(NOW);
			}
			
			if (INSTANCE.RULES.isToday(start, end, now))
			{
				types.add(TODAY);
			}
			
			if (INSTANCE.RULES.isPast(start, end, now))
			{
				types.add(PAST);
			}
			
			if (INSTANCE.RULES.isUpcoming(start, end, now))
			{
				types.add(UPCOMING);
			}
			
			return types;
		}
	}
	
	public static class OccurableRules
	{
		public boolean	hasToday			= false;
		
		/**
		 * The only time group switched on by default; today, past and upcoming all start disabled.
		 */
		public boolean	hasHappeningNow		= true;
		
		/**
		 * integer or -1 if "end of week",
		 */
		public int		upcomingDays;
		
		/**
		 * if upcoming starts from now instead of tomorrow
		 */
		public boolean	upcomingStartsNow	= false;
		
		/**
		 * Zero, the default, turns the past group off.
		 */
		public int		pastDays;
		
		/**
		 * If false, not added to any group don't appear in timed views
		 */
		public boolean	hasOthers			= true;
		
		/**
		 * The setter writes straight into this object, so edits take effect for every later
		 * grouping call.
		 */
		public RulesSetter edit()
		{
			return RulesSetter.create(this);
		}
		
		/**
		 * Local midnight of the day holding now, in the default time zone; the other rules measure
		 * their day windows from it.
		 */
		private static long getTodayStartMs(long now)
		{
			Calendar todayStart = Calendar.getInstance();
			todayStart.setTimeInMillis(now);
			
			todayStart.set(Calendar.HOUR_OF_DAY, 0);
			todayStart.set(Calendar.MINUTE, 0);
			todayStart.set(Calendar.SECOND, 0);
			todayStart.set(Calendar.MILLISECOND, 0);
			
			return todayStart.getTimeInMillis();
		}
		
		public boolean isToday(long start, long end, long now)
		{
			if (!hasToday)
			{
				return false;
			}
			
			long todayStartMs = getTodayStartMs(now);
			long todayEndMs = todayStartMs + ONE_DAY_MS;
			
			// The start must fall strictly after midnight and before the next one, and the item
			// must not have ended yet.
			if (start > todayStartMs && start < todayEndMs && end > now)
			{
				return true;
			}
			
			return false;
		}
		
		public boolean isPast(long start, long end, long now)
		{
			if (pastDays == 0)
			{
				return false;
			}
			
			long todayStartMs = getTodayStartMs(now);
			
			if (end > now)
			{
				return false;
			}
			
			// With pastDays 2 the limit is midnight two days before today, so an item that has
			// already ended qualifies only if it started after that.
			long delta = pastDays * ONE_DAY_MS;
			long pastLimit = todayStartMs - delta;
			return start > pastLimit;
		}
		
		public boolean isUpcoming(long start, long end, long now)
		{
			if (upcomingDays == 0)
			{
				return false;
			}
			
			long todayStartMs = getTodayStartMs(now);
			long todayEndMs = todayStartMs + ONE_DAY_MS;
			
			// Items that started before today never count as upcoming.
			if (start < todayStartMs)
			{
				return false;
			}
			if (upcomingDays > 0)
			{
				Calendar cal = Calendar.getInstance();
				long occurableDate = todayStartMs + (upcomingDays * ONE_DAY_MS);
				// Without upcomingStartsNow any start after the end of today qualifies, with no
				// upper bound; with it, the start must lie between the current clock time and
				// midnight upcomingDays days after today's start, for example the end of the day
				// after tomorrow when upcomingDays is 3.
				return !upcomingStartsNow ? start > todayEndMs : start > cal.getTimeInMillis() && start < occurableDate;
			}
			else if (upcomingDays == -1)
			{
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, 23);
				cal.set(Calendar.MINUTE, 59);
				cal.set(Calendar.SECOND, 59);
				
				// Steps forward a day at a time until Sunday 23:59:59 of the current week; on a
				// Sunday the loop doesn't run and today's end is used.
				while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
					cal.add(Calendar.DAY_OF_WEEK, 1);
				
				return !upcomingStartsNow ? start > todayEndMs : start > now && start < cal.getTimeInMillis();
			}
			return false;
		}
		
		public boolean isHappeningNow(long start, long end, long now)
		{
			if (!hasHappeningNow)
			{
				return false;
			}
			
			// Both bounds are strict, so an item starting or ending exactly at now is not
			// happening now.
			if (start < now && end > now)
			{
				return true;
			}
			
			return false;
		}
		
		public static class RulesSetter
		{
			private OccurableRules mRules = new OccurableRules();

			private RulesSetter(OccurableRules rules)
			{
				mRules = rules;
			}

			public static RulesSetter create(OccurableRules rules)
			{
				return new RulesSetter(rules);
			}

			public RulesSetter setHasToday(boolean hasToday)
			{
				mRules.hasToday = hasToday;
				return this;
			}
			
			public RulesSetter setUpcomingDays(int upcomingDays)
			{
				mRules.upcomingDays = upcomingDays;
				return this;
			}

			public RulesSetter setUpcomingStartsNow(boolean upcomingStartsNow)
			{
				mRules.upcomingStartsNow = upcomingStartsNow;
				return this;
			}

			public RulesSetter setHasHappeningNow(boolean hasHappeningNow)
			{
				mRules.hasHappeningNow = hasHappeningNow;
				return this;
			}

			public RulesSetter setPastDays(int pastDays)
			{
				mRules.pastDays = pastDays;
				return this;
			}

			public RulesSetter setHasOthers(boolean hasOthers)
			{
				mRules.hasOthers = hasOthers;
				return this;
			}
		}
	}

	/**
	 * Position in this list sets the order of the sorted groups, so sticky items come first and
	 * today's items come ahead of those happening now.
	 */
	private static final List<BarzGroupType>	GroupWeights	= new ArrayList<BarzGroupType>()
																{
																	{
																		add(BarzGroupType.STICKY);
																		add(BarzGroupType.TODAY);
																		add(BarzGroupType.NOW);
																		add(BarzGroupType.UPCOMING);
																		add(BarzGroupType.PAST);
																		add(BarzGroupType.OTHER);
																		add(BarzGroupType.POST);
																	}
																};
	
	public static Comparator<BarzGroup>	GroupsComparator	= new Comparator<BarzGroup>()
																	{
																		@Override
																		public int compare(BarzGroup lhs,
																				BarzGroup rhs)
																		{
																			// Subtracting list positions gives a negative, zero
																			// or positive result, which sorts groups by their
																			// place in the weight list.
																			return GroupWeights.indexOf(lhs.type)
																					- GroupWeights
																							.indexOf(rhs.type);
																		}
																	};
	
	/**
	 * Groups are found by a linear search on type, so each type has at most one group in the list.
	 */
	private void putInGroup(List<BarzGroup> groups, BarzGroupType groupType, BarzDrupalNode node)
	{
		for (BarzGroup group : groups)
		{
			if (group.type == groupType)
			{
				if (groupType == BarzGroupType.STICKY) {
					// find node
					int index = group.nodes.indexOf(node);
					if (index == -1)
						group.nodes.add(node);
					else { // keep the time closest to now
						BarzDrupalNode other = group.nodes.get(index);
						long now = System.currentTimeMillis();
						long deltaOther = Math.abs(now - other.getStartDateTime());
						long deltaNew = Math.abs(now - node.getStartDateTime());
						// The stored occurrence is replaced by the one whose start is nearest to
						// now; neither node is changed, since each may stand in other groups too.
						if (deltaNew < deltaOther)
							group.nodes.set(index, node);
						
					}
				} else
					group.nodes.add(node);
				
				return;
			}
		}

		// no group found for node
		BarzGroup newGroup = BarzGroup.fromType(groupType);
		newGroup.nodes.add(node);
		
		// A new sticky group goes to the front so it leads even before sorting.
		if (groupType == BarzGroupType.STICKY)
			groups.add(0, newGroup);
		else
			groups.add(newGroup);
	}

	public List<BarzGroup> createOccurableGroups(List<BarzDrupalNode> nodes)
	{
		List<BarzGroup> groups = J.newArrayList();
		if (nodes == null)
			return groups;
		
		// One instant is taken for the whole pass so every node is judged against the same moment.
		long now = Calendar.getInstance().getTimeInMillis();
		
		for (BarzDrupalNode node : nodes)
		{
			RestStatic.BarzDataType type = node.getType();
			
			// this is independent of anything else
			if (node.isSticky())
				putInGroup(groups, BarzGroupType.STICKY, node);
			
			// An occurable node that matches no enabled time rule ends up in no group at all,
			// while other nodes go to OTHER only when hasOthers is set.
			if (Occurable.contains(type)) // occurable
			{
				List<BarzGroupType> groupTypes = BarzGroupType.fromTimes(node.getStartDateTime(),
						node.getEndDateTime(), now);
				for (BarzGroupType groupType : groupTypes)
				{
					if (groupType != BarzGroupType.UNDEFINED)
					{
						putInGroup(groups, groupType, node);
					}
				}
				
			}
			else if (INSTANCE.RULES.hasOthers)
			{
				putInGroup(groups, BarzGroupType.OTHER, node);
			}
		}
		
		Collections.sort(groups, GroupsComparator);
		
		return groups;
	}
	
	public List<BarzGroup> createPostDatesGroups(List<BarzDrupalNode> nodes)
	{
		List<BarzGroup> groups = J.newArrayList();
		if (nodes == null)
			return groups;
		
		for (BarzDrupalNode node : nodes)
		{
			// Here a node goes into exactly one group: sticky or post.
			if (node.isSticky())
			{
				putInGroup(groups, BarzGroupType.STICKY, node);
			}
			else
			{
				putInGroup(groups, BarzGroupType.POST, node);
			}
		}
		
		Collections.sort(groups, GroupsComparator);
		
		return groups;
	}

}
