/*
 * Passes each action event to SitkisFrame.journal2group_actionPerformed on the frame given at
 * construction, where the handler has the frame's state.
 */
package mineria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SitkisFrame_jMenuItem14_actionAdapter implements ActionListener {
    SitkisFrame adaptee;

    SitkisFrame_jMenuItem14_actionAdapter(SitkisFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.journal2group_actionPerformed(e);
    }
}
