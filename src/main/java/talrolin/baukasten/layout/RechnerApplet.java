/*
 * Hosts one Rechner, loaded by class name, in its own top-level Frame and passes the applet
 * lifecycle on to it. init reads the "class" parameter and calls initApplet with the applet itself
 * as the RechnerConfig. initApplet builds the Rechner by reflection and shows it. The Rechner and
 * its Frame live in static fields, so only one exists per loaded class, and every initApplet call
 * first tears down the previous one through stopApplet.
 */
package talrolin.baukasten.layout;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Frame;
import java.lang.reflect.Constructor;

import javax.swing.SwingUtilities;

public class RechnerApplet extends Applet implements RechnerConfig
{
    private static final long serialVersionUID = 931926578646048215L;
    
    /**
     * Static, so it is shared by every RechnerApplet instance and by direct callers of initApplet;
     * it is null after stopApplet.
     */
    private static Rechner m_rechner;
    private static Frame m_frame;
    
    /**
     * The named class needs a public constructor taking a RechnerConfig. A class that is not a
     * Rechner fails with a ClassCastException at the assignment, because the constructor is
     * obtained unchecked from a raw Class; like the checked reflection exceptions, it is wrapped
     * below.
     */
    public static Rechner initApplet(String className, RechnerConfig rechnerConfig)
    {
        stopApplet();
        try
        {
            Class clazz = Class.forName(className);
            Constructor<Rechner> cons = clazz.getConstructor(RechnerConfig.class);
            m_rechner = cons.newInstance(rechnerConfig);
            
            m_frame = new Frame();
            m_frame.add(m_rechner, BorderLayout.CENTER);
            // The frame is shown before init runs and is sized only afterwards from the Rechner's
            // own size, which the Aussehen layouts set with setSize inside init.
            m_frame.setVisible(true);
            m_rechner.init();
            m_frame.setSize(m_rechner.getSize());
            m_frame.setTitle(m_rechner.getAppletInfo());
            return m_rechner;
        }
        catch (Exception ex)
        {
            // A failure after the frame is created leaves it and possibly the Rechner in the
            // static fields; the next stopApplet clears them.
            throw new RuntimeException("Fehler beim Erzeugen des Rechners!", ex);
        }
    }
    
    public static void stopApplet()
    {
        if (m_frame != null)
            m_frame.setVisible(false);
        if (m_rechner != null)
        {
            try
            {
                // The finally block clears m_rechner even if stop or destroy throws, so a later
                // call does not stop it twice.
                m_rechner.stop();
                m_rechner.destroy();
                if (m_frame != null)
                    m_frame.remove(m_rechner);
            }
            finally
            {
                m_rechner = null;
            }
        }
        // The frame is copied to an effectively final local and the field is cleared now. The
        // dispose queued below therefore acts on this frame and not on one a following initApplet
        // creates.
        final Frame _frame = m_frame;
        m_frame = null;
        // Dispose runs later on the event dispatch thread, after this method has returned; only
        // the hiding above is immediate.
        SwingUtilities.invokeLater(() -> {
            if (_frame != null)
            {
                System.out.println("Frame zerstören");
                _frame.dispose();
                System.out.println("Frame zerstören beendet");
            }
            
        });
    }
    
    /**
     * {@inheritDoc}
     */
    public void init()
    {
        super.init();
        
        String className = getParameter("class");
        if (className == null || className.length() == 0)
        {
            throw new IllegalArgumentException("Parameter 'class' fehlt.");
        }
        // Passing this makes the Rechner read the applet's own parameters, document base and
        // active state.
        RechnerApplet.initApplet(className, this);
        
    }
    
    /**
     * {@inheritDoc}
     */
    public void start()
    {
        super.start();
        // start, stop, getAppletInfo and showStatus forward to the static Rechner and assume
        // init() has succeeded; destroy tears down the Rechner and its Frame.
        m_rechner.start();
    }
    
    /**
     * {@inheritDoc}
     */
    public void stop()
    {
        super.stop();
        m_rechner.stop();
    }
    
    /**
     * {@inheritDoc}
     */
    public void destroy()
    {
        super.destroy();
        stopApplet();
    }
    
    /**
     * {@inheritDoc}
     */
    public String getAppletInfo()
    {
        return m_rechner.getAppletInfo();
    }
    
    /**
     * {@inheritDoc}
     */
    public String[][] getParameterInfo()
    {
        String[][] info = {
                // Parameter Name Kind of Value Description
                { "class", "String", "Rechner to be loaded; must extend talrolin.baukasten.layout.Rechner (default: none)" },
                { "program", "String", "program to be loaded (default: fill RAM with 0xff)" },
                { "manualredraw", "boolean", "show button to manually redraw screen (default: false)" },
                { "expandnumbers", "boolean", "show \"00ff\" instead of \"ff\" (default: true)" },
                { "numberbase", "int (decimal)", "radix for numbers - display as hex, decimal etc. (default: 16)" },
                { "fontsize", "int (decimal)", "size (point) of fonts (default: 12 for big screen, 10 for small screen)" },
                { "programchoice", "boolean", "allow choosing different programs (default: false)" },
                { "showopcodes", "boolean", "memory-components show opcodes instead of numbers (default: false)" },
                { "showdecode", "boolean", "show DECODE-cycle (default: true)" },
                { "buttonopcodes", "boolean", "show button \"show opcodes\" (default: true)" },
                { "buttondecode", "boolean", "show button \"show DECODE-cycle\" (default: true)" },
                { "buttonfast", "boolean", "show buttons \"<<\", \">>\", and \">>|\" (default: true)" },
                { "showinfotips", "boolean", "show infotips (default: true)" },
                { "editableflags", "int (binary)", "Should RAM, PC, IReg, JReg, Akku be editable? (default: \"11111\")" } };
        return info;
    }
    
    /**
     * {@inheritDoc}
     */
    public void showStatus(String message)
    {
        // Overrides Applet.showStatus, so status text goes to the Rechner instead of the browser.
        m_rechner.showStatus(message);
    }
}
