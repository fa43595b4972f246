/*
 * Passes the Cancel button's action events to SitkisFrame_setDBBox.cancelButton_actionPerformed,
 * which closes that dialog without changing the data source name.
 */
package mineria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SitkisFrame_setDBBox_cancelButton_actionAdapter implements ActionListener {
    SitkisFrame_setDBBox adaptee;

    SitkisFrame_setDBBox_cancelButton_actionAdapter(SitkisFrame_setDBBox adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}
