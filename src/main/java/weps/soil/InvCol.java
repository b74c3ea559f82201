/*
 * Holds the settings for one column: its heading, display control, two background colours, width
 * and alignment.
 */
package weps.soil;

import COM.neurondata.ui.controls.NdVirtualControl;

import java.awt.Color;

public class InvCol {
    public String heading;
    public NdVirtualControl control;
    public Color bg1;
    public Color bg2;
    public int width;
    public int alignment;
}
