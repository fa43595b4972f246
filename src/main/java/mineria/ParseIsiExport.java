package mineria;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This utility tool imports data to the external SQL database as
 * specified by the user. 
 * 
 **/
public class ParseIsiExport {

    private static Connection con = null;

    private static String version = "1.0";
    private static int citedCount = 0;

    /**
     * Maps ca.toString() to its CitedArticle. It is rebuilt on each import.
     */
    private static Hashtable citedArticles;
    /**
     * Maps the same key to a Vector of Integer citing-article IDs.
     */
    private static Hashtable ca_ids;

    private static boolean dbOpen = false;

    private static String database;

    private static String ukeyword;

    /**
     * Parses citations from the article reference section.
     * 
     * @param article_id ID of the citing article.
     * @param refs String array of references in the article reference section.
     */
    private static void ParseCitations(int article_id, String[] refs) {
        int firstComma, secondComma, thirdComma, fourthComma, len;
        String author, year, journal, vol, page;

        try {
            if (refs == null) {
                System.out.println("Refs == null");
                return;
            }
            // Existing links for this citing article are removed first, so a re-import replaces
            // them. The new links are written only later, in SQLWriteCitations, after all records
            // are parsed.
            String delete = "DELETE FROM relations WHERE citing_id = "+ article_id;
            Statement delst = con.createStatement();
            delst.executeUpdate(delete);
            delst.close();

            CitedArticle ca = new CitedArticle();

            for (int i = 0; i<refs.length; i++) {
                // The citations are nicely separated by commas:
                // Author, YYYY, Journal, Vol V, PAGE P. For example:
                // DOE J, 2004, J THEORET BIOL, V123, P45, or
                // DOE J, 2004, J THEORET BIOL
                firstComma = refs[i].indexOf(",");
                len = refs[i].length();
                // A first comma before index 5, or none at all, discards the reference. "DOE J" is
                // the shortest author part that passes.
                if (firstComma < 5 || len < 0) {
                    SQLWriteDiscarded(article_id, refs[i]);
                    continue;
                }
                author = refs[i].substring(0,firstComma);
                if (author.substring(0,1).equals("*")) { // Discard *YYYY *PAGE
                    SQLWriteDiscarded(article_id, refs[i]);
                    continue;
                }
                // At least six characters from the first comma are needed to hold ", YYYY". The
                // year is read from firstComma+2 to firstComma+6.
                if (refs[i].length()-firstComma < 6) {
                    SQLWriteDiscarded(article_id, refs[i]);
                    continue;
                }
                year = refs[i].substring(firstComma+2, firstComma+6);
                secondComma = refs[i].indexOf(",",firstComma+1);
                if (secondComma < 0) { // There was no second comma!
                    SQLWriteDiscarded(article_id, refs[i]);
                    continue;
                }
                // ", V" marks the volume. Without it, the text up to the next comma (or the end)
                // is the journal, and volume and page stay "0".
                thirdComma = refs[i].indexOf(", V",secondComma+1);
                if (thirdComma < 0) {  // There was no volume indicator!
                    thirdComma = refs[i].indexOf(",",secondComma+1);
                    if (thirdComma < 0) { // There was no page number...
                        thirdComma = len;
                    }
                    if (secondComma+2 < len) {
                        journal = refs[i].substring(secondComma+2,thirdComma);
                    } else {
                        journal = "";
                    }
                    vol = "0";
                    page = "0";
                } else {
                    journal = refs[i].substring(secondComma+2,thirdComma);
                    if (thirdComma < len-1) {
                        fourthComma = refs[i].indexOf(",", thirdComma + 1);
                    } else {
                        fourthComma = -1;
                    }
                    if (fourthComma < 0) {
                        fourthComma = len;
                    }
                    vol = refs[i].substring(thirdComma+3,fourthComma).trim();
                    // The page is whatever follows the first "P" after the volume digits begin. If
                    // it does not parse, it becomes 0.
                    int pstart = refs[i].indexOf("P", thirdComma+4);
                    if (pstart < 0) {
                        page = "0";
                    } else {
                        page = refs[i].substring(pstart+1, refs[i].length());
                    }
                }
                int y,v,p;
                // A year field reading "IN P" sets year to "0", so this reference is discarded at
                // the y == 0 check below.
                if (year.equals("IN P")) {
                    year = "0";
                    vol = "0";
                    journal = refs[i].substring(firstComma+11, len);
                }
                try {
                    y = Integer.parseInt(year);
                } catch (Exception ex) {
                    y = 0;
                    vol = "0";
                }
                try {
                    v = Integer.parseInt(vol);
                } catch (Exception e) {
                    v = 0;
                }
                try {
                    p = Integer.parseInt(page.trim());
                } catch (Exception e) {
                    p = 0;
                }
                // Only references with a parsable, non-zero year are kept. All others go to
                // discarded_citations.
                if (y == 0) {
                    SQLWriteDiscarded(article_id, refs[i]);
                } else {
                    ca = new CitedArticle();
                    ca.author = author;
                    ca.journal = journal;
                    ca.page = p;
                    ca.vol = v;
                    ca.year = y;

                    // The key is ca.toString(), so references with the same string form share one
                    // CitedArticle. ca_ids collects every citing ID for it, and the same ID is
                    // added again each time it repeats.
                    if (citedArticles.get(ca.toString())!=null) {
                        // This is already in the list of cited articles
                        Vector v2 = (Vector)ca_ids.get(ca.toString());
                        v2.add(new Integer(article_id));
                        ca_ids.put(ca.toString(), v2);
                    } else {
                        // New article to be added --> add it and add 
                        // citation to this source
                        citedCount++;
                        Vector v2 = new Vector();
                        v2.add(new Integer(article_id));
                        ca_ids.put(ca.toString(), v2);
                        citedArticles.put(ca.toString(), ca);
                    }
                }
            } // for citation
        } catch (Exception e) { System.out.println("Error: " + e);
            e.printStackTrace();
        // Any failure ends the process with exit status 0.
        System.exit(0);}
    }

    /**
     * Inserts data to the external SQL database. 
     * @param aNr Article reference number. 
     * @param abs Abstract text.
     */
    private static void SQLWriteAbstract(int aNr, String abs) {
        String delete = "DELETE FROM abstracts WHERE citing_id = "+aNr;
        // An empty abstract returns before the delete runs, so any abstract stored earlier for
        // this ID remains.
        if (abs.equals("")) return; // don't write empty abstracts
        try {
            Statement st = con.createStatement();
            st.executeUpdate(delete);
            st.close();
            String insert_a = "INSERT INTO abstracts (citing_id, abstract)"+
            " VALUES (?, ?)";
            PreparedStatement pst = con.prepareStatement(insert_a);
            pst.setInt(1,aNr); pst.setString(2, abs);
            pst.execute();
            pst.close();
        } catch (Exception e) {System.out.println("Error: " + e);
        System.exit(0);}
    }

    /**
     * Writes addresses to the external SQL database. 
     * @param aNr Article reference number.
     * @param addr Addresses which are written to the database. 
     */
    private static void SQLWriteAddr(int aNr, String[] addr) {
        String delete = "DELETE FROM addresses WHERE citing_id = "+aNr;
        String addr_formatted;
        try {
            Statement st = con.createStatement();
            st.executeUpdate(delete);
            String insert_q = "INSERT INTO addresses (citing_id, address)"+
            " VALUES (?, ?)";
            PreparedStatement pst = con.prepareStatement(insert_q);
            for (int i=0; i<addr.length; i++) {
                addr_formatted = addr[i].toUpperCase();
                pst.setInt(1,aNr); pst.setString(2, addr_formatted);
                pst.execute();
            }
            st.close(); pst.close();
        } catch (Exception e) {System.out.println("Error: " + e);
        System.exit(0);}
    }

    /**
     * Writes articles to the external SQL database.
     * @param journal Journal which is written to the database.
     * @param title Title which is written to the database.
     * @param year Year which is written to the database.
     * @param volume Volume which is written to the database.
     * @param issue Issue which is written to the database.
     * @param tc Times Cited which is written to the database.
     * @param ptype Publication type.
     * @return ID of the article, 0 if it could not be found
     */
    private static int SQLWriteArticle(String journal, String title, int year,
            int volume, int issue, int tc, String ptype)
    {
        int aNr = 0;
        // An article is identified by journal, title, year, volume and issue. tc and type are not
        // compared, so an existing row keeps its stored values.
        String query ="SELECT ID FROM citing_articles WHERE journal = ? AND TITLE = ? AND YEAR = ? AND Volume = ? AND ISSUE = ?";
        try {
            PreparedStatement pst = con.prepareStatement(query);
            pst.setString(1,journal); pst.setString(2,title);
            pst.setInt(3,year); pst.setInt(4,volume); pst.setInt(5,issue);
            ResultSet rs = pst.executeQuery();
            boolean more = rs.next();
            if (!more) { // article is not in the database yet --> add
                String insert_q = "INSERT INTO citing_articles(journal, "+
                "title, year, volume, issue, tc, type) values (?,?,?,?,?,?,?)";
                PreparedStatement update = con.prepareStatement(insert_q);
                update.setString(1,journal); update.setString(2,title);
                update.setInt(3,year); update.setInt(4,volume);
                update.setInt(5,issue); update.setInt(6,tc);
                update.setString(7,ptype);
                update.executeUpdate();
                update.close();
                // Query again to get the generated ID
                rs = pst.executeQuery();
                if (rs.next()) {
                    aNr = rs.getInt(1);
                } else {
                    System.out.println("ERROR: Data written but not found!");
                }
            } else { // The article already exists, do not add
                aNr = rs.getInt(1);
            }
            // This runs for new and existing articles alike, so each import adds one userKeywords
            // row for the article.
            writeUserKeyword(aNr);
            rs.close();
            pst.close();
        } catch (Exception e) {System.out.println("Error: " + e);
        System.exit(0);}
        return aNr;
    }

    /**
     * Writes authors to the external SQL database.
     * @param aNr Article reference number.
     * @param authors Array of reference author names. 
     */
    private static void SQLWriteAuthors(int aNr, String[] authors) {
        String delete = "DELETE FROM citing_authors WHERE citing_id = "+
        aNr;
        String author_formatted;
        try {
            Statement st = con.createStatement();
            st.executeUpdate(delete);
            String insert_q = "INSERT INTO citing_authors (citing_id, "+
            "nr, author) VALUES (?, ?, ?)";
            PreparedStatement pst = con.prepareStatement(insert_q);
            for (int i=0; i<authors.length; i++) {
                author_formatted = authors[i].toUpperCase();
                    int comm = author_formatted.indexOf(",");
                    // Only the first comma is removed, which turns "DOE, J" into "DOE J", the
                    // author form used in cited references.
                    if (comm>0) {
                        author_formatted = author_formatted.substring(0,comm)+
                        author_formatted.substring(comm+1, author_formatted.length());
                    }
                    // nr is the author's position in the record, starting at 0.
                    pst.setInt(1,aNr); pst.setInt(2,i);pst.setString(3, author_formatted);
                    pst.execute();
            }
            pst.close(); st.close();
        } catch (Exception e) {System.out.println("Error: " + e);
        System.exit(0);
        }
    }

    /**
     * Writes citations to the external SQL database. A database error is passed on, so the
     * import fails.
     */
    private static void SQLWriteCitations() throws SQLException {
        try {
            String query_cited = "SELECT ID FROM cited_articles WHERE author "+
            "= ? AND journal = ? AND year = ? AND Volume = ? AND page = ?";
            String insert_rel = "INSERT INTO relations (citing_id, cited_id) VALUES "+
            "(?, ?)";
            String insert_cited = "INSERT INTO cited_articles (author, journal, "+
            "year, volume, page) VALUES (?, ?, ?, ?, ?)";
            Enumeration en = citedArticles.elements();
            PreparedStatement ps_query = con.prepareStatement(query_cited);
            PreparedStatement ps_rel = con.prepareStatement(insert_rel);
            PreparedStatement ps_c = con.prepareStatement(insert_cited);
            int j=0;
            while (en.hasMoreElements()) {
                j++;
                CitedArticle ca = (CitedArticle)en.nextElement();
                int cited_id;
                // Look if the article is already added to the database.
                ps_query.setString(1,ca.author);
                ps_query.setString(2, ca.journal);
                ps_query.setInt(3, ca.year);
                ps_query.setInt(4,ca.vol);
                ps_query.setInt(5,ca.page);
                ResultSet rs = ps_query.executeQuery();
                if (rs.next()) {
                    cited_id = rs.getInt(1);
                } else {
                    ps_c.setString(1,ca.author);
                    ps_c.setString(2, ca.journal);
                    ps_c.setInt(3, ca.year);
                    ps_c.setInt(4,ca.vol);
                    ps_c.setInt(5,ca.page);
                    ps_c.executeUpdate();
                    // The lookup is repeated to read the ID the database assigned to the inserted
                    // row.
                    rs = ps_query.executeQuery();
                    if (rs.next()) {
                        cited_id = rs.getInt(1);
                    } else {
                        cited_id = 0;
                        System.out.println("SQLWriteCitaions: Critical "+
                        "error while writing autogenerated keys");
                        System.exit(0);
                    }
                }
                rs.close();
                // Link this article to each citing article in the database.
                ps_rel.setInt(2, cited_id);
                Vector v = (Vector)ca_ids.get(ca.toString());
                Enumeration i = v.elements();
                int k = 0;
                while (i.hasMoreElements()) {
                    ps_rel.setInt(1, ((Integer)i.nextElement()).intValue());
                    ps_rel.executeUpdate();
                    k++;
                }
                System.out.println("("+j+"//"+citedCount+"), citation: "+
                        ca.author +", "+ca.year+", "+ca.journal+" Times: "+k);
            }

            ps_query.close();
            ps_rel.close();
            ps_c.close();
        } catch (Exception e) {
            System.out.println("SQLWriteCitations(): " + e);
            throw e;
        }
    }

    /**
     * Writes out a discarded citation, such as one whose author starts
     * with an asterisk, one that is too short or one without a valid year.
     * @param article_id Article reference number. 
     * @param discarded The discarded reference.
     */
    private static void SQLWriteDiscarded(int article_id, String discarded) {
        try {
            // The insert lists no columns, so discarded_citations must have exactly two, in the
            // order article ID then reference text.
            PreparedStatement update = con.prepareStatement ("Insert into "+
            "discarded_citations values (?,?)");

            update.setInt(1, article_id);
            update.setString(2, discarded);
            update.executeUpdate();
            update.close();
        } catch (Exception e) { 
            System.out.println("Unexcepted error in WriteDiscarded (maybe "+
            "old DB?): " + e); 
            System.exit(0);
        }
    }

    /**
     * Writes institutes to the external SQL database. 
     * @param aNr Article reference number.
     * @param addr String array of addresses. 
     */
    private static void SQLWriteInst(int aNr, String[] addr) {
        String delete = "DELETE FROM institutes WHERE citing_id = "+aNr;
        String addr_formatted;
        try {
            Statement st = con.createStatement();
            st.executeUpdate(delete);
            String insert_q = "INSERT INTO institutes (citing_id, "+
            "institute, city, country) VALUES (?, ?, ?, ?)";
            PreparedStatement pst = con.prepareStatement(insert_q);
            for (int i=0; i<addr.length; i++) {
                addr_formatted = addr[i].toUpperCase();
                // Find the first and the last two commas!
                int comma = addr_formatted.indexOf(",",1);
                if (comma>0) { // There is a comma - parse!
                    int last = comma; int secondlast = comma;
                    int next;
                    // Example: "UNIV X, DEPT Y, HELSINKI, FINLAND." gives institute "UNIV X", city
                    // "HELSINKI" and country "FINLAND". With a single comma, last equals
                    // secondlast and the city becomes "?".
                    while ((next=addr_formatted.indexOf(",",last+1))>0) {
                        secondlast = last; // Second last comma
                        last = next; // Last comma
                    } // Now secondlast+1 .. last-1 is the city
                    // and last+1..end is the country
                    String city, country;
                    if (secondlast+2<last) {
                        city = addr_formatted.substring(secondlast+1,last).trim();
                    } else {city = "?";}
                    if (last+2<addr_formatted.length()) {
                        country = addr_formatted.substring(last+1,
                                addr_formatted.length()).trim();
                        if (country.charAt(country.length()-1)=='.') {
                            country = country.substring(0,country.length()-1);
                        }
                    } else {country = "?";}
                    String institute = addr_formatted.substring(0, comma);
                    pst.setInt(1,aNr); pst.setString(2, institute);
                    pst.setString(3,city);
                    pst.setString(4,country);
                    pst.execute();
                }
            }
            st.close(); pst.close();
        } catch (Exception e) {System.out.println("Error: " + e);
        System.exit(0);}
    }

    /**
     * Writes keywords to the external SQL database. 
     * @param aNr Article reference number. 
     * @param kwa String array of keywords. 
     */
    private static void SQLWriteKW(int aNr, String[] kwa) {
        String delete = "DELETE FROM keywords WHERE citing_id = "+
        aNr;
        String kw_formatted;
        try {
            Statement st = con.createStatement();
            st.executeUpdate(delete);
            String insert_q = "INSERT INTO keywords (citing_id, "+
            "keyword) VALUES (?, ?)";
            PreparedStatement pst = con.prepareStatement(insert_q);
            for (int i=0; i<kwa.length; i++) {
                kw_formatted = kwa[i].toUpperCase();
                    pst.setInt(1,aNr); pst.setString(2, kw_formatted);
                    if (kw_formatted == null || kw_formatted.length()<=0) {
                    } else {
                        pst.execute();
                    }
            }
            st.close(); pst.close();
        } catch (Exception e) {System.out.println("Error: " + e);
        System.exit(0);}
    }

    /**
     * Closes the database connection. 
     */
    static void close() {
        // dbOpen is reset only if the close succeeds.
        try { con.close(); dbOpen = false; }
        catch (Exception e) { System.out.println("Close(): " + e); }
    }

    /**
     * Imports an ISI export file to the external SQL database. 
     * @param isiFile ISI file
     * @param kw User defined keyword
     * @param database Name for external SQL database
     * @return boolean
     */
    public static boolean importIsiFile(String isiFile, String kw, String database) {

         citedArticles = new Hashtable();
        // ca_ids is the table containing the list of citing article
        // reference id's per cited article
         ca_ids = new Hashtable();
         citedCount = 0;

         // Forcing dbOpen false makes open() create a new connection for every import.
         ParseIsiExport.dbOpen = false;
         ParseIsiExport.database = database;
         ukeyword = kw;

        try {
            ParseIsiExport.open();

            File isiF = new File(isiFile);
            FileInputStream fis = new FileInputStream (isiF);
            int inputLength = fis.available();
            byte[] s_inp = new byte[inputLength];
            fis.read(s_inp, 0, inputLength);
            fis.close();
            String str_i, result;
            int datalengthPT = 50;
            int bufferSize = 55000;
            int segBegin = 0;
            int segEnd = 0;
            int begin_at = 1;
            int stop_at = 0;

            // The whole file sits in one byte array, but record boundaries come from String
            // indices. Offsets line up only when the default charset turns each byte into one
            // char, so the input must be single-byte text. It must also contain "\nPT " within the
            // first 55000 bytes.
            str_i = new String(s_inp, segBegin,
                    java.lang.Math.min(segBegin+bufferSize, inputLength));

            begin_at = str_i.indexOf("\nPT ");
            // The search starts at datalengthPT (50) so that the segment's own leading "\nPT " is
            // skipped and the next record's marker becomes the end of the segment.
            stop_at = str_i.indexOf("\nPT ", datalengthPT);
            if (stop_at < 0) {
                stop_at = str_i.length()-1;
            }
                segBegin = begin_at;
                segEnd = stop_at;
                parseIsiString(new String(s_inp, segBegin, segEnd-segBegin), 0);

            // This will go on as many times as required
            while (segEnd < inputLength-datalengthPT) { // Stop when fewer than 50
                // bytes of the file remain unread
                segBegin = segEnd;
                // The window is capped at inputLength-2, so the last two bytes of the file are
                // never read. Once fewer than 50 bytes remain, parsing stops.
                segEnd = java.lang.Math.min(segBegin+bufferSize, inputLength-2);
                str_i = new String(s_inp, segBegin, segEnd-segBegin);

                begin_at = str_i.indexOf("\nPT ");
                stop_at = str_i.indexOf("\nPT ", datalengthPT);
                if (stop_at < 0) {stop_at = str_i.length();}
                segEnd = segBegin+stop_at;
                parseIsiString(new String(s_inp, segBegin, segEnd-segBegin), 0);
            }
            // Write all collected citations to the database
            SQLWriteCitations();
            // After the citations have been written, disconnect
            con.close();


            // Only the last segment is checked for the timeout text, which marks an export that
            // ended early.
            result = new String(s_inp, segBegin, segEnd-segBegin);
            if (result.indexOf("exceeded the allotted server time")>0) {
                System.out.println("ERROR --- THE EXPORT FILE IS INCOMPLETE "+
                "DUE TO ISI TIMEOUT!!!");
                ParseIsiExport.close();
                return false;
            } else {
                System.out.println("No errors encountered. All articles "+
                "appear to be processed. SITKIS version "+version);
            }

        } catch (Exception e) {System.out.println("importIsiFile(): " + e);
        e.printStackTrace();
        ParseIsiExport.close();
        return false;}

        ParseIsiExport.close();
        System.out.println("citedCount: "+citedCount);
        return true;
    }

    /**
     * Command line entry point: (input file name) [keyword] [database].
     * @param args String array.
     */
    public static void main(String args[]) {
        if (args.length < 1) {
            System.out.println("Please give more parameters: (input file "+
            "name) [keyword] [database]");
            System.exit(0);
        }
        String kw, database;
        if (args.length > 1) {
            kw = args[1];
        } else {
            // The default keyword is "-", and the default ODBC data source is "citations".
            kw = "-";
        }
        if (args.length > 2) {
            database = args[2];
        } else {
            database = "citations";
        }
        String isiFile = args[0];

        System.out.println("Importing file "+isiFile+" with keyword "+kw+
        " to database "+database);

        ParseIsiExport.importIsiFile(isiFile, kw, database);
    }



    /**
     * This method connects to the ODBC data source named by database.
     */
    static void open() throws SQLException {
        try {
            String driver = "sun.jdbc.odbc.JdbcOdbcDriver";
            Class.forName(driver);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        String dsn = "jdbc:odbc:"+database;
        String user = "";
        String password = "";
        // If dbOpen is already true, the existing connection is kept.
        if (!dbOpen) {
            con = DriverManager.getConnection(dsn, user, password);
            dbOpen = true;
        }
    }

    /**
     * Parses one record of the export and writes it to the database.
     * @param ps String to be parsed
     * @param startAt Starting index
     * @return int
     */
    private static int parseIsiString(String ps, int startAt) {
        int b;
        // Everything is cut at the first "\nER", so a segment must contain one. Without it,
        // substring throws and the whole import ends in importIsiFile's catch. pst is a prefix of
        // ps, so tag positions found in pst are also valid indices into ps.
        String[] tmp; String pst = ps.substring(0,ps.indexOf("\nER",startAt));
        int pos = startAt;
        // Field tag positions
        int lPT = pst.indexOf("PT", pos);
        int lAU = pst.indexOf("\nAU", pos);
        int lTI = pst.indexOf("\nTI", pos);
        int lSO = pst.indexOf("\nSO", pos);
        int lLA = pst.indexOf("\nLA", pos);
        int lDT = pst.indexOf("\nDT", pos);
        int lNR = pst.indexOf("\nNR", pos);
        int lSN = pst.indexOf("\nSN", pos);
        int lPU = pst.indexOf("\nPU", pos);
        int lC1 = pst.indexOf("\nC1", pos);
        int lDE = pst.indexOf("\nDE", pos); // Keywords
        int lID = pst.indexOf("\nID", pos); // Keywords plus
        int lAB = pst.indexOf("\nAB", pos); // Abstract
        int lCR = pst.indexOf("\nCR", pos); // CITATIONS!
        int lTC = pst.indexOf("\nTC", pos); // TIMES CITED
        int lBP = pst.indexOf("\nBP", pos); // Begin page;
        int lEP = pst.indexOf("\nEP", pos); // End page;
        int lPG = pst.indexOf("\nPG", pos);
        int lPY = pst.indexOf("\nPY", pos); // YEAR!
        int lVL = pst.indexOf("\nVL", pos); // Volume
        int lIS = pst.indexOf("\nIS", pos); // Issue
        int lGA = pst.indexOf("\nGA", pos);
        int lPI = pst.indexOf("\nPI", pos);
        int lRP = pst.indexOf("\nRP", pos); // Address!
        int lJ9 = pst.indexOf("\nJ9", pos); // Journal
        int lPA = pst.indexOf("\nPA", pos); // Publisher address
        int lUT = pst.indexOf("\nUT", pos);
        int lER = pst.indexOf("\nER", pos);

        // lPT finds the "PT" of the leading "\nPT " tag, so the type is the single character after
        // "PT ". For example, "\nPT J" gives "J".
        String ptype = ps.substring(lPT+3, lPT+4);
        int a_count = 1; int tmp_i;
        String[] authors = new String[1];
        pos = lAU; // error checking must be done for the first one!
        b = ps.indexOf("\n", lAU+2);
        if (lAU >= 0 && b >= 0) {
            authors[0] = ps.substring(pos+4, b);
        } else {authors[0] = "Error!";}

        // Multiple authors.
        while (ps.substring(b+1, b+3).equals("  ")) {
            tmp = new String[a_count+1];
            for (int i = 0; i < a_count; i ++) {
                tmp[i] = authors[i];
            }
            a_count ++;
            pos = b + 3;
            b = ps.indexOf("\n", pos);
            tmp[a_count - 1] = ps.substring(pos+1, b);
            authors = tmp;
        }

        String title, keywords, abs;
        pos = lTI + 1; // Title
        // The title runs from after the "TI " tag up to the SO line, or up to LA.
        if (lSO > 0) { b = lSO;
        } else {
            if (lLA > 0 || lLA < lDT) { b = lLA;
            } else {
                b = -1;
            }
        }
        if (pos >= 0 && b >= 0) {
            title = removeLN(ps.substring(pos+3, b));
        } else {title = "Error!";}
        System.out.println("Title: "+title);

        String keywords2;
        String[] keyword_array, keyword_array2; keyword_array2 = new String[0];
        boolean id_to_do = true;
        // Without DE, the ID section is read up to AB and no merge follows. With DE, the DE
        // section ends at AB or ID, and ID is read separately up to AB or CR.
        pos = lDE + 1; // Keywords
        if (pos < 1) {
            pos = lID + 1;
            b = lAB;
            id_to_do = false;
        } else {
            b = java.lang.Math.min(lAB,lID);
            if (b < 0) {b = java.lang.Math.max(lAB,lID);}
        }
        if (pos >= 1 && b >= 0 && pos+3<b) {
            keywords = ps.substring(pos+3, b);
        } else {keywords = "Error!"; 
        System.out.println("KW error: a = "+pos+", b = "+b);}
        keyword_array = parseKeywords(removeLN(keywords));
        if (id_to_do) { // Merge the Keywords and Keyword Plus
            pos = lID + 1;
            b = lAB;
            if (b < 0) {b = lCR;}
            if (pos >= 1 && b >= 0) {
                keywords2 = ps.substring(pos+3, b);
            } else {keywords2 = "No KW2.";}
            keyword_array2 = parseKeywords(removeLN(keywords2));
            
        }
        // Parse the abstract
        String abs2;
        abs2 = "Error!";
        pos = lAB + 1; // Abstract
        b = lC1;
        if (b<0) {b = lRP;}
        // The abstract ends at C1, or RP, or CR.
        if (b<0 || lCR < lRP) {b = lCR;}
        if (pos >= 1 && b >= 0) {
            abs2 = ps.substring(pos+3, b);
        } else {abs2 = "Error!";}
        abs = removeLN(abs2);
        
        // Parse addresses
        String[] addresses = new String[1];
        pos = lC1;
        b = lRP;
        if (b<0) {b = lCR;}
        if (b<0) {b = lNR;}
        if (b<0) {b = lTC;}
        if (pos >= 0 && b >= 0) {            
            b = ps.indexOf("\n",pos+1);
            addresses[0] = ps.substring(pos+4, b);
            int ac = 1;
            // Address continuation lines must start with three spaces. If there is no C1 tag, the
            // single entry "Not found" is written to addresses and skipped by SQLWriteInst.
            while (ps.substring(b+1, b+4).equals("   ")) {
                tmp = new String[ac+1];
                for (int i = 0; i < ac; i ++) {
                    tmp[i] = addresses[i];
                }
                ac ++;
                pos = b + 3;
                b = ps.indexOf("\n", pos);
                tmp[ac - 1] = ps.substring(pos+1, b);
                addresses = tmp;
            }
        } else {
            addresses[0] = "Not found";
        }
        
        
        String[] ref_a;
        int r_count = 1;
        ref_a = new String[1];
        pos = lCR + 1; // Citation code.
        b = ps.indexOf("\n", pos);
        // If there is no CR tag, the single entry "Error!" has no comma and ends up in
        // discarded_citations.
        if (pos >= 1 && b >= 0) { ref_a[0] = ps.substring(pos+3, b);
        } else {ref_a[0] = "Error!";}

        // Citation refs    -----------------------------------------------------
        while (ps.substring(b+1, b+3).equals("  ")) {
            tmp = new String[r_count+1];
            for (int i = 0; i < r_count; i ++) {
                tmp[i] = ref_a[i];
            }
            r_count ++;
            pos = b + 3;
            b = ps.indexOf("\n", pos);
            tmp[r_count - 1] = ps.substring(pos+1, b);
            ref_a = tmp;
        }

        // Times Cited!
        String tc = "0"; pos = lTC + 1; b = ps.indexOf("\n", pos);
        if (pos >= 1 && b >= 0) { tc = ps.substring(pos+3, b);
        }
        int old_b = b;

        String year = "0"; pos=lPY; b=ps.indexOf ("\n", pos+1);
        if (pos >= 0 && b >= 0) { year = ps.substring(pos+4, b);
        } else {b = old_b;}
        old_b = b;

        // VL is searched only after the end of the PY line, and IS only after VL. This relies on
        // that tag order. When a tag is absent, b falls back to the previous line end. A "-"
        // inside the line cuts the value, so "12-13" reads as "12".
        String vol = "0"; pos = ps.indexOf("VL ",b); b = ps.indexOf("\n", pos);
        if (pos >= 0 && b >= 0) {
            tmp_i = ps.indexOf("-",pos);
            if (tmp_i < b && tmp_i > 0) {b = tmp_i;}
            vol = ps.substring(pos+3, b);
        } else {b = old_b;}
        old_b = b;

        String issue = "0"; pos = ps.indexOf("IS ",b-2); b = ps.indexOf("\n", pos);
        if (pos >= 0 && b >= 0) {
            tmp_i = ps.indexOf("-",pos);
            if (tmp_i < b && tmp_i > 0) {b = tmp_i;}
            issue = ps.substring(pos+3, b);
        } else {b = old_b;}
        old_b = b;

        String journal = "Error!"; pos = lJ9; b = ps.indexOf("\n", pos+2);
        if (pos >= 0 && b >= 0) { journal = ps.substring(pos+4, b);
        } else {b = old_b;}
        old_b = b;

        int vol_i = 0; int iss_i = 0; int y_i;

        // If either issue or volume fails to parse, both become 0.
        try {
            iss_i = Integer.parseInt(issue);
            vol_i = Integer.parseInt(vol);
        } catch (Exception e) {iss_i = 0; vol_i = 0;}

        // Year and TC are parsed without a guard. A non-numeric PY or TC throws out of this method
        // and ends the whole import.
        y_i = Integer.parseInt(year);
        //******************************************************************************************
        // At this point data is complete and ready to be written out
        int aNr = SQLWriteArticle(journal, title, y_i, vol_i, iss_i, Integer.parseInt(tc), ptype);
        // this returns the ID of the article (aNr)
        if (aNr!=0) {
            SQLWriteAuthors(aNr, authors);
            ParseCitations(aNr, ref_a);
            SQLWriteAbstract(aNr, abs);
            SQLWriteAddr(aNr, addresses);
            SQLWriteInst(aNr, addresses);

            if (keyword_array2.length > 0) {
                // Add both kw arrays as one array
                String[] kw_merged = new String[keyword_array.length+keyword_array2.length];
                int kwi =0;
                // After this loop kwi equals keyword_array.length, which is the offset where the
                // second array starts.
                for (kwi = 0; kwi<keyword_array.length;kwi++) {
                    kw_merged[kwi]=keyword_array[kwi];
                }
                System.out.println("Copied keywords1");

                for (int kwi2 = 0;kwi2<keyword_array2.length;kwi2++) {
                    kw_merged[kwi+kwi2]=keyword_array2[kwi2];
                }

                keyword_array = kw_merged;
            }
            SQLWriteKW(aNr, keyword_array);
            System.out.println("called SQLWriteKW");
        }

        //******************************************************************************************
        return b;
    } // parseString

    /**
     * Parses keywords.
     * @param kw String to be parsed
     * @return String[]
     */
    private static String[] parseKeywords(String kw) {
        // "Error!" is the marker the callers use for a missing section, and it yields no keywords.
        if (kw.equals("Error!")) return new String[0];
        String[] kwa = new String[0];
        String[] tmp;
        int a=0, b=0, c=0, len = kw.length(), kwal = 0, kstart=0;
        b = 0; kstart = b;
        // Semicolons split first, and a comma is used only when no semicolon remains. The two
        // characters at each separator are skipped. For example, "CELL; GROWTH; DNA" gives
        // {"CELL", "GROWTH", "DNA"}, and text with no separator is one keyword.
        a = kw.indexOf(";"); c = kw.indexOf(",");
        if (a<0) {a=c;}
                while (a > 0) {
                kwal++;
                tmp = new String[kwal];
                for (int i=0; i<kwal-1; i++) {
                    tmp[i] = kwa[i];
                }
                tmp[kwal-1] = kw.substring(kstart,a);
                b=a; kstart = b+2;
                a = kw.indexOf(";",kstart);
                if (a<0) {a = kw.indexOf(",",kstart);}
                kwa = tmp;
        }

        if (kstart<len) {
            kwal++;
            tmp = new String[kwal];
            for (int i=0; i<kwal-1; i++) {
                tmp[i] = kwa[i];
            }
            tmp[kwal-1] = kw.substring(kstart,len);
            kwa = tmp;
        }
        return kwa;
    }

    /**
     * Removes each <newline> together with the two characters following it. 
     * @param s String to be processed
     * @return String
     */
    private static String removeLN(String s) {
        int idx = 0;
        idx = s.indexOf("\n",idx);
        int len = s.length();
        // Removing the newline and the next two characters leaves one space of a three-space
        // continuation indent. For example, "A LONG\n   TITLE" gives "A LONG TITLE". A newline at
        // index 0 is kept.
        while (idx > 0) {
            if (len > idx+3) {
                String begin_s = s.substring(0,idx);
                String end_s = s.substring(idx+3, len);
                s = begin_s+end_s;
                idx = s.indexOf("\n",idx);
                len = s.length();
            } else { // If <newline> is at the end of string --> it is removed!
                s = s.substring(0,idx);
                idx = -1;
            }
        }
        return s;
    }

    /**
     * Writes user keywords.
     * @param aNr Article reference number.
     */
    private static void writeUserKeyword(int aNr) {
        try {
            String iq = "INSERT INTO userKeywords VALUES (?, ?)";
            PreparedStatement pst = con.prepareStatement(iq);
            pst.setInt(1, aNr);
            pst.setString(2, ukeyword);
            pst.executeUpdate();
            pst.close();
        } catch (Exception e) {
            // A failure here is only printed, and the import goes on.
            System.out.println("Problem!!! : " + e);
        }
    }

}
