/*
 * Callbacks for a service call's start and its RQPOperationResult completion.
 */
package vn.brividex.android.barcode.network.ws;

public interface RQPIServiceEvents
{

	public void Starting();
	public void Completed(RQPOperationResult result);
}
