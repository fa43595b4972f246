/*
 * Passes each action event to SitkisFrame.univ2group_actionPerformed on the frame given at
 * construction, where the handler has the frame's state.
 */
package mineria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SitkisFrame_jMenuItem13_actionAdapter implements ActionListener {
    SitkisFrame adaptee;

    SitkisFrame_jMenuItem13_actionAdapter(SitkisFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.univ2group_actionPerformed(e);
    }
}
