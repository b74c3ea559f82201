package weps;

class RotateState extends State
{
    void stateEnter(DrawCanvas dc)
    {
	// initialize all rotating parameters
	if(!dc.initRotating())
	    System.out.println("Initialize rotating failed!");
    }
    void stateExit(DrawCanvas dc)
    {
	// exit rotating
	dc.exitRotating();
    }
}
