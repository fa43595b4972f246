/*
 * Forwards each Cancel click to cancelButton_actionPerformed of the given dialog; jbInit registers
 * it on cancelButton.
 */
package mineria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportSelectDialog_cancelButton_actionAdapter implements ActionListener {
    ExportSelectDialog adaptee;

    ExportSelectDialog_cancelButton_actionAdapter(ExportSelectDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}
