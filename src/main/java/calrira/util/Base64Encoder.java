/*
 * Encodes bytes as standard Base64 text through the JDK's encoder, without line breaks.
 */
package calrira.util;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/** Base64 encoding. */
public class Base64Encoder {

   public static String encode(byte[] data) throws UnsupportedEncodingException {
      return Base64.getEncoder().encodeToString(data);
   }
}
