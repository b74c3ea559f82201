/*
 * A map state whose enter and exit hooks do nothing.
 */
package weps;

class MoveState extends State 
{
	void stateEnter(DrawCanvas dc) 
	{ 
	}
	void stateExit(DrawCanvas dc) { /* do nothing */ }
}
