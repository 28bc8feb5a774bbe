package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.CalriraEvaluationException;
import calrira.expr.ImageException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An interface that can be used to allow pixel manipulation of images.
 */
public interface GraphicsImage {
    /**
     * Return the width, in pixels, of this image.
     */
    int getWidth();

    /**
     * Return the height, in pixels, of this image.
     */
    int getHeight();

    /**
     * Return platform-specific image data representing this image. 
     */
    Object getImage();

    /**
     * Return the packed color of the pixel at position (x,y) in ALPHA_RGB format.
     * 
     * @param x The x position within the image of the pixel to return.  x==0 is the leftmost pixel.
     * @param y The y position within the image of the pixel to return.  y==0 is the topmost pixel.
     */
    int getPixelPacked(int x, int y) throws ImageException;

    /**
     * Set the packed color of the pixel at position (x,y) to the specified RGB value
     * in ALPHA_RGB format.
     * 
     * @param x The x position within the image of the pixel to set.  x==0 is the leftmost pixel.
     * @param y The y position within the image of the pixel to set.  y==0 is the topmost pixel.
     * @param rgb A packed integer RGB value, in ALPHA_RGB format.
     */
    void setPixelPacked(int x, int y, int rgb) throws ImageException;
    
    /**
     * Convert image to 32-bit color with alpha.
     */
    void makeARGB();
    
    /**
     * Return a modifiable copy of this image.
     */
    GraphicsImage copy() throws ImageException;

    /**
     * Write this image to the specified destination.
     * 
     * @param dest The destination to write the image to.
     * @param format The format to write the image as.
     * @param env The Environment to use for some operations.
     */
    void write(OutputStream dest, String format, Environment env) throws IOException, ImageException, CalriraEvaluationException;
 
    /**
     * Return the original source of this image.
     * @return The original source of this image.
     */
    String getSource();
    
    /**
     * Create a GraphicsImage which is resized from the current one
     * 
     * @param width the requested new width
     * @param height the requested new height
     */
    GraphicsImage resize(int width, int height);
}
