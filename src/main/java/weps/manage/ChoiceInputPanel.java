/*
 * Shows one radio button per label inside a bordered grid panel and maps the selection to a
 * parallel list of values. Button i displays labels[i] and stands for values[i], so both vectors
 * must line up by position. getValue returns the value of the selected button, or null if none
 * matches, and setValue selects the button whose value equals the argument.
 */
package weps.manage;

import javax.swing.JRadioButton;
import com.symantec.itools.awt.GridBagConstraintsD;
import com.symantec.itools.swing.JButtonGroupPanel;
import com.symantec.itools.swing.borders.LineBorder;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

public class ChoiceInputPanel extends IInputPanel
{
    JRadioButton rButtons[];
    JButtonGroupPanel JButtonGroupPanel1 = new JButtonGroupPanel();
    LineBorder lineBorder1 = new LineBorder();
    Vector values;
    boolean editable;
    public ChoiceInputPanel(Vector labels,String defaultStr,Vector values,boolean editable)
    {
        this.values=values;
        this.editable=editable;
        setBorder(lineBorder1);
        setLayout(new GridBagLayout());
        JButtonGroupPanel1.setLayout(new GridBagLayout());
        add(JButtonGroupPanel1,new GridBagConstraintsD(0,0,1,1,1.0,1.0,GridBagConstraintsD.CENTER,GridBagConstraintsD.BOTH,new Insets(5,20,5,20),0,0));
        rButtons=new JRadioButton[labels.size()];
        for (int i=0;i<rButtons.length;i++) 
        {
            rButtons[i]=new JRadioButton();
            // When editable is false the buttons are disabled for the user, but setValue can still
            // change the selection.
            rButtons[i].setEnabled(editable);
            rButtons[i].setText((String)labels.elementAt(i));
            JButtonGroupPanel1.add(rButtons[i],new GridBagConstraintsD(0,i,1,1,1.0,0.0,GridBagConstraintsD.CENTER,GridBagConstraintsD.BOTH,new Insets(0,0,0,0),0,0));
        }
        // defaultStr must be one of the values; otherwise indexOf returns -1 and rButtons[-1]
        // throws ArrayIndexOutOfBoundsException.
        int index=values.indexOf(defaultStr);
        JButtonGroupPanel1.setSelection(rButtons[index],true);
    }
    
    public String getValue()
    {
        for (int i=0;i<rButtons.length;i++) 
        {
            if (JButtonGroupPanel1.getSelection()==rButtons[i])
                return (String)values.elementAt(i);
        }
        return null;
    }
    
    public void setValue(String value)
    {
        for (int i=0;i<values.size();i++) 
        {
            // Values not in the list leave the current selection unchanged.
            if (value.equals((String)values.elementAt(i)))
            {
                JButtonGroupPanel1.setSelection(rButtons[i],true);
                return;
            }              
        }
    }   
    
}
