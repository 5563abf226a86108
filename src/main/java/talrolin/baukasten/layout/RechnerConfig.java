package talrolin.baukasten.layout;

import java.net.URL;

/**
 * Parameter and environment access a Rechner needs, so it can run inside an applet or standalone.
 */
public interface RechnerConfig
{
    
    /**
     * @param name
     * @return Wert des Parameters oder null
     * @see java.applet.Applet#getParameter(java.lang.String)
     */
    String getParameter(String name);
    
    /**
     * @see java.applet.Applet#getDocumentBase()
     */
    URL getDocumentBase();
    
    /**
     * @see java.applet.Applet#isActive()
     */
    boolean isActive();
}
