/*
 * Bundles the settings that describe an image output: target, format, size, scale, extension,
 * options and cache flag. ImageFactory picks a renderer from source, handled as a File or an
 * OutputStream, and from formatName.
 */
package calrira.graphics;

import calrira.unit.Quantity;

/**
 * A class which holds the specifications for an image: its source, format,
 * size, scale, extension, options and a cache flag.
 */
public class ImageSpec {
	/**
	 * When formatName is null and source is a File, ImageFactory takes the format from the file's
	 * extension.
	 */
	public Object source;
	public String formatName;
	public Quantity width;
	public Quantity height;
	public Quantity scale;
	public String extension;
	public String options;
	
	public boolean cached;

	public ImageSpec(Object source, String formatName, Quantity width, Quantity height, boolean cached) {
		this(source, formatName, width, height, null, cached, null, null);
	}
	
	public ImageSpec(Object source, String formatName, Quantity width, Quantity height, boolean cached, String extension, String options) {
		this(source, formatName, width, height, null, cached, extension, options);
	}
	
	public ImageSpec(Object source, String formatName, Quantity width, Quantity height, Quantity scale, boolean cached) {
		this(source, formatName, width, height, scale, cached, null, null);
	}
	
	/**
	 * The other three constructors delegate here, passing null for whichever of scale, extension
	 * and options they omit.
	 */
	public ImageSpec(Object source, String formatName, Quantity width, Quantity height, Quantity scale, boolean cached, String extension, String options) { 
		this.source = source;
		this.formatName = formatName;
		this.width = width;
		this.height = height;
		this.scale = scale;
		this.extension = extension;
		this.options = options;
		this.cached = cached;
	}
}
