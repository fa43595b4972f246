/*
 * Draws each graph vertex as a small dot with its label, red when the IDNetwork marks that label
 * selected, black otherwise.
 */
package mineria.networks;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.decorators.StringLabeller;

import java.awt.Color;
import java.awt.Graphics;

import samples.preview_new_graphdraw.VertexRenderer;
import samples.preview_new_graphdraw.VisVertex;

public class ArticleVertexRenderer implements VertexRenderer {
    private Graph graph;
    private IDNetwork nw;
    
    public ArticleVertexRenderer(Graph g, IDNetwork network) {
        graph = g;
        nw = network;
    }
    
    public ArticleVertexRenderer() {
        graph = null;
    }
    
    public void renderVertex(Graphics g, VisVertex vc) {
        StringLabeller l = StringLabeller.getLabeller(graph);
        String label = l.getLabel(vc.getVertex());
        // Selection is keyed by the label string, so labels must match the titles passed to
        // select.
        if(nw.isSelected(label)) g.setColor(Color.red);
        else g.setColor(Color.black);
        g.drawString(label, (int) vc.getX() + 5, (int) vc.getY() - 5);
        // The 6-pixel oval starts 3 pixels up and left, centring it on the vertex.
        g.fillOval((int) vc.getX() - 3, (int) vc.getY() - 3,6,6);
    }
}
