/*
 * Connects to the database described by the jdbc.xml path in the first argument, recreates table
 * hh_example, inserts two rows and prints them back ordered by id.
 */
import com.hh.frame.common.bean.JdbcBean;
import com.hh.frame.common.util.db.ConnUtil;
import com.hh.frame.common.util.db.DbJdbcUtil;
import com.hh.frame.common.util.db.SqlExeUtil;
import com.hh.frame.common.util.db.SqlQueryUtil;
import com.hh.frame.common.util.db.dataset.ListUtil;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * 示例: 按参数给出的jdbc.xml连接数据库,建表,插入几行再查询输出
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// args[0] is required: with no argument this throws before any connection is opened.
		JdbcBean jdbc = DbJdbcUtil.getJdbcBean(args[0]);
		Connection conn = ConnUtil.getHHdbConn(jdbc, new Properties());
		try {
			// Dropping the table first lets the example run again; "if exists" keeps the first run
			// from failing.
			SqlExeUtil.executeUpdate(conn, "drop table if exists hh_example");
			SqlExeUtil.executeUpdate(conn, "create table hh_example(id int, name varchar(20))");
			List<List<Object>> rows = Arrays.asList(Arrays.<Object>asList(1, "apple"), Arrays.<Object>asList(2, "pear"));
			SqlExeUtil.insertRowsVals(conn, "hh_example", rows);
			ListUtil.printList(SqlQueryUtil.selectStrList(conn, "select id, name from hh_example order by id"));
		} finally {
			// The connection is closed here even when a statement fails.
			ConnUtil.close(conn);
		}
	}
}
