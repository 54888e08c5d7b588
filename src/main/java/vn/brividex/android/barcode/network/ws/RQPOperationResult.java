/*
 * Holds one call's typed result, method name, exception and caller tag.
 */
package vn.brividex.android.barcode.network.ws;

public class RQPOperationResult<T> {
    public T Result;
    public String MethodName;
    public Exception Exception;
    public Object Tag;

}
