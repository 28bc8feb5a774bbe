/*
 * Builds the application's menu bar and keeps its items enabled to match the current input mode
 * and whether a program is running. Most item listeners forward to the SwingInteractivePanel given
 * to the constructor, or to that panel's programming panel or controller. The load, save, run,
 * stop and units items do nothing when getProgrammingPanel returns null. Outside code must call
 * setMode when the mode changes and setRunning when a program starts or stops, because setMode
 * reads the running flag that setRunning stores. setMode and setRunning set the enabled states of
 * these items, and setInterruptEnabled sets the interrupt item's state.
 */
package calrira.gui;

import calrira.expr.EvaluationException;
import calrira.web.BrowserLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class CalriraMenuBar extends JMenuBar {

   /**
    * Target of almost every menu action; the mode, font and interrupt actions also reach its
    * controller through getController.
    */
   private SwingInteractivePanel interactivePanel;

   private JMenu fileMenu;
   private JMenu modeMenu;
   private JMenu helpMenu;

   /**
    * Run, stop, load and save act on the programming panel, and setMode enables them only in mode
    * 2.
    */
   private JMenuItem runItem;
   private JMenuItem stopItem;
   private JMenuItem saveItem;
   private JMenuItem saveHistoryItem;
   private JMenuItem loadItem;
   private JMenuItem interruptItem;
   private JMenuItem useFileItem;

   private JMenuItem oneLineItem;
   private JMenuItem convertItem;
   private JMenuItem programmingItem;
   private JMenuItem multiLineItem;

   /**
    * The units choice belongs to the programming panel's runs, so the whole Data menu is enabled
    * only in mode 2.
    */
   private JMenuItem defaultUnitsItem;
   private JMenuItem selectUnitsItem;
   private JMenu dataMenu;

   private JMenu viewMenu;
   /**
    * Reassigned while the View menu is built, so after construction it refers to the Smaller item;
    * each item gets its listener before the reassignment, so all three keep working.
    */
   private JMenuItem fontItem;
   private JMenuItem spareItem;

   private JMenuItem documentationItem;
   private JMenuItem whatsNewItem;
   private JMenuItem donateItem;
   private JMenuItem versionItem;


   private JFrame frame;

   /**
    * Last value given to setRunning; setMode combines it with the mode so that switching into mode
    * 2 during a run leaves Run disabled and Stop enabled.
    */
   private boolean running;

   public CalriraMenuBar(JFrame frame, SwingInteractivePanel interactivePanel) {
      super();
      this.frame = frame;
      running = false;
      this.interactivePanel = interactivePanel;

      buildMenus();
   }

   private void buildMenus() {
      fileMenu = new JMenu("Calrira");
      fileMenu.setMnemonic(KeyEvent.VK_F);

      loadItem = new JMenuItem("Load", KeyEvent.VK_L);
      loadItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK));
      loadItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               SwingProgrammingPanel panel = interactivePanel.getProgrammingPanel();
               if (panel != null)
                  panel.loadProgram();
            }
         });
      fileMenu.add(loadItem);

      saveItem = new JMenuItem("Save", KeyEvent.VK_S);
      saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
      saveItem.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              SwingProgrammingPanel panel = interactivePanel.getProgrammingPanel();
              if (panel != null)
                 panel.saveProgram();
           }
        });
      fileMenu.add(saveItem);

      // Has no accelerator; it saves the interactive panel's history, and setMode enables it only
      // outside mode 2.
      saveHistoryItem = new JMenuItem("Save History", KeyEvent.VK_S);
      saveHistoryItem.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              interactivePanel.saveHistory();
           }
        });
      fileMenu.add(saveHistoryItem);

      runItem = new JMenuItem("Run", KeyEvent.VK_R);
      runItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK));
      runItem.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              SwingProgrammingPanel panel = interactivePanel.getProgrammingPanel();
              if (panel != null)
                 panel.runProgram();
           }
        });
      fileMenu.add(runItem);

      // Stop is left enabled here but ends up disabled by the setMode(0) call at the end of
      // buildMenus; setRunning(true) enables it.
      stopItem = new JMenuItem("Stop", KeyEvent.VK_C);
      stopItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
      stopItem.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              SwingProgrammingPanel panel = interactivePanel.getProgrammingPanel();
              if (panel != null)
                 panel.stopProgram();
           }
        });
      fileMenu.add(stopItem);

      useFileItem = new JMenuItem("Use File...", KeyEvent.VK_U);
      useFileItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_DOWN_MASK));
      useFileItem.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              interactivePanel.useFile();
           }
        });
      fileMenu.add(useFileItem);

      interruptItem = new JMenuItem("Interrupt calculation", KeyEvent.VK_I);
      interruptItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK));
      // Disabled until setInterruptEnabled(true). The action stops nothing by itself; it only sets
      // the controller's interrupted flag to true.
      interruptItem.setEnabled(false);
      interruptItem.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e) {
              interactivePanel.getController().setInterrupted(true);
           }
        });
      fileMenu.add(interruptItem);

      JMenuItem quitItem = new JMenuItem("Exit", KeyEvent.VK_Q);
      quitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK));
      quitItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // An OK_CANCEL_OPTION dialog returns OK_OPTION, which has the same value 0 as
            // YES_OPTION, so this test means OK. Cancel or closing the dialog keeps the
            // application running.
            if (JOptionPane.showConfirmDialog(null,
                  "Do you really want to exit Calrira?", "Calrira Exit Confirmation",
                  JOptionPane.OK_CANCEL_OPTION) == JOptionPane.YES_OPTION)
               System.exit(0);
         }
      });
      fileMenu.add(quitItem);
      add(fileMenu);

      modeMenu = new JMenu("Mode");
      modeMenu.setMnemonic(KeyEvent.VK_M);

      oneLineItem = new JMenuItem("One-Line", KeyEvent.VK_1);
      oneLineItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.CTRL_DOWN_MASK));
      oneLineItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            interactivePanel.getController().setMode(1);
         }
      });
      modeMenu.add(oneLineItem);

      convertItem = new JMenuItem("Convert", KeyEvent.VK_2);
      convertItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.CTRL_DOWN_MASK));
      convertItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            interactivePanel.getController().setMode(0);
         }
      });
      modeMenu.add(convertItem);

      multiLineItem = new JMenuItem("Multi-Line", KeyEvent.VK_3);
      multiLineItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.CTRL_DOWN_MASK));
      multiLineItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            interactivePanel.getController().setMode(3);
         }
      });
      modeMenu.add(multiLineItem);
      programmingItem = new JMenuItem("Programming", KeyEvent.VK_P);

      programmingItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));

      programmingItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            interactivePanel.getController().setMode(2);
         }
      });
      modeMenu.add(programmingItem);

      add(modeMenu);

      dataMenu = new JMenu("Data");

      // Both units items forward to the programming panel, which records the choice for its next
      // run.
      defaultUnitsItem = new JMenuItem("Use default units file");
      defaultUnitsItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            SwingProgrammingPanel panel = interactivePanel.getProgrammingPanel();
            if (panel != null)
               panel.useDefaultUnits();
         }
      });
      dataMenu.add(defaultUnitsItem);

      selectUnitsItem = new JMenuItem("Select alternate units file...");
      selectUnitsItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            SwingProgrammingPanel panel = interactivePanel.getProgrammingPanel();
            if (panel != null)
               panel.selectUnitsFile();
         }
      });
      dataMenu.add(selectUnitsItem);

      add(dataMenu);

      viewMenu = new JMenu("View");

      fontItem = new JMenuItem("Font...", KeyEvent.VK_F);
      fontItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
      fontItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // In mode 2 font changes go to the programming panel, which also applies the font to
            // its output window; other modes change the interactive panel's font.
            if (interactivePanel.getController().getMode() == 2) {
               interactivePanel.getProgrammingPanel().selectFont();
            } else {
               interactivePanel.selectFont();
            }
         }
      });

      viewMenu.add(fontItem);

      // Same routing as Font..., with +1 point for Larger here and -1 for Smaller below; Ctrl+=
      // and Ctrl+- are the accelerators.
      fontItem = new JMenuItem("Larger", KeyEvent.VK_EQUALS);
      fontItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK));
      ActionListener fontListener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if (interactivePanel.getController().getMode() == 2) {
               interactivePanel.getProgrammingPanel().fontSizeChange(1);
            } else {
               interactivePanel.fontSizeChange(1);
            }
         }
      };
      fontItem.addActionListener(fontListener);
      viewMenu.add(fontItem);

      fontItem = new JMenuItem("Smaller", KeyEvent.VK_MINUS);
      fontItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK));
      fontItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            if (interactivePanel.getController().getMode() == 2) {
               interactivePanel.getProgrammingPanel().fontSizeChange(-1);
            } else {
               interactivePanel.fontSizeChange(-1);
            }
         }
      });
      viewMenu.add(fontItem);

      add(viewMenu);


      helpMenu = new JMenu("Help");
      helpMenu.setMnemonic(KeyEvent.VK_H);

      // The help page items are added only when a browser can be launched; otherwise the Help menu
      // holds at most the version item. An EvaluationException from opening a page is swallowed,
      // so a failure shows nothing.
      if (BrowserLauncher.isAvailable()) {

         documentationItem = new JMenuItem("Calrira Documentation");
         documentationItem.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                    try {
                       BrowserLauncher.openURL("https://frinklang.org/", null, true);
                    } catch (EvaluationException e2) {}
                 }
              });
         helpMenu.add(documentationItem);

         whatsNewItem = new JMenuItem("What's New");
         whatsNewItem.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                    try {
                       BrowserLauncher.openURL("https://frinklang.org/whatsnew.html", null, true);
                    } catch (EvaluationException e2) {}
                 }
              });
         helpMenu.add(whatsNewItem);

         donateItem = new JMenuItem("Donate");
         donateItem.addActionListener(new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
                    try {
                       BrowserLauncher.openURL("https://frinklang.org/donate.html", null, true);
                    } catch (EvaluationException e2) {}
                 }
              });
         helpMenu.add(donateItem);

      }

      try {
         // The version class is looked up by name at run time, so the menu bar still builds when
         // that class or its public static VERSION field is absent; then no version item is added.
         // The item is disabled so it only displays the text.
         Class c = Class.forName("calrira.parser.CalriraVersion");
         Field f = c.getField("VERSION");
         String version = (String) f.get(null);

         versionItem = new JMenuItem(version);
         versionItem.setEnabled(false);
         helpMenu.add(versionItem);
      }
      catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e2) {}



      add(helpMenu);


      // Starts in the state of mode 0 (Convert): programming items and the Data menu disabled, and
      // Convert disabled because it is active. It must stay last, because setMode touches items
      // created above.
      setMode(0);
   }

   /**
    * Keeps Run and Stop opposite: true disables Run and enables Stop. Unlike setMode, it does not
    * look at the mode.
    */
   public void setRunning(boolean running) {
      this.running = running;
      runItem.setEnabled(!running);
      stopItem.setEnabled(running);
   }

   /**
    * The interrupt item is enabled only through this method; setMode leaves it alone.
    */
   public void setInterruptEnabled(boolean en) {
      interruptItem.setEnabled(en);
   }


   /**
    * p is true only for mode 2. Example: setMode(2) while running enables Stop, Load, Save and the
    * Data items and disables Run, Save History, Use File and Programming. setMode(1) disables Run,
    * Stop, Load, Save and the Data menu, enables Save History and Use File, and disables One-Line.
    */
   public void setMode(int mode) {
      boolean p = false;
      if (mode == 2)
         p = true;

      runItem.setEnabled(p && !running);
      stopItem.setEnabled(p && running);
      loadItem.setEnabled(p);
      saveItem.setEnabled(p);
      saveHistoryItem.setEnabled(!p);
      useFileItem.setEnabled(!p);

      defaultUnitsItem.setEnabled(p);
      selectUnitsItem.setEnabled(p);
      dataMenu.setEnabled(p);

      // All four mode items are enabled first, so only the current mode's item ends up disabled;
      // an unknown mode number leaves all four enabled.
      oneLineItem.setEnabled(true);
      multiLineItem.setEnabled(true);
      convertItem.setEnabled(true);
      programmingItem.setEnabled(true);

      switch (mode) {
         case 1:
            oneLineItem.setEnabled(false);
            break;
         case 3:
            multiLineItem.setEnabled(false);
            break;
         case 2:
            programmingItem.setEnabled(false);
            break;
         case 0:
            convertItem.setEnabled(false);
            break;
         default:
            break;
      }
   }
}
