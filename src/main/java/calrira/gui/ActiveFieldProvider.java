package calrira.gui;

import java.awt.TextComponent;

/** Names the text field that buttons insert into. */
public interface ActiveFieldProvider {
   public TextComponent getActiveField();
}
