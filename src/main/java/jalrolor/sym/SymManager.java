package jalrolor.sym;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.app.PluggableManager;
import jalrolor.cmd.Command;
import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandException;
import jalrolor.cmd.CommandProcessor;
import jalrolor.cmd.ParameterSet;
import jalrolor.io.IODocument;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.ast.JalroLorBaseAST;

/**
 * Keeps declared symbols keyed by name, gates autodeclared symbols by the autodecl mode, and lets
 * listeners veto removals; system symbols are counted so reset() can check that only they remain.
 */
public abstract class SymManager extends PluggableManager implements DeclReceiver, SymbolProvider  {

    /**
     * The autodecl mode: autodeclares are not allowed, and the mode cannot be changed anymore.
     */
    public static final int
        ADEC_NEVER = -1,

        /**
         * The autodecl mode: Autodeclares are not allowed.
         */
        ADEC_OFF = 0,

        /**
         * The autodecl mode: Autodeclares are allowed.
         */
        ADEC_ON = 1,

        /**
         * The autodecl mode: Autodeclares are allowed, and the mode cannot be changed anymore.
         */
        ADEC_ALWAYS = 2;

    /**
     * Maps symbol name to Symbol; names are unique because addSymbol rejects a name that is
     * already present.
     */
    protected HashMap symbols = new HashMap();
    /**
     * The autodeclare mode. Only ADEC_OFF and ADEC_ON can be set via setAutodeclEnabled(int);
     * see the corresponding constants' documentation for details.
     */
    protected int autodeclEnabled = ADEC_ON;
    /**
     * Copy-on-write: add and remove build a new Vector and swap it in, so a reference taken by
     * fireOnSymbolRemove is never modified while it is iterated.
     */
    private transient Vector listeners;
    /**
     * Number of symbols added through addSysSymbol; reset() expects exactly this many to survive.
     */
    private int sysSymbolCount = 0;

    public SymManager(ApplicationJalroLor app) {
        super(app);
    }

    public Map querySymbols() {
        return Collections.unmodifiableMap(symbols);
    }

    /**
     * Returns the symbol for the specified name.
     * @return  the Symbol found for the identifier name, <code>null</code> if none found
     */
    @Override
    public Symbol querySymbol(String p_identifier) {
        return (Symbol) symbols.get(p_identifier);
    }

    /**
     * Declares the symbol.
     * @param   p_symbol    the symbol to add
     * @throws  DeclException if the symbol is already defined, or if the symbol is an
     *              autodeclaration while autodeclaring has been disabled
     */
    @Override
    public void addSymbol(Symbol p_symbol) throws DeclException {
        // Checked before the duplicate test, so an autodeclared duplicate reports the mode error
        // rather than "already declared".
        if (p_symbol.isAutodeclared() && !isAutodeclEnabled())
            throw new DeclException("Autodeclare is not enabled");

        String identifier = p_symbol.getName();

        if (querySymbol(identifier) == null) {
            // Intermediate types are resolved against this manager before insertion; if resolution
            // throws, the symbol is not stored.
            p_symbol.replaceIntermediateSymbols(this);
            symbols.put(identifier, p_symbol);
        } else {
            throw new DeclException("Symbol "+identifier+" already declared");
        }
    }

    /**
     * Add an array of symbols at once; either all are added successfully, or an
     * error is encountered during addition; in this case, all symbols added so far
     * are removed again.
     * Attention: while this method runs, only part of the symbols is added.
     * @param   symbols the symbols to be added; it is guaranteed that the order of this
     *              array is not changed
     * @throws  DeclException which has the added symbols removed again
     */
    public void addSymbols(Symbol[] symbols) throws DeclException {
        // Declared outside the try so the catch knows how many symbols were added before the
        // failure.
        int i = 0;
        try {
            for (i=0; i<symbols.length; i++) {
                addSymbol(symbols[i]);
            }
        } catch (DeclException e) {
            // remove already added symbols
            i--; // don't remove the symbol which causes this exception
            // Undo in reverse order, so a symbol that depends on an earlier one in the array is
            // removed before it.
            while (i >= 0) {
                // has to return the empty string because we're removing a symbol
                // that was just added, so nothing else can reference it
                if (!removeSymbol(symbols[i]).equals(""))
                    throw new InternalException(InternalException.SYM_DEP_INVALID);
                i--;
            }
            // The map is back to its prior state here, except that resolved types inside the
            // symbols stay replaced.
            throw e; // rethrow exception caught, *after* removing symbols
        }
    }

    /**
     * Removes the symbol from this Sym Manager.
     * @param   p_symbol    the symbol to remove
     * @return  <code>""</code> if the symbol got removed,
     *          otherwise a non-empty String with - more or less - a reason why the symbol
     *              couldn't be removed;
     *          the method ensures that the symbol is not removed if the result is not empty,
     *          and if this test passes, it guarantees the removal of the symbol
     */
    public String removeSymbol(Symbol p_symbol) {
        // system-predefined symbols can't be removed.
        if (p_symbol.isSysSymbol())
            return "SYSTEM";

        // Types cannot be removed if other symbols use them.
        String msg;
        // Only types are checked for users; a non-type symbol can be removed even if something
        // lists it as a dependency.
        if ((p_symbol instanceof Type)) {
            Symbol otherSymbol;
            Iterator it = symbols.values().iterator();
            while (it.hasNext()) {
                otherSymbol = (Symbol) it.next();
                // Relies on the dependencies' equals; for a Type this matches any Type with the
                // same name, not only this instance.
                if (otherSymbol.getDependencies().contains(p_symbol))
                    return "symbol "+otherSymbol.getName();
            }
        }

        // listeners are notified, and if they reply positively, the
        // symbol is actually removed; if any listener replies negative,
        // the removal is not actually performed.
        if (!(msg = fireOnSymbolRemove(p_symbol)).equals(""))
            return msg;

        // Listeners are asked before this point, so a veto leaves the map untouched.
        symbols.remove(p_symbol.name);
        return "";
    }

    /**
     * Removes all symbols from the given list that can be removed.
     * Order is not modified in the given list.
     * @return  the number of symbols removed.
     */
    public int removeSymbols(Symbol[] p_symbols) {
        // Working copy, so the caller's array keeps its order.
        LinkedList left = new LinkedList(Arrays.asList(p_symbols));
        boolean removed;
        do {
            removed = false;
            Symbol curSym;
            // Restarts the scan after every successful removal, because removing a symbol may free
            // a type that an earlier pass refused; stops once a full pass removes nothing. For
            // [type T, var x : T] the first pass fails on T, removes x, and the next pass removes
            // T.
            for (Iterator it = left.iterator(); !removed && it.hasNext(); ) {
                curSym = (Symbol) it.next();
                if (!curSym.isSysSymbol() && (removed = removeSymbol(curSym).equals(""))) {
                    // Safe despite the live iterator, because the loop condition stops iterating
                    // as soon as removed is true.
                    left.remove(curSym);
                }
            }
        } while (removed);

        // Count removed, e.g. 5 given and 2 left gives 3.
        return p_symbols.length - left.size();
    }

    /**
     * Returns <code>true</code> if the autodeclare mode is on, <code>false</code> otherwise.
     */
    public boolean isAutodeclEnabled() {
        // Both ADEC_ON and ADEC_ALWAYS count as enabled; ADEC_OFF and ADEC_NEVER do not.
        if (autodeclEnabled > 0)
            return true;
        else
            return false;
    }

    /**
     * Returns the autodeclare mode.
     * @see #autodeclEnabled
     */
    public int getAutodeclEnabled() {
        return autodeclEnabled;
    }

    /**
     * Sets the autodeclare mode.
     * @param   enabled one of ADEC_OFF, ADEC_ON
     * @see #ADEC_ALWAYS
     */
    public void setAutodeclEnabled(int enabled) {
        // NEVER and ALWAYS are final: once in either mode, or when asked for either, the call is
        // silently ignored.
        if (autodeclEnabled == ADEC_NEVER || autodeclEnabled == ADEC_ALWAYS
            || enabled == ADEC_NEVER || enabled == ADEC_ALWAYS) {

            return;
        }
        autodeclEnabled = enabled;
    }

    /**
     * Removes all symbols that are not system-predefined.
     * @throws InternalException if there are more symbols remaining after trying to
     *          remove all non-system symbols than system symbols were added
     */
    public void reset() {
        int symbolsSize = symbols.size();
        // Symbols that remain after the removal must be no more than the system symbols; anything
        // more means a listener or dependency blocked a user symbol.
        if (symbolsSize - removeSymbols((Symbol[])symbols.values().toArray(new Symbol[symbolsSize])) > sysSymbolCount) {
            throw new jalrolor.app.InternalException(604);
        }
    }

    public synchronized void addSymbolListener(SymbolListener l) {
        Vector v = listeners == null ?
            new Vector(2) : new Vector(listeners);
        if (!v.contains(l)) {
            v.addElement(l);
            listeners = v;
        }
    }
    public synchronized void removeSymbolListener(SymbolListener l) {
        if (listeners != null && listeners.contains(l)) {
            Vector v = new Vector(listeners);
            v.removeElement(l);
            listeners = v;
        }
    }

    /**
     * Notifies all listeners that a symbol is to be removed.
     * @param   symbol  the symbol to be removed
     * @return  <code>""</code> if the symbol may be removed,
     *          otherwise return a "displayed" reason why it can't be removed
     */
    protected synchronized String fireOnSymbolRemove(Symbol symbol) {
        // the listener vector is replaced on every modification,
        // so the current instance can be iterated safely.
        if (listeners != null) {
            // Take one snapshot so that concurrent listener changes do not affect this
            // notification.
            Vector currentListeners = listeners;
            int sz = currentListeners.size();
    
            String msg;
            for (int i = 0; i < sz; i++) {
                SymbolListener sl = (SymbolListener) currentListeners.elementAt(i);
                // The first veto wins and later listeners are not asked.
                if (!((msg = sl.onSymbolRemove(symbol)).equals("")))
                    return msg;
            }
        }
        return "";
    }

    @Override
    protected void onActivate() {
        Command cmd_symbol;
        try {
            // "symbol" shows one symbol by id or lists all; without '*' the list leaves out system
            // symbols.
            cmd_symbol = new Command(
                "symbol [(id:id|all:'*')?]",
                ClassLoader.getSystemResource("data/help/cmd/sym/symbol.html"),
                app.langMgr,
                false,
                new CommandProcessor() {
                    @Override
                    public JalroLorBaseAST processingRequested(CommandEvent e) {
                        symbolCommandEncountered(e);
                        return null;
                    }
                }
            );
            app.cmdMgr.registerSysCmd(cmd_symbol);
        } catch (CommandException e) {
            throw new InternalException(InternalException.SYM_CMD_FAILED);
        }
    }

    @Override
    protected void onDeactivate() {
        try {
            // Must match the name registered in onActivate.
            app.cmdMgr.unregisterSysCmd("symbol");
        } catch (CommandException e) {
            throw new InternalException(InternalException.SYM_CMD_FAILED);
        }
    }

    private void symbolCommandEncountered(CommandEvent e) {
        ParameterSet cp = e.getParameters();
        IdentifierNode ident = (IdentifierNode)cp.getSingularParameter("id");
        if (ident != null) {
            String id = ident.getIdentifier();
            Symbol s = querySymbol(id);
            if (s==null) {
                app.ioMgr.quickErrorOutput("Symbol unknown");
            }
            else {
                app.ioMgr.quickOutput(" "+s.getDescription(true));
            }

        } else {
            boolean selectAll = cp.isFlagSet("all");
            IODocument doc = app.ioMgr.startOutput(true, null);
            doc.appendString("List of known Symbols\n\n", "heading1");
            Symbol s;
            LinkedList list = new LinkedList();
            Iterator it;
            it = this.symbols.values().iterator();
            while (it.hasNext()) {
                s = (Symbol) it.next();
                // Keeps non-system symbols always, and system symbols only when '*' was given.
                if (!(s.isSysSymbol() && !selectAll))
                    list.add(s);
            }
            // sort the list alphabetically by symbol name, ignoring case
            java.util.Collections.sort(
                list, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return ((Symbol) o1).getName()
                            .compareToIgnoreCase(((Symbol) o2).getName());
                    }
                }
            );
            // An empty list prints a placeholder instead of an empty section.
            if ((it = list.iterator()).hasNext()) {
                while (it.hasNext()) {
                    s = (Symbol) it.next();
                    doc.appendString(s.getDescription(false), "output");
                    // A separator goes between entries, with no trailing newline.
                    if (it.hasNext()) {
                        doc.appendString("\n", "output");
                    }
                }
            } else {
                doc.appendString("No symbols available.", "output");
            }
            app.ioMgr.quickOutput(" Showing Symbols...");
            app.ioMgr.stopOutput(doc);
        }
    }

    /**
     * Adds the symbol such that it is tagged to be a system-predefined symbol
     * and is immediately added to this SymManager.
     * @param   symbol  the symbol to add
     * @throws  InternalException if symbol couldn't be added
     */
    protected void addSysSymbol(Symbol symbol) {
        // Must be marked before addSymbol so that the symbol is already unremovable once it is in
        // the map.
        symbol.setSysSymbol(true);
        try {
            addSymbol(symbol);
        } catch (DeclException e) {
            throw new InternalException(InternalException.SYM_SYS_SYM_FAILED);
        }
        // Counted only after a successful add; a failed add throws first.
        sysSymbolCount++;
    }
}
