/*
 * Interprets program text in two steps per text: tokenize turns it into a vector of tokens that
 * always ends with an END token, then Parser walks them by recursive descent and computes each
 * value as it parses, so no expression tree is built. Precedence runs from expression (+ and -)
 * through term (*, /, mod and side-by-side operands), unary (minus and right-associative ^) and
 * postfix method calls down to primary. One Environment is shared by all calls and holds
 * variables, units and output. The first evaluate runs a units file through the same run path
 * before the user's text. Errors are reported with the line where the failing statement began.
 */
package calrira.parser;

import calrira.errors.ConformanceException;
import calrira.expr.BasicStringExpression;
import calrira.expr.CalriraEvaluationException;
import calrira.expr.CalriraException;
import calrira.expr.Environment;
import calrira.expr.Expression;
import calrira.expr.InputManager;
import calrira.expr.NumericExpression;
import calrira.expr.StringValue;
import calrira.expr.UndefExpression;
import calrira.expr.VoidExpression;
import calrira.function.ArgumentConverter;
import calrira.function.FunctionDefinition;
import calrira.function.FunctionSource;
import calrira.graphics.AWTImageReader;
import calrira.graphics.AnimationExpression;
import calrira.graphics.GeneralPath2;
import calrira.graphics.GraphicsContainer;
import calrira.graphics.PolygonExpression;
import calrira.math.Interval;
import calrira.math.IntegerValue;
import calrira.math.NumericMath;
import calrira.math.RealNumber;
import calrira.math.Result;
import calrira.object.CalriraObject;
import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;
import calrira.unit.UnitQuantity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.util.Vector;

/**
 * The interpreter: parses and evaluates programs in its own environment.
 * Statements are evaluated as they are parsed.
 */
public class Calrira {

   /**
    * END is always appended last, so the parser can peek up to it without checking the vector's
    * size.
    */
   private static final int NUM = 0, ID = 1, STR = 2, OP = 3, NL = 4, USE = 5, END = 6;

   /**
    * Shared by every evaluate call, so variables and units defined in one text stay visible to the
    * next.
    */
   private Environment env = new Environment();

   // The units file to read before the first program, or null for the default one.
   private String unitsFile;
   private boolean unitsRead = false;

   /** Makes this interpreter read the given units file instead of the default one. */
   public void setUnitsFile(String path) {
      unitsFile = path;
   }

   public Environment getEnvironment() {
      return env;
   }

   /** Evaluates the program text and returns the display form of the last value. */
   public String parseString(String text) throws CalriraEvaluationException {
      return display(evaluate(text));
   }

   /** Evaluates the program text and returns the last value. */
   public Expression evaluate(String text) throws CalriraEvaluationException {
      // The flag is set before reading, so a units file that fails to load is not retried by later
      // calls.
      if (!unitsRead) {
         unitsRead = true;
         // With no path set, the units come from the units.txt resource on the classpath; the text
         // is run like a program so its unit definitions enter env.
         try (InputStream in = (unitsFile == null) ? Calrira.class.getResourceAsStream("/units.txt")
                                                   : new FileInputStream(unitsFile)) {
            // The units text's last value is discarded; its source name tags the lines of any
            // error in it.
            run(new String(in.readAllBytes(), "UTF-8"), unitsFile == null ? "units.txt" : unitsFile);
         } catch (IOException ioe) {
            throw new CalriraEvaluationException("Cannot read units file " + unitsFile + ": " + ioe);
         }
      }
      // A null source leaves file names out of error messages for the user's own text.
      return run(text, null);
   }

   /** Returns the text that shows a value. */
   private String display(Expression e) {
      // Quantities are formatted with their units through the environment's dimension manager;
      // strings show without quotes, and VOID shows as nothing, so definitions display an empty
      // result.
      if (e instanceof NumericExpression)
         return UnitMath.format(((NumericExpression) e).getQuantity(), env.getDimensionManager());
      if (e instanceof StringValue)
         return ((StringValue) e).getString();
      return (e == VoidExpression.VOID) ? "" : e.getName();
   }

   /** Evaluates the statements of a text; an error names the line and, for
    *  another file, the file. */
   private Expression run(String text, String source) throws CalriraEvaluationException {
      Vector tokens = tokenize(text);
      Parser p = new Parser(tokens);
      Expression last = VoidExpression.VOID;
      while (p.peek().type != END) {
         // Separators between statements are skipped here, so blank lines and repeated semicolons
         // are allowed.
         if (p.peek().type == NL || p.isOp(";")) {
            p.pos++;
            continue;
         }
         // Kept before parsing, because pos moves while the statement is parsed and the error
         // should name where it began.
         int line = p.peek().line;
         try {
            last = p.statement();
            // A statement must stop at a separator or the end of input, so leftover text such as
            // the ) in "1 )" is reported as Unexpected ).
            if (p.peek().type != END && p.peek().type != NL && !p.isOp(";"))
               throw new CalriraException("Unexpected " + p.peek().text);
         } catch (CalriraEvaluationException cee) {
            // Already carries its own line and file, as when it comes from a nested run of a use
            // file, so it is passed on unchanged.
            throw cee;
         } catch (Exception e) {
            String msg = (e.getMessage() != null) ? e.getMessage() : e.toString();
            throw new CalriraEvaluationException(msg + " (line " + line
                                                 + (source == null ? "" : " of " + source) + ")");
         }
      }
      // VOID for a text with no statements.
      return last;
   }

   /** A token: its kind, its text and its line. */
   private static class Token {
      int type;
      String text;
      int line;

      Token(int type, String text, int line) {
         this.type = type;
         this.text = text;
         this.line = line;
      }
   }

   /** Splits a text into tokens.  Newlines inside brackets are skipped. */
   private static Vector tokenize(String s) throws CalriraEvaluationException {
      Vector v = new Vector();
      // depth counts open ( and [ so that an expression can span several lines; line counts every
      // newline for messages.
      int i = 0, line = 1, depth = 0, len = s.length();
      while (i < len) {
         int c = s.codePointAt(i);
         int start = i;
         if (c == '\n') {
            // Outside brackets each newline becomes an NL separator; the line number advances
            // either way.
            if (depth == 0)
               v.addElement(new Token(NL, "end of line", line));
            line++;
            i++;
         } else if (Character.isWhitespace(c)) {
            i++;
         } else if (s.startsWith("//", i)) {
            // The comment stops before the newline, so that newline still produces its NL token.
            while (i < len && s.charAt(i) != '\n')
               i++;
         } else if (Character.isDigit(c) || (c == '.' && i + 1 < len && Character.isDigit(s.charAt(i + 1)))) {
            // Digits and dots are taken together, and a leading dot needs a following digit, so .5
            // is a number while a lone . is an operator.
            while (i < len && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.'))
               i++;
            // An exponent is taken only when e or E is followed by a digit, or by a sign and a
            // digit: 2e3 and 2e-3 are one token, while in 2em the 2 stands alone and em becomes a
            // name that then multiplies it.
            if (i + 1 < len && (s.charAt(i) == 'e' || s.charAt(i) == 'E')
                && (Character.isDigit(s.charAt(i + 1))
                    || ("+-".indexOf(s.charAt(i + 1)) >= 0 && i + 2 < len && Character.isDigit(s.charAt(i + 2))))) {
               i += 2;
               while (i < len && Character.isDigit(s.charAt(i)))
                  i++;
            }
            v.addElement(new Token(NUM, s.substring(start, i), line));
         } else if (Character.isLetter(c) || c == '_') {
            // Steps by code point so letters outside the basic plane are kept whole.
            while (i < len && (Character.isLetterOrDigit(s.codePointAt(i)) || s.charAt(i) == '_'))
               i += Character.charCount(s.codePointAt(i));
            String id = s.substring(start, i);
            int prev = v.isEmpty() ? NL : ((Token) v.lastElement()).type;
            // use is a directive only at the start of a statement, after the start of input, a
            // newline or a semicolon; anywhere else it is an ordinary name.
            if (id.equals("use") && (prev == NL || ((Token) v.lastElement()).text.equals(";"))) {
               // The file name is the rest of the line, or a string.
               int end = s.indexOf('\n', i);
               if (end < 0)
                  end = len;
               String name = s.substring(i, end).trim();
               // The length check keeps a lone quote from counting as both the opening and the
               // closing one.
               if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
                  name = name.substring(1, name.length() - 1);
               v.addElement(new Token(USE, name, line));
               // Stops on the newline without consuming it, so an NL token still follows the USE
               // token.
               i = end;
            } else
               v.addElement(new Token(ID, id, line));
         } else if (c == '"') {
            StringBuffer b = new StringBuffer();
            for (i++; i < len && s.charAt(i) != '"'; i++) {
               char ch = s.charAt(i);
               // A backslash takes the next character literally except that \n gives a newline, so
               // \" and \\ give a quote and a backslash; a raw newline is kept in the string and
               // still advances the line count.
               if (ch == '\\' && i + 1 < len) {
                  ch = s.charAt(++i);
                  if (ch == 'n')
                     ch = '\n';
               } else if (ch == '\n')
                  line++;
               b.append(ch);
            }
            // The loop ends at the text's end only when no closing quote was found.
            if (i >= len)
               throw new CalriraEvaluationException("Unterminated string (line " + line + ")");
            // Steps past the closing quote.
            i++;
            v.addElement(new Token(STR, b.toString(), line));
         } else {
            // The two-character operators =!= and := are matched first so they are not split into
            // single characters; anything else must be one of the listed one-character operators.
            String op = s.startsWith("=!=", i) ? "=!=" : s.startsWith(":=", i) ? ":=" : s.substring(i, i + 1);
            if (op.length() == 1 && "+-*/^()[],.=;".indexOf(op) < 0)
               throw new CalriraEvaluationException("Unexpected character '" + op + "' (line " + line + ")");
            // depth never drops below zero, so an unmatched ) or ] does not stop later newlines
            // from separating statements.
            if (op.equals("(") || op.equals("["))
               depth++;
            else if ((op.equals(")") || op.equals("]")) && depth > 0)
               depth--;
            i += op.length();
            v.addElement(new Token(OP, op, line));
         }
      }
      // The END token carries the last line, which is what an error at the end of input reports.
      v.addElement(new Token(END, "end of input", line));
      return v;
   }

   /** Parses tokens and evaluates them as it goes. */
   private class Parser {

      private Vector tokens;
      /**
       * Left visible to run, which steps over separators by moving pos directly.
       */
      int pos = 0;

      Parser(Vector tokens) {
         this.tokens = tokens;
      }

      Token peek() {
         return (Token) tokens.elementAt(pos);
      }

      Token next() {
         return (Token) tokens.elementAt(pos++);
      }

      boolean isOp(String op) {
         return peek().type == OP && peek().text.equals(op);
      }

      void expect(String op) throws CalriraException {
         if (!isOp(op))
            throw new CalriraException("Expected " + op + " but found " + peek().text);
         pos++;
      }

      String name() throws CalriraException {
         if (peek().type != ID)
            throw new CalriraException("Expected a name but found " + peek().text);
         return next().text;
      }

      /** A "use", a base unit, a unit or variable definition, or an expression. */
      Expression statement() throws Exception {
         Token t = peek();
         if (t.type == USE) {
            pos++;
            // The included text runs as a nested program, so its errors name its own file, and its
            // last value becomes this statement's value.
            File f = env.getIncludeManager().find(t.text);
            InputStream in = new FileInputStream(f);
            try {
               return run(new String(in.readAllBytes(), "UTF-8"), f.getPath());
            } finally {
               // Closed even when the nested run fails.
               in.close();
            }
         }
         // pos + 1 is always in range: run calls statement only when the current token is not END,
         // and END is last.
         Token op = (Token) tokens.elementAt(pos + 1);
         // For name =!= other, what the dimension manager's addBaseUnit returns for both names is
         // stored under name in the unit table; the statement yields VOID.
         if (t.type == ID && op.type == OP && op.text.equals("=!=")) {
            pos += 2;
            env.getUnitTable().addUnit(t.text, env.getDimensionManager().addBaseUnit(t.text, name()));
            return VoidExpression.VOID;
         }
         // name := expression stores the expression's quantity as a unit; the right side is
         // evaluated once, here.
         if (t.type == ID && op.type == OP && op.text.equals(":=")) {
            pos += 2;
            env.getUnitTable().addUnit(t.text, q(expression()));
            return VoidExpression.VOID;
         }
         // An assignment returns its value, so it displays like a plain expression.
         if (t.type == ID && op.type == OP && op.text.equals("=")) {
            pos += 2;
            Expression value = expression();
            env.setVariable(t.text, value);
            return value;
         }
         return expression();
      }

      Expression expression() throws Exception {
         Expression v = term();
         // Sums and differences associate to the left: 5 - 2 - 1 is (5 - 2) - 1.
         while (isOp("+") || isOp("-")) {
            boolean add = next().text.equals("+");
            Quantity right = q(term());
            v = num(add ? UnitMath.add(q(v), right) : UnitMath.subtract(q(v), right));
         }
         return v;
      }

      /** Products, quotients, "mod", and operands side by side, which multiply. */
      Expression term() throws Exception {
         Expression v = unary();
         // One loop handles *, / and mod, and also multiplies by an operand that follows directly
         // when the next token is a number, a name or (; all bind equally and left to right, so 6
         // / 2 m is (6 / 2) m and 2(3 + 1) is 8. A newline outside brackets ends the loop.
         while (true) {
            Token t = peek();
            if (isOp("*") || isOp("/")) {
               pos++;
               Quantity right = q(unary());
               v = num(t.text.equals("*") ? UnitMath.multiply(q(v), right) : UnitMath.divide(q(v), right));
            } else if (t.type == ID && t.text.equals("mod")) {
               pos++;
               // The right operand of mod is a single unary, so 7 m mod 3 m groups as (7 m mod 3)
               // m; the right side needs parentheses to carry a unit, as in 7 m mod (3 m).
               Quantity a = q(v), b = q(unary());
               conform("mod", a, b);
               // The remainder of the raw values keeps the left side's dimension.
               v = num(UnitQuantity.create(NumericMath.mod(a.getValue(), b.getValue()), a.getDimension()));
            } else if (t.type == NUM || t.type == ID || isOp("("))
               v = num(UnitMath.multiply(q(v), q(unary())));
            else
               return v;
         }
      }

      Expression unary() throws Exception {
         // A leading minus applies to the whole power: -2^2 is -(2^2) = -4.
         if (isOp("-")) {
            pos++;
            return num(UnitMath.negate(q(unary())));
         }
         Expression v = postfix();
         if (isOp("^")) {
            pos++;
            // The exponent is parsed by unary, so ^ is right-associative (2^3^2 is 2^9) and
            // accepts a negative exponent such as 2^-1.
            return num(UnitMath.pow(q(v), q(unary())));
         }
         return v;
      }

      /** An operand followed by method calls. */
      Expression postfix() throws Exception {
         Expression v = primary();
         // Each .name[args] calls a method on the value so far; the brackets are required, even
         // with no arguments.
         while (isOp(".")) {
            pos++;
            String method = name();
            Expression[] args = arguments();
            // Methods come from a language object's type or from an animation's default view; any
            // other value has none.
            FunctionSource methods = (v instanceof CalriraObject) ? ((CalriraObject) v).getType(env)
               : (v instanceof AnimationExpression) ? ((AnimationExpression) v).getDefaultView(env) : null;
            // Lookup uses both the name and the argument count, and the receiver is passed to call
            // apart from the arguments.
            FunctionDefinition f = (methods == null) ? null : methods.getFunction(method, args.length);
            if (f == null)
               throw new CalriraException(v.getName() + " has no method " + method + " with "
                                          + args.length + " arguments");
            v = f.call(env, v, args);
         }
         return v;
      }

      Expression primary() throws Exception {
         // A number of digits alone becomes an exact integer of any size; one with a dot or an
         // exponent goes through a double, so 10 is exact while 10.0 and 1e3 are reals.
         Token t = next();
         if (t.type == NUM)
            return num(DimensionlessQuantity.ofValue(t.text.matches("[0-9]+")
               ? IntegerValue.valueOf(new BigInteger(t.text)) : new RealNumber(Double.parseDouble(t.text))));
         if (t.type == STR)
            return new BasicStringExpression(t.text);
         if (t.type == OP && t.text.equals("(")) {
            Expression v = expression();
            expect(")");
            return v;
         }
         // new Type takes its arguments in brackets, or none at all.
         if (t.type == ID && t.text.equals("new")) {
            String type = name();
            return construct(type, isOp("[") ? arguments() : new Expression[0]);
         }
         // A name followed by [ is a builtin call, checked before variables and units are looked
         // up.
         if (t.type == ID && isOp("["))
            return call(t.text, arguments());
         if (t.type == ID) {
            // Variables are looked up before units, so a variable shadows a unit of the same name.
            Expression v = env.getVariable(t.text);
            if (v != null)
               return v;
            Quantity u = env.getUnitTable().getUnit(t.text);
            if (u != null)
               return num(u);
            throw new CalriraException("Unknown symbol \"" + t.text + "\"");
         }
         throw new CalriraException("Unexpected " + t.text);
      }

      /** Arguments in square brackets. */
      Expression[] arguments() throws Exception {
         // Accepts [] as no arguments; otherwise a comma-separated list of full expressions.
         expect("[");
         Vector args = new Vector();
         if (!isOp("]")) {
            args.addElement(expression());
            while (isOp(",")) {
               pos++;
               args.addElement(expression());
            }
         }
         expect("]");
         Expression[] a = new Expression[args.size()];
         args.copyInto(a);
         return a;
      }
   }

   /**
    * Wraps each arithmetic result so it can flow on as an Expression.
    */
   private static NumericExpression num(Quantity q) {
      return new NumericExpression(q);
   }

   private static Quantity q(Expression e) {
      return ArgumentConverter.toQuantity(e);
   }

   /**
    * Used where both operands must share dimensions; the exception carries both dimensions for its
    * message.
    */
   private static void conform(String name, Quantity a, Quantity b) throws ConformanceException {
      if (!UnitMath.isConformal(a, b))
         throw new ConformanceException(name + ": arguments must have the same dimensions",
                                        a.getDimension(), b.getDimension());
   }

   /** Returns the value of a dimensionless quantity. */
   private static Result value(String name, Quantity x) throws ConformanceException {
      // Functions such as sin take only dimensionless quantities; the raw number is returned
      // without its dimension.
      if (!UnitMath.isDimensionless(x))
         throw new ConformanceException(name + ": argument must be dimensionless", x.getDimension());
      return x.getValue();
   }

   /** Makes an object with "new". */
   private Expression construct(String type, Expression[] a) throws Exception {
      // Each type name is matched together with its argument count; a known name with another
      // count falls through to the Unknown type error.
      int n = a.length;
      if (type.equals("GeneralPath") && n == 0)
         return new GeneralPath2(false);
      if (type.equals("filledGeneralPath") && n == 0)
         return new GeneralPath2(true);
      if (type.equals("graphics") && n == 0)
         return new GraphicsContainer();
      // The first flag is false only for polyline and the second is true only for filledPolygon.
      if ((type.equals("polygon") || type.equals("filledPolygon") || type.equals("polyline")) && n == 0)
         return new PolygonExpression(type, !type.equals("polyline"), type.equals("filledPolygon"));
      if (type.equals("Animation") && n == 1)
         return new AnimationExpression(q(a[0]), env);
      // An image needs exactly one string argument.
      if (type.equals("image") && n == 1 && a[0] instanceof StringValue) {
         String name = ((StringValue) a[0]).getString();
         try {
            // A name with :// after its first character is read as a URL, any other as a file
            // path; read errors, including a malformed URL, are reported with the name.
            return (Expression) new AWTImageReader().loadImage(
               (name.indexOf("://") > 0) ? new URL(name) : new File(name).toURI().toURL(), env);
         } catch (IOException | CalriraEvaluationException e) {
            throw new CalriraException("Cannot read image " + name + ": " + e.getMessage());
         }
      }
      if (type.equals("interval") && (n == 2 || n == 3)) {
         // Bounds come from the first and last arguments, and with three arguments the middle one
         // is passed between them; all must be dimensionless.
         Result lo = value(type, q(a[0])), hi = value(type, q(a[n - 1]));
         return num(DimensionlessQuantity.ofValue(
            (n == 2) ? Interval.of(lo, hi) : Interval.ofThree(lo, value(type, q(a[1])), hi)));
      }
      throw new CalriraException("Unknown type " + type + " with " + n + " arguments");
   }

   /** Calls a builtin function. */
   private Expression call(String name, Expression[] a) throws Exception {
      int n = a.length;
      // println with no argument prints an empty line.
      if (name.equals("println") && n <= 1) {
         env.outputln((n == 0) ? "" : display(a[0]));
         return VoidExpression.VOID;
      }
      if (name.equals("print") && n == 1) {
         // print writes straight to the raw output stream in UTF-8 and adds no newline; the flush
         // makes the text visible at once.
         OutputStream out = env.getOutputManager().getRawOutputStream();
         out.write(display(a[0]).getBytes("UTF-8"));
         out.flush();
         return VoidExpression.VOID;
      }
      // input passes the display form of its first argument, and of the second when given, to the
      // input manager; a null line becomes UNDEF.
      if (name.equals("input") && (n == 1 || n == 2)) {
         InputManager in = env.getInputManager();
         if (in == null)
            throw new CalriraException("input: there is no input manager");
         String line = in.input(display(a[0]), (n == 2) ? display(a[1]) : null);
         return (line == null) ? UndefExpression.UNDEF : new BasicStringExpression(line);
      }
      if (n == 1) {
         Quantity x = q(a[0]);
         switch (name) {
         case "floor": return num(UnitMath.floor(x));
         case "ceil": return num(UnitMath.ceil(x));
         case "truncate": return num(UnitMath.truncate(x));
         case "abs": return num(UnitMath.absolute(x));
         case "reciprocal": return num(UnitMath.reciprocal(x));
         case "Re": return num(UnitMath.realPart(x));
         // Im, round and magnitude work on the raw value and reattach the argument's dimension;
         // the other cases here go through UnitMath.
         case "Im": return num(UnitQuantity.create(NumericMath.imaginaryPart(x.getValue()), x.getDimension()));
         case "round": return num(UnitQuantity.create(NumericMath.round(x.getValue()), x.getDimension()));
         case "magnitude": return num(UnitQuantity.create(NumericMath.magnitude(x.getValue()), x.getDimension()));
         }
         // Names not matched above fall back to the dimensionless functions; null means the name
         // is unknown there too.
         Result r = function(name, x);
         if (r != null)
            return num(DimensionlessQuantity.ofValue(r));
      }
      // min, max, intersection and union go through UnitMath, while roundToMultiple and arctan
      // first require both arguments to have the same dimensions.
      if (n == 2) {
         Quantity x = q(a[0]), y = q(a[1]);
         switch (name) {
         case "min": return num(UnitMath.min(x, y));
         case "max": return num(UnitMath.max(x, y));
         case "intersection": return num(UnitMath.intersection(x, y));
         case "union": return num(UnitMath.union(x, y));
         case "roundToMultiple":
            conform(name, x, y);
            return num(UnitQuantity.create(NumericMath.roundToMultiple(x.getValue(), y.getValue()), x.getDimension()));
         // With two arguments arctan is arctan2 of the first then the second, and its result is
         // dimensionless.
         case "arctan":
            conform(name, x, y);
            return num(DimensionlessQuantity.ofValue(NumericMath.arctan2(x.getValue(), y.getValue())));
         }
      }
      // Reached for an unknown name, or for a known one called with an argument count it does not
      // take.
      throw new CalriraException("Unknown function " + name + " with " + n + " arguments");
   }

   /** The functions of a dimensionless argument, or null for another name. */
   private static Result function(String name, Quantity x) throws Exception {
      // Each case checks through value that the argument is dimensionless before NumericMath sees
      // it; this one-argument arctan is separate from the two-argument form in call.
      switch (name) {
      case "sin": return NumericMath.sin(value(name, x));
      case "cos": return NumericMath.cos(value(name, x));
      case "tan": return NumericMath.tan(value(name, x));
      case "sec": return NumericMath.sec(value(name, x));
      case "csc": return NumericMath.csc(value(name, x));
      case "cot": return NumericMath.cot(value(name, x));
      case "arcsin": return NumericMath.arcsin(value(name, x));
      case "arccos": return NumericMath.arccos(value(name, x));
      case "arctan": return NumericMath.arctan(value(name, x));
      case "arcsec": return NumericMath.arcsec(value(name, x));
      case "arccsc": return NumericMath.arccsc(value(name, x));
      case "arccot": return NumericMath.arccot(value(name, x));
      case "sinh": return NumericMath.sinh(value(name, x));
      case "cosh": return NumericMath.cosh(value(name, x));
      case "tanh": return NumericMath.tanh(value(name, x));
      case "arcsinh": return NumericMath.arcsinh(value(name, x));
      case "arctanh": return NumericMath.arctanh(value(name, x));
      case "arcsech": return NumericMath.arcsech(value(name, x));
      case "arccoth": return NumericMath.arccoth(value(name, x));
      case "ln": return NumericMath.ln(value(name, x));
      case "exp": return NumericMath.exp(value(name, x));
      case "signum": return NumericMath.signum(value(name, x));
      }
      // Null tells call to go on and report an unknown function.
      return null;
   }
}
