// Ersatz (Stand-in) fuer symantec.itools.util.Timer, fuer dieses Projekt geschrieben:
// sendet nach 'delay' ms ein ActionEvent an die Listener, mit 'repeat' immer wieder bis stop().
package symantec.itools.util;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyVetoException;

public class Timer implements Runnable, java.io.Serializable {
    protected transient Thread thread;
    protected boolean isDesignTime = Beans.isDesignTime();
    private int delay;
    private boolean repeat;
    private transient ActionListener listeners;
    // running: Countdown aktiv; looping: ein Thread steckt (noch) in run()
    private transient boolean running, looping;
    private transient long due;

    public Timer(int delay, boolean repeat) {
        this.delay = delay;
        this.repeat = repeat;
    }

    public void setDelay(int ms) throws PropertyVetoException {
        delay = ms;
    }

    public void setRepeat(boolean repeat) throws PropertyVetoException {
        this.repeat = repeat;
    }

    public synchronized void addActionListener(ActionListener l) {
        listeners = AWTEventMulticaster.add(listeners, l);
    }

    /** Startet den Countdown; laeuft der Timer schon, beginnt er von vorn. */
    public synchronized void start() {
        if (isDesignTime)
            return;
        running = true;
        due = System.currentTimeMillis() + delay;
        if (looping) {
            notifyAll();
            return;
        }
        if (thread == null || thread.getState() != Thread.State.NEW)
            thread = thread == null ? new Thread(this) : new Thread(this, thread.getName());
        thread.setDaemon(true);
        looping = true;
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        notifyAll();
    }

    public void run() {
        while (true) {
            ActionListener l;
            synchronized (this) {
                if (!running) {
                    looping = false;
                    return;
                }
                long wait = due - System.currentTimeMillis();
                if (wait > 0) {
                    try {
                        wait(wait);
                    } catch (InterruptedException e) {
                        running = looping = false;
                        return;
                    }
                    continue;
                }
                if (repeat)
                    due = System.currentTimeMillis() + delay;
                else
                    running = false;
                l = listeners;
            }
            if (l != null)
                l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "timer"));
        }
    }
}
