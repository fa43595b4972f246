package mineria;

import java.util.Vector;

/** This class holds a Vector of nodes, each stored with a given value*/

public class NodeSorter {
    
    /**
     * maxTie and nodes are parallel: index i in both refers to the same node.
     */
    private Vector maxTie;
    private Vector nodes;
    
    public NodeSorter() {
        nodes = new Vector();
        maxTie = new Vector();
    }
    
    public double getMaxTie( int i ) {
        return ( (Double)maxTie.get(i) ).doubleValue();
    }
    
    public String getNode( int i ) {
        return (String)nodes.get(i);
    }
    
    /**
     * Keeps the values in descending order. A new node goes before the first strictly smaller
     * value, so equal values keep insertion order. Example: [0.9, 0.5] plus 0.7 gives [0.9, 0.7,
     * 0.5].
     */
    public void put ( String node, double d ) {
        Double dob = new Double( d );
        int i = 0;
        boolean found = false;
        if ( nodes.size() < 1 ) { /// Check if the list is empty
            maxTie.add( dob );
            nodes.add( node );
            return;
        }
        for ( i = 0 ; i < maxTie.size(); i++ ) { // Sort and make sure the ones with lower values are at rear
            
            if ( ((Double)maxTie.get( i ) ).compareTo( dob ) < 0 ) {
                found = true;
                maxTie.insertElementAt( dob, i );
                nodes.insertElementAt( node, i );
                // Pushes i past the size to end the loop after one insertion.
                i = maxTie.size() + 5;
            }
        }
        
        if ( !found ) { // if no lesser one is found, just add to the end
            maxTie.add( dob );
            nodes.add( node );
        }
        return;
    }
    
    public int size() {
        return nodes.size();
    }
}
