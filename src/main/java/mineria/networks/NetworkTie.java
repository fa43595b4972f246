package mineria.networks;

/**
 * Stores network tie information
 *
 *
 */
public class NetworkTie implements Cloneable {
    public String from;
    public int tieStrength;
    public String to;

    /**
     * Two ties are equal only when their string forms match: both ends and the strength.
     */
    public boolean equals(Object o) {
        NetworkTie t;
        try {
            t = (NetworkTie) o;
        } catch (Exception e) {
            //except if they're not
            return false;
        }
        if (t == null) {
            return false;
        }
        if (t.toString().equals(this.toString())) {
            return true; //they are the same thing
        }
        return false; //they are not the same thing
    }

    /**
     * A copy of the same class, with the same ends and strength.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Provides a valid hashcode based on this object
     *
     *@return the hash of the string form
     */
    public int hashCode() {
        // Hash follows toString, so changing a field after storing the tie in a hashed collection
        // changes its hash.
        return toString().hashCode(); //do the toString
    }

    /**
     * basic standard two-string network tie outputting the ties
     *
     *@return the string to write
     */
    public String toString() {
        // For from "a", to "b", strength 3 this gives "a" "b" 3 with a newline.
        return "\"" + from + "\" \"" + to + "\" " + tieStrength + "\n";
    }
}
