package mineria.networks;

import java.util.Iterator;
import java.util.Vector;

/**
 * Class which takes care of low-level stuff for maintaining a two dimensional network. It keeps track of node counts
 * and the raw tie data.
 *
 */
public class Network2D {
    /**
     * Counts are never derived from ties; they stay 0 until set by the caller.
     */
    private int fromCount; //number of nodes in one set
    private Vector ties; //actual data

    private int toCount; //number of nodes in other set

    /**
     * Constructor for the Network2D object
     */
    public Network2D() {
        ties = new Vector();
    }

    /**
     * Gets the fromCount attribute of the Network2D object
     *
     *@return The fromCount value
     */
    public int getFromCount() {
        return fromCount;
    }

    /**
     * Gets the iterator attribute of the Network2D object
     *
     *@return The iterator value
     */
    public Iterator getIterator() {
        // The Vector iterator is fail-fast: adding a tie while iterating throws
        // ConcurrentModificationException.
        return ties.iterator();
    }

    /**
     * Gets the toCount attribute of the Network2D object
     *
     *@return The toCount value
     */
    public int getToCount() {
        return toCount;
    }

    /**
     * Put a tie in the object
     *
     *@param newtie NetworkTie you want to add
     */
    public void putTie(NetworkTie newtie) {
        // Duplicates are kept; no equality check is made here.
        ties.add(newtie);
    }

    /**
     * Sets the fromCount attribute of the Network2D object
     *
     *@param cntf
     */
    public void setFromCount(int cntf) {
        fromCount = cntf;
    }

    /**
     * Method setToCount.
     *
     *@param cntto
     */
    public void setToCount(int cntto) {
        toCount = cntto;
    }
}
