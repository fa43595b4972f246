/*
 * Checks how the settings file records the chosen databases and the default paths. Every test
 * starts without a settings file, so the default name is citations.
 */
package mineria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/**
 * The settings file C:\sitkis.cfg: the known databases (Options > Set database) and the default paths.
 */
public class SettingsTest {

    @Before
    public void noSettingsFile() {
        new File("C:\\sitkis.cfg").delete();
    }

    /**
     * writeDBName records the choice in the settings file, where new tools read it back.
     */
    static void choose(String name) {
        SitkisDBTool db = new SitkisDBTool();
        db.setDbName(name);
        db.writeDBName(name);
    }

    @Test
    public void aChosenDatabaseGoesFirstAndANewOnePushesTheList() {
        assertEquals("citations", new SitkisDBTool().getDbName());
        for (String name : new String[] {"a", "b", "c", "d", "e"})
            choose(name);
        // The list is newest first.
        assertArrayEquals(new String[] {"e", "d", "c", "b", "a"}, new SitkisDBTool().getDBNames());
        choose("c");
        // Choosing a name already listed moves it to the front without making a duplicate.
        assertArrayEquals(new String[] {"c", "e", "d", "b", "a"}, new SitkisDBTool().getDBNames());
        choose("x");
        // The list holds five names, so a sixth pushes out the oldest, a.
        assertArrayEquals(new String[] {"x", "c", "e", "d", "b"}, new SitkisDBTool().getDBNames());
        assertEquals("x", new SitkisDBTool().getDbName());
    }

    @Test
    public void defaultPathsSurviveARoundTripWithoutDisturbingEachOther() {
        choose("mine");
        SitkisDBTool db = new SitkisDBTool();
        db.setDefaultLoadPath("/data/in.txt");
        db.setDefaultSavePath("/data/out.txt");
        db.setDefaultLoadPath("/data/next.txt");
        assertEquals("/data/next.txt", db.getDefaultLoadPath());
        assertEquals("/data/out.txt", db.getDefaultSavePath());
        // Writing the paths leaves the database name unchanged.
        assertEquals("mine", new SitkisDBTool().getDbName());
    }
}
