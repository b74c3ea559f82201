/*
 * Callback for help requests on components registered as "$delegate".
 */
package weps.CSHelp;

public interface HelpDelegator { public void helpAction(int x, int y); }
