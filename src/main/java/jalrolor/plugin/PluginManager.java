package jalrolor.plugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.app.Manager;
import jalrolor.cmd.Command;
import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandException;
import jalrolor.cmd.CommandManager;
import jalrolor.cmd.CommandProcessor;
import jalrolor.cmd.NamespaceException;
import jalrolor.cmd.ParameterSet;
import jalrolor.io.IODocument;
import jalrolor.lang.LanguageListener;
import jalrolor.parser.StringNode;
import jalrolor.parser.ast.JalroLorBaseAST;

import calvinia.util.DirectoryClassLoader;
import calvinia.util.JARClassLoader;

/**
	The Plugin Manager handles the loading and activation of Modules.
	<br /><br />
	Lang: Plugin Size: M Effort: L State: R
**/

public final class PluginManager
	extends Manager
{

// crea entry per ogni modulo
// disabilita/abilita entry relativa a modulo
// prova a reimpostare (o disattivare) modulo attivo (alla notifica della avvenuta impostazione della lingua)
// rende invisibili alla "querySystemCommands" i comandi del modulo che non appartenga alla stessa lingua di quello attivo
// TODO far sì che i moduli che non partecipano al linguaggio corrente non vengano identificati dai metodi query...



	/**
		Allows the Plugin Manager to notify listeners when a <i>Module</i> has been activated.
		<br /><br />
		Lang: Plugin Size: S Effort: L State: R
	**/

	private transient Vector listeners;

/**
	Keeps track of all <i>Modules</i> registered.
	The key is a CIStrgWrapper containing the name.
	The value is the PluginContainer.
	<br /><br />
	This is package-protected because no one from the outside is expected to access it.
	<br /><br />
	Lang: Plugin Size: S Effort: L State: R
**/

	HashMap plugins;

/**
	Holds the active plugin.
	<br /><br />
	Lang: Plugin Size: S Effort: L State: R
**/

	private PluginContainer activePlugin;

/**
	List of String used to carry messages from failed plugin registrations, so that they can be displayed later on
	(but not at the time they were first found).
	<br /><br />
	Lang: Plugin Size: S Effort: L State: R
**/

	private LinkedList failedPlugins;

/**
	List of String used to carry messages from problematic plugin registrations, so that they can be displayed later on
	(but not at the time they were first found).
	<br /><br />
	Lang: Plugin Size: S Effort: L State: R
**/

	private LinkedList problematicPlugins;

/**
	Builds the Plugin Manager.
	@param inApp the reference to the Application that instantiated the Manager
	<br /><br /><b>Presets:</b>
	<br />The given inApp must not be null.
	<br /><br /><b>Lang:</b> Plugin Size: S
	<br /><br /><b>Thread-safe:</b> no
**/

	public PluginManager (ApplicationJalroLor inApp) {

		super(inApp);
		this.plugins = new HashMap();
		this.activePlugin = null;
		this.failedPlugins = new LinkedList();
		this.problematicPlugins = new LinkedList();

		inApp.langMgr.addLanguageListener (
			new LanguageListener() {
				public void languageChanged (String inLang) {
					// disattiva o attiva e aggiorna registrazione comandi
						boolean enabled = true, compliant;
						// Two passes over every module: the first (enabled true) turns on the
						// namespaces whose language equals inLang, the second (enabled false)
						// turns off the rest; each module is touched in exactly one pass.
						for (int i = 0 ; i < 2 ; i++) {
							Iterator it = PluginManager.this.plugins.entrySet().iterator();
							while (it.hasNext()) {
								Map.Entry me = (Map.Entry) it.next();
								String pluginName = ((calvinia.util.CIStrgWrapper) me.getKey()).getStrg();
								PluginContainer pc = (PluginContainer) me.getValue();
								compliant = pc.getLanguage().equalsIgnoreCase(inLang);
								// A module is only touched in the pass whose flag equals its
								// compliance, so no namespace is enabled and disabled in the same
								// language change.
								if (compliant == enabled) {
									try {
										app.cmdMgr.setNamespaceEnabled (pluginName, compliant);
										if (compliant)
											app.cmdMgr.registerNamespaceHelp (pluginName, app.helpMgr);
										else
											app.cmdMgr.unregisterNamespaceHelp (pluginName, app.helpMgr);
									} catch (NamespaceException ne) {
										throw new InternalException(InternalException.PM_PLUG_NS_FAILED);
									}
								}
							}
							// The active module is chosen only after the first pass has enabled
							// the new language's namespaces, and before the second pass disables
							// the old ones.
							if (enabled) { // trova il modulo attivo di 'inLang'
								try {
									// Runs in the first pass only, so the active module is reset
									// once per language change.
									PluginManager.this.setActivePlugin (app.settingsMgr.getLastPlugin(inLang));
								} catch (PluginException e) {
									try {
										// If the last remembered module for inLang is unknown or
										// belongs to another language, it falls back to no module,
										// shown as "JalroLor"; that fallback must not fail, so a
										// failure is an InternalException.
										PluginManager.this.setActivePlugin ("");
									} catch (PluginException pe) {
										throw new InternalException(InternalException.PM_PLUG_ACT_FAILED);
									}
								}
							}
							enabled = !enabled;
						}

				} // fine languageChanged()
			}
		);

		try {
			Command cmd = new Command (
				"module [(strg:string)?]",
				java.lang.ClassLoader.getSystemResource("data/help/cmd/plugin/module.html"),
				inApp.langMgr, false,
				new CommandProcessor() {
					public JalroLorBaseAST processingRequested (CommandEvent inSender) {
						ParameterSet inParMap = inSender.getParameters();
						StringNode sn = (StringNode) inParMap.getSingularParameter ("strg");
						if (sn != null) {
							String newPlugin = sn.getString();
							try {
								PluginManager.this.setActivePlugin(newPlugin);
								// Prints getActivePlugin() rather than newPlugin, so the name
								// comes from the registered container; an empty or "JalroLor"
								// argument prints "JalroLor".
								app.ioMgr.quickOutput (new StringBuilder(" Active Module: ")
									.append(PluginManager.this.getActivePlugin()).toString());
								// The choice is stored per language only after activation
								// succeeds; a failed name is reported and never remembered.
								app.settingsMgr.setLastPlugin(
									app.langMgr.getCurrentLanguage(),
									newPlugin
								);
							} catch (PluginException e) {
								app.ioMgr.quickErrorOutput (e.getMessage());
							}
						} else {
							app.ioMgr.quickOutput (new StringBuilder(" Showing Modules (active: ")
								.append(PluginManager.this.getActivePlugin()).append(")...").toString());
							IODocument ioDoc = app.ioMgr.startOutput (true, null);
							ioDoc.appendString ("List of Modules available for the current language\n", "heading1");
							// Only modules of the current language are listed, with "JalroLor"
							// always first.
							Iterator it = PluginManager.this.queryPlugins(app.langMgr.getCurrentLanguage()).iterator();
							while (it.hasNext())
								ioDoc.appendString (
									new StringBuilder("\n").append((String) it.next()).toString(), "output"
								);
							app.ioMgr.stopOutput(ioDoc);
						}
						return null;
					}
				}
			);
			inApp.cmdMgr.registerSysCmd(cmd);
		} catch (CommandException e) {
			throw new InternalException(InternalException.LANG_CMD_FAILED);
		}

		String pluginFolder =
			inApp.settingsMgr.getPluginPath();
		if (pluginFolder != null) {
			// e' stata configurata una cartella di moduli,
			// la cerca per tutti i JAR in essa contenuti e li carica
			java.io.File dir = new java.io.File(pluginFolder);
			// listFiles returns null when the path is not a readable directory, which is checked
			// below; the suffix test ignores case, so ".JAR" is accepted too.
			java.io.File[] jarFiles = dir.listFiles (
				new FilenameFilter() {
					public boolean accept (File inFile, String inFileName) {
						return inFileName.toLowerCase().endsWith(".jar");
					}
				}
			);
			if (jarFiles != null)
				for (int i = 0 ; i < jarFiles.length ; i++) {
					try {
						// A JAR that fails to load is recorded by loadJarPlugin and does not stop
						// the loop; only a bad URL from a listed file is treated as internal.
						loadJarPlugin (jarFiles[i].toURI().toURL());
					} catch (java.net.MalformedURLException e) {
						throw new InternalException(InternalException.PM_PLUG_URL_FAILED);
					}
				}
		}

		// carica le classi 'built-in' che si trovano in 'plugins.txt'
		InputStream plugsTxt =
			getClass().getResourceAsStream("/plugins/plugins.txt");
		try {
			// A missing resource is turned into an IOException so it ends up in the same failure
			// message as a read error.
			if (plugsTxt == null)
				// il file non esiste o non e' leggibile, da' un'eccezione IOE...
				throw new java.io.IOException ("file not found");
			InputStreamReader plugsReader = new InputStreamReader(plugsTxt);
			BufferedReader plugsLines = new BufferedReader(plugsReader);
			try {
				String className;
				// Each line is taken as a fully qualified class name; a bad line only adds a
				// failure entry and the next line is still read.
				while ((className = plugsLines.readLine()) != null)
					loadClassByName(className);
			} finally {
				plugsLines.close(); // close anche 'plugsReader', che e' wrappato da plugsLines...,
							// e anche 'plugsTxt', che e' wrappato da plugsReader...
			}
		} catch (java.io.IOException e) {
			// non riesce a leggere la lista dei moduli
			this.registrationFailed (
				new StringBuilder("Could not read Module List (").append(e.getMessage()).append(")").toString()
			);
		}
		// trova il modulo attivo per la lingua corrente
		String ll = app.langMgr.getCurrentLanguage();
		// Runs after all modules are registered, so the remembered module for the current language
		// can be found; the fallback is the same as in languageChanged.
		try {
			PluginManager.this.setActivePlugin (app.settingsMgr.getLastPlugin(ll));
		} catch (PluginException e) {
			try {
				PluginManager.this.setActivePlugin ("");
			} catch (PluginException pe) {
				throw new InternalException(InternalException.PM_PLUG_ACT_FAILED);
			}
		}

	} //end costruttore

/**
	Returns a String List of all plugins (not only the ones available for the current language).
	@return a List containing the names of all plugins (not only the ones available for the current language)
	<br /><br /><b>Thread-safe:</b> no
**/

	public final List queryPlugins() {
		// The extra slot holds "JalroLor", which is inserted at index 0 after sorting so it
		// always comes first whatever the module names are.
		ArrayList returnList = new ArrayList(this.plugins.size() + 1);
		Iterator it = this.plugins.keySet().iterator();
		// Counts by size() rather than hasNext(), which works only while the map is unchanged
		// during the loop.
		for (int i = 0 ; i < this.plugins.size() ; i++)
			returnList.add (((calvinia.util.CIStrgWrapper) it.next()).getStrg());
		java.util.Collections.sort(returnList);
		returnList.add(0, "JalroLor");
		return returnList;
	}

/**
	Returns a sorted String List of plugins that belong to the specified language.
	@param inLanguage the language
	@return a List containing the names of all plugins belonging to the specified language
	<br /><br /><b>Presets:</b>
	<br />The given inLanguage must not be null.
	<br /><br /><b>Thread-safe:</b> no
**/

	public final List queryPlugins (String inLanguage) {
		LinkedList returnList = new LinkedList();
		Iterator it = this.plugins.entrySet().iterator();
		for (int i = 0 ; i < this.plugins.size() ; i++) {
			Map.Entry me = (Map.Entry) it.next();
			String pluginName = ((calvinia.util.CIStrgWrapper) me.getKey()).getStrg();
			PluginContainer pc = (PluginContainer) me.getValue();
			// Language is compared ignoring case, as in languageChanged and activatePlugin.
			if (pc.getLanguage().equalsIgnoreCase(inLanguage))
				returnList.add(pluginName);
		}
		java.util.Collections.sort(returnList);
		returnList.add(0, "JalroLor");
		return returnList;
	}

/**
	Returns a list of String representing plugin registration failures.
	Used by the GUI to display the failures.
	@return a List of String detailing the failures
	<br /><br /><b>Thread-safe:</b> no
**/

	public final List queryFailedPlugins() {
		// Returns the live list, so later registration failures show up in it and changes by the
		// caller affect this manager.
		return this.failedPlugins;
	}

/**
	Returns a list of String representing plugin registration problems.
	Used by the GUI to display the problems.
	@return a List of String detailing the problems
	<br /><br /><b>Thread-safe:</b> no
**/

	public final List queryProblematicPlugins() {
		return this.problematicPlugins;
	}

/**
	Activates the specified plugin.
	@param inPlugin the name of the plugin to activate
	<br /><br /><b>Presets:</b>
	<br />None.
	<br /><br /><b>Thread-safe:</b> no
**/

	public final void setActivePlugin (String inPlugin)
			throws PluginException {
		// null, "" and "JalroLor" in any case all mean no module; any other name is looked up
		// case-insensitively through CIStrgWrapper.
		if ((inPlugin == null) || inPlugin.equals("") || inPlugin.equalsIgnoreCase("JalroLor"))
			this.activatePlugin(null);
		else {
			PluginContainer newActivePlugin =
				(PluginContainer) this.plugins.get(new calvinia.util.CIStrgWrapper(inPlugin));
			if (newActivePlugin == null) // modulo richiesto non trovato
				throw new PluginException (
					new StringBuilder("module ").append(inPlugin).append(" not found").toString()
				);
			else
				this.activatePlugin(newActivePlugin);
		}
	} //end setActivePlugin()

/**
	Returns the name of the active plugin.
	<br /><br /><b>Presets:</b>
	<br />None.
	<br /><br /><b>Thread-safe:</b> no
**/

	public final String getActivePlugin() {
		if (this.activePlugin == null)
			return "JalroLor";
		else
			return this.activePlugin.getName();
	} //end getActivePlugin()

/**
	Disconnect the specified listener from the Plugin Manager, meaning that notifications
	about plugin activation will no longer be delivered to it.
	@param inListener the PluginListener that has to be disconnected
<br /><br /><b>Presets:</b>
<br />The given inListener must not be null.
<br /><br /><b>Lang:</b> Plugin Size: S
<br /><br /><b>Thread-safe:</b> no
**/

	public final synchronized void removePluginListener
			(PluginListener inListener) {
		if ((this.listeners != null) && this.listeners.contains(inListener)) {
			// Copy-on-write: the list is replaced, never changed in place, so a notification loop
			// holding the old Vector is not disturbed by removal.
			Vector v = new Vector(this.listeners);
			v.removeElement(inListener);
			this.listeners = v;
		}
	}

/**
	Add the specified listener to the Plugin Manager, meaning that it will start receiving notifications
	about plugin activation.
	@param inListener the new PluginListener
<br /><br /><b>Presets:</b>
<br />The given inListener must not be null.
<br /><br /><b>Lang:</b> Plugin Size: S
<br /><br /><b>Thread-safe:</b> no
**/

	public final synchronized void addPluginListener
			(PluginListener inListener) {
		// Copy-on-write as in removePluginListener; the field is replaced only when the listener
		// is new, so duplicates are never added.
		Vector v = this.listeners == null ?
			new Vector(2) : new Vector(this.listeners);
		if (!v.contains(inListener)) {
			v.addElement(inListener);
			this.listeners = v;
		}
	}

/**
	Notifies plugin listeners that a plugin has been activated.
	@param inPlugin the plugin which has been activated
<br /><br /><b>Presets:</b>
<br />None.
<br /><br /><b>Lang:</b> Plugin Size: S
<br /><br /><b>Thread-safe:</b> no
**/

	protected final synchronized void firePluginActivated
			(String inPlugin) {
		if (this.listeners != null) {
			// Takes one snapshot of the list; listeners added or removed during notification
			// affect only later notifications.
			Vector targets = this.listeners;
			int cnt = targets.size();
			for (int i = 0; i < cnt; i++)
				((PluginListener) targets.elementAt(i))
					.pluginActivated(inPlugin);
		}
	}

/**
	Handles the registration of a new plugin.
	@param inPlugin the new PluginContainer
	@return true if all went OK, or false if there was a duplicate plugin name
	<br /><br /><b>Presets:</b>
	<br />inPlugin. must not be null.
	<br /><br /><b>Thread-safe:</b> no
**/

	protected final boolean registrationRequested
			(PluginContainer inPlugin) {

		String name = inPlugin.getName();
		String lang = inPlugin.getLanguage();
		// Names are unique ignoring case; a second module with the same name is rejected and the
		// first one stays registered.
		if (this.plugins.containsKey(new calvinia.util.CIStrgWrapper(name))) {
			this.registrationFailed (
				new StringBuilder("duplicate module name ").append(name).toString()
			);
			return false;
		}

		// The module is put in the map before its namespace is created, so a namespace failure
		// leaves it registered while raising an InternalException.
		this.plugins.put (
			new calvinia.util.CIStrgWrapper(name),
			inPlugin
		);
		try {
			app.cmdMgr.addNamespace (
				name,
				new StringBuilder("This namespace corresponds to the module ").append(name).toString(),
				false
			);
			// A new namespace is enabled only if the module's language equals the current one, as
			// languageChanged does on later changes.
			boolean enab = lang.equalsIgnoreCase(app.langMgr.getCurrentLanguage());
			app.cmdMgr.setNamespaceEnabled(name, enab);
		} catch (NamespaceException ne) {
			throw new InternalException(InternalException.PM_PLUG_NS_FAILED);
		}

		return true;

	} //end registrationRequested()

/**
	Handles the failure of a new plugin registration.
	@param inMsg the message describing the error
<br /><br /><b>Presets:</b>
<br />inMsg must not be null.
<br /><br /><b>Thread-safe:</b> no
**/

	protected final void registrationFailed (String inMsg) {
		this.failedPlugins.add(inMsg);
	}

/**
	Handles the success of a new plugin registration, but with detected problems.
	@param inMsg the message describing the problem
<br /><br /><b>Presets:</b>
<br />inMsg must not be null.
<br /><br /><b>Thread-safe:</b> no
**/

	protected final void registrationProblem (String inMsg) {
		this.problematicPlugins.add(inMsg);
	}

/**
	Determines if a (registered) plugin is currently active.
	@param inPlugin the plugin to test
	@return true if the given plugin is active, false otherwise
<br /><br /><b>Thread-safe:</b> no
**/

	protected final boolean isActive (PluginContainer inPlugin) {
		if (this.activePlugin == inPlugin)
			return true;
		else
			return false;
	}

/**
	Attempts to load a <i>Module</i> from the specified JAR's URL. If the <i>Module</i> is found,
	an attempt is made to instantiate it.
	@param inURL the URL to load the Plugin's JAR from
	@return true iff the <i>Module</i> was found, instantiated and registered
<br /><br /><b>Presets:</b>
<br />inURL must not be null.
<br /><br /><b>Thread-safe:</b> no
**/

	private boolean loadJarPlugin (java.net.URL inURL) {

		JARClassLoader jacl = new JARClassLoader (inURL);
		boolean registered = false;
		try {

			// The JAR file name, not the class name, is used as the module name in user messages.
			File fd = new java.io.File (inURL.getFile());
			String plugName = fd.getName();
			String plugClassName;
			try {
				plugClassName = jacl.getMainClassName();
			} catch (java.io.IOException ioe) {
				// A JAR whose manifest cannot be read is skipped with no failure entry.
				return false;
			}
			if (plugClassName != null) {
				Object plugObj;
				try {
					Class plugClass = jacl.loadClass (plugClassName);
					plugObj = plugClass.newInstance();
				} catch (Exception e) {
					this.registrationFailed (
						new StringBuilder("class ").append(plugClassName)
							.append(" could not be instantiated").toString()
					);
					return false;
				}
				// plugin istanziato, verifica se e' della classe corretta
				// e da' inizio alla registrazione (si preoccupa anche della
				// verifica della validita' delle licenze)
				return registered = verifyAndRegister(plugObj, plugName, jacl);

			} else {
				this.registrationFailed (
					new StringBuilder("file \"").append(plugName)
						.append("\": main class undefined").toString()
				);
				return false;
			}

		} finally { // si assicura che il JARClassLoader si chiuda se il modulo non e' registrato
			if (!registered)
				try {
					// The loader is closed on every return path except after successful
					// registration; close errors are ignored.
					jacl.close();
				} catch (java.io.IOException ne) {}
		}

	} //end loadJarPlugin()

/**
	Attempts to load a <i>Module</i> from the classpath.
	@param inName the fully qualified name of the main class of the module
	@return true iff the <i>Module</i> was found, instantiated and registered
<br /><br /><b>Presets:</b>
<br />inName must not be null.
<br /><br /><b>Thread-safe:</b> no
**/

	private boolean loadClassByName (String inName) {

		try {
			// Builds the class resource path, e.g. "a.b.C" becomes "/a/b/C.class".
			String thisResourceName = "/" + inName.replace('.', '/') + ".class";
			java.net.URL resURL = getClass().getResource(thisResourceName);
			String classPath = resURL.toString();
			int classNameLen = inName.length();
			// Cuts the class path and ".class" off the resource URL to get the classpath root,
			// e.g. ".../classes/a/b/C.class" minus 5 + 6 chars gives ".../classes/". This assumes
			// the name has as many chars as its path part.
			String inClassPath = classPath.substring(0, classPath.length() - classNameLen - 6); // 6 == ".class".len
			java.net.URL inURL = new java.net.URL (inClassPath);
			// Keeps the first package segment, e.g. "a" from "a.b.C"; a name without a dot makes
			// indexOf return -1 and ends in the failure entry below.
			String indexName = inName.substring(0, inName.indexOf('.'));
			DirectoryClassLoader dicl = new DirectoryClassLoader (inURL, indexName);
			Class plugClass = dicl.loadClass (inName);
			Object plugObj = plugClass.newInstance();
			return verifyAndRegister (plugObj, inName, dicl);
		} catch (Exception e) {
			this.registrationFailed (
				new StringBuilder("class ").append(inName)
					.append(" could not be instantiated").toString()
			);
		}

		return false;

	} //end loadClassByName()

/**
	Verifies that the given <tt>Object</tt> represents a valid <i>Module</i> implementing the
	jalrolor.plugin.interface1.Plugin interface, then attempts registration.
	@param inObj the Object to be verified and possibly registered
	@param inName a name to be given to the <i>Module</i> when discussing details with the user
	@param inCl the class loader that was used to instantiate the given <tt>Object</tt>
	@return true iff the given <tt>Object</tt> was accepted for registration
<br /><br /><b>Presets:</b>
<br />inObj, inName, inCl must not be null.
<br /><br /><b>Thread-safe:</b> no
**/

	private boolean verifyAndRegister (Object inObj, String inName, java.net.URLClassLoader inCl) {

		// carica i file dati e ne verifica la firma (gli ultimi 64 byte)
		boolean acceptable = false;
		// The license data holds the signature in its last 64 bytes. The signed part ends one byte
		// before that, so the byte just before the signature is not verified.
		byte ldcs[] = app.licMgr.getLicenseData();
		java.security.Signature sig = app.licMgr.getSignature();
		try {
			sig.update (ldcs, 0, ldcs.length - 64 - 1);
			acceptable = sig.verify (ldcs, ldcs.length - 64, 64);
		} catch (Exception se) {}
		if (!acceptable)
			return false;

		if (inObj instanceof jalrolor.plugin.interface1.Plugin) {
			// The container is kept through its constructor, which receives this manager; the new
			// object itself is not used here.
			new PluginContainer1 (
				((jalrolor.plugin.interface1.Plugin) inObj),
				inCl,
				this, app.cmdMgr, app.helpMgr, app.ioMgr, app.langMgr, app.getProvidedAPIVersion()
			);
			return true;
		} else { // classe sbagliata
			this.registrationFailed (
					new StringBuilder().append(inName)
						.append(" is not a valid JalroLor module").toString());
			return false;
		}

	} //end verifyAndRegister()

/**
	Attempts to activate the specified <tt>PluginContainer</tt>.
	The <tt>PluginContainer</tt> must be registered.
	@param inPlugin the <tt>PluginContainer</tt> to activate
	@throws PluginException if the given <tt>PluginContainer</tt> could not be activated
<br /><br /><b>Presets:</b>
<br />Preset conditions for this method:
<br />inPlugin must be registered.
<br /><br /><b>Thread-safe:</b> no
**/

	private void activatePlugin (PluginContainer inPlugin)
			throws PluginException {

		// Activating the module that is already active does nothing: no deactivate, no namespace
		// change and no notification.
		if (this.activePlugin == inPlugin)
			return;			

		String lang = app.langMgr.getCurrentLanguage();
		// The language check comes before deactivation, so a refused module leaves the current one
		// active.
		if ((inPlugin != null) && !inPlugin.getLanguage().equalsIgnoreCase(lang))
			throw new PluginException (
				new StringBuilder("module ").append(inPlugin.getName())
					.append(" is not available for the current language").toString()
			);

		// The old module is deactivated before the field changes, so activate never runs while
		// another module is still active.
		if (this.activePlugin != null)
			this.activePlugin.deactivate();
		this.activePlugin = inPlugin;
		try {
			if (this.activePlugin != null) {
				this.activePlugin.activate();
				app.cmdMgr.setCurrentNamespace (this.activePlugin.getName());
			} else
				app.cmdMgr.setCurrentNamespace (CommandManager.sysNamespace);
		} catch (NamespaceException ne) {
			throw new InternalException(InternalException.PM_PLUG_NS_FAILED);
		}

		// Listeners get the public name, "JalroLor" when no module is active.
		this.firePluginActivated(this.getActivePlugin());

	} //end activatePlugin()

}
