package jalrolor.help;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.app.Manager;
import jalrolor.cmd.Command;
import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandException;
import jalrolor.cmd.ParameterSet;
import jalrolor.cmd.QualifiedCmd;
import jalrolor.parser.StringNode;
import jalrolor.parser.SyntaxErrorException;

import calvinia.util.CIStrgWrapper;

/**
 * The Help Manager manages a structured collection of help topics with URL
 * references to the content. These URL's can be external. This allows other
 * JalroLor components to easily integrate context-specific help instead of
 * duplicating help in many locations. The Help Manager is also a subcomponent of
 * the JalroLor application.
 */
public final class HelpManager extends Manager {
	/**
	 * Keys are wrapped in CIStrgWrapper, so topic ids are looked up without regard to case.
	 */
	HashMap topics = new HashMap(); // a help topic lookup table

	private HelpTopic rootTopic;
	private HelpTreeModel treeModel;
	private URL rootURL;
	/**
	 * Every window stays in this list so refreshTreeModel can push new models;
	 * HelpWindowCloseListener is registered for each one.
	 */
	LinkedList openWindows = new LinkedList(); // open help windows

  /**
   * There is only one help manager instance for the application.
   * 
   * @param parent The parent (JalroLor application).
   */
	public HelpManager(ApplicationJalroLor parent) {
		super(parent);

		// initialize root data
    rootURL = ClassLoader.getSystemResource("data/help/index.html");
		try {
			String rurl = rootURL.toString();
			// Keeps everything up to and including the last '/', so the base directory URL can
			// resolve relative help files.
			rootURL = new URL(rurl.substring(0, rurl.lastIndexOf('/')+1));
		}
		catch (MalformedURLException e) {
			throw new InternalException(InternalException.HLP_ROOT_URL);
	  }
	
		// register topics
		rootTopic = new HelpTopic(null, 0, "topics", "JalroLor help", ClassLoader.getSystemResource("data/help/index.html"));
		// The root is added straight to the table because the append methods need an existing
		// parent.
		topics.put(new CIStrgWrapper("topics"), rootTopic);
		try {
			appendStaticTopic("topics", "commands", "Command Reference", "data/help/cmd/index.html", "");
			appendStaticTopic("topics", "plugins", "Modules", "data/help/plugins/index.html", "");
			// "top" becomes the anchor, so the URL ends with "#top".
			appendStaticTopic("topics", "notes", "Release Notes", "data/help/notes/index.html", "top");
		}
		catch (HelpTopicException e) {
			throw new InternalException(InternalException.HLP_HLP_TOPIC);
    }

		// initialize tree model
		treeModel = new HelpTreeModel(rootTopic);

		// register command invoking help
		try {
			// An optional string parameter named "strg"; handleHelpCommand reads it back under the
			// same name.
			Command cmd = new Command("help[(strg:string)?]", ClassLoader.getSystemResource("data/help/cmd/help/help.html"), parent.langMgr, false, new HelpCommand(this));
			parent.cmdMgr.registerSysCmd(cmd);
		}
		catch (CommandException e) {
			throw new InternalException(InternalException.HLP_CMD_FAILED);
    }
  }

	/** Opens a help window showing the root topic. */
	public final void invokeHelp() {
		openWindow(rootTopic);
	}

	/**
	 * Inserts a new topic at the given position under the given node
	 * `parent` of the topic hierarchy.
	 * 
	 * @param parent The parent of this topic.
	 * @param position The position amongst parent of this topic. This can be
	 * negative to use alphabetical sorting.
	 * @param id The topic identifier.
	 * @param title The topic title.
	 * @param content Content of the topic.
	 * @param url The URL of the topic.
	 */
	public final void insertTopic(String parent, int position, String id, String title, String content, URL url)
	throws DuplicateTopicException, ParentNotFoundException {

		// check for duplicate topic
		if (topics.containsKey(new CIStrgWrapper(id)))
			throw new DuplicateTopicException();
		
		// lookup parent
		HelpTopic pnode = (HelpTopic)topics.get(new CIStrgWrapper(parent));
		// Duplicate ids are checked before the parent, so a duplicate is reported even if the
		// parent is also missing.
		if (pnode == null)
			throw new ParentNotFoundException();
		
		// check position
		if (position < 0) {
			// find correct position
			for (position = 0; position < pnode.getChildCount(); position++) {
				// A negative position means a case-insensitive alphabetical insert before the
				// first child whose title is not smaller. With no such child it appends at the
				// end.
				if (title.compareToIgnoreCase(((HelpTopic)pnode.getChildAt(position)).getTitle()) <= 0)
					break;
			}
		}

		// add new node
		HelpTopic node = new HelpTopic(pnode, position, id, title, content, url);
		topics.put(new CIStrgWrapper(id), node);
		// Every insert rebuilds the model, so open windows show the new topic at once.
		refreshTreeModel();
	}

	/**
	 * Appends a new topic after all existing child nodes of the given node
	 * `parent` of the topic hierarchy.
	 * 
	 * @param parent The parent of this topic.
	 * @param id The topic identifier.
	 * @param title The topic title.
	 * @param content Content of the topic.
	 * @param url The URL of the topic.
	 */
	public final void appendTopic(String parent, String id, String title, String content, URL url)
	throws DuplicateTopicException, ParentNotFoundException {
		// Uses the current child count as position, which appends after the last child; a missing
		// parent throws here, before insertion.
		insertTopic(parent, topicChildCount(parent), id, title, content, url);
	}

	/**
	 * Inserts a new topic at the given position under the given node
	 * `parent` of the topic hierarchy.
	 * 
	 * @param parent The parent of this topic.
	 * @param position The position amongst parent of this topic.
	 * This can be negative to use alphabetical sorting.
	 * @param id The topic identifier.
	 * @param title The topic title.
	 * @param content Content of the topic.
	 */
	public final void insertTopic(String parent, int position, String id, String title, String content) throws DuplicateTopicException, ParentNotFoundException {
		// Dynamic topics use the base help directory as their URL.
		insertTopic(parent, position, id, title, content, rootURL);
	}

	/**
	 * Appends a new topic after all existing child nodes of the given node
	 * `parent` of the topic hierarchy.
	 * 
	 * @param parent The parent of this topic.
	 * @param id The topic identifier.
	 * @param title The topic title.
	 * @param content Dynamic content of the topic.
	 */
	public final void appendTopic(String parent, String id, String title, String content) throws DuplicateTopicException, ParentNotFoundException {
		appendTopic(parent, id, title, content, rootURL);
	}

	/**
	 * Inserts a new topic at the given position under the given node
	 * `parent` of the topic hierarchy.
	 * 
	 * @param parent The parent of this topic.
	 * @param position The position amongst parent of this topic. This can be
	 * negative to use alphabetical sorting.
	 * @param id The topic identifier.
	 * @param title The topic title.
	 * @param url The URL of the topic.
	 */
	public final void insertStaticTopic(String parent, int position, String id, String title, URL url) throws DuplicateTopicException, ParentNotFoundException {
		insertTopic(parent, position, id, title, null, url);
	}

	/**
	 * Appends a new topic after all existing child nodes of the given node
	 * `parent` of the topic hierarchy.
	 * 
	 * @param parent The parent of this topic.
	 * @param id The topic identifier.
	 * @param title The topic title.
	 * @param url The URL of the topic.
	 */
	public final void appendStaticTopic(String parent, String id, String title, URL url) throws DuplicateTopicException, ParentNotFoundException {
		insertStaticTopic(parent, topicChildCount(parent), id, title, url);
	}

	/**
	 * Inserts a new topic at the given position under the given node
	 * `parent` of the topic hierarchy.
	 * 
	 * @param parent The parent of this topic.
	 * @param position The position amongst parent of this topic. This can be
	 * negative to use alphabetical sorting.
	 * @param id The topic identifier.
	 * @param title The topic title.
	 * @param reference Reference to the topic (path name).
	 * @param anchor The anchor of the topic in the page (optional).
	 */
	public final void insertStaticTopic(String parent, int position, String id, String title, String reference, String anchor) throws DuplicateTopicException, ParentNotFoundException {
		URL refURL;
		// A missing resource does not fail registration; it becomes a dynamic topic with an error
		// text.
		if ((refURL = ClassLoader.getSystemResource(reference)) != null) {
			insertStaticTopic(parent, position, id, title, composeToURL(refURL, anchor));
		}
		else {
			insertTopic(parent, position, id, title, "Error: help file not found.");
		}
	}

	/**
	 * Appends a new topic after all existing child nodes of the given node
	 * `parent` of the topic hierarchy.
	 * 
	 * @param parent The parent of this topic.
	 * @param id The topic identifier.
	 * @param title The topic title.
	 * @param reference Reference to the topic (path name).
	 * @param anchor Anchor of the topic in the page (optional).
	 */
	public final void appendStaticTopic(String parent, String id, String title, String reference, String anchor) throws DuplicateTopicException, ParentNotFoundException {
		insertStaticTopic(parent, topicChildCount(parent), id, title, reference, anchor);
	}

	/**
	 * Removes a topic.
	 * 
	 * @param id The topic identifier.
	 */
	public final void removeTopic(String id) throws HelpTopicException {
		// lookup node
		HelpTopic node;
		if ((node = (HelpTopic)topics.get(new CIStrgWrapper(id))) == null)
			throw new HelpTopicException();
		
		// remove children first
		while (node.getChildCount() > 0)
			removeTopic(((HelpTopic)node.getFirstChild()).getName());

		// remove node
		node.removeFromParent();
		topics.remove(new CIStrgWrapper(id));
		refreshTreeModel();
	}

	/** Checks whether a topic exists. */
	public final boolean existsTopic(String id) {
		return (topics.containsKey(new CIStrgWrapper(id)));
	}

	/** Returns the URL of the root node. */
	public final URL getRootURL() { return (rootURL); }

	/** Merges a URL with a local reference. */
	public static URL composeToURL(URL url, String reference) {
		// try to compose URL with anchor
		if (! reference.equals("")) {
			// An empty reference, or one that forms a malformed URL, gives back the base URL
			// unchanged.
			try { return new URL(url.toString() + "#" + reference);	}
			catch (MalformedURLException e) {}
		}

		// just return base URL
		return (url);
	}

	/** Searches a help topic by identifier. */
	final HelpTopic findTopic(String id) throws HelpTopicException {
		HelpTopic node;
		if ((node = (HelpTopic)topics.get(new CIStrgWrapper(id))) == null)
			throw new HelpTopicException();
		return (node);
	}

	/** Opens a new help window showing the given topic. */
	private void openWindow(HelpTopic topic) {
		HelpWindow doc = new HelpWindow(this, treeModel, topic, rootURL.toString());
		doc.addWindowListener(new HelpWindowCloseListener(this));
		openWindows.add(doc);
	}

	private int topicChildCount(String parent) throws ParentNotFoundException {
		HelpTopic pnode = (HelpTopic) topics.get(new CIStrgWrapper(parent));
		if (pnode == null) {
			throw new ParentNotFoundException();
		}

		return (pnode.getChildCount());
	}

	/** Rebuilds the tree model and passes it to all open help windows. */
	private void refreshTreeModel() {
		// update contents of tree models
		treeModel = new HelpTreeModel(rootTopic);
		// Unchecked cast; openWindows holds only HelpWindow objects, all added in openWindow.
		for (HelpWindow doc : (LinkedList<HelpWindow>) openWindows)
			doc.setModel(treeModel);
	}

	/**
	 * Handles the help command: opens the help page of the named command if a
	 * command name is given, otherwise opens the help system.
	 */
	final void handleHelpCommand(CommandEvent event) {
		ParameterSet parameters = event.getParameters();
		StringNode cmdName = (StringNode) parameters.getSingularParameter("strg");
		if (cmdName != null) {
			try {
				QualifiedCmd cmd = app.cmdMgr.parseCmdName(cmdName.getString());
				String nsName = cmd.getNsName();
				String name = cmd.getCmd().getName();
				// Command help topics are keyed "commands.<namespace>.<name>"; a command without a
				// topic raises an internal error.
				String id = "commands." + nsName + "." + name;
				HelpTopic topic = (HelpTopic) topics.get(new CIStrgWrapper(id));
				if (topic == null)
					throw new InternalException(InternalException.HLP_HLP_TOPIC);
				app.ioMgr.quickOutput(" Help on \"" + nsName + "." + name + "\"...");
				openWindow(topic);
			}
			catch (SyntaxErrorException e) {
				app.ioMgr.quickErrorOutput(e.getMessage());
			}
			catch (CommandException e) {
				app.ioMgr.quickErrorOutput(e.getMessage());
			}
			return;
		}
		// With no command name, the help system opens at the root topic.
		app.ioMgr.quickOutput(" Invoking help system...");
		invokeHelp();
	}
}
