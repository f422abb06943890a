package jalrolor.io;

import java.util.EventObject;

/**
 * The <code>ConsolePane</code> document change event.
 */
final class DocumentChangeEvent extends EventObject {
    /**
     * The event keeps the document and text it was given without copying them.
     */
    private int type;
    private SpecDocument document;
    private String text;

    /**
     * Constructor.
     *
     * @param     source Source of the event.
     * @param     type Type of the event: 0 console reset, 1 prompt redraw,
     *            2 Enter, 3 printed line.
     * @param     doc Document affected by the change.
     * @param     text Text of the change.
     */
    public DocumentChangeEvent(ConsolePane source, int type, SpecDocument doc,
        String text)
    {
        // The source must be non-null, because EventObject rejects null.
        super(source);

        this.type = type;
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
     * Gets the type of the event.
     *
     * @returns   Type of the event (0 to 3).
     */
    public final int getType()
    {
        return this.type;
    }
}
