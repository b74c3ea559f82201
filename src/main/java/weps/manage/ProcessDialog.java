/*
 * Modal dialog that lists a process's parameters for editing and writes the edited values back
 * into the Parameter objects when OK is pressed. Showing it calls resetAll, which rebuilds one
 * input panel per parameter after the first two, picking the panel kind from the prompt's first
 * letter. paramShown and inputPanels are filled in the same loop, so index i of one matches index
 * i of the other, and the OK handler relies on that. Cancel only hides the dialog and leaves every
 * Parameter unchanged.
 */
package weps.manage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import com.symantec.itools.awt.GridBagConstraintsD;
import com.symantec.itools.swing.borders.LineBorder;
import com.symantec.itools.swing.borders.TitledBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProcessDialog extends JDialog {
	WepsProcess aProcess;
	Vector params;
	Vector paramShown = null;
	IInputPanel[] inputPanels;
	boolean frameSizeAdjusted = false;
	JPanel JPanel1 = new JPanel();
	JLabel JLabel1 = new JLabel();
	JTextField prNameTF = new JTextField();
	TitledBorder titledBorder1 = new TitledBorder();
	JPanel JPanel2 = new JPanel();
	JScrollPane JScrollPane1 = new JScrollPane();
	JPanel JPanel3 = new JPanel();
	JPanel JPanel5 = new JPanel();
	TitledBorder titledBorder2 = new TitledBorder();
	LineBorder lineBorder1 = new LineBorder();
	JPanel JPanel4 = new JPanel();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();
	public ProcessDialog(Frame owner, WepsProcess p) {
		super(owner);
		aProcess = p;
		setModal(true);
		//{{INIT_CONTROLS
		getContentPane().setLayout(new GridBagLayout());
		// Design size without window insets; addNotify adds the insets once the peer exists.
		setSize(473, 410);
		setVisible(false);
		JPanel1.setBorder(titledBorder1);
		JPanel1.setLayout(new GridBagLayout());
		getContentPane().add(
			JPanel1,
			new GridBagConstraintsD(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraintsD.NORTH,
				GridBagConstraintsD.HORIZONTAL,
				new Insets(0, 0, 0, 0),
				0,
				0));
		JLabel1.setText("Process Name:");
		JPanel1.add(
			JLabel1,
			new GridBagConstraintsD(
				0,
				0,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraintsD.CENTER,
				GridBagConstraintsD.NONE,
				new Insets(0, 10, 10, 0),
				0,
				0));
		prNameTF.setEditable(false);
		JPanel1.add(
			prNameTF,
			new GridBagConstraintsD(
				1,
				0,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraintsD.CENTER,
				GridBagConstraintsD.HORIZONTAL,
				new Insets(0, 10, 10, 10),
				0,
				0));
		titledBorder1.setTitleFont(new Font("Dialog", Font.BOLD, 18));
		titledBorder1.setTitle("Process Details");
		titledBorder1.setTitleJustification(TitledBorder.CENTER);
		titledBorder1.setTitleColor(Color.black);
		JPanel2.setBorder(titledBorder2);
		JPanel2.setLayout(new GridBagLayout());
		getContentPane().add(
			JPanel2,
			new GridBagConstraintsD(
				0,
				1,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraintsD.CENTER,
				GridBagConstraintsD.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));
		JScrollPane1.setOpaque(true);
		JPanel2.add(
			JScrollPane1,
			new GridBagConstraintsD(
				0,
				0,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraintsD.CENTER,
				GridBagConstraintsD.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));
		JPanel3.setLayout(new GridBagLayout());
		// JPanel3 is the scrolled view, holding one parameter row per grid row.
		JScrollPane1.getViewport().add(JPanel3);
		JPanel3.setBounds(0, 0, 458, 283);
		JPanel5.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		// Row 100 puts this filler below the parameter rows, which count up from row 0. Its weight
		// takes up the spare height, so the rows stay at the top.
		JPanel3.add(
			JPanel5,
			new GridBagConstraintsD(
				0,
				100,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraintsD.CENTER,
				GridBagConstraintsD.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));
		titledBorder2.setTitleFont(new Font("Dialog", Font.BOLD, 12));
		titledBorder2.setTitle("Process Parameters");
		titledBorder2.setTitleJustification(TitledBorder.CENTER);
		titledBorder2.setTitleColor(Color.black);
		JPanel4.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add(
			JPanel4,
			new GridBagConstraintsD(
				0,
				2,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraintsD.CENTER,
				GridBagConstraintsD.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));
		okButton.setText("OK");
		okButton.setActionCommand("OK");
		JPanel4.add(okButton);
		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		JPanel4.add(cancelButton);
		//}}

		//{{REGISTER_LISTENERS
		SymAction lSymAction = new SymAction();
		okButton.addActionListener(lSymAction);
		cancelButton.addActionListener(lSymAction);
		//}}
	}
	/**
	 * The size must be read before super.addNotify, because the insets are only known once the
	 * peer exists. The flag stops a later addNotify from adding the insets again. With 473 by 410
	 * and insets of 4, 4, 23 and 4, the dialog becomes 481 by 437.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of the dialog according to the insets
		Insets insets = getInsets();
		setSize(
			insets.left + insets.right + size.width,
			insets.top + insets.bottom + size.height);
	}
	void cancelButton_actionPerformed(ActionEvent event) {
		cancelButton_actionPerformed_Interaction1(event);
	}

	/**
	 * Hides the dialog without touching any Parameter, so edits are dropped. The next showing
	 * rebuilds the panels from the stored values.
	 */
	void cancelButton_actionPerformed_Interaction1(ActionEvent event) {
		try {
			(this).setVisible(false);
		} catch (Exception e) {
		}
	}
	public static void main(String args[]) {
		(new ProcessDialog(null, null)).setVisible(true);
	}
	void okButton_actionPerformed(ActionEvent event) {
		okButton_actionPerformed_Interaction1(event);
	}

	void okButton_actionPerformed_Interaction1(ActionEvent event) {
		try {
			// Each panel's value replaces the value of the Parameter at the same index; a
			// ParamInputPanel first converts its text back to the base unit. A failure is printed
			// and leaves the dialog open, with earlier parameters already updated.
			for (int i = 0; i < paramShown.size(); i++) {
				String v = inputPanels[i].getValue();
				((Parameter) (paramShown.elementAt(i))).setValue(v);
			}
			(this).setVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void resetAll() {
		prNameTF.setText(aProcess.getValue("process_name"));

		// The panels of an earlier showing are taken off before the new ones are laid out.
		if (inputPanels != null)
			for (int i = 0; i < inputPanels.length; i++)
				if (inputPanels[i] != null)
					JPanel3.remove(inputPanels[i]);

		// Needs at least two entries, since the array below is sized params.size() - 2.
		params = aProcess.getAllParams();
		paramShown = new Vector();

		// the first two parameters are not edited here
		inputPanels = new IInputPanel[params.size() - 2];
		// Grid row i - 2 keeps the panels in parameter order. A hidden panel leaves its row empty
		// but stays in inputPanels, so OK still writes its value back.
		for (int i = 2; i < params.size(); i++) {
			Parameter p = (Parameter) params.elementAt(i);
			paramShown.addElement(p);
			// The prompt's first letter picks the panel: S and V give a text field, C gives a
			// choice list.
			switch (p.getPrompt().charAt(0)) {
				case 'S' :
				case 'V' :
					inputPanels[i - 2] = new ParamInputPanel(p);
					// Display attribute "H" keeps the panel out of the layout.
					if (!p.getDispAtt().equals("H")) {
						JPanel3.add(
							inputPanels[i - 2],
							new GridBagConstraintsD(
								0,
								i - 2,
								1,
								1,
								1.0,
								0.0,
								GridBagConstraintsD.CENTER,
								GridBagConstraintsD.HORIZONTAL,
								new Insets(2, 2, 2, 2),
								0,
								0));
					}
					break;
				case 'C' :
					Vector items = new Vector(), values = new Vector();
					// The rest of a C prompt alternates a display item and its stored value,
					// separated by ';'. So "Cyes;1;no;0" gives items yes and no with values 1 and
					// 0, and each pass of the loop takes two tokens.
					StringTokenizer t =
						new StringTokenizer(p.getPrompt().substring(1), ";");
					while (t.hasMoreTokens()) {
						items.addElement(t.nextToken());
						values.addElement(t.nextToken());
					}
					inputPanels[i - 2] =
						new ChoiceInputPanel(
							items,
							p.getValue(),
							values,
							p.getDispAtt().equals("E"));
					if (!p.getDispAtt().equals("H")) {
						JPanel3.add(
							inputPanels[i - 2],
							new GridBagConstraintsD(
								0,
								i - 2,
								1,
								1,
								1.0,
								0.0,
								GridBagConstraintsD.CENTER,
								GridBagConstraintsD.HORIZONTAL,
								new Insets(2, 2, 2, 2),
								0,
								0));
					}
					break;
			}
		}
	}
	/**
	 * Every showing through here places the dialog at 50,50.
	 */
	public void setVisible(boolean b) {
		if (b)
			(this).setLocation(50, 50);
		super.setVisible(b);
	}
	public void show() {
		(this).setLocation(50, 50);
		// The panels are rebuilt before the dialog appears, so it opens on the process's current
		// values.
		resetAll();
		super.show();
	}
	/**
	 * Routes both buttons' events by comparing the event source.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == okButton)
				okButton_actionPerformed(event);
			else if (object == cancelButton)
				cancelButton_actionPerformed(event);
		}
	}
}
