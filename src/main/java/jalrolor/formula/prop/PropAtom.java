/*
 * Represents a propositional atom as a boolean constant tied to one atom symbol, which it returns
 * both as its symbol and as its atom symbol. Symbol queries, printing and symbol length all answer
 * from that single symbol. Equality and hashing rely on the hash code and name fields inherited
 * from the superclass.
 */
package jalrolor.formula.prop;

import java.util.Set;

import jalrolor.formula.Atom;
import jalrolor.formula.BooleanConstant;
import jalrolor.sym.Symbol;
import jalrolor.sym.prop.PropAtomSymbol;

/**
 * Atom in propositional logic.
 */
public final class PropAtom extends BooleanConstant implements Atom {
  /** The symbol which represents this atom. */
  protected final PropAtomSymbol symbol;

  /**
   * Constructs the atom.
   * 
   * @param symbol
   *            the symbol which represents this atom
   */
  public PropAtom(PropAtomSymbol symbol) {
    super(symbol);
    this.symbol = symbol;
  }

  @Override
  public final PropAtomSymbol getSymbol() {
    return this.symbol;
  }

  @Override
  public final Symbol getAtomSymbol() {
    return this.symbol;
  }

  @Override
  public final boolean isSymbolReferenced(Symbol symbol, boolean aware) {
    // The aware flag has no effect here; only equality with this atom's own symbol counts.
    return this.symbol.equals(symbol);
  }

  @Override
  public final boolean isNameReferenced(String name, boolean aware) {
    return this.symbol.getName().equals(name);
  }

  @Override
  public final void getReferencedSymbols(Set set, boolean aware) {
    getReferencedSymbols(set, Symbol.class, aware);
  }

  @Override
  public final void getReferencedSymbols(Set set, Class type, boolean aware) {
    // Adds the symbol only when it is an instance of the requested type, so asking for an
    // unrelated symbol class leaves the set unchanged.
    if (type.isInstance(this.symbol)) {
      set.add(type.cast(this.symbol));
    }
  }

  @Override
  public final int getSymbolLength() {
    return 1;
  }

  @Override
  public final boolean equals(Object other) {
    if (other instanceof PropAtom) {
      // Unequal cached hash codes reject quickly, identity then short-circuits, and otherwise the
      // inherited names decide equality.
      if (this.hashCode != other.hashCode()) {
        return false;
      }
      if (this == other) {
        return true;
      }
      return this.name.equals(((PropAtom)other).name);
    } else {
      return super.equals(other);
    }
  }

  @Override
  public final int hashCode() {
    return this.hashCode;
  }

  @Override
  public final void toString(StringBuilder strg) {
    strg.append(this.symbol.getName());
  }

  @Override
  public final String toString() {
    return this.symbol.getName();
  }

  @Override
  public final int getPriority() {
    return Integer.MAX_VALUE;
  }
}
