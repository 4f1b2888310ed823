package unnamed;

// The outcome of an asynchronous task: the result or the exception the task sets.
public class TaskResultSource<T> {

    public volatile T result;
    public volatile Exception exception;

    public void setResult(T value) {
        result = value;
    }

    public void setException(Exception e) {
        exception = e;
    }
}
