package calrira.gui;

/** Switches the interactive window between its modes and interrupts it. */
public interface InteractiveController {
   /** 0 Convert, 1 One-Line, 2 Programming, 3 Multi-Line. */
   public int getMode();

   public void setMode(int mode);

   public void setInterrupted(boolean interrupted);
}
