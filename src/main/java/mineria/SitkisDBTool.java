/*
 * Wraps a citation database reached over JDBC-ODBC, plus a small text config file, and turns SQL
 * queries into networks, tab-separated tables and single-article records. The queries run over
 * citing articles, their authors, institutes and keywords, and the references they cite. Each
 * database method opens its own connection through open(), which uses the dbName taken from the
 * first config line at construction; setDbName changes which data source later calls reach. Most
 * queries join citing_user_information and test its filtered flag, so fixInfo must add an info row
 * for each article before that article is counted. Cluster rows written by writeGroup, into the
 * table createGroupTable rebuilds, feed the group statistics and group networks. Failures are
 * printed and turned into null, zero, empty or partial results instead of being thrown.
 */
package mineria;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import mineria.networks.IDNetwork;
import mineria.networks.Network2D;
import mineria.networks.NetworkTie;
import mineria.networks.NetworkTieDouble;

/**
 * Its only state is dbName, because each call opens and closes its own connection and nothing else
 * is held between calls.
 */
public class SitkisDBTool
	{
		/**
		 * Selects how getCoCitations scales a pair's co-citation count AC against the citation
		 * counts A and C of its two references. Values above NORMALIZATION_BM fall back to the raw
		 * count and print a warning.
		 */
		public static int NORMALIZATION_NONE = 0;
		public static int NORMALIZATION_AVG = 1;		// a = 2*AC / (A+C)
		public static int NORMALIZATION_MIN = 2;		// a = AC / min(A, C)
		public static int NORMALIZATION_MAX = 3;		// a = AC / max(A, C)
		public static int NORMALIZATION_BM = 4;		// a = AC / (A + C - AC)

		/**
		 * ODBC data source name that open() appends to jdbc:odbc:. It is set at construction from
		 * the config file and later only by setDbName.
		 */
		private String dbName;

		
		/**
		 * Uses the first config line, or "citations" when getDBNames can't read the file, as the
		 * data source for every later open().
		 */
		public SitkisDBTool()
			{
				String[] dbn = getDBNames();
				if (dbn == null)
				{
					dbName = "citations";
				}
				else
					dbName = dbn[0];
			}	

			
		/**
		 * Drops and recreates the groups table, which holds one row per cited reference (author,
		 * journal, year) with its cluster number. Every earlier group assignment is therefore
		 * lost.
		 */
		public void createGroupTable()
			{
				try (Connection c = open())	// Closed also when there is no table to drop
					{
						Statement s = c.createStatement();
						s.execute("DROP TABLE GROUPS");
						s.close();
						c.close();
					}
					catch(Exception e)
					{
						System.out.println("Could not drop groups-table: " + e);
					}
					// Runs even when the drop failed, for example when no groups table exists yet.
					// A failure here is only printed, and later group queries then fail in their
					// own catch blocks.
					try
					{
						Connection c = open();
						Statement s = c.createStatement();
						s.execute("CREATE TABLE groups (author varchar(50), journal varchar(50), year integer, cluster integer)");
						s.close();
						c.close();
					}
					catch(Exception e)
					{
						System.out.println("Could not create groups-table: " + e);
					}
			}

		/**
		 * Adds a citing_user_information row holding only citing_id for each citing article that
		 * lacks one, so the joins on that table and its filtered flag see every article. The other
		 * columns get whatever defaults the database gives them. Returns 0 whether it succeeds or
		 * fails.
		 */
		public int fixInfo()
			{
				try
					{
						Connection c = open();
						Statement s = c.createStatement();
						s.executeUpdate("INSERT INTO citing_user_information (citing_id) SELECT id FROM citing_articles WHERE ID NOT IN (SELECT citing_id FROM citing_user_information)");
						s.close();
						c.close();
						return 0;
					}
					catch(Exception e)
					{
						System.out.println("Dbtool/getArticleCount: " + e);
						return 0;
					}
			}
		/**
		 * Counts citing articles that have an info row and are not filtered. It returns 0 both
		 * when none match and when the query fails, so a caller can't tell these apart.
		 */
		public int getArticleCount()
			{
				int articles = 0;
				try
					{
						Connection c = open();
						Statement s = c.createStatement();
						ResultSet rs = s.executeQuery("SELECT count(*) FROM citing_articles, citing_user_information WHERE citing_id = id and filtered = false");
						if (rs.next())
						articles = rs.getInt(1);
						rs.close();
						s.close();
						c.close();
						return articles;
					}
					catch(Exception e)
					{
						System.out.println("Dbtool/getArticleCount: " + e);
						return 0;
					}
			}
			
		/**
		 * Needs matching rows in abstracts, citing_articles and citing_user_information. If any is
		 * missing, the ArticleData comes back as constructed; on an error it
		 * comes back as filled so far.
		 */
		public ArticleData getArticleData(int idnr)
			{
				// The SELECT fills ten columns that are read back by position below. Changing the
				// column order means renumbering those getters.
				String getAD = "SELECT title, journal, year, volume, issue, tc, filtered, comments, significance, abstract FROM abstracts as ab, citing_articles as c, citing_user_information as u WHERE c.id = u.citing_id AND ab.citing_id = c.id AND c.id = " + idnr;
				// Ordering by nr puts the authors in their stored order, so authors[0] is the
				// author with the lowest nr.
				String getAuthors = "SELECT author FROM citing_authors WHERE citing_id = " + idnr + " ORDER BY nr";
				ArticleData ad = new ArticleData();
				try
				{
					Connection con = open();
					Statement s = con.createStatement();
					ResultSet rs = s.executeQuery(getAD);		//Get basic info from citing_articles
					// Authors are loaded only when the article row exists. If it doesn't, authors
					// keeps whatever ArticleData starts with.
					if (rs.next()){
						ad.abstr = rs.getString(10);
					ad.filtered = rs.getBoolean(7);
					ad.idnr = idnr;
					ad.journal = rs.getString(2);
					ad.significance = rs.getInt(9);
					ad.title = rs.getString(1);
					ad.userComments = rs.getString(8);
					ad.year = rs.getInt(3);
					ad.vol = rs.getInt(4);
					ad.iss = rs.getInt(5);
					ad.tc = rs.getInt(6);
					rs.close();
					s.close();
					//	Get authors into appropriate places
					s = con.createStatement();
					rs = s.executeQuery(getAuthors);
					// Grows the authors array by one slot per row and copies the earlier entries
					// across. Three author rows build arrays of length 1, 2 and 3. ad.authors is
					// read only once i exceeds 1, after the first pass has assigned it.
					int i = 0;
						while (rs.next())
						{
							i+= 1;
							String[] tmp = new String[i];
							for (int j = 1; j < i; j++)
							{
								tmp[j-1] = ad.authors[j-1];
							}
							tmp[i-1] = rs.getString(1);
							ad.authors = tmp;
						}
					}
					else
					{
						rs.close();
						s.close();
					}
				
					
					con.close();
				}
				catch(Exception e)
				{
					System.out.println("getArticleData() caught: " + e);
				}
				return ad;
			}
			
		/**
		 * Returns one String[5] per unfiltered citing article: first author (nr 0), year, journal,
		 * title and tc. The selected id column is not copied. An article with no nr 0 author drops
		 * out of the join. Returns null on any error.
		 */
		public Vector getArticleStats()
		{
			Vector v = new Vector();
			try
				{
				Connection con = open();
					String artStats = "SELECT author, year, journal, title, id, tc FROM citing_articles as c, citing_authors as a, citing_user_information as ui WHERE a.nr = 0 AND ui.citing_id = id and a.citing_id = id and filtered = false";
					Statement s = con.createStatement();
					ResultSet rs = s.executeQuery(artStats);
					while(rs.next())
					{
						String[] line = new String[5];
						line[0] = rs.getString(1);
						line[1] = Integer.toString(rs.getInt(2));
						line[2] = rs.getString(3);
						line[3] = rs.getString(4);
						line[4] = Integer.toString(rs.getInt(6));
						v.add(line);
					}
					
					rs.close();
					s.close();
					con.close();
					return v;
				}
			catch (Exception e)
				{
					System.out.println("getArticleStats(): " + e);
					return null;
				}
		}
			
		/**
		 * Builds a two-mode network. Citing nodes are labelled first author-journal-year;
		 * reference nodes are labelled author-journal-year and must be cited at least filter times
		 * by unfiltered articles. Citing rows also need tc >= citingFilter and a year within
		 * [minYear, maxYear], but the citation count compared with filter is taken over all
		 * unfiltered articles.
		 */
		public Network2D getArticleToReference(int filter, int citingFilter, int minYear, int maxYear){
			Network2D nw = new Network2D();
			int toCount = 0;
			// Keys are citing labels and the stored value is never read. The key count gives the
			// number of distinct from-nodes.
			Hashtable ht = new Hashtable();
			String gotCited = "SELECT AUTHOR, JOURNAL, YEAR, COUNT(*) FROM cited_articles as ca, relations as r, citing_user_information as cui WHERE r.citing_id = cui.citing_id AND r.cited_id = ca.id AND cui.filtered = false GROUP BY author, journal, year";
			String toSource = "SELECT a.AUTHOR, c.JOURNAL, c.YEAR FROM citing_authors as a, citing_articles as c, citing_user_information as cui, relations as r, cited_articles as ca WHERE ca.id = r.cited_id AND r.citing_id = cui.citing_id and r.citing_id = c.id AND r.citing_id = a.citing_id AND cui.filtered = false AND ca.author = ? AND ca.journal = ? AND ca.year = ? AND a.nr = 0 AND c.tc >= " + citingFilter + " AND c.year >= " + minYear + " AND c.year <= " + maxYear;


		try{
				Connection con = open();
				
				
				System.out.println(gotCited);
				Statement s = con.createStatement();
				ResultSet rs = s.executeQuery(gotCited);
				while(rs.next()){
					if(rs.getInt(4) < filter)
						{
							continue;	// Ignore if not cited often enough
						} 
										
					String toAuthor = rs.getString(1);
					String toJournal = rs.getString(2);
					int toYear = rs.getInt(3);
										
					// For example, reference Smith, J Econ, 1990 becomes Smith-J Econ-1990, the
					// same shape as the citing labels.
					String to = toAuthor + "-" + toJournal + "-" + Integer.toString(toYear);
					// Counts every reference that passes filter, even one with no citing article
					// inside the tc and year limits. toCount can therefore exceed the number of
					// reference nodes that actually get a tie.
					toCount++;
					
					// A new prepared statement is made and closed for each reference. Its three
					// placeholders take that reference's author, journal and year.
					PreparedStatement ps = con.prepareStatement(toSource);	// Gets the articles that cited this one
					ps.setString(1, toAuthor);
					ps.setString(2, toJournal);
					ps.setInt(3, toYear);
					ResultSet rs2 = ps.executeQuery();
					while(rs2.next()){
						// Two citing articles with the same first author, journal and year get the
						// same label and so share one node.
						String from = rs2.getString(1) + "-" + rs2.getString(2) + "-" + Integer.toString(rs2.getInt(3));
						ht.put(from, new String("Placeholder"));
						NetworkTie nwt = new NetworkTie();
						nwt.from = from;
						nwt.to = to;
						// Each citing row adds a tie of strength 1. How repeated from/to pairs
						// combine is decided by Network2D.putTie.
						nwt.tieStrength = 1;
						nw.putTie(nwt);
					}
					rs2.close();
					ps.close();
				}
				rs.close();
				s.close();
				
				con.close();
		
			}catch(Exception e){
				System.out.println("DBTool / get2DNetwork(): " + e);		
				// No partial network is returned, and the node counts are set only after a
				// successful read.
				return null;
			}
			nw.setToCount(toCount);
			nw.setFromCount(ht.size());
			System.out.println("Network size = " + ht.size() + " X " + toCount + "." );
			return nw;
		}
		
		/**
		 * Ties every author of each unfiltered citing article to a node labelled year-title, one
		 * tie per author row. The distinct author and article labels become the from and to
		 * counts.
		 */
		public Network2D getAuthorToArticle()
			{
				Network2D nw = new Network2D();
				Hashtable authors = new Hashtable();
				Hashtable articles = new Hashtable();
				
				try
					{
						Connection con = open();
						String authorToArticle = "SELECT AUTHOR, TITLE, YEAR FROM citing_authors as a, citing_articles, citing_user_information as ui WHERE ui.citing_id = id AND a.citing_id = id AND ui.filtered = false";
						Statement s = con.createStatement();
						ResultSet rs = s.executeQuery(authorToArticle);
						while (rs.next())		// One tie per author of each unfiltered article
						{
								
							NetworkTie ntie = new NetworkTie();
							String title = rs.getString(2);
							int year = rs.getInt(3);
							String to;
							// Titles under 30 characters stay whole; longer titles keep their
							// first 30 characters. Two articles from the same year whose titles
							// share those 30 characters merge into one node.
							if (title.length() < 30)							// If title is short, whole
								to = Integer.toString(year) + "-" + title;
							else 												//If title is longer than 30 chars, cut off the rest
								to = Integer.toString(year) + "-" + title.substring(0, 30);
								
							to = to.replace('"', '*');	// If title contains quotation marks, replace with asterisk
							
							ntie.from = rs.getString(1);
							ntie.to = to;
							ntie.tieStrength = 1;

							authors.put(ntie.from, new Object());	// Distinct nodes, used for the network size
							articles.put(ntie.to, new Object());
							nw.putTie(ntie);
							// Prints one dot per row as progress output.
							System.out.print(".");
						}
						
						rs.close();
						s.close();
						con.close();
						nw.setFromCount(authors.size());
						nw.setToCount(articles.size());
						return nw;
					}
				catch(Exception e)
					{
						System.out.println("getAuthorToArticle(): " + e);
						return null;
					}
			}

		/**
		 * Links pairs of citing articles that cite a reference with the same author, journal and
		 * year. The tie strength is the number of such matching reference pairs, and the IDNetwork
		 * keeps the article id behind each label. The filtered flag is not consulted in this
		 * query.
		 */
		public IDNetwork getCitingCoCitations()
			{
				IDNetwork nw = new IDNetwork();
				Hashtable articles = new Hashtable();
								
				// Requiring ca1.title < ca2.title keeps each unordered pair once and drops pairs
				// whose titles are equal. count(*) counts joined cited_articles rows that agree on
				// author, journal and year.
				String toSource = "SELECT ca1.journal, ca1.title, ca1.year, a1.author, ca2.journal, ca2.title, ca2.year, a2.author, count(*), ca1.id, ca2.id FROM citing_articles AS ca1, relations AS r1, cited_articles AS cd1, citing_articles AS ca2, relations AS r2, cited_articles AS cd2, citing_authors as a1, citing_authors as a2 WHERE a1.nr = 0 and a2.nr = 0 AND r1.citing_id = ca1.id AND r2.citing_id = ca2.id AND cd1.id = r1.cited_id AND cd2.id = r2.cited_id AND cd1.author = cd2.author AND cd1.journal = cd2.journal and cd1.year = cd2.year and a1.citing_id = ca1.id AND a2.citing_id = ca2.id AND ca1.title < ca2.title GROUP BY ca1.journal, ca1.title, ca1.year, a1.author, ca2.journal, ca2.title, ca2.year, a2.author, ca1.id, ca2.id";

				try
					{
						Connection con = open();
						
						Statement s = con.createStatement();
						ResultSet rs = s.executeQuery(toSource);
						while(rs.next())		// One row per pair of citing articles sharing references
						{
							NetworkTie ntie = new NetworkTie();
							String authorFrom = rs.getString(4);
							String authorTo = rs.getString(8);
							String titleFrom = rs.getString(2);
							String titleTo = rs.getString(6);
							String yearFrom = Integer.toString(rs.getInt(3));
							String yearTo = Integer.toString(rs.getInt(7));
							
							titleFrom = titleFrom.replace('"', '*');	// If title contains quotation marks, replace with asterisk
							titleTo = titleTo.replace('"', '*');
							
							// Titles of up to 30 characters stay whole; a title of 31 or more
							// keeps only its first 20 characters.
							if (titleFrom.length() > 30)
								titleFrom = titleFrom.substring(0, 20);
							if (titleTo.length() > 30)
								titleTo = titleTo.substring(0, 20);
							
							// Labels take the form author-year-title, for example Smith-1998-Firm
							// growth.
							ntie.from = authorFrom + "-" + yearFrom + "-" + titleFrom;
							ntie.to = authorTo + "-" + yearTo + "-" + titleTo;
							ntie.tieStrength = 1;
							// Stores columns 10 and 11, the ids of the two citing articles, under
							// their labels.
							nw.setID(ntie.from, rs.getInt(10));
							nw.setID(ntie.to, rs.getInt(11));
							articles.put(ntie.from, new Object());	// Distinct nodes, used for the network size
							articles.put(ntie.to, new Object());
							// Replaces the 1 set above with the pair's shared-reference count from
							// column 9.
							ntie.tieStrength = rs.getInt(9);
							nw.putTie(ntie);
						}
						
						rs.close();
						s.close();
						con.close();
					}
					catch (Exception e)
						{
							System.out.println("DBTool / getCitingCoCitations(): " + e);		
							return null;
						}
				// The network is one-mode, so both counts equal the number of distinct article
				// labels.
				nw.setToCount(articles.size());
				nw.setFromCount(articles.size()); 
				return nw;
			}		
		
		/**
		 * Builds a co-citation network of references: two references are tied once for each
		 * unfiltered citing article that cites both. Only references cited at least minC times by
		 * articles with tc >= minTC and a year within [minYear, maxYear] take part. The
		 * per-reference query that finds citing articles checks only the filtered flag. Raw pair
		 * counts are then scaled by the chosen normalization into NetworkTieDouble strengths.
		 */
		public Network2D getCoCitations(int minCites, int minTC, int minYear, int maxYear, int normalization)
			{
				// Maps a dyad string to the NetworkTie that accumulates its count.
				Hashtable network = new Hashtable();
				// Maps a reference label author-journal-year to its citation count; normalization
				// reads these back as A and C.
				Hashtable refC_ht = new Hashtable();
				// Holds the distinct reference labels that appear in at least one tie; its size
				// becomes the from count.
				Hashtable countN = new Hashtable();
				Network2D ties = new Network2D();
				
				// Raising any threshold below 2 up to 2 means references with a single qualifying
				// citation are always left out. For example, minCites 0 or 1 becomes 2.
				int minC = minCites;
				if (minC < 2)
					minC = 2;
									
				String queryRefs = "SELECT ci.author, ci.journal, ci.year, count(*) FROM citing_user_information AS ui, citing_articles AS ca, cited_articles AS ci, relations AS r WHERE ca.id=r.citing_id And ci.id=r.cited_id And ui.citing_id=ca.id And ui.filtered=FALSE AND ca.tc>=" + minTC + " And ca.year>=" + minYear + " And ca.year<=" + maxYear + " GROUP BY ci.author, ci.journal, ci.year";
				String queryCiting = "SELECT ui.citing_id FROM citing_user_information AS ui, cited_articles AS ci, relations AS r WHERE ui.filtered = false AND ui.citing_id = r.citing_id and ci.id = r.cited_id AND ci.author = ? AND ci.journal = ? AND ci.year = ? ";

				try
					{
						Connection c = open();
						Vector refs = new Vector();		// Holds all the authors, journals and years that will be used
						PreparedStatement ps = c.prepareStatement(queryCiting);
						Statement s = c.createStatement();
						ResultSet rs = s.executeQuery(queryRefs);

						int refCount = 0;
						while (rs.next())
							{
								int refC_int = rs.getInt(4);
								if (refC_int >= minC)
								{
									String[] ref = new String[3];
									ref[0] = rs.getString(1);
									ref[1] = rs.getString(2);
									ref[2] = Integer.toString(rs.getInt(3));
									// The key uses the same dash format as the tie endpoints built
									// later, so the normalization lookups find it. If the two
									// formats differ, get returns null and the cast fails into the
									// catch.
									refC_ht.put(ref[0] + "-" + ref[1] + "-" + ref[2], new Integer(refC_int));
									refs.add(ref);
									refCount++;
								}
							}
						rs.close();
						s.close();
						System.out.println("Viable references identified, total: " + refCount);
						Hashtable citing= new Hashtable();		// Will hold every citing document id

						Enumeration e = refs.elements();
						int refsRead = 0;
						
						while (e.hasMoreElements())		// Calculates the citing documents
							{
								String[] ref = (String[]) e.nextElement();
								ps.setString(1, ref[0]);
								ps.setString(2, ref[1]);
								ps.setInt(3, Integer.parseInt(ref[2]));
								rs = ps.executeQuery();
								while(rs.next())
									{
										Integer cid = new Integer(rs.getInt(1));
										Vector refVec = (Vector)citing.get(cid);	// Has someone cited from this before?
										if (refVec == null)		// First reference from this one
											refVec = new Vector();
										// Each article's reference vector is kept in descending
										// author, journal, year order, which fixes the direction
										// of every pair built below.
										refVec = insertAlphabetically(refVec, ref);
										if (refVec == null)
											System.out.println("WHAT!#&!?=");
										citing.put(cid, refVec);									
									}
								rs.close();
								refsRead++;
								System.out.println("Done: " + refsRead + "/" + refCount);
								
							}
						System.out.println("Read all citing IDs.");	
						ps.close();
						// The connection is closed here; everything after this works only on the
						// in-memory tables.
						c.close();
												
						e = citing.keys();
						while (e.hasMoreElements())
							{
								Vector v = (Vector)citing.get(e.nextElement());
								
								if (v == null)
									{
										System.out.println("WOOT?");
										continue;
									}
								// Every pair j < k in one article's vector adds 1 to its dyad. An
								// article citing X, Y and Z adds to X-Y, X-Z and Y-Z, while an
								// article with a single kept reference adds nothing.
								for (int j = 0; j < v.size()-1; j++)
									{
										String[] from = (String[])v.elementAt(j);
										for (int k = j + 1; k < v.size(); k++)
											{
												String[] to = (String[])v.elementAt(k);
												// The key depends on which reference comes first in
												// the vector; insertAlphabetically keeps every vector
												// in one order, so a pair always reaches one tie.
												String dyad = from[0] + "-" + from[1] + "-" + from[2] + " " + to[0] + "-" + to[1] + "-" + to[2];
												NetworkTie nwt = (NetworkTie)network.get(dyad);
												if (nwt == null)
													{
														nwt = new NetworkTie();
														nwt.from = from[0] + "-" + from[1] + "-" + from[2];
														nwt.to = to[0] + "-" + to[1] + "-" + to[2];
														nwt.tieStrength = 0;
													}
												nwt.tieStrength++;
												network.put(dyad, nwt);
												// Records both endpoints as network nodes; putting
												// an existing key again leaves the count unchanged.
												countN.put(nwt.from, new Object());
												countN.put(nwt.to, new Object());
											}	
									}
							}
						e = network.elements();
						while (e.hasMoreElements())
							{
								NetworkTie nwt = (NetworkTie)e.nextElement();
								NetworkTieDouble nwtd = new NetworkTieDouble();
								nwtd.from = nwt.from;
								nwtd.to = nwt.to;
								// These are separate ifs, not else-ifs, and each valid value
								// matches exactly one of them. A negative value matches none, so
								// doubleTieStrength is not set here.
								if (normalization == NORMALIZATION_NONE)
									nwtd.doubleTieStrength = (double)nwt.tieStrength;
								
								if (normalization == NORMALIZATION_AVG)								
									{
										int ac = ((Integer)refC_ht.get(nwt.from)).intValue();
										int bc = ((Integer)refC_ht.get(nwt.to)).intValue();
										// Example: AC = 3, A = 5 and C = 7 give 2 * 3 / 12 = 0.5.
										nwtd.doubleTieStrength = ((double)nwt.tieStrength * 2) / (ac + bc);
									}
								if (normalization == NORMALIZATION_MIN)								
									{
										int ac = ((Integer)refC_ht.get(nwt.from)).intValue();
										int bc = ((Integer)refC_ht.get(nwt.to)).intValue();
										// With the same numbers: 3 / min(5, 7) = 0.6.
										nwtd.doubleTieStrength = (double) nwt.tieStrength / (double) Math.min(ac, bc);
									}									
								if (normalization == NORMALIZATION_MAX)								
									{
										int ac = ((Integer)refC_ht.get(nwt.from)).intValue();
										int bc = ((Integer)refC_ht.get(nwt.to)).intValue();
										// With the same numbers: 3 / max(5, 7) ≈ 0.43.
										nwtd.doubleTieStrength = (double) nwt.tieStrength / (double) Math.max(ac, bc);
									}									
								if (normalization == NORMALIZATION_BM)								
									{
										int ac = ((Integer)refC_ht.get(nwt.from)).intValue();
										int bc = ((Integer)refC_ht.get(nwt.to)).intValue();
										// With the same numbers: 3 / (5 + 7 - 3) = 3 / 9 ≈ 0.33.
										nwtd.doubleTieStrength = (double) nwt.tieStrength / (double) (ac + bc - nwt.tieStrength);
									}	
								if (normalization > NORMALIZATION_BM)								
									{
											nwtd.doubleTieStrength = (double)nwt.tieStrength;
											System.out.println("getCoCitationNetwork: invalid normalization method!");
									}

								ties.putTie(nwtd);
							}
					}
					catch(Exception e)
					{
						System.out.println("getCoCitations caught: " + e);
						return null;
					}
				// Only the from count is set, to the number of distinct tied references; the to
				// count is not set here.
				ties.setFromCount(countN.size());
				return ties;
			}
				
		/**
		 * Returns references, as author, year, journal strings, that are cited by every article in
		 * ids. The ids are ORed into one query, the matching rows are grouped by reference, and a
		 * reference is kept when its count equals the number of ids. For ids 4 and 9, a reference
		 * counted 2 is kept and one counted 1 is not. Duplicate ids raise the target count, and
		 * one article citing a reference twice also adds to it.
		 */
		public Vector getCommonRefs(Vector ids)
			{
				Vector refs = new Vector();
				// The opening parenthesis makes the OR chain apply only to the id tests and not to
				// c.id = r.cited_id.
				String sqlSelect = "SELECT author, year, journal, count(*) FROM cited_articles as c, relations as r WHERE c.id = r.cited_id AND ( ";
				String sqlID = "";
				String sqlEnd = ") GROUP BY author, year, journal";
				Enumeration e = ids.elements();
				boolean firstE = true;
				int aCount = 0;
				// Builds r.citing_id = 4 OR r.citing_id = 9 and so on. An empty vector leaves
				// nothing between the parentheses, so the statement is invalid SQL and the catch
				// returns an empty Vector.
				while (e.hasMoreElements())
					{
						aCount++;
						if (!firstE)
							sqlID = sqlID + "OR ";
						sqlID = sqlID + "r.citing_id = " + ((Integer)e.nextElement()).toString() + " ";
						firstE = false;
					}
				
				String sqlQuery = sqlSelect + sqlID + sqlEnd;
				System.out.println("Querying common references: " + sqlQuery);
				
				try
					{
						Connection con = open();
						Statement s = con.createStatement();
						ResultSet rs = s.executeQuery(sqlQuery);
						while (rs.next())
							{
								String author = rs.getString(1);
								String year = Integer.toString(rs.getInt(2));
								String journal = rs.getString(3);
								String ref = author + ", " + year + ", " + journal;
								int cnt = rs.getInt(4);
								// A count above aCount means a reference has more rows than there
								// are ids; it is reported and skipped.
								if (cnt == aCount)
									refs.add(ref);
								else if (cnt > aCount)
									System.out.println("CRITICAL ERROR IN getCommonRefs() !!! PLEASE REPORT.");
							}
						rs.close();
						s.close();
						con.close();
						
					}
				catch(Exception exc)
					{
						System.out.println("SitkisDBTool/getCommonRefs encountered:" + exc);
					}
				return refs;
			}

		/**
		 * Ties each country listed in institutes for an unfiltered citing article to a node
		 * labelled first author-year-title. DISTINCT turns several institutes of one country on
		 * the same article into a single tie.
		 */
		public Network2D getCountryToArticle()
		{
			Network2D nw = new Network2D();
			Hashtable countries = new Hashtable();
			Hashtable articles = new Hashtable();
			
			try
				{
					Connection con = open();
					String countryToArticle = "SELECT DISTINCT country, TITLE, YEAR, author FROM citing_authors as a, institutes as i, citing_articles, citing_user_information as ui WHERE ui.citing_id = id AND i.citing_id = id AND ui.filtered = false AND a.nr=0 AND a.citing_id = ui.citing_id ";
					Statement s = con.createStatement();
					ResultSet rs = s.executeQuery(countryToArticle);
					while (rs.next())		// One tie per country of each unfiltered article
					{
							
						String author = rs.getString(4);
						NetworkTie ntie = new NetworkTie();
						String title = rs.getString(2);
						int year = rs.getInt(3);
						String to;
						// Titles under 30 characters stay whole; longer titles keep only their
						// first 20. A 40-character title keeps characters 0 to 19.
						if (title.length() < 30)							// If title is short, whole
							to = author + "-" + Integer.toString(year) + "-" + title;
						else 												//If title is longer than 30 chars, cut off the rest
							to = author + "-" + Integer.toString(year) + "-" +  title.substring(0, 20);
							
						to = to.replace('"', '*');	// If title contains quotation marks, replace with asterisk
						
						ntie.from = rs.getString(1);
						ntie.to = to;
						ntie.tieStrength = 1;

						countries.put(ntie.from, new Object());	// Distinct nodes, used for the network size
						articles.put(ntie.to, new Object());
						nw.putTie(ntie);
						System.out.print(".");
					}
					
					rs.close();
					s.close();
					con.close();
					nw.setFromCount(countries.size());
					nw.setToCount(articles.size());
					return nw;
				}
			catch(Exception e)
				{
					System.out.println("getAuthorToArticle(): " + e);
					return null;
				}
		}
		/**
		 * Turns each row of cross_citation_dyads, a pair of citing article ids c_a and c_b, into a
		 * tie between their first author-year-title labels. Only the from count is set, to the
		 * number of distinct labels on either side of any tie.
		 */
		public Network2D getCrossCitations()
			{
				Network2D nw = new Network2D();
				Hashtable articles = new Hashtable();
				
				try
					{
						Connection con = open();
						// A pair loses its row when either article has no nr 0 author. The
						// filtered flag is not consulted.
						String crossCitations = "SELECT a.author, b.year, b.title, c.author, d.year, d.title FROM citing_authors AS a, citing_articles AS b, citing_authors AS c, citing_articles AS d, cross_citation_dyads AS ccd WHERE b.id=ccd.c_a And d.id=ccd.c_b And a.citing_id=b.id And c.citing_id=d.id And a.nr=0 And c.nr=0";
						Statement s = con.createStatement();
						ResultSet rs = s.executeQuery (crossCitations);
						while (rs.next())
							{
								NetworkTie ntie = new NetworkTie();
								String authorFrom = rs.getString(1);
								String authorTo = rs.getString(4);
								String titleFrom = rs.getString(3);
								String titleTo = rs.getString(6);
								String yearFrom = Integer.toString(rs.getInt(2));
								String yearTo = Integer.toString(rs.getInt(5));
								
								titleFrom = titleFrom.replace('"', '*');	// If title contains quotation marks, replace with asterisk
								titleTo = titleTo.replace('"', '*');
								
								// Unlike getCitingCoCitations, titles longer than 30 characters
								// are cut to exactly 30, so the same article can get different
								// labels in the two networks.
								if (titleFrom.length() > 30)
									titleFrom = titleFrom.substring(0, 30);
								if (titleTo.length() > 30)
									titleTo = titleTo.substring(0, 30);
								
								ntie.from = authorFrom + "-" + yearFrom + "-" + titleFrom;
								ntie.to = authorTo + "-" + yearTo + "-" + titleTo;
								ntie.tieStrength = 1;
								articles.put(ntie.from, new Object());	// Distinct nodes, used for the network size
								articles.put(ntie.to, new Object());
								nw.putTie(ntie);
								System.out.print(".");
							}
						
						rs.close();
						s.close();
						con.close();
						nw.setFromCount(articles.size());
						return nw;
					}
				catch (Exception e)
					{
						System.out.println("getCrossCitations(): " + e);
						return null;
					}
			}
			
		/**
		 * Reads the first five config lines as known database names, most recent first in the
		 * order writeDBName keeps. A file shorter than five lines leaves the remaining slots null.
		 * A file that can't be opened gives "citations" then four "-" entries. Both paths return
		 * the five-element array, so the result is never null.
		 */
		public String[] getDBNames()
			{
			String[] toReturn = new String[5];
				try
					{
						// Every config reader and writer in this class uses this same fixed path.
						FileReader fr = new FileReader("C:\\sitkis.cfg");
						BufferedReader br = new BufferedReader(fr);
						for(int i = 0; i < 5; i++)
							toReturn[i] = br.readLine();
						br.close();
						fr.close();
						return toReturn;
					}
				catch(Exception e)
					{
						System.out.println("C:\\sitkis.cfg not found.");
						toReturn[0] = "citations";
						for(int i = 1; i < 5; i++)
							toReturn[i] = "-";
						return toReturn;// Return default value
					}
			}
		public String getDbName()
			{
				return dbName;
			}
		
		/**
		 * Returns the text after the first line that starts with LOAD:, so LOAD:D:\data\ gives
		 * D:\data\. Lines of five characters or fewer are skipped, so a bare LOAD: never matches.
		 * With no match, readLine eventually returns null, length() throws, and the empty string
		 * is returned.
		 */
		public String getDefaultLoadPath()
			{
				String toReturn = "";
				try (FileReader fr = new FileReader("C:\\sitkis.cfg"))	// Closed also when the end of the file throws
					{
						BufferedReader br = new BufferedReader(fr);
						boolean found = false;
						while (!found)
							{
								toReturn = br.readLine();
								if (toReturn.length() > 5)
									if (toReturn.substring(0, 5).equals("LOAD:"))
										{
											toReturn = toReturn.substring(5, toReturn.length());
											found = true;
											System.out.println("FOUND!: " + toReturn);
										}
							}
						br.close();
						fr.close();
						return toReturn;
					}
				catch(Exception e)
					{
						System.out.println("C:\\sitkis.cfg not found or an error in file.");
						toReturn = "";// Return default value
					}
				return toReturn;
			}		
		/**
		 * Runs the same scan as getDefaultLoadPath, for the SAVE: prefix, and returns the empty
		 * string when the file or the line is missing.
		 */
		public String getDefaultSavePath()
			{
				String toReturn = "";
				try (FileReader fr = new FileReader("C:\\sitkis.cfg"))	// Closed also when the end of the file throws
					{
						BufferedReader br = new BufferedReader(fr);
						boolean found = false;
						while (!found)
							{
								toReturn = br.readLine();
								if (toReturn.length() > 5)
									if (toReturn.substring(0, 5).equals("SAVE:"))
										{
											toReturn = toReturn.substring(5, toReturn.length());
											found = true;
											System.out.println("FOUND!: " + toReturn);
										}
							}
						br.close();
						fr.close();
						return toReturn;
					}
				catch(Exception e)
					{
						System.out.println("C:\\sitkis.cfg not found or an error in file.");
						toReturn = "";// Return default value
					}
				return toReturn;
			}
		/**
		 * Returns author-journal-year labels for every reference stored with cluster i, in the
		 * form writeGroup parses. The Vector is empty when nothing matches or the query fails.
		 */
		public Vector getGroup(int i)
			{
				Vector v = new Vector();
				
				try
					{
						Connection c = open();
						ResultSet rs = c.createStatement().executeQuery("SELECT author, journal, year FROM groups where cluster = " + i);
						
						while (rs.next())
							{
								v.add(new String(rs.getString(1) + "-" + rs.getString(2) + "-" + Integer.toString(rs.getInt(3))));
							}
						rs.close();
						c.close();
					}
				catch(Exception e)
					{
						System.out.println("Could not query table qroups: " + e);
					}
				return v;
			}

			/**
			 * For each cluster above 0, counts citations to its references from articles with TC
			 * >= mincites and a year within [minyear, maxyear] (total), and the distinct citing
			 * articles among them (unique). Returns rows of {cluster, total, unique}, or null on
			 * error.
			 */
			public Vector getGroupStats(int mincites, int minyear, int maxyear)
			{
				Vector v = new Vector();
				try
				{
					Connection con = open();
					String refStats = "SELECT groups.cluster, r.citing_id FROM groups, cited_articles as cited, relations as r, citing_articles as citing WHERE cited.ID = r.cited_ID AND (groups.author = cited.Author) AND (groups.journal = cited.Journal) AND groups.cluster > 0 AND (groups.year = cited.Year) AND citing.ID = r.citing_ID AND TC >= " + mincites + " AND citing.year >= " + minyear + " AND CITING.YEAR <= " + maxyear + " ORDER BY groups.cluster, r.citing_id ";
					Statement s = con.createStatement();
					ResultSet rs = s.executeQuery(refStats);
					// Depends on ORDER BY cluster, citing_id: each cluster's rows arrive together
					// and repeats of an id are adjacent, so comparing with prev_id counts distinct
					// ids. For example, ids 5, 5, 8 in cluster 2 give total 3 and unique 2.
					int prev_cluster = 1;
					int prev_id = -1;
					int total_cnt = 0;
					int unique_cnt = 0;
					while (rs.next())
					{
						int clust = rs.getInt(1);
						System.out.println("Analyzing cluster: " + clust + " ; PREV_ID is " + prev_id);
						if (total_cnt == 0)				// First row: no cluster to save yet
							prev_cluster = clust;
						if (clust != prev_cluster)		// Got to next cluster, save this one
						{
							String[] line = new String[3];
							line[0] = Integer.toString(prev_cluster);
							line[1] = Integer.toString(total_cnt);
							line[2] = Integer.toString(unique_cnt);
							v.add(line);
							unique_cnt = 0;					// Set values to zero/defaults	
							total_cnt = 0;
							// Resetting prev_id lets the first id of a new cluster count as unique
							// even when it equals the last id of the previous cluster.
							prev_id = -1;
							prev_cluster = clust;
						}
						
						int id = rs.getInt(2);
						if (id != prev_id)				// Handle counting of unique IDs
						{
							unique_cnt++;
							prev_id = id;
						}
						total_cnt++;
						
					}
					String[] line = new String[3];	// Save last line
					line[0] = Integer.toString(prev_cluster);
					line[1] = Integer.toString(total_cnt);
					line[2] = Integer.toString(unique_cnt);
					if (total_cnt > 0)				// No rows, no cluster
						v.add(line);
								
					rs.close();
					s.close();
					con.close();
					return v;
				}
			catch (Exception e)
			{
				System.out.println("getRefStats(): " + e);
				return null;
			}
	}
			
		/**
		 * Builds a cluster-to-cluster network whose strength is a Jaccard overlap: articles citing
		 * both clusters divided by articles citing either. Cluster 1 cited by 10 articles, cluster
		 * 2 by 6, with 4 citing both, gives 4 / (10 + 6 - 4) ≈ 0.33.
		 */
		public Network2D getGroupToGroup(int minTC, int minYear, int maxYear)
			{
				Network2D ties = new Network2D();
				// Counts the clusters returned by the first query; the total becomes the from
				// count.
				int countN = 0;
						
				// For each cluster, counts distinct citing articles that cite any of its
				// references within the tc and year limits. The subquery carries tc and year out
				// so the outer WHERE can filter after DISTINCT.
				String queryGroupCiting = "SELECT cluster, count(*) AS cc FROM (SELECT DISTINCT cluster, citing.ID, citing.TC as ctc, citing.year as cyear FROM groups, citing_articles as citing, relations as r, cited_articles as cited WHERE r.citing_id = citing.id AND r.cited_id = cited.id AND groups.author = cited.author and groups.year = cited.year and groups.journal = cited.journal) WHERE ctc >= " + minTC + " AND cyear <= " + maxYear + " AND cyear >= " + minYear + " GROUP BY cluster";
				// Counts distinct citing articles for each pair of clusters with 0 < clust1 <
				// clust2, so each pair appears once, in ascending order.
				String queryShared = "SELECT clust1, clust2, count(*) as cnt FROM (SELECT DISTINCT g1.cluster as clust1, g2.cluster as clust2, r1.citing_id as rcid FROM groups as g1, groups AS g2, cited_articles as c1, cited_articles AS c2, relations as r1, relations as r2, citing_articles as citing WHERE g1.year = c1.year and g1.author = c1.author and g1.journal = c1.journal AND c2.year = g2.year and c2.author = g2.author and c2.journal = g2.journal AND g1.cluster <> g2.cluster AND TC >= " + minTC + " AND citing.year >=" + minYear + " AND citing.year <= " + maxYear + " AND citing.id = r1.citing_id " +
											   "AND r1.citing_id = r2.citing_id AND r1.cited_id = c1.id AND r2.cited_id = c2.id AND g1.cluster > 0 AND g2.cluster > g1.cluster) group by clust1, clust2";

				try
					{
					
						Connection c = open();
						Statement preS = c.createStatement();
						ResultSet preRS = preS.executeQuery(queryGroupCiting);
						Hashtable citing = new Hashtable();
						while (preRS.next())
							{
								Integer grp = new Integer(preRS.getInt(1));	// Cluster ID
								Integer citations = new Integer(preRS.getInt(2));	// Number of citations received
								citing.put(grp, citations);
								System.out.println("Wrote to citing: " + grp + " and " + citations);
								countN++;
							}
						preRS.close();
						preS.close();
						Statement s = c.createStatement();
						ResultSet rs = s.executeQuery(queryShared);
						
						while (rs.next())
						{
							NetworkTieDouble nwtd = new NetworkTieDouble();
							Integer fromI = new Integer(rs.getInt(1));
							Integer toI = new Integer(rs.getInt(2));
							nwtd.from = fromI.toString();
							nwtd.to = toI.toString();
							
							int shared = rs.getInt(3);
							// Any cluster in a shared row is cited by an article within the same
							// limits, so the first query has a count for it.
							int ac = ((Integer)citing.get(fromI)).intValue();
							int bc = ((Integer)citing.get(toI)).intValue();
							// Both counts are distinct articles, so shared never exceeds either of
							// them and the denominator is at least shared, which is at least 1.
							nwtd.doubleTieStrength = (double) shared / (ac + bc - shared);
							ties.putTie(nwtd);	
						}
						rs.close();
						s.close();
						c.close();
						System.out.println("Read all citing IDs.");
					}
				catch(Exception e)
					{
						System.out.println("getGroupToGroup caught: " + e);
						return null;
					}
			ties.setFromCount(countN);
				return ties;
			}
			
		/**
		 * Builds a tab-separated table. The header is Journal, Total, then 1 to maxGrp; each
		 * following row is a citing journal with its article count within the limits and, for each
		 * cluster, how many of its articles cite that cluster. The source rows are sorted by
		 * journal, then cluster, and a row is written each time the journal changes.
		 */
		public Vector getGroupToJournal(int mincites, int minyear, int maxyear)
			{
				Vector v = new Vector();
				
				try
					{
						String queryMax = "Select max(cluster) from groups";
						String queryJournal = "Select count(*) FROM citing_articles WHERE year >= " + minyear + " AND year <= " + maxyear + " and TC >= " + mincites + " AND journal = ?";
						// DISTINCT over cluster, journal and article id counts each article once
						// per cluster, so cntAll counts articles rather than citations.
						String queryCitations = "SELECT cluster, journal, count(*) as cntAll FROM (SELECT DISTINCT g.cluster, citing.Journal, citing.ID FROM groups AS g, cited_articles AS cited, relations AS r, citing_articles AS citing WHERE (((r.citing_ID)=[citing].[id]) AND ((r.cited_ID)=[cited].[id]) AND ((g.journal)=[cited].[journal]) AND ((g.author)=[cited].[author]) AND ((g.year)=[cited].[year]) AND cluster > 0) AND citing.year >= " + minyear + " AND citing.year <= " + maxyear + " and citing.TC >= " + mincites + ") " +
						"GROUP BY cluster, Journal ORDER BY journal, cluster";
						
						Connection c = open();
						Statement getMax = c.createStatement();
						ResultSet rsMax = getMax.executeQuery(queryMax);	// Gets the maximum number of groups
						int maxGrp;
						// An empty groups table still yields one row, with max NULL read as 0,
						// which gives a header with no cluster columns.
						if (rsMax.next())
							maxGrp = rsMax.getInt(1);
						else
							return null;
						
						System.out.println("Maximum group number is " + maxGrp);
						rsMax.close();
						getMax.close();
						Statement s = c.createStatement();
						ResultSet rs = s.executeQuery(queryCitations);
						// Cluster numbers 1 to maxGrp map to index grp - 1, so they must be
						// positive. Unused numbers just leave zero columns.
						int[] citCounts = new int[maxGrp];
						String header = "Journal\tTotal";
						int i;
						for (i = 0; i < maxGrp; i++)
						{
							header = header + "\t" + (i+1);
							citCounts[i] = 0;
						}
						v.add(header);
						String journal = null;
						PreparedStatement ps = c.prepareStatement(queryJournal);
						boolean more;
						while ((more = rs.next()) || (journal != null))	// A pass after the last row finishes the last one
							{
								// After the last row, j is null and differs from the open journal,
								// so the else branch writes that journal's row. The placeholder
								// grp 1 then fills index 0 of the cleared array, and journal
								// becoming null ends the loop.
								int grp = more ? rs.getInt(1) : 1;
								String j = more ? rs.getString(2) : null;
								int cit = more ? rs.getInt(3) : 0;		// (Grp)th entry in array
								
								// The first row, and each later row of the same journal, stores
								// its count in that cluster's slot.
								if ((journal == null) || (journal.equals(j)))
								{
									citCounts[grp-1] = cit;
								}
								else
								{		// Got to another journal, so finish old one.
									// The Total column counts the journal's citing articles within
									// the limits, whether or not they cite any cluster.
									ps.setString(1, journal);
									ResultSet rsJ = ps.executeQuery();
									int journalCites = 0;
									if (rsJ.next())
										journalCites = rsJ.getInt(1);
									rsJ.close();
									String toFile = journal + "\t" + journalCites;
									for (i = 0; i < maxGrp; i++)
									{
										toFile = toFile + "\t" + citCounts[i];
										citCounts[i] = 0;
									}
									journal = j;
									citCounts[grp-1] = cit;
									v.add(toFile);
								}
								journal = j;
							}
						ps.close();
						rs.close();
						s.close();
						c.close();
						return v;
					}
				catch (Exception e)
					{
						System.out.println("GetGroupToJournal() caught: " + e);
						return null;
					}
			}			
		/**
		 * Same layout as getGroupToJournal, keyed by institute.
		 */
		public Vector getGroupToUniversity(int mincites, int minyear, int maxyear)
			{
				Vector v = new Vector();
				
				try
					{
						String queryMax = "Select max(cluster) from groups";
						// An article counts once for each institutes row that names this
						// institute.
						String queryUniv = "Select count(*) FROM citing_articles, institutes WHERE year >= " + minyear + " AND year <= " + maxyear + " and TC >= " + mincites + " AND citing_id = ID and institute = ?";
						// DISTINCT over cluster, institute and article id counts each article once
						// per cluster for each institute.
						String queryCitations = "SELECT cluster, institute, count(*) FROM (SELECT DISTINCT g.cluster, i.institute, citing.id FROM groups AS g, institutes as i, cited_articles AS cited, relations AS r, citing_articles AS citing WHERE (((r.citing_ID)=[citing].[id]) AND ((r.cited_ID)=[cited].[id]) AND ((g.journal)=[cited].[journal]) AND ((g.author)=[cited].[author]) AND ((g.year)=[cited].[year]) AND cluster > 0) AND i.citing_id = citing.id AND citing.year >= " + minyear + " AND citing.year <= " + maxyear + " and citing.TC >= " + mincites + ") " +
						"GROUP BY cluster, institute ORDER BY institute, cluster";
						
						Connection c = open();
						Statement getMax = c.createStatement();
						ResultSet rsMax = getMax.executeQuery(queryMax);	// Gets the maximum number of groups
						int maxGrp;
						String header = "University\tTotal";
						if (rsMax.next())
							maxGrp = rsMax.getInt(1);
						else
							return null;
						
						System.out.println("Maximum group number is " + maxGrp);
						rsMax.close();
						getMax.close();
						Statement s = c.createStatement();
						ResultSet rs = s.executeQuery(queryCitations);
						int[] citCounts = new int[maxGrp];
						int i;
						for (i = 0; i < maxGrp; i++)
						{
							header = header + "\t" + (i+1);
							citCounts[i] = 0;
						}
						v.add(header);
						String university = null;
						PreparedStatement ps = c.prepareStatement(queryUniv);
						boolean more;
						while ((more = rs.next()) || (university != null))	// A pass after the last row finishes the last one
							{
								// Past the last row, u is null, which forces the final university
								// row to be written and then ends the loop.
								int grp = more ? rs.getInt(1) : 1;
								String u = more ? rs.getString(2) : null;
								int cit = more ? rs.getInt(3) : 0;		// (Grp)th entry in array
								
								if ((university == null) || (university.equals(u)))
								{
									citCounts[grp-1] = cit;
								}
								else
								{		// Got to another university, so finish old one.
									ps.setString(1, university);
									ResultSet rsU = ps.executeQuery();
									int univCites = 0;
									if (rsU.next())
										univCites = rsU.getInt(1);
									rsU.close();
									String toFile = university + "\t" + univCites;
									for (i = 0; i < maxGrp; i++)
									{
										toFile = toFile + "\t" + citCounts[i];
										citCounts[i] = 0;
									}
									university = u;
									citCounts[grp-1] = cit;
									v.add(toFile);
								}
								university = u;
							}
						rs.close();
						ps.close();
						s.close();
						c.close();
						return v;
					}
				catch (Exception e)
					{
						System.out.println("GetGroupToUniversity() caught: " + e);
						return null;
					}
			}
			
		/**
		 * Ties each institute of an unfiltered citing article to a node labelled first
		 * author-year-title. DISTINCT leaves one tie per institute and label.
		 */
		public Network2D getInstituteToArticle()
			{
				Network2D nw = new Network2D();
				Hashtable institutes = new Hashtable();
				Hashtable articles = new Hashtable();
				
				try
					{
						Connection con = open();
						String instituteToArticle = "SELECT DISTINCT institute, TITLE, YEAR, author FROM citing_authors as a, institutes as i, citing_articles, citing_user_information as ui WHERE ui.citing_id = id AND i.citing_id = id AND ui.filtered = false AND a.nr = 0 AND a.citing_id = i.citing_id ";
						Statement s = con.createStatement();
						ResultSet rs = s.executeQuery(instituteToArticle);
						while (rs.next())		// One tie per institute of each unfiltered article
						{
								
							NetworkTie ntie = new NetworkTie();
							String title = rs.getString(2);
							String author = rs.getString(4);
							int year = rs.getInt(3);
							String to;
							// Titles under 30 characters stay whole and longer titles keep their
							// first 30; unlike getCountryToArticle, which cuts to 20.
							if (title.length() < 30)							// If title is short, whole
								to = author + "-" + Integer.toString(year) + "-" + title;
							else 												//If title is longer than 30 chars, cut off the rest
								to = author + "-" + Integer.toString(year) + "-" +  title.substring(0, 30);
								
							to = to.replace('"', '*');	// If title contains quotation marks, replace with asterisk
							
							ntie.from = rs.getString(1);
							ntie.to = to;
							ntie.tieStrength = 1;

							institutes.put(ntie.from, new Object());	// Distinct nodes, used for the network size
							articles.put(ntie.to, new Object());
							nw.putTie(ntie);
							System.out.print(".");
						}
						
						rs.close();
						s.close();
						con.close();
						nw.setFromCount(institutes.size());
						nw.setToCount(articles.size());
						return nw;
					}
				catch(Exception e)
					{
						System.out.println("getAuthorToArticle(): " + e);
						return null;
					}
			}

		/**
		 * Ties pairs of keywords that appear on the same article, with strength equal to the
		 * number of articles they share. Only pairs whose two keywords each appear at least
		 * minCites times are kept. Neither keyword query restricts articles by year or by the
		 * filtered flag.
		 */
		public Network2D getKeywordNetwork(int minCites, int minYear, int maxYear)
			{
			Hashtable kw_count = new Hashtable();
				Network2D ties = new Network2D();
									
				// a.keyword < b.keyword lists each unordered pair once and never pairs a keyword
				// with itself.
				String query_keywords = "SELECT a.keyword, b.keyword, count(*) from keywords as a, keywords as b WHERE a.citing_id = b.citing_id AND a.keyword < b.keyword GROUP BY a.keyword, b.keyword";		
				String query_count = "SELECT keyword, count(*) from keywords group by keyword";

				try
					{
						Connection c = open();
						PreparedStatement ps_c = c.prepareStatement(query_count);
						PreparedStatement ps_n = c.prepareStatement(query_keywords);
						ResultSet rs = ps_c.executeQuery();

						int keywordCount = 0;
						while (rs.next())
						{
							int rc = rs.getInt(2);
							if (rc >= minCites)
							{
								kw_count.put(rs.getString(1), new Integer(rc));
								keywordCount++;
							}
						}
						rs.close();
						ps_c.close();
						
						System.out.println("Viable keywords identified, total: " + keywordCount);

						ResultSet rs2 = ps_n.executeQuery();
						while (rs2.next())
							{
								String f = rs2.getString(1);
								String t = rs2.getString(2);

								// With minCites 3, a pair of keywords counted 5 and 2 times is
								// dropped because the second falls short.
								if (kw_count.keySet().contains(f))
									if (kw_count.keySet().contains(t))
									{
										NetworkTie nt = new NetworkTie();
										nt.tieStrength = rs2.getInt(3);
										nt.from = f;
										nt.to = t;
										ties.putTie(nt);
									}
							}
						rs2.close();
						ps_n.close();
						c.close();
					}
				catch(Exception e)
					{
						System.out.println("getCoCitations caught: " + e);
						return null;
					}
					
			// The from count is the number of keywords at or above the threshold, including
			// keywords that end up with no tie.
			ties.setFromCount(kw_count.size());
				return ties;
			}	

			/**
			 * Returns one String[10] for each reference cited at least mincites times by
			 * unfiltered articles. The fields are author, year, journal and citation count, then
			 * the minimum, maximum and average year, then the minimum, maximum and average tc of
			 * the citing articles. Returns null on error.
			 */
			public Vector getRefStats(int mincites)
			{
				Vector v = new Vector();
				try
				{
					Connection con = open();
					String refStats = "SELECT c.author, c.year, c.journal, count(*), min(ca.year), max(ca.year), avg(ca.year), min(ca.tc), max(ca.tc), avg(ca.tc)FROM cited_articles as c, relations as r, citing_user_information as ui, citing_articles as ca WHERE r.citing_id = ui.citing_id AND r.cited_id = c.id AND ca.id = r.citing_id AND filtered = false GROUP BY c.author, c.year, c.journal";
					Statement s = con.createStatement();
					ResultSet rs = s.executeQuery(refStats);
					while(rs.next())
					{
						int totCites = rs.getInt(4);
						
						if (totCites < mincites)
							continue;
						
						String[] line = new String[10];
						line[0] = rs.getString(1);
						line[1] = Integer.toString(rs.getInt(2));
						line[2] = rs.getString(3);
						line[3] = Integer.toString(totCites);
						line[4] = Integer.toString(rs.getInt(5));
						line[5] = Integer.toString(rs.getInt(6));
						line[6] = Double.toString(rs.getDouble(7));
						line[7] = Integer.toString(rs.getInt(8));
						line[8] = Integer.toString(rs.getInt(9));
						line[9] = Double.toString(rs.getDouble(10));
						v.add(line);
					}
					
					rs.close();
					s.close();
					con.close();
					return v;
				}
			catch (Exception e)
			{
				System.out.println("getRefStats(): " + e);
				return null;
			}
	}
			
		/**
		 * Returns the article's stored significance, or 0 when it has no info row or the query
		 * fails.
		 */
		public int getSignificance(int id)
			{
				int sig = 0;
				try
					{
						Connection con = open();
						Statement s = con.createStatement();
						ResultSet rs = s.executeQuery("SELECT significance FROM citing_user_information WHERE citing_id = " + id);
						if (rs.next())
							{
								sig = rs.getInt(1);
							}
						rs.close();
						s.close();
						con.close();
					}
					catch(Exception e)
					{
						System.out.println("Got error: " + e);
					}
				return sig;
			}
			
			/**
			 * Builds a year-by-year citation table. The header is Author, Year, Journal and then
			 * each year from the earliest to the latest citing article. Each reference with at
			 * least mincites unfiltered citations gets a row of yearly counts, with "0" for years
			 * without citations. Returns null when the year query gives no row, or on error.
			 */
			public Vector getYearlyRefStats(int mincites)
			{
				Vector v = new Vector();
				try
					{
						Connection con = open();
						// The range spans every article with an info row, filtered or not, so it
						// covers every year the unfiltered per-reference counts can reach.
						String years = "SELECT min(year), max(year) FROM citing_articles as c, citing_user_information as ui WHERE ui.citing_id = id";
						String get_refs = "SELECT c.author, c.year, c.journal, count(*) FROM cited_articles as c, relations as r, citing_user_information as ui, citing_articles as ca WHERE c.id = r.cited_id AND ca.id = r.citing_id AND ui.citing_id = ca.id AND ui.filtered = false GROUP BY c.author, c.year, c.journal";
						String get_yearly_refs = "SELECT ca.year, count(*) FROM cited_articles as c, relations as r, citing_user_information as ui, citing_articles as ca WHERE c.id = r.cited_id AND ca.id = r.citing_id AND ui.citing_id = ca.id AND ui.filtered = false AND c.author = ? AND c.year = ? AND c.journal = ? GROUP BY ca.year ORDER BY ca.year ASC";
						Statement s = con.createStatement();
						ResultSet rs = s.executeQuery(years);
						String[] entry;
						
						if (rs.next())
						{
							
							int min_year = rs.getInt(1);
							int max_year = rs.getInt(2);
							rs.close();
							s.close();
							
							// Three label columns plus one per year. Years 2000 to 2004 give 5 + 3
							// = 8 slots, with year y at index y - min_year + 3.
							entry = new String[max_year - min_year + 4];
							
							//	Header row: author, year, journal and one column per year
							entry[0] = "Author";
							entry[1] = "Year";
							entry[2] = "Journal";
							int i;
							for (i = min_year; i < max_year + 1; i++)
							{
								entry[i - min_year + 3] = Integer.toString(i);
							}
							v.add(entry);
							
							
							PreparedStatement ps = con.prepareStatement(get_yearly_refs);
							s = con.createStatement();
							rs = s.executeQuery(get_refs);
							while(rs.next())	// iterates through references
							{
								System.out.print(".");
								int total = rs.getInt(4);
								if (total < mincites)
									continue;
								
								String author = rs.getString(1);
								int year = rs.getInt(2);
								String journal = rs.getString(3);
								
								ps.setString(1, author);
								ps.setInt(2, year);
								ps.setString(3, journal);
								ResultSet rs2 = ps.executeQuery();
								
								
								entry = new String[max_year - min_year + 4];	// Holds the info of this reference
								entry[0] = author;
								entry[1] = Integer.toString(year);
								entry[2] = journal;
								// i is the next year not yet written. The rows come in ascending
								// year, so gaps up to cYear are filled with "0" first. Counts n
								// for 2001 and m for 2003, over 2000 to 2004, give 0, n, 0, m, 0.
								i = min_year;
								while (rs2.next())	// Check if it was cited this year, else mark zero
								{
									int cYear = rs2.getInt(1);
									int cCount = rs2.getInt(2);
									for (; i < cYear; i++)
										entry[i - min_year + 3] = "0";
									
									
									entry[cYear - min_year + 3] = Integer.toString(cCount);
									System.out.println(Integer.toString(cYear - min_year + 3) + ":" + entry[cYear - min_year + 3]);
									// Moves i past the year just written so it isn't filled with
									// zero again.
									i++;
								}
								rs2.close();
								
								// Fills every year after the last one with citations.
								for (; i < max_year + 1; i++)
									entry[i - min_year + 3] = "0";
								
								v.add(entry);
							}
							ps.close();
							con.close();
							return v;
						}
						else
						{
							rs.close();
							s.close();
						}
						con.close();
						return null;
					}
			catch (Exception e)
			{
				System.out.println("getYearlyRefStats(): " + e);
				return null;
			}
	}	
			
		/**
		 * Compares author, then journal, then year, all as strings, and inserts s before the first
		 * smaller entry, or at the end, so v stays in descending order whatever order the entries
		 * come in. Changes v in place and returns it.
		 */
		private Vector insertAlphabetically(Vector v, String[] s)
			{
				int i = v.size();
				int insertAt = i;
				for (int a = 0; a < i; a++)
					{
						String[] s_old = (String[])v.elementAt(a);
						// Uses String.compareTo, so years compare as text; four-digit years still
						// sort as they would numerically.
						if ((s_old[0].compareTo(s[0]) < 0)||(s_old[0].equals(s[0]) && s_old[1].compareTo(s[1]) < 0)||(s_old[0].equals(s[0]) && s_old[1].equals(s[1]) && s_old[2].compareTo(s[2]) < 0))
						{
							insertAt = a;
							// Setting a to i ends the scan at the first smaller entry.
							a = i;
						} 
					}
				// Equal entries are never smaller, so a duplicate goes after them. Inserting B
				// into [C, A] gives [C, B, A].
				v.add(insertAt, s);
				return v;
			}
		/**
		 * Loads the JDBC-ODBC bridge driver, then connects to dbName with an empty user and
		 * password. The caller owns the returned connection and closes it. A missing driver class
		 * is only printed, so the failure then comes from getConnection as an SQLException.
		 */
		private Connection open() throws SQLException
			{
				
				try
					{
						Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
					}
				catch(ClassNotFoundException ee)
					{
						ee.printStackTrace();
					}
				String dsn = "jdbc:odbc:" + dbName;   //  database name
				String user = ""; //  userid
				String password = ""; // password
				Connection con = DriverManager.getConnection(dsn, user, password);
				return con;
			}
		/**
		 * Updates the filtered flag, comments and significance in the article's info row, storing
		 * "-" for a null or empty comment. An article without an info row is not changed, since
		 * this is an UPDATE and only fixInfo adds those rows.
		 */
		public void saveArticleChanges(int idnr, boolean filtered, String comments, int sig)
			{
				try
					{
						Connection con = open();
						String upd = "UPDATE citing_user_information SET filtered = ?, comments = ?, significance = ? WHERE citing_id = ?";
						PreparedStatement ps = con.prepareStatement(upd);
						ps.setBoolean(1, filtered);
						String c = comments;
						if ((c == null) || (c.equals("")))
							c = "-";
						ps.setString(2, c);
						ps.setInt(3, sig);
						ps.setInt(4, idnr);
						ps.executeUpdate();
					ps.close();
						con.close();
					}
				catch(Exception e)
					{
						System.out.println("Exception in saveArticleChanges(): " + e);
					}
			}
		
		/**
		 * Affects only later open() calls; the config file is left as it is, unlike with
		 * writeDBName.
		 */
		public void setDbName(String name)
			{
				dbName = name;
			}
		
		/**
		 * Rewrites the config file with its LOAD: line set to path. It reads up to 200 lines,
		 * replaces the first LOAD: line or appends one, and writes every line back with CRLF
		 * endings. If reading fails it writes a default seven-line file instead: the current
		 * database name, four "-" lines, SAVE:C:\ and LOAD:C:\. The given path is not stored in
		 * that case.
		 */
		public void setDefaultLoadPath(String path)
			{
				String[] cfgFile = new String[200];
				int totalLines;
				try
					{
						FileReader fr = new FileReader("C:\\sitkis.cfg");
						BufferedReader br = new BufferedReader(fr);
						String fileContent = br.readLine();
						int i = 0;
						boolean alreadyFound = false;
						while (fileContent != null)
							{
								cfgFile[i] = fileContent;
								i++;
								fileContent = br.readLine();
							}
						br.close();
						fr.close();
						totalLines = i;
						for(i = 0; i < totalLines; i++)
							{
								// A length above 4 makes the five-character prefix available, so a
								// bare LOAD: line also matches and is replaced.
								if (cfgFile[i].length() > 4)
								if (cfgFile[i].substring(0, 5).equals("LOAD:"))
									{
										System.out.println("Found LOAD!");
										cfgFile[i] = "LOAD:" + path;
										alreadyFound = true;
										// Ends the scan after the first match, so only one LOAD:
										// line is changed.
										i = totalLines;
									}
							}
						if (!alreadyFound)
							{
								cfgFile[totalLines] = "LOAD:" + path;
								totalLines = totalLines + 1;
							}													
					}
				catch(Exception e)
					{
						System.out.println(e);
						// The fallback fills slots 0 to 6, and totalLines 6 lets the inclusive
						// loop below write all seven.
						totalLines = 6;
						for(int j = 1; j < 5; j++)
							{
								cfgFile[j] = "-";
							}
						cfgFile[0] = getDbName();
						cfgFile[5] = "SAVE:C:\\";
						cfgFile[6] = "LOAD:C:\\";
						System.out.println("C:\\sitkis.cfg not found.");
					}
				try
					{
						FileWriter fw = new FileWriter("C:\\sitkis.cfg", false);
						// The loop runs through index totalLines inclusive; that slot holds a real
						// line only in the fallback case.
						for (int n = 0; n <= totalLines; n++)
							if (cfgFile[n] != null)	// Skip the unused slot past the last line read
								fw.write(cfgFile[n] + "\r\n");
						fw.flush();
						fw.close();
					}
				catch(Exception ex)
					{
						System.out.println("Could not write c:\\sitkis.cfg");
					}	
				
			}
		/**
		 * Does the same rewrite as setDefaultLoadPath for the SAVE: line, with the same default
		 * file when reading fails.
		 */
		public void setDefaultSavePath(String path)
			{
				String[] cfgFile = new String[200];
				int totalLines;
				try
					{
						FileReader fr = new FileReader("C:\\sitkis.cfg");
						BufferedReader br = new BufferedReader(fr);
						String fileContent = br.readLine();
						int i = 0;
						boolean alreadyFound = false;
						while (fileContent != null)
							{
								cfgFile[i] = fileContent;
								i++;
								fileContent = br.readLine();
							}
						br.close();
						fr.close();
						totalLines = i;
						for(i = 0; i < totalLines; i++)
							{
								if (cfgFile[i].length() > 4)
								if (cfgFile[i].substring(0, 5).equals("SAVE:"))
									{
										System.out.println("Found SAVE!");
										cfgFile[i] = "SAVE:" + path;
										alreadyFound = true;
										i = totalLines;
									}
							}
						if (!alreadyFound)
							{
								cfgFile[totalLines] = "SAVE:" + path;
								totalLines = totalLines + 1;
							}													
					}
				catch(Exception e)
					{
						System.out.println(e);
						totalLines = 6;
						for(int j = 1; j < 5; j++)
							{
								cfgFile[j] = "-";
							}
						cfgFile[0] = getDbName();
						cfgFile[5] = "SAVE:C:\\";
						cfgFile[6] = "LOAD:C:\\";
						System.out.println("C:\\sitkis.cfg not found.");
					}
				try
					{
						FileWriter fw = new FileWriter("C:\\sitkis.cfg", false);
						for (int n = 0; n <= totalLines; n++)
							if (cfgFile[n] != null)	// Skip the unused slot past the last line read
								fw.write(cfgFile[n] + "\r\n");
						fw.flush();
						fw.close();
					}
				catch(Exception ex)
					{
						System.out.println("Could not write c:\\sitkis.cfg");
					}	
				
			}
		/**
		 * Keeps the first five config lines as a most-recent-first list of database names. A name
		 * already listed moves to the top; a new name goes on top and the fifth drops off. For
		 * example, [a, b, c, d, e] with c gives [c, a, b, d, e], and with f gives [f, a, b, c, d].
		 * dbName itself is not changed.
		 */
		public void writeDBName(String dbname)
			{
				String[] cfgFile = new String[200];
				int totalLines;
				try
					{
						FileReader fr = new FileReader("C:\\sitkis.cfg");
						BufferedReader br = new BufferedReader(fr);
						String fileContent = br.readLine();
						int i = 0;
						boolean alreadyFound = false;
						while (fileContent != null)
							{
								cfgFile[i] = fileContent;
								i++;
								fileContent = br.readLine();
							}
						br.close();
						fr.close();
						totalLines = i;
						// A null slot, from a file shorter than five lines, throws here unless the
						// name matched earlier. The catch then writes the default file headed by
						// getDbName().
						for(i = 0; i < 5; i++)
							{
								if (cfgFile[i].equals(dbname) && !alreadyFound)
									{
										// Shifts the entries above the match down one slot;
										// entries below the match keep their place.
										for (int a = i; a > 0; a--)
											cfgFile[a] = cfgFile[a-1];
										cfgFile[0] = dbname;
										i = 5;
										alreadyFound = true;
									}
							}
						if(!alreadyFound)	// If db not in known databases, write to file (first line)
							{
								for (i = 4; i > 0; i--)
									cfgFile[i] = cfgFile[i-1];
								cfgFile[0] = dbname;
							}
					}
				catch(Exception e)
					{
						// The default file has seven lines: the current database name, four "-"
						// entries, then LOAD:C:\ and SAVE:C:\.
						totalLines = 6;
						for(int j = 1; j < 5; j++)
							{
								cfgFile[j] = "-";
							}
						cfgFile[0] = getDbName();
						cfgFile[5] = "LOAD:C:\\";
						cfgFile[6] = "SAVE:C:\\";
						System.out.println("C:\\sitkis.cfg not found.");
					}
				try
					{
						FileWriter fw = new FileWriter("C:\\sitkis.cfg", false);
						for (int n = 0; n <= totalLines; n++)
							if (cfgFile[n] != null)	// Skip the unused slot past the last line read
								fw.write(cfgFile[n] + "\r\n");
						fw.flush();
						fw.close();
					}
				catch(Exception ex)
					{
						System.out.println("Could not write c:\\sitkis.cfg");
					}	
			}
			
		/**
		 * Splits an author-journal-year label at its first two dashes and inserts it into groups
		 * with cluster i, in the column order createGroupTable defines. For Smith-Jones-J
		 * Econ-1990 the split gives author Smith, journal Jones and year text J Econ-1990;
		 * parseInt then throws, nothing is inserted and the error is printed.
		 */
		public void writeGroup(String s, int i)
			{
				try
					{
						int firstDash = s.indexOf("-");
						int secondDash = s.indexOf("-", firstDash + 1);
						String author = s.substring(0, firstDash);
						String journal = s.substring(firstDash+1, secondDash);
						int year = Integer.parseInt(s.substring(secondDash+1, s.length()));
						
						Connection c = open();
						PreparedStatement ps = c.prepareStatement("INSERT INTO groups VALUES (?, ?, ?, ?)");
						
						ps.setString(1, author);
						ps.setString(2, journal);
						ps.setInt(3, year);
						ps.setInt(4, i);
						ps.execute();
						ps.close();
						c.close();
						System.out.println("Wrote to DB: " + s + " with index: " + i);
					}
				catch(Exception e)
					{
						System.out.println(e);
					}
			}
	}
