/*
 * Writes an animation to a named file, or to the environment's raw output when the name is "-", at
 * a given integer pixel size and with an inset quantity passed to the encoder. The filename must
 * be a string value and both sizes must be integers, and the insets are read with
 * ArgumentUtils.getQuantity. Before a file is opened, the path must pass the environment's
 * security helper write check. The stream then goes to AnimationExpression.writeAnimation, which
 * adds each child frame to an AnimationEncoder.
 */
package calrira.graphics;

import calrira.errors.NotAnIntegerException;
import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;
import calrira.expr.ExpressionException;
import calrira.expr.CalriraException;
import calrira.expr.InvalidArgumentException;
import calrira.expr.StringValue;
import calrira.expr.UndefExpression;
import calrira.function.ArgumentUtils;
import calrira.function.FourArgMethod;
import calrira.unit.Quantity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

class AnimationWriteInsetsMethod extends FourArgMethod<AnimationExpression> {
    private final AnimationExpression.AnimationMethods owner;

    AnimationWriteInsetsMethod(AnimationExpression.AnimationMethods owner, boolean inverse) throws
        ExpressionException, InvalidArgumentException, CalriraException {
        super(inverse);
        this.owner = owner;
    }
            
            protected Expression doMethod(final Environment env,
                        final AnimationExpression animation,
                        final Expression filenameExpr, final Expression widthExpr,
                        final Expression heightExpr,
                        final Expression insets)
                throws EvaluationException {

                OutputStream os = null;

                // A first argument that is not a string value is rejected in the else branch
                // below, before any size or insets are read.
                if (filenameExpr instanceof StringValue) {

                    int width;
                    int height;

                    String filename =
                        ((StringValue) filenameExpr).getString();
                    // The size and insets are read before the file is opened, so a wrong one leaves
                    // the file as it was.
                    try {
                        width = ArgumentUtils.getInt(widthExpr);
                        height = ArgumentUtils.getInt(heightExpr);
                    } catch (NotAnIntegerException nee) {
                        throw new InvalidArgumentException("Animation.write[filename, width, height]:  width and height must be integers.", this);
                    }
                    Quantity margin = ArgumentUtils.getQuantity(insets);

                    // The single name "-" selects the environment's raw output stream instead of a
                    // file, so no write check is made and no file is opened.
                    if (filename.equals("-")) {
                        os =
                                      env.getOutputManager().getRawOutputStream();
                    } else {
                        File f = new File(filename);
                        // The file is opened only after this write check returns normally, and a
                        // path that cannot be opened becomes an invalid argument carrying the
                        // underlying error text.
                        env.getSecurityHelper().checkWrite(f);
                        try {
                            os = new BufferedOutputStream(new FileOutputStream(f));
                        } catch (FileNotFoundException fnfe) {
                            throw new InvalidArgumentException(
                                                "Animation.write[filename, width, height, insets]:  File not found:\n  " +
                                                fnfe, this);
                        }
                    }

                    // Unlike the three-argument write, this form passes the margin quantity from
                    // the fourth argument to the encoder as its insets.
                    animation.writeAnimation(os, width, height,
                                             margin,
                                             env);
                } else {
                    throw new InvalidArgumentException("Animation.write[filename, width, height, insets]:  First argument must be a filename.", this);
                }

                return UndefExpression.
                                UNDEF;
            }


   }
