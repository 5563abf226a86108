/*
 * Callbacks a wrapped component implements to follow a ResizePoint: press and release notices, and
 * a drag notice that returns the handle's new location.
 */
package talrolin.baukasten.editor;

import java.awt.Point;
import java.awt.event.MouseEvent;

public interface ResizePointListener {
  public abstract void resizePointPressedNotify(ResizePoint rp, MouseEvent e);
  public abstract void resizePointReleasedNotify(ResizePoint rp, MouseEvent e);
  public abstract Point resizePointDraggedNotify(ResizePoint rp, Point aspiredPos, MouseEvent e);
}
