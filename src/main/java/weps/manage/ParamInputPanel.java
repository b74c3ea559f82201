/*
 * Shows one parameter as a prompt, a text field and a unit label. The stored value is kept in the
 * base unit (units[0]), while the field shows it converted to the unit picked by the shared
 * currentUnit index. Every path that fills the field converts and formats through the same shared
 * NumberFormat: the constructor, setAll, setValue, and focusLost on invalid text. getValue
 * converts the field text back. paint draws the prompt and unit and places the field between them.
 */
package weps.manage;

import javax.swing.JTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;

import weps.Global;

public class ParamInputPanel extends IInputPanel implements FocusListener {
	JTextField tf = new JTextField();
	String prompt, type, value;
	String[] units = new String[2];
	boolean bestFit = false;
	boolean editable = true;
	/**
	 * Shared by every panel: an index into units, 0 for the base unit and 1 for the alternate one.
	 * setUnit changes it for all panels at once but does not refresh text already shown.
	 */
	static int currentUnit = 1;
	/**
	 * Shared formatter. Each user sets at most 4 fraction digits before formatting, and the
	 * constructor turns grouping off, so 1234.56789 shows as 1234.5679.
	 */
	static NumberFormat nf = NumberFormat.getInstance();

	public ParamInputPanel() {
		super();
		nf.setGroupingUsed(false);
		add(tf);
		tf.addFocusListener(this);
	}
	public ParamInputPanel(
		String prompt,
		String type,
		String value,
		String unit,
		String altUnit,
		boolean editable) {
		this();
		this.prompt = prompt;
		this.type = type;
		this.value = value;
		units[0] = unit;
		units[1] = altUnit;
		this.editable = editable;

		setLayout(null);

		// A value that is no number, or that does not convert to one, is shown as stored.
		try {
			double d =
				new Double(
					Global.unitConvert(
						0,
						currentUnit,
						value,
						units[0],
						units[currentUnit]))
					.doubleValue();
			nf.setMaximumFractionDigits(4);
			tf.setText(nf.format(d));
		} catch (NumberFormatException e) {
			tf.setText(value);
		}
	}

	/**
	 * The first prompt character is a type letter read by ProcessDialog, so it is dropped from the
	 * shown prompt. Only display attribute "E" makes the field editable.
	 */
	public ParamInputPanel(Parameter param) {
		this(
			param.getPrompt().substring(1),
			param.getType(),
			param.getValue(),
			param.getUnit(),
			param.getAltUnit(),
			param.getDispAtt().equals("E"));
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
		// A temporary loss of focus, such as to another window, keeps the text as typed.
		if (e.isTemporary()) {
			return;
		}
		// Invalid text is thrown away and the field reverts to the stored value in the current
		// unit. Valid text stays until getValue reads it.
		if (!Global.validateValue(tf.getText(), type, prompt)) {
			try {
				double d =
					new Double(
						Global.unitConvert(
							0,
							currentUnit,
							value,
							units[0],
							units[currentUnit]))
						.doubleValue();
				nf.setMaximumFractionDigits(4);
				tf.setText(nf.format(d));
			} catch (NumberFormatException ee) {
				tf.setText(value);
			}
		}
	}

	public java.awt.Dimension getMinimumSize() {
		return new Dimension(100, 24);
	}
	public java.awt.Dimension getPreferredSize() {
		return new Dimension(200, 24);
	}
	/**
	 * The text the field shows for a value in the current unit: a number with at most 4
	 * decimals, or the value itself when it is no number.
	 */
	static String shown(String v) {
		try {
			nf.setMaximumFractionDigits(4);
			return nf.format(new Double(v).doubleValue());
		} catch (NumberFormatException e) {
			return v;
		}
	}
	public String getValue() {
		// When the field still shows the converted value as it was shown, the stored value is
		// returned as it was, so a plain view adds no rounding from converting back.
		if (shown(Global.unitConvert(
			0,
			currentUnit,
			value,
			units[0],
			units[currentUnit]))
			.equals(tf.getText())) {
			return value;
		} else {
			// Otherwise the typed text is converted from the current unit back to the base unit.
			return Global.unitConvert(
				currentUnit,
				0,
				tf.getText(),
				units[currentUnit],
				units[0]);
		}
	}
	public void paint(Graphics g) {
		super.paint(g);
		int t1len = 0, t2len = 0;

		g.setColor(Color.black);

		Dimension size = getSize();

		// Field height. Prompt and unit are drawn on baseline y=20 so they line up with a field
		// placed at y=2.
		int ch = 20;
		if (prompt != null) {
			g.drawString(prompt + ":", 2, 20);
			t1len = g.getFontMetrics().stringWidth(prompt) + 6;
		}
		tf.setEditable(editable);

		if (bestFit) {
			if (units[0] != null) {
				t2len = g.getFontMetrics().stringWidth(units[currentUnit]) + 4;
				g.drawString(units[currentUnit], size.width - t2len + 2, 20);
			} else {
				// With no unit text, only a 10 pixel margin is kept at the right.
				t2len = 10;
			}
			tf.setBounds(
				t1len,
				2,
				size.width - t1len - t2len,
				ch);
		} else {
			// The field starts at half the width, or after the prompt if that is wider, and ends
			// at three quarters, with the unit just past it. Width 400 and a 50 pixel prompt give
			// t1len 56, a field from 200 to 300, and the unit at 302.
			int a = (t1len > (size.width / 2)) ? t1len : (size.width / 2);
			tf.setBounds(
				a,
				2,
				size.width * 3 / 4 - a,
				ch);
			if (units[0] != null) {
				g.drawString(units[currentUnit], size.width * 3 / 4 + 2, 20);
			}
		}
	}
	public void setAll(Parameter param) {
		this.prompt = param.getPrompt().substring(1);
		this.type = param.getType();
		this.value = param.getValue();
		units[0] = param.getUnit();
		units[1] = param.getAltUnit();
		editable = param.getDispAtt().equals("E");

		try {
			double d =
				new Double(
					Global.unitConvert(
						0,
						currentUnit,
						value,
						units[0],
						units[currentUnit]))
					.doubleValue();
			nf.setMaximumFractionDigits(4);
			tf.setText(nf.format(d));
		} catch (NumberFormatException e) {
			tf.setText(value);
		}
	}

	public void setBestFit(boolean bestFit) {
		this.bestFit = bestFit;
	}
	public void setUnit(int unit) {
		currentUnit = unit;
	}
	public void setValue( String v) {
		// v is taken in the base unit and stored as given; only the shown text is converted.
		value = v;
		try {
			double d = new Double(v).doubleValue();
			nf.setMaximumFractionDigits(4);
			tf.setText(
				nf.format(
					Global.unitConvert(
						0,
						currentUnit,
						d,
						units[0],
						units[currentUnit])));
		} catch (NumberFormatException e) {
			tf.setText(v);
		}
	}
	public void update(Graphics g) {
		// Repaints by calling paint directly instead of the default update.
		paint(g);
	}
}
