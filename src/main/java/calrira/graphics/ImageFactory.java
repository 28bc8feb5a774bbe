package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.CalriraEvaluationException;

import java.io.File;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * A factory for creating a GraphicsRenderer3 based on an image spec.
 */
public class ImageFactory {
    /**
     * A mapping of file extensions (Strings) to RendererFactory objects that know how to
     * create appropriate GraphicsRenderer3's for the given file extension.
     */
    private static Hashtable handlers = null;

    /**
     * True once the handlers have been registered.
     */
    private static boolean initialized = false;

    /**
     * Register the handlers for the supported formats.
     */
    private synchronized static void registerHandlers() {
        // Tested again under the lock, so two callers that both saw initialized false build the
        // table only once.
        if (initialized) return;

        handlers = new Hashtable();

        RendererFactory h = new SvgImageHandler();
        // Only the exact lowercase and uppercase spellings are registered. A mixed-case extension
        // such as "Svg" finds no handler.
        handlers.put("svg", h);
        handlers.put("SVG", h);

        h = new HtmlImageHandler();
        handlers.put("html", h);
        handlers.put("HTML", h);

        // Set only after every handler is in the table.
        initialized = true;
    }

    /**
     * Returns null when spec is not an ImageSpec, when the source is neither a File nor an
     * OutputStream, when no format can be found, or when no handler matches. name and ref are
     * passed through to the handler unchanged.
     */
    public static GraphicsRenderer3 createImage(Environment env, String name, Object spec, RenderContext ref) throws CalriraEvaluationException {
        if (!initialized)
            registerHandlers();

        if (spec instanceof ImageSpec) {
            ImageSpec img =  (ImageSpec) spec;
            if (img.source instanceof File) {
                File f = (File) img.source;
                String formatName = img.formatName;                
                // An explicit formatName takes precedence over the extension: "out.png" with
                // formatName "svg" gets the SVG handler.
                if (formatName == null)
                    formatName = getExtension(f);
                
                if (formatName != null) {
                    RendererFactory h = (RendererFactory) handlers.get(formatName);

                    if (h != null)
                        return h.createRenderer(env, name, spec, ref);
                }
            } else if (img.source instanceof OutputStream && img.formatName != null) {
                // A stream has no name to take an extension from, so this branch requires
                // formatName.
                RendererFactory h = (RendererFactory) handlers.get(img.formatName);

                if (h != null)
                    return h.createRenderer(env, name, spec, ref);
            }                


        }
        
        // If we don't have a handler, return null
        return null;
    }

    /**
     * Get the file extension portion of the specified File.
     * @return the extension of the File, or null if there is no extension.
     */
    private static String getExtension(File f) {
        String s = f.getName();
        // Only the final suffix counts: "chart.v2.svg" gives "svg". A name ending in a dot gives
        // an empty string, which matches no handler.
        int i = s.lastIndexOf('.');

        if (i == -1) {
            // Warns on stderr and yields null, so createImage returns null for this file.
            System.err.println("Warning:  No extension specified on image file '" + s + "'.  Image file will probably not render correctly.");
            return null;
        }

        return s.substring(i+1);
    }

    
    private static class SvgImageHandler implements RendererFactory {

        public GraphicsRenderer3 createRenderer(Environment env, String name, Object spec, RenderContext ref) throws CalriraEvaluationException {

            // createImage dispatches here only after checking for an ImageSpec, so this cast
            // holds.
            return new SVGRenderer(env, (ImageSpec) spec);
        }
    }

    private static class HtmlImageHandler implements RendererFactory {

        public GraphicsRenderer3 createRenderer(Environment env, String name, Object spec, RenderContext ref) throws CalriraEvaluationException {

            return new HtmlRenderer(env, (ImageSpec) spec);
        }
    }
}
