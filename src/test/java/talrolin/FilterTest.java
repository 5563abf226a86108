/*
 * Builds uniform ARGB test images from int arrays with MemoryImageSource and reads results back
 * with PixelGrabber. It checks the output pixels of AlphaBlendingFilter in software mode and of
 * GaussianBlurFilter.
 */
package talrolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import org.junit.jupiter.api.Test;

/** Die Filter, mit denen PerformanceTestShadows den Schatten zeichnet. */
class FilterTest {

    static Image image(int w, int h, int argb) {
        int[] p = new int[w * h];
        java.util.Arrays.fill(p, argb);
        return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(w, h, p, 0, w));
    }

    static int[] pixels(Image img, int w, int h) throws InterruptedException {
        int[] p = new int[w * h];
        // grabPixels blocks until the image producer has delivered the pixels, so the array is
        // complete when it is returned.
        new PixelGrabber(img, 0, 0, w, h, p, 0, w).grabPixels();
        return p;
    }

    @Test
    void softwareBlendingMixesSourceAndTargetByTheAlphaByte() throws Exception {
        Image source = image(4, 4, 0xffc8c8c8);   // 200
        Image alpha = image(4, 4, 0xff000080);    // 128
        Image target = image(8, 8, 0xff646464);   // 100
        Image result = new AlphaBlendingFilter(AlphaBlendingFilter.SOFTWARE_BLENDING)
                .blend(source, alpha, target, new Point(2, 2));
        // (200*128 + 100*127) / 255 = 150
        assertEquals(0xff969696, pixels(result, 4, 4)[5]);
    }

    @Test
    void greyBlurKeepsAFlatRegionAndBlackensTheFrame() throws Exception {
        int size = 60;
        Image flat = image(size, size, 0xff000080);
        Image blurred = new GaussianBlurFilter().blur(flat);
        int[] p = pixels(blurred, size, size);
        // The input has 0x80 only in its lowest byte, but the interior is expected as 0x80 in red,
        // green and blue, while the corner pixel p[0] is expected to be black.
        assertEquals(0xff000000, p[0]);
        assertEquals(0xff808080, p[40 * size + 40]);
        // ein heller Punkt bleibt, wo er war, auch mit kleinem Radius
        int[] dot = new int[size * size];
        dot[30 * size + 30] = 0xff0000ff;
        Image point = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(size, size, dot, 0, size));
        // Radius 1 and the default radius both run. Only the lowest byte is compared, and the
        // brightest value must stay at the dot's own position (30, 30).
        for (int radius : new int[] { 1, GaussianBlurFilter.DEFAULT_GAUSSIAN_RADIUS }) {
            int[] q = pixels(new GaussianBlurFilter(radius, false).blur(point), size, size);
            int max = java.util.Arrays.stream(q).map(c -> c & 0xff).max().getAsInt();
            assertTrue(max > 0);
            assertEquals(max, q[30 * size + 30] & 0xff);
        }
    }
}
