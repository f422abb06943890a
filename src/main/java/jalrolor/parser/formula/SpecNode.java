package jalrolor.parser.formula;

import antlr.Token;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.IdentifierSeqNode;
import jalrolor.parser.ast.BinaryNode;
import jalrolor.sym.Symbol;
import jalrolor.sym.SymbolProvider;
import jalrolor.sym.Type;
import jalrolor.sym.VariableSymbol;

/**
 * An abstract syntax tree node representing the AST factories
 * for sequences of quantified variables
 * of the form:<br>
 * X,Y,Z : type
 */
public class SpecNode extends BinaryNode
{
  /*
   * Constructs a factory for variables
   * with the specified type and names
   */
  public SpecNode(Token token)
  {
    super(token);
  }

  /*
   * @return An array of VariableSymbol instances
   * for this node, using the symbols in symbolProvider to resolve
   * type names and throwing an exception if a variable name
   * occurs more than once.
   *
   * @throws DuplicateDeclarationException If there are duplicate symbols in the array.
   * @throws TypeMismatchException If a symbol is used with the wrong type.
   * @throws UnknownSymbolException If a symbol being looked up doesn't exist.
   */
  public VariableSymbol[] getDeclarations(SymbolProvider symbolProvider)
         throws  DuplicateDeclarationException,
                 UnknownSymbolException, TypeMismatchException
  {
    // Get IDs
    String[] variableNames = ((IdentifierSeqNode) left()).getIdentifier();

    // Get the type for the variables
    String typeName = ((IdentifierNode) right()).getIdentifier();

    Symbol typeSymbol = null;
    // Type names are never implicitly declared; an unknown type name always throws.
    if ((typeSymbol = symbolProvider.querySymbol(typeName)) == null)
      throw new UnknownSymbolException("Unknown symbol " + typeName);
    else if (!(typeSymbol instanceof Type))
      throw new TypeMismatchException("Illegal use of symbol " + typeName);

    // Check for duplicate names for the variables
    int length = variableNames.length;
    // This is a quadratic pairwise check of the names in one group, and the first repeated name is
    // reported.
    for (int i = 0; i < length; i++)
      for (int j = 0; j < i; j++)
        if (variableNames[i].equals(variableNames[j]))
          throw new DuplicateDeclarationException("Duplicate declaration of symbol " + variableNames[i]);

    // Build the declarations
    VariableSymbol[] varSymbols = new VariableSymbol[length];
    // Every variable in the group gets the same type.
    for (int i = 0; i < length; i++)
      varSymbols[i] = new VariableSymbol(variableNames[i], (Type) typeSymbol);
    return varSymbols;
  }
} // End class SpecNode
