/*
 * A small filled square handle that sits on the owner's parent container and lets the user resize
 * the wrapped component by dragging one corner or side. The constructor adds it to that parent,
 * picks a resize cursor from the corner code and gives it the released bevel look. A press records
 * where inside the handle it was grabbed and notifies the wrapped component, which must implement
 * ResizePointListener or the cast throws. Each later drag works out the wanted position and moves
 * the handle to the point the listener returns, and a release ends the drag.
 */
package talrolin.baukasten.editor;

import talrolin.baukasten.component.RKWrapper;
import talrolin.baukasten.layout.Rechner;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;

import symantec.itools.awt.shape.Rect;

public class ResizePoint extends Rect {
  private RKWrapper owner;
  /**
   * Position code from Rechner that picks the cursor and which axis a drag may change; codes
   * outside the eight cases get no cursor and move on both axes.
   */
  private int corner;
  private Rechner owner_parent;
  /**
   * Negated press point in handle coordinates; adding it to a drag point gives the movement
   * relative to the grab spot.
   */
  private Point clickOffset = null;
  /**
   * beenClicked gates mouseDragged, so drags without a press on this handle are ignored; both
   * flags are cleared on release.
   */
  private boolean beenClicked = false;
  private boolean beingDragged = false;

  public ResizePoint(final RKWrapper owner, final int corner) {
    this.owner = owner;
    this.corner = corner;
    owner_parent = owner.getParent();
    setSize(Rechner.RESIZE_POINT_SIZE, Rechner.RESIZE_POINT_SIZE);

    try {
      setFillMode(true);
    } catch (PropertyVetoException error) {
      Rechner.logException(error);
    }
    owner_parent.add(this);

    final EventHandler eventHandler = new EventHandler();
    addMouseListener(eventHandler);
    addMouseMotionListener(eventHandler);

    switch (corner) {
      case Rechner.LEFT_TOP:
        setCursor(owner_parent.NW_RESIZE_CURSOR);
        break;
      case Rechner.RIGHT_TOP:
        setCursor(owner_parent.NE_RESIZE_CURSOR);
        break;
      case Rechner.LEFT_BOTTOM:
        setCursor(owner_parent.SW_RESIZE_CURSOR);
        break;
      case Rechner.RIGHT_BOTTOM:
        setCursor(owner_parent.SE_RESIZE_CURSOR);
        break;
      case Rechner.LEFT:
        setCursor(owner_parent.W_RESIZE_CURSOR);
        break;
      case Rechner.RIGHT:
        setCursor(owner_parent.E_RESIZE_CURSOR);
        break;
      case Rechner.TOP:
        setCursor(owner_parent.N_RESIZE_CURSOR);
        break;
      case Rechner.BOTTOM:
        setCursor(owner_parent.S_RESIZE_CURSOR);
        break;
      default:
    }
    setVisible(true);
    release();
  }

  public RKWrapper getOwner() {
    return owner;
  }

  public int getCorner() {
    return corner;
  }

  public void press() {
    try {
      setFillColor(owner_parent.BACKGROUND);
      updateBevelColors(owner_parent.BACKGROUND);
      setBevelStyle(0);
    } catch (PropertyVetoException error) {
      Rechner.logException(error);
    }
  }

  public void release() {
    try {
      setFillColor(owner_parent.BACKGROUND);
      updateBevelColors(owner_parent.BACKGROUND);
      setBevelStyle(1);
    } catch (PropertyVetoException error) {
      Rechner.logException(error);
    }
  }

  class EventHandler extends MouseAdapter implements MouseMotionListener {
    public synchronized void mousePressed(final MouseEvent e) {
      press();
      final Point p = e.getPoint();
      // A press at (3, 2) inside the handle gives an offset of (-3, -2); the matching coordinate
      // of the later drag point is zeroed too, so the locked axis cancels out.
      clickOffset = new Point(-p.x, -p.y);
      beenClicked = true;
      if (corner == Rechner.TOP || corner == Rechner.BOTTOM) {
	clickOffset.x = 0;
      } else if (corner == Rechner.LEFT || corner == Rechner.RIGHT) {
	clickOffset.y = 0;
      }
      ((ResizePointListener) owner.getWrapped()).resizePointPressedNotify(ResizePoint.this, e);
    }

    public synchronized void mouseReleased(final MouseEvent e) {
      release();
      beenClicked = false;
      beingDragged = false;
      ((ResizePointListener) owner.getWrapped()).resizePointReleasedNotify(ResizePoint.this, e);
    }

    public synchronized void mouseDragged(final MouseEvent e) {
      if (beenClicked) {
	beingDragged = true;
	final Point p = e.getPoint();
	if (corner == Rechner.TOP || corner == Rechner.BOTTOM) {
	  p.x = 0;
	} else if (corner == Rechner.LEFT || corner == Rechner.RIGHT) {
	  p.y = 0;
	}
	// Example: a handle at (100, 50), grabbed at (3, 2), with the mouse now at (13, 2) in handle
	// coordinates gives (110, 50); for TOP both x terms are zero, so x stays 100.
	final Point aspiredPos = new Point(getLocation().x + p.x + clickOffset.x,
					   getLocation().y + p.y + clickOffset.y);
	// The handle goes where the listener says, which need not be aspiredPos.
	setLocation(((ResizePointListener) owner.getWrapped()).resizePointDraggedNotify(ResizePoint.this,
								    aspiredPos, e));
      }
    }

    public synchronized void mouseMoved(final MouseEvent e) {
      // nothing
    }
  }
}
