package mineria.networks;

/**
 * Stores tie information for double stored weight
 *
 *
 */
public class NetworkTieDouble extends NetworkTie {
    public double doubleTieStrength;

    /**
     * basic standard two-string network tie outputting the ties
     *
     *@return the string to write
     */
    public String toString() {
        // The double strength replaces tieStrength here, so equality and hash ignore tieStrength;
        // 2.0 prints as "2.0", never matching an int 2.
        return "\"" + from + "\" \"" + to + "\" " + Double.toString(doubleTieStrength) + "\n";
    }
}
