/*
 * Passes each action event to SitkisFrame.jMenuGroupToGroup_actionPerformed on the frame given at
 * construction, where the handler has the frame's state.
 */
package mineria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SitkisFrame_jMenuGroupToGroup_actionAdapter implements ActionListener {
    SitkisFrame adaptee;

    SitkisFrame_jMenuGroupToGroup_actionAdapter(SitkisFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuGroupToGroup_actionPerformed(e);
    }
}
