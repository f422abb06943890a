package jalrolor.plugin.interface1.api;

import java.awt.Dimension;
import java.awt.event.KeyListener;

import javax.swing.tree.DefaultMutableTreeNode;

import jalrolor.io.IODocument;

/**
 * Output of a module.
 */
public interface PluginIOAPI {

    /**
     * Starts an output session.
     * 
     * @param oneWay true for a one way (program -> user) session
     * @param keyListener informed of key presses, only if oneWay is false
     * @return the document identifying the output session
     */
    IODocument startOutput(boolean oneWay, KeyListener keyListener);

    /**
     * Ends an output session.
     * 
     * @param target the document returned by startOutput
     */
    void stopOutput(IODocument target);

    /**
     * Returns the display dimensions of an output session.
     * 
     * @param target the document returned by startOutput
     */
    Dimension getDimension(IODocument target);

    /**
     * Writes text to the output without an output session.
     * 
     * @param data the text
     */
    void quickOutput(String data);

    /**
     * Writes an error message to the output without an output session.
     * 
     * @param errorMessage the text
     */
    void quickErrorOutput(String errorMessage);

    /**
     * Outputs a proof tree.
     * 
     * @param target where the proof tree belongs to
     * @param tree the root node of the tree
     * @param oneShot is true, if this is a one shot proof
     */
    void outputProofTree(IODocument target, DefaultMutableTreeNode tree,
            boolean oneShot);
}
