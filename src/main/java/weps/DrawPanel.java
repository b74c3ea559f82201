package weps;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import weps.CSHelp.ContextHelp;

/**
 * Holds controls, DrawCanvas panel.
 */
public class DrawPanel extends Panel implements PropertyChangeListener {

    /**
     * Constructor, shows and hides controls.
     */
    public DrawPanel() {
        super();

        // Children are placed with explicit bounds here and again on every resize.
        setLayout(null);
        setSize(0, 0);
        drawCanvas = new DrawCanvas();
        // The canvas starts where the 174-pixel-wide parameter panel ends.
        drawCanvas.setBounds(174, 0, 431, 319);
        add(drawCanvas);
        ContextHelp.setHelp(Global.mainFrame, drawCanvas, "draw_panel");
        parameterPanel = new Parameters();
        parameterPanel.setBounds(0, 0, 174, 319);
        add(parameterPanel);
        ContextHelp.setHelp(Global.mainFrame, parameterPanel, "parameter_panel");

        // The resize listener refits both children whenever this panel changes size.
        SymComponent aSymComponent = new SymComponent(this);
        this.addComponentListener(aSymComponent);
    }

    /**
     * Resizes the drawing area and the parameter panel to fill the panel.
     */
    void DrawPanel_ComponentResized(ComponentEvent event) {
        Dimension size = this.getSize();
        int w = size.width, h = size.height;
        // For an 800x600 panel the canvas gets x=176, 624x599 and the parameter panel 174x599,
        // leaving a 2-pixel strip at x 174–175.
        drawCanvas.setBounds(176, 0, w - 176, h - 1);
        parameterPanel.setBounds(0, 0, 174, h - 1);
        this.validate();
    }

    /**
     * Determines whether a wind barrier or a subregion should be drawn.
     */
    public void addComponent(String itemName) {
        float scl;
        // Index 0 always holds the subregion, so index 1 is the first wind barrier, and later
        // barriers reuse its scale.
        if (itemName.compareTo("Wind barriers") == 0) {
            if (allObjects.size() > 1) {
                scl = ((WindBarrier) (allObjects.elementAt(1))).getScale();
            } else {
                // The first barrier also resets the shared WindBarrier.currScale to 0.25.
                scl = 0.25f;
                WindBarrier.currScale = 0.25f;
            }
        } else {
            // Every item other than a wind barrier is added at scale 10.
            scl = 10f;
        }
        addComponent(itemName, null, scl, 1f, 1f);
        // Five objects means the subregion plus four barriers; no more barriers can be added.
        if (allObjects.size() == 5) {
            parameterPanel.addBarrierButton.setEnabled(false);
        }
    }

    //**************************************************************************
    // SUBREGION DRAWING

    /**
     * Adds a subregion or a wind barrier to the drawing area.
     */
    public void addComponent(String itemName, Object limit, float scl,
            float xstart, float ystart) {
        // The parent must be a WepsLt, otherwise the cast throws.
        WepsLt mainFrame = (WepsLt) this.getParent();
        // Shows the scale converted from metres into the unit in label4, to 2 decimals;
        // measurement 0 leaves it unconverted.
        mainFrame.scaleTF.setText(Global.formatValue(Global.unitConvert(0,
                measurement,
                new Float(scl).toString(), "m", mainFrame.label4.getText()),
                2));

        // The subregion must be the first element, since barriers are read from index 1 and
        // firstElement is cast to Subregion.
        if (itemName.compareTo("Sim. region") == 0) {
            if (allObjects.size() != 0) {
                return; // sub-region only add once
            }
            Subregion subr = new Subregion(drawCanvas, DrawCanvas.RECTANGLE, limit, scl, xstart, ystart);
            allObjects.addElement(subr);
            subr.setBounds(new Rectangle(0, 0, 1024, 768));
            drawCanvas.add(subr);
            drawCanvas.repaint();
            if (DrawCanvas.currentState == State.ROTATE) {
                drawCanvas.initRotating();
            }
        } else if (itemName.compareTo("Wind barriers") == 0) {
            // A barrier needs a subregion to limit it, so nothing is added before one exists.
            if (allObjects.size() == 0) {
                return;
            }
            // windBarrierNo is static and already incremented when stored as the barrier count;
            // initial() resets it to 0.
            WindBarrier wb = new WindBarrier(windBarrierNo++, DrawCanvas.ATTACHEDRECT);
            wb.setBounds(new Rectangle(0, 0, 1024, 768));
            drawCanvas.add(wb);
            mainFrame.runFileData.setBarrierNo(new Integer(windBarrierNo).toString());


            allObjects.addElement(wb);
            // For barriers the limit must be a Rectangle or null.
            wb.setLimitation((Subregion) allObjects.firstElement(),
                    (Rectangle) limit);
            wb.setOrientation(drawCanvas.getAngle());
            // Switches the canvas into pattern drawing so the new barrier can be drawn at once.
            drawCanvas.setMode(DrawCanvas.ATTACHEDRECT);
            drawCanvas.setState(State.DRAWPATTERN);
            drawCanvas.repaint();
        }
    }

    /**
     * Returns the scale (m/pixel) used of the subregion.
     */
    public float getScale() {
        return drawCanvas.getScale();
    }

    /**
     * Returns the color used for the ith item.
     */
    public Color getItemColor(int i) {
        return (Color) itemColor.elementAt(i);
    }

    //**************************************************************************
    // WINDOW EVENTS

    /**
     * Passes events on to the default handler.
     */
    public boolean handleEvent(Event evt) {
        return super.handleEvent(evt);
    }

    /**
     * Connects the RunFileData object to the appropriate inner objects.
     */
    public void hookup(RunFileData runFileData) {
        this.runFileData = runFileData;
        drawCanvas.hookup(runFileData);
        parameterPanel.hookup(runFileData);
    }

    //**************************************************************************
    // PROJECT ACTION RELATED

    /**
     * Clears the drawing area and resets all objects and the parameter panel.
     */
    public void initial() {
        // Order matters: old children and barrier positions are cleared before the new vector is
        // handed to the canvas.
        drawCanvas.removeAll();
        WindBarrier.positionOccupied = 0;
        // A new vector, not a cleared one, so the canvas and this panel share the same fresh list.
        allObjects = new Vector();
        this.parameterPanel.addBarrierButton.setEnabled(true);

        drawCanvas.initial(allObjects);
        parameterPanel.initial();
        windBarrierNo = 0;
    }

    /**
     * Updates the unit system if measurement is changed.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("measurement")) {
            measurement = ((Integer) evt.getNewValue()).intValue();
            parameterPanel.setMeasurement(measurement);
        }
    }

    /**
     * Clean up the data when a project is closed.
     */
    public void release(RunFileData runFileData) {
        drawCanvas.release(runFileData);
        parameterPanel.release(runFileData);
        this.runFileData = null;
    }

    /**
     * Remove the displayed wind barrier, called if discard.
     */
    public void removeComponent() {
        // Below five objects another barrier may be added again.
        drawCanvas.removeCurrentComponent();
        parameterPanel.panel1.hide();
        if (allObjects.size() < 5) {
            parameterPanel.addBarrierButton.setEnabled(true);
        }
    }

    //**************************************************************************
    // RUN FILE DATA CARRIER

    /**
     * Resets the shape of all wind barriers through the parameter panel.
     */
    public void resetAllBarrierShapes() {
        // Starts at 1 to skip the subregion at index 0.
        for (int i = 1; i < allObjects.size(); i++) {
            WindBarrier wb = (WindBarrier) allObjects.elementAt(i);
            parameterPanel.setWindBarrierShape(wb);
        }
    }

    /**
     * All setLastXParameters show any modification on the draw panel or modify
     * existing projects.
     */
    public void setLastWBParameters(float length, String shape, float height,
            float porosity) {
        // Precondition: the last element must be a WindBarrier, else the cast fails.
        WindBarrier wb = (WindBarrier) allObjects.lastElement();
        System.out.println("porosity: " + porosity);
        wb.setParameters(shape, height, 0, porosity, length);
    }

    /**
     * The orientation passed in is in degree.<p>
     * Indicate change orientation in the drawing area.
     */
    public void setOrientation(int angle) {
        // The parameter panel gets only the new angle before the canvas is rotated.
        parameterPanel.setSubregion(null, -1f, -1f, angle);
        drawCanvas.setOrientation(angle);
    }

    /**
     * Set scale for current project.
     */
    public void setScale(float scale) {
        drawCanvas.setScale(scale);
    }

    //**********************************************************************
    // VARIABLES

    /**
     * Vector used for storing all subregion, barriers, etc.
     */
    Vector allObjects;

    /**
     * Panel to add, remove, edit parameters.
     */
    Parameters parameterPanel;

    /**
     * The area where all controls are drawn.
     */
    DrawCanvas drawCanvas;

    /**
     * Global item colors.
     */
    Vector itemColor;

    /**
     * RunFileData storage class
     */
    RunFileData runFileData;

    /**
     * Variable used as counter for naming newly added wind barriers.
     */
    static int windBarrierNo = 0;

    /**
     * Save the current unit system.
     */
    int measurement = 0;

    /**
     * Holds the panel explicitly and reacts only to resize events whose source is that panel.
     */
    static class SymComponent extends ComponentAdapter {
        private final DrawPanel panel;

        SymComponent(DrawPanel panel) {
            this.panel = panel;
        }

        public void componentResized(ComponentEvent event) {
            Object object = event.getSource();
            if (object == panel)
                panel.DrawPanel_ComponentResized(event);
        }
    }
}
