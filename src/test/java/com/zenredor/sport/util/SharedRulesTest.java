package com.zenredor.sport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.zenredor.sport.bean.PhoneBook;
import com.zenredor.sport.widget.refresh.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Rules of the shared helpers and widgets that many screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

	@Test
	public void aListPulledPastItsHeaderRefreshesOnceUntilStopped() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		XListView list = new XListView(activity);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		activity.setContentView(list);
		final int[] refreshes = {0};
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				refreshes[0]++;
			}

			public void onLoadMore() {
			}
		});
		pull(list, 30);
		assertEquals("a short pull doesn't refresh", 0, refreshes[0]);
		pull(list, 600);
		assertTrue(list.isRefreshing());
		pull(list, 600);
		assertEquals("no second refresh while one runs", 1, refreshes[0]);
		list.stopRefresh();
		assertFalse(list.isRefreshing());
		pull(list, 600);
		assertEquals(2, refreshes[0]);
	}

	private static void pull(XListView list, float distance) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 1, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, distance, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, distance, 0));
	}

	@Test
	public void contactsSortByPinyinWithOthersLast() {
		assertEquals("zhangsan", CharacterParser.getInstance().getSelling("张三"));
		List<PhoneBook> books = new ArrayList<>();
		for (String letter : new String[] {"#", "W", "L"}) {
			PhoneBook book = new PhoneBook();
			book.setSortLetters(letter);
			books.add(book);
		}
		Collections.sort(books, new PinyinComparator());
		assertEquals(Arrays.asList("L", "W", "#"), Arrays.asList(books.get(0).getSortLetters(), books.get(1).getSortLetters(), books.get(2).getSortLetters()));
	}
}
