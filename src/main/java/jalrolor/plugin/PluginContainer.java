package jalrolor.plugin;

import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.tree.DefaultMutableTreeNode;

import jalrolor.app.InternalException;
import jalrolor.cmd.Command;
import jalrolor.cmd.CommandException;
import jalrolor.cmd.CommandManager;
import jalrolor.cmd.CommandProcessor;
import jalrolor.cmd.NamespaceException;
import jalrolor.cmd.QualifiedCmd;
import jalrolor.formula.FormulaManager;
import jalrolor.help.AccessDeniedTopicException;
import jalrolor.help.DuplicateTopicException;
import jalrolor.help.HelpManager;
import jalrolor.help.HelpTopicException;
import jalrolor.help.ParentNotFoundException;
import jalrolor.io.IODocument;
import jalrolor.io.IOManager;
import jalrolor.lang.LanguageException;
import jalrolor.lang.LanguageManager;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.sym.SymManager;

///////////////////////////////////////////////////////////////////////////////
//
// The PluginContainer simply stores plugin relevant data.
//
///////////////////////////////////////////////////////////////////////////////

class PluginContainer {
	
	//--------------//
	// Properties : //
	//--------------//
	protected URLClassLoader classLoader;
    /**
     * The per-language managers below are only set by a successful register call and stay null
     * until then.
     */
    protected PluginManager pluginMgr;
    protected CommandManager cmdMgr;
    protected HelpManager helpMgr;
    protected IOManager ioMgr;
    protected LanguageManager langMgr;
    protected FormulaManager frmMgr;
    protected SymManager symMgr;
    
    //----------------------//
    // Interface - Related: //
    //----------------------//
    
    private String name;
    private String language;
    private String requiredAPIVersion;
    private String providedAPIVersion;
    /**
     * Set once by register and never cleared, so a second registration attempt always fails.
     */
    private boolean registered = false;
    
    //----------------//
    // Construction : //
    //----------------//
    
    public PluginContainer( 
            URLClassLoader classLoader,
            PluginManager plMgr,
            CommandManager cmdMgr,
            HelpManager helpMgr,
            IOManager ioMgr,
            LanguageManager langMgr,
            String providedAPIVersion ) {
        
        this.classLoader = classLoader;
        this.pluginMgr = plMgr;
        this.cmdMgr = cmdMgr;
        this.helpMgr = helpMgr;
        this.ioMgr = ioMgr;
        this.langMgr = langMgr;
        this.providedAPIVersion = providedAPIVersion;
    }
    
    //-------------//
    // Methods : //
    //-------------//
    
    /**
     * Registers the plugin to the appropriate language manager.
     * 
     * @param name the identifier of the plugin
     * @param language the language to which the plugin is registered
     */
    public boolean register(String name, String language,
                            String requiredAPIVersion) {
        // plugin is allowed to register only once:
        if (!registered) {
            this.name = name;
            this.language = language;
            try {
                this.frmMgr = langMgr.getFrmMgr(language);
                this.symMgr = langMgr.getSymMgr(language);
            } catch (LanguageException e) {// plugin registration has failed
                pluginMgr.registrationFailed(e.getMessage());
                return false;
            }
            this.requiredAPIVersion = requiredAPIVersion;
            // The versions are compared ignoring case, so "1.0A" matches "1.0a". A null required
            // version throws here.
            if ( !requiredAPIVersion.equalsIgnoreCase(this.providedAPIVersion) ) {
                pluginMgr.registrationProblem(name
                        + " was designed for a different API version "
                        + "and might not work correctly with this version "
                        + "of JalroLor.");
            }
            // The plugin manager decides the final outcome; the container counts as registered
            // only if it accepts.
            registered = pluginMgr.registrationRequested(this);
            return registered;
        }
        return false;
    }
    
    public void activate() {
        // default behaviour - redefined in subclass
    }

    public void deactivate() {
        // default behaviour - redefined in subclass
    }
    
    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getRequiredAPIVersion() {
        return requiredAPIVersion;
    }
    
    public String getProvidedAPIVersion() {
        return providedAPIVersion;
    }
    
    public boolean isActive() {
        // A container is active only while it is registered and the plugin manager also reports it
        // as active.
        if (registered && pluginMgr.isActive(this)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isRegistered() {
        return registered;
    }
    
    public FormulaManager getFormulaManager() {
        // The managers are hidden until registration succeeds.
        if (!registered) return null;
        return frmMgr;
    }
    
    public SymManager getSymManager() {
        if (!registered) return null;
        return symMgr;
    }
    
    
    /**
     * Registers a new command. The command is added to the namespace
     * of the plugin.
     * 
     * @param syntax the command's syntax
     * @param help the command's help text
     * @param threadsafe whether the command runs in its own thread
     * @param processor the plugin processing the command
     * @throws CommandException
     */
    public void registerCmd(String syntax, String help, boolean threadsafe,
            CommandProcessor processor) throws CommandException {
        
        String oldCurrentLanguage;
        oldCurrentLanguage = null;
        
        try {
            
            oldCurrentLanguage = langMgr.getCurrentLanguage();
            langMgr.setCurrentLanguage(this.language);
        
            try {
                cmdMgr.registerCmd(
                     new QualifiedCmd(
                         this.name,
                         new Command(syntax, help, langMgr,
                                 threadsafe, processor)
                     )
                 );
            } catch (NamespaceException e)
            {
                // Namespace errors and language errors become InternalExceptions with distinct
                // codes, 205 and 204.
                throw new InternalException(InternalException.PM_PLUG_NS_FAILED);
            } finally {
                langMgr.setCurrentLanguage(oldCurrentLanguage);
            }
            
        } catch (LanguageException e) {
            throw new InternalException(InternalException.PM_PLUG_LANG_FAILED);
        }
    }

    /**
     * Registers a new command. The command is added to the namespace
     * of the plugin.
     * 
     * @param syntax the command's syntax
     * @param helpUrl the URL of the command's help text
     * @param threadsafe whether the command runs in its own thread
     * @param processor the plugin processing the command
     * @throws CommandException
     */
    public void registerCmd(String syntax, URL helpUrl, boolean threadsafe,
            CommandProcessor processor) throws CommandException {
        
        String oldCurrentLanguage;
        oldCurrentLanguage = null;
        
        try {
            
            oldCurrentLanguage = langMgr.getCurrentLanguage();
            langMgr.setCurrentLanguage(this.language);
        
            try {
                cmdMgr.registerCmd(
                     new QualifiedCmd(
                         this.name,
                         new Command(syntax, helpUrl, langMgr, threadsafe,
                                 processor)
                     )
                 );
            } catch (NamespaceException e)
            {
                throw new InternalException(InternalException.PM_PLUG_NS_FAILED);
            } finally {
                langMgr.setCurrentLanguage(oldCurrentLanguage);
            }
        } catch (LanguageException e) {
            throw new InternalException(InternalException.PM_PLUG_LANG_FAILED);
        }
    }
    
    /**
     * Unregisters a command from the namespace of the plugin.
     * 
     * @param fullName the name of the command
     * @throws CommandException
     */
    public void unregisterCmd(String fullName) throws CommandException {
        try {
            cmdMgr.unregisterCmd(this.name, fullName);
        } catch (NamespaceException e) {
            throw new InternalException(InternalException.PM_PLUG_NS_FAILED);
        }
    }
    
    /**
     * Provides the plugin with a method to pass a command that ought to be parsed
     * into an abstract syntax tree.
     * 
     * @param command a command that should be parsed into an abstract syntax
     *          tree
     */
  
    public JalroLorBaseAST parseCmd(String command) throws CommandException {
        
        String oldCurrentLanguage;
        oldCurrentLanguage = null;
        
        try {
            
            oldCurrentLanguage = langMgr.getCurrentLanguage();
            langMgr.setCurrentLanguage(this.language);
            
            JalroLorBaseAST ast;
            try {
                ast = cmdMgr.parseCmd(command, false);
            } finally {
                langMgr.setCurrentLanguage(oldCurrentLanguage);
            }
            
            return ast;
            
        } catch (LanguageException e) {
            throw new InternalException(InternalException.PM_PLUG_LANG_FAILED);
        }  
    }

    /**
     * Registers a new help topic. The topic is appended
     * to "plugins" help topic.
     * 
     * @param label
     *          a string that identifies the new help topic
     * @param url
     *          the URL of the file that contains the information to be presented
     *          in the help topic
     */
    public void registerHelp(String label, URL url) {
        try {
            // The topic under "plugins" gets the id "plugins.<name>", which the other methods of
            // this API use, and the plugin name as its title. A second registration fails.
            helpMgr.appendTopic("plugins", "plugins." + this.name, this.name, label, url);
        } catch (HelpTopicException e) {
            throw new InternalException(InternalException.PM_PLUG_HLP_FAILED);// plugin name in plugin help
                                             // is allready being used
        }
    }
    
    /**
     * Registers a help topic with the root URL of the help system.
     * 
     * @param label
     *          a string that identifies the new help topic
     */
    public void registerHelp(String label) {
        this.registerHelp(label, helpMgr.getRootURL());
    }
    
    /**
     * Registers a plugin with unspecified label. The label's default value
     * is the plugin's name.
     * 
     * @param url
     *          the URL of the file that contains the information to be presented
     *          in the help document
     */
    public void registerHelp(URL url) {
        // A null label is passed on to the help manager as is.
        this.registerHelp(null, url);
    }
    
    /**
     * Registers a new help topic. The topic is appended
     * to "plugins" help topic.
     * 
     * @param helpFile
     *          the name (including the absolute path) of the file that
     *          contains the information to be presented
     *          in the help document
     * @param tag
     *          a tag indicating the position within a document
     *          where appropriate help information is situated
     */
    public void registerHelp(String helpFile, String tag) {
        
        if (this.classLoader != null) {
            URL helpURL;
            
            // The first character of helpFile is dropped, so an absolute path such as
            // "/help/x.html" becomes a resource name relative to the class loader. An empty
            // helpFile throws.
            if ((helpURL = classLoader.findResource(helpFile.substring(1)))
                    == null) {
                // A missing file or class loader does not fail. Instead, a help topic whose label
                // is an error message is registered.
                registerHelp("Error: help file not found.");
                return;
            }
            
            registerHelp(HelpManager.composeToURL(helpURL, tag));
        }
        else registerHelp("Error: no Classloader");
    }
    
    /**
     * Appends a new subtopic to topic <i>parent</i>.
     * 
     * @param parent
     *          the identifier of the parent topic
     * @param label
     *          a string that identifies the new topic
     * @param title
     *          a short description of the topic's subject
     * @param text
     *          contents to be added as a new topic
     */
    public void appendTopic (
            String parent, String label, String title,
            String text, URL url)
        throws
            AccessDeniedTopicException,
            DuplicateTopicException,
            ParentNotFoundException
    {
        // A plugin may only add topics under parents that start with its own name. This is a
        // prefix test on the name, so a plugin named "ab" passes for parent "abc".
        if (!parent.startsWith(this.getName())) {
            throw new AccessDeniedTopicException();
        }
        // Plugin parents and new topic ids are relative paths; "plugins." is prepended to each
        // to make the full topic id.
        helpMgr.appendTopic("plugins." + parent, "plugins." + label, title, text, url);
    }
    
    /**
     * Appends a new subtopic to topic <i>parent</i>.
     * 
     * @param parent
     *          the identifier of the parent topic
     * @param identifier
     *          a string that identifies the new topic
     * @param title
     *          a short description of the topic's subject
     * @param text
     *          contents to be added as a new topic
     */
    public void appendTopic(String parent, String identifier, String title,
            String text) throws AccessDeniedTopicException,
            DuplicateTopicException, ParentNotFoundException {
        
        if (!parent.startsWith(this.getName())) {
            throw new AccessDeniedTopicException();
        }

        helpMgr.appendTopic("plugins." + parent, "plugins." + identifier, title, text);
    }
    
    /**
     * Appends a new static subtopic to topic <i>parent</i>.
     * 
     * @param parent
     *          the identifier of the parent topic
     * @param label
     *          a string that identifies the new topic
     * @param title
     *          a short description of the topic's subject
     * @param url
     *          the url of the help file
     */
    public void appendStaticTopic (
            String parent, String label, String title, URL url)
    throws
        AccessDeniedTopicException,
        DuplicateTopicException,
        ParentNotFoundException
    {
        if (!parent.startsWith(this.getName())) {
            throw new AccessDeniedTopicException();
        }

        helpMgr.appendStaticTopic("plugins." + parent, "plugins." + label, title, url);
    }
        
    /**
     * Appends a new static subtopic to topic <i>parent</i>.
     * 
     * @param parent
     *          the identifier of the parent topic
     * @param label
     *          a string that identifies the new topic
     * @param title
     *          a short description of the topic's subject
     * @param helpFile
     *          the name (including the absolute path) of the file that
     *          contains the information to be presented
     *          in the help document
     * @param tag
     *          a tag indicating the position within a document
     *          where appropriate help information is situated
     */
    public void appendStaticTopic (
            String parent, String label, String title,
            String helpFile, String tag)
        throws
            AccessDeniedTopicException,
            DuplicateTopicException,
            ParentNotFoundException
    {
        if (!parent.startsWith(this.getName())) {
            throw new AccessDeniedTopicException();
        }
        
        if (this.classLoader != null) {
            URL helpURL;
            
            // As in registerHelp, the leading path character is dropped. A lookup failure adds a
            // text topic that holds an error message instead of throwing.
            if ((helpURL = classLoader.findResource(helpFile.substring(1)))
                    == null) {
                appendTopic(parent, label, title, "Error: help file not found.");
                return;
            }
            
            appendStaticTopic(
                    parent, label, title,
                    HelpManager.composeToURL(helpURL, tag));
        }
        else appendTopic(parent, label, title, "Error: no Classloader.");
    }
    
    /**
     * Removes the help topic <code>topicIdentifier</code> from the
     * help topic tree.
     * 
     * @throws HelpTopicException 
     */
    public void removeTopic(String topicIdentifier)
        throws HelpTopicException
    {
        // This uses the same name-prefix rule as appendTopic, so a plugin can remove only topics
        // under its own name.
        if (!topicIdentifier.startsWith(this.getName())) {
            throw new AccessDeniedTopicException();
        }
        helpMgr.removeTopic("plugins."+topicIdentifier);
    }
    
    /**
     * Checks whether the help topic <code>topicIdentifier</code>
     * exists.
     */
    public boolean existsTopic(String topicIdentifier) {
        // This check has no ownership restriction, so any topic under "plugins" can be queried.
        return helpMgr.existsTopic("plugins."+topicIdentifier);
    }
    
    /**
     * Provides the plugin with a method to start an output session
     * with the proper interface.
     * 
     * @param oneWay
     *          a boolean indicating whether only a one way
     *          (program -> user) output session is requested or
     *          a two-way session.
     * @param keyListener
     *          a listener which will be informed when a user pressed
     *          a key. Only if oneWay is false.
     * @return
     *          a reference to an IODocument, was will be used to address
     *          all output sessions. It identifies the output session.
     */
    public IODocument startOutput(boolean oneWay, KeyListener keyListener) {
        return ioMgr.startOutput(oneWay, keyListener);
    }
    
    /**
     * Provides the plugin with a method to end an output session.
     * 
     * @param target
     *          the param that was provided by startOutput that identifies
     *          the output session.
     */
    public void stopOutput(IODocument target) {
        ioMgr.stopOutput(target);
    }
    
    /**
     * Provides the plugin with a method to get the display dimensions of
     * the output session.
     * 
     * @param target
     *          the param that was provided by startOutput that identifies
     *          the output session.
     */
    public Dimension getDimension(IODocument target) {
        return ioMgr.getDimension(target);
    }

    /**
     * Provides the plugin with a method to do some output without starting an
     * output document or session.
     * 
     * @param data
     *          the text that should be written to output.
     */
    public void quickOutput(String data) {
        ioMgr.quickOutput(data);
    }

    /**
     * Provides the plugin with a method to do output of error messages.
     * Quick output only.
     * 
     * @param errorMessage
     *          the text that should be written to output.
     */
    public void quickErrorOutput(String errorMessage) {
        ioMgr.quickErrorOutput(errorMessage);
    }

    /**
     * Provides a plugin with a method for outputting a proof tree.
     * 
     * @param target where the proof tree belongs to
     * @param tree the root node of the tree
     * @param oneShot is true, if this is a one shot proof
     */
    public void outputProofTree(IODocument target, DefaultMutableTreeNode tree, boolean oneShot) {
        ioMgr.outputProofTree(target, tree, oneShot);
    }
    
    /**
     * Parses a rule with the plugin's language made current, then restores the previous language.
     * The restore also happens when parsing throws.
     */
    public JalroLorBaseAST parseRule(String ruleName, String rule) throws LanguageException {
        String oldCurrentLanguage
            = langMgr.getCurrentLanguage();
        langMgr.setCurrentLanguage(this.language);
        JalroLorBaseAST ast;
        try {
            ast = langMgr.parseRule(ruleName, rule);
        } finally {
            langMgr.setCurrentLanguage(oldCurrentLanguage);
        }
        return ast;
    }
}
