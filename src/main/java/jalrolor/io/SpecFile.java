package jalrolor.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jdom.CDATA;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The encoder/decoder of JalroLor spec files.
 */
final class SpecFile {
    private String language;
    private boolean autoDeclare;
    private String body;

    public SpecFile(String lang, boolean autoDecl, String body)
    {
        this.language = lang;
        this.autoDeclare = autoDecl;
        this.body = body;
    }

    /**
     * Reads and validates a spec file.
     *
     * @param   file File to read from.
     * @throws  IOException Thrown if the file cannot be read or has an
     * invalid format.
     */
    public static SpecFile read(File file) throws IOException
    {
        InputStream in;
        DtdResolver dtdResolver;
        Document doc = null;
        Element e;
        String lang, body;
        boolean autoDecl;
        SpecFile specFile;

        in = new FileInputStream(file);

        try {
            // true turns on DTD validation, so a document that fails its DTD raises a
            // JDOMException.
            SAXBuilder builder = new SAXBuilder(true);

            try {
                dtdResolver = new DtdResolver();

                builder.setEntityResolver(dtdResolver);
                doc = builder.build(in);

                // The resolver must actually have resolved the DTD; a file that declares a
                // different DTD is rejected even if it is well formed.
                if(dtdResolver.isResolved() == false)
                    throw new IOException("Invalid File Format\nIncorrect DTD.");

                // A missing head or body element, or a missing autodecl attribute, causes a
                // NullPointerException rather than an IOException.
                e = doc.getRootElement().getChild("head");
                lang = e.getAttributeValue("lang");
                // Any value other than "on", in any letter case, means auto-declare is off.
                autoDecl = e.getAttributeValue("autodecl").equalsIgnoreCase("on");

                e = doc.getRootElement().getChild("body");
                // Trimming drops the newline padding that write adds around the CDATA body, so a
                // file that is written and read back yields the same body, except that the body's
                // own leading and trailing whitespace is lost.
                body = e.getTextTrim();

                specFile = new SpecFile(lang, autoDecl, body);
                return specFile;
            } catch(JDOMException e2) {
                throw new IOException("Invalid File Format\n"+e2.getMessage());
            }
        } finally {
            // The stream is closed even when parsing fails.
            in.close();
        }
    }

    /**
     * Gets the language identifier associated with this spec file.
     *
     * @returns   Language identifier.
     */
    public final String getLanguage()
    {
        return this.language;
    }

    /**
     * Gets the Auto-Declare setting of this spec file.
     *
     * @returns   <code>true</code> if the prover is Auto-Declare enabled. Or
     *          <code>false</code> otherwise.
     */
    public final boolean isAutoDeclare()
    {
        return this.autoDeclare;
    }

    /**
     * Gets the user-input body of the spec file.
     *
     * @returns   The spec file's body.
     */
    public final String getBody()
    {
        return this.body;
    }

    /**
     * Writes this spec file as an XML document.
     *
     * @param   file Path to the file to write to.
     * @throws  IOException Thrown if an IO error occurs while writing.
     */
    public final void write(File file) throws IOException
    {
        Document doc;
        Element rootElem, e;
        OutputStream out;

        rootElem = new Element("spec");
        doc = new Document(rootElem);
        doc.setDocType(new DocType("spec","-//JalroLor//Specification File",
            "http://www.project-site.example/cms/fileadmin/jalrolor/dtd/spec.dtd"));

        // Write <head> tag
        e = new Element("head");
        rootElem.addContent(e);
        e.setAttribute("lang", this.language);
        e.setAttribute("autodecl", autoDeclare ? "on" : "off");

        // Write <body> tag
        e = new Element("body");
        rootElem.addContent(e);
        // The body is wrapped in newlines for readability; read trims them off again.
        e.addContent(new CDATA("\n"+this.body+"\n"));

        // Write XML document to file
        out = new FileOutputStream(file);

        try {
            // Raw format writes the content without reformatting, so the CDATA body is saved
            // exactly as given.
            Format format = Format.getRawFormat();
            XMLOutputter serializer = new XMLOutputter(format);

            serializer.output(doc, out);
        } finally {
            // The stream is closed even if serialization fails.
            out.close();
        }
    }
}
