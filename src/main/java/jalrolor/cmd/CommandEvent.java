package jalrolor.cmd;

import java.util.EventObject;

/**
 * This class represents actions that occur to commands registered with
 * JalroLor, which is currently the starting of threads to execute commands and
 * encountering commands in files.
 * 
 */
public class CommandEvent extends EventObject {

    // Constants for the ID
    public static final int CMD_ENCOUNTERED = 0;

    /**
     * These IDs are the values getID returns; one kind per callback in CommandListener.
     */
    public static final int CMD_THRD_STARTED = 1;

    public static final int CMD_THRD_STOPPED = 2;

    /*
     * Data.
     */
    private int id;

    private String nsName, cmdName;

    /**
     * Transient, so the parameter set is dropped if the event is serialized and getParameters then
     * returns null.
     */
    private transient ParameterSet parameters;

    /*
     * Constructor.
     */
    public CommandEvent(CommandManager manager, int id, String nsName,
            String cmdName, ParameterSet params) {
        super(manager);
        this.id = id;
        this.nsName = nsName;
        this.cmdName = cmdName;
        this.parameters = params;
    }

    /**
     * The manager that fired this event.
     */
    public CommandManager getManager() {
        // The source is always the manager passed to the constructor.
        return (CommandManager) source;
    }

    /**
     * Returns the event ID
     * 
     * @return the event ID
     */
    public int getID() {
        return id;
    }

    /**
     * Returns the namespace name attached to the event
     * 
     * @return the namespace name attached to the event
     */
    public String getNsName() {
        return nsName;
    }

    /**
     * Returns the command name attached to the event
     * 
     * @return the command name attached to the event
     */
    public String getCmdName() {
        return cmdName;
    }

    /**
     * Returns the parameter set attached to the event.
     * 
     * @return the parameter set attached to the event
     */
    public ParameterSet getParameters() {
        return parameters;
    }
}
