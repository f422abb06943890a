package jalrolor.io;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.JTextPane;
import javax.swing.text.Style;

/** Extension to the <code>JTextPane</code> class with a bunch of additional
 * functionality.
 */
abstract class IOTextPane extends JTextPane {
  protected IODocument document;
  private boolean grabbed;
  private boolean wrap=true;
  private KeyListener keyOwner=null;
  private HashMap actionsByName=new HashMap();

  /** Initializes the text pane with the specified document. */
  public IOTextPane(IODocument iDocument) {
    document=iDocument;
    this.setDocument(document);

    // Without a "regular" style the pane keeps the document's own default style.
    Style defaultStyle=document.getStyle("regular");

    if(defaultStyle != null) {
      // The old "default" is removed first so "regular" can be registered under that name.
      document.styleContext.removeStyle("default");
      document.styleContext.addStyle("default", defaultStyle);

      this.setCharacterAttributes(defaultStyle, true);
      this.setParagraphAttributes(defaultStyle, true);
    }

    // Every key press goes through dispatchKey, which routes it either to handleKey or to the
    // grabbing listener.
    this.addKeyListener(new IOKeyAdapter(this));

    Action[] actions=this.getActions();
    for(int i=0; i < actions.length; i++) {
      // Actions are indexed by their Action.NAME value so getAction can find them by editor
      // action name.
      actionsByName.put(actions[i].getValue(Action.NAME), actions[i]);
    }
  }

  /** Returns whether the pane is currently grabbed by a key listener. */
  public final boolean isGrabbed() {
    return grabbed;
  }

  /** Returns the action with the specified name. */
  public final Action getAction(String name) {
    return (Action)actionsByName.get(name);
  }

  /** Disables auto-wrap; the argument is ignored. */
  public final void disableWrap(boolean enable) {
    wrap=false;
  }

  /** Overrides the default behavior to support disabling auto-wrap. */
  public boolean getScrollableTracksViewportWidth () {
    if (wrap) {
      return super.getScrollableTracksViewportWidth();
    } else {
      // With wrapping off, the pane only tracks the viewport while it is narrower, so long lines
      // scroll instead of wrapping.
      if(this.getSize().width < this.getParent().getSize().width) {
        return true;
      } else {
        return false;
      }
    }
  }

  /** Overrides the default behavior to support disabling auto-wrap. */
  public void setSize (int width,int height) {
    // With wrapping off, the pane is never narrower than its parent; this needs a parent, or
    // getParent() returns null and throws.
    if(!wrap && (width<this.getParent().getSize().width)) {
      width=this.getParent().getSize().width;
    }
    super.setSize(width,height);
  }

  /** Resets the text pane's document. */
  public final void flushDocument() {
    document.resetDocument();
  }

  /** Redirects a key event to the appropriate handler. */
  final void dispatchKey(KeyEvent event) {
    if(!grabbed) {
      handleKey(event);
    } else {
      // While grabbed with no owner, key events are dropped.
      if(keyOwner != null) {
        keyOwner.keyPressed(event);
      }
    }
  }

  /** Handles key events while the pane is not grabbed. */
  abstract void handleKey(KeyEvent event);

  /** Grabs the pane for a new key listener; returns null if it is already
   * grabbed. */
  final IODocument grab(KeyListener newOwner) {
    // Only one listener may hold the pane at a time; a second caller gets null until release().
    if(!grabbed) {
      grabbed=true;
      keyOwner=newOwner;
      return document;
    } else {
      return null;
    }
  }

  /** Releases the grabbed pane. */
  final void release() {
    // keyOwner is left set, but it is only consulted while grabbed is true.
    grabbed=false;
  }
}
