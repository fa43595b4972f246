/*
 * Shows an article network laid out in a circle in a GraphLayoutPanel, with a button and a list
 * below it. A vertex click flips that article's selection in the IDNetwork by its label and
 * repaints. The renderer shares the same IDNetwork and draws the result. The button asks
 * SitkisDBTool for the references common to the selected ids and fills the list, so the IDNetwork
 * holds the selection state that clicks, drawing and the lookup all share.
 */
package mineria;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.StringLabeller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import mineria.networks.ArticleVertexRenderer;
import mineria.networks.IDNetwork;
import samples.preview_new_graphdraw.event.ClickEvent;
import samples.preview_new_graphdraw.event.ClickListener;
import samples.preview_new_graphdraw.impl.GraphLayoutPanel;
import samples.preview_new_graphdraw.impl.SimpleEdgeRenderer;
import samples.preview_new_graphdraw.staticlayouts.CircleLayout;

/**
 * Draws the citing co-citation network. Clicking an article toggles its selection (drawn red),
 * and the button lists the references that all selected articles cite.
 */
public class SitkisNetworkFrame extends JFrame implements ClickListener {

  Graph graph;
  IDNetwork nw;
  SitkisDBTool dbtool;
  GraphLayoutPanel graphPanel;
  JPanel jPanel1 = new JPanel();
  JButton commonRefsButton = new JButton();
  JList commonRefsList = new JList();

  public SitkisNetworkFrame(Graph g, IDNetwork nw, SitkisDBTool dbtool) {
    graph = g;
    this.nw = nw;
    this.dbtool = dbtool;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setTitle("Citing co-citation network");
    // Only this window closes; the main window stays.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    Dimension size = new Dimension(600, 600);
    CircleLayout layout = new CircleLayout();
    // The circle takes the left two thirds; labels are drawn to the right of their articles.
    layout.initializeLocations(new Dimension(400, 600), graph);
    // The renderer is given nw so it can draw each article by its current selection.
    graphPanel = new GraphLayoutPanel(graph, size, new ArticleVertexRenderer(graph, nw), new SimpleEdgeRenderer());
    // Only vertex clicks are reported, so edgeClicked stays empty.
    graphPanel.setClickPolicy(GraphLayoutPanel.VERTEX_ONLY_POLICY);
    graphPanel.addClickListener(this);
    // The locations are computed above, before they are emitted into the panel.
    graphPanel.setLayoutDisplay(layout.emit());
    commonRefsButton.setText("Common references of selected articles");
    commonRefsButton.addActionListener(new SitkisNetworkFrame_commonRefsButton_actionAdapter(this));
    JScrollPane listScroll = new JScrollPane(commonRefsList);
    listScroll.setPreferredSize(new Dimension(600, 120));
    jPanel1.setLayout(new BorderLayout());
    jPanel1.add(commonRefsButton, BorderLayout.NORTH);
    jPanel1.add(listScroll, BorderLayout.CENTER);
    this.getContentPane().add(graphPanel, BorderLayout.CENTER);
    this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
    // pack sizes the window from its parts' preferred sizes, such as the list's 600 by 120.
    pack();
  }

  /**
   * Toggles the selection of the clicked article, found by its label.
   */
  public void vertexClicked(ClickEvent e) {
    String label = StringLabeller.getLabeller(graph).getLabel((Vertex) e.getGraphObject());
    nw.toggleSelected(label);
    // The repaint makes the renderer redraw the changed selection at once.
    graphPanel.repaint();
  }

  public void edgeClicked(ClickEvent e) {
  }

  void commonRefsButton_actionPerformed(ActionEvent e) {
    // Each press replaces the list with the answer for the current selection.
    commonRefsList.setListData(dbtool.getCommonRefs(nw.getSelectedIds()));
  }
}
