/*
 * Turns a definition node into a SymbolDefinition. Its children are the defined symbol's name, an
 * optional sequence of parameter names, and a FormulaFactory whose formula becomes the body.
 */
package jalrolor.parser.defblock;

import antlr.Token;

import java.util.Iterator;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.Formula;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.IdentifierSeqNode;
import jalrolor.parser.ast.MultiNode;
import jalrolor.parser.formula.FormulaFactory;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.Symbol;
import jalrolor.sym.SymbolDefinition;
import jalrolor.sym.SymbolProvider;

public class DefinitionFactory extends MultiNode {

    public DefinitionFactory(Token token) {
        super(token);
    }

    public SymbolDefinition make(SymbolProvider sourceSP, DeclReceiver destDR)
            throws DuplicateDeclarationException, TypeMismatchException,
            UnknownSymbolException {
        Iterator iterator = getChildren().iterator();
        String defineeName = ((IdentifierNode) iterator.next()).getIdentifier();
        // The name must already be known to the provider; otherwise UnknownSymbolException is
        // thrown before any formula is built.
        Symbol defineeSymbol = sourceSP.querySymbol(defineeName);
        if (defineeSymbol == null) {
            throw new UnknownSymbolException("Unknown symbol " + defineeName);
        }

        // The parameter list between the name and the formula is optional
        String[] parName = null;
        Object obj = iterator.next();
        // When the second child is an IdentifierSeqNode, it supplies the parameter names and the
        // iterator moves on to the formula. Otherwise parName stays null and that child is taken
        // as the formula.
        if (obj instanceof IdentifierSeqNode) {
            parName = ((IdentifierSeqNode) obj).getIdentifier();
            obj = iterator.next();
        }
        FormulaFactory formulaFactory = (FormulaFactory) obj;
        Formula formula = formulaFactory.make(sourceSP, destDR);

        return new SymbolDefinition(defineeSymbol, parName, formula);
    }
}
