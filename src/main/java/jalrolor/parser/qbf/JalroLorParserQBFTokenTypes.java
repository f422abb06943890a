package jalrolor.parser.qbf;

/** <code>JalroLorParserQBFTokenTypes</code> is an interface that contains
 * the token types used by the QBF parser. This interface is created
 * automatically by ANTLR; do not edit unless there is a very good reason to
 * do it.
 */
public interface JalroLorParserQBFTokenTypes {
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int Include = 4;
	int Exists = 5;
	int ExistsUnicode = 6;
	int Dot = 7;
	int ForAll = 8;
	int ForallUnicode = 9;
	int And = 10;
	int ForslashBackslash = 11;
	int Wedge = 12;
	int Or = 13;
	int BackslashForslash = 14;
	int Vee = 15;
	int Implies = 16;
	int EqualGreaterThan = 17;
	int RightArrow = 18;
	int Iff = 19;
	int LessThanEqualGreaterThan = 20;
	int LeftRightArrow = 21;
	int Not = 22;
	int NotUnicode = 23;
	int Tilde = 24;
	int LParen = 25;
	int RParen = 26;
	int True = 27;
	int False = 28;
	int Comma = 29;
	int Axiom = 30;
	int Theorem = 31;
	int Colon = 32;
	int Def = 33;
	int LBrack = 34;
	int RBrack = 35;
	int Equal = 36;
	int Const = 37;
	int Type = 38;
	int From = 39;
	int Fun = 40;
	int Pred = 41;
	int Var = 42;
	int Identifier = 43;
	int String = 44;
	int On = 45;
	int Off = 46;
	int Integer = 47;
	int LessThan = 48;
	int GreaterThan = 49;
	int Forslash = 50;
	int Backslash = 51;
	int CommentLine = 52;
	int CommentBlock = 53;
	int Blank = 54;
}
