package com.hh.frame.common.util.db;

import com.hh.frame.common.bean.JdbcBean;
import com.hh.frame.common.log.LM;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers that build JDBC URLs and open connections. Every getXxxConn method loads its
 * driver and connects through getConn.
 */
public class ConnUtil {
	
	public static final String ORA_DRIVER = "oracle.jdbc.driver.OracleDriver";
	
	public static final String HHDB_DRIVER = "org.hhdbsql.Driver";
	
	public static final String MYSQL_DRIVER = "com.mysql.jdbc.Driver";

	public static final String PG_DRIVER = "org.postgresql.Driver";
	
	public static final String SQLSERVER_DRIVER="com.microsoft.sqlserver.jdbc.SQLServerDriver";
	
	/**
	 * @title 得到ora的对应的url
	 * @param ip  数据库服务器的ip
	 * @param port  数据库服务的端口
	 * @param instance  数据库实例名
	 * @return
	 */
	public static String toOraUrl(String ip,int port,String instance){
		// Example: ("db", 1521, "orcl") gives "jdbc:oracle:thin:@db:1521:orcl", which is the SID
		// form with a colon before the instance.
		String url="jdbc:oracle:thin:@%s:%d:%s";
		return String.format(url, ip,port,instance);
	}
	
	/**
	 * @title 得到一个oracle数据库的连接
	 * @param ip  数据库服务器的ip
	 * @param port  数据库服务的端口
	 * @param instance  数据库实例名
	 * @param user  数据库登录用户名
	 * @param password  数据库登录密码
	 * @return   返回一个数据库连接
	 * @throws ClassNotFoundException   加载类名时出现的异常
	 * @throws SQLException  
	 */
	public static Connection getOraConn(String ip,int port,String instance,String user,String password) throws ClassNotFoundException, SQLException{
		String url=toOraUrl(ip, port, instance);
		return getConn(ORA_DRIVER,url, user, password,null);
	}
	
	/**
	 * @title 得到一个oracle数据库的连接
	 * @param url 数据库url
	 * @param user 数据库登录用户名
	 * @param password 数据库登录密码
	 * @param props 数据库配置信息
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public static Connection getOraConn(String url,String user,String password,Properties props) throws ClassNotFoundException, SQLException{
		return getConn(ORA_DRIVER, url, user, password,props);
	}
	
	public static String toMysqlUrl(String ip,int port,String schema,String param){
		
		// A null param leaves out the "?" part. Any other value, even an empty string, is appended
		// verbatim after "?", so it must already be in key=value&key=value form.
		if(param==null){
			String url="jdbc:mysql://%s:%d/%s";
			return String.format(url, ip,port,schema);
		}
		String url="jdbc:mysql://%s:%d/%s?%s";
		return String.format(url, ip,port,schema,param);
	}
	
	public static Connection getMysqlConn(String ip,int port,String schema,String user,String password) throws ClassNotFoundException, SQLException{
		String url=toMysqlUrl(ip, port, schema, null);
		return getConn(MYSQL_DRIVER,url, user, password,null);
	}
	
	/**
	 * @title 得到Mysql数据库的连接
	 * @param url 数据库连接url
	 * @param user
	 * @param password
	 * @param properties 数据库配置信息
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public static Connection getMysqlConn(String url,String user,String password,Properties properties) throws ClassNotFoundException, SQLException{
		return getConn(MYSQL_DRIVER, url, user, password,properties);
	}
		
	public static Connection getSqlserverConn(String ip,int port,String dbName,String user,String password) throws ClassNotFoundException, SQLException{
		String url=toSqlserverUrl(ip, port, dbName);
		return getConn(SQLSERVER_DRIVER,url, user, password,null);
	}
	
	public static String toSqlserverUrl(String ip,int port,String dbName){
		String url="jdbc:sqlserver://%s:%d;DatabaseName=%s";
		return String.format(url, ip,port,dbName);
	}
	
	/**
	 * @title 获得hhdb数据库的jdbcurl
	 * @param ip  数据库服务器的ip
	 * @param port  数据库服务的端口
	 * @param dbName  数据库名
	 * @param param 数据库连接的连接参数
	 * @return
	 */
	public static String toHHdbUrl(String ip,int port,String dbName,String param){
		
		if(param==null){
			String url="jdbc:hhdbsql://%s:%d/%s";
			return String.format(url, ip,port,dbName);
		}
		String url="jdbc:hhdbsql://%s:%d/%s?%s";
		return String.format(url, ip,port,dbName,param);
	
	}
	
	/**
	 * @title 得到一个hhdb数据库的连接
	 * @param ip  数据库服务器的ip
	 * @param port  数据库服务的端口
	 * @param instance  数据库实例名
	 * @param user  数据库登录用户名
	 * @param password  数据库登录密码
	 * @return   返回一个数据库连接
	 * @throws ClassNotFoundException   加载类名时出现的异常
	 * @throws SQLException  
	 */
	public static Connection getHHdbConn(String ip,int port,String instance,String user,String password) throws ClassNotFoundException, SQLException{
		String url=toHHdbUrl(ip, port, instance, null);
		return getConn(HHDB_DRIVER, url, user, password,null);
	}
	
	/**
	 * @title 得到一个hhdb数据库的连接
	 * @param url 数据库url
	 * @param user 数据库登录用户名
	 * @param password 数据库登录密码
	 * @param properties 数据库配置信息
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public static Connection getHHdbConn(String url,String user,String password,Properties properties) throws ClassNotFoundException, SQLException{
		return getConn(HHDB_DRIVER, url, user, password,properties);
	}
	
	/**
	 * The driver is always HHDB_DRIVER, whatever class the bean holds. When the bean has a
	 * non-blank schema, search_path is set on this connection before it is returned.
	 */
	public static Connection getHHdbConn(JdbcBean jdbc,Properties props) throws ClassNotFoundException, SQLException{
		Connection conn = getConn(HHDB_DRIVER,jdbc.getDbUrl(),jdbc.getUser(),jdbc.getPassword(), props);
		if(!StringUtils.isBlank(jdbc.getSchema())){
			Statement stmt = conn.createStatement();
			try {
				LM.debug(LM.Model.DB_CONN.name(), "SET search_path TO " + jdbc.getSchema());
				// The schema text is joined into the statement as given, so it must already be a
				// valid search_path value for the server.
				stmt.executeUpdate("SET search_path TO " + jdbc.getSchema());
			} catch (SQLException e) {
				// Close the new connection before rethrowing, so a caller never receives a
				// connection whose search_path was not applied. The statement is still closed in
				// finally.
				conn.close();
				throw e;
			} finally {
				stmt.close();
			}
		}
		return conn;
	}
	
	/**
	 * @title 获得pg数据库的jdbcurl
	 * @param ip  数据库服务器的ip
	 * @param port  数据库服务的端口
	 * @param dbName  数据库名
	 * @param param 数据库连接的连接参数
	 * @return
	 */
	public static String toPgUrl(String ip,int port,String dbName,String param){
		
		if(param==null){
			String url="jdbc:postgresql://%s:%d/%s";
			return String.format(url, ip,port,dbName);
		} else {
			String url="jdbc:postgresql://%s:%d/%s?%s";
			return String.format(url, ip,port,dbName,param);
		}
	}
	
	/**
	 * @title 得到一个pg数据库的连接
	 * @param ip  数据库服务器的ip
	 * @param port  数据库服务的端口
	 * @param pgdb  数据库实例名
	 * @param user  数据库登录用户名
	 * @param password  数据库登录密码
	 * @return   返回一个数据库连接
	 * @throws ClassNotFoundException   加载类名时出现的异常
	 * @throws SQLException  
	 */
	public static Connection getPgConn(String ip,int port,String pgdb,String user,String password) throws ClassNotFoundException, SQLException{
		String url=toPgUrl(ip, port, pgdb, null);
		return getConn(PG_DRIVER, url, user, password,null);
	}
	
	/**
	 * @title 得到一个pg数据库的连接
	 * @param url 数据库url
	 * @param user 数据库登录用户名
	 * @param password 数据库登录密码
	 * @param properties 数据库配置信息
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public static Connection getPgConn(String url,String user,String password,Properties properties) throws ClassNotFoundException, SQLException{
		return getConn(PG_DRIVER, url, user, password,properties);
	}
	
	/**
	 * @title 返回数据库连接
	 * @param driverClass 得到数据库jdbc类的名字
	 * @param url 数据库连接的url
	 * @param user 数据库登录用户名
	 * @param password 数据库登录密码
	 * @param properties 数据库配置信息
	 * @return
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public static Connection getConn(String driverClass,String url,String user,String password,Properties properties) throws SQLException, ClassNotFoundException{

		// Loads the driver class, which registers it with DriverManager. Throws
		// ClassNotFoundException when the driver jar is not on the classpath.
		Class.forName(driverClass);
		Connection conn = null;
		LM.debug(LM.Model.DB_CONN.name(),"Open conntion--"+url);
		// The user and password are written into the caller's Properties object, so that object
		// keeps the credentials afterwards. Properties rejects null values, so a null user or
		// password throws NullPointerException on this path but not on the three-argument path.
		if(properties != null){
			properties.setProperty("user", user);
			properties.setProperty("password", password);
			conn = DriverManager.getConnection(url,properties);
		}else{
			conn = DriverManager.getConnection(url, user, password);
		}
		
		return conn;
	}
	
	/**
	 * A null connection is accepted and only logged.
	 */
	public static void close(Connection conn) throws SQLException{
		if(conn==null){
			LM.debug(LM.Model.DB_CONN.name(), "DB connection is null,do nothing");
		} else {
			conn.close();
			LM.debug(LM.Model.DB_CONN.name(),"Closing db connection");
		}
	}
	
	public static boolean isConnected(Connection conn) throws SQLException {
		// Waits at most 1 second for the validity check. A null conn throws NullPointerException.
		return conn.isValid(1);
	}

	
}
