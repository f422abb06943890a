/*
 * Rescales a resized component on the event queue: its current width over its original width gives
 * a scale factor, clamped to the owner's minimum and positive maximum, and the height keeps the
 * original aspect ratio. The document then re-inserts the component so the new size takes effect.
 */
package jalrolor.io;

import java.awt.Dimension;

/**
 *
 * @file ScalingComponentUpdater.java
 * <p>
 * Rescales a resized scaling component and updates it in its document.
 * </p>
 */
final class ScalingComponentUpdater implements Runnable {

	/**
	 * Originating ScalingComponentListener
	 */
	private ScalingComponentListener owner;
	
	
	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            originating ScalingComponentListener
	 */
	ScalingComponentUpdater(final ScalingComponentListener owner) {
		this.owner = owner;
	}
	
	
	@Override
	public final void run() {
		// Update component
		final int newWidth = owner.component.getWidth();
		// For example, original 400x300 resized to 200 gives 0.5; with minimum 0.75 the result is
		// 300x225.
		double scaleFactor = ((double) newWidth) / owner.originalWidth;

		if (scaleFactor < owner.minimumScale) {
			scaleFactor = owner.minimumScale;
		}

		// A maximum of zero or less means no upper bound.
		if (owner.maximumScale > 0.0 && (scaleFactor > owner.maximumScale)) {
			scaleFactor = owner.maximumScale;
		}

		final int width = (int) (owner.originalWidth * scaleFactor);
		final Dimension dim = new Dimension(width,
				(width * owner.originalHeight) / owner.originalWidth);

		owner.component.setPreferredSize(dim);

		if (scaleFactor <= owner.minimumScale) {
			owner.component.setMinimumSize(dim);
		}

		if (owner.maximumScale > 0.0 && scaleFactor >= owner.maximumScale) {
			owner.component.setMaximumSize(dim);
		}

		// Removes and re-inserts the component's element in the document.
		owner.document.updateComponent(owner.component);
	}
}
