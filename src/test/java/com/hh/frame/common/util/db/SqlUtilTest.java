/*
 * Runs SqlQueryUtil and SqlExeUtil against PostgreSQL and MySQL tables. It covers the query
 * helpers in their map, string-list, typed-list and RowBean forms, with and without rows, and the
 * insert, update and batch helpers, including Reader and InputStream values whose closing is
 * counted through closed. The PostgreSQL tables are created once before all tests, and the shared
 * connection is closed after them.
 */
package com.hh.frame.common.util.db;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.FilterReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.hh.frame.common.util.db.MappingUtilTest.UserRow;

public class SqlUtilTest {

	/**
	 * The one PostgreSQL connection all tests share, opened in createTable and closed in close.
	 */
	private static Connection pg;

	/** Counts the streams closed. */
	private static final AtomicInteger closed = new AtomicInteger();

	@BeforeAll
	public static void createTable() throws Exception {
		pg = TestDb.pg();
		SqlExeUtil.executeUpdate(pg, "drop table if exists hh_user");
		// hh_user starts empty with a serial id, so changeData's first two inserts get keys 1 and
		// 2.
		SqlExeUtil.executeUpdate(pg, "create table hh_user(id serial primary key, name varchar(20), note varchar(20), data bytea)");
		SqlExeUtil.executeUpdate(pg, "drop table if exists hh_query");
		SqlExeUtil.executeUpdate(pg, "create table hh_query(id int, name varchar(20), note varchar(20), made timestamp)");
		// hh_query keeps two fixed rows; row 2 has a null note and a null timestamp, which the
		// null assertions rely on.
		SqlExeUtil.executeUpdate(pg, "insert into hh_query values(1, 'q1', 'n1', '2026-01-02 03:04:05'), (2, 'q2', null, null)");
	}

	@AfterAll
	public static void close() throws Exception {
		ConnUtil.close(pg);
	}

	@Test
	public void queries() throws Exception {
		String all = "select id, name, note, made from hh_query order by id";
		List<Map<String, Object>> maps = SqlQueryUtil.select(pg, all);
		// The timestamp column comes back as a String without fractional seconds, while the int
		// column stays an Integer.
		assertEquals(asList(1, "q1", "2026-01-02 03:04:05"), asList(maps.get(0).get("id"), maps.get(0).get("name"), maps.get(0).get("made")));
		// The trailing argument is formatted into the %s, and every value comes back as a string.
		assertEquals("2", SqlQueryUtil.selectStrMapList(pg, "select id from hh_query where name = '%s'", "q2").get(0).get("id"));
		List<RowBean> rows = SqlQueryUtil.select(pg, all, UserRow.class);
		assertEquals("q2", rows.get(1).getValue("name"));
		assertEquals("n1", SqlQueryUtil.selectOne(pg, "select * from hh_query where id = %d", UserRow.class, 1).getValue("note"));
		// selectStrList puts the column labels first, then each row as strings; selectList below
		// keeps native types and nulls.
		assertEquals(asList(asList("id", "name"), asList("1", "q1"), asList("2", "q2")),
				SqlQueryUtil.selectStrList(pg, "select id, name from hh_query order by id"));
		assertEquals(asList(asList("id", "note"), asList(1, "n1"), asList(2, null)),
				SqlQueryUtil.selectList(pg, "select id, note from hh_query order by id"));
		// selectColumnAndDataList adds a second header row of database type names, int4 for a
		// PostgreSQL int.
		assertEquals(asList(asList("id"), asList("int4"), asList(1), asList(2)),
				SqlQueryUtil.selectColumnAndDataList(pg, "select id from hh_query order by id"));
		// Only the first row, id 1, is returned.
		assertEquals(Collections.singletonMap("note", "n1"), SqlQueryUtil.selectOneStrMap(pg, "select note from hh_query order by id"));
		// The count is of the rows the query returns, here 2.
		assertEquals(2, SqlQueryUtil.getCountSql(pg, all));
		assertEquals(1L, SqlQueryUtil.getLongCountSql(pg, "select * from hh_query where note is null"));
		assertTrue(SqlQueryUtil.existData(pg, all));
	}

	@Test
	public void queriesOnNoRows() throws Exception {
		String none = "select * from hh_query where id < 0";
		assertNull(SqlQueryUtil.selectOne(pg, none, UserRow.class));
		assertTrue(SqlQueryUtil.selectOne(pg, none).isEmpty());
		assertTrue(SqlQueryUtil.selectOneStrMap(pg, none).isEmpty());
		assertFalse(SqlQueryUtil.existData(pg, none));
		// With no rows, selectStrList still returns the header row, so its size is 1.
		assertEquals(1, SqlQueryUtil.selectStrList(pg, "select id from hh_query where id < 0").size());
	}

	@Test
	public void mysqlRound() throws Exception {
		Connection my = TestDb.mysql();
		try {
			SqlExeUtil.executeUpdate(my, "drop table if exists hh_user");
			SqlExeUtil.executeUpdate(my, "create table hh_user(id int auto_increment primary key, name varchar(20), note text)");
			// Returns the generated key; the freshly created table gives 1.
			assertEquals(1, SqlExeUtil.intsertRetIntKey(my, "insert into hh_user(name) values('%s')", "a"));
			int before = closed.get();
			// The Reader is written as text into note and closed exactly once, as the counter
			// check shows; a table name with a column list takes its values in that order.
			assertEquals(1, SqlExeUtil.insertOne(my, "hh_user(name, note)", asList((Object) "b", new FilterReader(new StringReader("long note")) {
				@Override
				public void close() throws IOException {
					closed.incrementAndGet();
				}
			})));
			assertEquals(before + 1, closed.get());
			assertEquals(asList(asList("name", "note"), asList("a", null), asList("b", "long note")),
					SqlQueryUtil.selectStrList(my, "select name, note from hh_user order by id"));
		} finally {
			ConnUtil.close(my);
		}
	}

	/**
	 * LinkedHashMap keeps name before data, so the columns reach the insert in a fixed order.
	 */
	private static Map<String, Object> row(String name, Object data) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("name", name);
		row.put("data", data);
		return row;
	}

	/**
	 * An InputStream whose close only counts, so the test can check that the insert helpers close
	 * the binary values they are given.
	 */
	private static FilterInputStream bytes(String text) {
		return new FilterInputStream(new ByteArrayInputStream(text.getBytes())) {
			@Override
			public void close() throws IOException {
				closed.incrementAndGet();
			}
		};
	}

	@Test
	public void changeData() throws Exception {
		int before = closed.get();
		assertEquals(1, SqlExeUtil.executeUpdate(pg, "insert into hh_user(name) values('%s')", "a"));
		assertEquals(2, SqlExeUtil.intsertRetIntKey(pg, "insert into hh_user(name) values('b')"));
		// Each statement's update count is returned: 1 for the insert, 2 for the update, which
		// matches ids 1 and 2 but not 30.
		assertArrayEquals(new int[] { 1, 2 }, SqlExeUtil.batchExecute(pg,
				asList("insert into hh_user(id, name) values(30, 'c')", "update hh_user set note = 'x' where id < 3")));
		// A map row names its own columns; the stream's bytes go into the bytea column.
		assertEquals(1, SqlExeUtil.insertOne(pg, "hh_user", row("d", bytes("blob d"))));
		assertEquals(1, SqlExeUtil.insertOne(pg, "hh_user(id, name)", asList((Object) 10, "e")));
		// A null value in a map row is accepted; the two streams given so far are both closed by
		// now.
		assertArrayEquals(new int[] { 1, 1 }, SqlExeUtil.insertRows(pg, "hh_user", asList(row("f", null), row("g", bytes("g")))));
		assertArrayEquals(new int[] { 1 }, SqlExeUtil.insertRowsVals(pg, "hh_user(id, name)", asList(asList((Object) 11, "h"))));
		assertArrayEquals(new int[] { 1, 1 }, SqlExeUtil.executePsUpdate(pg, "update hh_user set note = ? where name = ?",
				asList(asList((Object) "y", "f"), asList((Object) "z", "g"))));
		assertEquals(before + 2, closed.get());
		// Empty row lists run nothing and return an empty count array.
		assertArrayEquals(new int[0], SqlExeUtil.insertRows(pg, "hh_user", Collections.emptyList()));
		assertArrayEquals(new int[0], SqlExeUtil.insertRowsVals(pg, "hh_user", Collections.emptyList()));
		assertEquals("blob d", new String((byte[]) SqlQueryUtil.selectOne(pg, "select data from hh_user where name = 'd'").get("data")));
		// Sorted by name: a and b got x from the batch update, f and g got y and z, and c, d, e
		// and h never got a note, so coalesce shows them as empty.
		assertEquals("a,b,c,d,e,f,g,h|x,x,,,,y,z,", String.join(",", SqlQueryUtil.selectOneColumn(pg, "select name from hh_user order by name"))
				+ "|" + String.join(",", SqlQueryUtil.selectOneColumn(pg, "select coalesce(note, '') from hh_user order by name")));
	}
}
