/*
 * Checks the input handling of the export dialogs: a field that does not parse ends the export
 * with a message, and the browse button changes the path field only when a file is really chosen.
 * Each button action runs on a background thread, and the test closes the modal dialog it raises.
 */
package mineria;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.JFileChooser;

import org.junit.Test;

/**
 * A field that is not a number stops an export with a message.
 */
public class ExportDialogsTest {

    static Object messageOf(final ExportSelectDialog dlg) throws Exception {
        Thread t = TestData.inBackground(() -> dlg.exportButton_actionPerformed(null));
        Object message = TestData.dismissMessage();
        // Joining after the dismissal waits until the action has returned, so the next call on the
        // same dialog does not overlap it.
        t.join();
        return message;
    }

    @Test
    public void aNonNumberStopsTheExportWithItsMessage() throws Exception {
        ExportSelectDialog keywords = new ExportSelectDialog(new SitkisDBTool(), ExportSelectDialog.KEYWORDS);
        keywords.articleCitMin.setText("many");
        assertEquals("Minimum citations for citing articles not an integer value!", messageOf(keywords));

        DenseGroupExportDialog dense = new DenseGroupExportDialog(new SitkisDBTool());
        dense.cutoffField.setText("high");
        assertEquals("Cutoff value not double!", messageOf(dense));
        dense.cutoffField.setText("0.5");
        // The cutoff is made valid first, so the next message shows the year field is checked
        // after the cutoff.
        dense.CitingMinYear.setText("");
        assertEquals("Minimum citing article year not an integer value!", messageOf(dense));
    }

    @Test
    public void browsingKeepsThePathUnlessAFileIsChosenToBeWritten() throws Exception {
        final ExportSelectDialog dlg = new ExportSelectDialog(new SitkisDBTool(), ExportSelectDialog.GROUPSTAT);
        File kept = TestData.file("kept.txt"), existing = TestData.write("existing.txt", "x");
        dlg.fileNameField.setText(kept.getPath());
        Thread t = TestData.inBackground(() -> dlg.browseButton_actionPerformed(null));
        JFileChooser fc = TestData.inDialog(JFileChooser.class);
        // Cancelling the chooser must leave the path already in the field.
        TestData.onEdt(() -> fc.cancelSelection());
        t.join();
        assertEquals(kept.getPath(), dlg.fileNameField.getText());

        // An existing file, and the overwrite question closed without an answer.
        t = TestData.inBackground(() -> dlg.browseButton_actionPerformed(null));
        JFileChooser again = TestData.inDialog(JFileChooser.class);
        TestData.onEdt(() -> {
            again.setSelectedFile(existing);
            again.approveSelection();
        });
        // dismissMessage closes the question without pressing a button, which the dialog must
        // treat as a refusal.
        assertEquals("Do you want to overwrite the file " + existing.getPath() + "?", TestData.dismissMessage());
        t.join();
        assertEquals(kept.getPath(), dlg.fileNameField.getText());
    }
}
