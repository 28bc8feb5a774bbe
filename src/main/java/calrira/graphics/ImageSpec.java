package calrira.graphics;

import calrira.unit.Quantity;

/**
 * A class which holds the specifications for an image: its source, format,
 * offsets, scale, extension, options and a cache flag.
 */
public class ImageSpec {
	/**
	 * ImageFactory handles a File or an OutputStream here; any other source gets no renderer.
	 */
	public Object source;
	/**
	 * When null, ImageFactory takes the format from a File's extension. A stream source requires
	 * it.
	 */
	public String formatName;
	public Quantity xOffset;
	public Quantity yOffset;
	/**
	 * Null unless one of the constructors that take a scale is used.
	 */
	public Quantity scale;
	public String extension;
	public String options;
	
	public boolean cached;

	public ImageSpec(Object source, String formatName, Quantity xOffset, Quantity yOffset, boolean cached) {
		// The shorter constructors leave scale, extension and options null.
		this(source, formatName, xOffset, yOffset, null, cached, null, null);
	}
	
	public ImageSpec(Object source, String formatName, Quantity xOffset, Quantity yOffset, boolean cached, String extension, String options) {
		this(source, formatName, xOffset, yOffset, null, cached, extension, options);
	}
	
	public ImageSpec(Object source, String formatName, Quantity xOffset, Quantity yOffset, Quantity scale, boolean cached) {
		this(source, formatName, xOffset, yOffset, scale, cached, null, null);
	}
	
	public ImageSpec(Object source, String formatName, Quantity xOffset, Quantity yOffset, Quantity scale, boolean cached, String extension, String options) { 
		this.source = source;
		this.formatName = formatName;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.scale = scale;
		this.extension = extension;
		this.options = options;
		this.cached = cached;
	}
}
