/*
 * Extends the symbol manager with the typed predefined symbols and the const, var and undecl
 * commands. The constructor adds four shared static symbols through addSysSymbol, so each instance
 * counts them as system symbols. reset keeps them and undecl refuses them. addDeclCommand
 * registers the three commands and unregisterDeclCommand takes them off again, so the two are
 * meant to be called in pairs.
 */
package jalrolor.sym;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.cmd.Command;
import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandException;
import jalrolor.cmd.CommandProcessor;
import jalrolor.cmd.ParameterSet;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.parser.constblock.ConstNode;
import jalrolor.parser.varblock.VarNode;

public abstract class TypedSymManager extends SymManager {

    /**
     * These objects are static, so every TypedSymManager instance registers and marks the very
     * same four symbol objects.
     */
    public static final AnyType anyType = new AnyType();
    public static final BoolType boolType = new BoolType();
    public static final BoolSymbol trueSymbol = new BoolSymbol(true),
        falseSymbol = new BoolSymbol(false);

    public TypedSymManager(ApplicationJalroLor app) {
        super(app);

        // addSysSymbol throws InternalException when a name is already present, so these four
        // names must differ from each other.
        addSysSymbol(anyType);
        addSysSymbol(boolType);
        addSysSymbol(trueSymbol);
        addSysSymbol(falseSymbol);
    }

    /**
     * localizerPrefix is put in front of each help file name; for example, the prefix "x/" gives
     * "x/constblock.html". If a later registration fails, the commands registered before it stay
     * registered, and an InternalException is thrown.
     */
    protected void addDeclCommand(String localizerPrefix) {
        Command cmd_const, cmd_var, cmd_undecl;
        try {
            cmd_const = new Command(
                "const [(single:constant)+]",
                ClassLoader.getSystemResource(localizerPrefix+"constblock.html"),
                app.langMgr,
                false,
                new CommandProcessor() {
                    @Override
                    public JalroLorBaseAST processingRequested(CommandEvent e) {
                        // Both const and var blocks go to the same handler, which tells them apart
                        // by node class.
                        declCommandEncountered(e);
                        return null;
                    }
                }
            );
            app.cmdMgr.registerSysCmd(cmd_const);
    
            cmd_var = new Command(
                "var [(single:var)+]",
                ClassLoader.getSystemResource(localizerPrefix+"varblock.html"),
                app.langMgr,
                false,
                new CommandProcessor() {
                    @Override
                    public JalroLorBaseAST processingRequested(CommandEvent e) {
                        declCommandEncountered(e);
                        return null;
                    }
                }
            );
            app.cmdMgr.registerSysCmd(cmd_var);
    
            cmd_undecl = new Command(
                "undecl [id:id]",
                ClassLoader.getSystemResource(localizerPrefix+"undecl.html"),
                app.langMgr,
                false,
                new CommandProcessor() {
                    @Override
                    public JalroLorBaseAST processingRequested(CommandEvent e) {
                        ParameterSet cp = e.getParameters();
                        IdentifierNode ident = (IdentifierNode)cp.getSingularParameter("id");
                        if (ident != null) {
                            String id = ident.getIdentifier();
                            Symbol symbol = querySymbol(id);
                            if (symbol != null) {
                                // System symbols are caught here to give their own message;
                                // removeSymbol would otherwise return "SYSTEM" and the message
                                // would read as a reference.
                                if (symbol.isSysSymbol()) {
                                    app.ioMgr.quickErrorOutput("Symbol "+symbol.getName()+
                                        " is system-predefined and hence cannot be removed");
                                    return null;
                                }
                                String msg;
                                // A non-empty result names either a dependent symbol ("symbol x")
                                // or a listener's reason, and the symbol then stays declared.
                                if (!(msg = removeSymbol(symbol)).equals("")) {
                                    app.ioMgr.quickErrorOutput("Symbol "+symbol.getName()+
                                        " is still referenced by "+msg);
                                    return null;
                                }
                                app.ioMgr.quickOutput(" Symbol "+symbol.getName()+" successfully removed");
                            } else {
                                app.ioMgr.quickErrorOutput("Symbol unknown");
                            }
                        } else {
                            app.ioMgr.quickErrorOutput("No identifier specified");
                        }
                        return null;
                    }
                }
            );
            app.cmdMgr.registerSysCmd(cmd_undecl);
		} catch (CommandException e) {
			throw new InternalException(InternalException.SYM_CMD_FAILED);
		}
    }

    /**
     * Commands are removed in the reverse order of registration. The first failure stops the
     * method, and the remaining commands stay registered.
     */
    protected void unregisterDeclCommand() {
        try {
            app.cmdMgr.unregisterSysCmd("undecl");
            app.cmdMgr.unregisterSysCmd("var");
            app.cmdMgr.unregisterSysCmd("const");
        } catch (CommandException e) {
			throw new InternalException(InternalException.SYM_CMD_FAILED);
        }
    }

    protected void declCommandEncountered(CommandEvent e) {
        ParameterSet cp = e.getParameters();
        // Each "single" parameter is one const or var node. Any other node aborts with a
        // DeclException before any symbol is added.
        JalroLorBaseAST[] pams = cp.getParameter("single");
        LinkedList symbolList = new LinkedList();

        try {
            int i;
            Symbol[] decls;
            for (i=0 ; i<pams.length ; i++) {
                if (pams[i] != null && pams[i] instanceof ConstNode) {
                    decls = ((ConstNode) pams[i]).getDeclarations();
                } else if (pams[i] != null && pams[i] instanceof VarNode) {
                    decls = ((VarNode) pams[i]).getDeclarations();
                } else {
                    throw new DeclException("internal error");
                }
                symbolList.addAll(Arrays.asList(decls));
            }
            // addSymbols is all-or-nothing. For example, in "var a, b" where b already exists, a
            // is added and then removed again, and only "Symbol b already declared" is printed.
            addSymbols((Symbol[]) symbolList.toArray(new Symbol[0]));
            Iterator symbols;
            for (symbols=symbolList.iterator(); symbols.hasNext(); ) {
                // Each symbol is looked up again by name so that the stored symbol is printed; a
                // null means a symbol just added is missing. The descriptions are separated by
                // newlines, with none after the last.
                Symbol symbol = querySymbol(((Symbol) symbols.next()).getName());
                if (symbol == null)
                    throw new InternalException(InternalException.SYM_DECL_FAILED);
                app.ioMgr.quickOutput(" "+symbol.getDescription(false));
                if (symbols.hasNext())
                    app.ioMgr.quickOutput("\n");
            }

        } catch (DeclException exc) {
			// Declaration errors are shown to the user here instead of being passed on to the
			// caller.
			app.ioMgr.quickErrorOutput(exc.getMessage());
            return;
        }
    }

}
