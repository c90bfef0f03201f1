/*
 * Two-way outcome listener; the argument type depends on the reporting handler.
 */
package app.order;

public interface ResultCallback {
	public void onSuccess2(Object obj);

	public void onFailure2(Object obj);
}
