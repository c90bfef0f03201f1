package base;

import android.app.Application;

/**
 * Base class of the application object (DishesApp).
 */
public class BaseApplication extends Application {
}
