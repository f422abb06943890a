package jalrolor.parser.ast;

/**
 * Abstract parent class for AST nodes with no children defined (i.e.
 * leaves).  Provides common functionality to ease construction of AST in the
 * parser grammar.
 *
 */
public abstract class SpecialNode extends JalroLorBaseAST {
}
