package jalrolor.plugin.interface1;

import java.net.URL;

import jalrolor.app.InternalException;
import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandException;
import jalrolor.cmd.CommandProcessor;
import jalrolor.cmd.CommandThread;
import jalrolor.cmd.ParameterSet;
import jalrolor.formula.Formula;
import jalrolor.formula.FormulaException;
import jalrolor.formula.FormulaManager;
import jalrolor.formula.NamedFormula;
import jalrolor.formula.TypecheckException;
import jalrolor.io.IODocument;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.plugin.interface1.api.PluginAPI;
import jalrolor.plugin.interface1.api.PluginCmdAPI;
import jalrolor.plugin.interface1.api.PluginHelpAPI;
import jalrolor.plugin.interface1.api.PluginIOAPI;
import jalrolor.plugin.interface1.api.PluginLangAPI;

/**
 * Base class of prover modules. It registers the module, provides an
 * <code>about</code> command and the <code>prove</code> and <code>solve</code>
 * commands, which read their goal and hand it to the module.
 */
public abstract class ProverPluginSkeleton implements Plugin {

    private String name;
    private String version;
    private String language;
    private String requiredAPIVersion;
    private String description;

    /** The module's API views; set by init once the module is registered. */
    protected PluginCmdAPI cmdAPI;
    protected PluginHelpAPI helpAPI;
    protected PluginIOAPI ioAPI;
    protected PluginLangAPI langAPI;

    /** The formula manager of the module's language. */
    protected FormulaManager frmMgr;

    /**
     * Creates a prover module.
     * 
     * @param name the name of the module, also the name of its namespace
     * @param version the version of the module
     * @param language the language the module works in
     * @param requiredAPIVersion the API version the module was designed for
     * @param description a short description shown by <code>about</code>
     */
    protected ProverPluginSkeleton(String name, String version,
            String language, String requiredAPIVersion, String description) {
        this.name = name;
        this.version = version;
        this.language = language;
        this.requiredAPIVersion = requiredAPIVersion;
        this.description = description;
    }

    /**
     * Registers the module, then sets up its help and commands.
     */
    @Override
    public void init(PluginAPI api) {
        // If registration fails, init returns at once: the API fields and frmMgr stay null, and no
        // help, commands or hooks are set up.
        if (!api.register(name, language, requiredAPIVersion)) {
            return;
        }
        cmdAPI = api.getCmdAPI();
        helpAPI = api.getHelpAPI();
        ioAPI = api.getIOAPI();
        langAPI = api.getLangAPI();
        // The formula manager comes from the language API, so this must follow the assignment of
        // langAPI.
        frmMgr = langAPI.getFormulaManager();

        // Order: help, then about, then the module's own commands, then initComplete, whose
        // contract is to run after the commands are registered.
        initHelp();
        try {
            cmdAPI.registerCmd("about []",
                    "Displays information about the module " + name + ".",
                    false, new CommandProcessor() {
                        @Override
                        public JalroLorBaseAST processingRequested(
                                CommandEvent event) {
                            // The short message appears at once, before the full document is
                            // built.
                            ioAPI.quickOutput(" About " + name + "...");
                            IODocument doc = ioAPI.startOutput(true, null);
                            doc.appendString("About " + name + " " + version
                                    + "\n\n", "heading1");
                            doc.appendString(description + "\n\n", "output");
                            aboutCommand(doc);
                            ioAPI.stopOutput(doc);
                            return null;
                        }
                    });
        } catch (CommandException e) {
            // A failed registration of about aborts init here, so initCommands and initComplete
            // are never called.
            throw new PluginInternalException(10);
        }
        initCommands();
        initComplete();
    }

    @Override
    public void activate() {
        // nothing to do
    }

    @Override
    public void deactivate() {
        // nothing to do
    }

    /**
     * Checks if the current thread has been cancelled by the user.
     * 
     * @return <code>true</code> if the current thread has been cancelled
     */
    protected boolean isCancelled() {
        Thread thread = Thread.currentThread();
        // Only a CommandThread carries a cancel flag; in any other thread a command is never
        // reported as cancelled.
        if (!(thread instanceof CommandThread)) {
            return false;
        }
        return ((CommandThread) thread).isCancelled();
    }

    /**
     * Registers the command <code>prove [&lt;options&gt; (f:formula|id:id)]</code>.
     * 
     * @param options the syntax of the options
     * @param help the URL of the command's help text
     * @param threadsafe whether the command runs in its own thread
     * @throws CommandException
     */
    protected void initProveCmd(String options, URL help, boolean threadsafe)
            throws CommandException {
        // The goal alternative always follows the options; with options "v:int" the syntax is
        // "prove [v:int (f:formula|id:id)]".
        cmdAPI.registerCmd("prove [" + options + " (f:formula|id:id)]", help,
                threadsafe, new GoalProcessor(true));
    }

    /**
     * Registers the command <code>solve [&lt;options&gt; (f:formula|id:id)]</code>.
     * 
     * @param options the syntax of the options
     * @param help the URL of the command's help text
     * @param threadsafe whether the command runs in its own thread
     * @throws CommandException
     */
    protected void initSolveCmd(String options, URL help, boolean threadsafe)
            throws CommandException {
        cmdAPI.registerCmd("solve [" + options + " (f:formula|id:id)]", help,
                threadsafe, new GoalProcessor(false));
    }

    /**
     * Reads the goal of a <code>prove</code> or <code>solve</code> command and
     * hands it to the module. A named formula that is proven is marked as such.
     */
    private class GoalProcessor implements CommandProcessor {
        /**
         * True for prove, false for solve; one processor class serves both commands.
         */
        private boolean isProve;

        GoalProcessor(boolean isProve) {
            this.isProve = isProve;
        }

        @Override
        public JalroLorBaseAST processingRequested(CommandEvent event) {
            ParameterSet params = event.getParameters();
            NamedFormula goal;
            try {
                goal = params.getFormulaOrNamedFormula("f", "id", frmMgr.lang,
                        frmMgr, frmMgr.symMgr,
                        frmMgr.symMgr.isAutodeclEnabled());
            } catch (CommandException e) {
                // The parameters were parsed against the registered syntax, so a CommandException
                // here is an internal error, not a user mistake.
                throw new InternalException(InternalException.FM_AST_INVALID);
            } catch (TypecheckException e) {
                // Type and formula errors are the user's: they are reported, and the command ends
                // without calling prove or solve.
                ioAPI.quickErrorOutput(e.getMessage());
                return null;
            } catch (FormulaException e) {
                ioAPI.quickErrorOutput(e.getMessage());
                return null;
            }
            // A proof marks the goal as proven only when it has a non-empty name and the thread
            // was not cancelled meanwhile; a cancelled run records nothing.
            if (!isProve) {
                // The result of solve is not used.
                solve(goal.getFormula(), params);
            } else if (prove(goal.getFormula(), params)
                    && goal.getName().length() > 0 && !isCancelled()) {
                try {
                    // A failure to mark is only reported; the command still ends normally.
                    frmMgr.setFormulaProven(goal.getName(), true);
                } catch (FormulaException e) {
                    ioAPI.quickErrorOutput(e.getMessage());
                }
            }
            return null;
        }
    }

    /**
     * Registers the module's help.
     */
    protected abstract void initHelp();

    /**
     * Registers the module's commands.
     */
    protected abstract void initCommands();

    /**
     * Completes the initialization; called after the commands are registered.
     */
    protected abstract void initComplete();

    /**
     * Appends the module's own information to the output of <code>about</code>.
     * 
     * @param output an IODocument, which is ready for output
     */
    protected abstract void aboutCommand(IODocument output);

    /**
     * Proves a formula and prints the result.
     * 
     * @param goal the theorem to prove
     * @param parameters the parameters of the command
     * @return true when a proof is found, false otherwise
     */
    protected abstract boolean prove(Formula goal, ParameterSet parameters);

    /**
     * Solves a problem and prints the result. The module offers this only if
     * it registers the <code>solve</code> command; by default nothing is done.
     * 
     * @param goal the problem to solve
     * @param parameters the parameters of the command
     * @return true unless the computation failed or was cancelled
     */
    protected boolean solve(Formula goal, ParameterSet parameters) {
        // Default for modules without solve: does nothing and returns false.
        return false;
    }
}
