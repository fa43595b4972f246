/*
 * Plain record of one citing article: public fields with no behaviour, set and read directly by
 * the code that loads and uses it.
 */
package mineria;

/**
 * The stored data of one citing article, as SitkisDBTool.getArticleData reads it.
 */
public class ArticleData {
    public String abstr;
    public String journal;
    public String title;
    public String userComments;
    public boolean filtered;
    public int idnr;
    public int significance;
    public int year;
    public int vol;
    public int iss;
    public int tc;
    public String[] authors;
}
