/*
 * Builds one export dialog whose dialogType code picks the title, the visible fields, the chooser
 * mode and the SitkisNetworkExporter method that runs. The constructor stores the type and dbtool,
 * then jbInit lays out the form with defaults and a file path prefilled from dbtool. Browse lets
 * the user pick a path, which is saved back to dbtool as the next default. Export parses four
 * numbers, calls the matching exporter and reports the result with informExportOk. The dialog then
 * closes.
 */
package mineria;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExportSelectDialog extends JDialog {
	JPanel jPanel1 = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JLabel jLabel1 = new JLabel();
	JTextField refCitMin = new JTextField();
	JLabel jLabel2 = new JLabel();
	JTextField articleCitMin = new JTextField();
	JLabel jLabel3 = new JLabel();
	JTextField CitingMinYear = new JTextField();
	JButton cancelButton = new JButton();
	JLabel jLabel4 = new JLabel();
	JTextField CitingMaxYear = new JTextField();
	JButton exportButton = new JButton();
	JTextField fileNameField = new JTextField();
	JButton browseButton = new JButton();
	SitkisDBTool dbtool;
	/**
	 * Type codes compared with == against dialogType; they select the title, the fields shown, the
	 * chooser mode and the exporter call.
	 */
	public static int ARTICLE_TO_CITATION = 0;
	public static int DENSEGROUP = 1;
	public static int KEYWORDS = 2;
	public static int GROUPSTAT = 3;
	public static int GROUP2JOURNAL = 4;	
	public static int GROUP2UNIVERSITY = 5;	
	public static int GROUP2GROUP = 6;
	int dialogType;
	
	/**
	 * dialogType and dbtool are stored before jbInit, which reads both for the title and the
	 * default save path; a jbInit failure is printed and the dialog is still created.
	 */
	public ExportSelectDialog(SitkisDBTool dbt, int dType) throws
	HeadlessException {
		dialogType = dType;
		dbtool = dbt;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void browseButton_actionPerformed(ActionEvent e) {
		String fname = getFileToWrite();
		if (fname != null)	// Cancelled: the path already entered stays
			fileNameField.setText(fname);
	}
	
	//This will close this dialog. And not export anything...
	void cancelButton_actionPerformed(ActionEvent e) {
		dispose();
	}
        
	//This will close this dialog and export specified settings.
        /** Performs this functionality when the export button is pressed*/
	void exportButton_actionPerformed(ActionEvent e) {
		// Inputs are parsed in a fixed order; the first bad one shows an error and returns with
		// the dialog still open.
		String fname = fileNameField.getText();
		if(fname == null)
			return;
		
		int min_cites = 0;
		int min_cites_a = 0;
		
		// refCitMin is parsed for every type, even when jbInit hid it; its default "0" keeps this
		// parse from failing.
		String min_cites_string = refCitMin.getText();
		try{
			min_cites = Integer.parseInt(min_cites_string);
		}
		catch(Exception exc){
			new JOptionPane(
					"Minimum citations to references not an integer value!",
					JOptionPane.ERROR_MESSAGE ).createDialog( this, "Export Information" ).show();
			return;
		}
		
		String min_cites_a_string = articleCitMin.getText();
		try{
			min_cites_a = Integer.parseInt(min_cites_a_string);
		}
		catch(Exception exc){
			new JOptionPane(
					"Minimum citations for citing articles not an integer value!",
					JOptionPane.ERROR_MESSAGE ).createDialog( this, "Export Information" ).show();
			return;
		}
		
		String minYearStr = CitingMinYear.getText();
		String maxYearStr = CitingMaxYear.getText();
		
		int citingMinYear = 0;
		try{
			citingMinYear = Integer.parseInt(minYearStr);
		}
		catch(Exception exc){
			new JOptionPane(
					"Minimum citing article year not an integer value!",
					JOptionPane.ERROR_MESSAGE ).createDialog( this, "Export Information" ).show();
			return;
		}
		
		int citingMaxYear = 0;
		try{
			citingMaxYear = Integer.parseInt(maxYearStr);
		}
		catch(Exception exc){
			new JOptionPane(
					"Maximum citing article year not an integer value!",
					JOptionPane.ERROR_MESSAGE ).createDialog( this, "Export Information" ).show();
			return;
		}
		
		System.out.println("Starting the export function");
		
		SitkisNetworkExporter exporter = new SitkisNetworkExporter();
		
		// Starts false, so a type with no branch below, such as DENSEGROUP, is reported as a
		// failed export. Only ARTICLE_TO_CITATION uses min_cites; the other types take just the
		// article minimum and the year range.
		boolean exportOk = false;
		
		if(dialogType == ARTICLE_TO_CITATION)
			exportOk = exporter.exportArticleToReference(fname, dbtool,
					min_cites, min_cites_a, citingMinYear, citingMaxYear);
		
		if(dialogType == KEYWORDS)
			exportOk = exporter.exportKeywordNetwork(fname, dbtool,
					min_cites_a, citingMinYear, citingMaxYear);
		
		if(dialogType == GROUPSTAT)
			exportOk = exporter.exportGroupStat(fname, dbtool,
					min_cites_a, citingMinYear, citingMaxYear);
	
		if(dialogType == GROUP2JOURNAL)
			exportOk = exporter.exportGroupJournal(fname, dbtool,
					min_cites_a, citingMinYear, citingMaxYear);	
		
		if(dialogType == GROUP2UNIVERSITY)
			exportOk = exporter.exportGroupUniversity(fname, dbtool,
					min_cites_a, citingMinYear, citingMaxYear);		
	
		if(dialogType == GROUP2GROUP)
			exportOk = exporter.exportGroupToGroup(fname, dbtool,
					min_cites_a, citingMinYear, citingMaxYear);			
	
		informExportOk(exportOk);
		this.dispose();
	}

	/**
	 * Only ARTICLE_TO_CITATION relabels the approve button "Save", and only DENSEGROUP limits the
	 * chooser to directories. Cancelling, or declining to overwrite an existing path, returns
	 * null, and browseButton_actionPerformed then keeps the old text.
	 */
	protected String getFileToWrite() {
		String fname = null;
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory( new File( fileNameField.getText() ).getParentFile() );
		
		if ( dialogType == ARTICLE_TO_CITATION )
			fc.setApproveButtonText( "Save" );
		
		if ( dialogType == DENSEGROUP ) {
			fc.setApproveButtonText("Select");
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}

		int result = fc.showOpenDialog(this);
		if(result == JFileChooser.APPROVE_OPTION) {
			fname = fc.getSelectedFile().getPath();
			System.out.println("Filechooser result = "+fname);
			if ( fc.getSelectedFile().exists() ) {
				Object[] options = { "OK", "CANCEL" };
				// With custom options the result is the option index. Only "OK" (index 0) overwrites;
				// "CANCEL" or closing the prompt (-1) keeps the file.
				int ov = JOptionPane.showOptionDialog(null, "Do you want to overwrite the file "+fname+"?", "File exists already!",
						JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,null,options,options[0]);
				if ( ov != JOptionPane.OK_OPTION ) 
					return null;
			}
			// Stored only after any overwrite is confirmed; jbInit prefills fileNameField from
			// this default the next time a dialog is built.
			dbtool.setDefaultSavePath( fname );
			return fname;
		}
		else{
			System.out.println("Sitkis GUI error #3: A problem choosing the file");
			return null;
		}		
	}	
	/**
	 * createDialog returns a modal dialog, so show blocks until the message is dismissed; the
	 * export handler disposes this dialog only after that.
	 */
	protected void informExportOk(boolean exportOk){
		if(exportOk){
			System.out.println("Export ok");
			JOptionPane jop = new JOptionPane(
					"Network export successful!",
					JOptionPane.INFORMATION_MESSAGE );
			JDialog dialog = jop.createDialog( this, "Export Information" );
			dialog.show();
		}
		else{
			System.out.println("Export failed");
			JOptionPane jop = new JOptionPane(
					"File export failed! "+
					"Check console for more information.",
					JOptionPane.ERROR_MESSAGE );
			JDialog dialog = jop.createDialog( this, "Export Information" );
			dialog.show();
		}
	}	
        
        /**Initializes components on the form*/
	private void jbInit() throws Exception {
		if ( dialogType == ARTICLE_TO_CITATION )
			setTitle("Exporting two-dimensional article to reference network");
	
		if ( dialogType == DENSEGROUP )
			setTitle("Dense network analysis");
		
		if ( dialogType == KEYWORDS )
			setTitle("Keyword co-occurance network");
		
		if ( dialogType == GROUPSTAT )
			setTitle("Group statistics");

		if ( dialogType == GROUP2JOURNAL )
			setTitle("Group-to-journal statistics");	
		
		if ( dialogType == GROUP2UNIVERSITY )
			setTitle("Group-to-university statistics");
	
		if ( dialogType == GROUP2GROUP )
			setTitle("Across-group co-citation network");		
	
		// Two columns by six rows fit the twelve components added below in pairs: four label/field
		// rows, then the file field with Browse, then Cancel with Export.
		jPanel1.setLayout(gridLayout1);
		jLabel1.setText("Minimum citations to references");
		refCitMin.setText("0");
		refCitMin.setHorizontalAlignment(JTextField.LEADING);
		gridLayout1.setColumns(2);
		gridLayout1.setRows(6);
		
		// These types take no reference-citation minimum, so its field is hidden; its label stays
		// visible, and the hidden field keeps "0" for the parse in the export handler.
		if ( dialogType == KEYWORDS || dialogType == GROUPSTAT || dialogType == GROUP2JOURNAL ||
				dialogType == GROUP2UNIVERSITY  || dialogType == GROUP2GROUP)
			refCitMin.setVisible(false);
		
		jLabel2.setText("Minimum citations to citing articles");
		articleCitMin.setSelectionStart(11);
		articleCitMin.setText("0");
		jLabel3.setText("Minimum year of citing article");
		// Unless edited, the range 1900 to 2005 is sent to the exporter as the citing-year bounds.
		CitingMinYear.setText("1900");
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new
				ExportSelectDialog_cancelButton_actionAdapter(this));
		jLabel4.setText("Maximum year of citing article");
		CitingMaxYear.setText("2005");
		exportButton.setText("Export");
		exportButton.addActionListener(new
				ExportSelectDialog_exportButton_actionAdapter(this));
		fileNameField.setText(dbtool.getDefaultSavePath());
		browseButton.setText("Browse");
		browseButton.addActionListener(new
				ExportSelectDialog_browseButton_actionAdapter(this));
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jLabel1, null);
		jPanel1.add(refCitMin, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(articleCitMin, null);
		jPanel1.add(jLabel3, null);
		jPanel1.add(CitingMinYear, null);
		jPanel1.add(jLabel4, null);
		jPanel1.add(CitingMaxYear, null);
		jPanel1.add(fileNameField, null);
		jPanel1.add(browseButton, null);
		jPanel1.add(cancelButton, null);
		jPanel1.add(exportButton, null);
	}    
}
