package weps;

/**
 * This is an abstract class for different drawing states.
 *  Each state is a shared static instance.
 */
abstract class State {


  /**
   * Constructs new State
   */
  protected State() {
  }

  /** actions to prepare state */
  abstract void stateEnter( DrawCanvas canvas);
  /** actions when leaving this state */
  abstract void stateExit( DrawCanvas canvas);
  /** actions to restore the previous state */
  void restorePrevState( DrawCanvas canvas) {};
  
  /**
   * Each constant is a single instance shared by every canvas, so a state must keep no per-canvas
   * data and must work only through the canvas passed in.
   */
  static final State SELECT = new SelectState();
  static final State DRAWPATTERN = new DrawPatternState();
  static final State MOVE = new MoveState();
  static final State ROTATE = new RotateState();
  static final State RESIZE = new ResizeState();
  static final State INFO = new InfoState();
  static final State OUTPUT = new OutputState();

}
