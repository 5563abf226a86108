/*
 * Maximum-priority thread that, while running, wakes every delay milliseconds and shows the next
 * frame of a text spinner in its own window. The constructor builds and titles the window, but the
 * thread runs only once start is called. dispose clears running and closes the window, and the
 * loop exits after its current sleep.
 */
package talrolin;

import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.widget.WatchDogWindow;

public class WatchDog extends Thread
{
	public final static int DEFAULT_DELAY_MS = 333;
	
	public final static String DEFAULT_NAME = "Watch Dog";
	
	public String[] animation = { "|", "/", "-", "\\", "|", "/", "-", "\\" };
	
	private int animationCounter = 0;
	
	private int delay;
	
	private String title;
	
	private WatchDogWindow wwin;
	
	/**
	 * Volatile so that a dispose or setRunning from another thread is seen by the loop.
	 */
	private volatile boolean running = true;
	
	
	public WatchDog()
	{
		this(DEFAULT_DELAY_MS, DEFAULT_NAME);
	}
	
	public WatchDog(int delay)
	{
		this(delay, DEFAULT_NAME);
	}
	
	public WatchDog(String name)
	{
		this(DEFAULT_DELAY_MS, name);
	}
	
	public WatchDog(int delay, String name)
	{
		this.setPriority(Thread.MAX_PRIORITY);
		
		this.delay = delay;
		this.title = name;
		
		wwin = new WatchDogWindow();
		
		// The default name is used bare; any other name is quoted after "WatchDog".
		if (title.equals(DEFAULT_NAME))
		{
			this.setName(title);
			wwin.setTitle(title);
		}
		else
		{
			this.setName("WatchDog \""+ title +"\"");
			wwin.setTitle("WatchDog \""+ title +"\"");
		}
		
		System.out.println("WatchDog erzeugt und gestartet.");
	}
	
	
	public void run()
	{	
		while (running)
		{
			try
			{
				sleep(delay);
			}
			catch (InterruptedException error)
			{
				// An interrupt that arrives after shutdown has begun is not logged.
				if (running)
					Rechner.logException(error);
			}

			if (running)
			{
				playAnimation();
			}
		}
	}
	
	
	private void playAnimation()
	{
		// Checked before indexing, so a shorter array passed to setAnimation cannot overrun:
		// counter 8 with 8 frames resets to 0.
		if (animationCounter >= animation.length)
			animationCounter = 0;
		
		if (wwin != null && running)
			wwin.setText(animation[animationCounter]);
		
		animationCounter++;
	}
	
	
	public void setAnimation(String[] animation)
	{
		// Null is ignored and the current frames are kept.
		if (animation != null)
			this.animation = animation;
	}
	
	
	public void dispose()
	{	
		running = false;
		
		wwin.dispose();
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		// Closes the window if the object is collected without dispose.
		dispose();
	}
	

	public boolean isRunning()
	{
		return running;
	}

	public void setRunning(boolean running)
	{
		this.running = running;
	}
	

	
}
