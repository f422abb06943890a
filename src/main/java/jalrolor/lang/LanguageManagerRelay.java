package jalrolor.lang;

import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandProcessor;
import jalrolor.parser.ast.JalroLorBaseAST;

/**
 * This class routes the processing of commands to the language manager by invoking
 * the handleLangCommand method.
 * 
 */
final class LanguageManagerRelay implements CommandProcessor
{
	// ---------- Fields ---------------------------------------------------------

	/** language manager */
	private LanguageManager manager;
	
	// ---------- Constructors ---------------------------------------------------
	
	/**
	 * Creates a new LanguageManagerRelay object.
	 * 
	 * @param manager the LanguageManager object that passes its commands
	 * 				  to the handleLangCommand method
	 */
	LanguageManagerRelay(LanguageManager manager)
	{
		// Holds the manager so commands can be sent to its handleLangCommand method.
		this.manager = manager;
	}

	// ---------- Public Methods -------------------------------------------------
	
	/**
	 * Invokes the handleLangCommand method of the manager through the manager field.
	 * 
	 * @param e the event to be processed (contains a language command)
	 * @return always null
	 */
	@Override
	public final JalroLorBaseAST processingRequested(CommandEvent e)
	{
		// The result is always null, so this relay produces no tree for the caller.
		manager.handleLangCommand(e);
		return null;
	}
}
