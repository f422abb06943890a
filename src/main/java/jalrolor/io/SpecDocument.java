package jalrolor.io;

import javax.swing.text.BadLocationException;
import javax.swing.text.StyleContext;

import jalrolor.app.InternalException;

/**
 * A document split into a locked header and a writable body section.
 */
final class SpecDocument extends IODocument {
    /**
     * Constructor.
     *
     * @param   styles Style set for this document.
     */
    public SpecDocument(StyleContext styles)
    {
        super(styles);
    }

  /*
   * Refreshes the starting position of the writeable body from the
   * document's locked text.
   */
    @Override
    public final void updateLockPosition()
    {
        super.updateLockPosition();
    }

    /**
     * Gets the state of the document position.
     *
     * @param   pos Position to be queried.
     * @returns <code>true</code> if the position is writable or
     *          <code>false</code> otherwise.
     */
    @Override
    public final boolean isEditableAt(int pos)
    {
        return super.isEditableAt(pos);
    }

    /**
     * Gets the start position of the body section.
     * <p>
     * A text can be separated into locked header and writable body sections.
     * The body section may be empty (the default).
     *
     * @returns   The start position of the body section.
     */
    public final int getBodyStart()
    {
        // With no lock position the whole document is body, so the body starts at 0.
        if(lockPosition == null)
            return 0;

        return lockPosition.getOffset();
    }

    /**
     * Gets the text in the body section.
     * <p>
     * A text can be separated into locked header and writable body sections.
     * The body section may be empty (the default).
     *
     * @returns   The text in the body section.
     */
    public final String getBodyText()
    {
        int pos;
        String text;

        // Returns null rather than an empty string when no lock is set.
        if(this.lockPosition == null)
            return null;

        pos = getBodyStart();

        try {
            // Skips one character at the lock offset and one at the end of the document; for a
            // lock at 10 and a length of 30 this reads 18 characters from offset 11. A body
            // shorter than this gives a negative length, and the method returns null.
            text = getText(pos+1, getLength()-pos-2);
            return text;
        } catch(BadLocationException e) {
            return null;
        }
    }

    /**
     * Clears the body (write) section.
     */
    public final void clearBody()
    {
        int pos;

        if(this.lockPosition == null)
            return;

        pos = getBodyStart();

        try {
            // Keeps the character at the lock offset and removes everything after it up to the end
            // of the document.
            remove(pos+1, getLength()-pos-1);
        } catch(BadLocationException e) {
            // Should not occur
            throw new InternalException(InternalException.IO_CARET_POS);
        }
    }
}
