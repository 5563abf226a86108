package symantec.itools.awt;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Panel;

/**
 * Draws InfoTips (tooltip like messages) into a Panel.
 * The panel has to be in a container.
 */

public class InfoTipManager
{

    /**
     * One panel is shared by all InfoTips; the caller must add it to a container.
     */
    private static Panel infoTipPanel;

    public static Panel getInfoTipPanel()
    {
        // Created lazily, hidden, and without a layout, so draw can position it with explicit
        // coordinates.
        if (infoTipPanel == null)
        {
            infoTipPanel = new Panel();
            infoTipPanel.hide();
            infoTipPanel.setLayout(null);
        }

        return infoTipPanel;
    }

    public static void draw(int x, int y, String text, FontMetrics fm, Color backgroundColor, Color textColor)
    {
        // Requires getInfoTipPanel to have been called first. The tip is exactly as wide as the
        // text and one font height tall.
        infoTipPanel.reshape(x, y, fm.stringWidth(text), fm.getHeight());
        infoTipPanel.setBackground(backgroundColor);
        infoTipPanel.setForeground(textColor);
        infoTipPanel.show();
    }
}
