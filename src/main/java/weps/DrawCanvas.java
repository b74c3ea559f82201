/*
 * Draws and edits the erosion objects held in the allObjects vector, whose first element is cast
 * to the main Subregion and whose later elements are treated as barriers or other attached
 * objects. Mouse events are routed through the static currentState (SELECT, MOVE, RESIZE,
 * DRAWPATTERN) to select, drag, resize or finish placing objects, and the selection is kept as an
 * index, -1 meaning none. initial() must run before mouse handling and most methods, because it
 * supplies allObjects and resets selection, mode and state. Painting goes through an offscreen
 * image, and selection changes push the selected object's scale into the enclosing WepsLt window
 * and toggle its imageButton7. hookup() and release() attach and detach the canvas as a listener
 * on an AccRegInf, so an "ALL" property change reorients every object.
 */
package weps;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class DrawCanvas extends Panel
        implements MouseListener, MouseMotionListener, PropertyChangeListener
{

    /**
     * Uses a null layout so the north marker, legend and compass keep the bounds set on them;
     * allObjects stays null until initial() is called.
     */
    public DrawCanvas()
    {
        bgColor = Color.lightGray;
        resizingBoxes = new Vector();
        resizing = false;
        currentDirection = -1;
        addMouseListener(this);
        addMouseMotionListener(this);
        setLayout(null);
        // The adapter forwards only resize events whose source is this canvas.
        addComponentListener(new SymComponent(this));
    }

    void DrawCanvas_ComponentResized(ComponentEvent event)
    {
        // The legend, made by initial(), stays anchored 10 pixels from the bottom-right corner.
        if (legendPanel != null)
        {
            Dimension d = legendPanel.getSize();
            legendPanel.setBounds(getSize().width - d.width - 10, getSize().height - d.height - 10, d.width, d.height);
        }
        // Dropping the buffer makes the next paint() allocate a new one.
        offscreen = null;
        repaint();
    }

    /**
     * Clears the handles that paint() draws and ends any handle drag, so mouseDragged stops
     * resizing.
     */
    void exitResizing()
    {
        if (resizingBoxes != null && resizingBoxes.size() != 0)
        {
            resizingBoxes.removeAllElements();
        }
        resizing = false;
        repaint();
    }

    /**
     * Acts only while a compass exists; setSubregionHeight and setSubregionWidth test compass for
     * null to tell whether rotation is active.
     */
    void exitRotating()
    {
        if (compass != null)
        {
            remove(compass);
            compass = null;
            repaint();
        }
    }

    /**
     * Takes the union bounding box of every object's draw shape and scales the drawing so that box
     * fits the canvas less a 20-pixel margin, using the smaller of the two axis ratios. It then
     * moves the main region so the picture is centred on the other axis. Example: a 200x100 box on
     * a 620x220 canvas gives a 600x200 frame, ratios 3.0 and 2.0, so new_ratio is 2.0 and offset_x
     * is (600 - 400) / 2 = 100.
     */
    public void fitDraw()
    {
        int map_x1 = 0;
        int map_x2 = 0;
        int map_y1 = 0;
        int map_y2 = 0;
        // An empty vector makes firstElement throw NoSuchElementException.
        Subregion mainRegion = (Subregion) allObjects.firstElement();
        Rectangle rect = mainRegion.getDrawShape().getBounds();
        Point center = mainRegion.getCenterPoint();
        map_x1 = rect.x;
        map_x2 = rect.x + rect.width;
        map_y1 = rect.y;
        map_y2 = rect.y + rect.height;
        for (int i = 1; i < allObjects.size(); i++)
        {
            Rectangle rect2 = ((ErosionObject) allObjects.elementAt(i)).getDrawShape().getBounds();
            if (rect2.x < map_x1)
            {
                map_x1 = rect2.x;
            }
            if (rect2.x + rect2.width > map_x2)
            {
                map_x2 = rect2.x + rect2.width;
            }
            if (rect2.y < map_y1)
            {
                map_y1 = rect2.y;
            }
            if (rect2.y + rect2.height > map_y2)
            {
                map_y2 = rect2.y + rect2.height;
            }
        }

        int map_width = map_x2 - map_x1;
        int map_height = map_y2 - map_y1;
        // Offset of the main region's centre from the box's top-left corner, in pixels before the
        // zoom; it is scaled by new_ratio below.
        int dx = center.x - map_x1;
        int dy = center.y - map_y1;

        int frame_width = getSize().width - 20;
        int frame_height = getSize().height - 20;
        float width_ratio = (float) frame_width / (float) map_width;
        float height_ratio = (float) frame_height / (float) map_height;
        float new_ratio = 0.0F;
        int offset_x = 0;
        int offset_y = 0;
        if (width_ratio > height_ratio)
        {
            new_ratio = height_ratio;
            offset_x = (frame_width - (int) (new_ratio * (float) map_width)) / 2;
        } else
        {
            new_ratio = width_ratio;
            offset_y = (frame_height - (int) (new_ratio * (float) map_height)) / 2;
        }

        // zoomDraw multiplies the objects' scales by its argument, so the reciprocal of the pixel
        // ratio is passed.
        zoomDraw(1.0F / new_ratio);

        int new_dx = (int) (dx * new_ratio);
        int new_dy = (int) (dy * new_ratio);
        Rectangle new_rect = (Rectangle) mainRegion.getShape();

        // The new origin is the scaled centre offset, less half the region's shape, plus the
        // centring offset and fixed 15/10-pixel margins; getShape() must return a Rectangle for
        // the cast.
        mainRegion.adjustLocation(new_dx - new_rect.width / 2 + offset_x + 15, new_dy - new_rect.height / 2 + offset_y + 10);
        repaint();
    }

    public int getAngle()
    {
        return angle;
    }

    public Point getCenterPoint()
    {
        return ((Subregion) allObjects.firstElement()).getCenterPoint();
    }

    /**
     * paint() reuses this canvas-sized image as its buffer because it only allocates when
     * offscreen is null; repaint() only schedules the drawing.
     */
    public Image getImage()
    {
        offscreen = createImage(getSize().width, getSize().height);
        repaint();
        return offscreen;
    }

    /**
     * Returns 0 when nothing is selected.
     */
    public float getScale()
    {
        float scale = 0.0F;
        if (selectedItem != -1)
        {
            scale = ((ErosionObject) allObjects.elementAt(selectedItem)).getScale();
        }
        return scale;
    }

    ErosionObject getSelectedItem()
    {
        if (selectedItem != -1)
        {
            return (ErosionObject) allObjects.elementAt(selectedItem);
        } else
        {
            return null;
        }
    }

    public void hookup(AccRegInf ari1)
    {
        ari = ari1;
        ari.addRegPropertyChangeListener(this);
    }

    /**
     * The selected object fills resizingBoxes with its handles; returns false with no selection.
     */
    boolean initResizing()
    {
        if (selectedItem == -1)
        {
            return false;
        }
        ((ErosionObject) allObjects.elementAt(selectedItem)).initResizing(resizingBoxes);
        repaint();
        return true;
    }

    public boolean initRotating()
    {
        if (allObjects.size() == 0)
        {
            return false;
        }
        // The compass starts at the current angle and is centred on the main region's centre.
        compass = new Compass(angle);
        Point p = getCenterPoint();
        compass.setBounds(p.x - compass.diameter / 2, p.y - compass.diameter / 2, compass.diameter, compass.diameter);
        // Index 0 puts the compass at the top of the z-order, above the other children.
        add(compass, 0);
        compass.setEnabled(true);
        repaint();
        return true;
    }

    /**
     * Stores the caller's vector reference, so later edits here and by the caller act on the same
     * vector. It enters SELECT without calling stateExit on the previous state.
     */
    public void initial(Vector allObjects)
    {
        this.allObjects = allObjects;
        resizingBoxes = new Vector();
        selectedItem = -1;
        angle = 0;
        mode = RECTANGLE;
        currentState = State.SELECT;
        currentState.stateEnter(this);
        // The north marker is created once and reused on later calls, while a new legend is built
        // on every call.
        if (northImg == null)
        {
            northImg = new NorthImg();
        }
        northImg.setBounds(20, 20, 20, 80);
        add(northImg);

        legendPanel = new LegendPanel();
        legendPanel.addItem(new Color(128, 64, 64), "Sim. region");
        legendPanel.addItem(Color.green, "Wind barriers");
        Dimension d = legendPanel.getSize();
        legendPanel.setBounds(getSize().width - d.width - 10, getSize().height - d.height - 10, d.width, d.height);
        add(legendPanel);
        compass = null;
    }

    boolean isResizing()
    {
        return resizing;
    }

    /**
     * Acts only in DRAWPATTERN. It finishes placing the most recently added object by making the
     * last element the selection, then enables imageButton7 for anything that is not a Subregion.
     */
    public void mouseClicked(MouseEvent e)
    {
        if (currentState != State.DRAWPATTERN)
        {
            return;
        }
        if (selectedItem != -1)
        {
            ((ErosionObject) allObjects.elementAt(selectedItem)).setSelected(false);
        }
        selectedItem = allObjects.size() - 1;
        ((ErosionObject) allObjects.lastElement()).setSelected(true);
        // A null event lets the code finish a pattern directly while staying in the drawing state
        // instead of restoring the previous one.
        if (e != null)
        {
            currentState.restorePrevState(this);
        }
        // Requires the parent to be a DrawPanel inside a WepsLt; any other container causes a
        // ClassCastException.
        WepsLt wepslt = (WepsLt) ((DrawPanel) getParent()).getParent();
        ErosionObject tmpEroObj = (ErosionObject) allObjects.elementAt(selectedItem);
        if (tmpEroObj instanceof Subregion)
        {
            wepslt.imageButton7.setEnabled(false);
        } else
        {
            wepslt.imageButton7.setEnabled(true);
            // When setFromRunFileData is set, the barrier is not selected in the parameter panel.
            if(!wepslt.setFromRunFileData)
                wepslt.drawPanel.parameterPanel.selectBarrier();
        }
        tmpEroObj.afterDrawPattern();
        repaint();

        Global.setHelp("");
    }

    /**
     * In MOVE the origin goes to the pointer minus the offset recorded in mousePressed, so the
     * object does not jump under the cursor. In RESIZE it acts only after a handle was pressed,
     * passing that handle's direction.
     */
    public void mouseDragged(MouseEvent e)
    {
        if (currentState == State.MOVE && selectedItem != -1)
        {
            ((ErosionObject) allObjects.elementAt(selectedItem)).adjustLocation(e.getX() - originDx, e.getY() - originDy);
            repaint();
        } else
                if (currentState == State.RESIZE && resizing)
                {
                    ((ErosionObject) allObjects.elementAt(selectedItem)).adjustSize(currentDirection, e.getX(), e.getY());
                    repaint();
                }
    }

    public void mouseEntered(MouseEvent mouseevent)
    {
    }

    public void mouseExited(MouseEvent mouseevent)
    {
    }

    /**
     * In ATTACHEDRECT drawing the newest object follows the pointer; the canvas repaints on every
     * move regardless of state.
     */
    public void mouseMoved(MouseEvent e)
    {
        if ((mode == ATTACHEDRECT) && (currentState == State.DRAWPATTERN))
        {
            ((ErosionObject) allObjects.lastElement()).adjustLocation(e.getX(), e.getY());
        }
        repaint();
    }

    public void mousePressed(MouseEvent e)
    {
        // The first object in vector order that contains the point wins, so the main region at
        // index 0 takes precedence over any object overlapping it.
        if (currentState == State.SELECT || currentState == State.MOVE)
        {
            if (selectedItem != -1)
            {
                ((ErosionObject) allObjects.elementAt(selectedItem)).setSelected(false);
            }
            for (int i = 0; i < allObjects.size(); i++)
            {
                ErosionObject tmpEroObj = (ErosionObject) allObjects.elementAt(i);
                if (tmpEroObj.contain(e.getX(), e.getY()))
                {
                    selectedItem = i;
                    WepsLt wepslt = (WepsLt) ((DrawPanel) getParent()).getParent();
                    // The scale text is converted from "m" to the unit shown in label4 and
                    // formatted to two decimals.
                    wepslt.scaleTF.setText(Global.formatValue(Global.unitConvert(0, wepslt.measurement, (new Float(tmpEroObj.getScale())).toString(), "m", wepslt.label4.getText()), 2));
                    tmpEroObj.setSelected(true);
                    setMode(tmpEroObj.getMode());
                    if (mode == RECTANGLE)
                    {
                        Point origin = tmpEroObj.getOrigin();
                        // For RECTANGLE the pointer's offset from the origin is kept for dragging;
                        // for ATTACHEDRECT it is zero, so the pointer itself becomes the location.
                        originDx = e.getX() - origin.x;
                        originDy = e.getY() - origin.y;
                    } else
                            if (mode == ATTACHEDRECT)
                            {
                                originDx = 0;
                                originDy = 0;
                            }
                    // Paints at once through getGraphics() instead of scheduling a repaint.
                    paint(getGraphics());

                    // isMetaDown() is true for a right-button press, which opens the object's
                    // right-click handling in SELECT.
                    if (currentState == State.SELECT && e.isMetaDown())
                    {
                        tmpEroObj.rightClicked(e);
                    }
                    if (tmpEroObj instanceof Subregion)
                    {
                        wepslt.imageButton7.setEnabled(false);
                    } else
                    {
                        wepslt.imageButton7.setEnabled(true);
                    }
                    return;
                }
            }

            // A miss clears the selection, resets the scale text to "0.0" and hides panel1.
            selectedItem = -1;
            WepsLt wepslt = (WepsLt) ((DrawPanel) getParent()).getParent();
            wepslt.scaleTF.setText("0.0");
            wepslt.drawPanel.parameterPanel.panel1.hide();
            repaint();
        } else
                if (currentState == State.RESIZE)
                {
                    // Pressing a resize handle starts a handle drag in that handle's direction and
                    // leaves the selection unchanged.
                    for (int i = 0; i < resizingBoxes.size(); i++)
                    {
                        ResizingBox resizingBox = (ResizingBox) resizingBoxes.elementAt(i);
                        if (resizingBox.contains(e.getX(), e.getY()))
                        {
                            resizing = true;
                            currentDirection = resizingBox.getDirection();
                            return;
                        }
                    }

                    if (selectedItem != -1)
                    {
                        ((ErosionObject) allObjects.elementAt(selectedItem)).setSelected(false);
                    }
                    // The loop does not stop at the first hit, so with overlapping objects the
                    // last one hit ends up selected, and its handles are rebuilt for each hit.
                    for (int i = 0; i < allObjects.size(); i++)
                    {
                        ErosionObject tmpEroObj = (ErosionObject) allObjects.elementAt(i);
                        if (tmpEroObj.contain(e.getX(), e.getY()))
                        {
                            selectedItem = i;

                            WepsLt wepslt = (WepsLt) ((DrawPanel) getParent()).getParent();
                            wepslt.scaleTF.setText(Global.formatValue(Global.unitConvert(0, wepslt.measurement, (new Float(tmpEroObj.getScale())).toString(), "m", wepslt.label4.getText()), 2));
                            tmpEroObj.setSelected(true);
                            exitResizing();
                            initResizing();
                        }
                    }

                }

        // After either branch, imageButton7 is enabled only when the selected object is not a
        // Subregion.
        if (selectedItem != -1)
        {
            WepsLt wepslt = (WepsLt) ((DrawPanel) getParent()).getParent();
            ErosionObject tmpEroObj = (ErosionObject) allObjects.elementAt(selectedItem);
            if (tmpEroObj instanceof Subregion)
            {
                wepslt.imageButton7.setEnabled(false);
            } else
            {
                wepslt.imageButton7.setEnabled(true);
            }
        }

    }

    /**
     * Ends the handle drag; the handles stay visible until exitResizing.
     */
    public void mouseReleased(MouseEvent e)
    {
        if (currentState == State.RESIZE && resizing == true)
        {
            resizing = false;
        }
    }

    /**
     * Fills the background, draws child components, resize handles and a raised border into the
     * buffer, then copies it to the screen. When paint() allocates the buffer itself it uses a
     * fixed 1024x768 size rather than the canvas size.
     */
    public void paint(Graphics g)
    {
        if (offscreen == null)
        {
            offscreen = createImage(1024, 768);
        }
        Graphics offgc = offscreen.getGraphics();
        offgc.setColor(bgColor);
        offgc.fillRect(0, 0, getSize().width, getSize().height);
        super.paint(offgc);
        if (resizingBoxes.size() != 0)
        {
            for (int i = 0; i < resizingBoxes.size(); i++)
            {
                ((ResizingBox) resizingBoxes.elementAt(i)).paint(offgc);
            }
        }
        offgc.setColor(Color.black);
        offgc.draw3DRect(0, 0, getSize().width - 1, getSize().height - 1, true);
        g.drawImage(offscreen, 0, 0, this);
        offgc.dispose();
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        String str = evt.getPropertyName();
        // For "ALL" the old value carries a RunFileData whose region angle reorients every object;
        // any other property only repaints.
        if (str.equals("ALL"))
        {
            RunFileData runfiledata = (RunFileData) evt.getOldValue();
            setOrientation(new Integer(runfiledata.getRegionAngle()).intValue());
        }
        repaint();
    }

    public void release(AccRegInf inf)
    {
        inf.removeRegPropertyChangeListener(this);
        ari = null;
    }

    /**
     * Removes the selected object, then any objects whose getLimitation() is that object, then
     * resets the resize state and, for index 0, the angle and compass.
     */
    public void removeCurrentComponent()
    {
        if (selectedItem == -1)
        {
            System.out.println("You must select an item before deleting it.");
            return;
        }
        System.out.println("Are you sure you want to delete all related components?");
        ErosionObject ero = (ErosionObject) allObjects.elementAt(selectedItem);
        ero.beforeRemove();
        allObjects.removeElementAt(selectedItem);
        remove(ero);
        // When a barrier is removed, any barrier whose index equals ari.getBarrierNo() takes over
        // the removed barrier's index; getBarrierNo is read again on each pass.
        if (ero instanceof WindBarrier)
        {
            int i = 0;
            for (; i < allObjects.size(); i++)
            {
                int j = 0;
                ErosionObject ero1 = (ErosionObject) allObjects.elementAt(i);
                if (!(ero1 instanceof WindBarrier))
                {
                    continue;
                }
                j = new Integer(ari.getBarrierNo()).intValue();
                if (((WindBarrier) ero1).getIndex() == j)
                {
                    ((WindBarrier) ero1).setIndex(((WindBarrier) ero).getIndex());
                }
            }

        }
        // Walking backwards keeps removeElementAt from shifting elements that have not been
        // visited yet.
        for (int k = allObjects.size() - 1; k >= 0; k--)
        {
            ErosionObject ero1 = (ErosionObject) allObjects.elementAt(k);
            if (ero1.getLimitation() == ero)
            {
                ero1.beforeRemove();
                remove(ero1);
                allObjects.removeElementAt(k);
            }
        }

        if (currentState == State.RESIZE)
        {
            exitResizing();
        }
        if (selectedItem == 0)
        {
            angle = 0;
            exitRotating();
        }
        selectedItem = -1;
        repaint();
    }

    /**
     * Cycles the selection through indices 1 to size-1, skipping the main region at 0. Example:
     * with 4 objects and index 3 selected, 4 is out of range so index 1 is chosen next.
     */
    public void selectNextBarrier()
    {
        int i = 1;
        if (allObjects.size() <= 1)
        {
            return;
        }
        if (selectedItem != -1)
        {
            ((ErosionObject) allObjects.elementAt(selectedItem)).setSelected(false);
            i = selectedItem + 1;
            if (i >= allObjects.size())
            {
                i = 1;
            }
        } else
        {
            i = 1;
        }
        ErosionObject tmpEroObj = (ErosionObject) allObjects.elementAt(i);
        selectedItem = i;
        WepsLt wepslt = (WepsLt) ((DrawPanel) getParent()).getParent();
        wepslt.scaleTF.setText(Global.formatValue(Global.unitConvert(0, wepslt.measurement, (new Float(tmpEroObj.getScale())).toString(), "m", wepslt.label4.getText()), 2));
        tmpEroObj.setSelected(true);
        paint(getGraphics());
    }

    public void setMode(int i)
    {
        mode = i;
    }

    /**
     * Angles of 315 or more are shifted down by 360, so 330 becomes -30, and inputs from 0 to 359
     * end up in -45..314. angle is only recorded when at least one object exists.
     */
    public void setOrientation(int i)
    {
        if (i >= 315)
        {
            i -= 360;
        }
        for (int j = 0; j < allObjects.size(); j++)
        {
            ((ErosionObject) allObjects.elementAt(j)).setOrientation(i);
            angle = i;
        }

        repaint();
    }

    /**
     * Does nothing with no selection. With any object other than index 0 selected, every object
     * from index 1 onward is rescaled to f, so they all share one scale.
     */
    public void setScale(float f)
    {
        if (selectedItem != -1)
        {
            if (selectedItem != 0)
            {
                for (int i = 1; i < allObjects.size(); i++)
                {
                    ((ErosionObject) allObjects.elementAt(i)).resetScale(f);
                }
            } else // subregion with selected status can be scaled
                    {
                ((ErosionObject) allObjects.elementAt(selectedItem)).resetScale(f);
            }
            repaint();
        }
    }

    /**
     * The old state exits before the new one enters, and currentState is only reassigned
     * afterwards, so stateEnter still sees the old value in currentState.
     */
    public void setState(State state)
    {
        DrawCanvas.currentState.stateExit(this);
        state.stateEnter(this);
        DrawCanvas.currentState = state;
    }

    public void setSubregionHeight(float f)
    {
        ((Subregion) allObjects.firstElement()).setHeight(f);
        // The compass is rebuilt so it stays centred on the resized region and matches it.
        if (compass != null)
        {
            exitRotating();
            initRotating();
        }
        repaint();
    }

    public void setSubregionWidth(float f)
    {
        ((Subregion) allObjects.firstElement()).setWidth(f);
        if (compass != null)
        {
            exitRotating();
            initRotating();
        }
        repaint();
    }

    /**
     * Requires a selected barrier and a prior hookup(); the height is sent to ari as a string
     * under the barrier's index.
     */
    public void setWindBarrierHeight(float f)
    {
        WindBarrier windbarrier = (WindBarrier) allObjects.elementAt(selectedItem);
        windbarrier.setHeight(f);
        ari.setBarHeight(windbarrier.getIndex(), (new Float(f)).toString());
    }

    public void setWindBarrierPorosity(float f)
    {
        WindBarrier windbarrier = (WindBarrier) allObjects.elementAt(selectedItem);
        windbarrier.setPorosity(f);
        ari.setBarPorosity(windbarrier.getIndex(), (new Float(f)).toString());
    }

    /**
     * Unlike height and porosity, the width is not sent to ari.
     */
    public void setWindBarrierWidth(float f)
    {
        ((WindBarrier) allObjects.elementAt(selectedItem)).setWidth(f);
        repaint();
    }

    /**
     * Skips the default clear-then-paint so the buffered image is drawn without first erasing the
     * panel.
     */
    public void update(Graphics g)
    {
        paint(g);
    }

    /**
     * Multiplies the main region's own scale by ratio. Only element 1's resetScale is called for
     * barriers, using the static WindBarrier.currScale as the base; the cast requires that element
     * to be a WindBarrier. Example: a scale of 2.0 and a ratio of 0.5 give 1.0.
     */
    public void zoomDraw(float ratio)
    {
        ErosionObject ero = (ErosionObject) allObjects.elementAt(0);
        ero.resetScale(ero.getScale() * ratio);
        if (allObjects.size() > 1)
        {
            WindBarrier wb = (WindBarrier) allObjects.elementAt(1);
            wb.resetScale(WindBarrier.currScale * ratio);
        }
        if (selectedItem != -1)
        {
            ErosionObject erotemp = (ErosionObject) allObjects.elementAt(selectedItem);
            WepsLt wepslt = (WepsLt) ((DrawPanel) getParent()).getParent();
            wepslt.scaleTF.setText(Global.formatValue(
                    Global.unitConvert(0,
                    wepslt.measurement,
                    (new Float(erotemp.getScale())).toString(),
                    "m", wepslt.label4.getText()), 2));
        }

        repaint();
    }
    /**
     * Static, so every DrawCanvas instance shares one current state.
     */
    static State currentState;
    int mode;
    public static final int RECTANGLE = 0;
    public static final int ATTACHEDRECT = 1;
    Vector allObjects;
    /**
     * Index into allObjects of the selected object, or -1 for none.
     */
    int selectedItem;
    private Color bgColor;
    Compass compass;
    private int angle;
    int originDx;
    int originDy;
    /**
     * Handles filled by the selected object's initResizing, drawn by paint() and hit-tested in
     * mousePressed.
     */
    Vector resizingBoxes;
    boolean resizing;
    /**
     * Direction of the grabbed handle; -1 until one is pressed.
     */
    int currentDirection;
    AccRegInf ari;
    NorthImg northImg;
    LegendPanel legendPanel;
    Image offscreen;

    static class SymComponent extends ComponentAdapter
    {

        private final DrawCanvas canvas;

        SymComponent(DrawCanvas drawcanvas)
        {
            canvas = drawcanvas;
        }

        public void componentResized(ComponentEvent event)
        {
            if (event.getSource() == canvas)
            {
                canvas.DrawCanvas_ComponentResized(event);
            }
        }
    }
}
