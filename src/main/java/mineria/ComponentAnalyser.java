/*
 * Finds groups of nodes joined by strong ties, records each node's group through SitkisDBTool and
 * writes every group as a DL edge list. iterateDenseComponents indexes ties by node, ranks nodes
 * by their strongest tie and grows groups breadth-first. relatedNetwork reads the stored groups
 * back and widens each by one step of neighbours, so it depends on an earlier
 * iterateDenseComponents run against the same database. Both write their files through
 * writeNetwork.
 */
package mineria;

import java.io.FileOutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import mineria.networks.Network2D;
import mineria.networks.NetworkHashtable;
import mineria.networks.NetworkTie;
import mineria.networks.NetworkTieDouble;

/**
 * Splits a weighted network into dense sub-groups, stores them in the groups table and writes
 * each group, or each group's related network, as a DL file.
 */
public class ComponentAnalyser {
    private SitkisDBTool dbtool;
    
    public ComponentAnalyser(SitkisDBTool dbtool) {
        this.dbtool = dbtool;
    }
    
    /**
     * Walking the nodes in descending order of their strongest tie, each node not yet grouped
     * whose strongest tie reaches cutoff starts a new group 1, 2, ... that takes in every node
     * reachable through ties of at least cutoff. All other nodes are group 0. Each group n > 0 is
     * written to fname + "group" + n + ".txt". Returns false if a file could not be written.
     */
    public boolean iterateDenseComponents(Network2D nw, double cutoff, String fname) {
        // Prepared before any node's group is written at the end of this method.
        dbtool.createGroupTable();
        NetworkHashtable nht = new NetworkHashtable();
        Iterator it = nw.getIterator();
        // nht indexes the ties by node; the casts require every tie of nw to be a
        // NetworkTieDouble.
        while (it.hasNext())
            nht.add((NetworkTieDouble) it.next());
        boolean ok = true;
        NodeSorter ns = new NodeSorter();
        Enumeration nodes = nht.keys();
        while (nodes.hasMoreElements()) {
            String node = (String) nodes.nextElement();
            double max = Double.NEGATIVE_INFINITY;
            Iterator ties = nht.get(node).iterator();
            while (ties.hasNext())
                max = Math.max(max, ((NetworkTieDouble) ties.next()).doubleTieStrength);
            // A node's rank is its strongest tie; only nodes that occur in some tie are ranked,
            // grouped or stored.
            ns.put(node, max);
        }
        Hashtable group = new Hashtable();
        int groups = 0;
        for (int i = 0; i < ns.size(); i++) {
            String node = ns.getNode(i);
            if (group.get(node) != null)
                continue;
            // A node whose strongest tie is below cutoff has no tie at or above it, so no group
            // can reach it and 0 is final. With cutoff 2 and ties A-B 3 and B-C 1.5, A starts
            // group 1, B joins it and C gets 0.
            if (ns.getMaxTie(i) < cutoff) {
                group.put(node, new Integer(0));
                continue;
            }
            groups++;
            Integer n = new Integer(groups);
            Vector queue = new Vector();
            queue.add(node);
            group.put(node, n);
            // Breadth-first through the dense ties; the other end is whichever end is not the node.
            for (int q = 0; q < queue.size(); q++) {
                String member = (String) queue.get(q);
                Iterator ties = nht.get(member).iterator();
                while (ties.hasNext()) {
                    NetworkTieDouble t = (NetworkTieDouble) ties.next();
                    String other = t.from.equals(member) ? t.to : t.from;
                    // Each node is queued at most once, because it is marked with its group before
                    // it is queued.
                    if (t.doubleTieStrength >= cutoff && group.get(other) == null) {
                        group.put(other, n);
                        queue.add(other);
                    }
                }
            }
            System.out.println("Dense group " + groups + ": " + queue.size() + " nodes");
            // writeNetwork is called before the && so that one failed file doesn't stop the later
            // groups from being written.
            ok = writeNetwork(nw, queue, fname + "group" + groups + ".txt") && ok;
        }
        // Every ranked node got a group in the loop above, so this lookup never yields null.
        for (int i = 0; i < ns.size(); i++)
            dbtool.writeGroup(ns.getNode(i), ((Integer) group.get(ns.getNode(i))).intValue());
        return ok;
    }
    
    /**
     * For each stored group 1, 2, ...: the group's members and every node tied to one of them,
     * written to fname + "related" + n + ".txt" with all ties of nw among those nodes. Returns
     * false if a file could not be written.
     */
    public boolean relatedNetwork(Network2D nw, String fname) {
        boolean ok = true;
        // Groups are read 1, 2, ... until one comes back empty, so the numbering must have no
        // gaps, as iterateDenseComponents gives.
        Vector members = dbtool.getGroup(1);
        for (int n = 1; members.size() > 0; members = dbtool.getGroup(++n)) {
            Hashtable nodes = new Hashtable();
            for (int i = 0; i < members.size(); i++)
                nodes.put(members.get(i), new Integer(n));
            Iterator it = nw.getIterator();
            while (it.hasNext()) {
                NetworkTie t = (NetworkTie) it.next();
                // A tie touching the group adds its other end, so the file holds the group, its
                // direct neighbours and every tie among them, including ties between two
                // neighbours.
                if (members.contains(t.from))
                    nodes.put(t.to, new Integer(n));
                if (members.contains(t.to))
                    nodes.put(t.from, new Integer(n));
            }
            System.out.println("Related network " + n + ": " + nodes.size() + " nodes");
            ok = writeNetwork(nw, nodes.keySet(), fname + "related" + n + ".txt") && ok;
        }
        return ok;
    }
    
    /**
     * Writes the ties of nw between the nodes in the layout of
     * SitkisNetworkExporter.exportCoCitations.
     */
    private boolean writeNetwork(Network2D nw, Collection nodes, String filename) {
        try {
            FileOutputStream fos = new FileOutputStream(filename, false);
            // The header counts every given node, including nodes with no tie inside the set.
            String header = "dl n=" + nodes.size() + " format=edgelist1 labels embedded type=symmetric \r\ndata:\r\n";
            fos.write(header.getBytes());
            Iterator i = nw.getIterator();
            while (i.hasNext()) {
                NetworkTie nwt = (NetworkTie) i.next();
                if (nodes.contains(nwt.from) && nodes.contains(nwt.to))
                    fos.write((nwt.toString() + "\r\n").getBytes());
            }
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            System.out.println("ComponentAnalyser.writeNetwork(): " + e);
        }
        return false;
    }
}
