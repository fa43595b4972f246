/*
 * Writes data fetched from a SitkisDBTool to text files, with one method per kind of export. Each
 * method asks the tool for either a Vector of rows or a Network2D and opens the target file in
 * overwrite mode. It then writes an optional header and one CRLF-terminated line per element,
 * flushes, closes and returns true. Network exports start with a "dl" header: two-mode ones give
 * nc and nr counts with edgelist2, and one-mode ones give n with edgelist1. Any exception is
 * printed to standard output and becomes a false return, and no state is kept between calls.
 */
package mineria;

import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import mineria.networks.Network2D;
import mineria.networks.NetworkTie;
import mineria.networks.NetworkTieDouble;

public class SitkisNetworkExporter {

	/** 
		Export article statistics as tab separated lines, each prefixed with a label
		built from the first fields and a title cut to 30 characters.
	*/
	public  boolean exportArticleStats(String filename, SitkisDBTool dbt){
			try {
					// A null result means the tool had nothing to give, so nothing is created on
					// disk and false is returned before the file is opened.
					Vector v=dbt.getArticleStats();
					if (v == null) {
			  		return false;
	      }
			  	// The false argument truncates an existing file rather than appending, so each
			  	// export replaces the previous one.
			  	FileOutputStream fos=new FileOutputStream(filename,false);
			  		Enumeration e=v.elements();
						String header="Code\t1st Author\tYear\tJournal\tTitle\tTimes cited\r\n";
						fos.write(header.getBytes());
						while (e.hasMoreElements()){
			  				String[] line=(String[])e.nextElement();
								String toFile;
								// The label joins field 0, field 1 and field 3 with dashes,
								// keeping at most the first 30 characters of field 3. For example,
								// {"A1","b","1999","c" repeated 45 times} gives "A1-b-" plus 30
								// c's; a field of exactly 30 characters takes the substring branch
								// and is kept whole.
								if (line[3].length()<30) {
									toFile=line[0] +"-"+line[1]+"-"+line[3]+"\t";
								} else {
									toFile = line[0] +"-"+line[1]+"-"+line[3].substring(0,30)+"\t";
								}
				  			// After the label comes the full row, so field 0 appears twice: once
				  			// inside the label and once as its own column. Starting the loop at 1
				  			// puts each tab before a field, so the line never ends in a tab.
				  			toFile+=line[0];
				  			// A row with fewer than four fields fails at the field 3 lookup above,
				  			// and the catch then returns false with the earlier rows already
				  			// written.
				  			for (int i=1;i<line.length;i++){
				  				toFile+="\t"+line[i];
				  			}
			  		 		toFile+="\r\n";
			  		 		fos.write(toFile.getBytes());
			  		}
					fos.flush();
					fos.close();
					return true;
        } catch (Exception e){
					System.out.println("exportArticleStats()"+e);
        }
				return false;
			}

	

	public boolean exportArticleToReference(String filename, SitkisDBTool dbt, int min_cites, int citingFilter, int minYear, int maxYear) {
		try {
			// The four filters go to the tool unchanged, and this method applies no filtering of
			// its own.
			Network2D nw=dbt.getArticleToReference(min_cites, citingFilter, minYear, maxYear);
			if (nw ==null) {
				return false;
			}
			FileOutputStream fos=new FileOutputStream(filename,false);
			// nc comes from getToCount and nr from getFromCount, so the "to" side is counted as
			// columns and the "from" side as rows.
			String header="dl nc="+nw.getToCount()+" nr="+nw.getFromCount()+" format=edgelist2 labels embedded \r\ndata:\r\n";
 		 	fos.write(header.getBytes());
			Iterator i=nw.getIterator();
			
			// Each tie is written with its own toString, in iterator order. The cast requires
			// every element to be a NetworkTie, otherwise the catch returns false.
			while (i.hasNext()) {
				NetworkTie nwt=(NetworkTie)i.next();
				String entry=nwt.toString()+"\r\n";
				fos.write(entry.getBytes());
			}
		fos.flush();
		fos.close();
		return true;
		} catch (Exception e) {
			System.out.println("SitkisNetworkExporter.export2DNetwork: "+e);
		}
		return false;
	}

	public boolean exportAuthorToArticle(String filename, SitkisDBTool dbt) {
	 try {
    	 Network2D nw=dbt.getAuthorToArticle();
			 if (nw==null) {
						return false;
     	 }
					FileOutputStream fos=new FileOutputStream(filename,false);
					String header="dl nc="+nw.getToCount()+" nr="+nw.getFromCount()+" format=edgelist2 labels embedded \r\ndata:\r\n";
					fos.write(header.getBytes());
					Iterator i=nw.getIterator();

					while (i.hasNext()) {
	      				NetworkTie nwt=(NetworkTie)i.next();
	      				String entry=nwt.toString()+"\r\n";
	      				fos.write(entry.getBytes());
        		}
					fos.flush();
					fos.close();
					return true;
      } catch (Exception e){
        	System.out.println("exportAuthorToArticle()"+e);
			}
		return false;
   }

	public boolean exportCoCitations(String filename, SitkisDBTool dbt, int minCit,int minTC,int minYear,int maxYear, int norm){
		try {
    	 // norm goes to the tool along with the other filters; the weighting it selects shows up
    	 // only in the tie text.
    	 Network2D nw=dbt.getCoCitations(minCit,minTC,minYear,maxYear,norm);
			 if (nw==null) {
						return false;
     	 }
					FileOutputStream fos=new FileOutputStream(filename,false);
					// A single n taken from getFromCount describes a one-mode network, and
					// type=symmetric declares each pair undirected.
					String header="dl n="+nw.getFromCount()+" format=edgelist1 labels embedded type=symmetric \r\ndata:\r\n";
					fos.write(header.getBytes());
					Iterator i=nw.getIterator();

					while (i.hasNext()) {
	      				// Ties here are cast to NetworkTieDouble, so the network must hold that
	      				// type rather than plain NetworkTie.
	      				NetworkTieDouble nwt=(NetworkTieDouble)i.next();
	      				String entry=nwt.toString()+"\r\n";
	      				fos.write(entry.getBytes());
        		}
					fos.flush();
					fos.close();
					return true;
      } catch (Exception e){
        	System.out.println("exportCoCitations()"+e);
			}
		return false;
   }

	public boolean exportCountryToArticle(String filename, SitkisDBTool dbt) {
		try {
				Network2D nw=dbt.getCountryToArticle();
				if (nw==null) {
							return false;
				}
						FileOutputStream fos=new FileOutputStream(filename,false);
						String header="dl nc="+nw.getToCount()+" nr="+nw.getFromCount()+" format=edgelist2 labels embedded \r\ndata:\r\n";
						fos.write(header.getBytes());
						Iterator i=nw.getIterator();
					
						while (i.hasNext()) {
									NetworkTie nwt=(NetworkTie)i.next();
									String entry=nwt.toString()+"\r\n";
									fos.write(entry.getBytes());
						}
						fos.flush();
						fos.close();
						return true;
		} catch (Exception e){
				System.out.println("exportAuthorToArticle()"+e);
		}
	return false;
	}

	public boolean exportCrossCitations(String filename, SitkisDBTool dbt){
			try {
    	 Network2D nw=dbt.getCrossCitations();
			 if (nw==null) {
						return false;
     	 }
					FileOutputStream fos=new FileOutputStream(filename,false);
					// This is also a one-mode edgelist1 header, but without type=symmetric, so the
					// pairs are written as they come.
					String header="dl n="+nw.getFromCount()+" format=edgelist1 labels embedded \r\ndata:\r\n";
					fos.write(header.getBytes());
					Iterator i=nw.getIterator();

					while (i.hasNext()) {
	      				NetworkTie nwt=(NetworkTie)i.next();
	      				String entry=nwt.toString()+"\r\n";
	      				fos.write(entry.getBytes());
        		}
					fos.flush();
					fos.close();
					return true;
      } catch (Exception e){
        	System.out.println("exportCrossCitations()"+e);	
			}
		return false;
   }

	public boolean exportGroupJournal(String filename, SitkisDBTool dbt, int mincit, int minyear, int maxyear) {
		try {
			// There is no null check here; a null Vector throws at elements(), and the catch turns
			// that into a false return.
			Vector v=dbt.getGroupToJournal(mincit,minyear,maxyear);
			System.out.println("Data done");
			FileOutputStream fos = new FileOutputStream(filename,false);
			Enumeration e=v.elements();
			while (e.hasMoreElements()){
				// Rows are already formatted strings, so only the line ending is added, and no
				// header is written.
				String entry=(String)e.nextElement();
				entry+="\r\n";
				fos.write(entry.getBytes());
			}
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			System.out.println("exportGroupJournal()"+e);
		}
    return false;
	}

	public boolean exportGroupStat(String filename, SitkisDBTool dbt, int mincit, int minyear, int maxyear) {
		try {
			Vector v=dbt.getGroupStats(mincit,minyear,maxyear);
			if (v==null) {
				return false;
			}
			FileOutputStream fos=new FileOutputStream(filename,false);
			Enumeration e=v.elements();
			String header="group_number\ttotal_citations\tunique_citations\r\n";
			fos.write(header.getBytes());
			while (e.hasMoreElements()){
					String[] line=(String[])e.nextElement();
					// Only the first three fields are written, matching the three header columns;
					// extra fields are dropped, and fewer than three throws.
					String toFile=line[0]+"\t"+line[1]+"\t"+line[2]+"\r\n";
					fos.write(toFile.getBytes());
			} 
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			System.out.println("exportGroupStat()"+e);
		}
		return false;
	}
	public boolean exportGroupToGroup(String filename, SitkisDBTool dbt, int minTC, int minYear, int maxYear) {
		try {
    	 Network2D nw=dbt.getGroupToGroup(minTC, minYear, maxYear);
			 if (nw==null) {
				return false;
     	 }
			 FileOutputStream fos=new FileOutputStream(filename,false);
			 // This is written like the co-citation export: a one-mode symmetric header followed
			 // by NetworkTieDouble ties.
			 String header="dl n="+nw.getFromCount()+" format=edgelist1 labels embedded type=symmetric \r\ndata:\r\n";
			 fos.write(header.getBytes());
				Iterator i=nw.getIterator();

				while (i.hasNext()) {
					NetworkTieDouble nwt=(NetworkTieDouble)i.next();
					String entry=nwt.toString()+"\r\n";
					fos.write(entry.getBytes());
				}
			fos.flush();
			fos.close();
			return true;
			} catch (Exception e){
					System.out.println("exportGroupToGroup()"+e);
				}
		return false;
	}

	public boolean exportGroupUniversity(String filename, SitkisDBTool dbt, int mincit, int minyear, int maxyear) {
		try {
			// Like exportGroupJournal, this writes pre-formatted rows with no header and relies on
			// the catch if the Vector is null.
			Vector v=dbt.getGroupToUniversity(mincit,minyear,maxyear);
			System.out.println("Data done");
			FileOutputStream fos = new FileOutputStream(filename,false);
			Enumeration e=v.elements();
			while (e.hasMoreElements()){
				String entry=(String)e.nextElement();
				entry+="\r\n";
				fos.write(entry.getBytes());
			}
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			System.out.println("exportGroupUniversity()"+e);
		}
    return false;
	}

	public boolean exportInstituteToArticle(String filename, SitkisDBTool dbt) {
		try {
    	 Network2D nw=dbt.getInstituteToArticle();
			 if (nw==null) {
						return false;
     	 }
					FileOutputStream fos=new FileOutputStream(filename,false);
					// The layout is the same two-mode edgelist2 header and plain NetworkTie body
					// as the author and country exports.
					String header="dl nc="+nw.getToCount()+" nr="+nw.getFromCount()+" format=edgelist2 labels embedded \r\ndata:\r\n";
					fos.write(header.getBytes());
					Iterator i=nw.getIterator();

					while (i.hasNext()) {
	      				NetworkTie nwt=(NetworkTie)i.next();
	      				String entry=nwt.toString()+"\r\n";
	      				fos.write(entry.getBytes());
        		}
					fos.flush();
					fos.close();
					return true;
      } catch (Exception e){
        	System.out.println("exportAuthorToArticle()"+e);
			}
		return false;
   }

	public boolean exportKeywordNetwork(String filename, SitkisDBTool dbt, int mincit, int minyear, int maxyear) {
		try {
			Network2D nw=dbt.getKeywordNetwork(mincit, minyear, maxyear);
			if (nw==null) {
				return false;
			}
			FileOutputStream fos=new FileOutputStream(filename,false);
			// The header is one-mode and symmetric, but the ties are cast to plain NetworkTie, not
			// NetworkTieDouble.
			String header="dl n="+nw.getFromCount()+" format=edgelist1 labels embedded type=symmetric \r\ndata:\r\n";
			fos.write(header.getBytes());
			Iterator i=nw.getIterator();
			while (i.hasNext()) {
				NetworkTie nwt=(NetworkTie)i.next();
				// Each tie is also echoed to standard output before it is written, so a large
				// network produces as many console lines as file lines.
				System.out.println("nwt: "+nwt);
				String entry=nwt.toString()+"\r\n";
				fos.write(entry.getBytes());
 			}
			fos.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			System.out.println("exportCoCitations()"+e);
		}
		return false;
	}
 public boolean exportRefStats(String filename, SitkisDBTool dbt, int mincites){
			try {
    	 Vector v=dbt.getRefStats(mincites);
			 if (v==null) {
						return false;
     	 }
					FileOutputStream fos=new FileOutputStream(filename,false);
					Enumeration e=v.elements();
					String header="Code\tAuthor\tyear\tjournal\tcitations\tYear cited (min)\tYear cited (max)\tYear cited (avg)\tTime citing articles cited (min)\tTime citing articles cited (max)\tTime citing articles cited (avg)\r\n";
					fos.write(header.getBytes());
					while (e.hasMoreElements()){
                    String[] line=(String[])e.nextElement();
                    // Unlike the article label, this one joins fields 0, 2 and 1 in that order and
                    // does not truncate them. A row {"R5","x","2001"} gives the label "R5-2001-x",
                    // and the row needs at least three fields.
                    String toFile=line[0]+"-"+line[2]+"-"+line[1]+"\t";
                    toFile+=line[0];
                    for (int i=1;i<line.length;i++){
                        toFile+="\t"+line[i];
                    }
                    toFile+="\r\n";
                    fos.write(toFile.getBytes());
                }
					fos.flush();
					fos.close();
					return true;
      } catch (Exception e){
        	System.out.println("exportRefStats()"+e);
			}
		return false;
   }

public boolean exportYearlyRefStats(String filename, SitkisDBTool dbt, int mincites){
			try {
    	 // There is no header here: each row's fields are joined with tabs starting from field 0.
    	 Vector v=dbt.getYearlyRefStats(mincites);
			 if (v==null) {
						return false;
     	 }
					FileOutputStream fos=new FileOutputStream(filename,false);
					Enumeration e=v.elements();
					while (e.hasMoreElements()){
                    String[] line=(String[])e.nextElement();
                    // An empty row array throws at field 0, which ends the export with false after
                    // any earlier rows were written.
                    String toFile=line[0];
                    for (int i=1;i<line.length;i++){
                        toFile+="\t"+line[i];
                    }
                    toFile+="\r\n";
                    fos.write(toFile.getBytes());
                }
					fos.flush();
					fos.close();
					return true;
      } catch (Exception e){
        	System.out.println("exportCrossCitations()"+e);
			}
		return false;
   }

}
