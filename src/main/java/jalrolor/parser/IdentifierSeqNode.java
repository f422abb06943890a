package jalrolor.parser;

import java.util.Iterator;
import java.util.List;

import jalrolor.parser.ast.MultiNode;

/**
 * VarSeq in abstract SML syntax
 */
public class IdentifierSeqNode extends MultiNode {
    /**
     * @return the sequence of variables in this node
     */
    public String[] getIdentifier() {
        List<IdentifierNode> children;
        int num;
        // Returns null, not an empty array, when the sequence has no children.
        if ((num = (children = this.getChildren()).size()) > 0) {
            String[] vars = new String[num];
            Iterator<IdentifierNode> it = children.iterator();
            for (int i = 0 ; i < num ; i++)
                vars[i] = (it.next()).getIdentifier();
            return vars;
        }
        return null;
    }
}
