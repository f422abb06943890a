/*
 * Registry of specification languages with one current language that parsing and symbol and
 * formula manager lookups go through. The constructor registers three languages, so the first
 * registered becomes both default and current, and then it registers a system command "lang". That
 * command lists the languages or switches to one and sets its autodecl mode. Each switch
 * deactivates the old language, activates the new one and then notifies LanguageListeners with the
 * new name. Parser exceptions from the current language come back out as SyntaxErrorException or
 * ParseErrorException.
 */
package jalrolor.lang;

import antlr.RecognitionException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.app.Manager;
import jalrolor.cmd.Command;
import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandException;
import jalrolor.cmd.ParameterSet;
import jalrolor.cmd.RuleProvider;
import jalrolor.formula.FormulaManager;
import jalrolor.io.IODocument;
import jalrolor.parser.ParseErrorException;
import jalrolor.parser.StringNode;
import jalrolor.parser.SwitchOnOffNode;
import jalrolor.parser.SyntaxErrorException;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.sym.SymManager;

import calvinia.util.CIStrgWrapper;

public final class LanguageManager extends Manager implements RuleProvider {

    /**
     * Maps each language name, wrapped in a CIStrgWrapper, to its SpecificationLanguage; every
     * lookup wraps the query string the same way.
     */
    private TreeMap languages;
    /**
     * Null only until the constructor's first switchLanguage call; after that it always refers to
     * a registered language.
     */
    SpecificationLanguage currentLanguage;
    /**
     * The first language passed to registerLanguage, here the PropositionalLogic instance.
     */
    private SpecificationLanguage defaultSpec;
    /**
     * Copy-on-write list: add and remove replace the vector and never change it in place.
     */
    private transient Vector listeners;

    public LanguageManager(ApplicationJalroLor owner) {
        super(owner);
        Command cmd;
        languages = new TreeMap();
        registerLanguage(new PropositionalLogic(owner));
        registerLanguage(new PredicateLogic(owner));
        registerLanguage(new QBF(owner));
        // The language becomes current before the constructor returns, so no listener can have
        // been added yet and the languageChanged notification reaches nobody.
        switchLanguage(defaultSpec);
        try {
            // Grammar: an optional language name, optionally followed by "autodecl = " and a
            // switchOnOff value; failing to build or register the command is an internal error.
            cmd = new Command("lang [(strg:string (' '+ 'autodecl' ' '* '=' ' '* "
                 + "state:switchOnOff)?)?]",
                 ClassLoader.getSystemResource("data/help/cmd/lang/lang.html"),
                 this,
                 false,
                 new LanguageManagerRelay(this));
            owner.cmdMgr.registerSysCmd(cmd);
        } catch (CommandException e) {
            throw new InternalException(InternalException.LANG_CMD_FAILED);
        }
    }

    /**
     * Copies the key names in map iteration order, then sorts them by String's natural order,
     * which is case-sensitive.
     */
    public final String[] queryLanguages() {
        String ref[];
        Iterator keys;
        ref = new String[languages.size()];
        keys = languages.keySet().iterator();
        for (int i = 0; i < languages.size(); i++) {
            ref[i] = ((CIStrgWrapper)keys.next()).getStrg();
        }
        Arrays.sort(ref);

        return ref;
    }

    public final boolean isValidLanguage(String name) {
        return languages.containsKey(new CIStrgWrapper(name));
    }

    public final String defaultLanguage() {
        return defaultSpec.getName();
    }

    public final String getCurrentLanguage() {
        return currentLanguage.getName();
    }

    public final void setCurrentLanguage(String strg) throws LanguageException {
        switchLanguage(findLanguage(strg));
    }

    public final SymManager getCurrentSymMgr() {
        return currentLanguage.getSymMgr();
    }

    public final FormulaManager getCurrentFrmMgr() {
        return currentLanguage.getFrmMgr();
    }

    public final SymManager getSymMgr(String specName) throws LanguageException {
        return findLanguage(specName).getSymMgr();
    }

    public final FormulaManager getFrmMgr(String specName) throws LanguageException {
        return findLanguage(specName).getFrmMgr();
    }

    /**
     * Resets the current language before every parse. RecognitionException becomes
     * SyntaxErrorException with its column and line, ParseErrorException passes through, and any
     * other exception becomes ParseErrorException with the same message.
     */
    public final void parse(String input) {
        currentLanguage.reset();
        try {
            currentLanguage.parse(input);
        } catch (RecognitionException e) {
            throw new SyntaxErrorException(e.getMessage(), e.getColumn(), e.getLine());
        } catch (ParseErrorException e) {
            throw e;
        } catch (Exception e) {
            throw new ParseErrorException(e.getMessage());
        }
    }

    /**
     * Maps exceptions like parse, but rethrows LanguageException unchanged and does not reset the
     * language first; the outer catch sends the checked LanguageException through sneakyThrow,
     * because this override declares none.
     */
    @Override
    public final JalroLorBaseAST parseRule(java.lang.String rule,
                                            java.lang.String input)
    {
        try {
            try {
                return currentLanguage.parseRule(rule, input);
            } catch (LanguageException e) {
                throw e;
            } catch (RecognitionException e) {
                throw new SyntaxErrorException(e.getMessage(), e.getColumn(), e.getLine());
            } catch (ParseErrorException e) {
                throw e;
            } catch (Exception e) {
                throw new ParseErrorException(e.getMessage());
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final Class getRuleReturnClass(String ruleName) {
        return currentLanguage.getRuleReturnClass(ruleName);
    }

    @Override
    public final String getRuleSyntax(String ruleName) {
        return currentLanguage.getRuleSyntax(ruleName);
    }

    /**
     * Returns early, without copying, when the list is missing or lacks the listener; otherwise it
     * removes the listener from a new copy.
     */
    public final synchronized void removeLanguageListener(LanguageListener l) {
        Vector newListeners;
        if ((listeners == null) || !listeners.contains(l)) return;
        newListeners = new Vector(listeners);
        newListeners.removeElement(l);
        listeners = newListeners;
    }

    /**
     * Duplicates are ignored, and a new vector replaces the field so a running notification loop
     * keeps its old list.
     */
    public final synchronized void addLanguageListener(LanguageListener l) {
        Vector newListeners;
        if (listeners == null)
            newListeners = new Vector(2);
        else
            newListeners = new Vector(listeners);
        if (newListeners.contains(l)) return;
        newListeners.addElement(l);
        listeners = newListeners;
    }

    /**
     * Listeners are called synchronously, in the order they were added, while this manager's lock
     * is held.
     */
    private synchronized void fireLanguageChanged(String spec) {
        int i, size;
        Vector targets;

        if (listeners != null) {
            targets = listeners;
            for (i = 0, size = targets.size(); i < size; i++) {
                ((LanguageListener)targets.elementAt(i)).languageChanged(spec);
            }
        }
    }

    //-------------------------------------------------------------------------------------
    // Impl
    //-------------------------------------------------------------------------------------

    private SpecificationLanguage findLanguage(String strg) throws LanguageException {
        SpecificationLanguage theSpec;

        theSpec = (SpecificationLanguage)
                languages.get(
                new CIStrgWrapper(strg));

        // A null from the map means no registered name matched; it becomes a LanguageException
        // that quotes the input.
        if (theSpec == null)
            throw new LanguageException("unknown specification language: " + strg);

        return theSpec;
    }

    private void registerLanguage(SpecificationLanguage theLanguage) {
        // Only the first registered language becomes the default; a later language with an equal
        // key replaces the map entry but not defaultSpec.
        if (defaultSpec == null)
            defaultSpec = theLanguage;
        languages.put(new CIStrgWrapper(theLanguage.getName()), theLanguage);
    }

    private void switchLanguage(SpecificationLanguage theLanguage) {
        // Switching to the language already current does nothing at all; otherwise the old one is
        // deactivated before the new one is activated, and listeners are told last.
        if ((currentLanguage == null) || !currentLanguage.equals(theLanguage)) {
            if (currentLanguage != null) currentLanguage.deactivate();
            currentLanguage = theLanguage;
            currentLanguage.activate();
            fireLanguageChanged(theLanguage.getName());
        }
    }

    // Executes the "lang" command: switches the language or lists the available ones.
    void handleLangCommand(CommandEvent event) {
        ParameterSet params;
        StringNode strgNode;

        params = event.getParameters();
        // With no strg parameter the command had no argument, so the code skips to the listing
        // path below.
        strgNode = (StringNode) params.getSingularParameter("strg");

        if (strgNode != null) {
            try {
                String strg = strgNode.getString();
                // An unknown name throws LanguageException here, before anything is saved or
                // printed, and the catch prints only its message.
                setCurrentLanguage(strg);
                // Saves the name as the user typed it, not the registered language's own name.
                app.settingsMgr.setLastLanguage(strg);
                app.ioMgr.quickOutput(" Current Language: " + currentLanguage.getName());
                // A requested state applies only when autodecl is off or on.
                if (getCurrentSymMgr().getAutodeclEnabled() == SymManager.ADEC_NEVER) {
                    app.ioMgr.quickOutput(" - autodecl: not available");
                } else if (getCurrentSymMgr().getAutodeclEnabled() == SymManager.ADEC_ALWAYS) {
                    app.ioMgr.quickOutput(" - autodecl: always active");
                } else {
                    // For example, "lang X autodecl = on" while the mode is ADEC_OFF sets ADEC_ON
                    // and prints " - autodecl: on"; without a state the current mode is only
                    // printed.
                    JalroLorBaseAST stateNode = params.getSingularParameter("state");
                    if (stateNode != null) {
                        boolean enabled = ((SwitchOnOffNode) stateNode).isEnabled();
                        if (enabled) {
                            getCurrentSymMgr().setAutodeclEnabled(SymManager.ADEC_ON);
                        }
                        if (!enabled) {
                            getCurrentSymMgr().setAutodeclEnabled(SymManager.ADEC_OFF);
                        }
                    }
                    if (getCurrentSymMgr().getAutodeclEnabled() == SymManager.ADEC_ON) {
                        app.ioMgr.quickOutput(" - autodecl: on");
                    }
                    if (getCurrentSymMgr().getAutodeclEnabled() == SymManager.ADEC_OFF) {
                        app.ioMgr.quickOutput(" - autodecl: off");
                    }
                }
                // Saves the resulting mode on every successful switch, including ADEC_NEVER and
                // ADEC_ALWAYS and when nothing changed.
                app.settingsMgr.setLastAutodeclEnabled(getCurrentSymMgr().getAutodeclEnabled());
            } catch (LanguageException e) {
                app.ioMgr.quickErrorOutput(e.getMessage());
            }
            return;
        }

        // Listing path: the status line opens "(current: ..." and the autodecl line printed below
        // closes it with ")...".
        String name = currentLanguage.getName();
        app.ioMgr.quickOutput(" Showing Languages (current: " + name);
        // The document opened here receives the heading and one name per line, and stopOutput
        // finishes it after the status line is complete.
        IODocument document = app.ioMgr.startOutput(true, null);
        document.appendString("List of available Languages\n", "heading1");
        String[] names = queryLanguages();
        for (int i = 0; i < names.length; i++) {
            document.appendString("\n" + names[i], "output");
        }
        document.appendString("\n", "output");
        // Prints the current language's autodecl mode in the same quick-output stream as the
        // opening status line.
        switch (getCurrentSymMgr().getAutodeclEnabled()) {
            case SymManager.ADEC_NEVER:
                app.ioMgr.quickOutput(" - autodecl: not available)...");
                break;
            case SymManager.ADEC_OFF:
                app.ioMgr.quickOutput(" - autodecl: off)...");
                break;
            case SymManager.ADEC_ON:
                app.ioMgr.quickOutput(" - autodecl: on)...");
                break;
            case SymManager.ADEC_ALWAYS:
                app.ioMgr.quickOutput(" - autodecl: always active)...");
                break;
            default:
                // Any other autodecl value is an internal error.
                throw new InternalException(InternalException.SYM_ADEC_VALUE_INVALID);
        }
        app.ioMgr.stopOutput(document);
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original throwable propagates; the RuntimeException return type only lets callers write
        // "throw sneakyThrow(t)".
        throw (T) thrown;
    }

}
