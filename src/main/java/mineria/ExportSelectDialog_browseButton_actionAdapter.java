/*
 * Forwards each Browse click to browseButton_actionPerformed of the given dialog; jbInit registers
 * it on browseButton.
 */
package mineria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportSelectDialog_browseButton_actionAdapter implements ActionListener {
    ExportSelectDialog adaptee;

    ExportSelectDialog_browseButton_actionAdapter(ExportSelectDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.browseButton_actionPerformed(e);
    }
}
