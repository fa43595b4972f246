/*
 * Imports twelve generated records once, then checks the DL file that exportCoCitations writes. It
 * covers each normalization, the citation and year filters, one tie per reference pair, and the
 * export dialog. weight runs one export and returns the single tie's weight, so each check reduces
 * to one number. The dialog test runs the handler on another thread, because its message dialog
 * blocks.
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
 * Citations > Co-Citation Network: reference X is cited by articles 0-9, Y by 7-11, both by three.
 */
public class CoCitationTest {
    static SitkisDBTool db;
    static SitkisNetworkExporter exp = new SitkisNetworkExporter();

    @BeforeClass
    public static void importArticles() throws Exception {
        String records = "";
        // Article i has year 2000 + i and i as its sixth argument, which the filter test treats as
        // times cited; articles 0-6 cite X, 7-9 cite both, and 10-11 cite only Y.
        for (int i = 0; i < 12; i++) {
            String x = "XREF A, 1980, J X, V1, P1", y = "YREF B, 1985, J Y, V2, P2";
            String[] refs = i < 7 ? new String[] {x} : i < 10 ? new String[] {x, y} : new String[] {y};
            records += TestData.record("Au" + i + ", A", "Title " + i, "J" + i, "Univ, Town, Land.", 2000 + i, i, refs);
        }
        db = TestData.imported(records);
    }

    /** The weight of the one tie between X and Y, or null when the network has no tie. */
    static String weight(int minCit, int minTC, int minYear, int maxYear, int norm) throws Exception {
        File f = TestData.file("cocit.txt");
        assertTrue(exp.exportCoCitations(f.getPath(), db, minCit, minTC, minYear, maxYear, norm));
        List<String> l = TestData.lines(f);
        // Two lines are the header with n=0 and the data line, meaning the filters left no tie.
        if (l.size() == 2) {
            assertEquals("dl n=0 format=edgelist1 labels embedded type=symmetric ", l.get(0));
            return null;
        }
        assertEquals("dl n=2 format=edgelist1 labels embedded type=symmetric ", l.get(0));
        assertEquals(3, l.size());
        String tie = l.get(2);
        assertTrue(tie, tie.contains("\"XREF A-J X-1980\"") && tie.contains("\"YREF B-J Y-1985\""));
        // The weight is the last space-separated token of the tie line.
        return tie.substring(tie.lastIndexOf(' ') + 1);
    }

    @Test
    public void eachNormalizationWeighsTheTie() throws Exception {
        // X has 10 citing articles and Y has 5, and 3 cite both: 3.0 raw, 3 / 7.5 = 0.4 by the
        // average, 3 / 5 = 0.6 by the smaller, 3 / 10 = 0.3 by the larger, and 3 / (10 + 5 - 3) =
        // 0.25 for BM.
        assertEquals("3.0", weight(0, 0, 1900, 2100, SitkisDBTool.NORMALIZATION_NONE));
        assertEquals("0.4", weight(0, 0, 1900, 2100, SitkisDBTool.NORMALIZATION_AVG));
        assertEquals("0.6", weight(0, 0, 1900, 2100, SitkisDBTool.NORMALIZATION_MIN));
        assertEquals("0.3", weight(0, 0, 1900, 2100, SitkisDBTool.NORMALIZATION_MAX));
        assertEquals("0.25", weight(0, 0, 1900, 2100, SitkisDBTool.NORMALIZATION_BM));
    }

    @Test
    public void filtersLeaveOutReferencesCitedTooSeldom() throws Exception {
        // Y has exactly 5 citations, so a minimum of 5 keeps the pair and a minimum of 6 drops Y.
        assertEquals("3.0", weight(5, 0, 1900, 2100, SitkisDBTool.NORMALIZATION_NONE));
        assertEquals(null, weight(6, 0, 1900, 2100, SitkisDBTool.NORMALIZATION_NONE));
        // Articles with at least 10 times cited are 10 and 11, which cite only Y.
        assertEquals(null, weight(0, 10, 1900, 2100, SitkisDBTool.NORMALIZATION_NONE));
        // Years 2010-2011 take only articles 10 and 11, which cite only Y; 2000-2009 keeps
        // articles 7-9, so the weight stays 3.
        assertEquals(null, weight(0, 0, 2010, 2011, SitkisDBTool.NORMALIZATION_NONE));
        assertEquals("3.0", weight(0, 0, 2000, 2009, SitkisDBTool.NORMALIZATION_NONE));
    }

    @Test
    public void aPairCitedAlongWithOtherReferencesStaysOneTie() throws Exception {
        // The database orders these authors ignoring case, the network's pairs by character code.
        String a = "Baxa X, 1990, J A, V1, P1", b = "Bbxa X, 1991, J B, V2, P2", c = "BCXA X, 1992, J C, V3, P3";
        SitkisDBTool mixed = TestData.imported(TestData.record("One, A", "One", "J1", "Univ, Town, Land.", 2000, 1, a, b, c)
                + TestData.record("Two, B", "Two", "J2", "Univ, Town, Land.", 2001, 1, b, c)
                + TestData.record("Three, C", "Three", "J3", "Univ, Town, Land.", 2002, 1, a));
        File f = TestData.file("mixed.txt");
        assertTrue(exp.exportCoCitations(f.getPath(), mixed, 0, 0, 1900, 2100, SitkisDBTool.NORMALIZATION_NONE));
        // One cites a, b and c, and Two cites b and c, so b-c weighs 2 while a-b and a-c weigh 1.
        assertEquals(TestData.list("\"Baxa X-J A-1990\" \"BCXA X-J C-1992\" 1.0", "\"Bbxa X-J B-1991\" \"BCXA X-J C-1992\" 2.0",
                "\"Bbxa X-J B-1991\" \"Baxa X-J A-1990\" 1.0"), TestData.sorted(TestData.lines(f), 2));
    }

    @Test
    public void theDialogExportsWithTheChosenNormalizationAndStopsOnANonNumber() throws Exception {
        File f = TestData.file("dialog.txt");
        final CoCitationExportDialog dlg = new CoCitationExportDialog(db);
        dlg.fileNameField.setText(f.getPath());
        dlg.CitingMaxYear.setText("x");
        // The handler runs in the background because the error message blocks its thread until
        // dismissMessage closes it.
        Thread t = TestData.inBackground(() -> dlg.exportButton_actionPerformed(null));
        assertEquals("Maximum citing article year not an integer value!", TestData.dismissMessage());
        t.join();
        // The failed parse returned before exporting, so the file was never created.
        assertFalse(f.exists());

        dlg.CitingMaxYear.setText("2100");
        dlg.normalizationBox.setSelectedIndex(SitkisDBTool.NORMALIZATION_MIN);
        t = TestData.inBackground(() -> dlg.exportButton_actionPerformed(null));
        assertEquals("Network export successful!", TestData.dismissMessage());
        t.join();
        // Minimum normalization gives the same 0.6 as the direct export above.
        assertTrue(TestData.lines(f).get(2).endsWith(" 0.6"));
    }
}
