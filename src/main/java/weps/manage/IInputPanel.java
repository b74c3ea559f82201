/*
 * Contract for input panels that exchange values as strings.
 */
package weps.manage;

import javax.swing.JPanel;

/**
 *@see ParamInputPanel ChoiceInputPanel
 */
public abstract class IInputPanel
extends JPanel{

	public abstract String getValue();
	public abstract void setValue(String val);
}
