package jalrolor.io;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 *
 * @file ScalingComponentListener.java
 * <p>
 * Component listener that manages component resizes.
 * </p>
 */
final class ScalingComponentListener extends ComponentAdapter {

	/**
	 * Component receiving event
	 */
	final Component component;
	
	/**
	 * Original component width
	 */
	final int originalWidth;

	/**
	 * Minimum scaling factor
	 */
	final double minimumScale;

	/**
	 * Maximum scaling factor
	 */
	final double maximumScale;

	/**
	 * Original component height
	 */
	final int originalHeight;

	/**
	 * Containing document
	 */
	final IODocument document;

	
	/**
	 * Constructor.
	 * 
	 * @param document
	 *            containing document
	 * @param component
	 *            component to resize
	 * @param originalWidth
	 *            original component width
	 * @param minimumScale
	 *            minimum scaling factor
	 * @param maximumScale
	 *            maximum scaling factor
	 * @param originalHeight
	 *            original component height
	 */
	ScalingComponentListener(final IODocument document,
			final Component component, final int originalWidth,
			final double minimumScale, final double maximumScale,
			final int originalHeight) {
		super();
		this.document = document;
		this.component = component;
		this.originalWidth = originalWidth;
		this.minimumScale = minimumScale;
		this.maximumScale = maximumScale;
		// Width and height are kept as the unscaled reference size. A zero width would make the
		// updater divide by zero.
		this.originalHeight = originalHeight;
	}

	
	/**
	 * The update is deferred to the event queue because changing the document while the component
	 * is being resized would re-enter layout.
	 */
	@Override
	public final void componentResized(final ComponentEvent e) {
		// Defer the document update to the event queue.
		SwingUtilities.invokeLater(new ScalingComponentUpdater(this));
	}
}
