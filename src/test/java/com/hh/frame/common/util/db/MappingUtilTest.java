/*
 * Checks the SQL that MappingUtil builds from a RowBean. String values are quoted with doubled
 * single quotes, the text "null" becomes SQL null, and null values are left out of inserts.
 * Updates move the key column into the where clause. Empty rows and a blank or null key are
 * errors.
 */
package com.hh.frame.common.util.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

public class MappingUtilTest {

	/** A row as a caller declares it. */
	public static class UserRow extends RowBean {
		public UserRow() {
			// The order given here is the column order in the generated SQL.
			addColumn(new String[] { "id", "name", "note" });
		}
	}

	private static UserRow row(String id, String name, String note) {
		UserRow row = new UserRow();
		row.setValue("id", id);
		row.setValue("name", name);
		row.setValue("note", note);
		return row;
	}

	@Test
	public void insertAndUpdateSql() throws Exception {
		UserRow row = row("1", "O'Neil", "null");
		assertEquals("insert into t_user(id, name, note) values('1', 'O''Neil', null)",
				MappingUtil.insertMapping(row, "t_user"));
		assertEquals("update t_user set name = 'O''Neil', note = null where id = '1'",
				MappingUtil.updateMapping(row, "t_user", "id"));
		assertEquals("insert into t_user(name) values('b')", MappingUtil.insertMapping(row(null, "b", null), "t_user"));
	}

	@Test
	public void repeatedColumnKeepsItsLastValue() throws Exception {
		UserRow row = row("1", null, null);
		// A second column ID, differing only in case, is appended; the insert lists id once with
		// this later value 2, so names match regardless of case.
		row.getColumns().add(new ColumnBean("ID"));
		row.getColumns().get(3).setValue("2");
		assertEquals("insert into t_user(id) values('2')", MappingUtil.insertMapping(row, "t_user"));
	}

	@Test
	public void mappingErrors() {
		assertThrows(Exception.class, () -> MappingUtil.insertMapping(new UserRow(), "t"));
		assertThrows(Exception.class, () -> MappingUtil.updateMapping(new UserRow(), "t", "id"));
		// A key of only a space counts as missing.
		assertThrows(Exception.class, () -> MappingUtil.updateMapping(row("1", "a", null), "t", " "));
		assertThrows(Exception.class, () -> MappingUtil.updateMapping(row(null, "a", null), "t", "id"));
	}
}
