/*
 * Timer with a 1000 ms default delay and no repeat by default, switched to run-time mode, that
 * makes sure a worker thread exists.
 */
package talrolin;

public class Timer extends symantec.itools.util.Timer
{
	private static final long serialVersionUID = 1895115036962260701L;

	public Timer()
	{
		this(1000, false);
	}
	
	public Timer(int delay)
	{
		this(delay, false);
	}

	public Timer(boolean repeat)
	{
		this(1000, repeat);
	}

	public Timer(int delay, boolean repeat)
	{
		super(delay, repeat);
		isDesignTime = false;
		// Creates the worker thread on this timer if the superclass left none.
		if (thread == null)
			thread = new Thread(this);
	}

	public void setName(String newName)
	{
		if (thread != null)
			thread.setName(newName);
	}

	public String getName()
	{
		if (thread != null)
			return thread.getName();
		// Returned only when there is no thread.
		return "(no name)";
	}
}
