/*
 * Writes an animation to a named file, or to the environment's raw output when the name is "-", at
 * a given integer pixel width and height and with no insets. It is registered under the same name
 * "write" as the four-argument form, and differs from it only in passing null insets to
 * AnimationExpression.writeAnimation.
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
import calrira.function.ThreeArgMethod;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

class AnimationWriteMethod extends ThreeArgMethod<AnimationExpression> {
    private final AnimationExpression.AnimationMethods owner;

    AnimationWriteMethod(AnimationExpression.AnimationMethods owner, boolean inverse) throws
        ExpressionException, InvalidArgumentException, CalriraException {
        super(inverse);
        this.owner = owner;
    }
            
            protected Expression doMethod(final Environment env,
                        final AnimationExpression animation,
                        final Expression filenameExpr, final Expression widthExpr,
                        final Expression heightExpr)
                throws EvaluationException {

                OutputStream os = null;

                // A first argument that is not a string value fails in the else branch below,
                // without the size being read.
                if (filenameExpr instanceof StringValue) {

                    int width;
                    int height;

                    String filename =
                        ((StringValue) filenameExpr).getString();
                    // The size is read before the file is opened, so a wrong one leaves the file as it was.
                    try {
                        width = ArgumentUtils.getInt(widthExpr);
                        height = ArgumentUtils.getInt(heightExpr);
                    } catch (NotAnIntegerException nee) {
                        throw new InvalidArgumentException("Animation.write[filename, width, height]:  width and height must be integers.", this);
                    }

                    // Only the exact name "-" means the environment's raw output stream. Any other
                    // string is taken as a file path, and relative paths follow the usual
                    // java.io.File rules.
                    if (filename.equals("-")) {
                        os =
                                      env.getOutputManager().getRawOutputStream();
                    } else {
                        File f = new File(filename);
                        // The file is opened only after this write check has returned, and a path
                        // that cannot be opened becomes an invalid argument naming the underlying
                        // error.
                        env.getSecurityHelper().checkWrite(f);
                        try {
                            os = new BufferedOutputStream(new FileOutputStream(f));
                        } catch (FileNotFoundException fnfe) {
                            throw new InvalidArgumentException(
                                                "Animation.write[filename, width, height]:  File not found:\n  " +
                                                fnfe, this);
                        }
                    }

                    // Null insets are passed. Frames go to the encoder in child order, and the
                    // encoder is finished even when adding a frame fails.
                    animation.writeAnimation(os, width, height,
                                             null,  env);
                } else {
                    throw new InvalidArgumentException("Animation.write[filename, width, height]:  First argument must be a filename.", this);
                }

              return UndefExpression.UNDEF;
            }


   }
