/*
 * Creates the main window, validates it so its size is settled, then places it centred on the
 * screen before showing it.
 */
package mineria;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Starts the program: the main window, centred on the screen.
 */
public class Main {

  public static void main(String[] args) {
    SitkisFrame frame = new SitkisFrame();
    frame.validate();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    frame.setLocation( (screenSize.width - frameSize.width) / 2,
                      (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);
  }
}
