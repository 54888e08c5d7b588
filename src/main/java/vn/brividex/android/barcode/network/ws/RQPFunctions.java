/*
 * Declares small callback interfaces: actions taking zero or one argument, and functions taking
 * zero to two. Only the no-argument function may throw.
 */
package vn.brividex.android.barcode.network.ws;

public class RQPFunctions
{
	public interface IAction1<T>
	{
    	void Action(T t1);
	}

	public interface IFunc<Res>
	{
    	Res Func() throws Exception;
	}

	public interface IFunc1<T,Res>
	{
    	Res Func(T t1);
	}

	public interface IFunc2<T1,T2,Res>
	{
    	Res Func(T1 t1,T2 t2);
	}

	public interface IAction
	{
    	void Action();
	}
}
