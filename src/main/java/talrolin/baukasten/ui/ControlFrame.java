package talrolin.baukasten.ui;

import java.awt.Frame;

/*******************************************************************************
 * Fenster, das sich beim Anzeigen in den Vordergrund holt.
 *******************************************************************************/
public class ControlFrame extends Frame
{
    private static final long serialVersionUID = 3806650362606723204L;

    public ControlFrame()
    {
        super();
    }

    public ControlFrame(String s)
    {
        super( s );
    }

    @Override
    public void setVisible( boolean b )
    {
        // The frame is raised after it is shown. toFront is also called when the frame is hidden.
        super.setVisible( b );
        toFront();
    }
}
// Ende der Klasse
