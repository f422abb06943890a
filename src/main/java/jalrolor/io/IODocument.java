package jalrolor.io;

import com.jgraph.layout.JGraphLayout;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.jgraph.graph.GraphModel;

import jalrolor.app.InternalException;

/**
 *
 * @file IODocument.java
 * <p>
 * Document for use in an IO pane.
 * </p>
 */
public class IODocument extends DefaultStyledDocument {

	/**
	 * Document style set
	 */
	protected StyleContext styleContext;
	
	/**
	 * Document offset up to which text can no longer be edited
	 */
	protected transient Position lockPosition;
	
	/**
	 * Is a component update (embedded component resize) in progress?
	 */
	private boolean componentUpdating = false;
	
	
	/**
	 * Constructor.
	 * 
	 * @param styleContext
	 *            document style set
	 */
	public IODocument(final StyleContext styleContext) {
		this.styleContext = styleContext;
	}
	
	
	@Override
	public void insertString(final int offset, final String str,
			final AttributeSet a) throws BadLocationException {
		// Text is accepted only strictly after the lock position; an offset equal to the lock
		// offset is refused, so the last locked character stays intact. Paragraph attributes are
		// replaced over the inserted range so a component style covers its whole paragraph.
		if (lockPosition == null || offset > lockPosition.getOffset()) {			
			super.insertString(offset, str, a);
			setParagraphAttributes(offset, str.length(), a, true);
		}
	}

	@Override
	public void remove(final int offset, final int length)
			throws BadLocationException {
		// Same lock rule as insertion: removals starting at or before the lock offset are silently
		// ignored rather than reported.
		if (lockPosition == null || offset > lockPosition.getOffset()) {
			super.remove(offset, length);
		}
	}
	
	/**
	 * Append text to the end of the document.
	 * 
	 * @param text
	 *            text to append
	 * @param attrs
	 *            text attributes
	 */
	public void appendString(final String text, final AttributeSet attrs) {
		try {
			// Goes through the overridden insertString, so appending is still refused when the end
			// of the document is locked.
			insertString(getLength(), text, attrs);
		}
		catch (final BadLocationException badLoc) {
			throw new InternalException(InternalException.IO_CARET_POS);
		}
	}
	
	/**
	 * Append text to the end of the document.
	 * 
	 * @param text
	 *            text to append
	 * @param styleName
	 *            name of the style to set the attributes
	 */
	public void appendString(final String text, final String styleName) {
		Style style;
		
		// An unknown style name makes this a no-op; the text is dropped, not appended unstyled.
		if ((style = getStyle(styleName)) != null) {
			appendString(text, style);
		}
	}

	/**
	 * Insert a Swing component into the document.
	 * 
	 * @param offset
	 *            insertion position
	 * @param component
	 *            component to insert
	 * @throws BadLocationException
	 */
	public void insertComponent(final int offset, final Component component)
			throws BadLocationException {
		// The temporary style inherits from "output" and is removed right after insertion; the
		// inserted element keeps its own copy of the attributes.
		final Style style = addStyle("__comp", getStyle("output"));
		StyleConstants.setComponent(style, component);

		// A component occupies one character in the document; the newline is that placeholder
		// character.
		insertString(offset, "\n", style);
		removeStyle("__comp");
	}

	/**
	 * Insert a scaling Swing component into the document.
	 * 
	 * @param offset
	 *            insertion position
	 * @param component
	 *            component to insert
	 * @param width
	 *            width of component
	 * @param height
	 *            height of component
	 * @param minScale
	 *            minimum component scale factor
	 * @param maxScale
	 *            maximum component scale factor (use zero for none)
	 * @throws BadLocationException
	 */
	public void insertScalingComponent(final int offset,
			final Component component, final int width, final int height,
			final double minScale, final double maxScale)
			throws BadLocationException {
		insertComponent(offset, component);
		// The listener is added after insertion, so a resize can only trigger updateComponent once
		// the component is already in the document.
		component.addComponentListener(new ScalingComponentListener(this,
				component, width, minScale, maxScale, height));
	}


	/**
	 * Append a Swing component to the end of the document.
	 * 
	 * @param component
	 *            component to insert
	 */
	public void appendComponent(final Component component) {
		try {
			insertComponent(getLength(), component);
		}
		catch (final BadLocationException badloc) {
			throw new InternalException(InternalException.IO_CARET_POS);
		}
	}

	/**
	 * Append a scaling Swing component to the end of the document.
	 * 
	 * @param component
	 *            component to insert
	 * @param width
	 *            width of component
	 * @param height
	 *            height of component
	 * @param minScale
	 *            minimum component scale factor
	 * @param maxScale
	 *            maximum component scale factor (use zero for none)
	 */
	public void appendScalingComponent(final Component component,
			final int width, final int height, final double minScale,
			final double maxScale) {
		try {
			insertScalingComponent(getLength(), component, width, height,
					minScale, maxScale);
		}
		catch (final BadLocationException badloc) {
			throw new InternalException(InternalException.IO_CARET_POS);
		}
	}

	/**
	 * Append a JGraph to the end of the document.
	 * 
	 * @param model
	 *            graph model
	 * @param layout
	 *            layout algorithm
	 * @param provider
	 *            tool tip provider
	 * @param width
	 *            component width (ignored)
	 * @param height
	 *            component height (ignored)
	 */
	public void appendJGraph(final GraphModel model, final JGraphLayout layout,
			final GraphToolTipProvider provider, final int width,
			final int height) {
		try {
			final Runnable builder = new GraphComponentBuilder(this, model,
					provider, layout);
			 
			// invokeAndWait throws when called on the event dispatch thread, so the builder runs
			// directly there.
			if (SwingUtilities.isEventDispatchThread()) {
				builder.run();
			}
			else {
				// Blocks the caller until the graph is built and appended; an interrupt while
				// waiting abandons the wait silently.
				SwingUtilities.invokeAndWait(builder);
			}
		}
		catch (final InterruptedException e) {
			// ignored
		}
		catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Request an update to the document based on an embedded component resize.
	 * 
	 * @param component
	 *            component to update
	 */
	public void updateComponent(final Component component) {
		// The flag is cleared in the finally block even when the update throws, so observers never
		// see it stuck on.
		componentUpdating = true;
		
		try {
			final ElementIterator iterator = new ElementIterator(this);
			Element element = null;
			boolean updated = false;
			
			// Only the first element holding this exact component instance is replaced; identity,
			// not equality, is compared.
			while (updated == false && ((element = iterator.next()) != null)) {
				final Component oldComponent =
					StyleConstants.getComponent(element.getAttributes());
				
				if (component == oldComponent) {
					try {
						// Removing the one-character placeholder and reinserting it forces the
						// view to re-lay out the component at its new size. Both calls pass the
						// lock check, so a component at or before the lock offset is not replaced.
						remove(element.getStartOffset(), 1);
						insertComponent(element.getStartOffset(), component);
						updated = true;
					}
					catch (BadLocationException badLoc) {
						throw new InternalException(InternalException.IO_CARET_POS);
					}
				}
			}
		}
		finally {
			componentUpdating = false;
		}
	}

	/**
	 * Will be true iff a component update is currently in progress.
	 * 
	 * @return <b>true</b> if a component update is in progress, otherwise
	 *         <b>false</b>
	 */
	public boolean isComponentUpdateInProgress() {
		return componentUpdating;
	}
	
	/**
	 * Return all the text in the document.
	 * 
	 * @return document text
	 */
	public String getText() {
		try {
			return getText(0, getLength());
		}
		catch (BadLocationException badLoc) {
			return "";
		}
	}
	
	/**
	 * Return a named style from the document style set.
	 * 
	 * @param styleId
	 *            style name
	 * @return <code>Style</code> object, or <code>null</code> if style not
	 *         found
	 */
	@Override
	public Style getStyle(final String styleId) {
		return styleContext.getStyle(styleId);
	}
	
	/**
	 * Called to reset the document.
	 */
	protected final void resetDocument() {
		try {
			// The lock must be cleared first, otherwise remove at offset 0 would be refused by the
			// lock check.
			lockPosition = null;
			remove(0, getLength());
			updateLockPosition();
		}
		catch (BadLocationException badLoc) {
			throw new InternalException(InternalException.IO_CARET_POS);
		}
	}
	
	/**
	 * Should be called whenever the lock position needs to be updated (to
	 * indicate that the document is editable after the specified position).
	 */
	protected void updateLockPosition() {
		if (getLength() > 0) {
			try {
				// The lock sits on the last existing character, so input is accepted only after
				// it. Example: length 10 locks offset 9, and text may be inserted only at offset
				// 10.
				lockPosition = createPosition(getLength() - 1);
			}
			catch (BadLocationException e) {
				lockPosition = null;
			}
		}
		else {
			lockPosition = null;
		}
	}
	
	/**
	 * Check if document is editable at a given position.
	 * 
	 * @param position
	 *            position to check
	 * @return <b>true</b> if document is editable at the given position,
	 *         otherwise <b>false</b>
	 */
	protected boolean isEditableAt(final int position) {
		// Positions up to and including the lock offset are read-only; with no lock every position
		// is editable.
		if (lockPosition != null && position <= lockPosition.getOffset()) {
			return false;
		}
		else {
			return true;
		}
	}
}
