/*
 * Plain static collections shared across screens without locking. The selection map is a HashMap,
 * so its iteration order is not the picking order, and re-adding an id replaces the earlier child.
 */
package com.zenredor.sport.util;

import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.ExpandListGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Friend groups loaded once for the team screens, and the friends picked from them, keyed by
 * friend id. Screens clear both when they start a new selection.
 */
public class Friends {
	public static List<ExpandListGroup> mFriendLists = new ArrayList<ExpandListGroup>();
	public static Map<String, ExpandListChild> mSelectedMembers = new HashMap<String, ExpandListChild>();
}
