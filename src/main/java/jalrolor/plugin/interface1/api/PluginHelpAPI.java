package jalrolor.plugin.interface1.api;

import java.net.URL;

import jalrolor.help.AccessDeniedTopicException;
import jalrolor.help.DuplicateTopicException;
import jalrolor.help.HelpTopicException;
import jalrolor.help.ParentNotFoundException;

/**
 * Help topics of a module. The module's topic is kept below the "plugins" topic;
 * a module may only change topics below its own name.
 */
public interface PluginHelpAPI {

    /**
     * Registers the help topic of the module.
     * 
     * @param label a string that identifies the new help topic
     * @param url the URL of the help file
     */
    void registerHelp(String label, URL url);

    /**
     * Registers a help topic with the root URL of the help system.
     * 
     * @param label a string that identifies the new help topic
     */
    void registerHelp(String label);

    /**
     * Registers the help topic of the module with unspecified label.
     * 
     * @param url the URL of the help file
     */
    void registerHelp(URL url);

    /**
     * Registers the help topic of the module from a file of the module.
     * 
     * @param helpFile the absolute path of the help file
     * @param tag the position within the document
     */
    void registerHelp(String helpFile, String tag);

    /**
     * Appends a new subtopic to topic <i>parent</i>.
     */
    void appendTopic(String parent, String label, String title, String text,
            URL url) throws AccessDeniedTopicException,
            DuplicateTopicException, ParentNotFoundException;

    /**
     * Appends a new subtopic to topic <i>parent</i>.
     */
    void appendTopic(String parent, String identifier, String title,
            String text) throws AccessDeniedTopicException,
            DuplicateTopicException, ParentNotFoundException;

    /**
     * Appends a new static subtopic to topic <i>parent</i>.
     */
    void appendStaticTopic(String parent, String label, String title, URL url)
            throws AccessDeniedTopicException, DuplicateTopicException,
            ParentNotFoundException;

    /**
     * Appends a new static subtopic to topic <i>parent</i> from a file of the module.
     */
    void appendStaticTopic(String parent, String label, String title,
            String helpFile, String tag) throws AccessDeniedTopicException,
            DuplicateTopicException, ParentNotFoundException;

    /**
     * Removes the help topic <code>topicIdentifier</code>.
     * 
     * @throws HelpTopicException
     */
    void removeTopic(String topicIdentifier) throws HelpTopicException;

    /**
     * Checks whether the help topic <code>topicIdentifier</code> exists.
     */
    boolean existsTopic(String topicIdentifier);
}
