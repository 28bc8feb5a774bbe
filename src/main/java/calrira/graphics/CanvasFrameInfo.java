package calrira.graphics;

import calrira.expr.Environment;
import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** An AWT Frame holding a Canvas that shows a drawing. */
public class CanvasFrameInfo {
   private Frame frame;
   private Canvas canvas;
   private ComponentView view;

   public static CanvasFrameInfo create(Environment env, String title, RendererOptions options) {
      final CanvasFrameInfo info = new CanvasFrameInfo();
      info.canvas = new Canvas() {
         public void paint(Graphics g) {
            info.view.paint(g);
         }
      };
      info.view = new ComponentView(env, info.canvas, options);

      info.frame = new Frame(title);
      info.frame.add(info.canvas);
      info.frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            info.frame.dispose();
         }
      });
      return info;
   }

   public Canvas getCanvas() {
      return canvas;
   }

   public Frame getFrame() {
      return frame;
   }

   public Drawable getDrawable() {
      return view;
   }

   /**
    * The Drawable of a window's component. Whenever the component paints, the drawing is drawn
    * into the component's current size; its popup menu prints the drawing.
    */
   static class ComponentView extends AWTGraphicsView {
      private Component component;
      private boolean transparent;

      ComponentView(Environment env, Component component, RendererOptions options) {
         super(env);
         this.component = component;
         transparent = options.transparent;
         new GraphicsPopupMenu(component, this);
      }

      public Quantity getDeviceResolution() {
         return SvgUtils.getDefaultDeviceResolution(environment);
      }

      public BoundingBox getRendererBoundingBox() {
         return new BoundingBox(DimensionlessQuantity.ZERO, DimensionlessQuantity.ZERO,
                                DimensionlessQuantity.ofInt(component.getWidth()),
                                DimensionlessQuantity.ofInt(component.getHeight()));
      }

      /** The drawing has changed: the component paints it again. */
      public void drawableModified() {
         component.repaint();
      }

      public void setBackgroundColor(DrawStyle style) {
         super.setBackgroundColor(style);
         erase();
      }

      /** Draws the drawing into the component's graphics. */
      void paint(Graphics g) {
         setGraphics(g);
         erase();
         g.setColor(Color.black);
         paintRequested();
      }

      /** Fills the component with the background colour (white by default) unless it is transparent. */
      private void erase() {
         if (transparent)
            return;
         DrawStyle style = getBackgroundColor();
         Color old = graphics.getColor();
         graphics.setColor(style == null ? Color.white : new Color(style.getRgb(), true));
         graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
         graphics.setColor(old);
      }
   }
}
