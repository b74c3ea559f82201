/*
 * Canvas resize mode: on entry it clears any earlier resize before starting a new one, and on exit
 * it ends resizing.
 */
package weps;

class ResizeState extends State
{
    void stateEnter(DrawCanvas dc)
    {
	System.out.println("ResizeState::stateEnter");
	dc.exitResizing();	
	if(!dc.initResizing())
	    System.out.println("Initialize resizing failed! Select a component first.");
    }
    void stateExit(DrawCanvas dc)
    {
	// exit resizing
	dc.exitResizing();
    }
}
