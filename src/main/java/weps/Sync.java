package weps;

/**
 * A lock shared by threads: getAccess waits until no thread holds it and then takes it;
 * returnAccess gives it back and wakes the waiting threads. It is not reentrant.
 */
public class Sync {
    boolean busy = false;

    public synchronized void getAccess() {
        while (busy) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        busy = true;
    }

    public synchronized void returnAccess() {
        busy = false;
        notifyAll();
    }
}
