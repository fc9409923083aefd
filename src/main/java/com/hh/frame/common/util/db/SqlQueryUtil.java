/*
 * Runs a SQL query over a JDBC connection and reshapes its result set into maps, RowBean objects,
 * header-led lists, a single row, a single column or a row count. Each query method passes the SQL
 * and parameters through formatSql and logs the resulting text with LM.debug. It then prepares and
 * executes that text and, in a finally block, hands the result set and statement to close, leaving
 * the connection open for the caller. Row conversion is shared by getMap, getStrMap and
 * getRowBean, and every column key comes from lookupColumnName, so aliases in the SELECT list
 * become keys. The count methods wrap the formatted query in an outer count before running it.
 */
package com.hh.frame.common.util.db;

import com.hh.frame.common.log.LM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 使用jdbc连接执行sql语句工具类，主要实现sql语句的参数格式化，通用化执行sql获取数据的返回，提供更方便的使用数据的方式
 */
public class SqlQueryUtil extends SqlUtil{
	
	/*
	 * 1.Map方式的查询
	 */

    /**
     * 获取list数据（一列或多列），并且列名称区分大小写，推荐使用
     * @return map
     */
    public static List<Map<String, Object>> select(Connection conn, String formatSql, Object... params) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
        // The text returned here is the statement executed as is; no values are bound on the
        // PreparedStatement afterwards, so every parameter must already be part of this string.
        formatSql = formatSql(formatSql, params);
        LM.debug(LM.Model.SQL_UTIL.name(),formatSql);
        try {
            ps = conn.prepareStatement(formatSql);
            rs = ps.executeQuery();
            while (rs.next()) {
                // One map per row, keyed by column label; a query with no rows gives an empty
                // list, never null.
                results.add(getMap(rs));
            }
            return results;
        } finally {
            // Runs whether executeQuery or row conversion succeeds or throws; only the result set
            // and statement are passed to close, not the connection.
            close(rs, ps);
        }
    }

    /**
     * 获取list数据（一列或多列），返回的map中的value全部是字符串
     */
    public static List<Map<String,String>> selectStrMapList(Connection conn, String formatSql, Object... params) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<Map<String,String>> results = new ArrayList<Map<String,String>>();
        formatSql = formatSql(formatSql, params);
        LM.debug(LM.Model.SQL_UTIL.name(),formatSql);
        try {
            ps = conn.prepareStatement(formatSql);
            rs = ps.executeQuery();
            while (rs.next()) {
                // getStrMap reads every column with getString, so an SQL NULL becomes a null value
                // under its key rather than a missing key.
                results.add(getStrMap(rs));
            }
            return results;
        } finally {
            close(rs, ps);
        }
    }

    /*
     * 2.Bean方式的查询
     */

    /**
     * 获取list数据（一列或多列），并且column是区分大小写的
     * 返回的是某个指定类，而且指定的类的原因在于，该类中的字段名称代表数据库中的字段名称，而且名称区分大小写
     * 有效解决不同数据库返回的大小写问题
     */
    public static List<RowBean> select(Connection conn, String formatSql, Class<? extends Object> classFile, Object... params) throws InstantiationException, IllegalAccessException, SQLException {
        List<RowBean> result = new ArrayList<RowBean>();
        PreparedStatement ps = null;
        ResultSet rs = null;
        formatSql = formatSql(formatSql, params);
        LM.debug(LM.Model.SQL_UTIL.name(),formatSql);
        try {
            ps = conn.prepareStatement(formatSql);
            rs = ps.executeQuery();
            while (rs.next()) {
                // A new instance of classFile is made for each row, so the class needs an
                // accessible no-argument constructor and must be a RowBean type, or the cast in
                // getRowBean throws ClassCastException.
                result.add(getRowBean(classFile, rs));
            }
        } finally {
            close(rs, ps);
        }
        return result;
    }

    /*
     * 3.List方式的查询
     */

    /**
     * 获取list数据（一列或多列），返回结果的第一个list是列名称，其他是数据内容，内容已经转成字符串
     */
    public static List<List<String>> selectStrList(Connection conn, String formatSql, Object... params) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<List<String>> results = new ArrayList<List<String>>();
        formatSql = formatSql(formatSql, params);
        LM.debug(LM.Model.SQL_UTIL.name(),formatSql);
        try {
            ps = conn.prepareStatement(formatSql);
            rs = ps.executeQuery();

            List<String> columnList = new ArrayList<String>();
            //第一步，获取数据的列名称
            ResultSetMetaData rsmd = rs.getMetaData();
            // The header is built from metadata before any row is read, so a query that returns no
            // rows still yields a one-element list holding just the column names.
            for(int i = 0;i < rsmd.getColumnCount(); i++) {
                columnList.add(lookupColumnName(rsmd, i+1));
            }
            //第二步，将列名称加入到数据中
            results.add(columnList);

            //第三步获取全部数据
            while (rs.next()) {
                // Cells are read by position, not by name, so duplicate labels keep both values in
                // order; for example "select a, a" gives the header [a, a] and two cells per row.
                List<String> rowList = new ArrayList<String>(columnList.size());
                for(int i = 0;i < columnList.size(); i++) {
                    rowList.add(rs.getString(i+1));
                }
                results.add(rowList);
            }
            return results;
        } finally {
            close(rs, ps);
        }
    }

    /**
     * 获取list数据（一列或多列），返回结果的第一个list是列名称，其他是数据内容，数据按照返回的类型返回，有可能是字符串可能是其他类型，根据数据库类型返回
     */
    public static List<List<Object>> selectList(Connection conn, String formatSql, Object... params) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<List<Object>> results = new ArrayList<List<Object>>();
        formatSql = formatSql(formatSql, params);
        LM.debug(LM.Model.SQL_UTIL.name(),formatSql);
        try {
            ps = conn.prepareStatement(formatSql);
            rs = ps.executeQuery();

            List<Object> columnList = new ArrayList<Object>();
            //第一步，获取数据的列名称
            ResultSetMetaData rsmd = rs.getMetaData();
            for(int i = 0;i < rsmd.getColumnCount(); i++) {
                columnList.add(lookupColumnName(rsmd, i+1));
            }
            //第二步，将列名称加入到数据中
            results.add(columnList);

            //第三步获取全部数据
            while (rs.next()) {
                List<Object> rowList = new ArrayList<Object>(columnList.size());
                for(int i = 0;i < columnList.size(); i++) {
                    try{
                        // getObject may throw for a type the driver cannot map; the catch falls
                        // back to getString for that cell only, so one row can mix typed values
                        // and strings.
                        rowList.add(rs.getObject(i+1));//加入数据
                    }catch (Exception e) {
                        rowList.add(rs.getString(i+1));//加入数据
                    }
                }
                results.add(rowList);
            }
            return results;
        } finally {
            close(rs, ps);
        }
    }

    /**
     * 参照{@link SqlQueryUtil#selectList(Connection, String, Object...)}方法
     * 在该方法基础上- 添加列类型数据
     */
    public static List<List<Object>> selectColumnAndDataList(Connection conn, String formatSql, Object... params) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<List<Object>> results = new ArrayList<>();
        formatSql = formatSql(formatSql, params);
        LM.debug(LM.Model.SQL_UTIL.name(),formatSql);
        try {
            ps = conn.prepareStatement(formatSql);
            rs = ps.executeQuery();

            List<Object> columnList = new ArrayList<>();
            List<Object> columnTypeList = new ArrayList<>();
            //第一步，获取数据的列名称
            ResultSetMetaData rsmd = rs.getMetaData();
            for(int i = 0;i < rsmd.getColumnCount(); i++) {
                columnList.add(lookupColumnName(rsmd, i+1));
                // The type name is the database's own spelling as reported by getColumnTypeName,
                // not a java.sql.Types code.
                columnTypeList.add(rsmd.getColumnTypeName(i+1));
            }
            //第二步，将列名称加入到数据中
            results.add(columnList);
            // Row 0 holds names and row 1 holds type names, so data starts at index 2; for example
            // [[id, name], [INT, VARCHAR], [1, a]].
            results.add(columnTypeList);

            //第三步获取全部数据
            while (rs.next()) {
                List<Object> rowList = new ArrayList<Object>(columnList.size());
                for(int i = 0;i < columnList.size(); i++) {
                    try{
                        rowList.add(rs.getObject(i+1));//加入数据
                    }catch (Exception e) {
                        rowList.add(rs.getString(i+1));//加入数据
                    }
                }
                results.add(rowList);
            }
            return results;
        } finally {
            close(rs, ps);
        }
    }

    /*
     * 4.一条数据方式的查询
     */

    /**
     * 只查找结果中的第一条数据，返回类型是某个指定类，
     */
    public static RowBean selectOne(Connection conn, String formatSql, Class<? extends Object> classFile, Object... params) throws SQLException, InstantiationException, IllegalAccessException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        formatSql = formatSql(formatSql, params);
        LM.debug(LM.Model.SQL_UTIL.name(),formatSql);
        try {
            ps = conn.prepareStatement(formatSql);
            rs = ps.executeQuery();
            // 仅获取第一条数据
            if (!rs.next()) {
                return null;
            }
            return getRowBean(classFile, rs);
        } finally {
            close(rs, ps);
        }
    }

    /**
     * 只查找结果中的第一条数据，返回类型是Map，Column部分与表中定义的一致(推荐使用)
     */
    public static Map<String, Object> selectOne(Connection conn, String formatSql, Object... params) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        formatSql = formatSql(formatSql, params);
        LM.debug(LM.Model.SQL_UTIL.name(),formatSql);
        try {
            ps = conn.prepareStatement(formatSql);
            rs = ps.executeQuery();
            // 仅获取第一条数据
            if (rs.next()) {
                return getMap(rs);
            }
            // An empty map rather than null when nothing matched, so callers test isEmpty.
            return new HashMap<String, Object>();
        } finally {
            close(rs, ps);
        }
    }

    /**
     * 返回第一条数据，并且数据Map的value全部转换为字符串
     */
    public static Map<String, String> selectOneStrMap(Connection conn, String formatSql, Object... params) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        formatSql = formatSql(formatSql, params);
        LM.debug(LM.Model.SQL_UTIL.name(),formatSql);
        try {
            ps = conn.prepareStatement(formatSql);
            rs = ps.executeQuery();
            // 仅获取第一条数据
            if (rs.next()) {
                return getStrMap(rs);
            }
        } finally {
            close(rs, ps);
        }
        // Reached only when there is no row, because the return inside the try exits first.
        return new HashMap<String, String>();
    }


    /*
     * 5.一列数据方式查询
     */

    /**
     * 获取全部数据的第一列，作为结果值返回
     * 返回类型为String
     * 对应数据库的List数据，有多少个数据，就循环多少次，因此不适合用于大批量数据的查询
     */
    public static List<String> selectOneColumn(Connection conn, String formatSql, Object... params) throws SQLException {
        List<String> list = new ArrayList<String>();
        PreparedStatement ps = null;
        ResultSet rs = null;
        formatSql = formatSql(formatSql, params);
        LM.debug(LM.Model.SQL_UTIL.name(),formatSql);
        try {
            ps = conn.prepareStatement(formatSql);
            rs = ps.executeQuery();
            while (rs.next()) {
                // Only column 1 is read, as a string; any other selected columns are ignored and
                // SQL NULL gives a null element.
                list.add(rs.getString(1));
            }
        } finally {
            close(rs, ps);
        }
        return list;
    }

    /*
     * 6.使用count来进行查询
     */
    /**
     * 比较固定的方式，主要针对数据库中使用count进行查询的
     * 内部赋值将formatSql的语句，使用count包装，当数据很多时，该方法将非常耗时，消耗数据库资源
     */
    public static int getCountSql(Connection conn, String formatSql, Object... params) throws SQLException {
        String count = getCountStr(conn, formatSql, params);
        // Integer.parseInt throws NumberFormatException for a count above 2147483647, and also
        // when getCountStr returns null; getLongCountSql reads the same string as a long.
        return Integer.parseInt(count);
    }

    public static long getLongCountSql(Connection conn, String formatSql, Object... params) throws SQLException {
        String count = getCountStr(conn, formatSql, params);
        return Long.parseLong(count);
    }

    public static boolean existData(Connection conn, String formatSql, Object... params) throws SQLException {
        // Counts every matching row through the wrapped query rather than stopping at the first
        // one.
        int count = getCountSql(conn, formatSql, params);
        return count > 0;
    }

    private static String getCountStr(Connection conn, String formatSql, Object... params) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        formatSql = formatSql(formatSql, params);
        StringBuilder sb = new StringBuilder();
        // For example "select id from t where x=1" becomes "select count(1) from (\nselect id from
        // t where x=1\n) t1_", so the formatted SQL must be usable as a derived table; the alias
        // t1_ names it, which some databases such as MySQL require.
        sb.append("select count(1) from (\n");
        sb.append(formatSql);
        sb.append("\n) t1_");
        LM.debug(LM.Model.SQL_UTIL.name(),sb.toString());
        try {
            ps = conn.prepareStatement(sb.toString());
            rs = ps.executeQuery();
            // A count query normally gives exactly one row; null is returned only if none comes
            // back.
            if (!rs.next()) {
                return null;
            }
            // Read as a string so that each caller parses it into the width it needs.
            return rs.getString(1);
        } finally {
            close(rs, ps);
        }
    }

    /**
     * 返回的结果map的数据类型是Object
     */
    @Deprecated
    public static void printResultList(List<Map<String,Object>> rsList) {
        // Keys come out in HashMap order, not column order, and rows are printed with no separator
        // between them.
        for (int i=0;i<rsList.size();i++) {
            Map<String,Object>map = rsList.get(i);
            Iterator<String> keyIt = map.keySet().iterator();
            while (keyIt.hasNext()) {
                String key = keyIt.next();
                System.out.println(String.format("%s-------------%s", key,map.get(key)));
            }
        }
    }

    /*********************重点方法**************************/
    /*
     * 内部复用方法
     */

    private static RowBean getRowBean(Class<? extends Object> classFile, ResultSet rs) throws InstantiationException, IllegalAccessException, SQLException {
        ResultSetMetaData rsmd = rs.getMetaData();
        // Class.newInstance is called on each call, so any exception from the constructor reaches
        // the caller through this method.
        RowBean baseBean = (RowBean) classFile.newInstance();
        for (int i = 0; i < rsmd.getColumnCount(); i++) {
            String columnName = lookupColumnName(rsmd, i + 1);//rsmd.getColumnLabel(int)首选推荐使用该方法
            // The value is fetched by label; when two columns share a label, JDBC returns the
            // first one, so the bean gets that column's value for the name.
            baseBean.setValue(columnName, rs.getString(columnName));
        }
        return baseBean;
    }

    private static Map<String, Object> getMap(ResultSet rs) throws SQLException {
        Map<String, Object> map = new HashMap<String, Object>();
        ResultSetMetaData rsmd = rs.getMetaData();
        for (int i = 0; i < rsmd.getColumnCount(); i++) {// 返回的序列由1开始
            int index = i+1;
            try{
                String typeName = rsmd.getColumnTypeName(index);
                Object obj = rs.getObject(index);
                // The comparison is exact and case-sensitive: only a type reported as "timestamp"
                // is replaced by its string form, while "TIMESTAMP" keeps the getObject value.
                if(typeName.equals("timestamp")) {
                    obj = rs.getString(index);
                }
                // Duplicate labels overwrite each other, so the map keeps the value of the last
                // column with that label.
                map.put(lookupColumnName(rsmd, index), obj);
            }catch (Exception e) {
                // Any exception while reading the type or object for this column falls back to
                // getString, so that column's value is stored as a string.
                map.put(lookupColumnName(rsmd, index), rs.getString(index));
            }
        }
        return map;
    }

    private static Map<String, String> getStrMap(ResultSet rs) throws SQLException {
        Map<String, String> map = new HashMap<String, String>();
        ResultSetMetaData rsmd = rs.getMetaData();
        for (int i = 0; i < rsmd.getColumnCount(); i++) {// 返回的序列由1开始
            map.put(lookupColumnName(rsmd, i+1), rs.getString(i+1));
        }
        return map;
    }

    private static String lookupColumnName(ResultSetMetaData resultSetMetaData, int columnIndex) throws SQLException {
        // The label comes first so that aliases win: "select user_id as uid" gives the key uid. A
        // null or empty label falls back to the underlying column name.
        String name = resultSetMetaData.getColumnLabel(columnIndex);
        if (name == null || name.length() < 1) {
            name = resultSetMetaData.getColumnName(columnIndex);
        }
        return name;
    }


}
