// Ersatz (Stand-in) fuer symantec.itools.awt.RadioButtonGroupPanel, fuer dieses Projekt
// geschrieben: alle hinzugefuegten Checkboxen teilen eine CheckboxGroup (genau eine ist an).
package symantec.itools.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.beans.PropertyVetoException;

public class RadioButtonGroupPanel extends BorderPanel {
    private final CheckboxGroup group = new CheckboxGroup();
    private int selectedIndex;

    /** Der Index zaehlt die Checkboxen in Einfuege-Reihenfolge; fehlt sie noch, wirkt er beim add. */
    public void setSelectedRadioButtonIndex(int index) throws PropertyVetoException {
        selectedIndex = index;
        Checkbox box = box(index);
        if (box != null)
            box.setState(true);
    }

    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        if (comp instanceof Checkbox) {
            ((Checkbox) comp).setCheckboxGroup(group);
            if (box(selectedIndex) == comp)
                ((Checkbox) comp).setState(true);
        }
    }

    private Checkbox box(int index) {
        for (Component c : getComponents())
            if (c instanceof Checkbox && index-- == 0)
                return (Checkbox) c;
        return null;
    }
}
