package talrolin.baukasten.ui.widget;
// SKELETON: wird ersetzt
import talrolin.baukasten.model.HTMLParsedText;
import java.awt.*;
public class HTMLTextArea extends Canvas {
    public HTMLTextArea(Font f) {}
    public HTMLTextArea(Font f, int rows, int cols) {}
    public void setText(String s) {}
    public void appendText(String s) {}
    public String getText() {return "";}
    public HTMLParsedText getParsedText() {return null;}
    public void setBlockMode(boolean b) {}
    public boolean getBlockMode() {return false;}
}
