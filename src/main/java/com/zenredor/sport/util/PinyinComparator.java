/*
 * Orders PhoneBook entries by their sort letters and always puts "#" after every other value.
 */
package com.zenredor.sport.util;

import com.zenredor.sport.bean.PhoneBook;

import java.util.Comparator;

/**
 * 按拼音首字母排通讯录：A-Z 在前，“#”在最后
 */
public class PinyinComparator implements Comparator<PhoneBook> {

	@Override
	public int compare(PhoneBook o1, PhoneBook o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		// The "#" tests run before the null tests, so the order is letters first, then null, then
		// "#".
		if ("#".equals(l1) && !"#".equals(l2)) {
			return 1;
		} else if (!"#".equals(l1) && "#".equals(l2)) {
			return -1;
		} else if (l1 == null || l2 == null) {
			return l1 == null ? (l2 == null ? 0 : 1) : -1;
		}
		return l1.compareTo(l2);
	}
}
