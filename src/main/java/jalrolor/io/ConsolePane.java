package jalrolor.io;

import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.event.CaretEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.StyleContext;

/**
 *
 * @file ConsolePane.java
 * <p>
 * This class implements the basic functionality of the console.
 * </p>
 */
final class ConsolePane extends IOTextPane {

	/**
	 * Event listeners
	 */
	private transient Vector listeners;
	
	/**
	 * Input history
	 */
	private LinkedList history = new LinkedList();

	/**
	 * Position in the history list
	 */
	private int historyIndex = 0;

	/**
	 * Whether or not console input is blocked
	 */
	private boolean inputBlocked = false;
	
	/**
	 * Start of the prompt region
	 */
	private transient Position promptStart;
	
	/**
	 * End of the prompt region
	 */
	private transient Position promptEnd;
	

	/**
	 * Default constructor.
	 */
	public ConsolePane() {
		this(new StyleContext());
	}

	/**
	 * Constructor.
	 * 
	 * @param styleContext
	 *            document style set.
	 */
	public ConsolePane(final StyleContext styleContext) {
		super(new SpecDocument(styleContext));
		addCaretListener(new CaretForwarder(this));
	}

	/**
	 * Clear the existing console output.
	 */
	public final void resetConsole() {
		super.flushDocument();
		// Type 0 is sent to eventStarted listeners before the prompt is redrawn.
		fireInput(new DocumentChangeEvent(this, 0,
				(SpecDocument) document, null));
		refreshPrompt();
	}

	/**
	 * Remove the prompt region and redisplay the prompt, keeping any pending
	 * input.
	 */
	public final void clearOutput() {
		if (inputBlocked == true) {
			return;
		}
		
		// A placeholder space is appended before reading the body and removed again afterwards, so
		// the body text is read with at least one character after it.
		document.appendString(" ", "regular");
		
		final String pendingOutput = ((SpecDocument) document)
				.getBodyText();
		
		try {
			// This drops the placeholder space. The lock is cleared next because the prompt lies
			// in the locked region and would otherwise refuse removal.
			document.remove(document.getLength() - 1, 1);
			((SpecDocument) document).clearBody();
			document.lockPosition = null;
			
			final int start = promptStart.getOffset();
			final int end = promptEnd.getOffset();
			
			// The region runs from promptStart through promptEnd inclusive, hence the +1. Example:
			// start 5 and end 9 remove 5 characters.
			document.remove(start, end - start + 1);
		}
		catch (BadLocationException badLoc) {
			// ignore
		}
		
		refreshPrompt();
		
		// Pending input is re-appended after the new prompt so that typed but unsent text survives
		// the redraw.
		if (pendingOutput != null) {
			document.appendString(pendingOutput, "regular");
		}
	}

	/**
	 * Unblock the console if it is waiting for input.
	 */
	public final void unblockInput() {
		if (inputBlocked) {
			inputBlocked = false;
			refreshPrompt();
		}
	}

	/**
	 * Add listener for input events.
	 * 
	 * @param listener
	 *            event listener
	 */
	public final synchronized void addConsoleListener
		(final DocumentChangeListener listener) {
		Vector newListeners;
		
		if (listeners == null) {
			newListeners = new Vector(2);
		}
		else {
			// The listener list is copy-on-write; the fire loops iterate a snapshot, so adding a
			// listener during dispatch does not disturb them.
			newListeners = new Vector(listeners);
		}
		
		// Duplicate registrations are ignored.
		if (newListeners.contains(listener) == false) {
			newListeners.addElement(listener);
			listeners = newListeners;
		}
	}

	/**
	 * Print a line of output directly.
	 * 
	 * @param text
	 *            line text
	 * @return offset of new line of text
	 */
	public final int printLine(final String text) {
		final SpecDocument doc = (SpecDocument) document;
		doc.appendString(text + "\n", "regular");
		// Type 3 sends the printed line to the listeners and can leave input blocked.
		dispatchEvent(new DocumentChangeEvent(this, 3, doc, text));
		final int offset = document.getLength();
		refreshPrompt();
		return offset;
	}

	/**
	 * <b>Internal use only.</b>
	 * <p>Used to prevent user from moving the caret into the prompt space.</p>
	 * 
	 * @param event
	 *            caret event
	 */
	final void handleCaretUpdate(final CaretEvent event) {
		final SpecDocument doc = (SpecDocument) document;
		
		// Only a plain caret (no selection) inside the locked region is moved.
		if (event.getDot() == event.getMark() &&
				doc.isEditableAt(event.getDot()) == false) {
			final int bodyStart = doc.getBodyStart();
			
			if (event.getDot() == bodyStart) {
				// A caret landing exactly on the body start is nudged one character forward into
				// the editable area; anywhere else it jumps to the end.
				setCaretPosition(bodyStart + 1);
			}
			else {
				setCaretPosition(doc.getLength());
			}
		}
	}


	/**
	 * <b>Internal use only.</b>
	 * <p>
	 * Used to handle keystrokes.
	 * </p>
	 * 
	 * @param event
	 *            key event
	 */
	@Override
	final void handleKey(final KeyEvent event) {
		// If blocked, discard all input.
		if (inputBlocked) {
			event.consume();
			return;
		}
		
		final SpecDocument doc = (SpecDocument) document;
		
		switch (event.getKeyCode()) {
			
		// Enter parses input.
		case KeyEvent.VK_ENTER:
			// The newline is appended before the body is read; getBodyText leaves out that last
			// character, so the submitted text does not include it.
			doc.appendString("\n", "regular");
			final String text = doc.getBodyText();
			// Dispatch sets inputBlocked; if a listener returns 1, the prompt is not redrawn until
			// unblockInput is called.
			dispatchEvent(new DocumentChangeEvent(this, 2, doc, text));
			
			// Do not append duplicate entries to the sequential history.
			if (history.size() == 0 || !text.equals(history.getLast())) {
				history.addLast(text);
			}
			
			// Discard old history
			if (history.size() > 50) {
				// Caps history at 50 entries by dropping the oldest.
				history.removeFirst();
			}
			
			// Reset history position
			historyIndex = history.size();
			
			if (!inputBlocked) {
				refreshPrompt();
			}
			
			event.consume();
			return;
			
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
			// Process up and down arrow keys.
			if ((event.getKeyCode() == KeyEvent.VK_DOWN &&
					historyIndex < history.size())
					||
					(event.getKeyCode() == KeyEvent.VK_UP &&
							historyIndex > 0)) {
				if (event.getKeyCode() == KeyEvent.VK_DOWN) {
					historyIndex++;
				}
				else {
					historyIndex--;
				}
				
				// Update input area
				doc.clearBody();
				
				// historyIndex equal to size stands for the empty line after the newest entry, so
				// moving down past the end leaves an empty body.
				if (historyIndex < history.size()) {
					doc.appendString((String) history.get(historyIndex),
							"regular");
				}
			}
			
			event.consume();
			break;
		}
	}

	/**
	 * Notify listeners that an event has started.
	 * 
	 * @param event
	 *            event to fire
	 */
	private synchronized void fireInput(
			final DocumentChangeEvent event) {
		if (listeners != null) {
			Vector targets = listeners;
			final int size = targets.size();
			
			for (int i = 0; i < size; i++) {
				((DocumentChangeListener) targets.elementAt(i))
						.eventStarted(event);
			}
		}
	}
	
	/**
	 * Notify listeners that an event has finished.
	 * 
	 * @param event
	 *            event to fire
	 */
	private synchronized void fireOutput(
			final DocumentChangeEvent event) {		
		if (listeners != null) {
			Vector targets = listeners;
			final int size = targets.size();
			
			for (int i = 0; i < size; i++) {
				((DocumentChangeListener) targets.elementAt(i))
						.eventFinished(event);
			}
		}
	}
	
	/**
	 * Dispatch an event to listeners.
	 * 
	 * @param event
	 *            event to dispatch
	 */
	private synchronized void dispatchEvent(final DocumentChangeEvent event) {
		int returnState = 0;
		// Input is blocked while listeners are asked, so keystrokes arriving during dispatch are
		// discarded.
		inputBlocked = true;
		
		if (listeners != null) {
			Vector targets = listeners;
			final int size = targets.size();
			int i = 0;
			
			// Ask listeners in turn until one returns a non-zero state.
			while (i < size && returnState == 0) {
				// The first non-zero answer ends the polling; later listeners are not asked.
				returnState = ((DocumentChangeListener) targets.elementAt(i))
						.eventRequested(event);
				i++;
			}
		}
		
		// Input stays blocked only if a listener returned 1.
		inputBlocked = returnState == 1;
	}
	
	/**
	 * Display a new input prompt.
	 */
	private void refreshPrompt() {
		try {
			// The prompt always starts on a fresh line.
			if (document.getLength() > 0
					&& !document.getText(document.getLength() - 1, 1).equals("\n")) {
				document.appendString("\n", "regular");
			}
			
			promptStart = document.createPosition(document.getLength() - 1);
			// Listeners write the prompt text between the two positions; promptEnd is taken
			// afterwards so it covers whatever they appended.
			fireOutput(new DocumentChangeEvent(this, 1,
					(SpecDocument) document, null));
			promptEnd = document.createPosition(document.getLength() - 1);
		}
		catch (BadLocationException badLoc) {
			// ignore
		}
		
		final int length = document.getLength();
		setCaretPosition(length);
		moveCaretPosition(length);
		// Locks everything up to the prompt end, so only text typed after the prompt can be
		// edited.
		document.updateLockPosition();
	}
}
