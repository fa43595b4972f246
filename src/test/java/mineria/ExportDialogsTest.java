package mineria;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A field that is not a number stops an export with a message.
 */
public class ExportDialogsTest {

    static Object messageOf(final ExportSelectDialog dlg) throws Exception {
        Thread t = TestData.inBackground(() -> dlg.exportButton_actionPerformed(null));
        Object message = TestData.dismissMessage();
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
        dense.CitingMinYear.setText("");
        assertEquals("Minimum citing article year not an integer value!", messageOf(dense));
    }
}
