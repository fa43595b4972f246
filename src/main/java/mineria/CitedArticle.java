/*
 * Plain record of one cited reference; other code fills its public fields, and toString joins them
 * into the key that tells references apart.
 */
package mineria;

/**
 * One reference from the CR section of an imported record.
 */
public class CitedArticle {
    public String author;
    public String journal;
    public int year;
    public int vol;
    public int page;

    /**
     * The key of a distinct reference. The author holds no comma and the numbers end at the next
     * comma, so the journal goes last and two references differing in any field differ here.
     */
    public String toString() {
        return author + ", " + year + ", V" + vol + ", P" + page + ", " + journal;
    }
}
