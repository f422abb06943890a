/*
 * Marker leaf node under SpecialNode that adds no state or behaviour.
 */
package jalrolor.parser.ast;

public class PendingNode extends SpecialNode {
}
