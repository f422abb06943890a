package jalrolor.app;

/**
 * Thrown if an unexpected internal error occurrs.
 * Used in situations where software components fail that
 * should work except for severe unexpected incorrectness
 * of the software. Use this class if the only appropriate
 * response seems to give up immediately.
 */
public final class InternalException extends RuntimeException {
    /**
     * An unknown internal error has occurred.
     */
    public static final int UNKNOWN = 0;

    /**
     * Formula manager: Unable to predefine attribute.
     */
    public static final int FM_ATTRIBUTE_PREDEF = 101;

    /**
     * Formula manager: Formula command failed.
     */
    public static final int FM_CMD_FAILED = 102;

    /**
     * Formula manager: Formula command parameter failed.
     */
    public static final int FM_CMD_PARAM_FAILED = 103;

    /**
     * Formula manager: Invalid formula structure.
     */
    public static final int FM_STRUCT_INVALID = 105;

    /**
     * Formula manager: Failed to construct formula.
     */
    public static final int FM_CONSTR_FAILED = 106;

    /**
     * Formula manager: Variable binding failed.
     */
    public static final int FM_BIND_FAILED = 107;

    /**
     * Formula manager: Formula substitution failed.
     */
    public static final int FM_SUBST_FAILED = 108;

    /**
     * Formula manager: Formula abstract syntax tree invalid.
     */
    public static final int FM_AST_INVALID = 109;

    /**
     * Formula manager: Clause is tautological.
     */
    public static final int FM_TAUT_CLAUSE = 1010;

    /**
     * Formula manager: Atom not found in formula.
     */
    public static final int FM_ATOM_NOT_FOUND = 1011;

    /**
     * Formula manager: Failed to read QDIMACS formula.
     */
    public static final int FM_QDIMACS_READ_FAILED = 1012;

    /**
     * Formula manager: Failed to add formula to open formula set.
     */
    public static final int FM_ADD_FORMULA_FAILED = 1013;

    /**
     * Formula manager: Failed to add declaration to structure.
     */
    public static final int FM_DECL_FAILED = 1014;

    /**
     * Formula manager: Prefix of a prenex formula corrupt.
     */
    public static final int FM_PREFIX_CORRUPT = 1015;

    /**
     * Plugin manager: Interface not found.
     */
    public static final int PM_INTF_NOT_FOUND = 201;

    /**
     * Plugin manager: Plugin activation failed.
     */
    public static final int PM_PLUG_ACT_FAILED = 202;

    /**
     * Plugin manager: Plugin help source invalid.
     */
    public static final int PM_PLUG_HLP_FAILED = 203;

    /**
     * Plugin manager: Failed to register plugin language.
     */
    public static final int PM_PLUG_LANG_FAILED = 204;

    /**
     * Plugin manager: Failed to load plugin namespace.
     */
    public static final int PM_PLUG_NS_FAILED = 205;

    /**
     * Plugin manager: Failed to register plugin URL.
     */
    public static final int PM_PLUG_URL_FAILED = 206;

    /**
     * Help manager: Unknown command.
     */
    public static final int HLP_CMD_FAILED = 301;

    /**
     * Help manager: Illegal command topic.
     */
    public static final int HLP_CMD_TOPIC = 302;

    /**
     * Help manager: Illegal help topic.
     */
    public static final int HLP_HLP_TOPIC = 303;

    /**
     * Help manager: Help system root not found.
     */
    public static final int HLP_ROOT_URL = 304;

    /**
     * Help manager: Failed to set custom HTML page.
     */
    public static final int HLP_SET_PAGE = 305;

    /**
     * Help manager: Failed to convert plugin help to HTML.
     */
    public static final int HLP_STRG_RDR = 306;

    /**
     * Interactive I/O manager: Caret position incorrect.
     */
    public static final int IO_CARET_POS = 401;

    /**
     * Interactive I/O manager: Command execution failed.
     */
    public static final int IO_CMD_FAILED = 402;

    /**
     * Interactive I/O manager: Illegal specification language.
     */
    public static final int IO_LANG_INVALID = 403;

    /**
     * Interactive I/O manager: Plugin interface invalid.
     */
    public static final int IO_PLUG_INVALID = 404;

    /**
     * Specification language manager: Abstract syntax tree invalid.
     */
    public static final int LANG_AST_INVALID = 501;

    /**
     * Specification language manager: Unknown language command.
     */
    public static final int LANG_CMD_FAILED = 502;

    /**
     * Specification language manager: Translation rule invalid.
     */
    public static final int LANG_RULE_INVALID = 503;

    /**
     * Symbol manager: Command execution failed.
     */
    public static final int SYM_CMD_FAILED = 601;

    /**
     * Symbol manager: Invalid symbol declaration.
     */
    public static final int SYM_DECL_FAILED = 602;

    /**
     * Symbol manager: Invalid declaration dependence.
     */
    public static final int SYM_DEP_INVALID = 603;

    /**
     * Symbol manager: Removal of symbol declaration failed.
     */
    public static final int SYM_REMOVE_FAILED = 604;

    /**
     * Symbol manager: Unknown system symbol value.
     */
    public static final int SYM_SYS_SYM_FAILED = 605;

    /**
     * Symbol manager: Invalid stored default value of
     * global option.
     */
    public static final int SYM_ADEC_VALUE_INVALID = 606;

    /**
     * Command manager: Abstract syntax tree invalid.
     */
    public static final int CM_AST_INVALID = 701;

    /**
     * Command manager: Unknown command help retrieval failed.
     */
    public static final int CM_CMD_HLP_FAILED = 702;

    /**
     * Command manager: Cannot access current namespace.
     */
    public static final int CM_CURRNS_FAILED = 703;

    /**
     * Command manager: Unknown namespace help retrieval failed.
     */
    public static final int CM_NS_HLP_FAILED = 704;

    /**
     * Command manager: Removal of command failed.
     */
    public static final int CM_REMOVE_FAILED = 705;

    /**
     * Command manager: Translation rule invalid.
     */
    public static final int CM_RULE_INVALID = 706;

    /**
     * Command manager: Cannot access system namespace.
     */
    public static final int CM_SYSNS_FAILED = 707;

    /**
     * Command manager: Command thread already/still exists.
     */
    public static final int CM_THRD_ALREADY = 708;

    /**
     * Expression parser: Adding declaration failed.
     */
    public static final int PRS_ADECL_FAILED = 801;

    /**
     * NNF translation: Failed to initialize 
     * NNF translator for atom mapping.
     */
    public static final int CNF_ATOMTAB_FAILED = 901;

    /**
     * Licence manager: Failed to initialize digital signature.
     */
    public static final int LIC_SIG_FAILED = 1001;

    /**
     * Circuit manager: Invalid circuit structure.
     */
    public static final int CIRC_STRUCT_INVALID = 1101;

    /**
     * Circuit manager: Gate graph contains cycle.
     */
    public static final int CIRC_CYCLE_DETECTED = 1102;

    /**
     * Circuit manager: Gatter unknown or has been
     * imported incorrectly.
     */
    public static final int CIRC_INCORRECT_GATTER_USE = 1103;

    /**
     * Circuit manager: AND simplification rule
     * produced illegal circuit update.
     */
    public static final int CIRC_AND_NOT_LEARNT = 1104;

    /**
     * Circuit manager: Equivalence gate translation incorrect.
     */
    public static final int CIRC_EQ_FAILED = 1104;

    /**
     * Creates an internal error exception without error code.
     */
    public InternalException() {
        // Uses code UNKNOWN (0), giving the message "Internal Error (0)".
        this(UNKNOWN);
    }

    /**
     * Creates an internal error exception with error code.
     *
     * @param code
     *      the error code
     */
    public InternalException(int code) {
        // The code is kept only in the message text; there is no accessor. For example,
        // LIC_SIG_FAILED gives "Internal Error (1001)". Codes are grouped by component: 1xx
        // formula, 2xx plugin, 3xx help, 4xx I/O, 5xx language, 6xx symbol, 7xx command, 8xx
        // parser, 9xx NNF, 1001 license, 11xx circuit. The formula manager also uses 1010 to 1015,
        // so the leading digits alone do not identify the component. No cause is attached, so a
        // caught exception that triggered this one does not travel with it. As a RuntimeException
        // it needs no throws clause.
        super("Internal Error (" + code + ")");
    }
}
