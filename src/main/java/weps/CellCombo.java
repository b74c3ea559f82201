package weps;

import COM.neurondata.ui.controls.NdCombo;
import COM.neurondata.ui.controls.NdLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Drop-down editor of one cell of a CellGrid. Its current control is a label holding the text
 * being edited. A press opens the subclass's drop-down component under the combo, or closes it.
 * An editable combo also takes typed text, and Enter ends the edit. requestEndEdit closes the
 * drop-down and, if validateData answers "OK", stores the text in the cell; otherwise the cell's
 * text comes back and the answer is shown.
 */
public class CellCombo extends NdCombo {
    CellGrid grid;
    boolean editable;
    int row;
    int col;
    Window dropDownWindow;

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

    public Component getDropDownComponent() {
        return null;
    }

    public Dimension getDropDownComponentSize(Dimension preferred, Dimension minimum) {
        return preferred;
    }

    public void activateDropDownComponent() {
    }

    public void deactivateDropDownComponent() {
    }

    public String validateData(String value) {
        return "OK";
    }

    void dropDown() {
        Component c = getDropDownComponent();
        if (c == null)
            return;
        Dimension d = getDropDownComponentSize(c.getPreferredSize(), c.getMinimumSize());
        Point p = getLocationOnScreen();
        dropDownWindow = new Window(getFrame());
        dropDownWindow.setLayout(null);
        dropDownWindow.add(c);
        c.setBounds(0, 0, d.width, d.height);
        dropDownWindow.setBounds(p.x, p.y + getSize().height, d.width, d.height);
        dropDownWindow.setVisible(true);
        activateDropDownComponent();
    }

    void closeDropDown() {
        if (dropDownWindow != null) {
            deactivateDropDownComponent();
            dropDownWindow.dispose();
            dropDownWindow = null;
        }
    }

    Frame getFrame() {
        Component c = this;
        while (!(c instanceof Frame))
            c = c.getParent();
        return (Frame)c;
    }

    /**
     * The text on the left, the drop-down button on the right.
     */
    public void paint(Graphics g) {
        Dimension d = getSize();
        String text = ((NdLabel)getCurrentControl()).getText();
        g.setColor(Color.white);
        g.fillRect(0, 0, d.width, d.height);
        g.setColor(Color.black);
        FontMetrics fm = g.getFontMetrics();
        if (text != null)
            g.drawString(text, 2, (d.height + fm.getAscent() - fm.getDescent()) / 2);
        int x = d.width - d.height;
        g.setColor(Color.lightGray);
        g.fill3DRect(x, 0, d.height, d.height, true);
        g.setColor(Color.black);
        g.fillPolygon(new int[] {x + d.height / 4, x + d.height * 3 / 4, x + d.height / 2},
            new int[] {d.height * 2 / 5, d.height * 2 / 5, d.height * 3 / 5}, 3);
    }

    class SymMouse extends MouseAdapter {
        public void mousePressed(MouseEvent event) {
            if (editable)
                requestFocus();
            if (dropDownWindow == null)
                dropDown();
            else
                closeDropDown();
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
