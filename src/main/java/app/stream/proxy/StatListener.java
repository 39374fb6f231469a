/*
 * Receives numeric stat events with a message, prepare and release notices, and a completion
 * callback.
 */
package app.stream.proxy;

public interface StatListener
{
    void onEvent(int listener, int offset, long type, long code, String msg);
    
    void setDoneCallback(DoneCallback callback);
    
    void onPrepared();
    
    void onReleased();
    
    public interface DoneCallback
    {
        void onDone();
    }
}
