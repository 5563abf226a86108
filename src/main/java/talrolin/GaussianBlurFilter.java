/*
 * Blurs an image by convolving it with a square integer kernel of Gaussian weights, rebuilt
 * whenever the radius is set. The kernel side is 4r+1, capped at 17. Weights are scaled by 1000
 * and truncated, and their sum is kept for normalising. blur grabs the pixels and paints a black
 * band around the border. It then convolves only the interior. Without RGB input only the low byte
 * is sampled and copied into all three channels, so the output is gray.
 */
package talrolin;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class GaussianBlurFilter
{
	public final static int DEFAULT_GAUSSIAN_RADIUS = 4;
	
	/**
	 * Indexed [x][y]; blur reads it with the same order.
	 */
	private int[][] blurMatrix;
	
	/**
	 * Divisor that turns the weighted sum back into a 0..255 channel value.
	 */
	private int blurMatrixSum;
	
	/**
	 * Half the kernel side: the offset from a window's centre to its top-left corner.
	 */
	private int blurMatrixRadius;
	
	private boolean inputIsRGB;

	public GaussianBlurFilter(int radiusInPixels, boolean inputIsRGB) 
	{
		this.inputIsRGB = inputIsRGB;
		this.blurMatrixRadius = prepareGaussianBlurMatrix(radiusInPixels);
	}
	
	public GaussianBlurFilter()
	{
		this(DEFAULT_GAUSSIAN_RADIUS, false);
	}
	
	public int getBlurMatrixRadius()
	{
		return blurMatrixRadius;
	}
	
	public void setBlurMatrixRadius(int radiusInPixels)
	{
		blurMatrixRadius = prepareGaussianBlurMatrix(radiusInPixels);
	}
	
	public int getBlurMatrixSize(int radiusPixels)
	{
		// Examples: radius 2 gives 9, radius 4 gives 17, and any larger radius is still capped at
		// 17.
		return Math.min(17, 4 * radiusPixels + 1);
	}

	private int prepareGaussianBlurMatrix(int radiusPixels)
	{
		int mSize = getBlurMatrixSize(radiusPixels);
		int bmr = (mSize - 1) / 2;
		blurMatrix = new int[mSize][mSize];

		int sum = 0;
		for (int y = 0; y < mSize; y++)
		{
			int distY = Math.abs(y - bmr);
			for (int x = 0; x < mSize; x++)
			{
				int distX = Math.abs(x - bmr);
				// Distance is measured in units of the radius, so a larger radius flattens the
				// kernel.
				double dist = Math.sqrt(distX * distX + distY * distY) / radiusPixels;

				// Weight is 1000 times the standard normal density: centre 1000/sqrt(2π) ≈ 398,
				// one radius away ≈ 241.
				blurMatrix[x][y] = (int)(Math.exp(-.5d * Math.pow(dist - 0, 2d))
					/ Math.sqrt(2d * Math.PI) * 1000d);

				sum += blurMatrix[x][y];
			}
		}
		blurMatrixSum = sum;

		return bmr;
	}

	public Image blur(Image source)
	{
		int w = source.getWidth(null);
		int h = source.getHeight(null);

		int[] src = new int[w * h];
		PixelGrabber pg = new PixelGrabber(source, 0, 0, w, h, src, 0, w);
		
		try 
		{
			pg.grabPixels();
		} 
		catch (InterruptedException e) 
		{
			System.err.println("Interrupted waiting for pixels!");
			return null;
		}
		if ((pg.getStatus() & ImageObserver.ABORT) != 0) 
		{
			System.err.println("Image fetch was aborted or returned an error!");
			return null;
		}
		
		int[] trg = new int[w * h];
		// The black band is as wide as the whole kernel, not just its radius.
		int blurMatrixSize = blurMatrix.length;
		
		int row = 0, col = 0;		
		
		int black = 0xff000000;
		
		// Top and bottom bands, one column at a time.
		for (col = 0; col < w; col++)
    	{
			int index = col;
			for (row = 0; row < blurMatrixSize; row++)
			{
				trg[index] = black;
				index += w;
			}
			index = col + w * (h - blurMatrixSize);
    		for (row = (h - blurMatrixSize); row < h; row++)
    		{
    			trg[index] = black;
    			index += w;
    		}
    	}
		
    	// Left and right bands for the rows between them.
    	for (row = blurMatrixSize; row < h - blurMatrixSize; row++)
    	{
    		int index = row * w;
    		for (col = 0; col < blurMatrixSize; col++)
    		{
        		trg[index] = black;
    			index++;
    		}
    		index = row * w + w - blurMatrixSize;
    		for (col = (w - blurMatrixSize); col < w; col++)
    		{
        		trg[index] = black;
    			index++;
    		}
    	}
		
		for (row = blurMatrixSize; row < h - blurMatrixSize; row++)
		{
			for (col = blurMatrixSize; col < w - blurMatrixSize; col++)
			{
				int tRed = 0, tGreen = 0, tBlue = 0;

				// Start at the window's top-left pixel, radius rows up and radius columns left.
				int index = ((row - blurMatrixRadius) * w) + col - blurMatrixRadius;

				for (int yM = 0; yM < blurMatrixSize; yM++)
				{
					for (int xM = 0; xM < blurMatrixSize; xM++)
					{
						if (inputIsRGB)
						{
							tRed += blurMatrix[xM][yM] * ((src[index] >> 16) & 0xff);
							tGreen += blurMatrix[xM][yM] * ((src[index] >> 8) & 0xff);
						}
						tBlue += blurMatrix[xM][yM] * (src[index] & 0x000000ff);

						index++;
					}
					// Rewind to the window's left edge, then step down one image row.
					index -= blurMatrixSize;
					index += w;
				}

				index = row * w + col;

				if (inputIsRGB)
				{
					// A uniform area stays unchanged: value 100 everywhere gives sum*100/sum =
					// 100.
					tRed /= blurMatrixSum;
					tGreen /= blurMatrixSum;
					tBlue /= blurMatrixSum;

					trg[index] = 0xff000000 + (tRed << 16) + (tGreen << 8) + tBlue;
				}
				else
				{
					tBlue /= blurMatrixSum;
					// Gray output: the single blurred channel is replicated into red, green and
					// blue.
					trg[index] = 0xff000000 + (tBlue << 16) + (tBlue << 8) + tBlue;
				}
			}
		}
		
		Toolkit tk = Toolkit.getDefaultToolkit();
		return tk.createImage(new MemoryImageSource(w, h, trg, 0, w));
	}
}
