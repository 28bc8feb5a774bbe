/*
 * Provides an editor for whole programs with Run, Stop, Load and Save buttons, and runs the editor
 * text on a worker thread. runProgram starts that thread, and its run method builds a new Calrira
 * interpreter, connects the panel's input handler and output window, and parses the text;
 * stopProgram forcibly ends it. The worker and the callers of runProgram and stopProgram share
 * runThread, and updateRunState keeps the buttons, output window, optional menu bar and frame
 * title in step with it. The title also follows currentFile, unitsFile and the modified flag,
 * which the editor's document listener sets and a load or save clears. Load, save and units
 * selection share one lazily created file chooser.
 */
package calrira.gui;

import calrira.expr.CalriraEvaluationException;
import calrira.parser.Calrira;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Editor panel for whole Calrira programs. It runs the editor text on its own thread through run(),
 * and loads and saves that text as a file.
 */
public class SwingProgrammingPanel extends JPanel
                          implements Runnable {

   /**
    * The text area which can display text and handles input.
    */
   private JTextArea editor;
   private JPanel buttonPanel;
   private JButton runButton;
   private JButton stopButton;
   private JButton loadButton;
   private JButton saveButton;

   /**
    * Created on first use and shared by load, save and units selection, so the folder or file
    * picked in one dialog carries over to the next.
    */
   private JFileChooser fileChooser;

   private JFrame frame;

   /**
    * Built once in the constructor and reused by every run; run() resets the output window before
    * each run.
    */
   private InputHandler inputManager;
   private OutputWindow outputManager;

   /**
    * The file for this program
    */
   private File currentFile;
   /**
    * Null means the interpreter's default units; a non-null file is passed to each new interpreter
    * and named in the title.
    */
   private File unitsFile;

   /**
    * Set when the program has been modified since
    * the last load/save
    */
   private boolean modified;

   /**
    * Used only for the suggested name of a program that has never been saved.
    */
   private static final String FILE_EXTENSION = ".calrira";

   /**
    * If non-null, this is the thread the program is running
    * in.
    */
   private Thread runThread;

   /**
    * Stays null unless setMenuBar is called; in that case updateRunState updates only the panel's
    * own buttons.
    */
   private CalriraMenuBar menuBar;

   /**
    * Built on the first selectFont call and reused afterwards.
    */
   private FontChooser fontDialog;

   /**
    * Create the object.  This does *not* set the frame visible (or
    * pack it).
    */
   public SwingProgrammingPanel(JFrame parentFrame) {
      frame = parentFrame;
      menuBar = null;

      currentFile = null;
      unitsFile = null;
      fileChooser = null;
      modified = false;
      runThread = null;

      buildComponents();

      inputManager = new InputHandler(frame);
      outputManager = new OutputWindow(frame, this);
   }

   private void buildComponents() {
      setLayout(new BorderLayout());

      editor = new JTextArea("", 0, 0);
      JScrollPane scroll = new JScrollPane(editor);

      // The starter text is set before the document listener is attached, so it does not count as
      // a modification.
      editor.setText("// Calrira programming mode\n// Enter program in this box.\n\n");
      // Typing marks the program as modified in the title; a load or save clears the mark.
      editor.getDocument().addDocumentListener(new DocumentListener() {
         public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
         }

         public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
         }

         public void changedUpdate(DocumentEvent e) {
            if (!modified) {
               modified = true;
               setTitle();
            }
         }
      });
      editor.setFont(new Font("Monospaced", Font.PLAIN, 12));
      // With all of the starter text selected, the first keystroke replaces it.
      editor.selectAll();
      // The frame is already set, and runThread, currentFile and unitsFile are null, so this shows
      // the plain programming mode title.
      setTitle();

      editor.setCaretColor(Color.yellow);
      editor.setBackground(new Color(0,0,90));
      editor.setForeground(Color.white);

      add(scroll, BorderLayout.CENTER);

      buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,0,0));
      runButton = new JButton("Run");
      runButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            runProgram();
         }
      });

      buttonPanel.add(runButton);

      stopButton = new JButton("Stop");
      stopButton.setEnabled(false);
      stopButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            stopProgram();
         }
      });

      buttonPanel.add(stopButton);

      loadButton = new JButton("Load");
      loadButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            loadProgram();
         }
      });

      buttonPanel.add(loadButton);

      saveButton = new JButton("Save");
      saveButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            saveProgram();
         }
      });
      buttonPanel.add(saveButton);

      add(buttonPanel, BorderLayout.SOUTH);


      setFocus();
   }


   public void runProgram() {
      // A click while a program runs is ignored. runThread is set before start(), so the worker
      // recognizes itself in its finally block. Priority 4 is one below Thread.NORM_PRIORITY.
      if (runThread == null) {
         runThread = new Thread(this);
         runThread.setPriority(4);
         runThread.start();
      }
   }


   public void stopProgram() {
      // The reset of the buttons, menu bar and title happens here, and updateRunState(false) runs
      // even when nothing was running.
      if (runThread != null) {
         runThread.stop();
         runThread = null;

         outputManager.outputln("\n-- Program stopped by user. --");
      }
      updateRunState(false);
   }

   public void loadProgram() {
      if (fileChooser == null) {
         fileChooser = new JFileChooser(System.getProperty("user.dir"));
      }

      // Clearing the selection keeps the last loaded or saved file from being offered as the
      // default.
      fileChooser.setSelectedFile(null);

      fileChooser.setDialogTitle("Load program");
      int retval = fileChooser.showOpenDialog(editor);
      setFocus();

      if (retval == JFileChooser.APPROVE_OPTION) {
         doLoadFile(fileChooser.getSelectedFile());
      }
   }

   /**
    * Any failure to open, read or close the file is reported in the output window and leaves the
    * editor text, currentFile and modified unchanged.
    */
   public void doLoadFile(File file) {
      String filename = file.getPath();
      InputStreamReader in = null;
      try {
         in = new FileReader(filename);
      } catch (FileNotFoundException e) {
         outputManager.outputln("File '" + filename + "' not found:\n" + e);
         return;
      }
      StringBuffer sb = new StringBuffer();
      int BUFSIZE = 1024;
      char[] buf = new char[BUFSIZE];
      int count;

      try {
         // Reads chunks of up to 1024 chars until read returns -1 at end of file.
         while ( (count = in.read(buf, 0, BUFSIZE)) != -1) {
            sb.append(buf,0,count);
         }
      } catch (IOException e) {
         outputManager.outputln("Error on reading " + file.getPath() + ":\n" +  e);
         return;
      } finally {
         try {
            in.close();
         } catch (IOException e) {
            outputManager.outputln("Error on closing " + file.getPath() + ":\n" +  e);
            return;
         }
      }
      // Only get here if load is successful
      editor.setText(new String(sb));

      currentFile = file;
      // setText fires the document listener, which sets modified to true, so the flag is cleared
      // only afterwards and setTitle then drops the unsaved mark.
      modified = false;

      setFocus();
      scrollToTop();
      setTitle();
   }

   public void setMenuBar(CalriraMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public void scrollToTop() {
      editor.setCaretPosition(0);
   }

   /**
    * The title reflects run state, file name, unsaved changes and units file, e.g. "Running -
    * Calrira - calc.calrira* (using units.txt)". With no file it reads "Calrira Programming Mode *".
    * Nothing happens when frame is null.
    */
   public void setTitle() {
      String prefix = "";
      if (runThread != null) {
         prefix = "Running - ";
      }

      if (currentFile != null) {
         if (frame != null) {
            frame.setTitle(prefix + "Calrira - " + currentFile.getName() + (modified ? "*" : "") +
                           (unitsFile != null ? " (using "+unitsFile.getName()+")" : ""));
         }
      } else {
         if (frame != null) {
            frame.setTitle(prefix + "Calrira Programming Mode" + (modified ? " *" : "") +
                           (unitsFile != null ? " (using "+unitsFile.getName()+")" : ""));
         }
      }
   }

   /**
    * "untitled.calrira" is suggested only when the chooser is first created and no file has been
    * loaded or saved yet. After that, the current file is preselected.
    */
   public void saveProgram() {
      if (fileChooser == null) {
         if (currentFile == null) {
            fileChooser = new JFileChooser(System.getProperty("user.dir"));
            fileChooser.setSelectedFile(new File("untitled"+FILE_EXTENSION));
         } else {
            fileChooser = new JFileChooser(currentFile);
         }
      }

      // Each save preselects the current file and its folder, so accepting the dialog overwrites
      // that file.
      if (currentFile != null) {
         fileChooser.setCurrentDirectory(currentFile.getParentFile());
         fileChooser.setSelectedFile(currentFile);
      }

      fileChooser.setDialogTitle("Save program");
      int retval = fileChooser.showSaveDialog(editor);
      setFocus();

      if (retval == JFileChooser.APPROVE_OPTION) {
         saveFile(fileChooser.getSelectedFile());
      }
   }

   private void saveFile(File file) {
      String filename = file.getPath();
      FileWriter out = null;
      try {
         out = new FileWriter(filename);
         out.write(editor.getText());
         out.close();
         // A null out tells the finally block that the writer is already closed; after a write
         // failure out is still set and finally closes it. Either failure returns before
         // currentFile and modified change.
         out = null;  // Flag a successful close operation

      } catch (IOException e) {
         outputManager.outputln("Error on writing " + file.getPath() + ":\n" +  e);
         return;
      } finally {
         try {
            if (out != null)
               out.close();
         } catch (IOException e) {
            outputManager.outputln("Error on closing " + file.getPath() + ":\n" +  e);
         }
      }
      // Only get here if save is successful
      currentFile = file;
      modified = false;

      setFocus();
      setTitle();
   }

   public void setFocus() {
      editor.requestFocus();
   }

   public void setCaret() {
      // Moves the caret past the last character.
      editor.setCaretPosition(editor.getText().length());
   }


   public void selectUnitsFile() {
      if (fileChooser == null) {
         fileChooser = new JFileChooser(System.getProperty("user.dir"));
      }

      fileChooser.setDialogTitle("Select units file");

      // With no units file yet, the chooser keeps whatever file the last load or save left
      // selected.
      if (unitsFile != null) {
         fileChooser.setCurrentDirectory(unitsFile.getParentFile());
         fileChooser.setSelectedFile(unitsFile);
      }

      int retval = fileChooser.showOpenDialog(editor);
      setFocus();

      // Cancel keeps the previous units file; the title is refreshed either way.
      if (retval == JFileChooser.APPROVE_OPTION) {
         unitsFile = fileChooser.getSelectedFile();
      }
      setTitle();
   }


   public void useDefaultUnits() {
      // With unitsFile null, run skips setUnitsFile, so the next run uses the interpreter's
      // default units.
      unitsFile = null;
      setTitle();
   }

   /**
    * Each run builds a fresh Calrira interpreter, so no definitions survive between runs. Includes
    * resolve from the folder of the current file; an unsaved program keeps the interpreter's
    * default include path.
    */
   public void run() {
      try {
         Calrira calrira = new Calrira();
         // unitsFile and currentFile are read once as the run starts, so changing them during a
         // run affects only the next run.
         if (unitsFile != null)
            calrira.setUnitsFile(unitsFile.getPath());

         // Set the include path
         if (currentFile != null)
            calrira.getEnvironment().getIncludeManager().addSearchPath(currentFile.getParent());

         calrira.getEnvironment().setInputManager(inputManager);

         // Set up a new output manager
         outputManager.reset();
         calrira.getEnvironment().setOutputManager(outputManager);

         // Set up the graphics view factory
         calrira.getEnvironment().getGraphicsViewFactory().setDefaultName(
            "ScalingTranslatingJComponentFrame");

         // Called only after setup. Because runThread is already set, the title gains the "Running
         // - " prefix.
         updateRunState(true);

         try {
            // Evaluation errors are printed to the output window and end the run normally; any
            // other exception still passes through the finally block.
            calrira.parseString(editor.getText());
         } catch (CalriraEvaluationException e) {
            outputManager.outputln(e.toString());
         }

      } finally {
         // Clearing runThread before updateRunState drops the "Running - " prefix from the title.
         // A stopped thread ends after stopProgram has cleared it, and leaves a newer run alone.
         if (runThread == Thread.currentThread()) {
            runThread = null;
            updateRunState(false);
         }
      }
   }

   /**
    * Example: true disables Run, enables Stop, tells the output window and the menu bar that a
    * program is running, and setTitle adds "Running - " if runThread is set. The prefix depends on
    * runThread, not on state.
    */
   private void updateRunState(boolean state) {
      runButton.setEnabled(!state);
      stopButton.setEnabled(state);
      outputManager.setRunning(state);
      if (menuBar != null) {
         menuBar.setRunning(state);
      }
      setTitle();
   }

   public boolean isRunning() {
      // True from runProgram until the run ends or stopProgram clears runThread.
      return (runThread != null);
   }

   public void selectFont() {
      // The dialog starts from the editor font only when it is first created.
      if (fontDialog == null)
         fontDialog = new FontChooser(frame, getCurrentFont());

      fontDialog.showDialog();
      setFocus();
      applyFont(fontDialog.getFont());
   }


   private void applyFont(Font f) {
      // A null font leaves the editor and the output window unchanged. Otherwise both get the same
      // font, and validate lays out the panel again.
      if (f != null) {
         editor.setFont(f);
         outputManager.setFont(f);
         validate();
      }
   }


   public void fontSizeChange(int delta) {
      Font f = getCurrentFont();
      int size = f.getSize();

      size += delta;
      // Sizes never drop below 1: at size 1, delta -1 gives 0, which is raised back to 1; at 12,
      // delta 1 gives 13. Name and style are kept.
      if (size < 1)
         size = 1;

      applyFont(new Font(f.getName(), f.getStyle(), size));
   }


   public Font getCurrentFont() {
      return editor.getFont();
   }

   public static void main(String[] argv) {
      // Runs the panel alone in its own frame, with menus built from ProgrammingPanel.MENUS: the
      // first string of each row is a menu title, and the rest are item labels.
      final JFrame frame = new JFrame();
      frame.getContentPane().setLayout(new BorderLayout());
      FrameHelper.setupFrame(frame);
      frame.setSize(500, 400);

      final SwingProgrammingPanel panel = new SwingProgrammingPanel(frame);

      frame.getContentPane().add(panel, BorderLayout.CENTER);

      // The units and font choices, as the AWT editor's frame offers them.
      ActionListener menuListener = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Dispatches on the item label; any label other than the four tested selects a units
            // file.
            String c = e.getActionCommand();
            if (c.equals("Use default units file"))
               panel.useDefaultUnits();
            else if (c.equals("Font..."))
               panel.selectFont();
            else if (c.equals("Larger") || c.equals("Smaller"))
               panel.fontSizeChange(c.equals("Larger") ? 1 : -1);
            else
               panel.selectUnitsFile();
         }
      };

      JMenuBar bar = new JMenuBar();
      for (int i = 0; i < ProgrammingPanel.MENUS.length; i++) {
         JMenu menu = new JMenu(ProgrammingPanel.MENUS[i][0]);
         for (int j = 1; j < ProgrammingPanel.MENUS[i].length; j++)
            menu.add(ProgrammingPanel.MENUS[i][j]).addActionListener(menuListener);
         bar.add(menu);
      }
      frame.setJMenuBar(bar);
      frame.addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent evt) {
            // Closing the window ends the JVM at once.
            System.exit(0);
         }

         @Override
         public void windowOpened(WindowEvent evt) {
            panel.setFocus();
         }
      });

      // The icon is optional and is set only when the resource is on the class path.
      URL url = panel.getClass().getResource("/data/icon.gif");
      if (url != null) {
         Toolkit toolkit = frame.getToolkit();
         if (toolkit != null) {
             Image image = toolkit.getImage(url);

             if (image != null) {
                frame.setIconImage(image);
             }
         }
      }

      frame.show();

      // A single argument is loaded as the program; any other count keeps the starter text.
      if (argv.length == 1) {
         panel.doLoadFile(new File(argv[0]));
      }
   }
}
