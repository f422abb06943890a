package jalrolor.help;

/** Denotes that a duplicate help topic was encountered. */
public class DuplicateTopicException extends HelpTopicException {}
