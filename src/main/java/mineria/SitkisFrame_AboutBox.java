/*
 * Shows a small fixed-size dialog with the owner frame's title and a version line; OK or the
 * window's close button disposes it.
 */
package mineria;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The about dialog: the main window's title, the version and an OK button that closes it.
 */
public class SitkisFrame_AboutBox extends JDialog implements ActionListener {

  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JButton button1 = new JButton();
  String version = "Version 1.0";

  public SitkisFrame_AboutBox(Frame parent) {
    super(parent);
    try {
      jbInit(parent);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit(Frame parent) throws Exception {
    this.setTitle("About");
    // Closing from the title bar disposes the dialog, just as OK does.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    // Two rows, one per label: the frame title above the version.
    jPanel1.setLayout(new GridLayout(2, 1));
    jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // The title is copied once here, so later changes to the owner's title don't show in an open
    // dialog.
    jLabel1.setText(parent.getTitle());
    jLabel2.setText(version);
    button1.setText("OK");
    // The dialog is its own listener; actionPerformed checks the source so that only button1
    // closes it.
    button1.addActionListener(this);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jLabel2, null);
    jPanel2.add(button1, null);
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
    setResizable(false);
  }

  /**
   * OK closes the dialog.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == button1) {
      dispose();
    }
  }
}
