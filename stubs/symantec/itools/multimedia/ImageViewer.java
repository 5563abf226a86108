// Ersatz (Stand-in) fuer symantec.itools.multimedia.ImageViewer, fuer dieses Projekt geschrieben:
// zeigt ein Bild; laesst es sich nicht laden, bleibt die Flaeche leer (keine Ausnahme).
package symantec.itools.multimedia;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.beans.PropertyVetoException;

import javax.imageio.ImageIO;

public class ImageViewer extends Canvas {
    private transient Image image;

    public ImageViewer() {
    }

    public ImageViewer(URL url) {
        load(url);
    }

    public void setImageURL(URL url) throws PropertyVetoException {
        load(url);
    }

    private void load(URL url) {
        try {
            image = ImageIO.read(url);
        } catch (IOException e) {
            image = null;
        }
        invalidate();
        repaint();
    }

    public void paint(Graphics g) {
        if (image != null)
            g.drawImage(image, 0, 0, this);
    }

    public Dimension getPreferredSize() {
        return image == null ? new Dimension() : new Dimension(image.getWidth(null), image.getHeight(null));
    }
}
