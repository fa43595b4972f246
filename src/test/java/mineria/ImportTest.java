/*
 * Imports the sample export file into new data sources and reads the tables back through
 * TestData.query to check what each part of a record became. Each test uses a data source name of
 * its own, so no import sees another test's rows.
 */
package mineria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ImportTest {

    @Test
    public void importWritesEveryPartOfTheRecords() throws Exception {
        String db = TestData.newDataSource();
        File f = TestData.write(db + ".txt", TestData.export(TestData.SAMPLE));
        assertTrue(ParseIsiExport.importIsiFile(f.getPath(), "mine", db));

        // Columns: id, abbreviated journal, title with its continuation line joined, year, volume,
        // issue, times cited and publication type.
        assertEquals("1|J THINGS|A study of networks|2000|12|3|10|J\n"
                + "2|SCIENTOMETRICS|Citation analysis revisited|2002|50|1|5|J\n"
                + "3|J THINGS|Another topic|2004|14|2|1|J\n",
                TestData.query(db, "SELECT * FROM citing_articles ORDER BY id"));
        // Author numbers start at 0 and follow their order in the record.
        assertEquals("1|0|DOE J\n1|1|ROE R\n2|0|LEE K\n3|0|KIM S\n",
                TestData.query(db, "SELECT * FROM citing_authors ORDER BY citing_id, nr"));
        // References are stored once and shared by the articles citing them.
        assertEquals("BROWN D|OLD J|1980|1|1|3\nDOE J|J THINGS|2000|12|1|2\nJONES B|SCI MAG|1995|5|20|1,2\n"
                + "SMITH A|J NETW|1990|10|100|1,2,3\n",
                TestData.query(db, "SELECT author, journal, year, volume, page, group_concat(citing_id ORDER BY citing_id)"
                        + " FROM cited_articles, relations WHERE cited_id = id GROUP BY author, journal, year, volume, page ORDER BY author"));
        // Citations that are set apart keep their citing article's id and their raw text.
        assertEquals("1|*ANON, 1999, TECH REP\n1|WHITE C, IN PRESS, J FUT\n",
                TestData.query(db, "SELECT * FROM discarded_citations ORDER BY 2"));
        // Both keyword fields go into one table, upper-cased, one row per keyword.
        assertEquals("1|CITATIONS\n1|METRICS\n1|NETWORKS\n1|SCIENCE\n2|CITATIONS\n2|METRICS\n2|SCIENCE\n3|METRICS\n3|OTHER\n",
                TestData.query(db, "SELECT * FROM keywords ORDER BY citing_id, keyword"));
        // Institute, city and country are the first, next-to-last and last parts of each address,
        // so a department part is dropped.
        assertEquals("1|MIT|CAMBRIDGE|USA\n1|UNIV HELSINKI|HELSINKI|FINLAND\n2|UNIV OSLO|OSLO|NORWAY\n3|MIT|CAMBRIDGE|USA\n",
                TestData.query(db, "SELECT * FROM institutes ORDER BY citing_id, institute"));
        assertEquals("1|An abstract continues here.\n2|Second abstract.\n3|Third abstract.\n",
                TestData.query(db, "SELECT * FROM abstracts ORDER BY citing_id"));
        // The second argument of importIsiFile is stored for every imported article.
        assertEquals("1|mine\n2|mine\n3|mine\n", TestData.query(db, "SELECT * FROM userKeywords ORDER BY citing_id"));

        // The same file again finds its articles and adds none.
        assertTrue(ParseIsiExport.importIsiFile(f.getPath(), "mine", db));
        // Still three articles and seven relations, as after the first import.
        assertEquals("3|7\n", TestData.query(db,
                "SELECT (SELECT count(*) FROM citing_articles), (SELECT count(*) FROM relations)"));
    }

    @Test
    public void aMissingFileFailsTheImport() {
        assertFalse(ParseIsiExport.importIsiFile(new File(TestData.DIR, "none.txt").getPath(), "-", TestData.newDataSource()));
    }

    @Test
    public void aDatabaseErrorWritingTheReferencesFailsTheImport() throws Exception {
        String db = TestData.newDataSource();
        // A NOT NULL column with no default makes every insert into cited_articles fail.
        TestData.query(db, "ALTER TABLE cited_articles ADD COLUMN extra INTEGER NOT NULL");
        File f = TestData.write(db + ".txt", TestData.export(TestData.SAMPLE));
        assertFalse(ParseIsiExport.importIsiFile(f.getPath(), "-", db));
    }

    @Test
    public void fixDatabaseCountsTheImportedArticles() throws Exception {
        String db = TestData.newDataSource();
        File f = TestData.write(db + ".txt", TestData.export(TestData.SAMPLE));
        ParseIsiExport.importIsiFile(f.getPath(), "-", db);
        SitkisDBTool dbtool = new SitkisDBTool();
        dbtool.setDbName(db);
        // The article count is stored information and stays 0 until fixInfo recounts it.
        assertEquals(0, dbtool.getArticleCount());
        dbtool.fixInfo();
        assertEquals(3, dbtool.getArticleCount());
    }
}
