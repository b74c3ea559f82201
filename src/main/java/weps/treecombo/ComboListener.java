/*
 * Routes combo events. An action on the drop-down button opens the tree window. An action on the
 * tree, or the tree losing focus, closes it. Button focus changes only repaint the button.
 * listLostFocus keeps the time the tree last lost focus and is reset to zero when the tree regains
 * it.
 */
package weps.treecombo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ComboListener implements ActionListener, FocusListener {
  TComboBox cb;
  ActionEvent ae;
  long listLostFocus = 0;

  public ComboListener(TComboBox cb) {
    super();
    this.cb = cb;
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == cb.dButton) {
      cb.dropDownTheTree();
    }
    else if (e.getSource() == cb.tree) {
      cb.killWindow();
    }
  }

  public void focusGained(FocusEvent e) {
    if (e.getSource() == cb.dButton) {
      cb.dButton.repaint();
    }
    if (e.getSource() == cb.tree) {
      listLostFocus = 0;
    }
  }

  public void focusLost(FocusEvent e) {
    if (e.getSource() == cb.dButton) {
      cb.dButton.repaint();
    }
    else if (e.getSource() == cb.tree) {
      cb.killWindow();
      listLostFocus = System.currentTimeMillis();
    }
  }
}
