package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.CalriraException;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 *
 * The GraphicsFactory is a configurable and reconfigurable factory for taking
 * various input Calrira objects and turning them into various renderers.
 *
 * The primary use of this is taking resulting Graphics objects and actually
 * creating GraphicsViews on the screen with them.
 */
public class GraphicsFactory implements DrawableFactory {

  /** The list of drawers, indexed by name -> DrawableCreator. */
  private Hashtable drawers = null;

  /** The default renderer name to use included in render(). */
  private String defaultName;

  /**
   * A flag indicating whether the pre-defined renderers have been registered
   * yet. */
  private boolean initialized = false;

  // Default window size
  private int width = 400;
  private int height = 300;

  // Whether new windows should attempt to fit on the screen.
  private boolean fitToScreen = false;

  /**
   * No creators are registered here. The built-in ones are added lazily on the first renderNamed()
   * call.
   */
  public GraphicsFactory(String defaultName) {
    this.defaultName = defaultName;
  }

  /**
   * Set the default size for new windows.
   */
  public void setSize(int width, int height) {
    // These are only defaults. A RendererOptions target with its own width or height overrides
    // them for that one window.
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /**
   * Specify whether new windows should attempt to fit on screen.
   */
  public void setFitToScreen(boolean fitToScreen) {
    this.fitToScreen = fitToScreen;
  }

  /**
   * True whether new windows should attempt to fit on the screen.
   */
  public boolean isFitToScreen() {
    return fitToScreen;
  }

  /**
   * Set the default renderer name to use for render() requests.
   */
  public void setDefaultName(String defaultName) {
    // The DeferredWindow creator also calls this, replacing the default with the window type it
    // picked.
    this.defaultName = defaultName;
  }

  /**
   * Runs once per factory, and the flag is set only after every built-in creator is in the table.
   * register() overwrites by name, so a creator registered under one of these names before the
   * first render is replaced here. To override a built-in, register after the first render.
   */
  private synchronized void registerDefaults() {
    if (initialized)
      return;

    // Order is important here, because registering any name overrides the
    // previous one.

    if (SvgUtils.shouldUseAWT()) {
      // CanvasFrame:  a canvas in a frame, returning the canvas's drawable.
      register("CanvasFrame", new DrawableCreator() {
        public Drawable create(Environment env, String name,
                                     Object target, DrawableFactory creator)
          throws CalriraException {

          // The permission check comes before any frame is built, so a refused request creates no
          // window.
          env.getSecurityHelper().checkCreateWindow();

          int reqWidth  = creator.getWidth();
          int reqHeight =  creator.getHeight();

          RendererOptions rendererOptions = null;

          // Set the desired size for the new window; its background is the options' own.
          if (target instanceof RendererOptions) {
            rendererOptions = (RendererOptions) target;

            // If size was explicitly specified for the renderer, override
            // the desired size from the creator.
            if (rendererOptions.width != null)
              reqWidth =  rendererOptions.width;

            if (rendererOptions.height != null)
              reqHeight =  rendererOptions.height;
          } else {
            rendererOptions = new RendererOptions();
          }

          // Create a new frame containing a canvas.
          CanvasFrameInfo ginfo =
            CanvasFrameInfo.create(env, name, rendererOptions);

          // With fit-to-screen set, a requested size that doesn't fit on the
          // screen is shrunk to 95% of the screen size.
          Dimension screenSize =
              Toolkit.getDefaultToolkit().getScreenSize();

            // Only a dimension larger than the screen is changed, and then to 95% of the screen. A
            // 2400-pixel request on a 1920-pixel screen becomes 1824, while a 1900-pixel request
            // is kept as is.
            if (creator.isFitToScreen() && screenSize.width < reqWidth)
              reqWidth = (int)(screenSize.width * 0.95);

            if (creator.isFitToScreen() && screenSize.height < reqHeight)
              reqHeight = (int)(screenSize.height * 0.95);

          calrira.gui.FrameHelper.setPreferredSize(ginfo.getCanvas(),
                                             new Dimension(reqWidth, reqHeight));

          calrira.gui.FrameHelper.placeOnScreen(ginfo.getFrame());

          // pack() sizes the frame from the preferred size set above, so it must follow
          // setPreferredSize().
          ginfo.getFrame().pack();
          ginfo.getFrame().show();
          ginfo.getFrame().toFront();

          return ginfo.getDrawable();
        }
      });
    }


    if (SvgUtils.shouldUseAWT()) {
      // ScalingTranslatingCanvasFrame:  a canvas in a frame, with a
      // ScalingTranslatingGraphicsView interposed between the caller and
      // the canvas's drawable.
      register("ScalingTranslatingCanvasFrame", new DrawableCreator() {
        public Drawable create(Environment env, String name,
                                     Object target, DrawableFactory creator)
          throws CalriraException {

          env.getSecurityHelper().checkCreateWindow();

          int reqWidth  = creator.getWidth();
          int reqHeight =  creator.getHeight();

          RendererOptions rendererOptions = null;

          // Set the desired size for the new window; its background is the options' own.
          if (target instanceof RendererOptions) {
            rendererOptions = (RendererOptions) target;

            // If size was explicitly specified for the renderer, override
            // the desired size from the creator.
            if (rendererOptions.width != null)
              reqWidth =  rendererOptions.width;

            if (rendererOptions.height != null)
              reqHeight =  rendererOptions.height;
          } else {
            rendererOptions = new RendererOptions();
          }

          // Create a new frame containing a canvas.
          CanvasFrameInfo ginfo =
            CanvasFrameInfo.create(env, name, rendererOptions);

          // With fit-to-screen set, a requested size that doesn't fit on the
          // screen is shrunk to 95% of the screen size.
          Dimension screenSize =
              Toolkit.getDefaultToolkit().getScreenSize();

            if (creator.isFitToScreen() && screenSize.width < reqWidth)
              reqWidth = (int)(screenSize.width * 0.95);

            if (creator.isFitToScreen() && screenSize.height < reqHeight)
              reqHeight = (int)(screenSize.height * 0.95);

          // The caller draws into the scaling view, which forwards to the canvas drawable. The
          // view, not the canvas drawable, is what gets returned.
          DelegatingDrawable drawer = new ScalingTranslatingGraphicsView(env, rendererOptions.resolution);
          drawer.setDelegate(ginfo.getDrawable());

          calrira.gui.FrameHelper.setPreferredSize(ginfo.getCanvas(),
                                             new Dimension(reqWidth, reqHeight));

          calrira.gui.FrameHelper.placeOnScreen(ginfo.getFrame());

          ginfo.getFrame().pack();
          ginfo.getFrame().show();
          ginfo.getFrame().toFront();

          return drawer;
        }
      });
    }

    if (SvgUtils.shouldUseSwing()) {
      // ScalingTranslatingJComponentFrame:  a JComponent in a frame, with a
      // ScalingTranslatingGraphicsView interposed between the caller and
      // the component's drawable.
      register("ScalingTranslatingJComponentFrame", new DrawableCreator() {
        public Drawable create(Environment env, String name,
                                     Object target, DrawableFactory creator)
          throws CalriraException {

          env.getSecurityHelper().checkCreateWindow();

          int reqWidth  = creator.getWidth();
          int reqHeight =  creator.getHeight();

          RendererOptions rendererOptions;

          // Set the desired size for the new window; its background is the options' own.
          if (target instanceof RendererOptions) {
            rendererOptions = (RendererOptions) target;

            // If size was explicitly specified for the renderer, override
            // the desired size from the creator.
            if (rendererOptions.width != null)
              reqWidth =  rendererOptions.width;

            if (rendererOptions.height != null)
              reqHeight =  rendererOptions.height;
          } else {
            rendererOptions = new RendererOptions();
          }

          // Create a new Frame with a JComponent with the new window.
          JComponentFrameInfo jcf =
            JComponentFrameInfo.create(env, name, rendererOptions);

          // With fit-to-screen set, a requested size that doesn't fit on the
          // screen is shrunk to 95% of the screen size.
          Dimension screenSize =
              Toolkit.getDefaultToolkit().getScreenSize();

            if (creator.isFitToScreen() && screenSize.width < reqWidth)
              reqWidth = (int)(screenSize.width * 0.95);

            if (creator.isFitToScreen() && screenSize.height < reqHeight)
              reqHeight = (int)(screenSize.height * 0.95);

          // As with the canvas variant, the caller receives the scaling view rather than the
          // component's drawable.
          DelegatingDrawable drawer = new ScalingTranslatingGraphicsView(env, rendererOptions.resolution);
          drawer.setDelegate(jcf.getDrawable());

          calrira.gui.FrameHelper.setPreferredSize(jcf.getComponent(),
                                             new Dimension(reqWidth, reqHeight));

          calrira.gui.FrameHelper.placeOnScreen(jcf.getFrame());

          jcf.getFrame().pack();
          jcf.getFrame().show();
          jcf.getFrame().toFront();

          return drawer;
        }
      });
    }

    if (SvgUtils.canPrint()) {
      // ScalingTranslatingPrinter:  a printing drawable with a
      // ScalingTranslatingGraphicsView interposed.
      register("ScalingTranslatingPrinter", new DrawableCreator() {
        public Drawable create(Environment env, String name,
                                     Object target, DrawableFactory creator)
          throws CalriraException {

          env.getSecurityHelper().checkPrint();

          // Any target other than a GraphicsStyle yields null, which createNamedView() turns into
          // a null view.
          if (target instanceof GraphicsStyle) {
            GraphicsStyle style = (GraphicsStyle) target;
              DelegatingDrawable drawer = new ScalingTranslatingGraphicsView(env, style.value);
              Drawable printer = new PrintingDrawable(env);
              drawer.setDelegate(printer);
              return drawer;
          }

          return null;
        }
      });
    }

    if (SvgUtils.canPrint()) {
      // TilingPrinter:  a printing drawable that tiles a specified number
      // of columns and rows.

      register("TilingPrinter", new DrawableCreator() {
        public Drawable create(Environment env, String name,
                                     Object target, DrawableFactory creator)
          throws CalriraException {

          env.getSecurityHelper().checkPrint();

          // Only TilingOptions supply the column and row counts. Any other target yields null.
          if (target instanceof TilingOptions) {
            TilingOptions spec = (TilingOptions) target;

              DelegatingDrawable drawer = new ScalingTranslatingGraphicsView(env, spec.scale);
              Drawable printer = new TilingPrinterDrawable(env,
                spec.columns, spec.rows);
              drawer.setDelegate(printer);
              return drawer;
          }

          return null;
        }
      });
    }

    // Register a renderer for rendering to an image.
    register("ImageRenderer",
             new DrawableCreator() {
        public Drawable create(Environment env, String name,
                                     Object target,
                                     DrawableFactory creator)
          throws CalriraException {

          if (target instanceof ImageSpec) {
            ImageSpec spec = (ImageSpec) target;

            // The write check applies only when the destination is a File.
            if (spec.source instanceof File) {
              // Check for permission to write to the file.
              env.getSecurityHelper().checkWrite((File)spec.source);
            }

            // Built up front so that whichever path supplies the renderer, it is wrapped the same
            // way.
            DelegatingDrawable drawer = new ScalingTranslatingGraphicsView(env, spec.scale);

            // First try creating an image renderer with the ImageFactory
            Drawable renderer = ImageFactory.createImage(env, name, target, creator);

            // Fallbacks are tried only when ImageFactory returns null. getConstructor() matches
            // parameter types exactly, so the loaded class needs a constructor taking Environment
            // and the runtime class of spec. Any failure while loading or constructing leaves
            // renderer null.
            if (renderer == null) {

              // Otherwise, try the platform-specific renderers, loaded by
              // reflection.
              if (SvgUtils.canUseAWTImageRenderer()) {
                try {
                  Class irClass = Class.forName("calrira.graphics.ImageRendererGraphicsView");
                  if (irClass != null) {
                    Constructor ctor = irClass.getConstructor(Environment.class, spec.getClass());
                    renderer = (Drawable) ctor.newInstance(env, spec);
                  }
                } catch (Exception ex) {}
              }

              // This runs after the AWT attempt, and if it succeeds it replaces any renderer that
              // attempt produced.
              if (SvgUtils.isAndroid()) {
                try {
                  Class irClass = Class.forName("calrira.android.AndroidImageRenderer");
                  if (irClass != null) {
                    Constructor ctor = irClass.getConstructor(Environment.class, spec.getClass());
                    Object aImgRenderer = ctor.newInstance(env, spec);
                    Method method = irClass.getMethod("getGraphicsView", new Class[0]);
                    renderer = (Drawable) method.invoke(aImgRenderer, new Object[0]);
                  }
                } catch (Exception ex) {}
              }
            }

            // If we haven't constructed a suitable image renderer, give up
            if (renderer == null) {
              // The failure is reported to the user, and null is returned instead of an exception.
              env.outputln("Could not construct suitable image renderer.");
              return null;
            }

            drawer.setDelegate(renderer);

            return drawer;
          }

          return null;
        }
      });

      // DeferredWindow:  chooses the window type when it is created.  It
      // uses the JComponent frame if Swing can be loaded, otherwise the
      // Canvas frame, and makes that the creator's default renderer.

      register("DeferredWindow", new DrawableCreator() {
                   // Changing the creator's default name sends later render() calls straight to
                   // the chosen window type. This creator runs again only when named explicitly or
                   // made the default again.
                   public Drawable create(Environment env, String name,
                              Object target, DrawableFactory creator)
                     throws CalriraException {
                     env.getSecurityHelper().checkCreateWindow();

                     // We use JComponent if we can use it.
                     try {
                       // Class.forName() throws when Swing is absent, which falls through to the
                       // canvas variant. If the chosen name was not registered on this platform,
                       // render() returns null.
                       if (Class.forName("javax.swing.JFrame") != null) {
                         creator.setDefaultName("ScalingTranslatingJComponentFrame");
                         return creator.render(env, name, target);
                       }
                     } catch (Exception e) {}

                     // If we can't use it, default to CanvasFrame
                     creator.setDefaultName("ScalingTranslatingCanvasFrame");
                     return creator.render(env, name, target);
                   }
                 });


    initialized = true;
  }


  /**
   * Register a DrawableCreator under the specified name.
   */
  public synchronized void register(String name, DrawableCreator creator) {
    // The table is created on first registration. registerDefaults() always adds ImageRenderer and
    // DeferredWindow, so the table is non-null once defaults are in.
    if (drawers == null)
      drawers = new Hashtable();

    drawers.put(name, creator);
  }


  /**
   * Construct a renderer using the default renderer name.
   */
  public Drawable render(Environment env, String name,
                               Object target)
    throws CalriraException   {

    return renderNamed(defaultName, env, name, target);
  }


  /**
   * Like render, but uses the specified named renderer type.
   */
  public Drawable renderNamed(String rendererName,
                                    Environment env,
                                    String name,
                                    Object target)
    throws CalriraException {

    // Built-in creators are installed here, on the first render request.
    if (!initialized)
      registerDefaults();

    Drawable d = null;

    // An unknown renderer name yields null rather than an exception.
    DrawableCreator creator = (DrawableCreator) drawers.get(rendererName);
    if (creator != null) {
      d = creator.create(env, name, target, this);
    }

    return d;
  }


  /**
   * Create a GraphicsView for viewing the specified graphics element, using
   * the default renderer name.
   */
  public GraphicsView createView(GraphicsElement gr,
                                   Environment env,
                                   String name, Object target)
    throws CalriraException {

    return createNamedView(defaultName, gr, env, name, target);
  }


  /**
   * Like createView, but uses the specified named rendering type.
   */
  public GraphicsView createNamedView(String rendererName,
                                         GraphicsElement gr,
                                         Environment env,
                                         String name, Object target)
    throws CalriraException {

    // Null when the renderer name is unknown or its creator declines the target.
    Drawable d = renderNamed(rendererName, env, name, target);

    // If no renderer could be created, there is no view.
    if (d == null)
      return null;

    GraphicsView view =
      new GraphicsView(gr, d, env);
    // The view is attached as owner and listener before drawableModified(), so that call already
    // sees the view.
    d.setOwner(view);
    d.setDrawableListener(view);

    d.drawableModified();

    return view;
  }

}
