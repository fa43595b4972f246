/*
 * Runs the dense-group or related-network export for a co-citation network chosen from the dialog
 * fields. The related flag is set in the constructor before jbInit reads it. It picks the title,
 * whether a cutoff row is added, and which ComponentAnalyser method runs. The export handler
 * parses the thresholds and builds the network with dbtool.getCoCitations. The analyser then
 * writes its files under the chosen directory. getFileToWrite limits the chooser to directories,
 * so the file name field holds a directory path.
 */
package mineria;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import mineria.networks.Network2D;

public class DenseGroupExportDialog extends CoCitationExportDialog{
    JTextField cutoffField = new JTextField();
    JLabel cutoffLabel = new JLabel();
    /**
     * Set at construction and read by jbInit and the export handler: true runs relatedNetwork with
     * no cutoff row, false runs iterateDenseComponents with a cutoff.
     */
    boolean related;
    
    /**
     * related is assigned before jbInit because jbInit reads it; an exception from jbInit is only
     * printed, and the dialog is still created.
     */
    public DenseGroupExportDialog(SitkisDBTool dbt, boolean relatedNw) {
        super(dbt);
        try {
            related = relatedNw;
            jbInit();
        }
        catch(Exception e) {
            System.out.println(e);
        }
    }
    
    /**
     * Same as passing false: the dense-component variant with a cutoff field.
     */
    public DenseGroupExportDialog(SitkisDBTool dbt) {
        super(dbt);
        try {
            related = false;
            jbInit();
        }
        catch(Exception e) {
            System.out.println(e);
        }
    }
    
    /** Performs this functionality when the export button is pressed*/
    
    void exportButton_actionPerformed(ActionEvent e) {
        int normalization = normalizationBox.getSelectedIndex();
        
        String fname = fileNameField.getText();
        if(fname == null)
            return;
        
        int min_cites = 0;
        double cutoff = 0.5;
        int min_cites_a = 0;
        
        String min_cites_string = refCitMin.getText();
        
        // The cutoff is parsed only in dense mode; in related mode it keeps 0.5 and is not used.
        // The checks run in order, and the first bad value shows an error and returns with the
        // dialog still open.
        if ( !related ) {
            try {
                // new Double accepts text such as "0.35" or "1e-2"; empty or non-numeric text
                // throws NumberFormatException and lands in the catch.
                cutoff = new Double(
                cutoffField.getText() ).doubleValue();
            }
            catch(Exception exc) {
                System.out.println(exc);
                JOptionPane jop = new JOptionPane(
                        "Cutoff value not double!",
                        JOptionPane.ERROR_MESSAGE );
                jop.createDialog( this, "Export Information" ).show();
                return;
            }
        }
        
        try{
            min_cites = Integer.parseInt(min_cites_string);
        }
        catch(Exception exc){
            JOptionPane jop = new JOptionPane(
                    "Minimum citations to references not an integer value!",
                    JOptionPane.ERROR_MESSAGE );
            jop.createDialog( this, "Export Information" ).show();
            return;
        }
        
        String min_cites_a_string = articleCitMin.getText();
        
        try{
            min_cites_a = Integer.parseInt(min_cites_a_string);
        }
        catch(Exception exc){
            JOptionPane jop = new JOptionPane(
                    "Minimum citations for citing articles not an integer value!",
                    JOptionPane.ERROR_MESSAGE );
            jop.createDialog( this, "Export Information" ).show();
            return;
        }
        
        String minYearStr = CitingMinYear.getText();
        String maxYearStr = CitingMaxYear.getText();
        
        int citingMinYear = 0;
        try{
            citingMinYear = Integer.parseInt(minYearStr);
        }
        catch(Exception exc){
            JOptionPane jop = new JOptionPane(
                    "Minimum citing article year not an integer value!",
                    JOptionPane.ERROR_MESSAGE );
            jop.createDialog( this, "Export Information" ).show();
            return;
        }
        
        int citingMaxYear = 0;
        try{
            citingMaxYear = Integer.parseInt(maxYearStr);
        }
        catch(Exception exc){
            JOptionPane jop = new JOptionPane(
                    "Maximum citing article year not an integer value!",
                    JOptionPane.ERROR_MESSAGE );
            jop.createDialog( this, "Export Information" ).show();
            return;
        }
        
        // The chosen path is a directory, so a trailing separator makes fname a directory prefix.
        // A path that already ends in one is left as is.
        if( !fname.endsWith(File.separator) )
            fname += File.separator;
        
        System.out.println("Starting the export function");
        
        SitkisNetworkExporter exporter = new SitkisNetworkExporter();
        
        // The network is built from the parsed thresholds and the normalization index chosen in
        // the combo box, then given to the analyser, which writes under the fname directory.
        Network2D nw = dbtool.getCoCitations(
                min_cites, min_cites_a,
                citingMinYear, citingMaxYear, normalization ); 
        
        ComponentAnalyser ca = new ComponentAnalyser( dbtool );
        
        boolean exportOk;
        if ( !related )
            exportOk = ca.iterateDenseComponents( nw, cutoff, fname );
        else
            exportOk = ca.relatedNetwork( nw, fname );
        
        // The analyser reports false when one of its files could not be written.
        informExportOk( exportOk );
        // Closes after reporting, on success and on failure alike.
        this.dispose();
    }
    
    /** Returns the file name of the file which is to be written 
     *  and queried from the user. Also opens the graphical interface to
     *  choose the file*/
    protected String getFileToWrite() {
        // The chooser starts in the parent of the typed path, so "/data/out" opens "/data"; a path
        // with no parent gives null, and the chooser uses its default directory. No overwrite
        // prompt is shown, an approved directory is returned even if it does not exist yet, and
        // cancel returns null.
        String fname = null;
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        System.out.println("Directory set to: "+new File(fileNameField.getText() ).getAbsolutePath() );
        fc.setCurrentDirectory( new File( fileNameField.getText() ).getParentFile() );
        fc.setApproveButtonText( "Select" );
        
        int result = fc.showOpenDialog(this);
        if(result == JFileChooser.APPROVE_OPTION) {
            fname = fc.getSelectedFile().getPath();
            System.out.println("Filechooser result = "+fname);
            
            if ( fc.getSelectedFile().exists() )
                System.out.println("Directory found, great!");
            
            return fname;
        }
        else {
            System.out.println("Sitkis GUI error #3: A problem "+
            "choosing the file");
            return null;
        }
    }    
    
    /**Initializes components on the form*/
    private void jbInit() throws Exception {
        setTitle("Export dense network sub-groups");
        
        if ( related )
            setTitle("Export network sub-group related networks");
        
        // These replace the field initializers; the default "0.5" matches the fallback in the
        // export handler.
        cutoffLabel = new JLabel("Cut off value for dense ties");
        cutoffField = new JTextField("0.5");
        
        gridLayout1.setRows(8);
        
        if ( !related ){
            // The label and field are inserted at component positions 4 and 5 so they sit next to
            // each other; the grid was given 8 rows to make room for them.
            jPanel1.add(cutoffLabel,4);
            jPanel1.add(cutoffField,5);
        }
    }    
}
