package jalrolor.parser.formula;

/**
 * An abstract syntax tree node representing the formula-
 * AST factories for atomic formulas.
 */
public class FormulaAtomicFactory extends UnaryFormulaNode
{
} // End class FormulaAtomicFactory
