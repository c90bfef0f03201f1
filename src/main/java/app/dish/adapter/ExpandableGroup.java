/*
 * One category group: a header title, displayed children, and childValues keys matched by index.
 */
package app.dish.adapter;

import java.util.ArrayList;

public final class ExpandableGroup {
	public String title;
	public String code;
	public String summary;
	public final ArrayList children = new ArrayList();
	public final ArrayList childValues = new ArrayList();

}
