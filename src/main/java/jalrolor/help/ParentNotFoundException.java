package jalrolor.help;

/**
 * Denotes that an insert was not possible because the parent cannot be found.
 */
public class ParentNotFoundException extends HelpTopicException {}
