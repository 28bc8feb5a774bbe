/*
 * Builds a frame whose component paints through a CanvasFrameInfo.ComponentView; getDrawable hands
 * out that view, so whatever draws into it draws into the frame's component.
 */
package calrira.graphics;

import calrira.expr.Environment;

import java.awt.Graphics;
import javax.swing.JComponent;
import javax.swing.JFrame;

/** A JFrame holding a JComponent that shows a drawing. */
public class JComponentFrameInfo {
   private JFrame frame;
   private JComponent component;
   private CanvasFrameInfo.ComponentView view;

   public static JComponentFrameInfo create(Environment env, String title, RendererOptions options) {
      final JComponentFrameInfo info = new JComponentFrameInfo();
      // The anonymous component reads info.view only when Swing paints it, so the view, which
      // needs the component and is set a few lines below, is already in place by then.
      info.component = new JComponent() {
         protected void paintComponent(Graphics g) {
            info.view.paint(g);
         }
      };
      info.view = new CanvasFrameInfo.ComponentView(env, info.component, options);

      info.frame = new JFrame(title);
      // Closing the window disposes this frame instead of exiting the program.
      info.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      info.frame.getContentPane().add(info.component);
      return info;
   }

   public JComponent getComponent() {
      return component;
   }

   public JFrame getFrame() {
      return frame;
   }

   public Drawable getDrawable() {
      return view;
   }
}
