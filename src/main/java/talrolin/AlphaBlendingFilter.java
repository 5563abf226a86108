/*
 * Composites a source image onto a rectangle of a target image, using a per-pixel alpha read from
 * the low byte of a mask image. Three pixel arrays of the source's size are grabbed: the source,
 * the mask from its origin, and the target region starting at targetCoord. These are blended into
 * the target array, which becomes a new image. If any grab is interrupted or aborted, the method
 * returns null. In hardware mode the mask byte becomes the output's alpha channel instead of
 * mixing colours.
 */
package talrolin;

import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class AlphaBlendingFilter {

  public final static int SOFTWARE_BLENDING = 0;

  public final static int HARDWARE_BLENDING = 1;

  /**
   * True only when constructed with HARDWARE_BLENDING; any other type value selects software
   * mixing.
   */
  private boolean hardwareAlpha;

  public AlphaBlendingFilter() {
    this(SOFTWARE_BLENDING);
  }

  public AlphaBlendingFilter(int blendingType) {
    hardwareAlpha = (blendingType == HARDWARE_BLENDING);
  }

  public Image blend(Image sourceImage, Image alphaChannel, Image targetImage,
      Point targetCoord) {
    // Image reports -1 while dimensions are still unknown, so the source must already be loaded.
    int widthS = sourceImage.getWidth(null);
    int heightS = sourceImage.getHeight(null);
    
    int[] source = new int[widthS * heightS];
    PixelGrabber pg = new PixelGrabber(sourceImage, 0, 0, widthS, heightS, source, 0, widthS);
    try {
      pg.grabPixels();
    } catch (InterruptedException e) {
      System.err.println("talrolin.AlphaBlendingFilter: "
          + "Interrupted waiting for pixels of source image!");
      return null;
    }
    if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
      System.err.println("talrolin.AlphaBlendingFilter: "
          + "Image fetch of source image was aborted or returned an error!");
      return null;
    }
    
    int[] alpha = new int[widthS * heightS];
    pg = new PixelGrabber(alphaChannel, 0, 0, widthS, heightS, alpha, 0,
        widthS);
    try {
      pg.grabPixels();
    } catch (InterruptedException e) {
      System.err.println("talrolin.AlphaBlendingFilter: "
          + "Interrupted waiting for pixels of alpha channel!");
      return null;
    }
    if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
      System.err.println("talrolin.AlphaBlendingFilter: "
          + "Image fetch of alpha channel was aborted or returned an error!");
      return null;
    }
    
    int[] target = new int[widthS * heightS];
    // The target is sampled at an offset, so the blend covers only a source-sized window of it.
    pg = new PixelGrabber(targetImage, targetCoord.x, targetCoord.y, widthS,
        heightS, target, 0, widthS);
    try {
      pg.grabPixels();
    } catch (InterruptedException e) {
      System.err.println("Interrupted waiting for pixels of target image!");
      return null;
    }
    if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
      System.err.println("Image fetch of target image was aborted or returned an error!");
      return null;
    }
    
    int numPixels = widthS * heightS;
    for (int i = 0; i < numPixels; i++) {
      // Only the low byte counts, so a gray or blue mask supplies 0 (keep target) to 255 (take
      // source).
      int alpha1 = alpha[i] & 0xff;
      if (hardwareAlpha) {
        // Colour mixing is left to whatever later draws this image with its alpha channel.
        target[i] = (alpha1 << 24) + (source[i] & 0xffffff);
      }
      else if (alpha1 == 0xff) {
        // A fully opaque mask copies the source pixel as is, alpha byte included.
        target[i] = source[i];
      }
      else {
        int alphaInv = 0xff - alpha1;
        // Example: source red 200, target red 100, alpha 64 gives (200*64 + 100*191) / 255 = 31900
        // / 255 = 125 after truncation.
        int red = ((((source[i] >> 16) & 0xff) * alpha1) + 
        		(((target[i] >> 16) & 0xff) * alphaInv)) / 0xff;
        int green = ((((source[i] >> 8) & 0xff) * alpha1) + 
            		(((target[i] >> 8) & 0xff) * alphaInv)) / 0xff;
        int blue = (((source[i] & 0xff) * alpha1) + 
            		((target[i] & 0xff) * alphaInv)) / 0xff;
        // Software-blended pixels are always made fully opaque.
        target[i] = 0xff000000 + (red << 16) + (green << 8) + blue;
      }
    }
    
    Toolkit tk = Toolkit.getDefaultToolkit();
    // The result has the source's size, not the whole target's.
    return tk.createImage(new MemoryImageSource(widthS, heightS, target, 0, widthS));
  }
}
