package jalrolor.io;

import java.util.EventObject;

/**
 * The <code>ConsolePane</code> document change event.
 */
final class DocumentChangeEvent extends EventObject {
    /**
     * The event keeps the document and text it was given without copying them.
     */
    private int offset;
    private SpecDocument document;
    private String text;

    /**
     * Constructor.
     *
     * @param     source Source of the event.
     * @param     offset Position of the change.
     * @param     doc Document affected by the change.
     * @param     text Text of the change.
     */
    public DocumentChangeEvent(ConsolePane source, int offset, SpecDocument doc,
        String text)
    {
        // The source must be non-null, because EventObject rejects null.
        super(source);

        this.offset = offset;
        this.document = doc;
        this.text = text;
    }

    /**
     * Gets the document affected by the change.
     *
     * @returns   Document object.
     */
    public final SpecDocument getDocument()
    {
        return this.document;
    }

    /**
     * Gets the text of the change.
     *
     * @returns   Text of the change.
     */
    public final String getText()
    {
        return this.text;
    }

    /**
     * Gets the position in the document where the change takes place.
     *
     * @returns   Position of the change.
     */
    public final int getOffset()
    {
        return this.offset;
    }
}
