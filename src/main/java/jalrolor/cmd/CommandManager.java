package jalrolor.cmd;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.app.Manager;
import jalrolor.cmd.ast.IdentifierRegExNode;
import jalrolor.cmd.ast.NameQualifierRegExNode;
import jalrolor.cmd.ast.RegExAST;
import jalrolor.help.HelpManager;
import jalrolor.parser.SyntaxErrorException;
import jalrolor.parser.ast.ErrorNode;
import jalrolor.parser.ast.PendingNode;
import jalrolor.parser.ast.JalroLorBaseAST;

import calvinia.util.CIStrgWrapper;

/**
 * Controls the command system.
 * <P>
 * This manager represents the command subsystem. It keeps track of
 * commands that are currently registered and
 * it is responsible for parsing the command language.
 * </P>
 * <P>
 * The command manager dispatches command invocations to the command processors
 * that have been assigned to each command.
 * </P>
 * <P>
 * Each command resides in a namespace. The system namespace (JalroLor)
 * can not be removed and it hosts the built-in commands.
 * </P>
 */
public final class CommandManager extends Manager {
	/**
	 * Name of the system namespace ("JalroLor").
	 */
	public static final String sysNamespace = "JalroLor";
	/**
	 * The set of defined namespaces.
	 * <P>
	 * In addition to listing the namespaces, this also specifies the ordering
	 * in which the namespaces are inspected during command name lookups.
	 * </P>
	 */
	private LinkedHashMap namespaces = new LinkedHashMap();
	/**
	 * The list of namespace listeners.
	 */
	private transient Vector namespaceListeners;
	/**
	 * The list of parser command listeners.
	 */
	private transient Vector commandListeners;
	/**
	 * The namespace under which current command names are resolved.
	 */
	private String currentNamespace;
	/**
	 * The Thread that currently runs a command.
	 * <P>
	 * While a command is running within a thread, this field recalls its handle.
	 * </P>
	 */
	CommandThread runningThread = null;

	/**
	 * Creates a command manager within an application.
	 * @param	app	The application, to which this manager belongs.
	 */
	public CommandManager(ApplicationJalroLor app) {
		// call the superclass constructor
		super(app);
		// make sure that the system namespace exists
		try {
			// The system namespace is created global, so its commands resolve by unqualified name
			// from every other namespace.
			addNamespace(sysNamespace, "This namespace contains the built-in " +
							"commands of the JalroLor system", true);
		} catch (NamespaceException e) {
			// if the system namespace has a name clash, something goes seriously wrong
			throw new InternalException(InternalException.CM_SYSNS_FAILED);
		}
		// The current namespace must always name a registered namespace; unqualified lookups in
		// parseCmdName fail internally otherwise.
		currentNamespace = sysNamespace;
	}

	/**
	 * Creates a new namespace.
	 * @param	name	The name of the namespace, which must not already be in use in another namespace.
	 * @param	description	The description of the namespace.
	 * @param	global	If <TT>true</TT>, commands of the namespace can be found by unqualified names from all other namespaces.
	 * @throws NamespaceException	If another namespace with the given name is already registered.
	 */
	public final void addNamespace(String name, String description, boolean global) throws NamespaceException {
		// make sure the namespace does not yet exist
		if (namespaces.containsKey(new CIStrgWrapper(name)) == true)
			throw new NamespaceException("namespace " + name + " already defined");
		// create the namespace object
		Namespace ns = new Namespace(name, description, global);
		// put the new namespace into the map
		namespaces.put(new CIStrgWrapper(name), ns);
		// register the namespace in the help system for display
		ns.registerHelp(app.helpMgr);
	}

	/**
	 * Removes a namespace.
	 * @param	name	The name of the namespace, which must be registered.
	 * @throws NamespaceException	If the specified namespace does not exist or is the system namespace.
	 */
	public final void removeNamespace(String name) throws NamespaceException {
		// make sure we're not removing the sysNamespace
		if (name.equalsIgnoreCase(sysNamespace) == true)
			throw new NamespaceException("system namespace (" + sysNamespace + ") cannot be removed");
		// if the currentNamespace should be removed, reset it to sysNamespace
		if (name.equalsIgnoreCase(currentNamespace))
			try {
				// Switching away first keeps currentNamespace valid once the namespace is gone.
				// The system namespace always exists, so this cannot fail.
				setCurrentNamespace(sysNamespace);
			} catch (NamespaceException e) {
				throw new InternalException(InternalException.CM_SYSNS_FAILED);
			}
		// first, look up the namespace
		Namespace ns = getNamespace(name);
		// unregister all commands in the namespace to be removed,
		try {
			// iterate over a copy, since unregistering modifies the namespace
			Iterator myIterator = new ArrayList(ns.getCommands()).iterator();
			Command helpCmd;
			while (myIterator.hasNext() == true) {
				// and unregister all of them
				helpCmd = (Command)myIterator.next();
				// Commands are unregistered one by one so their help topics are removed before the
				// namespace topic itself goes away.
				unregisterCmd(name, helpCmd.getName());
			}
		} catch (CommandException e) {
			// Every name comes from the namespace's own command list, so a failure here means
			// inconsistent state rather than bad input.
			throw new InternalException(InternalException.CM_REMOVE_FAILED);
		}
		// remove the help topics of the namespace
		ns.unregisterHelp(app.helpMgr);
		// remove the namespace from the map
		namespaces.remove(new CIStrgWrapper(name));
	}

	/**
	 * Returns whether a given namespace is currently defined.
	 * @param	name	The name of the namespace to be tested.
	 * @return <TT>True</TT> if a namespace with the given name is currently registered, otherwise <TT>false</TT>.
	 */
	public final boolean isNamespaceDefined(String name) {
		// Namespace names are compared case-insensitively, so "prover" and "JalroLor" count as
		// different names but "jalrolor" does not.
		return namespaces.containsKey(new CIStrgWrapper(name));
	}

	/**
	 * Enables or disables a namespace for parsing command names.
	 * @param	name	The name of the namespace to be changed.
	 * @param	status	If true, the namespace is available for name lookups, if false it is not.
	 * @exception NamespaceException	If the namespace name is unknown or the current namespace is being disabled.
	 */
	public final void setNamespaceEnabled(String name, boolean status) throws NamespaceException{
		// look up the namespace
		Namespace ns = getNamespace(name);
		// if we're disabling the current namespace, throw an exception
		if (status == false && name.equalsIgnoreCase(currentNamespace) == true)
			throw new NamespaceException("the current namespace must not be disabled");
		// otherwise set the status
		ns.setEnabled(status);
	}

	/**
	 * Returns the current namespace.
	 * @return		The name of the current namespace.
	 */
	public final String getCurrentNamespace() {
		return currentNamespace;
	}

	/**
	 * Changes the current namespace.
	 * @param		name	The name of the new current namespace.
	 * @exception NamespaceException		If such a namespace is not known to the system or is not enabled.
	 */
	public final void setCurrentNamespace(String name) throws NamespaceException {
		// find the namespace by this name
		Namespace ns = getNamespace(name);
		// make sure the namespace is currently enabled
		if (ns.isEnabled() == false)
			throw new NamespaceException("namespace " + name + " is currently not available");
		// change the current namespace
		currentNamespace = name;
		// notify listeners of the change
		fireCurrentNamespaceChanged(currentNamespace);
	}

	/**
	 * Registers command help in a help manager.
	 * <P>
	 * This registers all commands currently contained in the namespace in the given help manager.
	 * </P>
	 * @param	name	The name of the namespace to register.
	 * @param 	helpMgr		The help manager where commands are documented.
	 * @exception NamespaceException	If the given namespace name is unknown.
	 */
	public final void registerNamespaceHelp(String name,
											HelpManager helpMgr) throws NamespaceException {
		// find the namespace
		Namespace ns = getNamespace(name);
		// then register help for it
		ns.registerHelp(helpMgr);
	}

	/**
	 * Unregisters command help from a help manager.
	 * @param	name	The name of the namespace to be unregistered.
	 * @param 	helpMgr		The help manager where commands are documented.
	 * @exception NamespaceException	If the given namespace name is unknown.
	 * @see jalrolor.cmd.CommandManager#registerNamespaceHelp(java.lang.String, jalrolor.help.HelpManager)
	 */
	public final void unregisterNamespaceHelp(String name,
											HelpManager helpMgr) throws NamespaceException {
		// find the namespace
		Namespace ns = getNamespace(name);
		// unregister its help from the help manager
		ns.unregisterHelp(helpMgr);
	}

	/**
	 * Registers a new command to the system.
	 * @param	qcmd	The namespace qualified command to be registered
	 * @exception CommandException	If the return type or a parser rule of the command is unknown,
	 * 	the namespace is unknown, or a command with the same name is already registered in the respective namespace.
	 */
	public final void registerCmd(QualifiedCmd qcmd) throws CommandException {
		// if a language manager is available, check return type and parser rules
		Command cmd;
		String checkString;
		Iterator myIterator;
		cmd = qcmd.getCmd();
		// Without a language manager the return type and parser rules are not checked at
		// registration; they are checked later only when the command is parsed.
		if (app.langMgr != null) {
			if ((checkString = cmd.getRetType()) != null &&
					app.langMgr.getRuleReturnClass(checkString) == null)
				throw new CommandException("unknown return type " + cmd.getRetType());
			myIterator = cmd.getParserRules().iterator();
			while (myIterator.hasNext() == true) {
				checkString = (String)myIterator.next();
				if (app.langMgr.getRuleReturnClass(checkString) == null)
					throw new CommandException("unknown parser rule " + checkString);
			}
		}
		// lookup the namespace of the command
		Namespace ns = getNamespace(qcmd.getNsName());
		// register with the namespace
		ns.addCommand(cmd, app.helpMgr);
	}

	/**
	 * Unregisters a command from the system.
	 * @param	nsName	The name of the namespace to which the command belongs.
	 * @param	cmdName The name of the command to be unregistered.
	 * @exception CommandException	If no command with the given name is registered in the
	 * 	namespace or if the namespace itself is not registered.
	 */
	public final void unregisterCmd(String nsName, String cmdName) throws CommandException {
		// first, find the namespace
		Namespace ns = getNamespace(nsName);
		// then, see if it contains the command to be removed
		Command ourCommand = ns.getCommand(cmdName);
		if (ourCommand == null)
			throw new CommandException("unknown command " + cmdName);
		// then, remove it from the namespace
		ns.removeCommand(cmdName, app.helpMgr);
	}

	/**
	 * Registers a new command to the system namespace (JalroLor).
	 * @param	comd	The command to be registered
	 * @exception CommandException	If the command can not be registered in the system namespace.
	 */
	public final void registerSysCmd(Command comd) throws CommandException {
		// Fails like registerCmd, with a duplicate command name in the system namespace reported
		// as a CommandException.
		registerCmd(new QualifiedCmd(sysNamespace, comd));
	}

	/**
	 * Unregisters a command from the system namespace (JalroLor).
	 * @exception CommandException	If no command with the given name is registered in the namespace.
	 */
	public final void unregisterSysCmd(String cmdName) throws CommandException {
		unregisterCmd(sysNamespace, cmdName);
	}

	/**
	 * Initializes command manager after specification language management functionality is available.
	 * <P>
	 * This registers a listener that refreshes the parser rules of all commands
	 * whenever the language changes, and refreshes them once right away.
	 * </P>
	 */
	public final void langMgrInitialized() {
		app.langMgr.addLanguageListener(new LanguageChangeHandler(this));
		// The returned language is not used here.
		app.langMgr.getCurrentLanguage();
		// Refreshing once right away covers commands that were registered before the listener
		// existed.
		refreshParserRules();
	}

	/**
	 * Initializes command manager after help manager functionality is available.
	 * <P>
	 * Registers the help of all namespaces whose help is not yet registered.
	 * </P>
	 */
	public final void helpMgrInitialized() {
		Namespace helpNS;
		Iterator myIterator = namespaces.values().iterator();
		while (myIterator.hasNext() == true) {
			helpNS = (Namespace)myIterator.next();
			// Namespaces created before the help manager existed had their registerHelp call
			// skipped, because it ignores a null help manager; this catches them up.
			if (helpNS.isHelpRegistered() == false)
				helpNS.registerHelp(app.helpMgr);
		}
	}

	/**
	 * Interprets a command statement and invokes the respective processor.
	 * <P>
	 * Depending on the return type of a command and the <code>doThreaded</code> flag,
	 * a command is executed in one of these ways:
	 * <UL>
	 * <LI>Commands with a return type are executed synchronously. Their return value
	 *     is checked against the return class of the respective parser rule and
	 *     listeners are notified thereafter.
	 * <LI>Thread-safe commands without return type are executed asynchronously in a
	 *     separate thread if <code>doThreaded</code> is <code>true</code>.
	 *     Listeners are notified when the thread is spawned.
	 * <LI>All other commands are executed synchronously in the same thread,
	 *     and event listeners are notified right thereafter.
	 * </UL>
	 * </P>
	 * <P>
	 * A command processor with return value that encounters an error returns an
	 * <code>ErrorNode</code> object.
	 * </P>
	 * @param	cmd		The command (parameter string) to be executed.
	 * @param	doThreaded	If <TT>false</TT>, no asynchronous command threading is used.
	 * @return	The return value of the command, a <code>PendingNode</code> if the command
	 * 			runs in a separate thread, or <TT>null</TT> for other commands without return type.
	 * @throws CommandException
	 *          	    If the command is unknown,
	 *                        its parameters do not match its syntax, or
	 *                        its execution failed.
	 */
	public final JalroLorBaseAST parseCmd(String cmd, boolean doThreaded) throws CommandException {
		Command commandDescr;
		ParameterSet params;
		CommandEvent event;
		String nsName, command, parameter;
		
		JalroLorBaseAST returnVal = null;
		
		// add space to avoid parser exceptions when nothing follows the command name
		cmd = cmd.trim();
		// The trailing blank means the space search below finds an end even for a bare command
		// name, and the parameter string may then be empty.
		cmd += ' ';

		// find the next space in the command part
		int sPos = 0;
		// The search starts at sPos + 1, so the first character is never taken as the split point.
		// A space after another space or after a dot does not end the name, so "ns. cmd" stays one
		// qualified name.
		do {
			sPos = cmd.indexOf(' ', sPos + 1);
		} while (sPos != -1 &&
				 (cmd.charAt(sPos - 1) == ' ' ||
				  cmd.charAt(sPos - 1) == '.'));
		if (sPos == -1)
			sPos = cmd.length();

		// get the command name
		QualifiedCmd qcmd = parseCmdName(cmd.substring(0, sPos));
		nsName = qcmd.getNsName();
		commandDescr = qcmd.getCmd();
		command = commandDescr.getName();
		
		// crop the string to contain only the parameters
		parameter = cmd.substring(sPos, cmd.length());

		// crop parameter string to contain only parameters
		while (parameter.length() > 0 &&
			   parameter.charAt(0) == ' ') {
			parameter = parameter.substring(1);
			// sPos follows the skipped blanks so syntax error columns still point into the full
			// command string.
			sPos++;
		}
		parameter = parameter.trim();
		
		// use command description to parse
		// the command parameters as needed
		try {
			params = commandDescr.parse(parameter, this, app.langMgr);
			
			// dispatch the command to a command processor
			event = new CommandEvent(this, CommandEvent.CMD_ENCOUNTERED,
					nsName, command, params);
			
			if (commandDescr.getRetType() != null) {
				// execute synchronous
				returnVal = commandDescr.getProcessor().processingRequested(event);
				// Registration only checked the rule when a language manager was present, so
				// retClass can be null here.
				Class retClass = app.langMgr == null ? null
						: app.langMgr.getRuleReturnClass(commandDescr.getRetType());
				if (returnVal instanceof ErrorNode)
					// JalroLor error encountered by code. rebuild an exception from it.
					throw new CommandExecException(((ErrorNode)returnVal).getMessage());
				if (retClass == null)
					throw new CommandException("unknown return type " + commandDescr.getRetType());
				
				// A null return is treated as a mismatch even though no exception was raised by
				// the processor.
				if (returnVal == null || retClass.isInstance(returnVal) == false)
					throw new CmdTypeMismatchException("type mismatch "
												+ "(unexpected return value from command "
												+ nsName + "." + commandDescr.getName() + ")");
				
				// fire event for processing sequential commands
				fireCommandEncountered(event);
			} else if (commandDescr.isThreadsafe() && doThreaded == true) {
				// Only one threaded command may run at a time; runningThread is the guard.
				if (runningThread == null) {
					// execute asynchronous, remembering the running command
					runningThread = new CommandRunner(this, commandDescr,
										event, nsName, params);
					// notify listeners that the thread starts
					fireCommandThreadStarted(new CommandEvent(this,
						CommandEvent.CMD_THRD_STARTED, nsName, command, params));
					runningThread.setPriority(2);
					runningThread.start();
					// The caller receives a placeholder at once; completion is reported later
					// through fireCommandThreadStopped.
					returnVal = new PendingNode();
				} else
					throw new InternalException(InternalException.CM_THRD_ALREADY);
			} else {
				commandDescr.getProcessor().processingRequested(event);

				// fire event when installing non-threading sequential commands
				fireCommandEncountered(event);
			}
		} catch (SyntaxErrorException e) {
			// Columns are shifted by sPos so they refer to the whole command, not just the
			// parameter text. For "cmd  x" (sPos 5 after skipping blanks), column 1 becomes 6.
			throw new SyntaxErrorException(e.getMessage(), sPos + e.getColumn(), e.getLine());
		}
		
		return returnVal;
	}

	/**
	 * Parses a qualified command name.
	 *
	 * @param   cmd		The command name (parameter string) to be parsed.
	 * @return  A qualified command object.
	 * @throws  CommandException
	 *            If the name is unknown or can not be parsed.
	 */
	public final QualifiedCmd parseCmdName(String cmd) throws CommandException {
		RegExParser regExParser;
		RegExAST regExAST;
		Namespace ns;
		Command commandDescr;
		Iterator myIterator;

		String nsName, command;

		// parse the command string into an AST using the RegExp parser
		StringReader sr = new StringReader(cmd);
		RegExLexer rel = new RegExLexer(sr);
		regExParser = new RegExParser(rel);
		try {
			regExParser.parseQualifiedName();
		} catch (Exception e) {
			// Any parser failure is reported at line 1, column 1, since the name always starts the
			// command.
			throw new SyntaxErrorException("command name expected", 1, 1);
		}
		regExAST = (RegExAST)regExParser.getAST();

		if (regExAST instanceof NameQualifierRegExNode) {
			// we have a qualified command name, resolve namespace
			nsName = ((NameQualifierRegExNode)regExAST).getNamespace();
			try {
				ns = getNamespace(nsName);
			} catch (NamespaceException e) {
				throw new CommandException("unknown namespace " + nsName);
			}
			if (ns.isEnabled() == false)
				throw new CommandException("namespace " + nsName + " is currently not available");
			command = ((NameQualifierRegExNode)regExAST).getName();
			// lookup command within namespace, fail if not found
			commandDescr = ns.getCommand(command);
		} else {
			// command name was not qualified, lookup command name
			// (1) in current namespace
			command = ((IdentifierRegExNode)regExAST).getIdentifier();
			try {
				ns = getNamespace(currentNamespace);
			} catch (NamespaceException e) {
				throw new InternalException(InternalException.CM_CURRNS_FAILED);
			}
			commandDescr = ns.getCommand(command);
			// (2) in the first enabled global namespace containing it, if current namespace was not hit
			if (commandDescr == null) {
				myIterator = namespaces.values().iterator();
				while (commandDescr == null && myIterator.hasNext() == true) {
					ns = (Namespace)myIterator.next();
					if (ns.isGlobal() == true && ns.isEnabled() == true &&
							ns.getName().equalsIgnoreCase(sysNamespace) == false) {
						commandDescr = ns.getCommand(command);
					}
				}
			}
			// (3) in system namespace (if not found in step 2) if it is enabled
			if (commandDescr == null) {
				try {
					ns = getNamespace(sysNamespace);
				} catch (NamespaceException e) {
					throw new InternalException(InternalException.CM_SYSNS_FAILED);
				}
				// A disabled system namespace hides the built-in commands from unqualified lookup
				// as well.
				if (ns.isEnabled() == true)
					commandDescr = ns.getCommand(command);					
			}
		}

		// if no command found, fail
		if (commandDescr == null)
			throw new CommandException("unknown command " + command);

		// The name returned is the namespace's stored spelling, not the spelling the user typed.
		return new QualifiedCmd(ns.getName(), commandDescr);
	}
	/**
	 * Interrupts the currently running thread.
	 * <P>
	 * This does only request a running command thread to interrupt as soon as possible.
	 * Therefore, an interrupted thread may continue running for some time.
	 * </P>
	 */
	public final void interruptThreadedCommand() {
		// runningThread may be cleared at any time after the check, since this method is not
		// synchronized.
		if (runningThread != null)
			runningThread.cancel();
	}

	/**
	 * Sets the running command thread; <code>null</code> once the running thread
	 * has stopped, so that the next threaded command may start.
	 */
	final void queueCommand(CommandThread thread) {
		runningThread = thread;
	}

	/**
	 * Removes a namespace listener from the system.
	 * @param l		The namespace listener to be removed. This is a <TT>NamespaceListener</TT> object.
	 */
	public final synchronized void removeNamespaceListener(NamespaceListener l) {
		Vector newVec;
		// replace the vector by a copy without the listener
		if (namespaceListeners != null && namespaceListeners.contains(l)) {
			// Listener vectors are copy-on-write, so a fire method iterating its own snapshot
			// never sees a change in the middle of its loop.
			newVec = new Vector(namespaceListeners);
			newVec.removeElement(l);
			namespaceListeners = newVec;
		}
	}

	/**
	 * Adds a namespace listener to the system.
	 * @param l		The namespace listener to be registered. This is a <TT>NamespaceListener</TT> object.
	 */
	public final synchronized void addNamespaceListener(NamespaceListener l) {
		Vector newVec;
		// Make a copy of the vector in case anyone is using the original
		// to fire events.
		if (namespaceListeners == null)
			newVec = new Vector(2);
		else
			newVec = new Vector(namespaceListeners);
		// If the listener is already registered, don't add it again.
		if (!newVec.contains(l)) {
			newVec.addElement(l);
			namespaceListeners = newVec;
		}
	}

	/**
	 * Removes a parser command listener from the system.
	 * @param l	The parser command listener to be removed. This is a <TT>CommandListener</TT> object.
	 */
	public final synchronized void removeParserCommandListener(CommandListener l) {
		Vector newVec;
		// replace the vector by a copy without the listener
		if (commandListeners != null && commandListeners.contains(l)) {
			newVec = new Vector(commandListeners);
			newVec.removeElement(l);
			commandListeners = newVec;
		}
	}

	/**
	 * Adds a parser command listener to the system.
	 * @param l	The parser command listener to be registered. This is a <TT>CommandListener</TT> object.
	 */
	public final synchronized void addParserCommandListener(CommandListener l) {
		Vector newVec;
		// Make a copy of the vector in case anyone is using the original
		// to fire events.
		if (commandListeners == null)
			newVec = new Vector(2);
		else
			newVec = new Vector(commandListeners);
		// If the listener is already registered, don't add it again.
		if (!newVec.contains(l)) {
			newVec.addElement(l);
			commandListeners = newVec;
		}
	}

	/**
	 * Notifies all registered <TT>NamespaceListener</TT> objects about the event.
	 *
	 * @param	ns		name of the namespace that has become the current namespace
	 */
	private synchronized void fireCurrentNamespaceChanged(String ns) {
		int i, max;
		// Reading the field once gives a snapshot; listeners added during notification are not
		// called in this round.
		Vector listeners = namespaceListeners;
		if (listeners != null) {
			max = listeners.size();
			for (i = 0; i < max; i++) {
				((NamespaceListener)listeners.elementAt(i)).
					currentNamespaceChanged(ns);
			}
		}
	}

	/**
	 * Notifies all registered <TT>CommandListener</TT> objects about the event.
	 */
	protected final synchronized void fireCommandEncountered(CommandEvent event) {
		int i, max;
		Vector listeners = commandListeners;
		if (listeners != null) {
			max = listeners.size();
			for (i = 0; i < max; i++) {
				((CommandListener)listeners.elementAt(i)).
					commandEncountered(event);
			}
		}
	}

	/**
	 * Notifies all registered <TT>CommandListener</TT> objects that command
	 * processing has started in a separate thread.
	 */
	private synchronized void fireCommandThreadStarted(CommandEvent event) {
		int i, max;
		Vector listeners = commandListeners;
		if (listeners != null) {
			max = listeners.size();
			for (i = 0; i < max; i++) {
				((CommandListener)listeners.elementAt(i))
					.commandThreadStarted(event);
			}
		}
	}

	/**
	 * Notifies all registered <TT>CommandListener</TT> objects that command
	 * processing in a separate thread has stopped.
	 */
	protected final synchronized void fireCommandThreadStopped(CommandEvent event) {
		int i, max;
		Vector listeners = commandListeners;
		if (listeners != null) {
			max = listeners.size();
			for (i = 0; i < max; i++) {
				((CommandListener)listeners.elementAt(i)).commandThreadStopped(event);
			}
		}
	}

	/**
	 * Tries to find a namespace with a given name.
	 *
	 * @param	name	Name of the namespace to find.
	 * @return	The namespace, which is never null.
	 * @throws NamespaceException	If no namespace with the given name exists.
	 */
	private Namespace getNamespace(String name) throws NamespaceException {
		// A fresh wrapper works as a lookup key because CIStrgWrapper compares case-insensitively.
		Namespace ns = (Namespace)namespaces.get(new CIStrgWrapper(name));
		if (ns == null)
			throw new NamespaceException("unknown namespace " + name);
		return ns;
	}

	/**
	 * Refreshes parser rules in all commands (a requirement after a language change happened).
	 */
	protected final void refreshParserRules() {
		Namespace ns;
		Iterator myIterator = namespaces.values().iterator();
		while (myIterator.hasNext() == true) {
			ns = (Namespace)myIterator.next();
			ns.parserRulesChanged(app.langMgr);
		}
	}
}
