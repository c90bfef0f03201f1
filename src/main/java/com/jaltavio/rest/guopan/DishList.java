package com.jaltavio.rest.guopan;

/**
 * Reply of do_get_dishlist. No caller reads a field of it.
 */
public class DishList {
}
