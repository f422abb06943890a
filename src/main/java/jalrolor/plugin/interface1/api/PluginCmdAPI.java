package jalrolor.plugin.interface1.api;

import java.net.URL;

import jalrolor.cmd.CommandException;
import jalrolor.cmd.CommandProcessor;
import jalrolor.parser.ast.JalroLorBaseAST;

/**
 * Commands of a module. All commands are kept in the namespace of the module.
 */
public interface PluginCmdAPI {

    /**
     * Registers a new command in the namespace of the module.
     * 
     * @param syntax the command's syntax
     * @param help the command's help text
     * @param threadsafe whether the command runs in its own thread
     * @param processor the processor of the command
     * @throws CommandException
     */
    void registerCmd(String syntax, String help, boolean threadsafe,
            CommandProcessor processor) throws CommandException;

    /**
     * Registers a new command in the namespace of the module.
     * 
     * @param syntax the command's syntax
     * @param help the URL of the command's help text
     * @param threadsafe whether the command runs in its own thread
     * @param processor the processor of the command
     * @throws CommandException
     */
    void registerCmd(String syntax, URL help, boolean threadsafe,
            CommandProcessor processor) throws CommandException;

    /**
     * Unregisters a command from the namespace of the module.
     * 
     * @param fullName the name of the command
     * @throws CommandException
     */
    void unregisterCmd(String fullName) throws CommandException;

    /**
     * Parses a command into an abstract syntax tree.
     * 
     * @param command the command text
     * @return the abstract syntax tree of the command
     * @throws CommandException
     */
    JalroLorBaseAST parseCmd(String command) throws CommandException;
}
