package calrira.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A modal dialog that chooses a font family, style and size. */
public class FontChooser {

   private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};

   private Dialog dialog;
   private Choice family = new Choice();
   private Choice style = new Choice();
   private TextField size = new TextField(3);
   private Font chosen;

   /** The dialog starts at the given font, and then keeps the last one chosen. */
   public FontChooser(Frame parent, Font font) {
      dialog = new Dialog(parent, "Font", true);

      String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
      for (int i = 0; i < names.length; i++)
         family.add(names[i]);
      for (int i = 0; i < STYLES.length; i++)
         style.add(STYLES[i]);
      // Font.BOLD is 1 and Font.ITALIC 2, so a style is its index in STYLES.
      family.select(font.getFamily());
      style.select(font.getStyle());
      size.setText(Integer.toString(font.getSize()));

      Panel fields = new Panel();
      fields.add(family);
      fields.add(style);
      fields.add(size);
      dialog.add(fields, BorderLayout.CENTER);

      Panel buttons = new Panel();
      Button ok = new Button("OK");
      Button cancel = new Button("Cancel");
      buttons.add(ok);
      buttons.add(cancel);
      dialog.add(buttons, BorderLayout.SOUTH);

      // OK and Enter in the size field choose the font; a size that is not a whole number keeps
      // the dialog open.
      ActionListener accept = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            try {
               chosen = new Font(family.getSelectedItem(), style.getSelectedIndex(),
                                 Integer.parseInt(size.getText().trim()));
               dialog.setVisible(false);
            } catch (NumberFormatException nfe) {
               size.selectAll();
            }
         }
      };
      ok.addActionListener(accept);
      size.addActionListener(accept);
      cancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            dialog.setVisible(false);
         }
      });
      dialog.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            dialog.setVisible(false);
         }
      });
      dialog.pack();
   }

   /** Returns when the dialog is closed. */
   public void showDialog() {
      chosen = null;
      dialog.setLocationRelativeTo(dialog.getParent());
      dialog.setVisible(true);
   }

   /** Returns the chosen font, or null if the dialog was cancelled. */
   public Font getFont() {
      return chosen;
   }
}
