/*
 * Top-level parse node; its constructor only passes the token to MultiNode.
 */
package jalrolor.parser;

import antlr.Token;

import jalrolor.parser.ast.MultiNode;

/**
 * Top level parse node.
 */
public class FileNode extends MultiNode {
    public FileNode(Token token) {
        super(token);
    }
}
