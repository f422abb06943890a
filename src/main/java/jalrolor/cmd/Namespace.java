package jalrolor.cmd;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import jalrolor.app.InternalException;
import jalrolor.help.HelpManager;
import jalrolor.help.HelpTopicException;

import calvinia.util.CIStrgWrapper;

/**
 * Namespaces for grouping commands.
 *
 * Namespaces are used to group Commands.
 * Duplicate Command names are not allowed within the same Namespace,
 * but they are allowed in distinct Namespaces.
 *
 * Every namespace has a name, which must be chosen
 * upon construction.
 *
 * The class provides access to active Commands.
 *
 */
public class Namespace {
	/**
	 * Unique name of the namespace.
	 */
	private String name;
	/**
	 * Description of the namespace.
	 */
	private String description;
	/**
	 * Names and descriptions of active commands of this namespace.
	 */
	private HashMap commands = new HashMap();
	/**
	 * Flag indicating whether commands of the namespace can
	 * be accessed from all others.
	 */
	private boolean global = false;
	/**
	 * Flag indicating whether help about the namespace is registered
	 * to the help manager.
	 */
	private boolean helpRegistered = false;
	/**
	 * Flag indicating whether the namespace is enabled
	 * for command name lookups.
	 */
	private boolean enabled = true;
	
	/**
	 * Constructor setting namespace name and description.
	 *
	 * @param	name	Unique name of the namespace.
	 * @param	description	Free text description of the namespace.
	 * @param	global	Whether commands of the namespace can be accessed from all others.
	 */
	public Namespace(String name, String description, boolean global) {
		this.name = name;
		this.description = description;
		this.global = global;
	}

	/**
	 * Returns the name of the Namespace.
	 *
	 * @return	String holding the name of the namespace.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Returns the description of the Namespace.
	 *
	 * @return  String holding the description of the namespace.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Returns whether the namespace is global.
	 * @return	true if the namespace is global.
	 */
	public boolean isGlobal() {
		return global;
	}

	/**
	 * Sets registration status of the command help.
	 * @param	registered	True, if command help is already registered,
	 * 				False, if command help is not registered and must be treated as such.
	 */
	public void setHelpRegistered(boolean registered) {
		helpRegistered = registered;
	}

	/**
	 * Returns registration status of the command help.
	 * @return	the status of the command help registration.
	 */
	public boolean isHelpRegistered() {
		return helpRegistered;
	}
	
	/**
	 * Sets command name lookup enabled status of the namespace.
	 * @param	status	true if the namespace should be enabled.
	 */
	public void setEnabled(boolean status) {
		enabled = status;
	}
	
	/**
	 * Returns command name lookup enabled status of the namespace.
	 * @return	true if the namespace is enabled, false if it is not.
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Adds a Command to the namespace.
	 * If the help of the namespace is registered, the help topic
	 * of the new command is installed as well.
	 *
	 * @param	command	Description of the Command.
	 * @param 	helpMgr		The help manager where the namespace is documented.
	 * @throws CommandException
	 *             If a command with the same name exists.
	 */
	public void addCommand(Command command, HelpManager helpMgr) throws CommandException {
		String myName = command.getName();
		// Names are compared case-insensitively, so "Foo" and "foo" count as duplicates.
		if (commands.containsKey(new CIStrgWrapper(myName)))
			throw new CommandException("duplicate command " + myName + " in namespace " + name);
		commands.put(new CIStrgWrapper(myName), command);
		// Help is only inserted when this namespace's help is already registered.
		insertCommandHelp(command, helpMgr);
	}

	/**
	 * Unregisters a Command from the namespace.
	 * If the help of the namespace is registered, the respective command
	 * documentation is removed from the help manager.
	 *
	 * @param	commandName	Name of the command to be unregistered.
	 * @param 	helpMgr		The help manager where the namespace is documented.
	 * @exception CommandException
	 *             If no command with the given name is registered.
	 *
	 */
	public void removeCommand(String commandName, HelpManager helpMgr) throws CommandException {
		if (commands.containsKey(new CIStrgWrapper(commandName)) == true) {
			// Help is removed first, while the command is still known to exist.
			removeCommandHelp(commandName, helpMgr);
			commands.remove(new CIStrgWrapper(commandName));
		} else
			throw new CommandException("unknown command " + commandName);
	}

	/**
	 * Returns a Command registered to the namespace,
	 * if a command of the given name exists.
	 *
	 * @param	commandName	Name of the command to be returned.
	 * @return	Command object associated with commandName or null if none is found.
	 */
	public Command getCommand(String commandName) {
		return (Command)commands.get(new CIStrgWrapper(commandName));
	}

	/**
	 * Provides access to the commands in the namespace.
	 *
	 * @return	unmodifiable collection of Command objects.
	 */
	public Collection getCommands() {
		return Collections.unmodifiableCollection(commands.values());
	}

	/**
	 * Clears all commands from the namespace without
	 * modifying the help system entries.
	 */
	public void clear() {
		// The help topics of the removed commands stay registered.
		commands.clear();
	}
	
	/**
	 * Updates all commands after the parser rules have changed.
	 * @param provider	The rule provider to use.
	 */
	public void parserRulesChanged(RuleProvider provider) {
		Command command;
		// for all registered commands, inform them that a parser rule change has happened.
		Iterator myIterator = commands.values().iterator();
		while (myIterator.hasNext() == true) {
			command = (Command)myIterator.next();
			command.refreshHtml(provider);
		}
	}

	/**
	 * Inserts namespace and a help item for every command
	 * in the namespace to the help system.
	 * This method turns the helpRegistered flag to true,
	 * the opposite of this action can be done by
	 * unregisterHelp().
	 *
	 * @param 	helpMgr		The help manager where commands are documented.
	 */
	public void registerHelp(HelpManager helpMgr) {
		// register help for namespace
		if (helpMgr != null && helpRegistered == false) {
			// The flag is set before inserting, so insertCommandHelp below sees it and inserts
			// each command topic.
			helpRegistered = true;
			try {
				helpMgr.insertStaticTopic("commands", -1, "commands."+name, name,
							ClassLoader.getSystemResource("data/help/cmd/namespace.html"));
			} catch (HelpTopicException e) {
				// the help topic registration failed below
				// topic "commands". Send an exception.
				throw new InternalException(InternalException.CM_NS_HLP_FAILED);
			}
			// register help for all contained commands
			Command command;
			Iterator myIterator = commands.values().iterator();
			while (myIterator.hasNext() == true) {
				command = (Command)myIterator.next();
				insertCommandHelp(command, helpMgr);
			}
		}
	}

	/**
	 * Removes namespace and all command help items
	 * from the help system.
	 *
	 * @param 	helpMgr		The help manager where commands are documented.
	 * @see	#registerHelp(jalrolor.help.HelpManager)
	 */
	public void unregisterHelp(HelpManager helpMgr) {
		// unregister help for namespace
		if (helpMgr != null && helpRegistered == true) {
			Command command;
			// first unregister help for all contained commands
			Iterator myIterator = commands.values().iterator();
			while (myIterator.hasNext() == true) {
				command = (Command)myIterator.next();
				// Command topics are removed before their parent topic "commands.<name>".
				removeCommandHelp(command.getName(), helpMgr);
			}
			// then unregister namespace help
			try {
				helpMgr.removeTopic("commands." + name);
			} catch (HelpTopicException e) {
				// the help topic removal failed below
				// topic "commands". Send an exception.
				throw new InternalException(InternalException.CM_NS_HLP_FAILED);
			}
			// Cleared only at the end so removeCommandHelp above still sees the help as
			// registered.
			helpRegistered = false;
		}
	}

	/**
	 * Installs a command help topic.
	 *
	 * @param	command		The command of which the help shall be installed.
	 * @param 	helpMgr		The help manager where commands are documented.
	 */
	private void insertCommandHelp(Command command, HelpManager helpMgr) {
		String commandName;
		// insert single command into the help system
		if (helpMgr != null && helpRegistered == true) {
			commandName = command.getName();
			String parentId = "commands." + name;
			String myHTML = "<h1 align=\"center\"><font face=\"Arial, "
					+ "Helvetica,sans-serif\" color=\"#0033CC\">"
					+ commandName + "</font></h1><h3>Syntax</h3>"
					+ command.toHTMLString() + "<h3>Usage</h3>"
					+ command.getHelp();
			try {
				// The topic id is "commands.<namespace>.<command>", the same id removeCommandHelp
				// builds.
				helpMgr.insertTopic(parentId, -1,
						  parentId+"."+ commandName, commandName, myHTML);
			} catch (HelpTopicException e) {
				throw new InternalException(InternalException.CM_CMD_HLP_FAILED);
			}
		}
	}

	/**
	 * Removes a command help topic.
	 *
	 * @param	commandName		The name of the command of which the help shall be removed.
	 * @param 	helpMgr		The help manager where commands are documented.
	 */
	private void removeCommandHelp(String commandName, HelpManager helpMgr) {
		// remove single command from the help system
		if (helpMgr != null && helpRegistered == true) {
			try {
				helpMgr.removeTopic("commands." + name + "." + commandName);
			} catch (HelpTopicException e) {
				throw new InternalException(InternalException.CM_CMD_HLP_FAILED);
			}
		}
	}
}
