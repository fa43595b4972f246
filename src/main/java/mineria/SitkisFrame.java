/*
 * Main SITKIS window: two stacked labels show the current database name and article count, and a
 * menu bar leads to import, database setup, network and statistics exports, dense-group algorithms
 * and a co-citation drawing. Every handler works through the one shared dbtool created in jbInit;
 * file exports follow one path: getFileToWrite picks a target, SitkisNetworkExporter writes it,
 * and informExportOk or informStatExportOk reports the boolean result. Other handlers open export
 * dialogs handed that same dbtool. Actions that can change the database (set database, import,
 * fix) end with updateDBInfo so the labels stay current.
 */
package mineria;

import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.EdgeWeightLabeller;
import edu.uci.ics.jung.graph.decorators.StringLabeller;
import edu.uci.ics.jung.graph.impl.SparseVertex;
import edu.uci.ics.jung.graph.impl.UndirectedSparseEdge;
import edu.uci.ics.jung.graph.impl.UndirectedSparseGraph;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import mineria.networks.IDNetwork;
import mineria.networks.NetworkTie;

/**
* This class is the main GUI component of SITKIS.
*/

public class SitkisFrame extends JFrame {

  /**
   * The frame's own content pane, cast in jbInit and laid out by gridLayout1 so it holds exactly
   * the two info labels.
   */
  JPanel contentPane;
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenuFile = new JMenu();
  JMenuItem jMenuFileExit = new JMenuItem();
  JMenu jMenuHelp = new JMenu();
  JMenuItem jMenuHelpAbout = new JMenuItem();

  /**
   * The single database helper, created in jbInit; handlers, the exporter calls and every dialog
   * receive this same instance, so a database chosen in the Set database dialog is what later
   * exports and imports use.
   */
  public SitkisDBTool dbtool;
  JMenu jMenuCitations;
  JMenuItem jMenuItem4;
  /**
   * border1 and border2 give the two labels the same 10-pixel left padding and no other margin.
   */
  Border border1;
  Border border2;
  JLabel jLabel1;
  JLabel jLabel2;
  JMenu jMenuAuthors;
  JMenuItem jMenuItem5;
  JMenuItem jMenuItem2;
  GridLayout gridLayout1;
  JMenuItem jMenuItem6;
  JMenuItem jMenuItem7;
  JMenuItem jMenuItem8;
  JMenuItem jMenuItem9;
  JMenuItem jMenuItem10;
  JMenuItem jMenuItem11;
  JMenuItem jMenuDrawCiting;
  JMenuItem jMenuDrawCited;
  JMenuItem exportCoCitationNW;
  JMenuItem jMenuDenseCluster;
  JMenuItem jMenuRelNW;
  JMenuItem jMenuItem12;
  JMenuItem jMenuItem13;
  JMenuItem jMenuItem14;
  JMenuItem jMenuItem1;
  JMenu jMenuOptions;
  JMenu jMenuArticles;
  JMenu jMenuAlgorithms;
  JMenuItem jMenuGroupToGroup;
  JMenu jMenuDraw;
  JMenuItem jMenuItem3;
  JMenuItem createKeywordMap;
  
  /**
   * 
   * Constructs the SitkisFrame and enables a GUI window event listener.
   */
  public SitkisFrame() {
    // Components are created here, before jbInit runs, so jbInit only has to configure and attach
    // them; the File and Help menus and the menu bar come from field initialisers instead.
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jMenuOptions = new JMenu();
    jMenuItem1 = new JMenuItem();
    jMenuItem2 = new JMenuItem();
    jMenuItem3 = new JMenuItem();
    jMenuCitations = new JMenu();
    jMenuItem4 = new JMenuItem();
    gridLayout1 = new GridLayout();
    jMenuAuthors = new JMenu();
    jMenuItem5 = new JMenuItem();
    jMenuItem7 = new JMenuItem();
    jMenuItem8 = new JMenuItem();
    jMenuItem6 = new JMenuItem();
    jMenuArticles = new JMenu();
    jMenuItem9 = new JMenuItem();
    jMenuItem10 = new JMenuItem();
    jMenuItem11 = new JMenuItem();
    jMenuDraw = new JMenu();
    jMenuDrawCiting = new JMenuItem();
    jMenuDrawCited = new JMenuItem();
    exportCoCitationNW = new JMenuItem();
    jMenuAlgorithms = new JMenu();
    jMenuDenseCluster = new JMenuItem();
    createKeywordMap = new JMenuItem();
    jMenuRelNW = new JMenuItem();
    jMenuItem12 = new JMenuItem();
    jMenuItem13 = new JMenuItem();
    jMenuItem14 = new JMenuItem();
    jMenuGroupToGroup = new JMenuItem();
    // Without this mask processWindowEvent would not receive window events, because the frame
    // registers no WindowListener of its own.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);


    try {
      jbInit();
      // The Draw menu is switched off only when jbInit finishes; if jbInit throws, this line is
      // skipped.
      jMenuDraw.setEnabled(false);
    }
    catch (Exception e) {
      // A failure in jbInit is only printed, so the constructor still returns a frame that may be
      // missing menus or label text.
      e.printStackTrace();
    }
  }

  /**
   * 
   * Creates the GUI components and their relations
   * @throws Exception
   */
  private void jbInit() throws Exception  {
    // dbtool has to exist before the two label texts below read its database name and article
    // count.
    dbtool = new SitkisDBTool();
    contentPane = (JPanel) this.getContentPane();
    border1 = BorderFactory.createEmptyBorder(0, 10, 0, 0);
    border2 = BorderFactory.createEmptyBorder(0, 10, 0, 0);
    // gridLayout1 is given one column and two rows further down; assigning it here first is enough
    // because the labels are added after that setup.
    contentPane.setLayout(gridLayout1);
    this.setSize(new Dimension(400, 300));
    this.setTitle("SITKIS");
    jMenuFile.setText("File");
    jMenuFileExit.setText("Exit");
    // Each listener adapter is handed this frame; the menu item alone does nothing without it.
    jMenuFileExit.addActionListener(new SitkisFrame_jMenuFileExit_ActionAdapter(this));
    jMenuHelp.setText("Help");
    jMenuHelpAbout.setText("About");
    jMenuHelpAbout.addActionListener(new SitkisFrame_jMenuHelpAbout_ActionAdapter(this));
    jLabel1.setBorder(border1);
    jLabel1.setMinimumSize(new Dimension(80, 5));
    jLabel1.setVerifyInputWhenFocusTarget(true);
    jLabel1.setText("Database: " + dbtool.getDbName());
    jLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
    jLabel2.setAlignmentX( (float) 0.0);
    jLabel2.setAlignmentY( (float) 0.5);
    jLabel2.setBorder(border2);
    jLabel2.setMaximumSize(new Dimension(100, 15));
    jLabel2.setMinimumSize(new Dimension(80, 5));
    jLabel2.setOpaque(false);
    jLabel2.setRequestFocusEnabled(true);
    jLabel2.setToolTipText("");
    jLabel2.setInputVerifier(null);
    jLabel2.setVerifyInputWhenFocusTarget(true);
    jLabel2.setHorizontalAlignment(SwingConstants.LEADING);
    jLabel2.setHorizontalTextPosition(SwingConstants.TRAILING);
    jLabel2.setIconTextGap(4);
    jLabel2.setText("Articles: " + dbtool.getArticleCount());
    jLabel2.setVerticalAlignment(SwingConstants.TOP);
    jMenuOptions.setText("Options");
    jMenuItem1.setText("Set database");
    jMenuItem1.addActionListener(new SitkisFrame_jMenuItem1_actionAdapter(this));
    jMenuItem2.setText("Import");
    jMenuItem2.addActionListener(new SitkisFrame_jMenuItem2_actionAdapter(this));
    jMenuItem3.setText("Fix database");
    jMenuItem3.addActionListener(new SitkisFrame_jMenuItem3_actionAdapter(this));
    jMenuCitations.setText("Citations");
    jMenuItem4.setText("Articles to References (2d)");
    jMenuItem4.addActionListener(new SitkisFrame_jMenuItem4_actionAdapter(this));
    contentPane.setDebugGraphicsOptions(0);
    contentPane.setMinimumSize(new Dimension(30, 10));
    contentPane.setPreferredSize(new Dimension(20, 10));
    // With one column and two rows, jLabel1 fills the top cell and jLabel2 the bottom one,
    // following the order they are added.
    gridLayout1.setColumns(1);
    gridLayout1.setRows(2);
    jMenuAuthors.setText("Authors");
    jMenuItem5.setText("Insitutes to Articles (2d)");
    jMenuItem5.addActionListener(new SitkisFrame_jMenuItem5_actionAdapter(this));
    jMenuItem7.setText("Authors to Articles (2d)");
    jMenuItem7.addActionListener(new SitkisFrame_jMenuItem7_actionAdapter(this));
    jMenuItem8.setText("Countries to Articles (2d)");
    jMenuItem8.addActionListener(new SitkisFrame_jMenuItem8_actionAdapter(this));
    jMenuItem6.setText("Reference statistics ");
    jMenuItem6.addActionListener(new SitkisFrame_jMenuItem6_actionAdapter(this));
    jMenuArticles.setText("Articles");
    jMenuItem9.setText("Article statistics");
    jMenuItem9.addActionListener(new SitkisFrame_jMenuItem9_actionAdapter(this));
    jMenuItem10.setText("Cross-citations (1d)");
    jMenuItem10.addActionListener(new SitkisFrame_jMenuItem10_actionAdapter(this));
    jMenuItem11.setText("Yearly reference statistics");
    jMenuItem11.addActionListener(new SitkisFrame_jMenuItem11_actionAdapter(this));
    jMenuDraw.setText("Draw");
    jMenuDrawCiting.setText("Citing");
    jMenuDrawCiting.addActionListener(new SitkisFrame_jMenuDrawCiting_actionAdapter(this));
    jMenuDrawCited.setText("Cited");
    exportCoCitationNW.setText("Co-Citation Network");
    exportCoCitationNW.addActionListener(new SitkisFrame_exportCoCitationNW_actionAdapter(this));
    jMenuAlgorithms.setText("Algorithms");
    // This listener is attached to the Algorithms menu itself, separately from the listeners on
    // its items.
    jMenuAlgorithms.addActionListener(new SitkisFrame_jMenuAlgorithms_actionAdapter(this));
    jMenuDenseCluster.setText("Dense network sub-grouping");
    jMenuDenseCluster.addActionListener(new SitkisFrame_jMenuDenseCluster_actionAdapter(this));
    createKeywordMap.setText("Keyword relatedness");
    createKeywordMap.addActionListener(new SitkisFrame_createKeywordMap_actionAdapter(this));
    jMenuRelNW.setText("Related Networks");
    jMenuRelNW.addActionListener(new SitkisFrame_jMenuRelNW_actionAdapter(this));
    jMenuItem12.setText("Group statistics ");
    jMenuItem12.addActionListener(new SitkisFrame_jMenuItem12_actionAdapter(this));
    jMenuItem13.setText("University-to-group");
    jMenuItem13.addActionListener(new SitkisFrame_jMenuItem13_actionAdapter(this));
    jMenuItem14.setText("Journal-to-group");
    jMenuItem14.addActionListener(new SitkisFrame_jMenuItem14_actionAdapter(this));
    jMenuGroupToGroup.setText("Group-to-group");
    jMenuGroupToGroup.addActionListener(new SitkisFrame_jMenuGroupToGroup_actionAdapter(this));
    // The Import item goes into the File menu, above Exit, even though its field is set up with
    // the Options items.
    jMenuFile.add(jMenuItem2);
    jMenuFile.add(jMenuFileExit);
    jMenuHelp.add(jMenuHelpAbout);
    // The add order fixes the left-to-right order in the bar: File, Options, Citations, Authors,
    // Articles, Help, Draw, Algorithms.
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuOptions);
    jMenuBar1.add(jMenuCitations);
    jMenuBar1.add(jMenuAuthors);
    jMenuBar1.add(jMenuArticles);
    jMenuBar1.add(jMenuHelp);
    jMenuBar1.add(jMenuDraw);
    jMenuBar1.add(jMenuAlgorithms);
    this.setJMenuBar(jMenuBar1);
    jMenuOptions.add(jMenuItem1);
    jMenuOptions.add(jMenuItem3);
    jMenuCitations.add(jMenuItem4);
    jMenuCitations.add(jMenuItem6);
    jMenuCitations.add(jMenuItem11);
    jMenuCitations.add(exportCoCitationNW);
    // GridLayout places children in add order, so swapping these two calls swaps which label is on
    // top.
    contentPane.add(jLabel1, null);
    contentPane.add(jLabel2, null);
    jMenuAuthors.add(jMenuItem5);
    jMenuAuthors.add(jMenuItem7);
    jMenuAuthors.add(jMenuItem8);
    jMenuArticles.add(jMenuItem9);
    jMenuArticles.add(jMenuItem10);
    jMenuArticles.add(createKeywordMap);
    jMenuDraw.add(jMenuDrawCiting);
    jMenuDraw.add(jMenuDrawCited);
    jMenuAlgorithms.add(jMenuDenseCluster);
    jMenuAlgorithms.add(jMenuRelNW);
    jMenuAlgorithms.add(jMenuItem12);
    jMenuAlgorithms.add(jMenuItem13);
    jMenuAlgorithms.add(jMenuItem14);
    jMenuAlgorithms.add(jMenuGroupToGroup);
  }

  /**
   * 
   * Closing the window exits the application.
   * @param e
   */
  protected void processWindowEvent(WindowEvent e) {
    // The superclass call comes first so any registered window listeners still get the event
    // before the application exits.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      // Closing the window goes through the Exit handler, which ignores its argument, so passing
      // null is enough; the process ends with status 0 whatever close operation is set.
      jMenuFileExit_actionPerformed(null);
    }
  }
  
  /**
   * Exit the application.
   * @param e
   */
  public void jMenuFileExit_actionPerformed(ActionEvent e) {
    System.exit(0);
  }
  
  /**
   * 
   * Display the 'about' window.
   * 
   * @param e
   */
  public void jMenuHelpAbout_actionPerformed(ActionEvent e)  {
    SitkisFrame_AboutBox dlg = new SitkisFrame_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = this.getSize();
    Point loc = this.getLocation();
    // Centres the dialog over the frame: a 400x300 frame at (100,50) and a 200x100 dialog give x =
    // (400-200)/2+100 = 200 and y = (300-100)/2+50 = 150.
    dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                    (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Being modal, show blocks until the About box is closed.
    dlg.setModal(true);
    dlg.pack();
    dlg.show();
  }

  /**
   * 
   * Update the database information shown in the main window.
   */
  void updateDBInfo() {
    jLabel1.setText("Database: " + dbtool.getDbName());
    jLabel2.setText("Articles: " + dbtool.getArticleCount());
  }

  /**
   * 
   * The Set database dialog is shown.
   * @param e
   */
  void jMenuItem1_actionPerformed(ActionEvent e) {
    // The dialog gets the shared dbtool and can switch the database it points to.
    SitkisFrame_setDBBox dlg = new SitkisFrame_setDBBox(this, dbtool);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = this.getSize();
    Point loc = this.getLocation();
    dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                    (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.pack();
    dlg.show();
    // Runs only after the modal dialog closes, so the labels show whatever database the user left
    // selected.
    updateDBInfo();
  }

  /**
   * 
   * The import dialog is shown.
   * @param e
   */
  void jMenuItem2_actionPerformed(ActionEvent e) {
    // importOk stays false unless importIsiFile returns true without throwing.
    boolean importOk = false;
    String fname = "";
    JFileChooser fc;
    int result;
    fc = new JFileChooser();
    // The chooser opens at the last load location. setDefaultLoadPath below replaces that with the
    // newly chosen file path.
    fc.setCurrentDirectory(new File(dbtool.getDefaultLoadPath()));
    result = fc.showOpenDialog(this);
    if (result == JFileChooser.APPROVE_OPTION) {
      fname = fc.getSelectedFile().getPath();
      System.out.println("Filechooser result = " + fname);
      // The full file path is stored, not its folder; the chooser falls back to the parent folder
      // when given a file. It is stored even if the import then fails.
      dbtool.setDefaultLoadPath(fname);
      try {
        // The file is imported into the database currently named by dbtool, so the target changes
        // whenever Set database changes the name.
        importOk = ParseIsiExport.importIsiFile(fname, "keyword", dbtool.
            getDbName());
      }
      catch (Exception ek) {
        // Any exception counts as a failed import and is reported only on the console before the
        // warning dialog.
        System.out.println("MenuItem2_Actionperformed: " + ek);
        importOk = false;
      }
      // The labels are refreshed whether the import succeeded or not, since rows may have changed
      // either way.
      updateDBInfo();
      if (importOk) {
        System.out.println("Import ok");
        JOptionPane jop = new JOptionPane("File import successful!",
                                          JOptionPane.INFORMATION_MESSAGE);
        JDialog dialog = jop.createDialog(this, "File Import Information");
        // createDialog returns a modal dialog, so fixInfo below runs only after the user dismisses
        // the success message.
        dialog.show();
        // fixInfo runs only after a successful import, followed by a second label refresh to show
        // its effect.
        dbtool.fixInfo();
        updateDBInfo();
      }
      else {
        System.out.println("Import failed");
        JOptionPane jop = new JOptionPane(
            "File import failed! Check if file is ok.",
            JOptionPane.WARNING_MESSAGE);
        JDialog dialog = jop.createDialog(this, "File Import Information");
        dialog.show();
      }
    }
    else {
      // Reached when the user cancels or the chooser reports an error; nothing is imported and no
      // dialog is shown.
      System.out.println("Sitkis error #2: A problem choosing the file");
    }
    return;
  }
  
  /**
   * 
   * Fix the database (!) 
   * @param e
   */
  void jMenuItem3_actionPerformed(ActionEvent e) {
    // The same fixInfo pass used after a successful import, offered on demand; the labels are
    // refreshed afterwards.
    dbtool.fixInfo();
    updateDBInfo();
  }

  /**
   * 
   * What file to write? Let the user choose.
   * @return the chosen file path, or null if nothing should be written
   */
  private String getFileToWrite() {
    String fname = null;
    JFileChooser fc;
    int result;
    fc = new JFileChooser();
    // Writes start from the save path, kept apart from the load path used by Import.
    fc.setCurrentDirectory(new File(dbtool.getDefaultSavePath()));
    result = fc.showOpenDialog(this);
    if (result == JFileChooser.APPROVE_OPTION) {
      fname = fc.getSelectedFile().getPath();
      System.out.println("Filechooser result = " + fname);
      // The path is remembered before the overwrite question, so declining still moves the next
      // chooser to this location.
      dbtool.setDefaultSavePath(fname);
      // A file that does not exist yet needs no confirmation and its path is returned directly.
      if (fc.getSelectedFile().exists()) {
        Object[] options = {"OK", "CANCEL"};
        // The options array makes the return value the index of the chosen button. Only OK (0)
        // returns the path; CANCEL (1) or closing the dialog (-1) stops the write.
        int ov = JOptionPane.showOptionDialog(null, "Do you want to overwrite the file " +
            fname + "?", "File exists already!", JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.WARNING_MESSAGE,
                                              null, options, options[0]);
        if (ov != JOptionPane.OK_OPTION) {
          return null;
        }
      }
    }
    else {
      System.out.println("Sitkis GUI error #3: A problem choosing the file");
      return null;
    }
    // Non-null here: the user approved the chooser and either the file is new or overwrite was
    // confirmed.
    return fname;
  }

  /**
   * 
   * Inform the user about the last network export.
   * 
   * @param exportOk
   */
  private void informExportOk(boolean exportOk) {
    // Reports the result twice, on the console and in a modal dialog that blocks until dismissed.
    if (exportOk) {
      System.out.println("Export ok");
      JOptionPane jop = new JOptionPane("Network export successful!",
                                        JOptionPane.INFORMATION_MESSAGE);
      JDialog dialog = jop.createDialog(this, "Export Information");
      dialog.show();
    }
    else {
      System.out.println("Export failed");
      JOptionPane jop = new JOptionPane(
          "File export failed! Check console for more information.",
          JOptionPane.ERROR_MESSAGE);
      JDialog dialog = jop.createDialog(this, "Export Information");
      dialog.show();
    }
  }
  
  /**
   * 
   * Inform the user about the last statistics export.
   * 
   * @param exportOk
   */
  private void informStatExportOk(boolean exportOk) {
    // Same flow as informExportOk, with wording for statistics files instead of networks.
    if (exportOk) {
      System.out.println("Export ok");
      JOptionPane jop = new JOptionPane("Statistics exported successfully!",
                                        JOptionPane.INFORMATION_MESSAGE);
      JDialog dialog = jop.createDialog(this, "Export Information");
      dialog.show();
    }
    else {
      System.out.println("Export failed");
      JOptionPane jop = new JOptionPane(
          "Statistics file export failed! Check console for more information.",
          JOptionPane.ERROR_MESSAGE);
      JDialog dialog = jop.createDialog(this, "Export Information");
      dialog.show();
    }
  }

  /**
   * Shared export pattern: a null path returns before any exporter is built, so cancelling writes
   * nothing and shows no message.
   */
  void jMenuAuthorToArticle_actionPerformed(ActionEvent e) {
    String fname = getFileToWrite();
    if (fname == null) {
      return;
    }
    SitkisNetworkExporter exp = new SitkisNetworkExporter();
    informExportOk(exp.exportAuthorToArticle(fname, dbtool));
  }

  void jMenuArticleStats_actionPerformed(ActionEvent e) {
    String fname = getFileToWrite();
    if (fname == null) {
      return;
    }
    SitkisNetworkExporter exp = new SitkisNetworkExporter();
    // Statistics exports report through informStatExportOk rather than the network message.
    informStatExportOk(exp.exportArticleStats(fname, dbtool));
  }

  void jMenuCountryToA_actionPerformed(ActionEvent e) {
    String fname = getFileToWrite();
    if (fname == null) {
      return;
    }
    SitkisNetworkExporter exp = new SitkisNetworkExporter();
    // Same pattern as the author export, writing the country-to-article network.
    informExportOk(exp.exportCountryToArticle(fname, dbtool));
  }

  void jMenuCrossCitations_actionPerformed(ActionEvent e) {
    String fname = getFileToWrite();
    if (fname == null) {
      return;
    }
    SitkisNetworkExporter exp = new SitkisNetworkExporter();
    // Same pattern, writing the cross-citation network.
    informExportOk(exp.exportCrossCitations(fname, dbtool));
  }

  /**
   * 
   * User wants to export 2D article-to-reference network.
   * 
   * @param e
   */
  void Network2D_actionPerformed(ActionEvent e) {
    // Unlike the direct exports, this opens a selection dialog whose behaviour is set by the mode
    // constant and which works on the shared dbtool.
    ExportSelectDialog esd = new ExportSelectDialog(dbtool,ExportSelectDialog.ARTICLE_TO_CITATION);
    esd.setSize(new Dimension(450, 200));
    // The dialog is placed 25 pixels right of and 15 pixels below the frame's top-left corner, the
    // same offset used by the other export dialogs.
    esd.setLocation(getX()+25,getY()+15);
    esd.show();
  }

  void jMenuYearlyRefStats_actionPerformed(ActionEvent e) {
    String fname = getFileToWrite();
    if (fname == null) {
      return;
    }
    // showInputDialog returns null if the user cancels.
    String min_cites_string =
        JOptionPane.showInputDialog(
            "Enter minimum number of citations");
    int mincites = 0;
    try {
      // Text that is not an integer, or null from a cancel, throws and leaves mincites at 0, which
      // passes every citation count that is zero or more.
      mincites = Integer.parseInt(min_cites_string);
    }
    catch (Exception exc) {
      mincites = 0;
    }
    SitkisNetworkExporter exp = new SitkisNetworkExporter();
    informStatExportOk(exp.exportYearlyRefStats(fname,dbtool,mincites));
  }

  void refStats_actionPerformed(ActionEvent e) {
    String fname = getFileToWrite();
    if (fname == null) {
      return;
    }
    String min_cites_string =
        JOptionPane.showInputDialog(
            "Enter minimum number of citations");
    // Same threshold parsing as the yearly statistics: "5" gives 5, an empty or cancelled entry
    // gives 0.
    int mincites = 0;
    try {
      mincites = Integer.parseInt(min_cites_string);
    }
    catch (Exception exc) {
      mincites = 0;
    }
    SitkisNetworkExporter exp = new SitkisNetworkExporter();
    informStatExportOk(exp.exportRefStats(fname, dbtool, mincites));

  }

  void jMenuInstituteToArticle_actionPerformed(ActionEvent e) {
    String fname = getFileToWrite();
    if (fname == null) {
      return;
    }
    SitkisNetworkExporter exp = new SitkisNetworkExporter();
    informExportOk(exp.exportInstituteToArticle(fname, dbtool));
  }

  void jMenuRelatedNW_actionPerformed(ActionEvent e) {
    // The extra true argument selects a different constructor than the plain dense-grouping dialog
    // opened by createDenseClusters.
    DenseGroupExportDialog esd = new DenseGroupExportDialog(dbtool,true);
    esd.setSize(new Dimension(450, 200));
    esd.setLocation(getX()+25,getY()+15);
    esd.show();
  }

  void jMenuDrawCiting_actionPerformed(ActionEvent e) {
    
      // Ties weaker than this threshold are left out of the drawing; a cancelled or non-numeric
      // entry becomes 0 and keeps every tie.
      String min_cites_string = JOptionPane.showInputDialog("Enter minimum number of citations");
      int mincites=0;
      try {
          mincites = Integer.parseInt(min_cites_string);
      } catch (Exception exc) { mincites=0;}
      
      // A fresh graph is built on each call, so repeated drawings never share vertices or edges.
      UndirectedSparseGraph g = new UndirectedSparseGraph();
      IDNetwork nw = dbtool.getCitingCoCitations();
      Iterator i = nw.getIterator();
      // Maps each node id from the network to its single vertex, so an id that appears in many
      // ties is drawn once and reused for all its edges.
      Hashtable ht = new Hashtable();
      // The labeller and weight labeller are bound to g, so labels and weights set through them
      // belong to this graph.
      StringLabeller sl = StringLabeller.getLabeller(g);
      EdgeWeightLabeller ewl = EdgeWeightLabeller.getLabeller(g);
      while(i.hasNext()) {
          NetworkTie nwt = (NetworkTie)i.next();
          // With a threshold of 3, a tie of strength 2 is skipped and ties of 3 or more are drawn;
          // nodes that only appear in skipped ties get no vertex.
          if(nwt.tieStrength<mincites) {
              continue; // Skip small ties
          }
          // Any failure while creating or labelling a vertex is printed and the loop goes on with
          // the next step for this tie.
          try {
              if(ht.get(nwt.from)==null) {
                  SparseVertex usv = new SparseVertex();                  
                  ht.put(nwt.from,usv);
                  g.addVertex(usv);
                  sl.setLabel(usv, nwt.from);
              }              
              if(ht.get(nwt.to)==null) {
                  SparseVertex usv = new SparseVertex();
                  ht.put(nwt.to,usv);
                  g.addVertex(usv);
                  sl.setLabel(usv, nwt.to);
              }              
          } catch (Exception e2) {
              System.out.println(e2);
          }
          // Vertices are looked up again after the try, so a vertex added earlier for the same id
          // is reused.
          Vertex from = (Vertex)ht.get(nwt.from);
          if(from==null) {
              System.out.println("From = null??");
          }
          Vertex to = (Vertex)ht.get(nwt.to);
          if(to==null) {
              System.out.println("To = null??");
          }
          
          // The edge joins the two looked-up vertices and is undirected, so a from-to tie and its
          // reverse connect the same pair.
          UndirectedSparseEdge edge = new UndirectedSparseEdge(from,to);
          
          // The weight is set only if the graph accepts the edge; a rejected edge is logged with
          // its endpoints and the loop moves to the next tie.
          try {
            g.addEdge(edge);
            ewl.setWeight(edge,nwt.tieStrength);
          } catch (IllegalArgumentException exp) {
              System.out.println("Citing co-citation drawing caught exception: "+exp);
              System.out.println("Edge from " + nwt.from+" to "+nwt.to);
          }
      }
      // The viewer receives both the threshold-filtered graph and the full unfiltered network,
      // together with the shared dbtool.
      SitkisNetworkFrame snf = new SitkisNetworkFrame(g,nw,dbtool);
      snf.show();
      System.out.println("What's up?");
  }
  
    void jMenuGroupToGroup_actionPerformed(ActionEvent e) {
          // Opens the selection dialog in group-to-group mode with the usual size and offset.
          ExportSelectDialog esd = new ExportSelectDialog(dbtool,ExportSelectDialog.GROUP2GROUP);
          esd.setSize(new Dimension(450, 200));
          esd.setLocation(getX()+25,getY()+15);
          esd.show();
      }
  
  void createDenseClusters(ActionEvent e) {
	    // Same dialog class as the Related Networks handler, built without the extra flag.
	    DenseGroupExportDialog esd = new DenseGroupExportDialog(dbtool);
	    esd.setSize(new Dimension(450, 200));
	    esd.setLocation(getX()+25,getY()+15);
	    esd.show();
  }
    
  void group2group_actionPerformed(ActionEvent e) {
  }
    
  void createKeywordMap_actionPerformed(ActionEvent e) {
    // Opens the selection dialog in keyword mode with the usual size and offset.
    ExportSelectDialog esd = new ExportSelectDialog(dbtool,ExportSelectDialog.KEYWORDS);
    esd.setSize(new Dimension(450, 200));
    esd.setLocation(getX()+25,getY()+15);
    esd.show();
  }
  
  void groupstat_actionPerformed(ActionEvent e) {
      // Opens the selection dialog in group statistics mode.
      ExportSelectDialog esd = new ExportSelectDialog(dbtool,ExportSelectDialog.GROUPSTAT);
      esd.setSize(new Dimension(450, 200));
      esd.setLocation(getX()+25,getY()+15);
      esd.show();
  }

  void univ2group_actionPerformed(ActionEvent e) {
      // Opens the selection dialog in group-to-university mode.
      ExportSelectDialog esd = new ExportSelectDialog(dbtool,ExportSelectDialog.GROUP2UNIVERSITY);
      esd.setSize(new Dimension(450, 200));
      esd.setLocation(getX()+25,getY()+15);
      esd.show();      
  }

  void journal2group_actionPerformed(ActionEvent e) {
      // Opens the selection dialog in group-to-journal mode.
      ExportSelectDialog esd = new ExportSelectDialog(dbtool,ExportSelectDialog.GROUP2JOURNAL);
      esd.setSize(new Dimension(450, 200));
      esd.setLocation(getX()+25,getY()+15);
      esd.show();            
  }
  
  void exportCoCitationNW_actionPerformed(ActionEvent e) {
     // Co-citation export uses its own dialog class rather than a mode of the selection dialog,
     // with the same size and placement.
     CoCitationExportDialog esd = new CoCitationExportDialog(dbtool);
     esd.setSize(new Dimension(450, 200));
     esd.setLocation(getX()+25,getY()+15);
     esd.show();
     
  }
}
