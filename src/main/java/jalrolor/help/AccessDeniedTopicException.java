package jalrolor.help;

/** Denotes a change to a topic that has not been registered by its owner. */
public class AccessDeniedTopicException extends HelpTopicException {}
