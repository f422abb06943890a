/*
 * Reads characters through the CharScanner base and hands the parser tokens whose type numbers
 * come from JalroLorParserTokenTypes. Each rule method appends what it matches to the shared text
 * buffer and leaves its result in _returnToken, where nextToken picks it up. nextToken empties
 * that buffer before each attempt, so a rule's text starts at offset 0. After a rule returns, the
 * token's text is looked up in the keyword table built by the constructor; this is how a word such
 * as 'forall' gets a keyword type instead of the identifier type. Scanning failures leave
 * nextToken as TokenStream exceptions, and the static bit sets hold the character classes that
 * several rules test.
 */
package jalrolor.parser;

import antlr.ANTLRHashString;
import antlr.ByteBuffer;
import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.CharStreamIOException;
import antlr.InputBuffer;
import antlr.LexerSharedInputState;
import antlr.MismatchedCharException;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;
import antlr.collections.impl.BitSet;

import java.io.InputStream;
import java.io.Reader;
import java.util.Hashtable;

/**
 * Lexer for JalroLor source text. nextToken dispatches on the first character, one or two
 * characters ahead. Rules that produce no token (blanks and comments) make it loop for the next
 * one.
 */
public class JalroLorLexer extends CharScanner implements TokenStream,
    JalroLorParserTokenTypes {
    /**
     * Wraps the byte stream in a ByteBuffer and continues down the constructor chain to the
     * shared-state constructor.
     */
    public JalroLorLexer(InputStream in) {
        this(new ByteBuffer(in));
    }

    /**
     * Wraps the reader in a CharBuffer and continues down the same chain.
     */
    public JalroLorLexer(Reader in) {
        this(new CharBuffer(in));
    }

    public JalroLorLexer(InputBuffer ib) {
        this(new LexerSharedInputState(ib));
    }

    /**
     * All other constructors end here. Keyword numbers in the literals table must match the
     * constants in JalroLorParserTokenTypes, or keywords reach the parser with the wrong type.
     */
    public JalroLorLexer(LexerSharedInputState state) {
        super(state);
        // With caseSensitiveLiterals false, the testLiteralsTable call in nextToken matches
        // keywords regardless of letter case, so 'Forall' and 'FORALL' both find the 'forall'
        // entry.
        caseSensitiveLiterals = false;
        // With case sensitivity off, LA reports letters in lower case. That is why the switches
        // below list only 'a' to 'z' and still send uppercase letters to mIdentifier.
        setCaseSensitive(false);
        // Keys are ANTLRHashString objects tied to this lexer, so lookups follow its case setting.
        // Values are token types; for example, 'false' maps to 28, which is False.
        literals = new Hashtable();
        literals.put(new ANTLRHashString("false", this), new Integer(28));
        literals.put(new ANTLRHashString("true", this), new Integer(27));
        literals.put(new ANTLRHashString("and", this), new Integer(10));
        literals.put(new ANTLRHashString("implies", this), new Integer(16));
        literals.put(new ANTLRHashString("def", this), new Integer(33));
        literals.put(new ANTLRHashString("theorem", this), new Integer(31));
        literals.put(new ANTLRHashString("exists", this), new Integer(5));
        literals.put(new ANTLRHashString("on", this), new Integer(45));
        literals.put(new ANTLRHashString("iff", this), new Integer(19));
        literals.put(new ANTLRHashString("type", this), new Integer(38));
        literals.put(new ANTLRHashString("off", this), new Integer(46));
        literals.put(new ANTLRHashString("pred", this), new Integer(41));
        literals.put(new ANTLRHashString("const", this), new Integer(37));
        literals.put(new ANTLRHashString("or", this), new Integer(13));
        literals.put(new ANTLRHashString("include", this), new Integer(4));
        literals.put(new ANTLRHashString("from", this), new Integer(39));
        literals.put(new ANTLRHashString("axiom", this), new Integer(30));
        literals.put(new ANTLRHashString("forall", this), new Integer(8));
        literals.put(new ANTLRHashString("var", this), new Integer(42));
        literals.put(new ANTLRHashString("not", this), new Integer(22));
    }

    @Override
    public Token nextToken() throws TokenStreamException {
        Token token = null;
        do {
            // Empties the shared text buffer so the next rule's _begin is 0 and no characters from
            // the previous token leak into the new token's text.
            resetText();
            try {
                // Characters that open exactly one token kind are handled by their own case.
                // Characters that share a first character with a longer token ('=', '<', '/', '\',
                // '-', '%') and digits are resolved in the default branch.
                switch (LA(1)) {
                    case '\u2203':
                        // Passing true asks the rule to build a token; the rule stores it in
                        // _returnToken, and each case copies it into token.
                        mExistsUnicode(true);
                        token = _returnToken;
                        break;

                    case '\u2200':
                        mForallUnicode(true);
                        token = _returnToken;
                        break;

                    case ',':
                        mComma(true);
                        token = _returnToken;
                        break;

                    case '(':
                        mLParen(true);
                        token = _returnToken;
                        break;

                    case ')':
                        mRParen(true);
                        token = _returnToken;
                        break;

                    case '[':
                        mLBrack(true);
                        token = _returnToken;
                        break;

                    case ']':
                        mRBrack(true);
                        token = _returnToken;
                        break;

                    case '~':
                        mTilde(true);
                        token = _returnToken;
                        break;

                    case '¬':
                        mNotUnicode(true);
                        token = _returnToken;
                        break;

                    case '.':
                        mDot(true);
                        token = _returnToken;
                        break;

                    case ':':
                        mColon(true);
                        token = _returnToken;
                        break;

                    case '>':
                        mGreaterThan(true);
                        token = _returnToken;
                        break;

                    case '⇒':
                        mRightArrow(true);
                        token = _returnToken;
                        break;

                    case '⇔':
                        mLeftRightArrow(true);
                        token = _returnToken;
                        break;

                    case '∧':
                        mWedge(true);
                        token = _returnToken;
                        break;

                    case '∨':
                        mVee(true);
                        token = _returnToken;
                        break;

                    // These letters also stand for uppercase ones because LA folds case. Digits
                    // are not listed, so an identifier can never start with one.
                    case '_':
                    case '$':
                    case 'a':
                    case 'b':
                    case 'c':
                    case 'd':
                    case 'e':
                    case 'f':
                    case 'g':
                    case 'h':
                    case 'i':
                    case 'j':
                    case 'k':
                    case 'l':
                    case 'm':
                    case 'n':
                    case 'o':
                    case 'p':
                    case 'q':
                    case 'r':
                    case 's':
                    case 't':
                    case 'u':
                    case 'v':
                    case 'w':
                    case 'x':
                    case 'y':
                    case 'z':
                        mIdentifier(true);
                        token = _returnToken;
                        break;

                    case '"':
                        mString(true);
                        token = _returnToken;
                        break;

                    // One mBlank call consumes one whitespace character (or one CRLF pair) and
                    // returns no token, so nextToken loops once per blank.
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                        mBlank(true);
                        token = _returnToken;
                        break;

                    default:
                        // Multi-character tokens are tested before their one-character prefixes.
                        // For '=>' the first test matches, while '=' followed by a space fails it
                        // and reaches mEqual further down; moving the single-character tests up
                        // would split '=>' into '=' and '>'. A '%' takes the block-comment rule
                        // only when the next character is '(' and is not in _tokenSet_0. A '-' not
                        // followed by '>' can only become an integer, since mInteger accepts just
                        // '-' or a digit first and throws otherwise.
                        if ((LA(1) == '=') && (LA(2) == '>'))
                            mEqualGreaterThan(true);
                        else if ((LA(1) == '<') && (LA(2) == '='))
                            mLessThanEqualGreaterThan(true);
                        else if ((LA(1) == '/') && (LA(2) == '\\'))
                            mForslashBackslash(true);
                        else if ((LA(1) == '\\') && (LA(2) == '/'))
                            mBackslashForslash(true);
                        else if ((LA(1) == '-') && (LA(2) == '>'))
                            mFun(true);
                        else if ((LA(1) == '%') && (_tokenSet_0.member(LA(2))))
                            mCommentLine(true);
                        else if ((LA(1) == '%') && (LA(2) == '('))
                            mCommentBlock(true);
                        else if (LA(1) == '=')
                            mEqual(true);
                        else if (LA(1) == '<')
                            mLessThan(true);
                        else if (LA(1) == '/')
                            mForslash(true);
                        else if (LA(1) == '\\')
                            mBackslash(true);
                        else if (_tokenSet_1.member(LA(1)))
                            mInteger(true);
                        else {
                            if (LA(1) == '\uFFFF') {
                                // uponEOF is the CharScanner hook run before the end-of-input
                                // token is made.
                                uponEOF();
                                // Type 1 is EOF in JalroLorParserTokenTypes.
                                this._returnToken = makeToken(1);
                                token = _returnToken;
                                // Leaves the switch directly and skips the assignment below,
                                // because token is already set.
                                break;
                            }

                            // A character that no rule can start with stops scanning. The
                            // exception carries the file, line and column and is rethrown below as
                            // TokenStreamRecognitionException.
                            throw new NoViableAltForCharException(LA(1),
                                getFilename(), getLine(), getColumn());
                        }
                        // Every rule in the chain above stores its result in _returnToken, which
                        // is picked up here.
                        token = _returnToken;


                }

                // Blank and comment rules set _returnToken to null, so this goes back to resetText
                // and scans again.
                if (token == null)
                    continue;

                int _ttype = token.getType();
                // Every token's text is checked against the keywords, not only identifiers.
                // 'forall' scanned as Identifier 43 comes back as 8 (ForAll), while text not in
                // the table keeps its type.
                _ttype = testLiteralsTable(_ttype);
                token.setType(_ttype);
                return token;
            } catch (RecognitionException e) {
                // Scanning errors are wrapped so callers see only TokenStreamException subtypes,
                // as TokenStream declares.
                throw new TokenStreamRecognitionException(e);
            } catch (CharStreamException cse) {

                // An I/O failure keeps its underlying IOException; any other stream error keeps
                // only its message.
                if (cse instanceof CharStreamIOException)
                    throw new TokenStreamIOException(
                        ((CharStreamIOException) cse).io);
                else
                    throw new TokenStreamException(cse.getMessage());
            }
        } while (true);
    }

    /**
     * Every rule below follows one pattern: match characters, then build a token only when
     * _createToken is true. With false it just consumes input and sets _returnToken to null.
     */
    public final void mExistsUnicode(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        // _begin marks where this rule's characters start in text, so the token's text excludes
        // anything appended earlier to the same buffer.
        int _begin = text.length();
        match('\u2203');
        if (_createToken) {
            // 6 is ExistsUnicode; the text is the slice of the buffer from _begin to its end, here
            // just the matched character.
            _token = makeToken(6);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mForallUnicode(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('\u2200');
        if (_createToken) {
            // 9 is ForallUnicode.
            _token = makeToken(9);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mComma(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match(',');
        if (_createToken) {
            // 29 is Comma.
            _token = makeToken(29);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mLParen(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('(');
        if (_createToken) {
            // 25 is LParen.
            _token = makeToken(25);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mRParen(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match(')');
        if (_createToken) {
            // 26 is RParen.
            _token = makeToken(26);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mLBrack(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('[');
        if (_createToken) {
            // 34 is LBrack.
            _token = makeToken(34);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mRBrack(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match(']');
        if (_createToken) {
            // 35 is RBrack.
            _token = makeToken(35);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mTilde(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('~');
        if (_createToken) {
            // 24 is Tilde.
            _token = makeToken(24);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mNotUnicode(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('¬');
        if (_createToken) {
            // 23 is NotUnicode, a separate type from Tilde even though both are single negation
            // symbols.
            _token = makeToken(23);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mDot(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('.');
        if (_createToken) {
            // 7 is Dot.
            _token = makeToken(7);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mColon(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match(':');
        if (_createToken) {
            // 32 is Colon.
            _token = makeToken(32);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mEqual(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('=');
        if (_createToken) {
            // 36 is Equal; nextToken reaches this rule only when '=' is not followed by '>'.
            _token = makeToken(36);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mLessThan(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('<');
        if (_createToken) {
            // 48 is LessThan; nextToken reaches this rule only when '<' is not followed by '='.
            _token = makeToken(48);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mGreaterThan(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('>');
        if (_createToken) {
            // 49 is GreaterThan.
            _token = makeToken(49);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mEqualGreaterThan(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        // Called only after nextToken has seen both '=' and '>', so both matches succeed; 17 is
        // EqualGreaterThan.
        match('=');
        match('>');
        if (_createToken) {
            _token = makeToken(17);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mRightArrow(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('\u21D2');
        if (_createToken) {
            // 18 is RightArrow, the single-character form of the same operator family as
            // EqualGreaterThan.
            _token = makeToken(18);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mLessThanEqualGreaterThan(boolean _createToken)
        throws CharStreamException, MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        // nextToken commits to this rule after seeing '<='. If '<=' is followed by anything but
        // '>', the third match raises MismatchedCharException; the input is not read as '<' then
        // '='.
        match('<');
        match('=');
        match('>');
        if (_createToken) {
            // 20 is LessThanEqualGreaterThan.
            _token = makeToken(20);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mLeftRightArrow(boolean _createToken)
        throws CharStreamException, MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('\u21D4');
        if (_createToken) {
            // 21 is LeftRightArrow.
            _token = makeToken(21);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mForslash(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('/');
        if (_createToken) {
            // 50 is Forslash; reached only when '/' is not followed by '\'.
            _token = makeToken(50);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mBackslash(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('\\');
        if (_createToken) {
            // 51 is Backslash; reached only when '\' is not followed by '/'.
            _token = makeToken(51);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mForslashBackslash(boolean _createToken)
        throws CharStreamException, MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('/');
        match('\\');
        if (_createToken) {
            // 11 is ForslashBackslash.
            _token = makeToken(11);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mWedge(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('\u2227');
        if (_createToken) {
            // 12 is Wedge.
            _token = makeToken(12);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mBackslashForslash(boolean _createToken)
        throws CharStreamException, MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('\\');
        match('/');
        if (_createToken) {
            // 14 is BackslashForslash.
            _token = makeToken(14);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mVee(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('\u2228');
        if (_createToken) {
            // 15 is Vee.
            _token = makeToken(15);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mFun(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('-');
        match('>');
        if (_createToken) {
            // 40 is Fun, reached once nextToken has seen '-' then '>'.
            _token = makeToken(40);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mInteger(boolean _createToken) throws CharStreamException,
        MismatchedCharException, NoViableAltForCharException {
        Token _token = null;
        int _begin = text.length();
        // A leading '-' is consumed here. A leading digit is left for the loop below, so both '-7'
        // and '7' reach the loop with a digit next.
        switch (LA(1)) {
            case '-':
                match('-');
                break;

            case '0':        // fall through
            case '1':        // fall through
            case '2':        // fall through
            case '3':        // fall through
            case '4':        // fall through
            case '5':        // fall through
            case '6':        // fall through
            case '7':        // fall through
            case '8':        // fall through
            case '9':           break;
            default:
                throw new NoViableAltForCharException(LA(1), getFilename(),
                    getLine(), getColumn());
        }
        // Counts digits so that a '-' with no digit after it is rejected. For '-12 ' the loop
        // matches 1 and 2, then stops at the space with digitCount 2; for '- ' it throws at once
        // with digitCount 0.
        int digitCount = 0;
        do {
            if (((LA(1) >= '0') && (LA(1) <= '9')))
                matchRange('0', '9');
            else {
                if (digitCount < 1)
                    throw new NoViableAltForCharException(LA(1), getFilename(),
                        getLine(), getColumn());

                break;
            }

            digitCount++;
        } while (true);
        // 47 is Integer, and the text keeps the sign, for example '-12'. The digits are not
        // converted to a number here, so a long run of digits cannot overflow in this rule.
        if (_createToken) {
            _token = makeToken(47);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mIdentifier(boolean _createToken)
        throws CharStreamException, MismatchedCharException,
        NoViableAltForCharException {
        Token _token = null;
        int _begin = text.length();
        // The first character must be '_', '$' or a letter; digits and '?' are accepted only after
        // it.
        switch (LA(1)) {
            case '_':
                match('_');
                break;

            case '$':
                match('$');
                break;

            case 'a':        // fall through
            case 'b':        // fall through
            case 'c':        // fall through
            case 'd':        // fall through
            case 'e':        // fall through
            case 'f':        // fall through
            case 'g':        // fall through
            case 'h':        // fall through
            case 'i':        // fall through
            case 'j':        // fall through
            case 'k':        // fall through
            case 'l':        // fall through
            case 'm':        // fall through
            case 'n':        // fall through
            case 'o':        // fall through
            case 'p':        // fall through
            case 'q':        // fall through
            case 'r':        // fall through
            case 's':        // fall through
            case 't':        // fall through
            case 'u':        // fall through
            case 'v':        // fall through
            case 'w':        // fall through
            case 'x':        // fall through
            case 'y':        //fall through
            case 'z':          matchRange('a', 'z');
                break;
            default:
                throw new NoViableAltForCharException(LA(1), getFilename(),
                    getLine(), getColumn());
        }
        // Consumes characters until one is not '_', '$', a letter, a digit or '?', and leaves that
        // character unread for the next token. For example, 'x1? ' gives the text 'x1?' and stops
        // at the space.
        do {
            switch (LA(1)) {
                case '_':
                    match('_');
                    break;

                case '$':
                    match('$');
                    break;

                case 'a':        // fall through
                case 'b':        // fall through
                case 'c':        // fall through
                case 'd':        // fall through
                case 'e':        // fall through
                case 'f':        // fall through
                case 'g':        // fall through
                case 'h':        // fall through
                case 'i':        // fall through
                case 'j':        // fall through
                case 'k':        // fall through
                case 'l':        // fall through
                case 'm':        // fall through
                case 'n':        // fall through
                case 'o':        // fall through
                case 'p':        // fall through
                case 'q':        // fall through
                case 'r':        // fall through
                case 's':        // fall through
                case 't':        // fall through
                case 'u':        // fall through
                case 'v':        // fall through
                case 'w':        // fall through
                case 'x':        // fall through
                case 'y':        // fall through
                case 'z':
                    matchRange('a', 'z');
                    break;

                case '0':        // fall through
                case '1':        // fall through
                case '2':        // fall through
                case '3':        // fall through
                case '4':        // fall through
                case '5':        // fall through
                case '6':        // fall through
                case '7':        // fall through
                case '8':        // fall through
                case '9':
                    matchRange('0', '9');
                    break;

                case '?':
                    match('?');
                    break;

                default:
                    if (_createToken) {
                        // 43 is Identifier; nextToken may still retype it through the keyword
                        // table.
                        _token = makeToken(43);
                        _token.setText(new String(text.getBuffer(), _begin,
                                text.length() - _begin));
                    }
                    _returnToken = _token;

                    return;
            }
        } while (true);
    }

    public final void mString(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        Token _token = null;
        int _begin = text.length();
        match('"');
        do {
            // A quote always ends the body, so a string body can never contain '"'.
            if (LA(1) == '"')
                break;

            // CRLF is taken as a pair, so the line counter advances once for it.
            if ((LA(1) == '\r') && (LA(2) == '\n')) {
                match('\r');
                match('\n');
                newline();
                continue;
            }

            // A lone LF counts a line only when the character after it is in _tokenSet_2.
            if ((LA(1) == '\n') && (_tokenSet_2.member(LA(2)))) {
                match('\n');
                newline();
                continue;
            }

            if ((_tokenSet_2.member(LA(1))) && (_tokenSet_2.member(LA(2)))) {
                matchNot('\uFFFF');
                continue;
            }

            // No branch applied, for example at end of input. The closing match below then throws
            // MismatchedCharException, so an unterminated string is an error.
            break;
        } while (true);
        match('"');
        if (_createToken) {
            // 44 is String; the text runs from the opening quote to the closing one inclusive, so
            // "ab" gives a four-character text.
            _token = makeToken(44);
            _token.setText(new String(text.getBuffer(), _begin, text.length()
                - _begin));
        }
        _returnToken = _token;
    }

    public final void mCommentLine(boolean _createToken) throws CharStreamException,
        MismatchedCharException {
        int _begin = text.length();
        match('%');
        // The character after '%' is consumed as part of the comment whatever it is, apart from
        // '(' or a line break.
        if ((LA(1) != '\r') && (LA(1) != '\n'))
            matchNot('(');
        // Consumes the rest of the line while characters are in _tokenSet_3.
        do {
            if (_tokenSet_3.member(LA(1)))
                match(_tokenSet_3);
            else
                break;
        } while (true);
        // At most one line-break character is consumed. For CRLF only the CR is taken here, and
        // the LF is left for the next nextToken call, which passes it to mBlank.
        switch (LA(1)) {
            case '\r':
                match('\r');
                break;

            case '\n':
                match('\n');
                break;

            default:
                break;
        }
        // Advances the scanner's line counter for the line on which the comment ended.
        newline();
        // Comments yield no token; the matched characters are dropped by the next resetText in
        // nextToken.
        _returnToken = null;
    }

    public final void mCommentBlock(boolean _createToken)
        throws CharStreamException, MismatchedCharException {
        int _begin = text.length();
        // Opens with the two-character string '%('; the loop below ends at the first ')%'.
        match("%(");
        do {
            // The first ')%' ends the comment, so comments do not nest: in '%( a %( b )% c )%' the
            // comment ends after b, and ' c )%' is scanned as ordinary input.
            if ((LA(1) == ')') && (LA(2) == '%'))
                break;

            // Line breaks and other characters are handled exactly as in mString, with _tokenSet_2
            // deciding what may be consumed.
            if ((LA(1) == '\r') && (LA(2) == '\n')) {
                match('\r');
                match('\n');
                newline();
                continue;
            }

            if ((LA(1) == '\n') && (_tokenSet_2.member(LA(2)))) {
                match('\n');
                newline();
                continue;
            }

            if ((_tokenSet_2.member(LA(1))) && (_tokenSet_2.member(LA(2)))) {
                matchNot('\uFFFF');
                continue;
            }

            // Reached at end of input, or when a character or the one after it is outside
            // _tokenSet_2. match(")%") then throws, so an unclosed block comment is an error.
            break;
        } while (true);
        match(")%");
        _returnToken = null;
    }

    public final void mBlank(boolean _createToken) throws CharStreamException,
        MismatchedCharException, NoViableAltForCharException {
        int _begin = text.length();
        // Consumes one whitespace character, or one CRLF pair, per call.
        switch (LA(1)) {
            case ' ':
                match(' ');
                break;

            case '\t':
                match('\t');
                break;

            // A CR must be followed by LF here; a CR before any other character raises
            // MismatchedCharException.
            case '\r':
                match('\r');
                match('\n');
                newline();
                break;

            case '\n':
                match('\n');
                newline();
                break;

            default:
                throw new NoViableAltForCharException(LA(1), getFilename(),
                    getLine(), getColumn());
        }
        _returnToken = null;
    }

    /**
     * Builds the 274-word membership table, 64 bits per word, covering character codes 0 to 17535;
     * words not assigned stay zero. All three table builders fill the same words and differ only
     * in data[0].
     */
    private static final long[] mk_tokenSet_0() {
        long[] data = new long[274];
        data[0] = -1103806585344L;

        for (int i = 1; i <= 3; i++)
            data[i] = -1L;
        data[135] = 1310720L;
        data[136] = 1649267441673L;
        return data;
    }

    /**
     * Decides in nextToken whether a '%' begins a line comment.
     */
    public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
    /**
     * Decides in nextToken's default branch whether mInteger is tried. Only data[0] is set, so all
     * members lie among character codes 0 to 63.
     */
    public static final BitSet _tokenSet_1;

    static {
        long[] data = new long[138];
        data[0] = 287984085547089920L;
        _tokenSet_1 = new BitSet(data);
    }

    private static final long[] mk_tokenSet_2() {
        long[] data = new long[274];
        data[0] = -4294957568L;

        for (int i = 1; i <= 3; i++)
            data[i] = -1L;
        data[135] = 1310720L;
        data[136] = 1649267441673L;
        return data;
    }

    /**
     * Decides which characters string and block-comment bodies may consume or look ahead to.
     */
    public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());

    private static final long[] mk_tokenSet_3() {
        long[] data = new long[274];
        data[0] = -4294966784L;

        for (int i = 1; i <= 3; i++)
            data[i] = -1L;
        data[135] = 1310720L;
        data[136] = 1649267441673L;
        return data;
    }

    /**
     * Decides which characters a line comment's body consumes; the loop in mCommentLine stops at
     * the first character that is not a member.
     */
    public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
}
