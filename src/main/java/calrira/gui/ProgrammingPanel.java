/*
 * Holds the text of a Calrira program in an AWT editor panel, loads and saves it through one
 * shared file dialog, and runs it on a background thread. Run starts a thread whose run() builds a
 * new interpreter. It wires in the optional units file, the current file's directory, and the
 * panel's input handler and output window, then parses the editor text. Stop kills that thread and
 * prints a notice. The fields runThread, currentFile, modified and unitsFile together drive the
 * frame title, and setRunningState keeps the buttons, output window and optional menu bar in step
 * with a run. main wraps the panel in a standalone frame with Data and View menus and can load a
 * file named on the command line.
 */
package calrira.gui;

import calrira.expr.CalriraEvaluationException;
import calrira.parser.Calrira;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Editor panel that runs the program text on its own thread through a fresh Calrira interpreter.
 * Only one run exists at a time, and runThread is non-null exactly while one is active.
 */
public class ProgrammingPanel extends Panel implements Runnable
   {
      /**
       * run() reads this text only at the moment it parses, and saveToFile writes it out
       * unchanged.
       */
      private TextArea textArea;

      /**
       * Holds Run, Stop, Load and Save in one centered row with no gaps between the buttons.
       */
      private Panel buttonPanel;
      private Button runButton;
      /**
       * Stop starts disabled, and only setRunningState enables it; Run is always set to the
       * opposite state.
       */
      private Button stopButton;
      private Button loadButton;
      private Button saveButton;

      /**
       * Created on first use and shared by load, save and units selection, so every caller sets
       * the mode it needs before showing it.
       */
      private FileDialog fileDialog;
      /**
       * Owns the dialogs, and setTitle writes its title.
       */
      private Frame      parentFrame;

      /**
       * Handed to each new interpreter in run().
       */
      private InputHandler inputManager;
      /**
       * Passed to each interpreter as its output manager; it also shows load and save errors and
       * the stop notice.
       */
      private OutputWindow outputManager;

      /**
       * Changes only after a successful load or save. Its parent directory becomes an include
       * search path for runs and the save dialog's starting directory.
       */
      private File       currentFile;
      private File       unitsFile;  // If non-null, specifies the unit file used for running.  Otherwise, default
      private boolean    modified;   // TRUE if the program has been modified since loaded or last saved.
      private boolean    plainBackground;  // TRUE if the background is plain black or white.  Otherwise
                                           // we get a little more ambitious with the coloring.

      private static final String DEFAULT_EXTENSION = ".calrira";

      // The standalone frame's menus: a name, then its items.
      static final String[][] MENUS = {{"Data", "Select alternate units file...", "Use default units file"},
                                       {"View", "Font...", "Larger", "Smaller"}};

      // A thread on which we run the interpreter
      private Thread runThread;

      // The menubar of the frame containing this panel, to communicate state changes.
      private CalriraMenuBar menuBar;

      /**
       * Built on the first selectFont call from the font in use then, and reused afterwards.
       */
      private FontChooser       fontChooser;

      /** This constructor assumes a dark background */
      public ProgrammingPanel(Frame f)
         {
            // Passes false, so the editor gets white text on navy.
            this(f, false);
         }
         
      /**
       * The fields are set before buildLayout, because buildLayout calls setTitle, which reads
       * them, and checks plainBackground.
       */
      public ProgrammingPanel(Frame f, boolean plainBackground)
         {
            this.plainBackground = plainBackground;
            parentFrame = f;
            menuBar = null;
            currentFile = null;
            unitsFile = null;
            fileDialog = null;
            modified = false;
            runThread = null;

            buildLayout();
            inputManager = new InputHandler(f);
            outputManager = new OutputWindow(f, this);
         }
         
      private void buildLayout()
         {
            this.setLayout(new BorderLayout());

            // The whole starter text is selected at once, so it can be replaced in one go.
            textArea = new TextArea("// Calrira programming mode\n// Enter program in this box.\n\n", 
                                    40, 80, TextArea.SCROLLBARS_BOTH);

            textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));

            textArea.selectAll();

            // This listener is the only place modified becomes true, and it rebuilds the title
            // only on the false-to-true change, not on every keystroke. The setText call in
            // doLoadFile also fires it.
            textArea.addTextListener(new TextListener()
               {
                  public void textValueChanged(TextEvent te)
                     {
                        // If we haven't been on, turn on the modified flag and
                        // put a modification character in the title
                        if (!modified)
                           {
                              modified = true;
                              setTitle();
                           }
                     }
               });

            // With no file, no edits and no units file, the title at this point is "Calrira
            // Programming Mode".
            setTitle();

            // The color is changed only for a non-plain background (RGB 0,0,128 with white text);
            // otherwise the platform defaults stay.
            if (! plainBackground)
               {
                  textArea.setBackground(new Color(0, 0, 128));
                  textArea.setForeground(Color.white);
               }
               
            this.add(textArea, BorderLayout.CENTER);

            // Add buttons

            buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER, 0, 0));

            // Each button just forwards to a public method that other code can also call.
            runButton = new Button("Run");
            runButton.addActionListener(new ActionListener()
               {
                  public void actionPerformed(ActionEvent ae)
                     {
                        runProgram();
                     }
               });

            buttonPanel.add(runButton);
            
            stopButton = new Button("Stop");
            stopButton.setEnabled(false);
            stopButton.addActionListener(new ActionListener()
               {
                  public void actionPerformed(ActionEvent ae)
                     {
                        stopProgram();
                     }
               });

            buttonPanel.add(stopButton);
            
            loadButton = new Button("Load");
            loadButton.addActionListener(new ActionListener()
               {
                  public void actionPerformed(ActionEvent ae)
                     {
                        loadProgram();
                     }
               });

            buttonPanel.add(loadButton);
            
            saveButton = new Button("Save");
            saveButton.addActionListener(new ActionListener()
               {
                  public void actionPerformed(ActionEvent ae)
                     {
                        saveProgram();
                     }
               });

            buttonPanel.add(saveButton);
            
            this.add(buttonPanel, BorderLayout.SOUTH);

            setFocus();
         }
         
      public void runProgram()
         {
            // While a run is active, Run does nothing, so at most one interpreter thread exists.
            if (runThread == null)
               {
                  // runThread is assigned before start(), so the new thread's finally block finds
                  // runThread equal to itself and clears its own run.
                  runThread = new Thread(this);

                  // The thread runs one step below normal priority, where the platform honors
                  // priorities.
                  runThread.setPriority(Thread.NORM_PRIORITY-1);
                  runThread.start();
               }
         }

      public void stopProgram()
         {
            // With no run active, this still calls setRunningState(false), which puts the buttons
            // and title back in the idle state.
            if (runThread != null)
               {
                  // Forcibly stop the interpreter thread.
                  runThread.stop();
                  // runThread is cleared at once, so the stopped thread's finally block sees
                  // another value and skips its cleanup, and Run can start a new thread straight
                  // away.
                  runThread = null;

                  outputManager.outputln("\n-- Program stopped by user. --");
               }

            setRunningState(false);
         }
         
      public void loadProgram()
         {
            // If the file dialog isn't there, create it.
            if (fileDialog == null)
               fileDialog = new FileDialog(parentFrame);

            // The mode is reset because the shared dialog may still be in SAVE mode.
            fileDialog.setMode(FileDialog.LOAD);

            // The directory is set only when no file is loaded; otherwise the dialog keeps the
            // last directory it showed.
            if (currentFile == null)
               fileDialog.setDirectory(System.getProperty("user.dir"));

            // A FileDialog is modal, so the call returns only after the user picks a file or
            // cancels.
            fileDialog.show();

            String file = fileDialog.getFile();

            // Focus goes back to the editor whether or not the user canceled.
            setFocus();

            if (file == null)
               {
                  // Canceled.
                  return;  
               }

            doLoadFile(new File(fileDialog.getDirectory(), file));
         }
         
      /**
       * Public so that main can load a file given on the command line. It reads the whole file
       * into memory before it touches the editor.
       */
      public void doLoadFile(File selectedFile)
         {
            String fileName = selectedFile.getPath();
            
            InputStreamReader is;
            
            // FileReader decodes with the platform's default character set.
            try
               {
                  is = new FileReader(fileName);
               }
            catch (FileNotFoundException fnfe)
               {
                  // A missing file only produces a message; the text, currentFile and modified all
                  // stay as they were.
                  outputManager.outputln("File '" + fileName + "' not found:\n" + fnfe);
                  return;
               }

            StringBuffer sb = new StringBuffer();

            try
               {
                  char[] buf = new char[1024];
                  int sz;

                  // Reads at most 1024 characters per pass until read returns -1; a 2500-character
                  // file arrives as 1024, 1024, then 452.
                  while ((sz = is.read(buf, 0, 1024)) != -1)
                     sb.append(buf, 0, sz);

                  is.close();
               }
            catch (IOException e)
               {
                  // As with a missing file, a read error leaves the editor untouched.
                  outputManager.outputln("Error on reading " + selectedFile.getPath() +
                                         ":\n" + e);
                  return;
               }
            finally
               {
                  // Safely close file in all cases.
                  try
                     {
                        // This also runs on the error return. A failure while closing is only
                        // reported, and on the normal path the load still goes ahead.
                        if (is != null)
                           is.close();
                     }
                  catch (IOException e)
                     {
                        outputManager.outputln("Error on closing " + 
                               selectedFile.getPath() + ":\n" + e);

                     }
               }

            // We need to first set the text, then the file name so reset mode
            textArea.setText(new String(sb));
            // currentFile changes only after the new text is in place, so a failed load keeps the
            // old file name.
            currentFile = selectedFile;
            modified = false;
            setFocus();
            // Puts the caret at the start, so the view opens at the top of the file.
            scrollToTop();
            setTitle();

            // The text event of setText comes after this method, so the flag is cleared after it.
            EventQueue.invokeLater(new Runnable()
               {
                  public void run()
                     {
                        modified = false;
                        setTitle();
                     }
               });
         }
         
      /**
       * Sets the caret to 0, which the TextArea scrolls into view.
       */
      public void scrollToTop()
         {
            textArea.setCaretPosition(0);
         }

      /**
       * Optional; setRunningState updates the menu bar only once this has been called, and main
       * never calls it.
       */
      public void setMenuBar(CalriraMenuBar menuBar)
         {
            this.menuBar = menuBar;
         }
         
      /**
       * The title reflects runThread, currentFile, modified and unitsFile, so callers re-run this
       * after changing any of them. Example: "Running - Calrira - orbit.calrira* (using my.units)".
       */
      public void setTitle()
         {
            String preface;

            if (runThread != null)
               preface = "Running - ";
            else
               preface = "";

            if (currentFile != null)
               parentFrame.setTitle(preface + "Calrira - " + currentFile.getName() +
                                    (modified ? "*" : "") +
                                    (unitsFile != null ? (" (using " + unitsFile.getName() + ")") : ""));
            else
               parentFrame.setTitle(preface + "Calrira Programming Mode" +
                                    (modified ? " *" : "") +
                                    (unitsFile != null ? (" (using " + unitsFile.getName() + ")") : ""));
         }
         
      public void saveProgram()
         {
            // If the file dialog isn't there, create it.
            if (fileDialog == null)
               fileDialog = new FileDialog(parentFrame);

            // A file that is already open pre-fills the dialog with its own name and directory.
            if (currentFile != null)
               {
                  fileDialog.setFile(currentFile.getName());
                  fileDialog.setDirectory(currentFile.getParent());
               }
            else
               {
                  fileDialog.setDirectory(System.getProperty("user.dir"));
                  // With no current file, the save dialog starts in the working directory and
                  // suggests "untitled.calrira".
                  fileDialog.setFile("untitled" + DEFAULT_EXTENSION);
               }

            
            // The mode is set last because the same dialog may have been left in LOAD mode.
            fileDialog.setMode(FileDialog.SAVE);
            fileDialog.show();

            String fileName = fileDialog.getFile();

            setFocus();

            if (fileName == null)
               {
                  // Canceled.
                  return;  
               }
            else
               {
                  // Saving under a new name makes that file the current one.
                  saveToFile(new File(fileDialog.getDirectory(), fileName));
               }
         }

      /**
       * On a write error, currentFile and modified stay unchanged, so the title keeps its unsaved
       * marker.
       */
      private void saveToFile(File file)
         {
            String fileName = file.getPath();
            
            FileWriter os = null;
            
            try
               {
                  // FileWriter creates the file, or truncates an existing one, and writes in the
                  // platform's default character set.
                  os = new FileWriter(fileName);

                  os.write(textArea.getText());

                  os.close();
               }
            catch (IOException e)
               {
                  outputManager.outputln("Error on writing " + file.getPath() +
                                         ":\n" + e);
                  return;
               }
            finally
               {
                  // Safely close file in all cases.
                  try
                     {
                        if (os != null)
                           os.close();
                     }
                  catch (IOException e)
                     {
                        outputManager.outputln("Error on closing " + 
                               file.getPath() + ":\n" + e);

                     }
               }

            // Reached only when the write finished without an exception.
            currentFile = file;

            modified = false;

            setFocus();
            setTitle();
         }

      public void setFocus()
         {
            textArea.requestFocus();
         }
      
      /**
       * For 120 characters of text, the caret goes to position 120, after the last character.
       */
      public void scrollToEnd()
         {
            textArea.setCaretPosition(textArea.getText().length());  // Put caret after last character of text
         }
         
      /**
       * The chosen file takes effect at the next run, because run() reads unitsFile only when it
       * builds the interpreter.
       */
      public void selectUnitsFile()
         {
            // If the file dialog isn't there, create it.
            if (fileDialog == null)
               fileDialog = new FileDialog(parentFrame);

            fileDialog.setMode(FileDialog.LOAD);

            // If a units file is already chosen, the dialog opens on it so it can be picked again
            // easily.
            if (unitsFile == null)
               fileDialog.setDirectory(System.getProperty("user.dir"));
            else
               {
                  fileDialog.setDirectory(unitsFile.getParent());
                  fileDialog.setFile(unitsFile.getName());
               }
               
            fileDialog.show();

            String file = fileDialog.getFile();

            // Canceling keeps the previous unitsFile and, unlike loadProgram, does not move focus
            // back to the editor.
            if (file == null)
               {
                  // Canceled.
                  return;
               }

            // The file isn't checked here; the interpreter receives the path when the next run
            // starts.
            unitsFile = new File(fileDialog.getDirectory(), file);

            setTitle();

            setFocus();
         }
         
      /**
       * A null unitsFile makes run() skip setUnitsFile, so the interpreter's own default is used.
       */
      public void useDefaultUnits()
         {
            unitsFile = null;
            setTitle();
         }

      /**
       * Body of the interpreter thread. A new Calrira instance is built for every run, so no
       * definitions carry over from an earlier run.
       */
      public void run()
         {
            try
               {
                  Calrira calrira = new Calrira();

                  // All setup happens before setRunningState(true), so the buttons change only
                  // once the interpreter is wired up. If setup throws, the finally block still
                  // resets them.
                  if (unitsFile != null)
                     calrira.setUnitsFile(unitsFile.getPath());

                  if (currentFile != null)
                     {
                        // Adds the loaded program's directory as an include search path; an
                        // unsaved program adds no path.
                        calrira.getEnvironment().getIncludeManager().addSearchPath(currentFile.getParent());
                     }

                  calrira.getEnvironment().setInputManager(inputManager);
                  calrira.getEnvironment().setOutputManager(outputManager);
                  // Sets the name of the default graphics view that the interpreter's graphics
                  // view factory will use.
                  calrira.getEnvironment().getGraphicsViewFactory().setDefaultName("ScalingTranslatingCanvasFrame");

                  setRunningState(true);

                  try
                     {
                        // The text is read here, so edits made during a run don't change what is
                        // parsed.
                        calrira.parseString(textArea.getText());
                     }
                  catch (CalriraEvaluationException e)
                     {
                        // Evaluation errors are printed in the output window, and the thread then
                        // ends normally.
                        outputManager.outputln(e.toString());
                     }
               }
            finally
               {
                  // Cleared in finally, even when evaluation throws something other than
                  // CalriraEvaluationException. Otherwise Run would stay disabled, because
                  // runProgram starts nothing while runThread is set. A stopped thread ends after
                  // stopProgram has cleared it, and leaves alone a run started since then.
                  if (runThread == Thread.currentThread())
                     {
                        runThread = null;
                  
                        setRunningState(false);
                     }
               }
         }
         
      /**
       * Keeps the button states, the output window, the optional menu bar and the title in step
       * with each other.
       */
      private void setRunningState(boolean running)
         {
            runButton.setEnabled(!running);
            stopButton.setEnabled(running);
            outputManager.setRunning(running);
            
            if (menuBar != null)
               menuBar.setRunning(running);

            setTitle();
         }

      public boolean isRunning()
         {
            // True from the moment runProgram assigns the thread, before the thread itself calls
            // setRunningState(true).
            return (runThread != null);
         }

      public void selectFont()
         {
            // Create our font chooser if it doesn't yet exist.
            if (fontChooser == null)
               fontChooser = new FontChooser(parentFrame, this.getCurrentFont());

            // The chooser is reused, so it keeps its last selection between calls.
            fontChooser.showDialog();

            // If the chooser returns null, applyFont does nothing and the current font stays.
            applyFont(fontChooser.getFont());
         }

      /**
       * Sets the same font on the editor and the output window, then validates so the layout picks
       * up the new metrics.
       */
      private void applyFont(Font newFont)
         {
            if (newFont != null)
               {
                  textArea.setFont(newFont);
                  outputManager.setFont(newFont);
                  validate();
               }
         }

      /**
       * Size 12 with an increment of -1 gives 11. Size 1 with -1 gives 0, which is raised to 1, so
       * the size never drops below 1.
       */
      public void fontSizeChange(int increment)
         {
            Font f = this.getCurrentFont();
            int size = f.getSize();
            size += increment;
            if (size < 1)
               size = 1;

            applyFont(new Font(f.getName(), f.getStyle(), size));
         }

      public Font getCurrentFont()
         {
            return textArea.getFont();
         }

      public static void main(String[] args)
         {
            final Frame f = new Frame();
            FrameHelper.setupFrame(f);
            f.setLayout(new BorderLayout());
            f.setSize(500, 400);

            final ProgrammingPanel p = new ProgrammingPanel(f);

            f.add(p, BorderLayout.CENTER);

            // The units and font choices, under the names the interactive window's menus use.
            ActionListener menuListener = new ActionListener()
               {
                  public void actionPerformed(ActionEvent ae)
                     {
                        String c = ae.getActionCommand();
                        // Matches the exact strings in MENUS. Any other command, which here can
                        // only be "Select alternate units file...", falls through to
                        // selectUnitsFile. "Smaller" calls fontSizeChange(-1).
                        if (c.equals("Use default units file"))
                           p.useDefaultUnits();
                        else if (c.equals("Font..."))
                           p.selectFont();
                        else if (c.equals("Larger") || c.equals("Smaller"))
                           p.fontSizeChange(c.equals("Larger") ? 1 : -1);
                        else
                           p.selectUnitsFile();
                     }
               };

            MenuBar mb = new MenuBar();
            // The first entry of each MENUS row is the menu title; the rest become items, all
            // wired to the same listener.
            for (int i = 0; i < MENUS.length; i++)
               {
                  Menu m = new Menu(MENUS[i][0]);
                  for (int j = 1; j < MENUS[i].length; j++)
                     m.add(new MenuItem(MENUS[i][j])).addActionListener(menuListener);
                  mb.add(m);
               }
            f.setMenuBar(mb);

            f.addWindowListener(new WindowAdapter()
               {
                  public void windowClosing(WindowEvent e)
                     {
                        // Closing the window exits the JVM, even while a program is running.
                        System.exit(0);
                     }

                  public void windowOpened(WindowEvent e)
                     {
                        p.setFocus();
                     }
               });

            // The icon is optional; if the resource is missing, the frame keeps its default icon.
            URL u = p.getClass().getResource("/data/icon.gif");

            if (u != null)
               {
                  Toolkit tk = f.getToolkit();
                  if (tk != null)
                     {
                        Image img = tk.getImage(u);
                        if (img != null)
                           f.setIconImage(img);
                     }
               }
                     
            f.show();

            // With exactly one argument, that file is loaded after the window is shown; any other
            // count opens the starter text.
            if (args.length == 1)
               p.doLoadFile(new File(args[0]));
         }
   }
