/*
 * Builds a function or predicate symbol for a declared name. The argument type names come from the
 * left child and the return type name from the right child.
 */
package jalrolor.parser.constblock;

import antlr.Token;

import jalrolor.parser.IdentifierNode;
import jalrolor.parser.IdentifierSeqNode;
import jalrolor.parser.ast.BinaryNode;
import jalrolor.sym.FunctionSymbol;
import jalrolor.sym.IntermediateType;
import jalrolor.sym.PredicateSymbol;
import jalrolor.sym.Type;
import jalrolor.sym.TypedSymManager;

/**
 * Factory class for creating function objects.
 *
 */
public class FunctionFactory extends BinaryNode {

    public FunctionFactory(Token token) {
        super(token);
    }

    public FunctionSymbol makeSymDecl(String s) {
        String[] identifiers = ((IdentifierSeqNode) left()).getIdentifier();
        String retType = ((IdentifierNode) right()).getIdentifier();
        // The arity is the number of argument type names, and each name is wrapped in its own
        // IntermediateType in the same order.
        int count = identifiers.length;
        Type[] argumentTypes
                = new Type[count];
        for (int i = 0; i < count; i++) {
            argumentTypes[i]
                    = new IntermediateType(identifiers[i]);
        }
        // A boolean return type makes a PredicateSymbol with no return type. For example,
        // arguments A and B returning the boolean type give a two-place predicate.
        if (retType.equals(
                TypedSymManager.boolType.getName())) {
            return new PredicateSymbol(
                    s, count, argumentTypes);
        }
        else {
            IntermediateType intermType =
                    new IntermediateType(retType);
            return new FunctionSymbol(
                    s, count, argumentTypes, intermType);
        }
    }
}
