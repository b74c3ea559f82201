/*
 * Declares helpAction, a callback taking four integer values.
 */
package weps.soil;

public interface HelpDelegator 
{

	public void helpAction(int passonVal1,int passonVal2,int passonVal3,int passonVal4);
}
