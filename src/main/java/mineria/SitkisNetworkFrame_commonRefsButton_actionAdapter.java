/*
 * Forwards each action event it receives to the frame's commonRefsButton_actionPerformed handler,
 * passing the same event object.
 */
package mineria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SitkisNetworkFrame_commonRefsButton_actionAdapter implements ActionListener {
    /**
     * Frame that receives the forwarded events; set once by the constructor.
     */
    SitkisNetworkFrame adaptee;

    SitkisNetworkFrame_commonRefsButton_actionAdapter(SitkisNetworkFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.commonRefsButton_actionPerformed(e);
    }
}
