package app.ui;

import com.jaltavio.emenulib.vo.DeskDishInfo;

/**
 * Takes a dish whose set meal was just edited.
 */
public interface DeskDishSaver {
    void save(DeskDishInfo dish);
}
