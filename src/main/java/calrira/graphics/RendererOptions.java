package calrira.graphics;

import calrira.unit.Quantity;

/**
 * A simple class which holds rendering options for image renderers.
 */

public class RendererOptions
{
   public boolean transparent = false;

   /**
    * These are boxed so that null can stand for a dimension that wasn't given.
    */
   public Integer width  = null;
   public Integer height = null;

   /**
    * True if the cache will be used.
    */
   public boolean cached = false;

   /** The resolution used in the image. */
   public Quantity resolution = null;

   public RendererOptions()
   {
   }
}
