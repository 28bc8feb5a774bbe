package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.CalriraEvaluationException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An interface that can be used to load an image and wrap it in a
 * GraphicsImage.
 */
public interface ImageReader {
    /**
     * Get an image from a URL.
     *
     * @param url the URL to load from
     * @param env the environment in which the expression was evaluated.
     * @return an instance of a GraphicsImage for the image represented by the URL
     * @throws IOException if an IOException occurs.
     */
    public GraphicsImage loadImage(URL url, Environment env) throws IOException, CalriraEvaluationException;

    /**
     * Get an image from an InputStream.
     *
     * @param is The stream to load the image from.
     * @return an instance of a GraphicsImage for the image read from the stream
     * @throws IOException if an IOException occurs.
     */
    public GraphicsImage loadImage(InputStream is, Environment env) throws IOException, CalriraEvaluationException;
}
