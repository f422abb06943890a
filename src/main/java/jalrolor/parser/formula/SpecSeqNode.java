package jalrolor.parser.formula;

import java.util.LinkedList;
import java.util.List;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.ast.MultiNode;
import jalrolor.sym.SymbolProvider;
import jalrolor.sym.VariableSymbol;

/**
 * An abstract syntax tree node representing the AST factories
 * for sequences of quantified variable specifications
 * of the form:<br>
 * X,Y,Z : type, A,B : type, C : type
 */
public class SpecSeqNode extends MultiNode
{
  /*
   * Fetches the declarations for a
   * specification sequences node.
   *
   * @param symbolProvider Used to look up the declared types.
   *
   * @return An array of VariableSymbol
   * instances, produced using the symbols in symbolProvider
   * to resolve type names.
   *
   * @throws DuplicateDeclarationException If there are duplicate symbols in the list.
   * @throws TypeMismatchException If a symbol is used with the wrong type.
   * @throws UnknownSymbolException If a symbol being looked up doesn't exist.
   */
  public VariableSymbol[] getDeclarations(SymbolProvider symbolProvider)
           throws DuplicateDeclarationException,
                   UnknownSymbolException, TypeMismatchException
  {
    LinkedList<VariableSymbol> varList = new LinkedList<VariableSymbol>();

    // Each child is assumed to be a SpecNode; the cast is unchecked.
    for (SpecNode currentNode : (List<SpecNode>) getChildren())
    {
      // Get the declarations in the specNode
      VariableSymbol[] definitions = currentNode.getDeclarations(symbolProvider);

      // Check for duplicate names for the variables
      int length;
      // contains relies on VariableSymbol.equals, so whether two names across groups count as
      // duplicates depends on how that method compares them, not only on the names.
      for (int i = 0; i < (length = definitions.length); i++)
        if (varList.contains(definitions[i]))
          throw new DuplicateDeclarationException("Duplicate declaration of symbol " + definitions[i].getName());

      // Build up list of defined variables
      for (int i = 0; i < length; i++)
        varList.addLast(definitions[i]);
    }

    // The declaration order across groups is kept, and it sets the nesting order of the
    // quantifiers.
    return varList.toArray(new VariableSymbol[varList.size()]);
  }

} // End class SpecSeqNode
