/*
 * Collects the co-citation export settings on top of the inherited export form and checks that the
 * four numeric fields are integers. Only if all of them are does it write the network through
 * SitkisNetworkExporter.exportCoCitations. jbInit adds the normalization row to the inherited
 * panel; the export handler reports the exporter's result through informExportOk and then closes
 * the dialog.
 */
package mineria;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Export dialog for the co-citation network of references, with a choice of tie normalization.
 */
public class CoCitationExportDialog extends ExportSelectDialog {
	JLabel normalizationLabel = new JLabel();
	/**
	 * Item indexes are the SitkisDBTool.NORMALIZATION_ codes.
	 */
	JComboBox normalizationBox = new JComboBox();
	
	public CoCitationExportDialog(SitkisDBTool dbt) {
		super(dbt, ARTICLE_TO_CITATION);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Performs this functionality when the export button is pressed*/
	void exportButton_actionPerformed(ActionEvent e) {
		String fname = fileNameField.getText();
		String[] fields = { refCitMin.getText(), articleCitMin.getText(),
				CitingMinYear.getText(), CitingMaxYear.getText() };
		String[] messages = { "Minimum citations to references not an integer value!",
				"Minimum citations for citing articles not an integer value!",
				"Minimum citing article year not an integer value!",
				"Maximum citing article year not an integer value!" };
		int[] values = new int[fields.length];
		// Fields are checked in order, and the first that does not parse, such as "x" in the
		// maximum year, shows its own message and returns, so no file is written and the dialog
		// stays open.
		for (int i = 0; i < fields.length; i++) {
			try {
				values[i] = Integer.parseInt(fields[i]);
			}
			catch(Exception exc) {
				new JOptionPane(messages[i], JOptionPane.ERROR_MESSAGE).createDialog(this, "Export Information").show();
				return;
			}
		}
		
		System.out.println("Starting the export function");
		
		SitkisNetworkExporter exporter = new SitkisNetworkExporter();
		// The selected item's index is passed on as the normalization code, so the items added in
		// jbInit must keep the order of those codes.
		informExportOk(exporter.exportCoCitations(fname, dbtool, values[0], values[1],
				values[2], values[3], normalizationBox.getSelectedIndex()));
		this.dispose();
	}
	
	/**Initializes components on the form*/
	private void jbInit() throws Exception {
		setTitle("Exporting co-citation network");
		normalizationLabel.setText("Normalization");
		normalizationBox.addItem("None");
		normalizationBox.addItem("Average");
		normalizationBox.addItem("Minimum");
		normalizationBox.addItem("Maximum");
		normalizationBox.addItem("BM");
		gridLayout1.setRows(7);
		// After the year rows, so that subclasses can still insert at 4 and 5.
		jPanel1.add(normalizationLabel, 8);
		jPanel1.add(normalizationBox, 9);
	}
}
