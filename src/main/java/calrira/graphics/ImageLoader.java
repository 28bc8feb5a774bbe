package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.CalriraEvaluationException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * An interface that can be used to load an image.
 */
public interface ImageLoader {
    /**
     * Get an image from a URL.
     * 
     * @param url the URL to load from
     * @param env the environment in which the expression was evaluated.
     * @return an Object representing an image.  This may be system-dependent.
     * @throws IOException if an IOException occurs.
     */
    public Object getImage(URL url, Environment env) throws IOException, CalriraEvaluationException;

    /**
     * Get an image from an InputStream.
     *
     * @param is The stream to load the image from.
     * @return an Object representing an image.  This may be system-dependent.
     * @throws IOException if an IOException occurs.
     */
    public Object getImage(InputStream is, Environment env) throws IOException, CalriraEvaluationException;
}
