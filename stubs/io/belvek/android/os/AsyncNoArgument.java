// Stand-in for io.belvek's AsyncNoArgument, which no registry serves: an AsyncJob without an
// argument.
package io.belvek.android.os;

public abstract class AsyncNoArgument<R> extends AsyncJob<Void, R> {
	public void execute() {
		execute(null);
	}
}
