package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.CalriraSecurityException;
import calrira.math.EvalException;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;

/**
 * A graphics view which renders into an offscreen image and optionally
 * writes the image out.
 */

public class ImageRendererGraphicsView extends AWTGraphicsView
{
   private BufferedImage image;

   /**
    * The output target: a File to save to, a BufferedImage to draw into,
    * or another object accepted by ImageIO.createImageOutputStream.
    */
   private Object output;
   private String format;
   private boolean alpha;
   private Quantity deviceResolution;
   private BoundingBox rendererBoundingBox;

   private int width;
   private int height;


   /**
    * Create a new image renderer from the given specification.
    */
   public ImageRendererGraphicsView(Environment env, ImageSpec spec) throws CalriraSecurityException
   {
      // The spec's source becomes the output, and cached becomes the alpha flag.
      this(env, spec.width, spec.height, spec.source, spec.formatName, spec.cached);
   }

   /**
    * Create a new image renderer specified in pixel coordinates
    * with the given output and parameters.
    * output:  One of a few output types
    */
   private ImageRendererGraphicsView(Environment env, Quantity width, Quantity height, 
                                    Object output, String formatName, boolean alpha) throws CalriraSecurityException
   {
      super(env);

      this.alpha = alpha;

      try
      {
         // Non-integer dimensions throw NotAnIntegerException and fall back to 640 by 480.
         this.width  = UnitMath.toInt(width);
         this.height = UnitMath.toInt(height);
      }
      catch (calrira.errors.NotAnIntegerException i)
      {
         env.outputln("ImageRenderer:  Invalid dimensions passed in.  Defaulting.");
         this.width  = 640;
         this.height = 480;         
      }

      try
      {
         // If this fails the bounding box stays null, and every draw method of the rendering
         // delegate then returns without drawing.
         rendererBoundingBox = new BoundingBox(0, 0, this.width, this.height);
      }
      catch (calrira.errors.ConformanceException cE) { /* ignored */ }
      catch (EvalException n) { /* ignored */ } 
      catch (calrira.math.InvalidBoundsException e) { /* ignored */ }

      deviceResolution = SvgUtils.getDefaultDeviceResolution(env);

      this.output = output;

      // Check that writing to this file is permitted.
      if (output instanceof File)
      {
         // The write check runs before any image is created; a refusal throws out of the
         // constructor.
         env.getSecurityHelper().checkWrite((File) output);
      }

      this.format = formatName;
      // The format is inferred only for File outputs; for other outputs it stays null unless
      // given.
      if (formatName == null && output instanceof File)
         this.format = SvgUtils.getFormatName(output, env);

      // Create our image
      if (output instanceof BufferedImage)
      {
         // Drawing goes straight into the caller's image, and doRender never writes it anywhere.
         image = (BufferedImage) output;
      }
      else
      {
         if (alpha)
         {
            // ARGB keeps a transparent background; RGB is opaque.
            image = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
         }
         else
         {
            image = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_RGB);
         }
      }
      
      setGraphics(image.getGraphics());
   }

   public void setBackgroundColor(DrawStyle style)
   {
      // Do normal setup.
      super.setBackgroundColor(style);

      // If we're rendering an alpha background, we don't have to do
      // anything.
      if (!alpha)
      {
         // Otherwise, fill the background with the given color.
         Color old = graphics.getColor();
         // The second argument makes the top byte of the RGB value count as alpha.
         graphics.setColor(new Color(style.getRgb(), true));
         graphics.fillRect(0, 0, width, height);
         graphics.setColor(old);
      }
   }


   public Quantity getDeviceResolution()
   {
      return deviceResolution;
   }

   public BoundingBox getRendererBoundingBox()
   {
      return rendererBoundingBox;
   }


   /**
    * Re-render and write out the image when the drawable changes.
    */
   public void drawableModified()
   {
      if (drawableListener != null)
         drawableListener.drawableModified();

      doRender();
   }

   private void doRender()
   {
      // Erase the image with the background color (white by default)
      // before drawing.
      if (!alpha)
      {
         Color oldColor = graphics.getColor();
         Color eraseColor = Color.white;
         DrawStyle style = getBackgroundColor();
         if (style == null)
            eraseColor = Color.white;
         else
            eraseColor = new Color(style.getRgb(), true);

         graphics.setColor(eraseColor);
         graphics.fillRect(0, 0, width, height);
         graphics.setColor(oldColor);
      }

      // Black is the default drawing color for each render.
      graphics.setColor(Color.black);
      paintRequested();

      ImageOutputStream outStream = null;

      try
      {
         if (!(output instanceof BufferedImage))
         {
            // Returns null when no ImageIO provider accepts this kind of output.
            outStream = ImageIO.createImageOutputStream(output);

            if (outStream == null)
               environment.outputln("ImageRenderer: Got null output stream.");
            else
               ImageIO.write(image, format, outStream);
         }
      }
      catch (IOException e)
      {
         environment.outputln("ImageRendererGraphicsView.doRender:  IO error:\n  " + e);
      }
      finally
      {
         try
         {
            // The stream is closed even when writing failed.
            if (outStream != null)
               outStream.close();
         }
         catch (IOException e)
         {
            environment.outputln("ImageRendererGraphicsView.doRender:  IO error on close:\n  " + e);
         }
      }
   }

   /**
    * Passes resize notifications on.
    */
   public void rendererResized()
   {
      if (resizeListener != null)
         resizeListener.rendererResized();
   }
}
