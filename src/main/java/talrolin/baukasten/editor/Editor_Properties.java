package talrolin.baukasten.editor;

import java.awt.Frame;

/**
 * Common base type, so property windows can be held and shown uniformly.
 */
public abstract class Editor_Properties extends Frame {
}
