/*
 * Stand-in for the JDBC-ODBC bridge (sun.jdbc.odbc.JdbcOdbcDriver) that current JDKs no longer
 * have. It accepts jdbc:odbc:NAME and hands the connection on to an embedded H2 database in the
 * file NAME inside the folder named by the system property odbc.datadir (default: the working
 * directory). A data source used for the first time gets its tables from schema.sql.
 */
package sun.jdbc.odbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Loading the class registers one instance with DriverManager, and connect forwards the caller's
 * Properties unchanged to H2's driver, so the H2 driver decides how user, password and any failure
 * are handled, unlike the ODBC bridge.
 */
public class JdbcOdbcDriver implements Driver {
    private static final String PREFIX = "jdbc:odbc:";
    // Settings under which the program's Access SQL runs as written. The program opens and closes
    // a connection per query, so the database closes as often: MAX_COMPACT_TIME=0 spares each
    // close the compaction that would otherwise make every query several times slower.
    private static final String SETTINGS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE"
            + ";CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=YEAR,GROUPS;IGNORECASE=TRUE;MAX_COMPACT_TIME=0"
            + ";INIT=RUNSCRIPT FROM 'classpath:schema.sql'";

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            System.out.println("JdbcOdbcDriver: " + e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        File folder = new File(System.getProperty("odbc.datadir", System.getProperty("user.dir")));
        String name = url.substring(PREFIX.length());
        return new org.h2.Driver().connect("jdbc:h2:" + new File(folder, name).getAbsolutePath() + SETTINGS, info);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
