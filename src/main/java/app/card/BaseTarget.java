/*
 * Base for image targets that makes the lifecycle destroy callback a fixed no-op.
 */
package app.card;

public abstract class BaseTarget implements ImageTarget {
  @Override
  public final void onDestroy() {}
}
