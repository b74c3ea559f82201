package weps;

/**
 * OutputState is the state of viewing the output.
 */
class OutputState extends State {
    /**
     * nothing here
     */
    void stateEnter(DrawCanvas aDrawCanvas) {
    }

    /**
     * nothing here
     */
    void stateExit(DrawCanvas aDrawCanvas) {
    }
}
