/*
 * Gives access to a dish list; DishRepository implements it by returning its dishList field.
 */
package app.datastore;

import java.util.List;

public interface DishSource {

    List getDishList();

}
