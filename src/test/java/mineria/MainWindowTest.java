/*
 * Walks the main window through start-up, import, a refused overwrite, the about box and a change
 * of database. Each menu item runs on a background thread while the test answers the dialog it
 * opens. The steps share one frame and the settings file, so they run in order within one test.
 */
package mineria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFileChooser;

import org.junit.Test;

/**
 * The main window as the start command opens it, and the menu items that work on it.
 */
public class MainWindowTest {

    @Test
    public void startImportFixAboutAndSetDatabase() throws Exception {
        // Without a settings file, start-up uses the default database name.
        new File("C:\\sitkis.cfg").delete();
        File export = TestData.write("menu.txt", TestData.export(TestData.SAMPLE));
        Main.main(new String[0]);
        SitkisFrame frame = TestData.showing(SitkisFrame.class);
        assertEquals("Database: citations", frame.jLabel1.getText());
        assertEquals("Articles: 0", frame.jLabel2.getText());

        // File > Import: choose the file, dismiss the success message; the import is then fixed.
        Thread t = TestData.inBackground(() -> frame.jMenuItem2.doClick());
        JFileChooser fc = TestData.inDialog(JFileChooser.class);
        TestData.onEdt(() -> {
            fc.setSelectedFile(export);
            fc.approveSelection();
        });
        assertEquals("File import successful!", TestData.dismissMessage());
        t.join();
        // The label shows 3 only once the import's stored count has been fixed.
        assertEquals("Articles: 3", frame.jLabel2.getText());

        // Articles > Article statistics onto an existing file: closing the overwrite question keeps it.
        File stats = TestData.write("stats.txt", "kept");
        t = TestData.inBackground(() -> frame.jMenuItem9.doClick());
        JFileChooser sc = TestData.inDialog(JFileChooser.class);
        TestData.onEdt(() -> {
            sc.setSelectedFile(stats);
            sc.approveSelection();
        });
        assertEquals("Do you want to overwrite the file " + stats.getPath() + "?", TestData.dismissMessage());
        // A bounded wait, unlike the other joins.
        t.join(5000);
        assertEquals("[kept]", TestData.lines(stats).toString());

        // Help > About shows the window's title; OK closes it.
        t = TestData.inBackground(() -> frame.jMenuHelpAbout.doClick());
        SitkisFrame_AboutBox about = TestData.showing(SitkisFrame_AboutBox.class);
        assertEquals("SITKIS", about.jLabel1.getText());
        TestData.onEdt(() -> about.button1.doClick());
        t.join();
        assertFalse(about.isShowing());

        // Options > Set database with a new name.
        t = TestData.inBackground(() -> frame.jMenuItem1.doClick());
        SitkisFrame_setDBBox box = TestData.showing(SitkisFrame_setDBBox.class);
        assertEquals("citations", box.dbNameBox.getSelectedItem());
        TestData.onEdt(() -> {
            box.dbNameBox.getEditor().setItem("other");
            box.okButton.doClick();
        });
        t.join();
        assertEquals("Database: other", frame.jLabel1.getText());
        // The newly named database has no articles yet.
        assertEquals("Articles: 0", frame.jLabel2.getText());
        // The chosen name is written as the first line of the settings file.
        BufferedReader br = new BufferedReader(new FileReader("C:\\sitkis.cfg"));
        assertEquals("other", br.readLine());
        br.close();
        TestData.onEdt(() -> frame.dispose());
    }
}
