/*
 * Checks typed text against an inclusive numeric range and reports a failure in a 300x100 pop-up
 * window titled with the field name.
 */
package weps.soil;

import java.awt.Dimension;
import java.awt.Frame;

public class errorRange{
    String title;
    double loValue;
    double hiValue;

    public errorRange(String title, double loValue, double hiValue){
        this.title = title;
        this.loValue = loValue;
        this.hiValue = hiValue;
    }
    /**
     * Returns 0 when the value is within range and 1 after showing a message. With a range of 0 to
     * 100, "100" returns 0, while "150" or "abc" returns 1.
     */
    public final int errorBox(String newNum){
        // A hidden frame is created on each call to own the pop-up and is disposed after the
        // pop-up is shown.
        Frame a_window = new Frame("Warning!!");
        a_window.setVisible(false);
        popWindow popError;
        double newVal = 0;
        try{
            newVal = Double.valueOf(newNum).doubleValue();
            // test for out of range values.
            if(newVal<loValue || newVal>hiValue){
                popError = new popWindow(a_window,title,"range = " + loValue + " to " + hiValue +"." );
                popError.setSize(new Dimension(300, 100));
                popError.show();
                a_window.dispose();
                return 1;
            }
        }catch(NumberFormatException err){
            popError = new popWindow(a_window,title,"Invalid character for number");
            popError.setSize(new Dimension(300, 100));
            popError.show();
            a_window.dispose();
            return 1;
        }
        return 0;
    }
}
