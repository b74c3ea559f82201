/*
 * Holds one grid cell's label, font, background, alignment, span and choice list, as stored by
 * CellGrid.
 */
package weps.soil;

import COM.neurondata.ui.grids.NdGridCellSpan;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;

public class Cell {
    public Font font;
    public Color background;
    public int alignment = 1;
    public String label;
    public NdGridCellSpan span;
    public Choice choicelist;
}
