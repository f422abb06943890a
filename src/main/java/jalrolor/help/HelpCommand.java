package jalrolor.help;

import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandProcessor;
import jalrolor.parser.ast.JalroLorBaseAST;

/**
 * Implements help command processing.
 */
final class HelpCommand
    implements CommandProcessor
{
  private HelpManager manager;


  /**
   * Creates the command processor for the specified manager instance.
   */
  HelpCommand(HelpManager manager)
  {
    this.manager = manager;
  }


  /**
   * Processes a help command.
   */
  public final JalroLorBaseAST processingRequested(CommandEvent event)
  {
    // The work is done by the manager's handleHelpCommand, and the method
    // always returns null.
    manager.handleHelpCommand(event);
    return null;
  }


}
