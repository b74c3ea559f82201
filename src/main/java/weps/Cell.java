package weps;

/**
 * Per-cell display data of a CellGrid: the soil grid's cell plus a help key. The label starts
 * empty, so cells never given text render as blank.
 */
public class Cell extends weps.soil.Cell {
    public String helpKey;

    public Cell() {
        label = "";
    }
}
