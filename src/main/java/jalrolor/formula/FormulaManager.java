/*
 * Keeps a name-sorted store of formulas, with named attribute sets that tag them, and exposes the
 * store through console commands. Formulas enter through addFormula or its axiom and batch
 * wrappers, which check the name, tag the formula and then typecheck it against the shared symbol
 * manager, copying any new symbols into it. Attribute membership lives only in the attribute sets,
 * so removeFormula must strip a name from every set to keep the two maps consistent. onActivate
 * registers the commands and onDeactivate unregisters them by name. A listener on the symbol
 * manager reports formulas that still refer to a symbol being removed.
 */
package jalrolor.formula;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.app.PluggableManager;
import jalrolor.cmd.Command;
import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandException;
import jalrolor.cmd.CommandProcessor;
import jalrolor.cmd.ParameterSet;
import jalrolor.io.IODocument;
import jalrolor.lang.FormulaBasedLanguage;
import jalrolor.lang.SpecificationLanguage;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.ParseErrorException;
import jalrolor.parser.SyntaxErrorException;
import jalrolor.parser.ast.ErrorNode;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.parser.formula.FormulaFactory;
import jalrolor.sym.DeclException;
import jalrolor.sym.SymManager;
import jalrolor.sym.Symbol;
import jalrolor.sym.SymbolListener;
import jalrolor.sym.TmpDeclReceiver;
import jalrolor.sym.VariableSymbol;

/**
 * The factory hooks makeBinOp, makeUnOp, makeQuant, makeVarSymbol and makeVar all throw in this
 * class, so a concrete subclass supplies the constructors for its own formula classes.
 */
public abstract class FormulaManager extends PluggableManager implements
		FormulaProvider {
	/**
	 * Shared with the rest of the application. Typechecking copies newly found symbols into it,
	 * and its autodecl setting decides how parsed and added formulas treat undeclared symbols.
	 */
	public SymManager symMgr;

	/**
	 * Supplies the parser used by parseFormula and is the language reported by
	 * getAssociatedLanguage.
	 */
	public FormulaBasedLanguage lang;

	// Each element is {String fName, Formula f}
	protected TreeMap formulas = new TreeMap(); // {String fName -> Formula f}

	// Each element is a HashSet containing the names of formulas which have
	// the attribute. Elem is {String attrName -> HashSet of fNames}
	protected TreeMap attributes = new TreeMap();

	// Built-in attributes
	public static final String ATTR_AXIOM = "axiom"; // An axiom

	public static final String ATTR_PROVEN = "proven"; // Proven

	public FormulaManager(ApplicationJalroLor app, SymManager symMgr,
			FormulaBasedLanguage lang) {
		super(app);
		this.symMgr = symMgr;
		this.lang = lang;

		// Routes the symbol manager's removal callback to symMgr_onSymbolRemove, which reads the
		// live formulas map each time it runs.
		symMgr.addSymbolListener(new SymbolListener() {
			@Override
			public String onSymbolRemove(Symbol sym) {
				return symMgr_onSymbolRemove(sym);
			}
		});

		// Create built-in attributes
		try {
			addAttribute(ATTR_AXIOM);
			addAttribute(ATTR_PROVEN);
		} catch (FormulaAttributeException e) {
			throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
		}
	}

	public SpecificationLanguage getAssociatedLanguage() {
		return lang;
	}

	/**
	 * Registers an empty tag set. Defining the same name twice throws instead of silently
	 * replacing the set and losing the formulas already tagged.
	 */
	public void addAttribute(String name) throws FormulaAttributeException {
		Object attrObj = attributes.get(name);
		if (attrObj != null) {
			throw new FormulaAttributeException("Attribute " + name
					+ " already defined");
		}

		attributes.put(name, new HashSet());
	}

	/**
	 * Untags every formula and drops the attribute; the formulas themselves stay in the store. If
	 * a built-in attribute is removed, queryAxioms, queryProvenFormulas, addAxiom and
	 * setFormulaProven fail with InternalException afterwards.
	 */
	public void removeAttribute(String name) throws FormulaAttributeException {
		Object attrObj = attributes.get(name);
		if (attrObj == null)
			throw new FormulaAttributeException("Undefined Attribute " + name);

		Set attr = (Set) attrObj;
		attr.clear();

		attributes.remove(name);
	}

	/**
	 * Walks formulas in name order and keeps those whose name is in the attribute set. The
	 * returned TreeMap is new, but the Formula objects in it are the stored ones.
	 */
	public Map queryFormulas(String attrName) throws FormulaAttributeException {
		Object attrObj = attributes.get(attrName);
		if (attrObj == null)
			throw new FormulaAttributeException("Undefined Attribute "
					+ attrName);
		Set attr = (Set) attrObj;

		TreeMap result = new TreeMap();

		Iterator itr = formulas.entrySet().iterator();

		while (itr.hasNext()) {
			Map.Entry elem = (Map.Entry) itr.next();
			String name = (String) elem.getKey();
			Formula f = (Formula) elem.getValue();

			if (attr.contains(name)) {
				result.put(name, f);
			}
		}

		return result;
	}

	/**
	 * Either array may be null, meaning no constraint from that side. Every listed attribute is
	 * resolved up front, so an undefined name fails before any formula is examined. Example:
	 * {proven} and {axiom} returns proven non-axiom formulas, while null and {axiom} returns every
	 * non-axiom formula, which is how the theorem listing is built.
	 */
	public Map queryFormulas(String[] inclAttr, String[] exclAttr)
			throws FormulaAttributeException {
		LinkedList inclAttrObjs = new LinkedList();
		if (inclAttr != null) {
			for (int i = 0; i < inclAttr.length; i++) {
				String attrName = inclAttr[i];
				Object attrObj = attributes.get(attrName);
				if (attrObj == null)
					throw new FormulaAttributeException("Undefined Attribute "
							+ attrName);
				Set attr = (Set) attrObj;

				inclAttrObjs.add(attr);
			}
		}

		LinkedList exclAttrObjs = new LinkedList();
		if (exclAttr != null) {
			for (int i = 0; i < exclAttr.length; i++) {
				String attrName = exclAttr[i];
				Object attrObj = attributes.get(attrName);
				if (attrObj == null)
					throw new FormulaAttributeException("Undefined Attribute "
							+ attrName);
				Set attr = (Set) attrObj;

				exclAttrObjs.add(attr);
			}
		}

		TreeMap result = new TreeMap();

		Iterator itr = formulas.entrySet().iterator();

		while (itr.hasNext()) {
			Map.Entry elem = (Map.Entry) itr.next();
			String name = (String) elem.getKey();
			Formula f = (Formula) elem.getValue();

			boolean match = true;

			// The formula must have every included attribute
			Iterator itr2 = inclAttrObjs.iterator();
			// Stops at the first missing attribute. The same match flag also skips the exclusion
			// pass below once a formula has failed.
			while (itr2.hasNext() && match) {
				Set attr = (Set) itr2.next();
				if (!attr.contains(name))
					match = false;
			}

			// The formula must have none of the excluded attributes
			if (match) {
				itr2 = exclAttrObjs.iterator();
				while (itr2.hasNext() && match) {
					Set attr = (Set) itr2.next();
					if (attr.contains(name))
						match = false;
				}
			}

			if (match)
				result.put(name, f);
		}

		return result;
	}

	/**
	 * The axiom attribute is created in the constructor, so its absence is reported as an internal
	 * error rather than a user error.
	 */
	public Map queryAxioms() {
		try {
			return queryFormulas(ATTR_AXIOM);
		} catch (FormulaAttributeException e) {
			throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
		}
	}

	/**
	 * Same reasoning as queryAxioms, for the built-in proven attribute.
	 */
	public Map queryProvenFormulas() {
		try {
			return queryFormulas(ATTR_PROVEN);
		} catch (FormulaAttributeException e) {
			throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
		}
	}

	/**
	 * Returns null when no formula has this name.
	 */
	@Override
	public Formula queryFormula(String name) {
		return (Formula) formulas.get(name);
	}

	/**
	 * Collects attribute names in sorted order through a TreeSet. It returns null rather than an
	 * empty array when the formula has no attributes or does not exist, so callers must check for
	 * null.
	 */
	public String[] queryFormulaAttributes(String name) {
		TreeSet resultSet = new TreeSet();

		Iterator itr = attributes.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry elem = (Map.Entry) itr.next();
			Set attr = (Set) elem.getValue();

			if (attr.contains(name)) {
				resultSet.add(elem.getKey());
			}
		}

		// Convert the TreeSet to array
		int numItems = resultSet.size();
		if (numItems > 0) {
			String resultStr[] = new String[numItems];
			resultStr = (String[]) resultSet.toArray(resultStr);
			return resultStr;
		} else
			return null;
	}

	/**
	 * attrs must be non-null; pass an empty array for no attributes. A duplicate name throws
	 * before anything changes. The formula is stored before tagging so that removeFormula can undo
	 * both the map entry and any tags already added when a later attribute name turns out to be
	 * undefined.
	 */
	public void addFormula(NamedFormula nFormula, String[] attrs)
			throws FormulaException, TypeMismatchException {
		String name = nFormula.getName();
		Formula f = nFormula.getFormula();

		if (queryFormula(name) != null)
			throw new FormulaException("Duplicate formula identifier: " + name);

		formulas.put(name, f);

		try {
			for (int i = 0; i < attrs.length; i++) {
				String attrName = attrs[i];
				Object attrObj = attributes.get(attrName);
				if (attrObj == null)
					throw new FormulaAttributeException(
							"Undefined Attribute " + attrName);
				Set attr = (Set) attrObj;

				attr.add(name);
			}
		} catch (FormulaAttributeException e) {
			// Rollback
			removeFormula(name);

			throw e;
		}

		// Do not bother removing formula and attr when exception is thrown
		performTypecheck(f, true);
	}

	/**
	 * Adds the formulas in array order, giving each the same attributes. On a FormulaException,
	 * index i points at the failing entry, which addFormula either never stored or has already
	 * rolled back, so only entries 0 to i-1 are removed. Example: with three formulas where the
	 * third reuses a stored name, the first two are removed and the exception is rethrown.
	 */
	public void addFormulas(NamedFormula[] nFormulas, String[] attrs)
			throws FormulaException, TypeMismatchException {
		int i = 0;
		try {
			for (; i < nFormulas.length; i++) {
				addFormula(nFormulas[i], attrs);
			}
		} catch (FormulaException e) {
			// Rollback
			for (i = i - 1; i >= 0; i--) {
				removeFormula(nFormulas[i].getName());
			}

			throw e;
		}
	}

	/**
	 * Tags with the axiom attribute only. An undefined-attribute error cannot come from user input
	 * here, so it becomes an InternalException, while duplicate and type errors pass through to
	 * the caller.
	 */
	public void addAxiom(NamedFormula nAxiom) throws FormulaException,
			TypeMismatchException {
		String[] attrs = { ATTR_AXIOM };

		try {
			addFormula(nAxiom, attrs);
		} catch (FormulaAttributeException e) {
			throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
		}
	}

	/**
	 * Same rollback scheme as addFormulas, applied through addAxiom, so a failed batch leaves none
	 * of its earlier axioms behind.
	 */
	public void addAxioms(NamedFormula[] nAxioms) throws FormulaException,
			TypeMismatchException {
		int i = 0;
		try {
			for (; i < nAxioms.length; i++) {
				addAxiom(nAxioms[i]);
			}
		} catch (FormulaException e) {
			// Rollback
			for (i = i - 1; i >= 0; i--) {
				removeFormula(nAxioms[i].getName());
			}

			throw e;
		}
	}

	/**
	 * Does nothing when the name is unknown. Otherwise it also removes the name from every
	 * attribute set, which keeps the attribute sets in step with the store.
	 */
	public void removeFormula(String name) {
		if (formulas.remove(name) != null) {
			Iterator itr = attributes.entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry elem = (Map.Entry) itr.next();
				Set attr = (Set) elem.getValue();

				attr.remove(name);
			}
		}
	}

	/**
	 * An undefined attribute reads as false here instead of throwing, unlike the query and set
	 * methods.
	 */
	public boolean isFormulaAttribute(String name, String attrName) {
		Object attrObj = attributes.get(attrName);
		if (attrObj == null) {
			return false;
		}
		Set attr = (Set) attrObj;

		return attr.contains(name);
	}

	public boolean isFormulaAxiom(String name) {
		return isFormulaAttribute(name, ATTR_AXIOM);
	}

	public boolean isFormulaProven(String name) {
		return isFormulaAttribute(name, ATTR_PROVEN);
	}

	/**
	 * Adding a tag that is already present, or removing one that is absent, leaves the set
	 * unchanged. The formula must exist, which keeps the attribute sets from naming formulas that
	 * are not stored.
	 */
	public void setFormulaAttribute(String name, String attrName, boolean flag)
			throws FormulaException {
		if (!formulas.containsKey(name))
			throw new FormulaException("Undefined formula identifier: " + name);

		Object attrObj = attributes.get(attrName);
		if (attrObj == null)
			throw new FormulaAttributeException("Undefined Attribute "
					+ attrName);
		Set attr = (Set) attrObj;

		if (flag)
			attr.add(name);
		else
			attr.remove(name);
	}

	/**
	 * The proven attribute is built in, so an undefined-attribute error is internal, while an
	 * unknown formula name still surfaces as a FormulaException.
	 */
	public void setFormulaProven(String name, boolean flag)
			throws FormulaException {
		try {
			setFormulaAttribute(name, ATTR_PROVEN, flag);
		} catch (FormulaAttributeException e) {
			throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
		}
	}

	/**
	 * Checks whether the given formula is one of the formulas having the given
	 * attribute, either by identity or, if checkEqual is set, by equality.
	 * 
	 * @throws FormulaAttributeException
	 */
	public boolean hasFormulaAttribute(Formula f, String attrName,
			boolean checkEqual) throws FormulaAttributeException {
		Object attrObj = attributes.get(attrName);
		if (attrObj == null)
			throw new FormulaAttributeException("Undefined Attribute "
					+ attrName);
		Set attr = (Set) attrObj;

		// Looks up each tagged name in the store. Identity is tested first; with checkEqual false,
		// a distinct formula that merely equals a tagged one does not count.
		Iterator itr = attr.iterator();
		while (itr.hasNext()) {
			String fName = (String) itr.next();

			Formula fReal = (Formula) formulas.get(fName);

			if (f == fReal)
				return true;

			if (checkEqual && fReal.equals(f))
				return true;
		}

		return false;
	}

	/**
	 * Removes formulas one at a time through removeFormula, so each name is also cleared from
	 * every attribute set. The attributes themselves, user-defined ones included, are kept. A
	 * fresh iterator is taken on each pass because removing entries invalidates the previous one.
	 */
	public void reset() {
		// Clear all formulas
		while (formulas.size() > 0) {
			String name = (String) formulas.keySet().iterator().next();
			removeFormula(name);
		}
	}

	/**
	 * Returns names, not symbols: those referenced by f, with withNew passed through to
	 * getReferencedSymbols, plus every name the symbol manager currently knows when withKnown is
	 * set. The result fits the nameSet parameter of generateUniqueName.
	 */
	public Set getNamesOfKnownSymbols(Formula f, boolean withNew,
			boolean withKnown) {
		HashSet symbolSet = new HashSet();
		f.getReferencedSymbols(symbolSet, withNew);

		HashSet nameSet = new HashSet(symbolSet.size());
		Iterator itr = symbolSet.iterator();
		while (itr.hasNext()) {
			Symbol sym = (Symbol) itr.next();
			nameSet.add(sym.getName());
		}

		if (withKnown) {
			Map knownSymbols = symMgr.querySymbols();
			nameSet.addAll(knownSymbols.keySet());
		}

		return nameSet;
	}

	/**
	 * With preferLast, everything from the last underscore on is replaced by the new suffix;
	 * otherwise the suffix is appended. Examples: ("x_2", "3", true) gives "x_3", ("x", "2", true)
	 * gives "x_2", and ("_x", "2", true) gives "_x_2", because an underscore at index 0 is not
	 * treated as a separator.
	 */
	public String appendToName(String id, String add, boolean preferLast) {
		int idxExist = -1;
		if (preferLast)
			idxExist = id.lastIndexOf("_");

		if (idxExist == -1 || idxExist == 0) {
			// At the end
			return id + "_" + add;
		} else {
			// In the middle
			String idAppended = id.substring(0, idxExist) + "_" + add;
			return idAppended;
		}
	}

	/**
	 * Tries the id unchanged, then suffixes counting up from 2. From the third candidate on,
	 * preferLast replaces the previous suffix instead of stacking a new one. Example: with f and
	 * f_2 taken, f_2 is tried first, then rewritten to f_3, which is returned.
	 */
	public String generateUniqueName(String id, Set nameSet) {
		String newId = id;
		int idx = 1;

		while (nameSet.contains(newId)) {
			idx++;

			newId = appendToName(newId, Integer.toString(idx), idx > 2);
		}

		return newId;
	}

	/**
	 * Generates the string from given formula such that it fits within the
	 * specified width.
	 * 
	 * @param indentQuant
	 *            whether to indent the child of quantifier under it
	 */
	public void wrapFormulaStrg(String fStrg, StringBuilder result,
			int width, boolean indentQuant) {
		// lenPrefix is how many delimiter characters stay on the current segment. A value of 2
		// keeps both the dot or parenthesis and the space, while 1 leaves the space to start the
		// next segment.
		int lenPrefix = indentQuant ? 1 : 2;

		int fStrgLen = fStrg.length();
		int idxEnd, idxPrev = 0, idxStart = 0, idxEnd2;

		// Segments end at a dot followed by a space, or, when there is none, at a closing
		// parenthesis followed by a space.
		if ((idxEnd = fStrg.indexOf(". ", 0)) == -1)
			idxEnd = fStrg.indexOf(") ", 0);

		// Example with width 6, indentQuant false and "A x. B y. P(x,y)" (length 16): the segments
		// "A x. ", "B y. " and "P(x,y)" are appended in turn. The spans checked before the second
		// and third segments are 8 and 9, both over 6, so the result is "A x. \nB y. \nP(x,y)".
		while (idxStart < fStrgLen) {
			result.append(fStrg.substring(idxStart, idxEnd + lenPrefix));

			if ((idxEnd2 = fStrg.indexOf(". ", idxEnd + lenPrefix)) == -1)
				idxEnd2 = fStrg.indexOf(") ", idxEnd + lenPrefix);

			// When no later delimiter exists, the end of the string is used as the next break,
			// offset so that idxEnd + lenPrefix reaches fStrgLen and the loop ends after the last
			// segment.
			if (idxEnd2 == -1)
				idxEnd2 = fStrgLen - lenPrefix;

			// idxEnd - idxPrev measures the current line so far and idxEnd2 - idxEnd measures the
			// next segment. A newline is added only if their sum passes width and more than five
			// characters remain, so a short tail stays on the line.
			if ((idxEnd - idxPrev) + (idxEnd2 - idxEnd) > width
					&& (fStrgLen - idxEnd) > 5) {
				// This break is too long. Need to break it up.
				if (indentQuant)
					result.append("\n ");
				else
					result.append("\n");
				// The next line is measured from just after the delimiter written above.
				idxPrev = idxEnd + lenPrefix;
			}

			idxStart = idxEnd + lenPrefix;
			idxEnd = idxEnd2;
		}
	}

	/**
	 * The base version rejects every class; a subclass maps its binary operator classes to new
	 * nodes.
	 */
	public Formula makeBinOp(Class clazz, Formula lChild, Formula rChild)
			throws FormulaStructException {
		throw new FormulaStructException(
				"Invalid class for binary operator");
	}

	public Formula makeBinOp(BinOp op, Formula lChild, Formula rChild) {
		try {
			return makeBinOp(op.getClass(), lChild, rChild);
		} catch (FormulaStructException e) {
			// BinOp is inherently OK.
			// This error must be caused by overwritten makeBinOp
			throw new InternalException(InternalException.FM_STRUCT_INVALID);
		}
	}

	/**
	 * The base version rejects every class; a subclass maps its unary operator classes to new
	 * nodes.
	 */
	public Formula makeUnOp(Class clazz, Formula child)
			throws FormulaStructException {
		throw new FormulaStructException(
				"Invalid class for unary operator");
	}

	public Formula makeUnOp(UnOp op, Formula child) {
		try {
			return makeUnOp(op.getClass(), child);
		} catch (FormulaStructException e) {
			// UnOp is inherently OK.
			// This error must be caused by overwritten makeUnOp
			throw new InternalException(InternalException.FM_STRUCT_INVALID);
		}
	}

	/**
	 * Parse the formula and typecheck it.
	 */
	public Formula parseFormula(String fStrg)
			throws DuplicateDeclarationException, TypeMismatchException,
			UnknownSymbolException {
		FormulaFactory fFactory;
		try {
			// lang.parseFormula yields a factory rather than a finished formula. ANTLR recognition
			// errors become SyntaxErrorException carrying their column and line, and token stream
			// errors become ParseErrorException.
			fFactory = lang.parseFormula(fStrg);
		} catch (RecognitionException e) {
			throw new SyntaxErrorException(e.getMessage(), e.getColumn(), e.getLine());
		} catch (TokenStreamException e) {
			throw new ParseErrorException(e.getMessage());
		}
		// makeTemp builds the formula against symMgr, with autodeclaration following the manager's
		// current setting.
		Formula f = fFactory.makeTemp(symMgr, symMgr.isAutodeclEnabled());

		return f;
	}

	/**
	 * Works on a TmpDeclReceiver over symMgr, and symbols are copied back only after every
	 * referenced symbol has passed. A mismatch found midway therefore throws before symMgr is
	 * touched.
	 */
	public void performTypecheck(Formula f, boolean withNew)
			throws TypeMismatchException {
		// Create a temporary symbol manager to do the typecheck
		TmpDeclReceiver tmpSymMgr = new TmpDeclReceiver(symMgr);

		HashSet referencedSymbols = new HashSet();
		f.getReferencedSymbols(referencedSymbols, false);

		// Build an integral list of symbols used in f
		Iterator itr = referencedSymbols.iterator();
		while (itr.hasNext()) {
			Symbol sym = (Symbol) itr.next();

			// A name already known to the temporary receiver must refer to an equal symbol. Two
			// differing symbols with the same name fail with TypeMismatchException.
			Symbol tmpSym = tmpSymMgr.querySymbol(sym.getName());
			if (tmpSym == null) {
				// No match found in tmpSymMgr
				try {
					tmpSymMgr.addSymbol(sym);
				} catch (DeclException e) {
					throw new InternalException(InternalException.FM_DECL_FAILED);
				}
			} else {
				// Found a match in tmpSymMgr.
				// Sanity check: make sure the symbols are homogenous.
				if (!tmpSym.equals(sym)) {
					throw new TypeMismatchException(
							"Inconsistent usage of " + sym.getName());
				}
			}
		}

		// Copy the new symbols into the symbol manager
		try {
			tmpSymMgr.copySymbols(symMgr);
		} catch (DeclException e) {
			throw new InternalException(InternalException.FM_DECL_FAILED);
		}
	}

	@Override
	protected void onActivate() {
		try {
			// Each command is built from a pattern, a help page loaded as a system resource, the
			// language manager and a processor. The first word of each pattern is the name
			// onDeactivate unregisters, so the two lists must stay in step.
			Command cmdDisplay = new Command(
					"display [f:formula]",
					ClassLoader
							.getSystemResource("data/help/cmd/frm/display.html"),
					app.langMgr, false, new CommandProcessor() {
						@Override
						public JalroLorBaseAST processingRequested(
								CommandEvent evt) {
							CommandEvent evt2 = evt;
							FormulaManager frmMgr = FormulaManager.this;

							ParameterSet params = evt2.getParameters();
							FormulaFactory fFactory = (FormulaFactory) params
									.getSingularParameter("f");

							Formula f;
							String fStrg;

							// Prints the formula after a leading space. A TypecheckException goes
							// to the error output instead of propagating, and the handler returns
							// null either way.
							try {
								f = fFactory.makeTemp(frmMgr.symMgr,
										frmMgr.symMgr.isAutodeclEnabled());
								fStrg = " " + f.toString();
								frmMgr.app.ioMgr.quickOutput(fStrg);
							} catch (TypecheckException e) {
								frmMgr.app.ioMgr.quickErrorOutput(e
										.getMessage());
							}

							return null;
						}
					});
			app.cmdMgr.registerSysCmd(cmdDisplay);

			Command cmdAxiom = new Command(
					"axiom [(singleID:id ' '* ':' ' '* singleFrm:formula)?]",
					ClassLoader
							.getSystemResource("data/help/cmd/frm/axiom.html"),
					app.langMgr, false, new CommandProcessor() {
						@Override
						public JalroLorBaseAST processingRequested(
								CommandEvent evt) {
							CommandEvent evt2 = evt;
							FormulaManager frmMgr = FormulaManager.this;

							// Chooses axiom or theorem behaviour from the invoked command name,
							// ignoring case.
							boolean isAxiom = (evt2.getCmdName()
									.compareToIgnoreCase("axiom") == 0);

							ParameterSet params = evt2.getParameters();
							JalroLorBaseAST pnid = params
									.getSingularParameter("singleID");
							JalroLorBaseAST pnfrm = params
									.getSingularParameter("singleFrm");

							NamedFormula nFrm;
							Formula fNew;
							String fStrg;

							// An identifier means add. The pattern pairs the id with a formula, so
							// an id without a formula indicates a malformed AST.
							if (pnid != null) {
								// Add an axiom or theorem
								if (pnfrm == null)
									throw new InternalException(InternalException.FM_AST_INVALID);

								try {
									SymManager autoSymMgr = null;
									if (frmMgr.symMgr.isAutodeclEnabled())
										autoSymMgr = frmMgr.symMgr;

									String id = ((IdentifierNode) pnid)
											.getIdentifier();
									fNew = ((FormulaFactory) pnfrm).make(
											frmMgr.symMgr, autoSymMgr);
									nFrm = new NamedFormula(id, fNew);

									// Theorems are stored with no attributes; the proven flag is
									// set separately through setFormulaProven.
									if (isAxiom)
										frmMgr.addAxiom(nFrm);
									else
										frmMgr
												.addFormula(nFrm,
														new String[0]);

									// Echoes the new entry with isDup false, so no proven marker
									// is shown.
									fStrg = " "
											+ frmMgr
													.describeFormula(nFrm,
															false);
									frmMgr.app.ioMgr.quickOutput(fStrg);
								} catch (TypecheckException e) {
									frmMgr.app.ioMgr.quickErrorOutput(e
											.getMessage());
								} catch (FormulaException e) {
									frmMgr.app.ioMgr.quickErrorOutput(e
											.getMessage());
								}

								return null;
							} else {
								// Default. Display axioms or theorems
								IODocument outDoc;

								Map listFrm;
								String quant;
								if (isAxiom) {
									quant = "axioms";
									listFrm = frmMgr.queryAxioms();
								} else {
									quant = "theorems";
									// Theorems are all formulas without the axiom tag, whether
									// proven or not.
									String[] exclAttrs = { ATTR_AXIOM };
									try {
										listFrm = frmMgr.queryFormulas(null,
												exclAttrs);
									} catch (FormulaAttributeException e) {
										throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
									}
								}

								// Prepare the outputting
								fStrg = "List of known " + quant + "\n\n";
								// The document collects a heading and one entry per formula in
								// name order. stopOutput is called last, after the short notice,
								// to end the output started here.
								outDoc = frmMgr.app.ioMgr.startOutput(true,
										null);
								outDoc.appendString(fStrg, "heading1");

								Iterator itr = listFrm.entrySet().iterator();
								if (itr.hasNext() == false) {
									fStrg = "No " + quant + " available.";
									outDoc.appendString(fStrg, "output");
								} else {
									while (itr.hasNext()) {
										Map.Entry elem = (Map.Entry) itr
												.next();
										String fName = (String) elem.getKey();
										Formula f = (Formula) elem.getValue();
										nFrm = new NamedFormula(fName, f);
										fStrg = frmMgr.describeFormula(nFrm,
												true)
												+ "\n";
										outDoc.appendString(fStrg,
												"outputWrapIndent");
									}
								}

								fStrg = " Showing " + quant + "...";
								frmMgr.app.ioMgr.quickOutput(fStrg);

								frmMgr.app.ioMgr.stopOutput(outDoc);
								return null;
							}
						}
					});
			app.cmdMgr.registerSysCmd(cmdAxiom);

			Command cmdTheorem = new Command(
					"theorem [(singleID:id ' '* ':' ' '* singleFrm:formula)?]",
					ClassLoader.getSystemResource(
							"data/help/cmd/frm/theorem.html"), app.langMgr,
					false, new CommandProcessor() {
						@Override
						public JalroLorBaseAST processingRequested(
								CommandEvent evt) {
							CommandEvent evt2 = evt;
							FormulaManager frmMgr = FormulaManager.this;

							// For a theorem invocation this is false, so new entries get no
							// attributes and the listing excludes axioms.
							boolean isAxiom = (evt2.getCmdName()
									.compareToIgnoreCase("axiom") == 0);

							ParameterSet params = evt2.getParameters();
							JalroLorBaseAST pnid = params
									.getSingularParameter("singleID");
							JalroLorBaseAST pnfrm = params
									.getSingularParameter("singleFrm");

							NamedFormula nFrm;
							Formula fNew;
							String fStrg;

							if (pnid != null) {
								// Add an axiom or theorem
								if (pnfrm == null)
									throw new InternalException(InternalException.FM_AST_INVALID);

								try {
									SymManager autoSymMgr = null;
									if (frmMgr.symMgr.isAutodeclEnabled())
										autoSymMgr = frmMgr.symMgr;

									String id = ((IdentifierNode) pnid)
											.getIdentifier();
									fNew = ((FormulaFactory) pnfrm).make(
											frmMgr.symMgr, autoSymMgr);
									nFrm = new NamedFormula(id, fNew);

									if (isAxiom)
										frmMgr.addAxiom(nFrm);
									else
										frmMgr
												.addFormula(nFrm,
														new String[0]);

									fStrg = " "
											+ frmMgr
													.describeFormula(nFrm,
															false);
									frmMgr.app.ioMgr.quickOutput(fStrg);
								} catch (TypecheckException e) {
									frmMgr.app.ioMgr.quickErrorOutput(e
											.getMessage());
								} catch (FormulaException e) {
									frmMgr.app.ioMgr.quickErrorOutput(e
											.getMessage());
								}

								return null;
							} else {
								// Default. Display axioms or theorems
								IODocument outDoc;

								Map listFrm;
								String quant;
								if (isAxiom) {
									quant = "axioms";
									listFrm = frmMgr.queryAxioms();
								} else {
									quant = "theorems";
									String[] exclAttrs = { ATTR_AXIOM };
									try {
										listFrm = frmMgr.queryFormulas(null,
												exclAttrs);
									} catch (FormulaAttributeException e) {
										throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
									}
								}

								// Prepare the outputting
								fStrg = "List of known " + quant + "\n\n";
								outDoc = frmMgr.app.ioMgr.startOutput(true,
										null);
								outDoc.appendString(fStrg, "heading1");

								Iterator itr = listFrm.entrySet().iterator();
								if (itr.hasNext() == false) {
									fStrg = "No " + quant + " available.";
									outDoc.appendString(fStrg, "output");
								} else {
									while (itr.hasNext()) {
										Map.Entry elem = (Map.Entry) itr
												.next();
										String fName = (String) elem.getKey();
										Formula f = (Formula) elem.getValue();
										nFrm = new NamedFormula(fName, f);
										fStrg = frmMgr.describeFormula(nFrm,
												true)
												+ "\n";
										outDoc.appendString(fStrg,
												"outputWrapIndent");
									}
								}

								fStrg = " Showing " + quant + "...";
								frmMgr.app.ioMgr.quickOutput(fStrg);

								frmMgr.app.ioMgr.stopOutput(outDoc);
								return null;
							}
						}
					});
			app.cmdMgr.registerSysCmd(cmdTheorem);

			Command cmdFormula = new Command(
					"formula [id:id] -> formula",
					ClassLoader
							.getSystemResource("data/help/cmd/frm/formula.html"),
					app.langMgr, false, new CommandProcessor() {
						@Override
						public JalroLorBaseAST processingRequested(
								CommandEvent evt) {
							CommandEvent evt2 = evt;
							FormulaManager frmMgr = FormulaManager.this;

							ParameterSet params = evt2.getParameters();
							// The pattern makes the id mandatory, so a missing one is an internal
							// error. An unknown name is a user error and is returned as an
							// ErrorNode.
							IdentifierNode idNode = (IdentifierNode) params
									.getSingularParameter("id");
							if (idNode == null)
								throw new InternalException(InternalException.FM_CMD_PARAM_FAILED);

							String id = idNode.getIdentifier();

							Formula f = frmMgr.queryFormula(id);
							if (f == null) {
								return new ErrorNode("unknown formula " + id);
							}

							// The command is declared to produce a formula, so the stored formula
							// is turned back into an AST for whatever consumes the result.
							return FormulaFactory.formulaToAST(f);
						}
					});
			app.cmdMgr.registerSysCmd(cmdFormula);
		} catch (CommandException e) {
			throw new InternalException(InternalException.FM_CMD_FAILED);
		}
	}

	@Override
	protected void onDeactivate() {
		try {
			// These names must match the first words of the patterns registered in onActivate.
			app.cmdMgr.unregisterSysCmd("display");
			app.cmdMgr.unregisterSysCmd("axiom");
			app.cmdMgr.unregisterSysCmd("theorem");
			app.cmdMgr.unregisterSysCmd("formula");
		} catch (CommandException e) {
			throw new InternalException(InternalException.FM_CMD_FAILED);
		}
	}

	/**
	 * Get the listing of substances which depends on a given symbol. To be
	 * registered into symMgr.addSymbolListener()
	 */
	protected String symMgr_onSymbolRemove(Symbol sym) {
		// Scans in name order and reports only the first formula that references sym, as "formula
		// <name>". The empty string means no formula depends on it. Example: if formulas a and b
		// both reference sym, the result is "formula a".
		Iterator itr = formulas.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry fEntry = (Map.Entry) itr.next();
			String fName = (String) fEntry.getKey();
			Formula f = (Formula) fEntry.getValue();

			if (f.isSymbolReferenced(sym, false)) {
				String desc = "formula " + fName;

				return desc;
			}
		}

		return "";
	}

	/**
	 * The base versions of this and the next two factory hooks always throw InternalException. Any
	 * subclass whose code paths reach them has to override them.
	 */
	protected Quantifier makeQuant(Quantifier oldQuant, VariableSymbol varSym,
			Formula child) {
		throw new InternalException(InternalException.FM_STRUCT_INVALID);
	}

	protected VariableSymbol makeVarSymbol(VariableSymbol varSym, String newName) {
		throw new InternalException(InternalException.FM_STRUCT_INVALID);
	}

	protected Variable makeVar(VariableSymbol symDecl) {
		throw new InternalException(InternalException.FM_STRUCT_INVALID);
	}

	private String describeFormula(NamedFormula nFrm, boolean isDup) {
		String fName = nFrm.getName();

		String fStrg = fName + " : ";

		if (isFormulaAxiom(fName))
			fStrg += "AXIOM";
		else {
			fStrg += "THEOREM";
			if (isDup) {
				if (isFormulaAttribute(fName, ATTR_PROVEN))
					fStrg += "(" + "\u2713" + ")";
				else
					fStrg += "(" + "-" + ")";
			}
		}

		fStrg += " " + nFrm.getFormula().toString();

		return fStrg;
	}
}
