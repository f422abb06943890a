/*
 * Turns characters from a Reader into ANTLR tokens: one-character punctuation marks, a
 * two-character arrow "->", single-quoted literals, identifiers and runs of whitespace. nextToken
 * is the entry point and picks a branch from the single lookahead character LA(1). Simple marks
 * are matched inline. Quoted literals, identifiers and whitespace go to the three private readers,
 * which leave their token in the inherited _returnToken field for nextToken to type-check and
 * return. The constructors pass a Reader through a CharBuffer into shared lexer state and switch
 * off case sensitivity before any token is read. Failures reach the caller as TokenStreamException
 * subclasses.
 */
package jalrolor.cmd;

import antlr.Token;

final class RegExLexer extends antlr.CharScanner
    implements antlr.TokenStream, JalroLorRegExParserTokenTypes
{
    /**
     * Only this constructor is public, so callers supply a Reader and the buffer and shared-state
     * objects are built internally through the two private constructors below.
     */
    public RegExLexer(java.io.Reader in)
    {
        this(new antlr.CharBuffer(in));
    }
    
    
    private RegExLexer(antlr.InputBuffer ib)
    {
        this(new antlr.LexerSharedInputState(ib));
    }
    
    
    /**
     * Every construction path ends here, so each instance starts case-insensitive and with its own
     * empty literals table.
     */
    private RegExLexer(antlr.LexerSharedInputState state)
    {
        super(state);
        caseSensitiveLiterals = false;
        // With case sensitivity off, CharScanner.LA returns lowercased characters, so an uppercase
        // letter such as 'A' reaches the lowercase identifier cases instead of failing with no
        // viable alternative.
        setCaseSensitive(false);
        // The table starts empty and nothing in this class adds to it, so testLiteralsTable in
        // nextToken finds no keyword match unless entries are put in elsewhere.
        literals = new java.util.Hashtable();
    }
    
    
    /**
     * Returns one token per call, including whitespace-run tokens, and an EOF_TYPE token once
     * input is exhausted. A character that no branch accepts throws instead of being skipped.
     */
    public final antlr.Token nextToken() 
        throws antlr.TokenStreamException
    {
        tryAgain:
        for (;;) {
            int _ttype = antlr.Token.INVALID_TYPE;
            // Clearing the text buffer here means each saved index below is 0, so a token's text
            // is exactly the characters matched in this call.
            resetText();
            try {   // for char stream error handling
                try {   // for lexical error handling
                    switch ( LA(1)) {
                    case '(':
                        int _saveIndex;
                        
                        
                        // The token text is the slice from the saved length to the current length,
                        // e.g. 0 before and 1 after matching '(' gives the text "(".
                        _saveIndex = text.length();
                        match('(' /* charlit */);
                        {
                            _returnToken = makeToken(16);
                            _returnToken.setText(new String(text.getBuffer(),
                                                           _saveIndex,
                                                           text.length() - _saveIndex));
                        }
                        break;
                    case ')':
                        int _saveIndex2;
                        
                        
                        _saveIndex2 = text.length();
                        match(')' /* charlit */);
                        {
                            _returnToken = makeToken(17);
                            _returnToken.setText(new String(text.getBuffer(),
                                                           _saveIndex2,
                                                           text.length() - _saveIndex2));
                        }
                        break;
                    case '[':
                        int _saveIndex3;
                        
                        
                        _saveIndex3 = text.length();
                        match('[' /* charlit */);
                        {
                            _returnToken = makeToken(14);
                            _returnToken.setText(new String(text.getBuffer(),
                                                           _saveIndex3,
                                                           text.length() - _saveIndex3));
                        }
                        break;
                    case ']':
                        int _saveIndex4;
                        
                        
                        _saveIndex4 = text.length();
                        match(']' /* charlit */);
                        {
                            _returnToken = makeToken(15);
                            _returnToken.setText(new String(text.getBuffer(),
                                                           _saveIndex4,
                                                           text.length() - _saveIndex4));
                        }
                        break;
                    case '.':
                        int _saveIndex5;
                        
                        
                        _saveIndex5 = text.length();
                        match('.' /* charlit */);
                        {
                            _returnToken = makeToken(13);
                            _returnToken.setText(new String(text.getBuffer(),
                                                           _saveIndex5,
                                                           text.length() - _saveIndex5));
                        }
                        break;
                    // The quote is not consumed here, because readStringLiteral matches the
                    // opening quote itself and counts it in its token text.
                    case '\'':
                        readStringLiteral(true);
                        break;
                    case '+':
                        int _saveIndex6;
                        
                        
                        _saveIndex6 = text.length();
                        match('+' /* charlit */);
                        {
                            _returnToken = makeToken(9);
                            _returnToken.setText(new String(text.getBuffer(),
                                                           _saveIndex6,
                                                           text.length() - _saveIndex6));
                        }
                        break;
                    case '-':
                        int _saveIndex7;
                        
                        
                        _saveIndex7 = text.length();
                        // A '-' must be followed by '>'. Input such as "-a" raises
                        // MismatchedCharException, which the catch below rethrows as
                        // TokenStreamRecognitionException.
                        match('-' /* charlit */);
                        match('>' /* charlit */);
                        {
                            _returnToken = makeToken(4);
                            _returnToken.setText(new String(text.getBuffer(),
                                                           _saveIndex7,
                                                           text.length() - _saveIndex7));
                        }
                        break;
                    case '?':
                        int _saveIndex8;
                        
                        
                        _saveIndex8 = text.length();
                        match('?' /* charlit */);
                        {
                            _returnToken = makeToken(7);
                            _returnToken.setText(new String(text.getBuffer(),
                                                           _saveIndex8,
                                                           text.length() - _saveIndex8));
                        }
                        break;
                    // Only '$', '_' and letters can start an identifier. A leading digit falls to
                    // the default branch and throws, even though digits are allowed later in the
                    // name.
                    case '$':
                    case '_':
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
                        readIdentifier(true);
                        break;
                    case '*':
                        int _saveIndex9;
                        
                        
                        _saveIndex9 = text.length();
                        match('*' /* charlit */);
                        {
                            _returnToken = makeToken(8);
                            _returnToken.setText(new String(text.getBuffer(),
                                                           _saveIndex9,
                                                           text.length() - _saveIndex9));
                        }
                        break;
                    case '|':
                        int _saveIndex10;
                        
                        
                        _saveIndex10 = text.length();
                        match('|' /* charlit */);
                        {
                            _returnToken = makeToken(5);
                            _returnToken.setText(new String(text.getBuffer(),
                                                           _saveIndex10,
                                                           text.length() - _saveIndex10));
                        }
                        break;
                    // Whitespace is not discarded: skipWhitespace builds a token of type 6 for the
                    // whole run, so the caller receives it like any other token.
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                        {
                            skipWhitespace(true);
                        }
                        break;
                    case ':':
                        int _saveIndex11;
                        
                        
                        _saveIndex11 = text.length();
                        match(':' /* charlit */);
                        {
                            _returnToken = makeToken(10);
                            _returnToken.setText(new String(text.getBuffer(),
                                                           _saveIndex11,
                                                           text.length() - _saveIndex11));
                        }
                        break;
                    default:
                        {
                            // uponEOF is the scanner's end-of-input hook and runs before the EOF
                            // token is built. Any other unmatched character, such as '{', throws
                            // with the current file name, line and column.
                            if ((LA(1)==EOF_CHAR)) {
                                uponEOF();
                                _returnToken = makeToken(Token.EOF_TYPE);
                            }
                            else {
                                throw new antlr.NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
                            }
                        }
                    }
                    if ( _returnToken==null ) {
                        continue tryAgain; // found SKIP token
                    }
                    _ttype = _returnToken.getType();
                    // Lets a matching entry in the literals table replace the type chosen above.
                    // With the table left empty, the type stays as the branch set it.
                    _ttype = testLiteralsTable(_ttype);
                    _returnToken.setType(_ttype);
                    return _returnToken;
                }
                catch (antlr.RecognitionException e) {
                    // Mismatch and no-viable-alternative errors are wrapped, so callers that
                    // handle only TokenStreamException still receive lexical errors.
                    throw new antlr.TokenStreamRecognitionException(e);
                }
            }
            catch (antlr.CharStreamException cse) {
                // An I/O failure keeps its underlying IOException. Any other char stream error
                // keeps only its message and loses its original type.
                if ( cse instanceof antlr.CharStreamIOException ) {
                    throw new antlr.TokenStreamIOException(((antlr.CharStreamIOException)cse).io);
                }
                else {
                    throw new antlr.TokenStreamException(cse.getMessage());
                }
            }
        }
    }
    
    /**
     * Matches a single-quoted literal and stores a type 12 token in _returnToken. The body must be
     * at least one character long and may not contain a quote, because there is no escape for it.
     */
    private void readStringLiteral(boolean _createToken)
        throws antlr.CharStreamException, antlr.MismatchedCharException, antlr.NoViableAltForCharException
    {
        // _begin is taken before the opening quote is matched, so the token text includes both
        // quotes, e.g. input 'ab' yields the four-character text "'ab'".
        int _ttype; antlr.Token _token=null; int _begin=text.length();
        _ttype = 12;
        
        match('\'' /* charlit */);
        
        {
            int _count=0;
            _loop:
                do {
                    // The two ranges together cover every character from space up to '\377' except
                    // the single quote, which sits between '&' and '('. Tabs, newlines and other
                    // characters below space end the body.
                    if (((LA(1) >= ' ' && LA(1) <= '&'))) {
                        matchRange(' ','&');
                    }
                    else if (((LA(1) >= '(' && LA(1) <= '\377'))) {
                        matchRange('(','\377');
                    }
                    else {
                        // Meeting the closing quote right away, as in '', throws, because the loop
                        // demands at least one body character. After one or more characters the
                        // loop exits and the closing quote must follow.
                        if ( _count>=1 ) { break _loop; } else {throw new antlr.NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());}
                    }
                    
                    _count++;
                } while (true);
        }
        match('\'' /* charlit */);
        // _token is still null at this point and type 12 is never SKIP, so a token is built
        // exactly when _createToken is true, which it is for the only call in nextToken.
        if ( _createToken && _token==null && _ttype!=Token.SKIP ) {
            _token = makeToken(_ttype);
            _token.setText(new String(text.getBuffer(), _begin, text.length()-_begin));
        }
        // nextToken reads the token from this inherited field rather than from a return value.
        // With _createToken false the field is set to null.
        _returnToken = _token;
    }
    
    /**
     * Matches an identifier and stores a type 11 token: one start character ('$', '_' or a
     * letter), then any run of letters, digits, '_', '?' or '$'.
     */
    private void readIdentifier(boolean _createToken)
        throws antlr.CharStreamException, antlr.MismatchedCharException, antlr.NoViableAltForCharException
    {
        int _ttype; antlr.Token _token=null; int _begin=text.length();
        _ttype = 11;
        {
            switch ( LA(1)) {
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
                matchRange('a','z');
                break;
            case '_':
                match('_' /* charlit */);
                break;
            case '$':
                match('$' /* charlit */);
                break;
            default:
                {
                    throw new antlr.NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
                }
            }
        }
        {
            _loop:
                do {
                    // Because '?' may continue a name, "foo?*" lexes as the identifier "foo?"
                    // followed by a type 8 token, whereas a '?' after a non-identifier becomes a
                    // type 7 token in nextToken.
                    switch ( LA(1)) {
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
                        matchRange('a','z');
                        break;
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        matchRange('0','9');
                        break;
                    case '_':
                        match('_' /* charlit */);
                        break;
                    case '?':
                        match('?' /* charlit */);
                        break;
                    case '$':
                        match('$' /* charlit */);
                        break;
                    default:
                        {
                            // The loop stops on the first character outside the allowed set
                            // without consuming it, so that character starts the next token.
                            break _loop;
                        }
                    }
                } while (true);
        }
        if ( _createToken && _token==null && _ttype!=Token.SKIP ) {
            _token = makeToken(_ttype);
            _token.setText(new String(text.getBuffer(), _begin, text.length()-_begin));
        }
        _returnToken = _token;
    }
    
    /**
     * Consumes one or more spaces, tabs and line breaks as a single type 6 token, advancing the
     * line counter for each line break.
     */
    private void skipWhitespace(boolean _createToken)
        throws antlr.CharStreamException, antlr.MismatchedCharException, antlr.NoViableAltForCharException
    {
        int _ttype; antlr.Token _token=null; int _begin=text.length();
        _ttype = 6;
        {
            int _count=0;
            _loop:
                do {
                    switch ( LA(1)) {
                    case ' ':
                        match(' ' /* charlit */);
                        break;
                    case '\t':
                        match('\t' /* charlit */);
                        break;
                    // A carriage return must be followed by a line feed. A lone '\r' raises
                    // MismatchedCharException instead of counting as a line break.
                    case '\r':
                        match('\r' /* charlit */);
                        match('\n' /* charlit */);
                        // newline updates the scanner's line count, which later error messages
                        // report, and it runs once per CRLF pair, not once per character.
                        newline();
                        break;
                    case '\n':
                        match('\n' /* charlit */);
                        newline();
                        break;
                    default:
                        {
                            // The first pass must match at least one whitespace character.
                            // nextToken only calls here on a whitespace lookahead, so the
                            // exception marks a lone '\r' path only through the CRLF match above.
                            if ( _count>=1 ) { break _loop; } else {throw new antlr.NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());}
                        }
                    }
                    _count++;
                } while (true);
        }
        // As in the other readers, this builds the token whenever _createToken is true, because
        // type 6 is never SKIP.
        if ( _createToken && _token==null && _ttype!=Token.SKIP ) {
            _token = makeToken(_ttype);
            _token.setText(new String(text.getBuffer(), _begin, text.length()-_begin));
        }
        _returnToken = _token;
    }
    
    
}
