/*
 * Checks ListUtil column extraction from a list whose first row is the header, and MapUtil key
 * renaming and removal of entries whose values match.
 */
package com.hh.frame.common.util.db.dataset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class DataSetTest {

	@Test
	public void listGetColumn() {
		List<List<String>> data = Arrays.asList(Arrays.asList("ID", "NAME"), Arrays.asList("1", "a"),
				Arrays.asList("2", "a"));
		// The name matches regardless of case, and the header entry is kept in the result.
		assertEquals(Arrays.asList("NAME", "a", "a"), ListUtil.getColumn(data, "name"));
		// Column indexes start at 1, so 1 is the first column.
		assertEquals(Arrays.asList("ID", "1", "2"), ListUtil.getColumn(data, 1));
		// An unknown column name gives null, not an empty list.
		assertNull(ListUtil.getColumn(data, "none"));
		// toSet drops the duplicate a, leaving NAME and a.
		assertEquals(2, ListUtil.toSet(ListUtil.getColumn(data, 2)).size());
	}

	@Test
	public void mapChangeAndRemove() {
		Map<String, String> row = new HashMap<>();
		row.put("a", "1");
		row.put("b", "2");
		// Returns maps with key a renamed to x and its value kept; row itself keeps key a, as the
		// removal below shows.
		List<Map<String, String>> changed = MapUtil.change(Collections.singletonList(row),
				Collections.singletonMap("a", "x"));
		Map<String, String> expected = new HashMap<>();
		expected.put("x", "1");
		expected.put("b", "2");
		assertEquals(expected, changed.get(0));
		// Removal needs the value to match as well: a holds 1, so 9 removes nothing and the call
		// returns false.
		assertFalse(MapUtil.removeSameValue(row, "a", "9"));
		Map<String, String> remove = new HashMap<>();
		remove.put("a", "1");
		remove.put("b", "3");
		remove.put("c", "1");
		// Removes each entry whose key and value both match: a goes, b stays because 3 differs,
		// and c is not in row.
		MapUtil.removeSameValue(row, remove);
		assertEquals(Collections.singletonMap("b", "2"), row);
		// Returns true when the entry is removed, leaving row empty.
		assertTrue(MapUtil.removeSameValue(row, "b", "2"));
	}
}
