/*
 * Runs each export of the Citations, Authors and Articles menus on the three-record sample and
 * compares the written file with counts worked out from that sample. The edge-list files give the
 * node counts on their first line and have data: on the second, so ties are compared sorted from
 * index 2. The sample is imported once, every test only reads it, and each test writes its own
 * file in the test folder.
 */
package mineria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The network and statistics exports of the Citations, Authors and Articles menus, on the sample.
 */
public class ExportsTest {
    static SitkisDBTool db;
    static SitkisNetworkExporter exp = new SitkisNetworkExporter();
    /**
     * Citing article labels here are author, journal and year, the same form the reference labels
     * use.
     */
    static final String A = "DOE J-J THINGS-2000", B = "LEE K-SCIENTOMETRICS-2002", C = "KIM S-J THINGS-2004";

    @BeforeClass
    public static void importSample() throws Exception {
        db = TestData.imported(TestData.SAMPLE);
    }

    static String tie(String from, String to) {
        return "\"" + from + "\" \"" + to + "\" 1";
    }

    @Test
    public void articleToReferenceWithAndWithoutFilters() throws Exception {
        File f = TestData.file("a2r.txt");
        // The first record's two discarded citations are not references. So nc=4 counts four
        // references against nr=3 citing articles, with 2 + 3 + 2 = 7 ties.
        assertTrue(exp.exportArticleToReference(f.getPath(), db, 0, 0, 1900, 2005));
        List<String> l = TestData.lines(f);
        assertEquals("dl nc=4 nr=3 format=edgelist2 labels embedded ", l.get(0));
        assertEquals("data:", l.get(1));
        assertEquals(TestData.list(tie(B, "DOE J-J THINGS-2000"), tie(A, "JONES B-SCI MAG-1995"), tie(B, "JONES B-SCI MAG-1995"),
                tie(A, "SMITH A-J NETW-1990"), tie(B, "SMITH A-J NETW-1990"), tie(C, "SMITH A-J NETW-1990"),
                tie(C, "BROWN D-OLD J-1980")), TestData.sorted(l, 2));

        // References cited fewer than twice are left out.
        exp.exportArticleToReference(f.getPath(), db, 2, 0, 1900, 2005);
        l = TestData.lines(f);
        // Only two references are cited two or more times, one by three articles and one by two,
        // giving nc=2 and 3 + 2 = 5 ties.
        assertEquals("dl nc=2 nr=3 format=edgelist2 labels embedded ", l.get(0));
        assertEquals(5, l.size() - 2);

        // Only the citing articles of 2001 to 2005 and with at least 2 citations give ties.
        exp.exportArticleToReference(f.getPath(), db, 0, 2, 2001, 2005);
        l = TestData.lines(f);
        // Only the second record, cited 5 times, passes. The third record is in range but cited
        // once. The reference columns are not filtered, so nc stays 4.
        assertEquals("dl nc=4 nr=1 format=edgelist2 labels embedded ", l.get(0));
        assertEquals(TestData.list(tie(B, "DOE J-J THINGS-2000"), tie(B, "JONES B-SCI MAG-1995"), tie(B, "SMITH A-J NETW-1990")),
                TestData.sorted(l, 2));
    }

    @Test
    public void referenceStatistics() throws Exception {
        File f = TestData.file("refstats.txt");
        // Minimum 2 drops the references cited only once.
        assertTrue(exp.exportRefStats(f.getPath(), db, 2));
        List<String> l = TestData.lines(f);
        assertTrue(l.get(0).startsWith("Code\tAuthor\tyear\tjournal\tcitations"));
        // After the citing-year columns come the lowest, highest and mean times cited of the
        // citing articles. For the reference cited by all three records: min 1, max 10, mean (10 +
        // 5 + 1) / 3 = 5.333333333333333.
        assertEquals(TestData.list("JONES B-SCI MAG-1995\tJONES B\t1995\tSCI MAG\t2\t2000\t2002\t2001.0\t5\t10\t7.5",
                "SMITH A-J NETW-1990\tSMITH A\t1990\tJ NETW\t3\t2000\t2004\t2002.0\t1\t10\t5.333333333333333"), TestData.sorted(l, 1));
    }

    @Test
    public void yearlyReferenceStatistics() throws Exception {
        File f = TestData.file("yearly.txt");
        // One column for each year from the earliest to the latest citing year; a year with no
        // citing article shows 0.
        assertTrue(exp.exportYearlyRefStats(f.getPath(), db, 2));
        List<String> l = TestData.lines(f);
        assertEquals("Author\tYear\tJournal\t2000\t2001\t2002\t2003\t2004", l.get(0));
        assertEquals(TestData.list("JONES B\t1995\tSCI MAG\t1\t0\t1\t0\t0", "SMITH A\t1990\tJ NETW\t1\t0\t1\t0\t1"),
                TestData.sorted(l, 1));
    }

    @Test
    public void institutesAuthorsAndCountriesToArticles() throws Exception {
        String a = "DOE J-2000-A study of networks", b = "LEE K-2002-Citation analysis revisited", c = "KIM S-2004-Another topic";
        File f = TestData.file("inst.txt");
        assertTrue(exp.exportInstituteToArticle(f.getPath(), db));
        List<String> l = TestData.lines(f);
        assertEquals("dl nc=3 nr=3 format=edgelist2 labels embedded ", l.get(0));
        // Institutes are the first part of each address, upper-cased. The first record has two
        // addresses, and one institute is tied to two articles.
        assertEquals(TestData.list(tie("UNIV HELSINKI", a), tie("MIT", a), tie("UNIV OSLO", b), tie("MIT", c)), TestData.sorted(l, 2));

        assertTrue(exp.exportAuthorToArticle(f.getPath(), db));
        l = TestData.lines(f);
        // nr=4 counts four authors, the first record having two. Article labels here drop the
        // author and keep the year and title.
        assertEquals("dl nc=3 nr=4 format=edgelist2 labels embedded ", l.get(0));
        assertEquals(TestData.list(tie("DOE J", "2000-A study of networks"), tie("ROE R", "2000-A study of networks"),
                tie("LEE K", "2002-Citation analysis revisited"), tie("KIM S", "2004-Another topic")), TestData.sorted(l, 2));

        assertTrue(exp.exportCountryToArticle(f.getPath(), db));
        l = TestData.lines(f);
        assertEquals("dl nc=3 nr=3 format=edgelist2 labels embedded ", l.get(0));
        // Countries are the last part of each address.
        assertEquals(TestData.list(tie("FINLAND", a), tie("USA", a), tie("NORWAY", b), tie("USA", c)), TestData.sorted(l, 2));
    }

    @Test
    public void articleStatistics() throws Exception {
        File f = TestData.file("artstats.txt");
        assertTrue(exp.exportArticleStats(f.getPath(), db));
        List<String> l = TestData.lines(f);
        assertEquals("Code\t1st Author\tYear\tJournal\tTitle\tTimes cited", l.get(0));
        // Times cited is the record's own TC field, not a count of citations within the data
        // source.
        assertEquals(TestData.list("DOE J-2000-A study of networks\tDOE J\t2000\tJ THINGS\tA study of networks\t10",
                "LEE K-2002-Citation analysis revisited\tLEE K\t2002\tSCIENTOMETRICS\tCitation analysis revisited\t5",
                "KIM S-2004-Another topic\tKIM S\t2004\tJ THINGS\tAnother topic\t1"), TestData.sorted(l, 1));
    }

    @Test
    public void crossCitationsJoinACitingArticleToTheReferenceItIs() throws Exception {
        File f = TestData.file("cross.txt");
        assertTrue(exp.exportCrossCitations(f.getPath(), db));
        List<String> l = TestData.lines(f);
        assertEquals("dl n=2 format=edgelist1 labels embedded ", l.get(0));
        // Only the second record cites an article that is itself in the data source. That gives
        // two nodes and one tie, from the citing article to the cited one.
        assertEquals(TestData.list(tie("LEE K-2002-Citation analysis revisited", "DOE J-2000-A study of networks")), TestData.sorted(l, 2));
    }

    @Test
    public void keywordRelatednessKeepsKeywordsUsedOftenEnough() throws Exception {
        File f = TestData.file("kw.txt");
        // Keywords come from both keyword fields. Only one keyword is used by all three records,
        // giving one node and no ties, so the file holds just its two header lines.
        assertTrue(exp.exportKeywordNetwork(f.getPath(), db, 3, 1900, 2005));
        List<String> l = TestData.lines(f);
        assertEquals("dl n=1 format=edgelist1 labels embedded type=symmetric ", l.get(0));
        assertEquals(2, l.size());

        exp.exportKeywordNetwork(f.getPath(), db, 2, 1900, 2005);
        l = TestData.lines(f);
        assertEquals("dl n=3 format=edgelist1 labels embedded type=symmetric ", l.get(0));
        // With a minimum of 2, three keywords remain, and each pair is used together by the first
        // two records, so every tie weighs 2.
        assertEquals(TestData.list("\"CITATIONS\" \"METRICS\" 2", "\"CITATIONS\" \"SCIENCE\" 2", "\"METRICS\" \"SCIENCE\" 2"),
                TestData.sorted(l, 2));
    }

    @Test
    public void anExportThatCannotWriteItsFileFails() throws Exception {
        // The missing folder is never created, so no export can open its file and each one returns
        // false.
        String f = new File(TestData.DIR, "missing/out.txt").getPath();
        assertFalse(exp.exportArticleStats(f, db));
        assertFalse(exp.exportAuthorToArticle(f, db));
        assertFalse(exp.exportCoCitations(f, db, 0, 0, 1900, 2005, SitkisDBTool.NORMALIZATION_NONE));
        assertFalse(exp.exportCountryToArticle(f, db));
        assertFalse(exp.exportCrossCitations(f, db));
        assertFalse(exp.exportInstituteToArticle(f, db));
        assertFalse(exp.exportKeywordNetwork(f, db, 2, 1900, 2005));
        assertFalse(exp.exportRefStats(f, db, 2));
        assertFalse(exp.exportYearlyRefStats(f, db, 2));
    }
}
