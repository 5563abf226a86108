/*
 * Backs RechnerConfig with a parameter map and a fixed document base, so a Rechner can be
 * configured without an Applet. Unknown names return what the map's get returns, and isActive is
 * always true.
 */
package talrolin.baukasten.layout;

import java.net.URL;
import java.util.Map;

public class RechnerConfigImpl implements RechnerConfig
{
    private final Map<String, String> params;
    private final URL documentBase;
    
    public RechnerConfigImpl(Map<String, String> params, URL documentBase)
    {
        this.params = params;
        this.documentBase = documentBase;
    }
    
    @Override
    public String getParameter(String name)
    {
        return params.get(name);
    }
    
    @Override
    public URL getDocumentBase()
    {
        return documentBase;
    }
    
    @Override
    public boolean isActive()
    {
        return true;
    }
    
}
