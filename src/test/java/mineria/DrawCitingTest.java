/*
 * Checks the network that ties citing articles by the references they share, first through the
 * data tool and then through the drawing window opened by Draw > Citing. The sample is imported
 * once for the class, and both tests only read it. The window test runs the menu action on its own
 * thread, because the action blocks on a question dialog, and makes its clicks on the event
 * thread.
 */
package mineria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.decorators.StringLabeller;

import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;

import mineria.networks.IDNetwork;
import mineria.networks.NetworkTie;

import org.junit.BeforeClass;
import org.junit.Test;

import samples.preview_new_graphdraw.event.ClickEvent;

/**
 * Draw > Citing, on the sample.
 */
public class DrawCitingTest {
    /**
     * Citing article labels: first author, year and title, joined by dashes.
     */
    static final String A = "DOE J-2000-A study of networks", B = "LEE K-2002-Citation analysis revisited",
            C = "KIM S-2004-Another topic";

    static SitkisDBTool db;

    @BeforeClass
    public static void importSample() throws Exception {
        db = TestData.imported(TestData.SAMPLE);
    }

    @Test
    public void articlesSharingReferencesAreTiedAndTheirCommonReferencesListed() throws Exception {
        IDNetwork nw = db.getCitingCoCitations();
        List<String> ties = new Vector<String>();
        for (Iterator i = nw.getIterator(); i.hasNext();)
            ties.add(((NetworkTie) i.next()).toString().trim());
        // Each weight counts shared references: the first two records share two, and the third
        // record shares one with each of them.
        assertEquals(TestData.list("\"" + A + "\" \"" + B + "\" 2", "\"" + A + "\" \"" + C + "\" 1", "\"" + C + "\" \"" + B + "\" 1"),
                TestData.sorted(ties, 0));
        // IDs follow the order in which the records were imported.
        assertEquals(1, nw.getID(A));
        assertEquals(2, nw.getID(B));
        Vector ids = new Vector();
        ids.add(new Integer(1));
        ids.add(new Integer(2));
        // Common references come back as author, year and journal text.
        assertEquals(TestData.list("JONES B, 1995, SCI MAG", "SMITH A, 1990, J NETW"), TestData.sorted(db.getCommonRefs(ids), 0));
    }

    @Test
    public void clickedArticlesAreSelectedAndTheButtonListsTheirReferences() throws Exception {
        final SitkisFrame frame = new SitkisFrame();
        // The tool is set directly, so the frame works on the sample rather than on the database
        // named in the settings file.
        frame.dbtool = db;
        TestData.inBackground(() -> frame.jMenuDrawCiting_actionPerformed(null));
        // Cancelling the minimum-citations question draws every tie.
        assertEquals("Enter minimum number of citations", TestData.dismissMessage());
        SitkisNetworkFrame snf = TestData.showing(SitkisNetworkFrame.class);
        StringLabeller sl = StringLabeller.getLabeller(snf.graph);
        assertEquals(3, snf.graph.numVertices());
        TestData.onEdt(() -> {
            // A click toggles selection, so C, clicked twice, ends unselected while A and B stay
            // selected.
            for (String label : new String[] {A, B, C, C})
                snf.vertexClicked(new ClickEvent(snf.graphPanel, sl.getVertex(label), 0, null));
        });
        assertTrue(snf.nw.isSelected(A) && snf.nw.isSelected(B) && !snf.nw.isSelected(C));
        TestData.onEdt(() -> snf.commonRefsButton.doClick());
        JList refs = snf.commonRefsList;
        assertEquals(2, refs.getModel().getSize());
        // TestData.list sorts its arguments, so this check ignores the order of the list entries.
        assertEquals(TestData.list("JONES B, 1995, SCI MAG", "SMITH A, 1990, J NETW"),
                TestData.list((String) refs.getModel().getElementAt(0), (String) refs.getModel().getElementAt(1)));
        // Closing the drawing closes only it.
        TestData.onEdt(() -> snf.dispatchEvent(new WindowEvent(snf, WindowEvent.WINDOW_CLOSING)));
        assertFalse(snf.isDisplayable());
        TestData.onEdt(() -> frame.dispose());
    }
}
