/*
 * Joins the identifier texts of this node's children into one dot-separated name; for example,
 * children a, b and c give "a.b.c".
 */
package jalrolor.parser;

import java.util.Iterator;
import java.util.List;

import jalrolor.parser.ast.MultiNode;

/**
 * CompoundIdent in abstract SML syntax
 */
public class CompoundIdNode extends MultiNode {
    /**
     * @return the compound identifier in this node
     */
    public String getCompoundIdentifier() {
        List<IdentifierNode> children;
        int num;
        // With no children, null is returned instead of an empty string.
        if ((num = (children = this.getChildren()).size()) > 0) {
            String name = "";
            Iterator<IdentifierNode> it = children.iterator();
            for (int i = 0 ; i < num ; i++)
            {
                IdentifierNode id = it.next();
                name += id.getIdentifier() + ".";
            }
            // Each identifier is followed by a dot, so the final dot is cut off.
            return name.substring(0, name.length()-1);
        }
        return null;
    }
}
