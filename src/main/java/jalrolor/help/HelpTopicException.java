package jalrolor.help;

/**
 * Denotes a problem arising from HelpManager structuring methods of
 * subcomponents.
 */
public class HelpTopicException extends Exception {}
