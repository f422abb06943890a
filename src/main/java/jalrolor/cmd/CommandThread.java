package jalrolor.cmd;

/**
 * A thread implementation for running commands in.
 * <P>
 * A command thread can be asked to stop by calling <code>cancel</code>;
 * the code running in the thread can check <code>isCancelled</code>
 * to find out whether it should stop.
 * </P>
 */

public class CommandThread extends Thread {
	/**
	 * Flag indicating whether the thread should interrupt itself
	 * as soon as possible.
	 */
	public boolean isCancelled = false;
	
	/**
	 * Interrupt a running thread.
	 * <P>
	 * This does only request the running thread to interrupt asap.
	 * It may take some time until the thread actually stops.
	 * </P>
	 */
	public void cancel() {
		// Only sets a flag; the running command must poll isCancelled itself, and the thread is
		// not interrupted.
		isCancelled = true;
	}
	
	/**
	 * Tests whether the enclosing thread has been cancelled, and hence should stop.
	 * @return <code>true</code> if the <code>cancel</code> method has been called on this thread.
	 */
	public boolean isCancelled() {
		// The field is not volatile, so another thread may see the change late.
		return isCancelled;
	}
}
