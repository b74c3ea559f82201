package weps;

/**
 * DRAWPATTERN state of DrawCanvas
 */
class DrawPatternState extends State {

    void stateEnter(DrawCanvas c) {
        // Remembers the state that was current on entry so restorePrevState can return to it.
        oldState = DrawCanvas.currentState;
    }

    void stateExit(DrawCanvas c) {
        // Finishes the pending drawing through the canvas click handler with a null event.
        c.mouseClicked(null);
    }

    void restorePrevState(DrawCanvas c) {
        // The old state's entry runs before currentState changes back to it.
        oldState.stateEnter(c);
        DrawCanvas.currentState = oldState;
    }

    /**
     * The state to restore when leaving this state.
     */
    State oldState;
}
