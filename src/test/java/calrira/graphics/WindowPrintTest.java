package calrira.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import calrira.expr.Environment;
import calrira.parser.Calrira;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import javax.swing.JComponent;
import javax.swing.JFrame;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Windows (need a display: xvfb-run) and the printers' pages, drawn into images with no print dialog. */
class WindowPrintTest {
   static final int BLUE = 0x0000ff, YELLOW = 0xffff00, WHITE = 0xffffff, CYAN = 0x00ffff;

   @AfterEach
   void dispose() {
      for (Window w : Window.getWindows())
         w.dispose();
   }

   /** Four 10 by 10 squares: red, green above blue, yellow. */
   static final String QUADRANTS = "g = new graphics\n"
      + "g.color[1, 0, 0]\ng.fillRectSize[0, 0, 10, 10]\ng.color[0, 1, 0]\ng.fillRectSize[10, 0, 10, 10]\n"
      + "g.color[0, 0, 1]\ng.fillRectSize[0, 10, 10, 10]\ng.color[1, 1, 0]\ng.fillRectSize[10, 10, 10, 10]\n";

   static int rgb(BufferedImage img, int x, int y) {
      return img.getRGB(x, y) & 0xffffff;
   }

   /** Paints the component, at its current size, into an image. */
   static BufferedImage paint(Component c) throws Exception {
      BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
      EventQueue.invokeAndWait(() -> c.paint(img.getGraphics()));
      return img;
   }

   @Test
   void showOpensTheWindowKindWithTheDrawingFittedToItsSize() throws Exception {
      String[] kinds = { "DeferredWindow", "ScalingTranslatingCanvasFrame", "ScalingTranslatingJComponentFrame" };
      for (String kind : kinds) {
         Calrira calrira = new Calrira();
         calrira.getEnvironment().getGraphicsViewFactory().setDefaultName(kind);
         calrira.parseString("g = new graphics\ng.backgroundColor[1, 1, 0]\ng.color[0, 0, 1]\n"
                             + "g.fillRectSize[0, 0, 10, 10]\ng.show[]");
         Frame f = null;
         for (Frame each : Frame.getFrames())
            if (each.isVisible() && each.getTitle().equals("graphics"))
               f = each;
         boolean swing = !kind.contains("Canvas");
         assertEquals(swing, f instanceof JFrame, kind);
         Component c = swing ? ((JFrame) f).getContentPane().getComponent(0) : f.getComponent(0);
         assertEquals(swing, c instanceof JComponent, kind);
         assertEquals(!swing, c instanceof Canvas, kind);

         // 400 by 300: the square is 300 by 300, centred
         BufferedImage img = paint(c);
         assertEquals(YELLOW, rgb(img, 25, 150), kind);
         assertEquals(BLUE, rgb(img, 60, 150), kind);
         assertEquals(BLUE, rgb(img, 340, 10), kind);
         assertEquals(YELLOW, rgb(img, 375, 150), kind);

         // resized to 200 by 100, it is drawn again at 100 by 100
         EventQueue.invokeAndWait(() -> c.setSize(200, 100));
         img = paint(c);
         assertEquals(YELLOW, rgb(img, 40, 50), kind);
         assertEquals(BLUE, rgb(img, 60, 50), kind);
         assertEquals(YELLOW, rgb(img, 160, 50), kind);
         f.dispose();
      }
   }

   /**
    * Joins the printer to the drawing as GraphicsFactory's creator and createNamedView do, and
    * returns the pages that a PrinterJob would get, each drawn on white letter paper.
    */
   static List<BufferedImage> pages(Function<Environment, PrintingDrawable> printers, String program) throws Exception {
      Calrira calrira = new Calrira();
      calrira.parseString(program);
      Environment env = calrira.getEnvironment();
      PrintingDrawable printer = printers.apply(env);
      ScalingTranslatingGraphicsView drawer = new ScalingTranslatingGraphicsView(env, null);
      drawer.setDelegate(printer);
      GraphicsView view = new GraphicsView((GraphicsContainer) env.getVariable("g"), drawer, env);
      drawer.setOwner(view);
      drawer.setDrawableListener(view);

      PageFormat format = new PageFormat();
      List<BufferedImage> pages = new ArrayList<BufferedImage>();
      while (pages.size() < 10) {
         BufferedImage img = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
         Graphics g = img.getGraphics();
         g.setColor(Color.white);
         g.fillRect(0, 0, img.getWidth(), img.getHeight());
         if (printer.print(g, format, pages.size()) == Printable.NO_SUCH_PAGE)
            return pages;
         pages.add(img);
      }
      return pages;
   }

   @Test
   void printsOnePageFitted() throws Exception {
      // The imageable area is 468 by 648 at (72, 72): the drawing is 468 by 468 from y 162
      // on a cyan background, which fills the imageable area and leaves the margins white
      List<BufferedImage> pages = pages(PrintingDrawable::new, QUADRANTS.replaceFirst("\n", "\ng.backgroundColor[0, 1, 1]\n"));
      assertEquals(1, pages.size());
      BufferedImage p = pages.get(0);
      assertEquals(0xff0000, rgb(p, 80, 170));
      assertEquals(0x00ff00, rgb(p, 530, 170));
      assertEquals(BLUE, rgb(p, 80, 620));
      assertEquals(YELLOW, rgb(p, 530, 620));
      assertEquals(CYAN, rgb(p, 306, 150));
      assertEquals(CYAN, rgb(p, 306, 640));
      assertEquals(WHITE, rgb(p, 306, 30));
   }

   @Test
   void printsTiledAcrossThenDown() throws Exception {
      // Spread over 936 by 1296 points, the drawing is 936 by 936 from y 180: one square on each
      // page, and nothing of the next page's square in its margins
      List<BufferedImage> pages = pages(env -> new TilingPrinterDrawable(env, 2, 2), QUADRANTS);
      assertEquals(4, pages.size());
      int[] colours = { 0xff0000, 0x00ff00, BLUE, YELLOW };
      for (int i = 0; i < 4; i++) {
         BufferedImage p = pages.get(i);
         assertEquals(colours[i], rgb(p, 306, 396), "page " + i);
         assertEquals(WHITE, rgb(p, 306, (i < 2) ? 200 : 600), "page " + i);
         assertEquals(WHITE, rgb(p, 20, 396), "page " + i);
         assertEquals(WHITE, rgb(p, 580, 396), "page " + i);
         assertEquals(WHITE, rgb(p, 306, 30), "page " + i);
         assertEquals(WHITE, rgb(p, 306, 760), "page " + i);
      }
   }
}
