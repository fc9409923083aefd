/*
 * Base of the Oracle and SQL Server driver stand-ins in stubs/: a driver that registers itself,
 * accepts the URLs that match its pattern and hands them on to an in-memory H2 database named by the
 * pattern's first group, in the given H2 compatibility mode.
 */
package h2mode;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class H2ModeDriver extends org.h2.Driver {

	private final Pattern url;

	private final String mode;

	protected H2ModeDriver(String urlRegex, String mode) {
		this.url = Pattern.compile(urlRegex);
		this.mode = mode;
	}

	protected static void register(H2ModeDriver driver) {
		try {
			DriverManager.registerDriver(driver);
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && this.url.matcher(url).matches();
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		Matcher m = this.url.matcher(String.valueOf(url));
		// DB_CLOSE_DELAY=-1 keeps the H2 data until the JVM exits, not on a server.
		return m.matches() ? super.connect("jdbc:h2:mem:" + m.group(1) + ";MODE=" + mode + ";DB_CLOSE_DELAY=-1", info) : null;
	}
}
