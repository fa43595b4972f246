/*
 * Lets the user choose the data source name from the names SitkisDBTool knows, or type a new one.
 * OK makes a non-empty name current and writes it through SitkisDBTool; Cancel closes without any
 * change.
 */
package mineria;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Set database dialog: pick a known data source name or type a new one.
 */
public class SitkisFrame_setDBBox extends JDialog {

  SitkisDBTool dbtool;
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JComboBox dbNameBox = new JComboBox();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();

  public SitkisFrame_setDBBox(Frame parent, SitkisDBTool dbtool) {
    super(parent);
    this.dbtool = dbtool;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setTitle("Set database");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    jLabel1.setText("Data source name");
    // "-" marks an empty slot of the five known names.
    String[] names = dbtool.getDBNames();
    for (int i = 0; i < names.length; i++) {
      if (names[i] != null && !names[i].equals("-")) {
        dbNameBox.addItem(names[i]);
      }
    }
    dbNameBox.setEditable(true);
    // The box is editable, so the current name shows as selected even when it is not among the
    // listed names.
    dbNameBox.setSelectedItem(dbtool.getDbName());
    okButton.setText("OK");
    // The buttons go through adapter classes that call the package-private handlers below.
    okButton.addActionListener(new SitkisFrame_setDBBox_okButton_actionAdapter(this));
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new SitkisFrame_setDBBox_cancelButton_actionAdapter(this));
    jPanel1.add(jLabel1, null);
    jPanel1.add(dbNameBox, null);
    jPanel2.add(okButton, null);
    jPanel2.add(cancelButton, null);
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
  }

  /**
   * The name is set before it is written: with no settings file yet, writeDBName writes the
   * current name.
   */
  void okButton_actionPerformed(ActionEvent e) {
    // The editor's text is read rather than the selected item, so a typed name counts even before
    // Enter is pressed; trim drops the surrounding spaces.
    String name = dbNameBox.getEditor().getItem().toString().trim();
    // A blank entry leaves the dialog open and the stored name unchanged.
    if (name.length() == 0) {
      return;
    }
    dbtool.setDbName(name);
    dbtool.writeDBName(name);
    dispose();
  }

  void cancelButton_actionPerformed(ActionEvent e) {
    dispose();
  }
}
