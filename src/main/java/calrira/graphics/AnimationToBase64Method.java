/*
 * Renders an animation into an in-memory byte buffer at a given pixel width and height, with no
 * insets, and returns the bytes as a Base64 string expression. Both size arguments must be
 * integers, and the encoding goes through AnimationExpression.writeAnimation, which adds each
 * child frame to an AnimationEncoder.
 */
package calrira.graphics;

import calrira.errors.NotAnIntegerException;
import calrira.expr.BasicStringExpression;
import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;
import calrira.expr.ExpressionException;
import calrira.expr.CalriraException;
import calrira.expr.InvalidArgumentException;
import calrira.function.ArgumentUtils;
import calrira.function.TwoArgMethod;
import calrira.util.Base64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

class AnimationToBase64Method extends TwoArgMethod<AnimationExpression> {
    private final AnimationExpression.AnimationMethods owner;

    AnimationToBase64Method(AnimationExpression.AnimationMethods owner, boolean inverse) throws
        CalriraException, ExpressionException, InvalidArgumentException {
        super(inverse);
        this.owner = owner;
    }
            
            protected Expression doMethod(final Environment env,
                        final AnimationExpression animation,
                        final Expression widthExpr, final Expression heightExpr)
                throws EvaluationException {

                // The whole encoded image is held in memory before it is converted, and nothing is
                // written to a file or to the console.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int width;
                int height;

                // A size that is not an integer is reported as an invalid argument of this method
                // instead of as the lower-level exception.
                try {
                    width = ArgumentUtils.getInt(widthExpr);
                    height = ArgumentUtils.getInt(heightExpr);
                } catch (NotAnIntegerException nee) {
                    throw new InvalidArgumentException("Animation.toBase64[width, height]:  width and height must be integers.", this);
                }

                // Insets are passed as null. If a frame raises InvalidChildException,
                // writeAnimation only prints it and still finishes the encoder, so the returned
                // string may cover fewer frames.
                animation.writeAnimation(baos, width, height,
                                         null,  env);

                byte[] image = baos.toByteArray();

                try {
                    return new BasicStringExpression(
                        Base64Encoder.encode(image));
                } catch (UnsupportedEncodingException uee) {
                    throw new InvalidArgumentException(
                                            "Animation.toBase64:  Unsupported Encoding:\n  " +
                                            uee, this);
                }
            }

  }
