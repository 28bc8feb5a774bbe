package calrira.gui;

import javax.swing.JPanel;

/** The interactive window: one interpreter that evaluates entries and keeps their history. */
public class SwingInteractivePanel extends JPanel {
   /** Returns the programming panel in Programming mode, else null. */
   public SwingProgrammingPanel getProgrammingPanel() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void saveHistory() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void useFile() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public InteractiveController getController() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void selectFont() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void fontSizeChange(int change) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
