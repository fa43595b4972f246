/*
 * Passes each action event to SitkisFrame.jMenuRelatedNW_actionPerformed, the same handler
 * SitkisFrame_jMenuRelNW_actionAdapter calls, on the frame given at construction.
 */
package mineria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SitkisFrame_jMenuAlgorithms_actionAdapter implements ActionListener {
    SitkisFrame adaptee;

    SitkisFrame_jMenuAlgorithms_actionAdapter(SitkisFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jMenuRelatedNW_actionPerformed(e);
    }
}
