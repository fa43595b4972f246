/*
 * Passes each action event to SitkisFrame.jMenuHelpAbout_actionPerformed on the frame given at
 * construction, where the handler has the frame's state.
 */
package mineria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SitkisFrame_jMenuHelpAbout_ActionAdapter implements ActionListener {
    SitkisFrame adaptee;

    SitkisFrame_jMenuHelpAbout_ActionAdapter(SitkisFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuHelpAbout_actionPerformed(e);
    }
}
