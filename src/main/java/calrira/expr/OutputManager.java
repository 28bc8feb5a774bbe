package calrira.expr;

import java.io.OutputStream;

/** Where a program's output goes. */
public interface OutputManager {

   public void outputln(String s);

   /** Returns a stream whose bytes appear in the output as text. */
   public OutputStream getRawOutputStream();
}
