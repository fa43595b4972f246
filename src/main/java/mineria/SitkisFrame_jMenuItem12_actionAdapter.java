/*
 * Passes each action event to SitkisFrame.groupstat_actionPerformed on the frame given at
 * construction, where the handler has the frame's state.
 */
package mineria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SitkisFrame_jMenuItem12_actionAdapter implements ActionListener {
    SitkisFrame adaptee;

    SitkisFrame_jMenuItem12_actionAdapter(SitkisFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.groupstat_actionPerformed(e);
    }
}
