// Ersatz (Stand-in) fuer symantec.itools.awt.ImageButton, fuer dieses Projekt geschrieben:
// Knopf mit Bild; setImageURL wirft, wenn das Bild nicht geladen werden kann.
package symantec.itools.awt;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class ImageButton extends ButtonBase {
    private transient Image image;
    private boolean centerMode = true;

    /** Laedt synchron; ein fehlendes oder unlesbares Bild ergibt eine (ungepruefte) Ausnahme. */
    public void setImageURL(URL url) throws PropertyVetoException {
        Image loaded;
        try {
            loaded = ImageIO.read(url);
        } catch (IOException e) {
            throw new UncheckedIOException("Bild nicht ladbar: " + url, e);
        }
        if (loaded == null)
            throw new IllegalArgumentException("Kein lesbares Bild: " + url);
        image = loaded;
        invalidate();
        repaint();
    }

    /** true: Bild in Originalgroesse mittig; false: Bild auf die Knopfflaeche skaliert. */
    public void setCenterMode(boolean center) {
        centerMode = center;
        repaint();
    }

    protected void paintContent(Graphics g, int w, int h) {
        if (image == null)
            return;
        if (centerMode)
            g.drawImage(image, (w - image.getWidth(null)) / 2, (h - image.getHeight(null)) / 2, this);
        else
            g.drawImage(image, PAD, PAD, w - 2 * PAD, h - 2 * PAD, this);
    }

    protected Dimension getContentSize() {
        return image == null ? new Dimension() : new Dimension(image.getWidth(null), image.getHeight(null));
    }
}
