package jalrolor.help;

import freemarker.template.Template;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Represents a node in the help tree.
 */
final class HelpTopic
    extends DefaultMutableTreeNode
{
  private String name;
  private String title;
  private String content;
  private URL url;
  private Template template;


  /**
   * Creates the topic node.
   * @param name         Topic name.
   * @param title        Topic title.
   * @param content      Topic content.  If <code>null</code>, the file located at the specified URL is read.
   * @param url          URL of the node, used both for retrieving the document and for jumping to anchors.
   */
  public HelpTopic(HelpTopic parentNode, int index, String name, String title, String content, URL url)
  {
    // The title is the node's user object, so the tree shows titles.
    super(title);
    this.content = "";

    init(name, title, content, url);
    if (parentNode != null)
    {
      // An index past the end appends: with 3 children, index 7 puts the node at position 3.
      if (index > parentNode.getChildCount())
      {
        parentNode.add(this);
      }
      else
      {
        parentNode.insert(this, index);
      }
    }
  }


  /**
   * Creates the topic node, for which contents are read from the specified URL.
   * @param name         Topic name.
   * @param title        Topic title.
   * @param url          URL of the node, used both for retrieving the document and for jumping to anchors.
   */
  public HelpTopic(HelpTopic parentNode, int index, String name, String title, URL url)
  {
    this(parentNode, index, name, title, null, url);
  }


  /**
   * Returns the name of the node.
   */
  public final String getName()
  {
    return name;
  }


  /**
   * Returns the title of the node.
   */
  public final String getTitle()
  {
    return title;
  }


  /**
   * Returns the contents of the topic node.
   */
  public final String render()
  {
    HashMap model;
    StringWriter output;
    String result;
    HelpTopic rootNode;
    LinkedHashMap rootModel;

    // A null template means parsing failed, and content then holds the error text.
    if (template == null)
    {
      result = content;
    }
    else
    {
      output = new StringWriter();
      model = new HashMap(3);
      model.put("@title", title);
      model.put("@name", name);

      rootNode = this;
      // The template sees the whole tree from its root, not only this topic.
      while (rootNode.parent != null)
      {
        rootNode = (HelpTopic) rootNode.parent;
      }
      rootModel = new LinkedHashMap(rootNode.getChildCount() + 2);
      fillModel(rootNode, rootModel);
      // Children are keyed by the last dotted part of their name, so the title of child help.intro
      // under root help sits at model[help][intro][@title].
      model.put(rootNode.name, rootModel);
      try
      {
        template.process(model, output);
      }
      catch (Exception ex)
      {
        // Any template failure yields this text instead of an exception.
        return "Error processing template.";
      }
      result = output.toString();
    }

    return result;
  }


  /**
   * Returns the URL of the node.
   */
  public final URL getUrl()
  {
    return url;
  }


  /**
   * Returns the anchor name for the topic.
   */
  public final String getAnchor()
  {
    if (url != null)
    {
      // getRef returns null when the URL has no fragment.
      return url.getRef();
    }
    else
    {
      return "";
    }
  }


  /**
   * Initializes the topic.
   */
  private void init(String name, String title, String content, URL url)
  {
    BufferedReader reader;
    InputStreamReader streamReader;
    StringReader templateReader;

    // Without content the URL is read; with neither, the template is built from an empty string.
    if (content == null)
    {
      content = "";
      try
      {
        if (url != null)
        {
          streamReader = new InputStreamReader(url.openStream());
          reader = new BufferedReader(streamReader);
          try
          {
            String line;

            while ((line = reader.readLine()) != null)
            {
              // Every line ends in a single newline, whatever separators the file used.
              content += line + "\n";
            }
          }
          finally
          {
            reader.close();
          }
        }
      }
      catch (IOException ex)
      {
        // A read failure becomes the page text, which is still parsed as a template.
        content = "Error reading help file.";
      }
    }

    try
    {
      templateReader = new StringReader(content);
      template = new Template(name, templateReader);
    }
    catch (IOException ex)
    {
      template = null;
      content = "Error processing template.";
    }

    this.name = name;
    this.title = title;
    this.content = content;
    this.url = url;
  }


  /**
   * Fills the template model with the titles and names of the subtree of the specified node.
   */
  private void fillModel(HelpTopic node, HashMap topicModel)
  {
    int index;
    LinkedHashMap subModel;
    String childName; 
    HelpTopic child;
  
    topicModel.put("@title", node.title);
    topicModel.put("@name", node.name);
  
    if (!node.isLeaf())
    {
      child = (HelpTopic) node.getFirstChild();
  
      while (child != null)
      {
        // Only the part after the last dot is kept, so a.b.c is stored under c. Children sharing
        // that part overwrite each other.
        index = child.name.lastIndexOf('.');
        if (index != -1)
        {
          childName = child.name.substring(index + 1);
        }
        else
        {
          childName = child.name;
        }
        // The capacity covers the two @ keys plus one per child.
        subModel = new LinkedHashMap(child.getChildCount() + 2);
        topicModel.put(childName, subModel);
        fillModel(child, subModel);       
        child = (HelpTopic) node.getChildAfter(child);
      }
    }
  }



}
