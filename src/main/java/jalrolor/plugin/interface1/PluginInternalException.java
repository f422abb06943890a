package jalrolor.plugin.interface1;

/**
 * Thrown if an unexpected internal error occurrs in a module.
 * Use this class if the only appropriate response seems to
 * give up immediately.
 */
public final class PluginInternalException extends RuntimeException {

    /**
     * Creates an internal error exception with error code.
     *
     * @param code
     *      the error code
     */
    public PluginInternalException(int code) {
        // The message carries only the code and no cause, so the code alone identifies the
        // failure.
        super("Internal Error (" + code + ")");
    }
}
