/*
 * Stand-in for the Oracle JDBC driver: no Oracle server can run here. It accepts the
 * jdbc:oracle:thin:@host:port:instance URLs that ConnUtil.toOraUrl builds and hands them on to an
 * in-memory H2 database named after the instance, in H2's Oracle mode.
 */
package oracle.jdbc.driver;

import h2mode.H2ModeDriver;

public class OracleDriver extends H2ModeDriver {

	static {
		register(new OracleDriver());
	}

	public OracleDriver() {
		// Only the host:port:SID form matches; the real driver also accepts service names.
		super("jdbc:oracle:thin:@[^:]+:\\d+:(\\w+)", "Oracle");
	}
}
