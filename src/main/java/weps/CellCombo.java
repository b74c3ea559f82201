package weps;

import COM.neurondata.ui.controls.NdCombo;
import COM.neurondata.ui.controls.NdLabel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Drop-down editor of one cell of a CellGrid. Its current control is a label holding the text
 * being edited; NdCombo drops the subclass's drop-down component down when pressed.
 * An editable combo also takes typed text, and Enter ends the edit. requestEndEdit closes the
 * drop-down and, if validateData answers "OK", stores the text in the cell; otherwise the cell's
 * text comes back and the answer is shown.
 */
public class CellCombo extends NdCombo {
    CellGrid grid;
    boolean editable;
    int row;
    int col;

    public CellCombo(CellGrid grid, boolean editable) {
        this.grid = grid;
        this.editable = editable;
        setCurrentControl(new NdLabel());

        //{{REGISTER_LISTENERS
        SymMouse aSymMouse = new SymMouse();
        addMouseListener(aSymMouse);
        SymKey aSymKey = new SymKey();
        addKeyListener(aSymKey);
        //}}
    }

    /**
     * Makes this the editor of the grid cell at the flat row and column, starting from its text.
     */
    public void setCell(int row, int col) {
        this.row = row;
        this.col = col;
        setEditingValue(grid.getCellLabel(row, col));
    }

    public void setEditingValue(String value) {
        ((NdLabel)getCurrentControl()).setText(value);
        repaint();
    }

    public void requestEndEdit() {
        closeDropDown();
        String value = ((NdLabel)getCurrentControl()).getText();
        String answer = validateData(value);
        if (answer.equals("OK")) {
            grid.setCellLabel(row, col, value);
            grid.bind();
        } else {
            setEditingValue(grid.getCellLabel(row, col));
            new AttentionDialog(getFrame(), "Input error", answer, null).setVisible(true);
        }
    }

    public String validateData(String value) {
        return "OK";
    }

    Frame getFrame() {
        Component c = this;
        while (!(c instanceof Frame))
            c = c.getParent();
        return (Frame)c;
    }

    class SymMouse extends MouseAdapter {
        public void mousePressed(MouseEvent event) {
            if (editable)
                requestFocus();
        }
    }

    class SymKey extends KeyAdapter {
        public void keyTyped(KeyEvent event) {
            if (!editable)
                return;
            char c = event.getKeyChar();
            String text = ((NdLabel)getCurrentControl()).getText();
            if (text == null)
                text = "";
            if (c == '\n')
                requestEndEdit();
            else if (c == '\b' && text.length() > 0)
                setEditingValue(text.substring(0, text.length() - 1));
            else if (!Character.isISOControl(c))
                setEditingValue(text + c);
        }
    }
}
