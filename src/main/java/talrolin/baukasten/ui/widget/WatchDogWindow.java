/*
 * A small frame with one label, starting as "Moment...", that creates its peer and shows itself
 * while being constructed. Each time it is made visible, it is placed at the left edge against the
 * bottom of the screen. addNotify grows the window by its insets and shifts its components once.
 * Closing the window disposes it.
 */
package talrolin.baukasten.ui.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class WatchDogWindow extends Frame {
    private static final long serialVersionUID = -798206281550779223L;
    /**
     * True only when os.name is exactly "Windows 95"; the window is then placed 48 pixels higher.
     */
    private boolean isWin32 = false;

    public WatchDogWindow() {
        //{{INIT_CONTROLS
        GridBagLayout gridBagLayout;
        gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);
        setVisible(false);
        setSize(174,58);
        setBackground(new Color(12632256));
        label = new Label("Moment...");
        label.setBounds(10,10,154,38);
        label.setFont(new Font("MonoSpaced", Font.PLAIN, 14));
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(10, 10, 10, 10);
        ((GridBagLayout)getLayout()).setConstraints(label, gbc);
        this.add(label);
        setTitle("Untitled");
        //}}

        //{{REGISTER_LISTENERS
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);
        //}}

        if (System.getProperty("os.name", "?").equals("Windows 95")) {
            isWin32 = true;
        }
        // Shown during construction, so the String constructor's title is set on a window that is
        // already visible. The peer is made first, so setVisible places the size grown by the
        // insets.
        addNotify();
        setVisible(true);
    }

    public WatchDogWindow(String title) {
        this();
        setTitle(title);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            // Places the bottom edge at the screen bottom; on a screen 768 pixels high, an
            // 85-pixel window goes to y = 683, or 635 when isWin32 is set.
            int y = getToolkit().getScreenSize().height - getBounds().height;
            if (isWin32) y -= 48;
            setLocation(0, y);
        }
        super.setVisible(visible);
    }

    /**
     * Limits the inset adjustment to the first addNotify; without it, each new peer would grow the
     * window and shift the components again.
     */
    boolean fComponentsAdjusted = false;

    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        if (fComponentsAdjusted)
            return;

        // Adjust components according to the insets
        setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
        Component components[] = getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }
        fComponentsAdjusted = true;
    }

    //{{DECLARE_CONTROLS
    Label label;
    //}}

    class SymWindow extends WindowAdapter {
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            // Only closing events whose source is this frame dispose it.
            if (object == WatchDogWindow.this)
                Frame1_WindowClosing(event);
        }
    }

    void Frame1_WindowClosing(WindowEvent event) {
        dispose();
    }

    public void setText(String text) {
        label.setText(text);
    }
}
