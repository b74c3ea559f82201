package weps;

import java.awt.Component;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Abstract class for all erosion related objects. The purpose of this
 * hierarchy is to simplify the object interaction by providing a set of
 * virtual functions to relieve details related to derived classes.
 */
abstract public class ErosionObject extends Component {

    /**
     * Function used to adjust the location of an object when the object is
     * dragged with a left button down.
     */
    abstract void adjustLocation(int x, int y);

    /**
     * Function used to adjust the size of an object.
     */
    abstract void adjustSize(int direction, int x, int y);

    /**
     * Called after a pattern has been drawn.
     */
    abstract void afterDrawPattern();

    /**
     * Reset all pattern related parameters.
     */
    abstract void resetParameters();

    /**
     * Perform any clean-up necessary before it is removed.
     */
    abstract void beforeRemove();

    /**
     * Function to test if a point is contained within the object.
     */
    abstract boolean contain(int x, int y);

    /**
     * Method to get the center point of that pattern.
     */
    abstract Point getCenterPoint();

    /**
     * Used for drawing.
     *
     * @see #getShape
     */
    abstract Polygon getDrawShape();

    /**
     * Returns the stored Point itself, so changing it moves the object; null until setOrigin is
     * called.
     */
    Point getOrigin() {
        return origin;
    }

    /**
     * Return the mode for clicking onto the object.
     */
    int getMode() {
        return mode;
    }

    /**
     * Method to get the limitation of the pattern.
     */
    abstract Object getLimitation();

    /**
     * Function to be defined by all erosion objects so that they can be scaled.
     */
    abstract float getScale();

    /**
     * Shape as an Object whose type depends on the subclass; getDrawShape gives the Polygon used
     * for painting.
     */
    abstract Object getShape();

    /**
     * Used to generate a subset polygon for a resizing operation.
     */
    abstract void initResizing(Vector part);

    /**
     * setSelected is abstract, so whether this flag changes is up to each subclass.
     */
    boolean isSelected() {
        return selected;
    }

    /**
     * Processes mouse left click.
     */
    abstract boolean leftClicked(MouseEvent evt);

    /**
     * Applies a new scale to the object.
     */
    abstract void resetScale(float scale);

    /**
     * Processes mouse right click.
     */
    abstract boolean rightClicked(MouseEvent evt);

    /**
     * Set the mode for clicking onto the object.
     */
    void setMode(int i) {
        // Any int is stored; no range is checked.
        mode = i;
    }

    /**
     * Called when the parent container is rotated.
     */
    abstract void setOrientation(int i);

    /**
     * Keeps the given Point, not a copy.
     */
    void setOrigin(Point p) {
        origin = p;
    }

    abstract void setSelected(boolean b);


    /**
     * The location of the object in the parent DrawCanvas.
     */
    Point origin;

    /**
     * Current mode for points on the shape.
     */
    int mode;

    /**
     * Flag to indicate whether an object is highlighted.
     */
    boolean selected = false;
}
