package calrira.gui;

import calrira.expr.OutputManager;
import calrira.function.ArgumentConverter;
import calrira.math.NumberFormats;
import calrira.parser.Calrira;
import calrira.unit.UnitMath;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The interactive window: one interpreter that evaluates entries and keeps their history. It is
 * its own controller (modes 0 Convert, 1 One-Line, 2 Programming, 3 Multi-Line) and the
 * interpreter's output manager; entries run one at a time on their own thread through run().
 */
public class SwingInteractivePanel extends JPanel
                          implements InteractiveController, OutputManager, Runnable {

   private JFrame frame;
   private CalriraMenuBar menuBar;

   /** One interpreter for the window's life, so definitions carry over between entries. */
   private Calrira calrira;

   private JTextArea history;
   private JScrollPane historyScroll;
   private JTextField lineField;
   private JTextField fromField;
   private JTextField toField;
   private JTextArea multiArea;

   /** The input panel of each mode, by mode number; Programming has none. */
   private JPanel[] inputPanels;

   private SwingProgrammingPanel programmingPanel;
   private int mode;

   private JFileChooser fileChooser;
   private FontChooser fontDialog;

   /** The entry being evaluated, the "to" text of a conversion (else null), and its thread. */
   private String entry;
   private String toText;
   private Thread evalThread;

   /** Bytes the program prints; each flush appends them to the history as text. */
   private OutputStream rawOutput = new ByteArrayOutputStream() {
         public void flush() {
            append(toString(StandardCharsets.UTF_8));
            reset();
         }
      };

   public SwingInteractivePanel(JFrame parentFrame) {
      frame = parentFrame;
      calrira = new Calrira();
      calrira.getEnvironment().setOutputManager(this);
      calrira.getEnvironment().setInputManager(new InputHandler(frame));
      calrira.getEnvironment().getGraphicsViewFactory().setDefaultName(
         "ScalingTranslatingJComponentFrame");
      buildComponents();
      setMode(0);
   }

   private void buildComponents() {
      setLayout(new BorderLayout());
      history = new JTextArea(15, 50);
      history.setEditable(false);
      historyScroll = new JScrollPane(history);

      ActionListener evaluate = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if (mode == 0)
               start(fromField.getText(), toField.getText());
            else if (mode == 1) {
               if (start(lineField.getText(), null))
                  lineField.setText("");
            } else
               start(multiArea.getText(), null);
         }
      };

      lineField = new JTextField();
      lineField.addActionListener(evaluate);
      fromField = new JTextField();
      fromField.addActionListener(evaluate);
      toField = new JTextField();
      toField.addActionListener(evaluate);
      multiArea = new JTextArea(5, 50);
      JButton evalButton = new JButton("Evaluate");
      evalButton.addActionListener(evaluate);

      JPanel convertPanel = new JPanel(new GridLayout(2, 1));
      JLabel fromLabel = new JLabel("From: ");
      JLabel toLabel = new JLabel("To: ");
      toLabel.setPreferredSize(fromLabel.getPreferredSize());
      convertPanel.add(row(fromField, fromLabel, BorderLayout.WEST));
      convertPanel.add(row(toField, toLabel, BorderLayout.WEST));

      inputPanels = new JPanel[] {convertPanel, row(lineField, null, null), null,
                                  row(new JScrollPane(multiArea), evalButton, BorderLayout.EAST)};
      applyFont(new Font("Monospaced", Font.PLAIN, 14));
   }

   /** A panel that c fills, with side (if any) at the given border. */
   private static JPanel row(Component c, Component side, String where) {
      JPanel p = new JPanel(new BorderLayout());
      p.add(c, BorderLayout.CENTER);
      if (side != null)
         p.add(side, where);
      return p;
   }

   public void setMenuBar(CalriraMenuBar menuBar) {
      this.menuBar = menuBar;
   }

   public InteractiveController getController() {
      return this;
   }

   public int getMode() {
      return mode;
   }

   /** Shows the history and the mode's input, or the programming panel in mode 2. */
   public void setMode(int mode) {
      this.mode = mode;
      removeAll();
      if (mode == 2) {
         if (programmingPanel == null) {
            programmingPanel = new SwingProgrammingPanel(frame);
            programmingPanel.setMenuBar(menuBar);
         }
         add(programmingPanel, BorderLayout.CENTER);
         programmingPanel.setTitle();
      } else {
         add(historyScroll, BorderLayout.CENTER);
         add(inputPanels[mode], BorderLayout.SOUTH);
         frame.setTitle("Calrira");
      }
      setFocus();
      if (menuBar != null)
         menuBar.setMode(mode);
      revalidate();
      repaint();
   }

   /** Puts the focus in the mode's input, or in the editor in mode 2. */
   public void setFocus() {
      if (mode == 2)
         programmingPanel.setFocus();
      else
         (mode == 0 ? fromField : mode == 1 ? lineField : multiArea).requestFocus();
   }

   /** Returns the programming panel in Programming mode, else null. */
   public SwingProgrammingPanel getProgrammingPanel() {
      return (mode == 2) ? programmingPanel : null;
   }

   /**
    * Adds the entry to the history and evaluates it on its own thread; a conversion when to is
    * non-null. Nothing happens (false) while another entry runs.
    */
   private boolean start(String text, String to) {
      if (evalThread != null)
         return false;
      entry = text;
      toText = to;
      append(text + (to != null ? " -> " + to : "") + "\n");
      evalThread = new Thread(this);
      setInterruptEnabled(true);
      evalThread.start();
      return true;
   }

   /** Evaluates the entry; a conversion shows from divided by to followed by the "to" text. */
   public void run() {
      final Thread me = Thread.currentThread();
      String result;
      try {
         if (toText == null)
            result = calrira.parseString(entry);
         else
            result = UnitMath.divideConformal(
               ArgumentConverter.toQuantity(calrira.evaluate(entry)),
               ArgumentConverter.toQuantity(calrira.evaluate(toText))).format(NumberFormats.DEFAULT)
               + " " + toText.trim();
      } catch (Exception e) {
         result = (e.getMessage() != null) ? e.getMessage() : e.toString();
      }
      final String shown = result;
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            // An interrupted entry has already been reported.
            if (evalThread == me) {
               evalThread = null;
               setInterruptEnabled(false);
               if (shown.length() > 0)
                  append("   " + shown + "\n");
               setFocus();
            }
         }
      });
   }

   /** Ends the evaluation in progress, if any. */
   public void setInterrupted(boolean interrupted) {
      if (interrupted && evalThread != null) {
         evalThread.stop();
         evalThread = null;
         setInterruptEnabled(false);
         append("   -- Calculation interrupted. --\n");
      }
   }

   private void setInterruptEnabled(boolean enabled) {
      if (menuBar != null)
         menuBar.setInterruptEnabled(enabled);
   }

   /** Appends text to the history on the event thread. */
   private void append(final String s) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            history.append(s);
            history.setCaretPosition(history.getDocument().getLength());
         }
      });
   }

   public void outputln(String s) {
      append(s + "\n");
   }

   public OutputStream getRawOutputStream() {
      return rawOutput;
   }

   private JFileChooser chooser(String title) {
      if (fileChooser == null)
         fileChooser = new JFileChooser(System.getProperty("user.dir"));
      fileChooser.setDialogTitle(title);
      return fileChooser;
   }

   /** Writes the history text to a chosen file; a failure is told in the history. */
   public void saveHistory() {
      JFileChooser c = chooser("Save history");
      int retval = c.showSaveDialog(this);
      setFocus();
      if (retval == JFileChooser.APPROVE_OPTION) {
         try (FileWriter out = new FileWriter(c.getSelectedFile())) {
            out.write(history.getText());
         } catch (IOException e) {
            append("Error on writing " + c.getSelectedFile() + ":\n" + e + "\n");
         }
      }
   }

   /** Evaluates a chosen file with "use" in the window's interpreter. */
   public void useFile() {
      JFileChooser c = chooser("Use file");
      int retval = c.showOpenDialog(this);
      setFocus();
      if (retval == JFileChooser.APPROVE_OPTION)
         start("use " + c.getSelectedFile().getPath(), null);
   }

   /** The dialog is created once, seeded with the font current at that moment. */
   public void selectFont() {
      if (fontDialog == null)
         fontDialog = new FontChooser(frame, history.getFont());
      fontDialog.showDialog();
      setFocus();
      applyFont(fontDialog.getFont());
   }

   /** Keeps name and style and clamps the size to at least 1. */
   public void fontSizeChange(int change) {
      Font f = history.getFont();
      applyFont(new Font(f.getName(), f.getStyle(), Math.max(1, f.getSize() + change)));
   }

   /** The history and the inputs get the same font; null leaves them unchanged. */
   private void applyFont(Font f) {
      if (f != null) {
         Component[] texts = {history, lineField, fromField, toField, multiArea};
         for (int i = 0; i < texts.length; i++)
            texts[i].setFont(f);
         validate();
      }
   }

   /** Opens the window in Convert mode with CalriraMenuBar. Closing it exits the JVM. */
   public static void main(String[] argv) {
      JFrame frame = new JFrame("Calrira");
      frame.getContentPane().setLayout(new BorderLayout());
      FrameHelper.setupFrame(frame);
      frame.setSize(600, 450);

      final SwingInteractivePanel panel = new SwingInteractivePanel(frame);
      CalriraMenuBar menuBar = new CalriraMenuBar(frame, panel);
      frame.setJMenuBar(menuBar);
      panel.setMenuBar(menuBar);
      frame.getContentPane().add(panel, BorderLayout.CENTER);
      frame.addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent evt) {
            System.exit(0);
         }

         @Override
         public void windowOpened(WindowEvent evt) {
            panel.setFocus();
         }
      });
      frame.show();
   }
}
