package weps;

/**
 * INFO state of DrawCanvas
 */
class InfoState extends State {

    /**
     * INFO needs nothing set up on entry or torn down on exit.
     */
    void stateEnter(DrawCanvas c) {
    }

    void stateExit(DrawCanvas c) {
    }
}
