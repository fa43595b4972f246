package mineria.networks;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps each node to the Vector of its network ties
 *
 */
public class NetworkHashtable {
    private Hashtable ht;

    public NetworkHashtable() {
        super();
        ht = new Hashtable();
    }

    /**
     * adds the object while adding the reverse tie to the hashtable
     *
     *@param nt
     */
    public void add(NetworkTie nt) {
        Vector v;
        // Ties are stored under the tie's from node.
        if (ht.containsKey(nt.from)) v = (Vector) ht.get(nt.from);
        else v = new Vector();
        // Equality is by string form, so a tie with the same ends and strength is not added twice.
        if (!v.contains(nt)) {
            v.add(nt);
            ht.put(nt.from, v);
        }
        //now do the reverse...
        if (ht.containsKey(nt.to)) v = (Vector) ht.get(nt.to);
        else v = new Vector();
        // The reverse is a copy, so the tie stored under the from node keeps its direction.
        nt = (NetworkTie) nt.clone();
        String tmpTo = new String(nt.to);
        nt.to = nt.from;
        nt.from = tmpTo;
        //put reverse arc in
        if (!v.contains(nt)) {
            v.add(nt);
            ht.put(nt.from, v);
        }
    }

    /**
     * returns Vector of ties of the node
     *
     *@param node
     *@return the ties, or null if the node is unknown
     */
    public Vector get(String node) {
        return (Vector) ht.get(node);
    }

    /**
     * returns keys in Hashtable
     *
     *@return the node keys
     */
    public Enumeration keys() {
        return ht.keys();
    }

    /**
     * returns number of nodes in network
     *
     *@return the node count
     */
    public int nodeCount() {
        return ht.size();
    }

    /**
     * adds the object without the 2mode mirroring
     *
     *@param key the node
     *@param v
     */
    public void put(String key, Vector v) {
        ht.put(key, v);
    }

    public void remove(Object o) {
        ht.remove(o);
    }
}
