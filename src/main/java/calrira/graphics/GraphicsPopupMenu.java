package calrira.graphics;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * Context menu with one Print item. It registers itself as a mouse listener on the parent
 * component, which lets popup clicks there open it.
 */
public class GraphicsPopupMenu extends JPopupMenu implements MouseListener {

   private JMenuItem printItem;
   private Component parent;
   private final GraphicsRenderer3 graphics;

   public GraphicsPopupMenu(Component parent, GraphicsRenderer3 graphics) {
      super("Graphics");

      this.parent = parent;
      this.graphics = graphics;

      buildItems();
   }

   private void buildItems() {

      // Create the items
      printItem = new JMenuItem("Print...", KeyEvent.VK_P);
      // P is both the mnemonic and, with Ctrl held, the accelerator.
      printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));

      printItem.addActionListener(
         new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // Printing is delegated to the renderer given at construction.
               graphics.printRequested();
            }
         }
      );

      // Add the items in order to the menu.

      add(printItem);

      // Done during construction, so each menu built adds one more listener to the parent.
      parent.addMouseListener(this);
   }


   // Callback methods

   public void mousePressed(MouseEvent e) {
      showIfTriggered(e);
   }

   public void mouseReleased(MouseEvent e) {
      showIfTriggered(e);
   }

   /**
    * Clicks, enters and exits are ignored; only press and release are tested for a popup trigger.
    */
   public void mouseClicked(MouseEvent e) {}

   public void mouseEntered(MouseEvent e) {}

   public void mouseExited(MouseEvent e) {}


   // Utility methods

   /**
    * Shows the menu if the mouse event is a popup trigger.
    */
   private void showIfTriggered(MouseEvent e) {
      // Some systems trigger popup menus on mouse presses while others
      // trigger on mouse releases.
      if (e.isPopupTrigger()) {
         // Opens at the event's own component and coordinates, so the menu appears where the mouse
         // was.
         show(e.getComponent(), e.getX(), e.getY());
      }
   }
}
