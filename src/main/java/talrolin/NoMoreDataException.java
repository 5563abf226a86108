/*
 * Checked exception that carries nothing but its message text.
 */
package talrolin;

public class NoMoreDataException extends Exception
{
	public NoMoreDataException(String str)
	{
		super(str);
	}

}
