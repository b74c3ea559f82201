/*
 * A State whose enter and exit hooks on a DrawCanvas do nothing.
 */
package weps;

class SelectState extends State {

	void stateEnter(DrawCanvas dc) {
	}

	void stateExit(DrawCanvas dc) {
	}
}
