/*
 * Passes each action event to SitkisFrame.jMenuFileExit_actionPerformed on the frame given at
 * construction, where the handler has the frame's state.
 */
package mineria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SitkisFrame_jMenuFileExit_ActionAdapter implements ActionListener {
    SitkisFrame adaptee;

    SitkisFrame_jMenuFileExit_ActionAdapter(SitkisFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuFileExit_actionPerformed(e);
    }
}
