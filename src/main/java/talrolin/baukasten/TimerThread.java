package talrolin.baukasten;

import talrolin.baukasten.layout.Rechner;
import talrolin.baukasten.ui.LoadProgress;

/**
 * Thread, der periodisch seinen Rechner bzw. seinen LoadProgress aufweckt.
 */
public class TimerThread extends Thread 
{

  /**
   * Sagt, ob der Thread noch läuft.
   */
  private volatile boolean running = true;
	
  /**
   * Wenn True, tut der TimerThread nichts.
   */
  private volatile boolean leerlauf = false;
  
  /**
   * Wartezeit zwischen zwei Aufweck-Aufrufen in ms.
   */
  private int delay;
  
  /**
   * Titel des Timers, wird beim Aufwecken mitgegeben.
   */
  private String title;
  
    /**
   * @param ctlDelay   Taktdauer in ms.
   * @param label      Bezeichner des Timers.
   * @param parent     Der zu animierende Rechner.
   */
  public TimerThread(int ctlDelay, String label, Rechner parent)    
    {
      super("TimerThread \""+label+"\"");
      delay = ctlDelay;
      title = label;
      this.parent = parent;
      // Exactly one target is set. run() picks the Rechner only when parentLoadProgress is null.
      parentLoadProgress = null;
      System.out.println("TimerThread "+label+" instanziiert.");
    }
    
    
        /**
   * @param ctlDelay   Taktdauer in ms.
   * @param label      Bezeichner des Timers.
   * @param parent     Der zu animierende Loadprogress.
   */
  public TimerThread(int ctlDelay, String label, LoadProgress parent)    
    {
      super("TimerThread \""+label+"\"");
      delay = ctlDelay;
      title = label;
      parentLoadProgress = parent;
      System.out.println("TimerThread "+label+" instanziiert.");
    }
  
  
  /**
   * Der Container.
   */
  private Rechner parent;
  
  private LoadProgress parentLoadProgress;
  
  
  /**
   * Laeuft, bis running auf false gesetzt oder der Thread unterbrochen wird.
   */
  public void run() {
    while (running) {
		try {
		   // delay must not be negative, or sleep throws.
		   sleep(delay);
		}
		catch (InterruptedException error) {
			// The message appears only when an interrupt arrives while running. After
			// setRunning(false) the thread exits silently.
			if (running) {				
               System.out.println("TimerThread '"+title
            +"' wurde aufgeweckt.");
			}
		   running = false;
		}
		// Leerlauf keeps the thread ticking but skips the wake-up calls. A false running ends the
		// loop within one delay.
		if (running && !leerlauf) {
		  if (parentLoadProgress == null) {
			  parent.timerWokeUp(title);
		  } else {
			  parentLoadProgress.timerWokeUp(title);
		  }
		}
    }
  
  }


  public boolean isRunning() {
    return running;
  }
  
  public void setRunning(boolean running) {
    this.running = running;
  }
  
  public boolean isLeerlauf() {
    return leerlauf;
  }
  
  public void setLeerlauf(boolean leerlauf) {
    this.leerlauf = leerlauf;
  } 
}
