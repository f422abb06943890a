package jalrolor.cmd;

import jalrolor.lang.LanguageListener;

/**
 * Provides a method for automatic refreshing of
 * rules in currently registered commands
 * whenever the specification language changes.
 */
final class LanguageChangeHandler implements LanguageListener {
	/**
	 * The command manager that will be called when a change happened.
	 */
	private CommandManager manager;
	
	/**
	 * Constructor taking a command manager.
	 * 
	 * @param manager	Manager to call when a change happened.
	 */
	LanguageChangeHandler(CommandManager manager) {
		this.manager = manager;
	}
	
	/**
	 * Notifies the handler that a language change
	 * happened.
	 * @param languageName The name of the specification language that was changed.
	 */
	@Override
	public final void languageChanged(String languageName) {
		// Every language change reaches refreshParserRules, whichever language was changed.
		manager.refreshParserRules();
	}

}
