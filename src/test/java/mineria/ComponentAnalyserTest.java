/*
 * Checks how a weighted network is split into dense groups, the related-network files built from
 * those groups, and the statistics exports that read the saved groups back. A small hand-built
 * network and a six-record import give groups whose members and tie weights can be worked out by
 * hand. Each test reads the groups back through getGroup and the written files through TestData.
 * relatedNetwork works from the groups that iterateDenseComponents saved to the same data source,
 * so the first test calls them in that order on one tool.
 */
package mineria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import mineria.networks.Network2D;
import mineria.networks.NetworkTieDouble;

import org.junit.Test;

/**
 * Algorithms > Dense network sub-grouping, Related Networks and the group exports.
 */
public class ComponentAnalyserTest {

    /**
     * Adds the same -J-1990 suffix to both ends, so node labels take the author-journal-year code
     * form that getGroup later returns.
     */
    static void tie(Network2D nw, String from, String to, double w) {
        NetworkTieDouble t = new NetworkTieDouble();
        t.from = from + "-J-1990";
        t.to = to + "-J-1990";
        t.doubleTieStrength = w;
        nw.putTie(t);
    }

    /** D-E-F and A-B-C are dense, C-D is weak; G-H is weak only. */
    static Network2D network() {
        // With cutoff 0.5, the ties 0.9 and 0.5 join A, B and C, and the ties 0.7 and 0.6 join D,
        // E and F. The 0.2 tie between those groups and the 0.3 tie G-H are both below the cutoff.
        Network2D nw = new Network2D();
        tie(nw, "D", "E", 0.7);
        tie(nw, "E", "F", 0.6);
        tie(nw, "A", "B", 0.9);
        tie(nw, "C", "B", 0.5);
        tie(nw, "C", "D", 0.2);
        tie(nw, "G", "H", 0.3);
        return nw;
    }

    /**
     * A fresh data source with nothing imported, so every group read back comes only from what the
     * test's own calls save.
     */
    static SitkisDBTool emptySource() {
        SitkisDBTool db = new SitkisDBTool();
        db.setDbName(TestData.newDataSource());
        return db;
    }

    /**
     * Builds a data line the way the group files write it: both quoted labels, then the weight as
     * text, so 0.9 stays 0.9.
     */
    static String line(String from, String to, String w) {
        return "\"" + from + "-J-1990\" \"" + to + "-J-1990\" " + w;
    }

    @Test
    public void denseComponentsBecomeGroupsInOrderOfTheirStrongestTie() throws Exception {
        SitkisDBTool db = emptySource();
        String prefix = new File(TestData.DIR, "dense-").getPath();
        // C joins group 1 only through its tie of exactly 0.5, so a tie equal to the cutoff
        // counts. A-B-C is numbered 1 because its strongest tie, 0.9, is above D-E-F's 0.7.
        new ComponentAnalyser(db).iterateDenseComponents(network(), 0.5, prefix);
        assertEquals(TestData.list("A-J-1990", "B-J-1990", "C-J-1990"), TestData.sorted(db.getGroup(1), 0));
        assertEquals(TestData.list("D-J-1990", "E-J-1990", "F-J-1990"), TestData.sorted(db.getGroup(2), 0));
        // Nodes in no dense component are still stored, as group 0.
        assertEquals(TestData.list("G-J-1990", "H-J-1990"), TestData.sorted(db.getGroup(0), 0));
        assertEquals(0, db.getGroup(3).size());

        List<String> l = TestData.lines(new File(prefix + "group1.txt"));
        assertEquals("dl n=3 format=edgelist1 labels embedded type=symmetric ", l.get(0));
        // Index 2 skips the header and the line after it. The 0.2 tie C-D is in neither group
        // file, since each file holds only ties between its own members.
        assertEquals(TestData.list(line("A", "B", "0.9"), line("C", "B", "0.5")), TestData.sorted(l, 2));
        l = TestData.lines(new File(prefix + "group2.txt"));
        assertEquals("dl n=3 format=edgelist1 labels embedded type=symmetric ", l.get(0));
        assertEquals(TestData.list(line("D", "E", "0.7"), line("E", "F", "0.6")), TestData.sorted(l, 2));
        assertFalse(new File(prefix + "group3.txt").exists());

        // Each related network holds its group, the nodes tied to it and their ties.
        new ComponentAnalyser(db).relatedNetwork(network(), prefix);
        l = TestData.lines(new File(prefix + "related1.txt"));
        // n=4 counts A, B, C and D, the one outside node tied to group 1.
        assertEquals("dl n=4 format=edgelist1 labels embedded type=symmetric ", l.get(0));
        assertEquals(TestData.list(line("A", "B", "0.9"), line("C", "B", "0.5"), line("C", "D", "0.2")), TestData.sorted(l, 2));
        l = TestData.lines(new File(prefix + "related2.txt"));
        assertEquals("dl n=4 format=edgelist1 labels embedded type=symmetric ", l.get(0));
        assertEquals(TestData.list(line("D", "E", "0.7"), line("E", "F", "0.6"), line("C", "D", "0.2")), TestData.sorted(l, 2));
        assertFalse(new File(prefix + "related3.txt").exists());
    }

    @Test
    public void aCutoffAboveEveryTieLeavesAllNodesInGroupZero() throws Exception {
        SitkisDBTool db = emptySource();
        String prefix = new File(TestData.DIR, "none-").getPath();
        // The strongest tie is 0.9, so no tie reaches 1.0.
        new ComponentAnalyser(db).iterateDenseComponents(network(), 1.0, prefix);
        // Eight labels, A to H.
        assertEquals(8, db.getGroup(0).size());
        assertEquals(0, db.getGroup(1).size());
        assertFalse(new File(prefix + "group1.txt").exists());
    }

    /** References 1 and 2 are cited together three times, 3 and 4 twice, 2 and 3 once. */
    static SitkisDBTool groupData() throws Exception {
        String r1 = "AAA A, 1990, J ONE, V1, P1", r2 = "BBB B, 1991, J ONE, V2, P2";
        String r3 = "CCC C, 1992, J TWO, V3, P3", r4 = "DDD D, 1993, J TWO, V4, P4";
        return TestData.imported(
                TestData.record("Aa, A", "One", "JA", "Univ X, Town, Land.", 2001, 5, r1, r2)
                + TestData.record("Bb, B", "Two", "JA", "Univ X, Town, Land.", 2002, 5, r1, r2)
                + TestData.record("Cc, C", "Three", "JB", "Univ Y, Town, Land.", 2003, 5, r3, r4)
                + TestData.record("Dd, D", "Four", "JB", "Univ Y, Town, Land.", 2003, 5, r3, r4)
                + TestData.record("Ee, E", "Five", "JA", "Univ Y, Town, Land.", 2004, 5, r2, r3)
                + TestData.record("Ff, F", "Six", "JC", "Univ X, Town, Land.", 2004, 5, r1, r2));
    }

    @Test
    public void groupExportsCountTheArticlesCitingEachGroup() throws Exception {
        SitkisDBTool db = groupData();
        // Without normalization the weights are raw counts of 3, 2 and 1. The cutoff 1.5 keeps the
        // pairs cited together three and two times and drops the pair cited together once.
        Network2D nw = db.getCoCitations(0, 0, 1900, 2005, SitkisDBTool.NORMALIZATION_NONE);
        assertTrue(new ComponentAnalyser(db).iterateDenseComponents(nw, 1.5, new File(TestData.DIR, "imp-").getPath()));
        // Saving the groups closed the connections it opened: only the count's own is open.
        assertEquals("1\n", TestData.sessions(db.getDbName()));
        // Group labels are each reference's author, journal and year.
        assertEquals(TestData.list("AAA A-J ONE-1990", "BBB B-J ONE-1991"), TestData.sorted(db.getGroup(1), 0));

        SitkisNetworkExporter exp = new SitkisNetworkExporter();
        File f = TestData.file("groups.txt");
        assertTrue(exp.exportGroupStat(f.getPath(), db, 0, 1900, 2005));
        // The group 1 references are cited 3 and 4 times by the articles One, Two, Five and Six,
        // giving 7 citations from 4 articles. Group 2 gets 3 + 2 = 5 citations from Three, Four
        // and Five.
        assertEquals(TestData.list("group_number\ttotal_citations\tunique_citations", "1\t7\t4", "2\t5\t3"),
                TestData.sorted(TestData.lines(f), 0));
        // No article of 2003 cites group 1, so it has no line.
        assertTrue(exp.exportGroupStat(f.getPath(), db, 0, 2003, 2003));
        // Only Three and Four fall in that single year, and each cites both group 2 references: 4
        // citations from 2 articles.
        assertEquals(TestData.list("group_number\ttotal_citations\tunique_citations", "2\t4\t2"),
                TestData.sorted(TestData.lines(f), 0));

        assertTrue(exp.exportGroupJournal(f.getPath(), db, 0, 1900, 2005));
        // Total counts a journal's articles that cite any group. JA has One, Two and Five; all
        // three cite group 1, and only Five cites group 2.
        assertEquals(TestData.list("Journal\tTotal\t1\t2", "JA\t3\t3\t1", "JB\t2\t0\t2", "JC\t1\t1\t0"),
                TestData.sorted(TestData.lines(f), 0));

        assertTrue(exp.exportGroupUniversity(f.getPath(), db, 0, 1900, 2005));
        // Addresses come out upper-cased. Five, at Univ Y, cites group 1, so UNIV Y has 1 there
        // beside its 3 for group 2.
        assertEquals(TestData.list("University\tTotal\t1\t2", "UNIV X\t3\t3\t0", "UNIV Y\t3\t1\t3"),
                TestData.sorted(TestData.lines(f), 0));

        // One article cites both groups, of 4 and 3 citing articles: 1 / (4 + 3 - 1).
        assertTrue(exp.exportGroupToGroup(f.getPath(), db, 0, 1900, 2005));
        // The nodes are the groups, named by their numbers.
        assertEquals(TestData.list("dl n=2 format=edgelist1 labels embedded type=symmetric ", "data:",
                "\"1\" \"2\" 0.16666666666666666"), TestData.sorted(TestData.lines(f), 0));
    }

    @Test
    public void theDialogWritesTheGroupFilesUnderTheChosenFolder() throws Exception {
        SitkisDBTool db = groupData();
        File out = TestData.file("out");
        out.mkdir();
        // Each export runs on a background thread because the dialog ends it with a modal message
        // that would block the calling thread.
        final DenseGroupExportDialog dense = new DenseGroupExportDialog(db);
        dense.fileNameField.setText(out.getPath());
        dense.cutoffField.setText("1.5");
        TestData.inBackground(() -> dense.exportButton_actionPerformed(null));
        assertEquals("Network export successful!", TestData.dismissMessage());
        assertEquals("dl n=2 format=edgelist1 labels embedded type=symmetric ",
                TestData.lines(new File(out, "group1.txt")).get(0));
        // The dialog saves the groups as well: group 2 holds the two references cited together
        // twice.
        assertEquals(2, db.getGroup(2).size());

        // The second argument true makes this dialog write related networks; its cutoff field is
        // left as it starts.
        final DenseGroupExportDialog related = new DenseGroupExportDialog(db, true);
        related.fileNameField.setText(out.getPath());
        TestData.inBackground(() -> related.exportButton_actionPerformed(null));
        assertEquals("Network export successful!", TestData.dismissMessage());
        // n=3: the two group 1 references plus the group 2 reference cited once together with one
        // of them.
        assertEquals("dl n=3 format=edgelist1 labels embedded type=symmetric ",
                TestData.lines(new File(out, "related1.txt")).get(0));

        // A folder that does not exist gets no files, and the dialog says so.
        final DenseGroupExportDialog missing = new DenseGroupExportDialog(db);
        missing.fileNameField.setText(TestData.file("none").getPath());
        missing.cutoffField.setText("1.5");
        TestData.inBackground(() -> missing.exportButton_actionPerformed(null));
        assertEquals("File export failed! Check console for more information.", TestData.dismissMessage());
    }
}
