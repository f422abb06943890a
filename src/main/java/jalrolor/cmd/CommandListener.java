package jalrolor.cmd;

import java.util.EventListener;

/**
 * This interface refers to a class that will react to actions that occur to commands registered
 * with JalroLor, which is currently the starting of threads to execute commands and encountering
 * commands in files.
 * 
 */
public interface CommandListener extends EventListener {
    /**
     * Invoked when a command is found in a file.
     * 
     * @param evt
     *                    the command event fired.
     */
    public void commandEncountered(CommandEvent evt);

    /**
     * Invoked when a thread executing a command is started.
     * 
     * @param evt
     *                    the command event fired.
     */
    public void commandThreadStarted(CommandEvent evt);

    /**
     * Invoked when a thread executing a command has stopped.
     * 
     * @param evt
     *                    the command event fired.
     */
    public void commandThreadStopped(CommandEvent evt);
}
