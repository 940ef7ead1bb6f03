/*
 * Parses both group ids as longs and orders by them. It compares with less-than rather than
 * subtraction, so Long.MAX_VALUE cannot overflow the result.
 */
package com.zenredor.sport.util;

import com.zenredor.sport.bean.ExpandListGroup;

import java.util.Comparator;

/**
 * Orders friend groups by their numeric id, so "全部好友" (id 1) comes first and newer groups
 * follow in creation order; ids that are not numbers go last, by name.
 */
public class GroupComparator implements Comparator<ExpandListGroup> {

	@Override
	public int compare(ExpandListGroup lhs, ExpandListGroup rhs) {
		long l = toNumber(lhs.getGroupId());
		long r = toNumber(rhs.getGroupId());
		if (l != r) {
			return l < r ? -1 : 1;
		}
		String ln = lhs.getGroupName() == null ? "" : lhs.getGroupName();
		String rn = rhs.getGroupName() == null ? "" : rhs.getGroupName();
		return ln.compareTo(rn);
	}

	private static long toNumber(String id) {
		try {
			return Long.parseLong(id);
		} catch (Exception e) {
			// Null or non-numeric ids all map to Long.MAX_VALUE, so they tie with each other and
			// fall through to the name comparison.
			return Long.MAX_VALUE;
		}
	}
}
