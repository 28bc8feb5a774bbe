package calrira.graphics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** This simple class is an ActionListener that calls Viewer.refresh() when
 *  certain events happen.
 */
public class RefreshListener implements ActionListener
{

   private Viewer target;


   public RefreshListener(Viewer target)
   {
      super();
      this.target = target;
   }


   /**
    * Refreshes the viewer given at construction on every event, whatever its source or command.
    */
   public void actionPerformed(ActionEvent ae)
   {
      target.refresh();
   }
}
