package calrira.graphics;

import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.expr.CalriraException;
import calrira.expr.Environment;
import calrira.expr.GraphicsExpression;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

/**
 * Writes the frames of an animation as an animated GIF that loops forever. Each frame is
 * drawn through the "ImageRenderer" views into an image of the requested size, fitted to
 * the bounding box of all the frames, so that every frame has the same scale.
 */
public class AnimationEncoder {
   private static final String FORMAT = "javax_imageio_gif_image_1.0";

   private int width;
   private int height;
   /** The margin on the left and right, and on the top and bottom, in pixels. */
   private int xInset;
   private int yInset;
   private OutputStream out;
   /** The delay after each frame, in milliseconds. */
   private int delay;
   private Environment environment;
   private Vector frames = new Vector();
   private BoundingBox bounds;

   /** The insets, when not null, are the margin on each side as a fraction of the size. */
   public AnimationEncoder(int width, int height, Quantity insets) {
      this.width = width;
      this.height = height;
      if (insets != null) {
         double f = insets.getValue().doubleValue();
         xInset = (int) (f * width);
         yInset = (int) (f * height);
      }
   }

   public void setOutputStream(OutputStream out) {
      this.out = out;
   }

   public void setDelay(int milliseconds) {
      delay = milliseconds;
   }

   /** Keeps the frame: the frames are drawn by finish(), once the bounds of all are known. */
   public void addFrame(GraphicsExpression frame, Environment env) {
      GraphicsElement el = frame.asGraphicsElement();
      environment = env;
      try {
         bounds = BoundingBox.union(bounds, el.getBoundingBox());
      } catch (Exception e) {
         throw new CalriraException("Animation:  frame bounds:\n  " + e);
      }
      frames.addElement(el);
   }

   /** Draws the frames and writes the GIF to the output stream, which is flushed, not closed. */
   public void finish() {
      ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
      try {
         ImageOutputStream ios = new MemoryCacheImageOutputStream(out);
         writer.setOutput(ios);
         writer.prepareWriteSequence(null);
         for (int i = 0; i < frames.size(); i++) {
            BufferedImage image = draw((GraphicsElement) frames.elementAt(i));
            writer.writeToSequence(new IIOImage(image, null, metadata(writer, image, i == 0)), null);
         }
         writer.endWriteSequence();
         ios.close();
         out.flush();
      } catch (IOException e) {
         throw new CalriraException("Animation:  cannot write the GIF:\n  " + e);
      } finally {
         writer.dispose();
      }
   }

   /** Draws one frame on white, inside the margin, through the same views as write. */
   private BufferedImage draw(final GraphicsElement frame) {
      BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
      Graphics g = image.getGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, width, height);
      g.dispose();
      BufferedImage inner = image.getSubimage(xInset, yInset, width - 2 * xInset, height - 2 * yInset);
      GraphicsElement el = new GraphicsElement() {
         public void applyTo(GraphicsRenderer3 renderer) {
            frame.applyTo(renderer);
         }

         public BoundingBox getBoundingBox() {
            return bounds;
         }
      };
      ImageSpec spec = new ImageSpec(inner, "gif", DimensionlessQuantity.ofInt(inner.getWidth()),
                                     DimensionlessQuantity.ofInt(inner.getHeight()), false);
      environment.getGraphicsViewFactory().createNamedView("ImageRenderer", el, environment,
                                                           "Animation", spec);
      return image;
   }

   /** The frame's delay in hundredths of a second and, on the first frame, the loop. */
   private IIOMetadata metadata(ImageWriter writer, BufferedImage image, boolean first)
      throws IOException {
      IIOMetadata meta = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), null);
      IIOMetadataNode root = new IIOMetadataNode(FORMAT);
      IIOMetadataNode gce = new IIOMetadataNode("GraphicControlExtension");
      gce.setAttribute("disposalMethod", "none");
      gce.setAttribute("userInputFlag", "FALSE");
      gce.setAttribute("transparentColorFlag", "FALSE");
      gce.setAttribute("delayTime", Integer.toString((delay + 5) / 10));
      gce.setAttribute("transparentColorIndex", "0");
      root.appendChild(gce);
      if (first) {
         // The NETSCAPE2.0 extension with a loop count of 0: repeat forever.
         IIOMetadataNode apps = new IIOMetadataNode("ApplicationExtensions");
         IIOMetadataNode app = new IIOMetadataNode("ApplicationExtension");
         app.setAttribute("applicationID", "NETSCAPE");
         app.setAttribute("authenticationCode", "2.0");
         app.setUserObject(new byte[] {1, 0, 0});
         apps.appendChild(app);
         root.appendChild(apps);
      }
      meta.mergeTree(FORMAT, root);
      return meta;
   }
}
