package jalrolor.cmd;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

import jalrolor.app.InternalException;
import jalrolor.cmd.ast.AlterRegExNode;
import jalrolor.cmd.ast.BinaryRegExOperatorAST;
import jalrolor.cmd.ast.ConcatRegExNode;
import jalrolor.cmd.ast.LiteralRegExNode;
import jalrolor.cmd.ast.OptionRegExNode;
import jalrolor.cmd.ast.ParamRegExNode;
import jalrolor.cmd.ast.PlusRegExNode;
import jalrolor.cmd.ast.ReferenceRegExNode;
import jalrolor.cmd.ast.RegExAST;
import jalrolor.cmd.ast.RetRegExNode;
import jalrolor.cmd.ast.StarRegExNode;
import jalrolor.cmd.ast.UnaryRegExOperatorAST;
import jalrolor.lang.LanguageException;
import jalrolor.parser.ParseErrorException;
import jalrolor.parser.SyntaxErrorException;
import jalrolor.parser.ast.ErrorNode;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.parser.ast.SpecialNode;

/**
 * This class represents a command.
 * 
 */
public class Command {

	// Formatting strings for HTML strings:
	public static final String metaOn = "<font color=\"#808080\">";
	public static final String metaOff = "</font>";
	public static final String litOn = "<font color=\"#0033CC\"><b>";
	public static final String litOff = "</b></font>";
	public static final String retOn = "<font color=\"#00CC00\">";
	public static final String retOff = "</font>";
	public static final String br = "<br>";

	private String name;
	private String syntax;
	private String retType;
	private String help;
	private CommandProcessor processor;
	private boolean threadsafe;

	private RegExAST ast;
	private RegExChain startState;
	private HashSet parserRules = new HashSet();
	private String htmlString;

	public Command(String syntax, String help, RuleProvider rp,
			boolean threadsafe, CommandProcessor processor)
			throws CommandInvalidException {
		init(syntax, help, rp, threadsafe, processor);
	}

	public Command(String syntax, URL helpUrl, RuleProvider rp,
			boolean threadsafe, CommandProcessor processor)
			throws CommandInvalidException {
		String help = "Error: help file not found.";

		if (helpUrl != null) {
			try {
				BufferedInputStream helpFile = new BufferedInputStream(helpUrl
						.openStream());
				help = "";
				try {
					for (int ch = helpFile.read(); ch != -1; ch = helpFile
							.read()) {
						help += (char) ch;
					}
				} finally {
					helpFile.close();
				}
			} catch (IOException ex) {
				help = "Error reading help file.";
			}
		}
		init(syntax, help, rp, threadsafe, processor);
	}

	/*
	 * Various methods for formatting HTML strings.
	 */

	public static String meta(String text) {
		return metaOn + text + metaOff;
	}

	public static String lit(String text) {
		return litOn + text + litOff;
	}

	public static String ret(String text) {
		return retOn + text + retOff;
	}

	public static String table(String text) {
		return "<table>" + text + "</table>";
	}

	public static String tr(String text) {
		return "<tr>" + text + "</tr>";
	}

	public static String td(String text) {
		return "<td>" + text + "</td>";
	}

	public static String trtd(String text) {
		return tr(td(text));
	}

	/*
	 * Returns a numerical representation of an AST's priority. If type of the
	 * AST is unknown, 0 is returned.
	 */
	public static int getPriority(RegExAST ast) {
		if (ast instanceof RetRegExNode) {
			return 1;
		} else if (ast instanceof ParamRegExNode) {
			return 2;
		} else if (ast instanceof AlterRegExNode) {
			return 3;
		} else if (ast instanceof ConcatRegExNode) {
			return 4;
		} else if (ast instanceof OptionRegExNode) {
			return 5;
		} else if (ast instanceof PlusRegExNode) {
			return 6;
		} else if (ast instanceof StarRegExNode) {
			return 7;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the name of the command
	 * 
	 * @return the name of the command
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the syntax of the command
	 * 
	 * @return the syntax of the command
	 */
	public String getSyntax() {
		return syntax;
	}

	/**
	 * Returns the type of object that the command returns.
	 * 
	 * @return the type of object that the command returns
	 */
	public String getRetType() {
		return retType;
	}

	/**
	 * Returns the help text for the command.
	 * 
	 * @return the help text for the command
	 */
	public String getHelp() {
		return help;
	}

	/**
	 * Returns whether the command is threadsafe
	 * 
	 * @return whether the command is threadsafe
	 */
	public boolean isThreadsafe() {
		return threadsafe;
	}

	/**
	 * Returns the command processor of the command
	 * 
	 * @return the command processor of the command
	 */
	public CommandProcessor getProcessor() {
		return processor;
	}

	/**
	 * Returns all the rules that are used in the command to some degree
	 * 
	 * @return the parser rules used in the command
	 */
	public Set getParserRules() {
		return Collections.unmodifiableSet(parserRules);
	}

	/**
	 * Returns the HTML representation of this command's syntax.
	 * 
	 * @return the HTML representation of this command's syntax
	 */
	public String toHTMLString() {
		return htmlString;
	}

	/**
	 * Causes the cached HTML representation of this command to be
	 * regenerated, e.g. after new rules were added to the rule provider.
	 * 
	 * @param rp
	 *            the rule source for the command
	 */
	protected final void refreshHtml(RuleProvider rp) {
		htmlString = buildHtml(ast, rp);
	}

	/**
	 * Parses the given string according to this command's syntax.
	 * 
	 * @param str
	 *            the string we are parsing
	 * 
	 * @return the set of parameters the parser found in the string
	 * 
	 * @param manager
	 *            the manager that this command is registered with
	 * 
	 * @param rp
	 *            the rule source for the command
	 * 
	 * @throws CommandExecException
	 *             if a nested command fails or does not return the requested
	 *             type
	 * @throws SyntaxErrorException
	 *             if a syntax error is encountered parsing the string
	 */
	protected final ParameterSet parse(String str, CommandManager manager,
			RuleProvider rp) {
		try {
			final int NONE = -1;
			String message = "";
			int error = NONE;
			JalroLorBaseAST result;
			String typeMismatch = null;

			TreeMap cache = new TreeMap();

			Stack stack = new Stack();
			stack.push(new CommandFrame(this, 0, startState, new ParameterSet()));

			while (!stack.empty()) {
				CommandFrame frame = (CommandFrame) stack.pop();
				RegExChain state = frame.pattern;

				if (state.prev != null) {
					// Pred State

					if (state.ast != null) {
						// Normal State

						if (state.ast.getClass().equals(LiteralRegExNode.class)) {
							// State matches a Literal

							LiteralRegExNode literal = (LiteralRegExNode) state.ast;

							// The flag name is the name of the flag that will be
							// set in the parameter
							// set if this literal is matched. This value may be
							// null.
							String flagName = literal.getFlagName();

							// The literal name includes quotes. We want to
							// lowercase both, and
							// not just have any differences in capitalization mean
							// non-matching.
							String str1 = literal.getLiteral();
							// Strip the first and last character, the quotes around the literal,
							// then lowercase so that matching ignores case.
							str1 = str1.substring(1, str1.length() - 1)
									.toLowerCase();
							String str2 = str.toLowerCase();

							// Check each character in literal against substring of
							// string.
							int pos = frame.position, numMatches;
							// Count how many leading characters of the literal match at pos; the
							// loop stops at the end of either string.
							for (numMatches = 0; numMatches < str1.length()
									&& pos + numMatches < str2.length()
									&& str1.charAt(numMatches) == str2.charAt(pos
											+ numMatches); numMatches++)
								;

							if (numMatches == str1.length()) {
								// Literal matches

								// Set the named flag if necessary
								ParameterSet pset;
								if (flagName != null) {
									// Clone before setting a flag, because frames on other
									// branches share the same parameter set.
									pset = frame.params.clone();
									pset.setFlag(flagName, true);
								} else {
									pset = frame.params;
								}

								// Go to the next state
								stack.push(new CommandFrame(this, pos
										+ str1.length(), state.prev, pset));
							} else {
								// Keep the furthest failure point; at a tie, a literal other than
								// a single space replaces the message, so a missing blank never
								// hides a real token.
								if (pos + numMatches > error
										|| (pos + numMatches == error && !str1
												.equals(" "))) {
									// Didn't match what we were looking for.
									error = pos + numMatches;
									message = "'" + str1 + "' expected";
								}
							}
						} else {
							// Not a Literal
							// It's a parser rule probably.

							ReferenceRegExNode reference = (ReferenceRegExNode) state.ast;
							String name = reference.getName();
							String rule = reference.getRule();
							SyntaxErrorException err = null;
							Exception lerr = null;

							int pos = frame.position;

							// At end of input no rule can match, so the error is placed one past
							// the last character.
							if (str.length() > pos) {
								boolean nestedCommandSuccess = false;

								// Check if <CMD_ARG> reference
								// next character is '('
								if (str.charAt(pos) == '(') {
									int balance = 0;
									int i;
									for (i = pos + 1; i < str.length(); i++) {

										// A ')' when balance is not 0 means that
										// this paren
										// isn't the end of this level of
										// parenthesization
										if (str.charAt(i) == ')' && balance == 0)
											break;
										else if (str.charAt(i) == '(')
											balance++;
										else if (str.charAt(i) == ')')
											balance--;
									}
									// If we encountered a ')' with 0 bal, this is a
									// good nested cmd.
									if (i < str.length()) {
										// Holds the text between the parentheses, without the
										// parentheses themselves.
										String nestedCmd = str.substring(
												frame.position + 1, i);
										Class retClass = rp.getRuleReturnClass(rule);
										if (retClass == null)
											throw new InternalException(InternalException.CM_RULE_INVALID);
										try {
											// Try to use a cached version if it
											// exists
											result = (JalroLorBaseAST) cache
													.get(nestedCmd);
											if (result == null) {
												result = manager.parseCmd(nestedCmd,
														false);
												// A special node means the nested parse failed; an
												// error node carries its message up as a
												// CommandExecException.
												if (result instanceof SpecialNode) {
													if (result instanceof ErrorNode)
														throw new CommandExecException(
																((ErrorNode) result)
																		.getMessage());
													else
														throw new InternalException(
																701);
												}
												cache.put(nestedCmd, result);

											}

											// After parsing, check for null
											// as a sign that there was a
											// typecheck failure or something equally
											// as bad.
											if (result != null
													&& retClass.isInstance(result)) {
												ParameterSet pset = frame.params.clone();
												pset.setParameter(name, result);
												stack
														.push(new CommandFrame(this,
																i + 1,
																state.prev, pset));
												nestedCommandSuccess = true;
											} else
												typeMismatch = "type mismatch (nested command did not return <"
														+ rule + ">)";
										} catch (CommandExecException ex) {
											// Execution errors abort the whole parse, while other
											// command and parse errors let the plain rule parse
											// below have a try.
											throw ex;
										} catch (CommandException cerr) {
											/* fall through */
										} catch (ParseErrorException perr) {
											/* fall through */
										}
									}
								}

								// Unless the nested command succeeded, try
								// to parse the string as a specified rule
								if (!nestedCommandSuccess) {
									// Try to parse the rest of the string
									int len;
									// Try the longest remaining substring first and shrink it,
									// pushing a frame for every length the rule accepts.
									for (len = str.length() - pos; len > 0; len--) {

										try {
											result = rp.parseRule(rule, str
													.substring(pos, pos + len));

											// The pattern refers to a rule name and we
											// found something
											// that fits this rule. Add a new parameter to
											// the parameter
											// set corresponding to this rule.
											ParameterSet pset = frame.params.clone();
											pset.setParameter(name, result);
											stack.push(new CommandFrame(this, pos
													+ len, state.prev, pset));

											// A successful parse resets the
											// remembered syntax error.
											err = null;

										} catch (SyntaxErrorException err2) {
											/*
											 * Remember the first syntax error. If
											 * more of the pattern follows, retry
											 * with a shorter part of the string.
											 */
											if (err == null)
												err = err2;
											lerr = err2;
											// When the next state is the terminal one, shorter
											// prefixes would still leave unmatched input, so stop
											// retrying.
											if (state.prev.ast == null
													&& state.prev.prev == null)
												break;

											// Jump straight to the error column when it lies more
											// than three characters before the end of the tried
											// piece, skipping lengths that would fail the same
											// way.
											if (len > err2.getColumn() + 3)
												len = err2.getColumn();

											// Skip the free transitions that follow to find the
											// next literal, if that literal is the only way
											// forward.
											RegExChain prev = state.prev;
											RegExChain next = state.next;
											while (prev != null
													&& (next == null || next == prev)
													&& prev.ast == null) {
												next = prev.next;
												prev = prev.prev;
											}
											if (prev != null
													&& (next == null || next == prev)
													&& prev.ast != null
													&& prev.ast
															.getClass()
															.equals(
																	LiteralRegExNode.class)) {
												LiteralRegExNode literal = (LiteralRegExNode) prev.ast;
												String str1 = literal.getLiteral();
												str1 = str1.substring(1,
														str1.length() - 1)
														.toLowerCase();

												// Check for 2-state right and left
												if (prev.prev == prev.next
														&& prev.prev != null
														&& prev.prev.prev == prev) {
													RegExChain tempState = prev.prev
															.next;
													if (tempState != null
															&& tempState.ast == null
															&& tempState.prev == tempState.next
															&& tempState.prev != null
															&& tempState.prev.ast != null
															&& tempState.prev.ast instanceof LiteralRegExNode) {
														String str2 = ((LiteralRegExNode) tempState.prev.ast)
																.getLiteral();
														str2 = str2
																.substring(
																		1,
																		str2
																				.length() - 1)
																.toLowerCase();
														str1 = str1 + str2;
													}
												}

												if (str1.length() > 0) {
													String str2 = str.substring(pos,
															pos + len);
													String str3 = str2.toLowerCase();
													// Cut the candidate back to just past the last
													// occurrence of the following literal; the loop's
													// decrement then ends it just before that literal.
													// For example, with "a to b" and literal " to",
													// lastIndexOf is 1, so len becomes 2 and then 1,
													// which is "a".
													len = str3.lastIndexOf(str1) + 1;
												}
											}
										} catch (ParseErrorException err2) {
											lerr = err2;
											if (state.prev.ast == null
													&& state.prev.prev == null)
												break;
										} catch (LanguageException lerr2) {
											throw new InternalException(InternalException.CM_RULE_INVALID);
										}
									}

									// A syntax error from the rule wins when it lies at or beyond
									// the furthest error so far.
									if (err != null && pos + err.getColumn() - 1 >= error) {
										error = pos + err.getColumn() - 1;
										message = err.getMessage();
										// Replace the parser's "expecting EOF" wording, 13
										// characters long, with text fit for a command line.
										if (message.startsWith("expecting EOF")) {
											message = "expecting End of Line"
													+ message.substring(13);
										}
									} else if (lerr != null
											&& pos >= error + len + 1) {
										error = pos + len + 1;
										message = lerr.getMessage();
										if (message
												.startsWith("expecting EOF")) {
											message = "expecting End of Line"
													+ message.substring(13);
										}
									}
								}
							} else {
								// We're trying to parse a rule (not the eof) and
								// the
								// string is over
								error = str.length() + 1;
								message = "<" + rule + "> expected";
							}
						}
					} else {
						// Free transition (blank string)
						// push on both transitions, so we can match either empty or
						// non-empty strings
						stack.push(new CommandFrame(this, frame.position, state.prev,
								frame.params));

						// Only push the second transition if it differs from
						// the first.
						if (state.prev != state.next) {
							stack.push(new CommandFrame(this, frame.position,
									state.next, frame.params));
						}

					}
				} else {
					// Terminal State

					// If this is valid, check if the string was entirely exhausted
					if (frame.position >= str.length()) {
						return frame.params;
					} else {
						// Trailing whitespace still counts as a full match.
						String remainder = str.substring(frame.position, str
								.length());
						if (remainder.trim().equals("")) {
							return frame.params;
						} else if (stack.empty()) {

							// This might be an un-handled error. Report it.
							if (frame.position > error) {
								throw new SyntaxErrorException("expecting End of Line",
										frame.position + 1, 1);
							}
							throw new SyntaxErrorException(message, error + 1, 1);
						} else if (frame.position > error) {
							error = frame.position;
							message = "expecting End of Line";
						}
					}
				}
			}

			if (typeMismatch != null)
				throw new CmdTypeMismatchException(typeMismatch);

			// Reached when every branch is spent and no terminal frame ended with nothing left;
			// the error column is one-based.
			throw new SyntaxErrorException(message, error + 1, 0);
		} catch (Throwable thrown) {
			// Checked exceptions are passed on without being declared
			throw sneakyThrow(thrown);
		}
	}

	/*
	 * Builds an FSA that accepts the given AST.
	 * 
	 * Returns an array containing the initial state and the terminal state.
	 */

	private RegExChain[] buildStates(RegExAST ast) {
		RegExChain[] retval = new RegExChain[2];
		RegExChain state1 = null, state2 = null, state3 = null;
		RegExChain[] states1, states2;

		if (ast == null) {
			// An empty command is just an empty state.
			retval[1] = state1 = new RegExChain(null, null, null);
			retval[0] = new RegExChain(null, state1, state1);
		} else if (ast instanceof ReferenceRegExNode) {
			// A simple reference
			retval[1] = state1 = new RegExChain(null, null, null);
			retval[0] = new RegExChain(ast, state1, state1);

			// Build the list of parser rules in this command
			parserRules.add(((ReferenceRegExNode) ast).getRule());
		} else if (ast instanceof LiteralRegExNode) {
			// A simple literal
			retval[1] = state1 = new RegExChain(null, null, null);
			retval[0] = new RegExChain(ast, state1, state1);
		} else if (ast instanceof ConcatRegExNode) {
			// Two paths in sequence
			states1 = buildStates(((ConcatRegExNode) ast).left());
			states2 = buildStates(((ConcatRegExNode) ast).right());

			retval[0] = states1[0];

			// Append second state graph
			states1[1].prev = states1[1].next = states2[0];

			// This is the end state
			retval[1] = states2[1];
		} else if (ast instanceof AlterRegExNode) {
			// Two branches in parallel
			states1 = buildStates(((AlterRegExNode) ast).left());
			states2 = buildStates(((AlterRegExNode) ast).right());

			// Build the new starting state, which branches to both paths
			retval[0] = new RegExChain(null, states1[0], states2[0]);

			// connect right end state w/end state of left side
			states2[1].prev = states2[1].next = states1[1];

			// End state is now that of left side
			retval[1] = states1[1];
		} else if (ast instanceof OptionRegExNode) {
			// Optional transition
			states1 = buildStates(((OptionRegExNode) ast).child());
			// The start state either enters the child or jumps straight to its end, letting the
			// child be skipped.
			retval[0] = new RegExChain(null, states1[0], states1[1]);
			retval[1] = states1[1];
		} else if (ast instanceof PlusRegExNode) {
			// The end of the child's graph loops back to its start or
			// continues to a new terminal state.
			states1 = buildStates(((PlusRegExNode) ast).child());
			retval[0] = states1[0];

			// Append a new state (easy terminator for repeat).
			retval[1] = state1 = new RegExChain(null, null, null);

			state2 = states1[1];
			// The child's end loops back to its start or goes on to the new terminal, so the child
			// matches one or more times.
			state2.prev = retval[0];
			state2.next = state1;
		} else if (ast instanceof StarRegExNode) {
			// Like the repeat above, but the loop state is also the entry,
			// so the child may be skipped entirely.
			states1 = buildStates(((StarRegExNode) ast).child());
			state1 = states1[1];

			// Append a new terminal state
			state3 = new RegExChain(null, null, null);
			// The child's end state is both the entry and the loop point, so zero repetitions are
			// allowed.
			state1.prev = states1[0];
			state1.next = state3;

			retval[0] = state1;
			retval[1] = state3;
		} else {
			// Unknown node type
			throw new InternalException(InternalException.CM_AST_INVALID);
		}

		return retval;
	}

	/*
	 * Checks that every rule referenced in the AST is known to the rule
	 * provider.
	 */

	private void checkRules(RegExAST ast, RuleProvider rp)
			throws CommandInvalidException {
		// Unary nodes are unwrapped in place without recursion; with a null provider nothing is
		// checked.
		while (rp != null) {
			if (ast instanceof ReferenceRegExNode) {
				String rule = ((ReferenceRegExNode) ast).getRule();
				if(rp.getRuleReturnClass(rule) == null) {
					throw new CommandInvalidException(
						"command invalid: unknown rule " + rule);
				}
				break;
			} else if (ast instanceof BinaryRegExOperatorAST) {
				checkRules(((BinaryRegExOperatorAST) ast).left(), rp);
				checkRules(((BinaryRegExOperatorAST) ast).right(), rp);
				break;
			} else if (ast instanceof UnaryRegExOperatorAST) {
				ast = ((UnaryRegExOperatorAST) ast).child();
			} else {
				break;
			}
		}
	}
	
	/*
	 * Builds the HTML-formatted syntax of the command.
	 */

	private String buildHtml(RegExAST ast, RuleProvider rp) {
		// Without a rule provider the HTML holds only the command name.
		String html = lit(name);

		if (rp != null) {
			if (ast != null) {
				html += " " + ast.toHTMLString(rp, false);
			}

			if (retType != null) {
				html += ret(" -> &lt;" + retType + "&gt;");
			}
		}

		return html;
	}

	/*
	 * Initializes the object: builds the AST's start state and creates the
	 * internal HTML string for the object.
	 */

	private void init(String syntax, String help, RuleProvider rp,
			boolean threadsafe, CommandProcessor processor)
			throws CommandInvalidException {
		this.syntax = syntax;
		this.help = help;
		this.threadsafe = threadsafe;
		this.processor = processor;

		RegExLexer lexer = new RegExLexer(new StringReader(syntax.trim()));
		RegExParser parser = new RegExParser(lexer);

		try {
			parser.parseRule();
		} catch (Exception err) {
			// Something is wrong with the command and it flunked the parse
			throw new CommandInvalidException("command invalid: "
					+ err.getMessage());
		}

		ast = (RegExAST) parser.getAST();
		// A syntax may wrap the whole command in a return-type node; what it holds must be the
		// name-and-parameters node this code casts to.
		if (ast instanceof RetRegExNode) {
			retType = ((RetRegExNode) ast).getRetType();
			ast = ((RetRegExNode) ast).getCmd();
		} else {
			retType = null;
		}
		name = ((ParamRegExNode) ast).getName();
		ast = ((ParamRegExNode) ast).getParam();

		// The states are built before the rule check, so parserRules is filled even when the check
		// then throws.
		startState = buildStates(ast)[0];

		// Make sure all referenced rules are known
		checkRules(ast, rp);
		
		htmlString = buildHtml(ast, rp);
	}

	/**
	 * T is inferred as RuntimeException at the call site, so checked exceptions pass through
	 * undeclared; the return type only lets callers write "throw".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
