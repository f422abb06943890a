/*
 * Integer codes for each token kind of the command-pattern grammar; the lexer and the parser must
 * agree on every value.
 */
package jalrolor.cmd;

public interface JalroLorRegExParserTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int Fun = 4;
	int Bar = 5;
	int Blank = 6;
	int Question = 7;
	int Star = 8;
	int Plus = 9;
	int Colon = 10;
	int Identifier = 11;
	int Literal = 12;
	int Dot = 13;
	int LBrack = 14;
	int RBrack = 15;
	int LParen = 16;
	int RParen = 17;
}
