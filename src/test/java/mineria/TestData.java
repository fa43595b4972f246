/*
 * Shared fixtures for the tests. They build ISI export text, write files into one temporary
 * folder, import those files into fresh data sources, query the sources over JDBC, and find and
 * close Swing windows from test threads. Class initialisation creates the folder and sets the
 * odbc.datadir property before any helper can run. The window helpers poll on the event thread and
 * pair with inBackground: the action blocks in a modal dialog on its own thread while the test
 * thread waits for that dialog, answers it and goes on.
 */
package mineria;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Export files, data sources and window lookups shared by the tests.
 */
class TestData {
    /**
     * Created under the working directory with a fresh name, so separate runs do not share files.
     */
    static final File DIR;
    /**
     * Counter behind newDataSource, changed only inside that synchronized method.
     */
    private static int sources = 0;

    static {
        try {
            DIR = Files.createTempDirectory(new File("").getAbsoluteFile().toPath(), "odbc").toFile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Runs when the class is first used, so the property is set before any helper opens a data
        // source.
        System.setProperty("odbc.datadir", DIR.getPath());
    }

    /** Three records: two share two references, the second cites the first. */
    static final String SAMPLE = "PT J\nAU Doe, J\n   Roe, R\nTI A study of\n   networks\nSO JOURNAL OF THINGS\nLA English\n"
            + "DT Article\nDE Networks; Citations\nID SCIENCE; METRICS\nAB An abstract\n   continues here.\n"
            + "C1 Univ Helsinki, Dept Math, Helsinki, Finland.\n   MIT, Cambridge, USA.\n"
            + "RP Doe, J, Univ Helsinki, Helsinki, Finland.\n"
            + "CR SMITH A, 1990, J NETW, V10, P100\n   JONES B, 1995, SCI MAG, V5, P20\n"
            + "   *ANON, 1999, TECH REP\n   WHITE C, IN PRESS, J FUT\n"
            + "NR 4\nTC 10\nJ9 J THINGS\nPY 2000\nVL 12\nIS 3\nBP 1\nEP 10\nER\n\n"
            + "PT J\nAU Lee, K\nTI Citation analysis revisited\nSO SCIENTOMETRICS\nLA English\n"
            + "DT Article\nDE Citations; Metrics\nID SCIENCE\nAB Second abstract.\n"
            + "C1 Univ Oslo, Oslo, Norway.\nRP Lee, K, Univ Oslo, Oslo, Norway.\n"
            + "CR SMITH A, 1990, J NETW, V10, P100\n   JONES B, 1995, SCI MAG, V5, P20\n"
            + "   DOE J, 2000, J THINGS, V12, P1\n"
            + "NR 3\nTC 5\nJ9 SCIENTOMETRICS\nPY 2002\nVL 50\nIS 1\nBP 5\nEP 9\nER\n\n"
            + "PT J\nAU Kim, S\nTI Another topic\nSO JOURNAL OF THINGS\nLA English\n"
            + "DT Article\nDE Metrics\nID OTHER\nAB Third abstract.\n"
            + "C1 MIT, Cambridge, USA.\nRP Kim, S, MIT, Cambridge, USA.\n"
            + "CR SMITH A, 1990, J NETW, V10, P100\n   BROWN D, 1980, OLD J, V1, P1\n"
            + "NR 2\nTC 1\nJ9 J THINGS\nPY 2004\nVL 14\nIS 2\nBP 3\nEP 4\nER\n\n";

    /** An export file holding the records. */
    static String export(String records) {
        // The header lines and the closing EF line wrap the records unchanged.
        return "FN ISI Export Format\nVR 1.0\n" + records + "EF\n";
    }

    /** One record with the given fields; refs are CR lines. */
    static String record(String author, String title, String journal, String address, int year, int tc, String... refs) {
        // References after the first become continuation lines indented by three spaces.
        String cr = "CR " + String.join("\n   ", refs) + "\n";
        // Every record gets the same keyword, volume and page fields, so only the given fields
        // tell records apart.
        return "PT J\nAU " + author + "\nTI " + title + "\nSO " + journal + "\nLA English\nDT Article\n"
                + "DE KW\nID KW2\nAB Abstract.\nC1 " + address + "\nRP " + author + ", " + address + "\n"
                + cr + "NR " + refs.length + "\nTC " + tc + "\nJ9 " + journal + "\nPY " + year
                + "\nVL 1\nIS 1\nBP 1\nEP 2\nER\n\n";
    }

    /** A name no other test uses, in the test data-source folder. */
    static synchronized String newDataSource() {
        // Names run db1, db2 and so on within one run; synchronized, so concurrent callers never
        // get the same number.
        return "db" + (++sources);
    }

    /** Imports the records into a new data source, fixes it as the menu does, and returns its tool. */
    static SitkisDBTool imported(String records) throws Exception {
        String name = newDataSource();
        File f = write(name + ".txt", export(records));
        // Fails the calling test at once instead of returning a tool with nothing imported.
        if (!ParseIsiExport.importIsiFile(f.getPath(), "keyword", name))
            throw new AssertionError("import failed");
        SitkisDBTool db = new SitkisDBTool();
        db.setDbName(name);
        // The stored article count changes only when fixInfo runs.
        db.fixInfo();
        return db;
    }

    static File write(String name, String text) throws Exception {
        File f = new File(DIR, name);
        // Overwrites any file of the same name, with the text encoded in the platform charset.
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    static File file(String name) {
        return new File(DIR, name);
    }

    /** The file's lines without their ends and without empty lines. */
    static List<String> lines(File f) throws Exception {
        List<String> l = new ArrayList<String>();
        // Splitting on an optional carriage return reads both line-end styles alike.
        for (String s : new String(Files.readAllBytes(f.toPath())).split("\r?\n"))
            if (s.length() > 0)
                l.add(s);
        return l;
    }

    /** Lines from index from on, sorted. */
    static List<String> sorted(List<String> l, int from) {
        // Copies the tail, so the caller's list stays as it was; from 2 skips a header line and
        // the data: line.
        List<String> s = new ArrayList<String>(l.subList(from, l.size()));
        Collections.sort(s);
        return s;
    }

    static List<String> list(String... s) {
        List<String> l = new ArrayList<String>();
        Collections.addAll(l, s);
        // Sorted like sorted(), so expected and actual lists compare regardless of order.
        Collections.sort(l);
        return l;
    }

    /** Rows of a query on the data source, columns joined by '|', one row a line; "" for other statements. */
    static String query(String source, String sql) throws Exception {
        // Loads the JDBC-ODBC bridge driver, which registers itself with DriverManager.
        Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
        Connection c = DriverManager.getConnection("jdbc:odbc:" + source, "", "");
        Statement st = c.createStatement();
        // execute returns true only when the statement produced a result set; updates and DDL
        // leave rs null and the result empty.
        ResultSet rs = st.execute(sql) ? st.getResultSet() : null;
        StringBuilder sb = new StringBuilder();
        while (rs != null && rs.next()) {
            // A null column value is appended as the text null.
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                sb.append(i > 1 ? "|" : "").append(rs.getString(i));
            sb.append("\n");
        }
        // Closed after all rows are read, so sessions counts this connection while its query runs.
        c.close();
        return sb.toString();
    }

    /** The number of connections open to the data source, this one included. */
    static String sessions(String source) throws Exception {
        return query(source, "SELECT count(*) FROM INFORMATION_SCHEMA.SESSIONS");
    }

    /** Runs r on a thread of its own, as a modal dialog blocks the thread that shows it. */
    static Thread inBackground(Runnable r) {
        Thread t = new Thread(r);
        t.start();
        return t;
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Asks find on the event thread until it gives a value. */
    static <T> T waitFor(Supplier<T> find) throws Exception {
        List<T> found = new ArrayList<T>();
        // 200 tries, 50 ms apart, give up after about 10 seconds.
        for (int i = 0; i < 200 && found.isEmpty(); i++) {
            Thread.sleep(50);
            // find runs on the event thread, where Swing state is read. Its result is passed out
            // through the list because the lambda cannot assign a local variable.
            onEdt(() -> {
                T t = find.get();
                if (t != null)
                    found.add(t);
            });
        }
        if (found.isEmpty())
            throw new AssertionError("not found");
        return found.get(0);
    }

    /** Waits for a showing window of the class. */
    static <T> T showing(Class<T> c) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows())
                if (c.isInstance(w) && w.isShowing())
                    return c.cast(w);
            return null;
        });
    }

    /** The first component of the class inside c, or null. */
    static <T> T find(Container c, Class<T> k) {
        for (Component child : c.getComponents()) {
            if (k.isInstance(child))
                return k.cast(child);
            // Depth-first: a child is tested before its own children, and the first match in
            // component order wins.
            T found = child instanceof Container ? find((Container) child, k) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** Waits for a showing dialog with a component of the class inside. */
    static <T> T inDialog(Class<T> k) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, k) != null)
                    return find((JDialog) w, k);
            return null;
        });
    }

    /** Waits for a showing message dialog, closes it and returns its message. */
    static Object dismissMessage() throws Exception {
        JOptionPane pane = inDialog(JOptionPane.class);
        // Disposing the window closes it without pressing any of its buttons, so a question it
        // asked gets no answer. The message is read afterwards from the pane, which still holds
        // it.
        onEdt(() -> SwingUtilities.getWindowAncestor(pane).dispose());
        return pane.getMessage();
    }
}
