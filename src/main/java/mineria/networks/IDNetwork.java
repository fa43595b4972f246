package mineria.networks;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class IDNetwork extends Network2D {
    /**
     * Maps article title to its Integer ID.
     */
    protected Hashtable id;
    /**
     * Values are only a non-null marker; presence of the key alone means selected.
     */
    protected Hashtable selected; // search through this to get "selected" 
    //nodes

    /**
     * Creates an empty network
     *
     */
    public IDNetwork() {
        super();
        id = new Hashtable();
        selected = new Hashtable();
    }

    /**
     * Returns the article's ID number
     *
     *@param article the article title
     *@return The iD value, or 0 if the article has no ID
     */
    public int getID(String article) {
        // An unknown title makes i null and unboxing throws; the catch returns 0, so 0 also means
        // a stored ID of 0.
        try {
            Integer i = (Integer) id.get(article);
            return i.intValue();
        } catch (Exception e) {
            System.out.println("IDNetwork threw: " + e);
            System.out.println("Trying to recover: " + article);
            return 0;
        }
    }

    /**
     * returns a Vector of the ids of nodes currently selected
     *
     *@return The selectedIds value
     */
    public Vector getSelectedIds() {
        Enumeration e = selected.keys();
        Vector v = new Vector();
        while (e.hasMoreElements()) {
            // A selected title with no ID yields null here, and Vector accepts it, so the result
            // may hold nulls.
            Integer i = (Integer) id.get(e.nextElement());
            v.add(i);
        }
        return v;
    }

    /**
     * Returns titles of article in selected state
     *
     *@return Enumeration of selected titles
     */
    public Enumeration getSelectedTitles() {
        return selected.keys();
    }

    /**
     * Tells if article is selected
     *
     *@param node
     *@return The selected value
     */
    public boolean isSelected(String node) {
        // Hashtable.get throws NullPointerException on a null key, so node must not be null.
        if (selected.get(node) == null) {
            return false; // you get null back...
        } else {
            return true; // if you get an object
        }
    }

    /**
     * Marks the node as selected
     *
     *@param node the node to select
     */
    public void select(String node) {
        // Selecting an already selected node just replaces the marker.
        selected.put(node, new String("SELECTED"));
    }

    /**
     * Sets the iD attribute of the IDNetwork object
     *
     *@param article The article title
     *@param i       The new iD value
     */
    public void setID(String article, int i) {
        id.put(article, new Integer(i));
    }

    /**
     * Flips the selected state of the node
     *
     *@param node the node to toggle
     */
    public void toggleSelected(String node) {
        // A null node throws here as in isSelected.
        if (selected.get(node) != null) {
            selected.remove(node);
        } else {
            selected.put(node, new String("SELECTED"));
        }
    }

    /**
     * Removes the node from the selection
     *
     *@param node the node to unselect
     */
    public void unSelect(String node) {
        if (selected.get(node) != null) {
            selected.remove(node);
        }
    }
}
