/*
 * Builds an ElementaryType carrying the declared name. Unlike the other specifications, it reads
 * no child node.
 */
package jalrolor.parser.constblock;

import antlr.Token;

import jalrolor.sym.ElementaryType;
import jalrolor.sym.Symbol;

/**
 *
 * Factory class for creating <code>Type</code> objects.
 *
 */
public class TypeFactory extends ConstspecNode {

    public TypeFactory(Token token) {
        super(token);
    }

    @Override
    public Symbol makeSymDecl(String s) {
        return new ElementaryType(s);
    }
}
