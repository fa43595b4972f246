/*
 * Forwards each Export click to exportButton_actionPerformed of the given dialog; jbInit registers
 * it on exportButton.
 */
package mineria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportSelectDialog_exportButton_actionAdapter implements ActionListener {
    ExportSelectDialog adaptee;

    ExportSelectDialog_exportButton_actionAdapter(ExportSelectDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.exportButton_actionPerformed(e);
    }
}
